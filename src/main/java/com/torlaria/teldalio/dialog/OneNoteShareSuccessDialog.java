/*
 * A dialog that shows a fixed logo and a fixed message, with a close view that dismisses it.
 * onCreate sets the layout, binds views through ButterKnife and then fills them, so the view
 * fields are null until the dialog has been created.
 */
package com.torlaria.teldalio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;

/**
 * OneNote分享成功
 */
public class OneNoteShareSuccessDialog extends Dialog {

    @Bind(R.id.dialog_evernote_success_btn_logo)
    protected ImageView mShareIcon;

    @Bind(R.id.dialog_evernote_success_text)
    protected TextView mShareTips;

    public OneNoteShareSuccessDialog(Context context) {
        // Default constructor, which applies the EvernoteDialog style.
        super(context, R.style.EvernoteDialog);
    }

    protected OneNoteShareSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public OneNoteShareSuccessDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evernote_success);
        // The dialog is both the target and the view source, so the views are looked up in its own
        // content. This is why the call must follow setContentView.
        ButterKnife.bind(this, this);

        mShareIcon.setImageResource(R.drawable.onnote_logo);
        mShareTips.setText("已分享到OneNote");
    }

    @OnClick(R.id.dialog_evernote_success_btn_close)
    public void close() {
        dismiss();
    }
}
