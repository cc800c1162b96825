package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.garvolio.im.ImCoreService;

import org.robolectric.Robolectric;

import activity.sxb.com.shangxuebao.Myapplication;
import stubs.Stubs;

/**
 * The host's part under Robolectric (robolectric.properties names it): what Android does for the app
 * and Robolectric doesn't. It brings up the stand-ins, grants the manifest's permissions and binds
 * ImCoreService when the app binds it; then the app starts as it does on a device.
 */
public class HostApplication extends Myapplication {

	@Override
	public void onCreate() {
		Stubs.start();
		try {
			shadowOf(this).grantPermissions(getPackageManager()
					.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, ImCoreService.class),
				Robolectric.buildService(ImCoreService.class).create().get().onBind(null));
		super.onCreate();
	}
}
