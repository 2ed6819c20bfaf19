/*
 * Shows a bottom popup in which a user picks one of six identify-service packages and pays for it
 * from a carrot balance. initLayout first groups the bound views into index-aligned arrays, then
 * requests the wallet balance (only when logged in) and the package list. The package response
 * fills each slot's text and maps the slot's view id to its Charge, and the wallet response sets
 * mCarrot. A package click checks login, looks up the Charge and compares its price with mCarrot,
 * which opens either an insufficient-balance dialog or a confirm dialog. Confirming sends the
 * purchase, posts a bus event and reloads the wallet. Every path out of those dialogs calls
 * clearSelect to reset the highlighted package.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.util.SparseArray;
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
import com.torlaria.teldalio.bus.event.BusBuyIdentifyServiceEvent;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.Charge;
import com.torlaria.teldalio.model.Wallet;
import com.torlaria.teldalio.model.cache.CacheWalletInfo;
import com.torlaria.teldalio.model.message.GetIdentifyPackagesMessage;
import com.torlaria.teldalio.model.message.GetUserWalletMessage;
import com.torlaria.teldalio.model.message.SendBuyIdentifyServiceMessage;
import com.torlaria.teldalio.model.result.GetBuyIdentifyResult;
import com.torlaria.teldalio.model.result.GetIdentifyChargeResult;
import com.torlaria.teldalio.model.result.GetUserWalletResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;

import java.util.List;

public class BuyIdentifyServiceDialog extends AbstractBottomPopupDialog {

    /**
     * Argument key read in initLayout. A stored value of 0 replaces the default title with the
     * buy-tips string.
     */
    public static final String REMAINING_IDENTIFY_NUMM = "RemainingIdentifyNum";

    @Bind(R.id.dialog_buy_identify_container)
    protected ViewGroup mDialogContainer;

    @Bind(R.id.dialog_buy_identify_cancel)
    protected View mBtnCancel;

    @Bind(R.id.identify_service_packages0)
    protected View mPackages0;
    @Bind(R.id.identify_service_packages1)
    protected View mPackages1;
    @Bind(R.id.identify_service_packages2)
    protected View mPackages2;
    @Bind(R.id.identify_service_packages3)
    protected View mPackages3;
    @Bind(R.id.identify_service_packages4)
    protected View mPackages4;
    @Bind(R.id.identify_service_packages5)
    protected View mPackages5;

    @Bind(R.id.dialog_buy_identify_title)
    protected TextView mTitle;
    @Bind(R.id.identify_num_pachages0)
    protected TextView mQuantity0;
    @Bind(R.id.radish_num_pachages0)
    protected TextView mPrice0;
    @Bind(R.id.identify_num_pachages1)
    protected TextView mQuantity1;
    @Bind(R.id.radish_num_pachages1)
    protected TextView mPrice1;
    @Bind(R.id.identify_num_pachages2)
    protected TextView mQuantity2;
    @Bind(R.id.radish_num_pachages2)
    protected TextView mPrice2;
    @Bind(R.id.identify_num_pachages3)
    protected TextView mQuantity3;
    @Bind(R.id.radish_num_pachages3)
    protected TextView mPrice3;
    @Bind(R.id.identify_num_pachages4)
    protected TextView mQuantity4;
    @Bind(R.id.radish_num_pachages4)
    protected TextView mPrice4;
    @Bind(R.id.identify_num_pachages5)
    protected TextView mQuantity5;
    @Bind(R.id.radish_num_pachages5)
    protected TextView mPrice5;
    @Bind(R.id.remaining_carrot)
    protected TextView mRemainingCarrot;

    @Bind(R.id.dialog_buy_identify_progressbar)
    protected LoadProgressBar mProgressBar;

    /**
     * Balance read by startPay. It stays 0 until a wallet response or the cached fallback sets it,
     * so any purchase attempted before then is treated as insufficient.
     */
    private int mCarrot;

    /**
     * Package view currently selected and disabled, or null when none is selected. It is set by
     * checksSelectBtnState and cleared by clearSelect.
     */
    private View mCurrentSelectButton;
    /**
     * The three arrays are index-aligned: slot i of each array belongs to the same package, and
     * slot i receives element i of the server's package list.
     */
    private TextView[] mQuantityArray;
    private TextView[] mPriceArray;
    private View[] mChargeArray;
    /**
     * Keyed by package view id. The map is empty until the package list arrives, so a click before
     * then finds no Charge and shows the network error toast.
     */
    private SparseArray<Charge> mChargeMap;


    protected MessageRequest.Listener<GetUserWalletResult> mNewListener = new RequestErrorAlertListener<GetUserWalletResult>(){

        @Override
        public void success(GetUserWalletResult getUserWalletResult) {
            super.success(getUserWalletResult);
            // The wallet is written to the cache after the display is updated, so the error path
            // below can fall back to this amount later.
            Wallet wallet = getUserWalletResult.getWallet();
            mCarrot = wallet.getAmount();
            setRemainingCarrotNum();
            CacheWalletInfo walletInfo = CacheHelper.getWalletInfo();
            walletInfo.setWallet(wallet);
            CacheHelper.putWalletInfo(walletInfo);
        }

        @Override
        public void error(VolleyError error) {
            super.error(error);
            // Fallback reads the cached balance only for a logged-in user; otherwise mCarrot keeps
            // its previous value.
            if( Util.isLogin() ){
                mCarrot = CacheHelper.getWalletInfo().getWallet().getAmount();
                setRemainingCarrotNum();
            }
        }

        @Override
        public void finish() {
            super.finish();
            // Stops the progress bar started by loadWalletData. The package load uses the same
            // bar, so either request's finish stops it.
            mProgressBar.stop();
        }
    };


    private MessageRequest.Listener<GetIdentifyChargeResult> mListener = new RequestErrorAlertListener<GetIdentifyChargeResult>() {

        @Override
        public void success(GetIdentifyChargeResult getIdentifyChargeResult) {
            super.success(getIdentifyChargeResult);
            List<Charge> list = getIdentifyChargeResult.getChargeList();

            // 设置每个包包的数量及价格（赋值显示）
            for( int i = 0; list != null && i < mQuantityArray.length && i < list.size(); i++ ){
                mQuantityArray[i].setText(list.get(i).getRecognizeNum() + "次");
                mPriceArray[i].setText(list.get(i).getCarrot() + "个萝卜");

                // 包的视图id与其数据模型的键值对
                mChargeMap.put(mChargeArray[i].getId(), list.get(i));
            }
        }

        @Override
        public void finish() {
            super.finish();
            mProgressBar.stop();
        }
    };

    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }

    @Override
    protected void initLayout(ViewGroup root, Bundle savedInstanceState) {
        super.initLayout(root, savedInstanceState);

        // Clicks on the background and on the cancel button reach onClick's default branch, which
        // dismisses the dialog.
        getDialogBackground().setOnClickListener(this);
        int identifyNum = getArguments().getInt(REMAINING_IDENTIFY_NUMM);
        if (identifyNum == 0){
            mTitle.setText(getString(R.string.dialog_buy_identify_num_tips));
        }

		// Order must match view suffixes 0 to 5, because the package response writes list element
		// i into slot i.
		mQuantityArray = new TextView[] { mQuantity0, mQuantity1, mQuantity2, mQuantity3, mQuantity4, mQuantity5 };
		mPriceArray = new TextView[] { mPrice0, mPrice1, mPrice2, mPrice3, mPrice4, mPrice5 };
        mChargeArray = new View[]{ mPackages0, mPackages1, mPackages2, mPackages3, mPackages4, mPackages5 };
        mChargeMap = new SparseArray<Charge>();
        // 登录状态才去拿萝卜数
        if( Util.isLogin() ){
            loadWalletData();
        }

        mBtnCancel.setOnClickListener(this);

        // Packages load whether or not the user is logged in, so prices show even before login.
        loadIdentifyPackagesData();
    }

    public void setRemainingCarrotNum() {
        // Builds the balance text from mCarrot. It is called after both a successful wallet load
        // and the cached fallback.
        StringBuilder builder = new StringBuilder("剩余萝卜：").append(mCarrot).append("个");
        mRemainingCarrot.setText(builder);
    }

    private void loadWalletData() {
        mProgressBar.start();
        sendAutoCancelRequest(new GetUserWalletMessage(), mNewListener);
    }

    private void loadIdentifyPackagesData() {
        mProgressBar.start();
        sendAutoCancelRequest(new GetIdentifyPackagesMessage(), mListener);
    }

    /**
     * Returns true when logged in. Otherwise it opens the login dialog and returns false, so the
     * caller abandons this click. After a successful login only the wallet reloads, and the user
     * must tap the package again.
     */
    private boolean checkIsLogin() {
        if (Util.noLogin()){
            DialogUtil.showLogin(getActivity(), new LoginDialog.LoginDialogListener(){

                @Override
                public void success( Account account ) {
                    loadWalletData();
                }

                @Override
                public void failure() {}
            });
            return false;
        }
        return true;
    }

    @OnClick({ R.id.identify_service_packages0, R.id.identify_service_packages1, R.id.identify_service_packages2,
            R.id.identify_service_packages3, R.id.identify_service_packages4, R.id.identify_service_packages5
    })
    public void onItemClick( View v ){
        restrictClick(v);
        if (!checkIsLogin())return;
        // Null when the package list has not arrived or this slot received no element from the
        // list.
        Charge charge = mChargeMap.get(v.getId());
        startPay(charge);
        // Marks the selection only when a Charge exists. In that case startPay has opened a dialog
        // whose callbacks all end in clearSelect.
        if (charge != null) checksSelectBtnState(v);
    }

    /**
     * The chosen view is disabled so it cannot be tapped again while its dialog is open. Any
     * earlier selection is restored first, so at most one package stays highlighted.
     */
    private void checksSelectBtnState( View v ) {
        if( mCurrentSelectButton != null ){
            mCurrentSelectButton.setSelected(false);
            mCurrentSelectButton.setEnabled(true);
        }
        v.setSelected(true);
        v.setEnabled(false);
        mCurrentSelectButton = v;
    }

    public void clearSelect(){
        // Stops the progress bar even when nothing is selected, so the cancel paths always end the
        // loading state.
        mProgressBar.stop();
        if (mCurrentSelectButton == null){
            return;
        }
        mCurrentSelectButton.setSelected(false);
        mCurrentSelectButton.setEnabled(true);
        mCurrentSelectButton = null;

        ViewUtil.enableView(mDialogContainer, true);
    }

    @OnClick({ R.id.dialog_buy_radish, R.id.dialog_buy_identify_container })
    @Override
    public void onClick( View v ){
        // Clicks on the container are consumed so taps inside the panel do not dismiss it. After
        // the login check and the optional wallet screen, the dialog_buy_radish case continues
        // into the container case's break, so it also leaves the dialog open.
        switch( v.getId() ){
            case R.id.dialog_buy_radish:
                if (checkIsLogin()){
                    ActivityUtil.showWallet(getActivity());
                }
            case R.id.dialog_buy_identify_container:
                break;
            // 其它地方点击都关闭弹框
            default:
                dismiss();
                break;
        }
    }

    private void startPay( Charge charge ){
        // A null charge here comes from an unmapped slot, which is reported as a network problem.
        if( null == charge ){
            ToastUtil.show(R.string.network_error_tips);
        }else{
            int userTotalTeldalio = mCarrot;
            int chargeTotal = charge.getCarrot();
            // Worked cases: a balance of 10 with a price of 12 shows insufficient balance, and 12
            // with 12 proceeds to confirmation. A balance of 0 is always insufficient, even for a
            // price of 0.
            if (userTotalTeldalio <= 0 || userTotalTeldalio < chargeTotal) {
                // 余额不足
                showInsufficientBalanceDialog();
            } else {
                showConsumeTeldalioDialog(charge.getType(), chargeTotal);
            }
        }
    }

    private void showConsumeTeldalioDialog( final int type, final int total ){
        DialogUtil.showConsumeTeldalio(getActivity(), total, new ConsumeTeldalioDialog.OnClickListener() {

            @Override
            public void onConfirm( final ConsumeTeldalioDialog dialog ) {
                // Shows loading while the purchase request is in flight. The bar is stopped again
                // through clearSelect in finish.
                mProgressBar.start();
                sendRequest(new SendBuyIdentifyServiceMessage(type),
                        new RequestErrorAlertListener<GetBuyIdentifyResult>() {
                            @Override
                            public void success( GetBuyIdentifyResult getBuyIdentifyResult ) {
                                super.success(getBuyIdentifyResult);
                                // Only state code 0 counts as a purchase. The event carries the
                                // recognize count returned by the server, and the wallet reloads
                                // to refresh the shown balance.
                                if( getBuyIdentifyResult.getStateCode() == 0 ){
                                    postBusEvent(new BusBuyIdentifyServiceEvent(getBuyIdentifyResult.getRecognizeNum()));
                                    loadWalletData();
                                }
                            }

                            @Override
                            public void finish() {
                                super.finish();
                                dialog.dismiss();
                                clearSelect();
                            }
                        });
            }

            @Override
            public void onCancel() {
                clearSelect();
            }
        });
    }

    private void showInsufficientBalanceDialog(){
        // Both buttons end the same way, by releasing the selected package.
        DialogUtil.showInsufficientBalance(getActivity(), new InsufficientBalanceDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                clearSelect();
            }
            @Override
            public void onCancel() {
                clearSelect();
            }
        });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_buy_identify;
    }

}
