/*
 * Confirms a successful share in a dialog with the EvernoteDialog style by default, offering only
 * a close button. Its layout is set in onCreate and bound there.
 */
package com.torlaria.teldalio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;

public class EvernoteShareSuccessDialog extends Dialog{


    public EvernoteShareSuccessDialog(Context context) {
        super(context, R.style.EvernoteDialog);
    }

    protected EvernoteShareSuccessDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public EvernoteShareSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evernote_success);
        // Binding has to follow setContentView so the close button can be found.
        ButterKnife.bind(this,this);
    }

    @OnClick(R.id.dialog_evernote_success_btn_close)
    public void close(){
        dismiss();
    }
}
