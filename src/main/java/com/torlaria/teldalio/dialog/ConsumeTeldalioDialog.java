/*
 * Asks the user to confirm spending an amount given in the arguments and shows their balance. The
 * balance comes first from the CacheHelper cache, then from a GetUserWalletMessage request that
 * also refreshes the cache. Close notifies onCancel and dismisses. Confirm only calls onConfirm
 * with this dialog, so the listener decides when to dismiss and can toggle the progress bar
 * meanwhile.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.model.message.GetUserWalletMessage;
import com.torlaria.teldalio.model.result.GetUserWalletResult;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class ConsumeTeldalioDialog extends FallAnimationDialog {
	
	public static final String BUNDLE_CONSUME = "BundleConsume";
	
	@Bind(R.id.dialog_consume_teldalio_container)
	protected ViewGroup mDialogContainer;
	@Bind(R.id.dialog_consume_teldalio_consume)
	protected TextView mConsumeText;
	@Bind(R.id.dialog_consume_teldalio_wallet)
	protected TextView mWalletText;
	@Bind(R.id.dialog_consume_teldalio_progressbar)
	protected LoadProgressBar mProgressBar;
	
	private OnClickListener mOnClickListener;

    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }

    @Override
    protected void initLayout(ViewGroup viewGroup, Bundle savedInstanceState) {
        super.initLayout(viewGroup, savedInstanceState);

        // getInt gives 0 when the key is absent, so the text would then show 0.
        int consume = getArguments().getInt(BUNDLE_CONSUME);
        mConsumeText.setText("确认花费" + consume + "个萝卜");
        // The cached balance is shown at once. The chain requires CacheHelper to hold wallet info,
        // since any null link in it throws.
        initAmount(CacheHelper.getWalletInfo().getWallet().getAmount());
    }

    private void initAmount(int amount){
        setAmount(amount);
        sendAutoCancelRequest(new GetUserWalletMessage(), new RequestErrorAlertListener<GetUserWalletResult>(){
            @Override
            public void success(GetUserWalletResult result) {
                super.success(result);
                // The fresh balance overwrites the cached one on screen and is written back to the
                // cache.
                setAmount(result.getWallet().getAmount());
                CacheHelper.changeWalletInfo(result.getWallet());
            }
        });
    }

    private void setAmount(int amount){
        mWalletText.setText("剩余萝卜：" + amount + "个");
    }
	
	@Override
	@OnClick({R.id.dialog_consume_teldalio_btn_close, R.id.dialog_consume_teldalio_btn_confirm})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_consume_teldalio_btn_close:
			if (mOnClickListener != null) {
				mOnClickListener.onCancel();
			}
			// The listener is called before dismiss, so it runs while the dialog is still showing.
			dismiss();
			break;
		case R.id.dialog_consume_teldalio_btn_confirm:
			if (mOnClickListener != null) {
				mOnClickListener.onConfirm(this);
			}
			break;
		}
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_consume_teldalio;
	}

	public void showProgressBar() {
		// The null check lets callers invoke this before the views are bound or after unbind,
		// without throwing.
		if (mProgressBar != null) {
			mProgressBar.start();
		}
	}
	
	public void hideProgressBar() {
		if (mProgressBar != null) {
			mProgressBar.stop();
		}
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	/**
	 * Callers implement this to react to the two buttons; onConfirm receives the dialog so it can
	 * drive the progress bar and dismiss.
	 */
	public static interface OnClickListener {
		void onCancel();
		void onConfirm(ConsumeTeldalioDialog dialog);
	}

}
