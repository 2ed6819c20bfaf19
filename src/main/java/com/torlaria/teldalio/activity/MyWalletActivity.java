/*
 * Shows the user's wallet balance and offers six fixed recharge amounts. The cached wallet is
 * displayed at once, then a wallet request refreshes the balance, the first-recharge marker and
 * the cache. Tapping an amount scales it by the synced exchange rate and opens a payment channel
 * dialog; the chosen channel sends a pay request through PayHelper. The balance is reloaded when a
 * payment completes, when the activity restarts during a recharge, and when the consume guide
 * returns RESULT_OK.
 */
package com.torlaria.teldalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.PayHelper;
import com.torlaria.teldalio.dialog.PayChannelDialog;
import com.torlaria.teldalio.model.Wallet;
import com.torlaria.teldalio.model.message.GetUserWalletMessage;
import com.torlaria.teldalio.model.result.GetUserWalletResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;

/**
 * Description: 我的钱包界面.
 */
public class MyWalletActivity extends BaseSwipeBackActivity{

    /**
     * Request code passed to the consume guide; onActivityResult reloads the wallet only for this
     * code with RESULT_OK.
     */
    public static final int REQUEST_CODE_MALL = 0x3e9;
	
	/**
	 * A wallet whose first-recharge flag equals this value has recharged before; any other value
	 * shows the first-recharge view.
	 */
	public static final int NOT_FIRST_RECHARGE = 0x1;
	public static final int MONEY_TEST = 1;

    @Bind(R.id.wallet_btn_back)
    View mBtnBack;
	@Bind(R.id.wallet_recharge_text)
	TextView mBalance;
    @Bind(R.id.wallet_btn_expense_calendar)
    TextView mBtnExpense;
	@Bind(R.id.wallet_first_charge)
	View mFirstRecharge;
	@Bind(R.id.dialog_wallet_progressbar)
	LoadProgressBar mProgressBar;
	/**
	 * Set when a payment channel is chosen and cleared on completion or cancel; while true,
	 * onRestart reloads the wallet so the balance refreshes on return from the payment flow.
	 */
	private boolean isRecharge;

	@Bind(R.id.wallet_payment_container)
	ViewGroup mPaymentContainer;
	@Bind(R.id.tips_money_one)
	View mMoneyOne;
	@Bind(R.id.tips_money_two)
	View mMoneyTwo;
	@Bind(R.id.tips_money_three)
	View mMoneyThree;
	@Bind(R.id.tips_money_four)
	View mMoneyFour;
	@Bind(R.id.tips_money_five)
	View mMoneyFive;
	@Bind(R.id.tips_money_six)
	View mMoneySix;

