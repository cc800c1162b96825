/*
 * Builds a dialog from the actionsheet layout, removes its title, pins it to the bottom at full
 * width and shows it at once. Tapping delete reports button 0 to the caller and then dismisses the
 * dialog. Tapping cancel cancels it, which reaches the optional cancel listener. The shown dialog
 * is returned so the caller can close it later.
 */
package com.sl.shangxuebao.delete.message;

import activity.sxb.com.shangxuebao.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Sheet at the bottom of the screen: button 0 deletes, the cancel button cancels the dialog.
 */
public class ActionSheet {

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

    /**
     * Only the static showSheet is meant to be used, so no instance can be made.
     */
    private ActionSheet() {
    }

    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener) {
        final Dialog dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(context).inflate(R.layout.actionsheet, null);
        TextView delete = (TextView) layout.findViewById(R.id.actionsheet_delete);
        TextView cancel = (TextView) layout.findViewById(R.id.actionsheet_cancel);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, and dismiss does not fire the
                // OnCancelListener, so a delete tap never reaches cancelListener.
                actionSheetSelected.onClick(0);
                dlg.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel(), unlike dismiss(), fires the OnCancelListener set below, as do back
                // presses and outside touches.
                dlg.cancel();
            }
        });
        dlg.setContentView(layout);
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The window's attributes are changed and then written back with setAttributes; without
        // that call the bottom gravity and full width would not take effect.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        // With a null listener, cancelling just closes the sheet.
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }
        dlg.show();
        return dlg;
    }
}
