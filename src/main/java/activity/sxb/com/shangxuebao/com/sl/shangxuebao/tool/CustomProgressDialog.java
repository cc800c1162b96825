/*
 * Builds the whole dialog in its constructor: the customprogressdialog layout with the dialog
 * style, the message text, and the animation given by animResId. That resource must be an
 * animation-list, so that its drawable casts to AnimationDrawable.
 */
package activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool;

import activity.sxb.com.shangxuebao.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Loading dialog: its message beside a looping frame animation; Back cancels it.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, String message, int animResId) {
		super(context, R.style.dialog);
		setContentView(R.layout.customprogressdialog);
		// Touches outside do nothing, while Back still cancels because cancelable keeps its
		// default.
		setCanceledOnTouchOutside(false);
		((TextView) findViewById(R.id.tv_loading_msg)).setText(message);
		ImageView loading = (ImageView) findViewById(R.id.iv_loading);
		loading.setImageResource(animResId);
		((AnimationDrawable) loading.getDrawable()).start();
	}
}
