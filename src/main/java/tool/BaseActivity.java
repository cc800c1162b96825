package tool;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the app's screens: each layout draws its own title bar, so the window has none.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