	/**
	 * Read once in initContent; each tile's amount is multiplied by it.
	 */
	private int mExchangeRate;
	/**
	 * Tile multipliers: with an exchange rate of 10, tile two calls startPay(6 * 10) =
	 * startPay(60).
	 */
	private static final int MONEY_ONE = 1;
	private static final int MONEY_TWO = 6;
	private static final int MONEY_THREE = 16;
	private static final int MONEY_FOUR = 66;
	private static final int MONEY_FIVE = 166;
	private static final int MONEY_SIX = 666;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
		initContent();
		loadNewData();
    }

	/**
	 * Shows cached values before the network reply arrives; it only ever reveals the
	 * first-recharge view, and hiding it is left to the request listener.
	 */
	private void initContent(){
		Wallet wallet = CacheHelper.getWalletInfo().getWallet();
		mExchangeRate = Util.getSyncParameter().getCarrotExchangeRate();
		mBalance.setText(Util.getHasRadish(wallet.getAmount()));
		if (wallet.getFirstRecharge() != NOT_FIRST_RECHARGE){
			mFirstRecharge.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles the wallet reply; success stops the progress bar, updates the balance and
	 * first-recharge visibility, and writes the wallet back to the cache so later initContent
	 * calls see it.
	 */
	protected MessageRequest.Listener<GetUserWalletResult> mNewListener =
			new RequestErrorAlertListener<GetUserWalletResult>() {
				@Override
				public void success(GetUserWalletResult result) {
					super.success(result);
					if (mProgressBar.isRunning()){
						mProgressBar.stop();
					}
					Wallet wallet = result.getWallet();
					mBalance.setText(Util.getHasRadish(wallet.getAmount()));
					mFirstRecharge.setVisibility(wallet.getFirstRecharge() != NOT_FIRST_RECHARGE
							? View.VISIBLE : View.GONE);
					CacheHelper.changeWalletInfo(wallet);
				}

				@Override
				public void error(VolleyError error) {
					super.error(error);
					// Stopping here too keeps a failed request from leaving the progress bar
					// running.
					if (mProgressBar.isRunning()){
						mProgressBar.stop();
					}
				}
			};

	/**
	 * Called from onCreate, onRestart, onActivityResult and payment completion; every reply goes
	 * to mNewListener.
	 */
	private void loadNewData(){
		sendAutoCancelRequest(new GetUserWalletMessage(), mNewListener);
	}

	@OnClick({
			R.id.wallet_btn_back,
			R.id.wallet_btn_expense_calendar,
			R.id.dialog_wallet_consume_guide
	})
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.wallet_btn_back:
				finish();
				break;
			case R.id.wallet_btn_expense_calendar:
				ActivityUtil.showExpenseCalendar(this);
				break;
			case R.id.dialog_wallet_consume_guide:
				ActivityUtil.showConsumeGuide(this, REQUEST_CODE_MALL);
				break;
			default:
				break;
		}
	}

	/**
	 * The tile last pressed; it is disabled while selected so it cannot be tapped again until
	 * clearSelect re-enables it.
	 */
	private View mCurrentSelectButton;
	@OnClick({
			R.id.tips_money_one,
			R.id.tips_money_two,
			R.id.tips_money_three,
			R.id.tips_money_four,
			R.id.tips_money_five,
			R.id.tips_money_six
	})
	public void onPay( View v ) {
		// 进行充值动作
		switch ( v.getId() ) {
			case R.id.tips_money_one:
				startPay(MONEY_ONE * mExchangeRate);
				break;
			case R.id.tips_money_two:
				startPay(MONEY_TWO * mExchangeRate);
				break;
			case R.id.tips_money_three:
				startPay(MONEY_THREE * mExchangeRate);
				break;
			case R.id.tips_money_four:
				startPay(MONEY_FOUR * mExchangeRate);
				break;
			case R.id.tips_money_five:
				startPay(MONEY_FIVE * mExchangeRate);
				break;
			case R.id.tips_money_six:
				startPay(MONEY_SIX * mExchangeRate);
				break;
			default:
				break;
		}
		// Runs after startPay has shown the dialog, so the tile stays marked until one of the
		// dialog's callbacks calls clearSelect.
		checksSelectBtnState(v);
	}

	/**
	 * 设置按钮状态
	 */
	private void checksSelectBtnState(View view) {
		// A tile laid out as a ViewGroup starts payment but is not marked, and the previous
		// selection is kept.
		if (view instanceof ViewGroup) {
			return;
		}

		if (mCurrentSelectButton != null) {
			mCurrentSelectButton.setSelected(false);
			mCurrentSelectButton.setEnabled(true);
		}

		view.setSelected(true);
		view.setEnabled(false);
		mCurrentSelectButton = view;
	}
	// 清除选择
	public void clearSelect(){
		if(null == mCurrentSelectButton)
			return;
		mCurrentSelectButton.setSelected(false);
		mCurrentSelectButton.setEnabled(true);
		mCurrentSelectButton = null;
		ViewUtil.enableView(mPaymentContainer, true);
	}

	/**
	 * Both channels follow the same steps: start the progress bar, set isRecharge, clear the
	 * selection and send the order; onPay stops the bar and onComplete reloads the balance. Cancel
	 * clears the flag and selection without sending anything.
	 */
	private void startPay(final int amount) {
		PayChannelDialog.show(getActivity(), new PayChannelDialog.OnClickListener() {
			@Override
			public void onAliPay() {
				mProgressBar.start();
				isRecharge = true;
				clearSelect();
				PayHelper.getInstance().sendAliPayRequest(MyWalletActivity.this, amount,
						new PayHelper.PayOrderCallBack() {
							@Override
							public void onPay() {
								mProgressBar.stop();
							}

							@Override
							public void onComplete() {
								isRecharge = false;
								loadNewData();
							}
				});
			}

			@Override
			public void onWeChatPay() {
				mProgressBar.start();
				isRecharge = true;
				clearSelect();
				PayHelper.getInstance().sendWxPayRequest(MyWalletActivity.this, amount,
						new PayHelper.PayOrderCallBack() {
							@Override
							public void onPay() {
								mProgressBar.stop();
							}

							@Override
							public void onComplete() {
								isRecharge = false;
								loadNewData();
							}
						});
			}

			@Override
			public void onCancel() {
				isRecharge = false;
				clearSelect();
			}
		});

    }

    @Override
    protected String statisticPageName() {
        return "WalletActivity";
    }

	@Override
	protected void onRestart() {
		super.onRestart();
		// Covers a return from an external payment screen before onComplete has reset the flag.
		if (isRecharge){
			loadNewData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_MALL && resultCode == RESULT_OK){
			loadNewData();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the exit animation with a slide-out for every finish call, including the back
		// button.
		overridePendingTransition(0, R.anim.activity_right_out );
	}
}
