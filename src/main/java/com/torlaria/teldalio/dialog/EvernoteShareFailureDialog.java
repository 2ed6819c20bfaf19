/*
 * Reports a failed share and offers to retry or close. The type given at construction picks which
 * manager retries: Evernote for "ShareEvernote", OneNote otherwise. Views are bound in onCreate,
 * after the layout is set, and both choices dismiss the dialog.
 */
package com.torlaria.teldalio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.manager.ShareToEvernoteManager;
import com.torlaria.teldalio.manager.ShareToOneNoteManager;

public class EvernoteShareFailureDialog extends Dialog{

    /**
     * Null when built with any constructor except (Context, String); reshare then takes the
     * OneNote branch.
     */
    private String mShareType;
    public EvernoteShareFailureDialog(Context context,String type) {
        super(context, R.style.EvernoteDialog);
        mShareType = type;
    }

    public EvernoteShareFailureDialog(Context context){
        super(context, R.style.EvernoteDialog);
    }
    protected EvernoteShareFailureDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected EvernoteShareFailureDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evernote_failure);
        // The dialog serves as both target and source, and binding must follow setContentView so
        // the ids can be found.
        ButterKnife.bind(this, this);
    }

    @OnClick({R.id.dialog_evernote_failure_btn_again,R.id.dialog_evernote_failure_text})
    public void reshare(){
        // Comparing from the literal side keeps a null type from throwing.
        if("ShareEvernote".equals(mShareType)) {
            ShareToEvernoteManager.getInstance().reshare();
        }else {
            ShareToOneNoteManager.getInstance().reshare();
        }
        dismiss();
    }

    @OnClick(R.id.dialog_evernote_failure_btn_close)
    public void close(){
        dismiss();
    }
}
