/*
 * Builds, shows and returns a long-press dialog for an excerpt, with save and cancel buttons.
 * DialogHelper shows it before any listeners exist, so the show callback is fired by hand. Every
 * button tap, back press or outside touch ends in dismiss, which the optional listener hears as
 * onDismiss.
 */
package com.torlaria.teldalio.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.torlaria.teldalio.R;

/**
 * desc: 摘抄长按弹窗
 */
public class ExcerptLongPressDialog {

    public static Dialog show(Context context, final OnClickListener listener) {

        // Created but not shown here; initDialog shows it and sets the layout.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        DialogHelper.initDialog(dialog, context, R.layout.dialog_long_tap_excerpt);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on save and cancel just dismiss the dialog.
                if(listener == null) {
                    dialog.dismiss();
                    return;
                }
                // Only save and cancel get this listener, so no other id reaches the switch.
                switch(v.getId()) {
                    case R.id.long_tap_excerpt_save:
                        listener.onSave();
                        break;
                    case R.id.long_tap_excerpt_cancel:
                        listener.onCancel();
                        break;
                }
                // Dismissing after the callback adds onDismiss. A save tap yields onSave then
                // onDismiss, and a cancel tap yields onCancel then onDismiss.
                dialog.dismiss();
            }
        };
        // A back press or outside touch cancels, so it also yields onCancel then onDismiss,
        // matching the cancel button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener != null) {
                    listener.onDismiss();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(listener != null) {
                    listener.onShow();
                }
            }
        });
        // initDialog has already shown the dialog, so the show callback above missed that show.
        if(listener != null && dialog.isShowing()) {
            listener.onShow();
        }
        // The buttons are looked up after initDialog has set the layout; before that findViewById
        // would find nothing.
        dialog.findViewById(R.id.long_tap_excerpt_save).setOnClickListener(clickListener);
        dialog.findViewById(R.id.long_tap_excerpt_cancel).setOnClickListener(clickListener);



        return dialog;
    }


    /**
     * Callbacks that the dialog relays; any of them may fire after show returns.
     */
    public interface OnClickListener {
        void onSave();
        void onCancel();
        void onDismiss();
        void onShow();
    }
}
