/*
 * Static helpers for plain Dialogs. setDialogStyle only makes the window background transparent.
 * initDialog makes the dialog cancelable by an outside touch, shows it, sets its layout, and
 * copies the host Activity's system UI visibility onto it.
 */
package com.torlaria.teldalio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.Window;
import android.view.WindowManager;

import com.torlaria.teldalio.R;

public class DialogHelper {
    public static void setDialogStyle(Dialog dialog){
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.app_transparent);
    }

    public static void initDialog(Dialog dialog, Context context,@LayoutRes int resId){
        dialog.setCanceledOnTouchOutside(true);
        // 显示期间暂不获取焦点，并沿用Activity的系统UI可见性
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.app_transparent);
        dialog.show();
        // For an AlertDialog, show() installs the dialog's own layout, so the content is set after
        // show() to replace it rather than be replaced.
        dialog.setContentView(resId);
        // The system UI visibility is copied only when context is an Activity; any other context
        // keeps the dialog's default flags.
        if(context instanceof Activity) {
            int i = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
            dialog.getWindow().getDecorView().setSystemUiVisibility(i);
        }
        // Focus is allowed again only once the visibility flags are in place.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

}
