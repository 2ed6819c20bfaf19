/*
 * Tip dialog that shows the write-record layout and dismisses itself when the confirm view is
 * tapped; that tap reaches onClick through the generated binder.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.torlaria.teldalio.R;

public class WriteRecordDialog extends BaseDialog {

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_write_record_tip;
    }

    @Override
    protected void initLayout(ViewGroup layout, Bundle savedInstanceState) {

    }

    @Override
    @OnClick(R.id.dialog_confirm)
    public void onClick(View v) {
        dismiss();
    }
}
