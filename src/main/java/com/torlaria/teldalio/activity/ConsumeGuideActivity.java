/*
 * Shows a purchase guide screen with a horizontally paged list of background cards on top, then
 * one buy row per pay subject and a reward row below. onCreate wires the card adapter and
 * load-more helper and fires two requests: the first card page with its item rows, and the
 * remaining recognition count. The main container stays invisible until the first page succeeds.
 * Later pages are fetched with the cursor kept in mPageCursor, where "-1" marks the last page.
 * Opening the unlock dialog chains page requests until all cards are loaded and posts the
 * still-locked ones on the bus, while unlocks and purchases update the cached wallet and the local
 * views.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.ConsumeCardAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.bus.event.BusBuyIdentifyServiceEvent;
import com.torlaria.teldalio.bus.event.BusLockCardListAppendEvent;
import com.torlaria.teldalio.bus.event.BusUnlockCardEvent;
import com.torlaria.teldalio.dialog.ConsumeTeldalioDialog;
import com.torlaria.teldalio.dialog.InsufficientBalanceDialog;
import com.torlaria.teldalio.dialog.UnlockCardDialog;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.LockCardList;
import com.torlaria.teldalio.model.PaySubject;
import com.torlaria.teldalio.model.Wallet;
import com.torlaria.teldalio.model.cache.CacheWalletInfo;
import com.torlaria.teldalio.model.message.GetConsumeGuideMessage;
import com.torlaria.teldalio.model.message.GetRemainingUseIdentifyMessage;
import com.torlaria.teldalio.model.message.UnlockEvernoteMessage;
import com.torlaria.teldalio.model.result.GetConsumeGuideResult;
import com.torlaria.teldalio.model.result.GetRemainingUseResult;
import com.torlaria.teldalio.model.result.UnlockEvernoteResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.BuyAllExcerptBGView;
import com.torlaria.teldalio.widget.ConsumeGuideItem;
import com.torlaria.teldalio.widget.HorizontalLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.SettingView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConsumeGuideActivity extends BaseSwipeBackActivity {

    public static final String TAG = "ConsumeGuideActivity";

    /**
     * Request code passed when opening the community screen from the reward row.
     */
    public static final int REQUEST_CODE = 200;

    // 根视图，包括card列表与item列表
    @Bind(R.id.activity_consume_main_container)
    protected ViewGroup mMainContainer;
    // card列表容器，只针对隐藏，显示相关操作
    @Bind(R.id.activity_consume_card_list_container)
    protected LinearLayout mCardListContainer;
    // item列表容器，动态添加item
    @Bind(R.id.activity_consume_item_list_container)
    protected LinearLayout mItemListContainer;
    // card列表
    @Bind(R.id.activity_consume_card_list)
    protected RecyclerView mCardList;
    // 重新加载按钮
    @Bind(R.id.activity_consume_btn_reload)
    protected View mBtnReload;
    // 购买整张卡包的视图
    @Bind(R.id.activity_consume_buy_all_card_container)
    protected BuyAllExcerptBGView mBuyAllView;
    // 加载进度条
    @Bind(R.id.activity_consume_progressbar)
    protected LoadProgressBar mProgressBar;

    // card列表适配器
    private ConsumeCardAdapter mAdapter;
    // card翻页加载
    private HorizontalLoadMoreHelper mLoadMoreHelper;

    // card分页请求的游标
    private String mPageCursor;

    /**
     * Remaining recognition uses, set by mLoadListener and handed to the buy-recognition dialog;
     * it stays 0 until that response arrives.
     */
    private int mRemainingNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_guide);

        // The adapter starts empty; its data is replaced on the first page response and later
        // pages are appended.
        mAdapter = new ConsumeCardAdapter(this, new ArrayList<CardInfo>());
        mAdapter.setOnUnlockListener(mOnUnlockListener);
        mLoadMoreHelper = new HorizontalLoadMoreHelper(this);

        // The card adapter is wrapped so the load-more helper can attach to the wrapper; the
        // RecyclerView holds the wrapper, not mAdapter itself.
        HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        mCardList.setAdapter(headerViewRecyclerAdapter);
        mCardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mLoadMoreHelper.initMoreLoad(mCardList, headerViewRecyclerAdapter);
        mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);

        // Hidden until mLoadNewCardDataListener succeeds, so a failed first load shows only the
        // reload button.
        mMainContainer.setVisibility(View.INVISIBLE);

        mBuyAllView.setViewBackground(R.drawable.btn_consume_guide_buy_selector, R.drawable.buy_someting_lb);

        // The two requests run independently, so a buy click can reach the recognition dialog with
        // mRemainingNumber still 0 if the count has not arrived yet.
        loadNewCardData();
        loadRemainingUseIdentify();
    }

    @Override
    protected void initSubscribe() {
        super.initSubscribe();

        // 购买背景卡（将所有可购买背景购买）
        subscribeBusEvent(BusUnlockCardEvent.class, new Consumer<BusUnlockCardEvent>() {
            @Override
            public void accept(BusUnlockCardEvent event) throws Exception {
                // Only events whose type is 9 refresh the cards and hide the buy-all view; events
                // of any other type are ignored here.
                if(event.getType() == 9) {
                    mAdapter.notifyDataSetChanged();
                    mBuyAllView.hideBuyAllBgView();
                }
            }
        });
        // 购买识别服务
        subscribeBusEvent(BusBuyIdentifyServiceEvent.class, new Consumer<BusBuyIdentifyServiceEvent>() {
            @Override
            public void accept(BusBuyIdentifyServiceEvent event) throws Exception {
                // 购买识别服务后，重新加载所有内容，服务购买成功后，服务购买可能会不显示
                mItemListContainer.removeAllViews();
                loadNewCardData();
                loadRemainingUseIdentify();
            }
        });
    }

    /**
     * 加载新的card数据，card列表将会重新初始化
     */
    protected void loadNewCardData(){
        mProgressBar.start();
        // Passes no cursor, unlike the paging calls that pass mPageCursor; the response replaces
        // the adapter's data instead of appending to it.
        sendAutoCancelRequest(new GetConsumeGuideMessage(null), mLoadNewCardDataListener);
    }

    /**
     * 拉依次card更多的数据[下一页]，重新请求操作
     */
    protected void loadMoreCardData(){
        // Requests the page after mPageCursor. Its listener appends the results and then releases
        // the load-more helper.
        sendAutoCancelRequest(new GetConsumeGuideMessage(mPageCursor), new LoadMoreCardDataListener());
    }

    /**
     * 加载所有card数据
     */
    protected void loadAllMoreCardData(){
        // "-1" means the last page was already received. This check ends the chain that
        // LoadAllMoreCardDataListener drives by calling back here after each page.
        if("-1".equals(mPageCursor)){
            return;
        }
        sendAutoCancelRequest(new GetConsumeGuideMessage(mPageCursor), new LoadAllMoreCardDataListener());
    }

    /**
     * Appends a page to the card list and advances the cursor. Existing cards whose id matches a
     * new card are removed first, so such a card moves to the end instead of appearing twice. The
     * cursor and the helper's more-data flag are updated even when the page is empty, so an empty
     * last page with cursor "-1" still stops paging.
     */
    private void setMoreData(List<CardInfo> dataList, String pageCursor){
        if(Util.noEmpty(dataList)){
            updateOldData(dataList);
            mAdapter.addAllDataToLast(dataList);
            mAdapter.notifyDataSetChanged();
        }
        mPageCursor = pageCursor;
        mLoadMoreHelper.hasMoreData(!"-1".equals(pageCursor));
    }

    /**
     * 拉取识别服务剩余量
     */
    private void loadRemainingUseIdentify(){
        sendAutoCancelRequest(new GetRemainingUseIdentifyMessage(), mLoadListener);
    }

    /**
     * 检查老数据中是否有当前传递的数据列表中存在的数据项，若有则删除
     */
    private void updateOldData(List<CardInfo> dataList) {
        // Walks the adapter's own list through its iterator so that matching entries can be
        // removed in place while iterating.
        Iterator<CardInfo> iterator = mAdapter.getDataList().iterator();
        while (iterator.hasNext()){
            CardInfo oldItem = iterator.next();
            for(CardInfo newItem: dataList){
                if(oldItem.getId() == newItem.getId()){
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Back closes the screen through the overridden finish; reload hides itself and repeats the
     * first-page load.
     */
    @OnClick({R.id.activity_consume_btn_back, R.id.activity_consume_btn_reload})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_consume_btn_back:
                finish();
                break;
            case R.id.activity_consume_btn_reload:
                // 重新加载请求card数据
                mBtnReload.setVisibility(View.GONE);
                loadNewCardData();
                break;
        }
    }

    @Override
    protected String statisticPageName() {
        return "ConsumeGuide";
    }

    /**
     * card加载更多响应
     */
    private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            loadMoreCardData();
        }
    };

    /**
     *  响应重新加载后获取的消费指南card数据，item列表，分享到印象笔记信息
     */
    private MessageRequest.Listener<GetConsumeGuideResult> mLoadNewCardDataListener = new RequestErrorAlertListener<GetConsumeGuideResult>(){

        @Override
        public void success(GetConsumeGuideResult result) {
            super.success(result);

            // A cursor of "-1" tells the helper there are no further pages.
            mPageCursor = result.getPagecursor();
            mLoadMoreHelper.hasMoreData(!"-1".equals(result.getPagecursor()));
            List<CardInfo> dataList = result.getExcerptBGList();
            // With no cards the whole card area is hidden, while the item rows below are still
            // built.
            if (Util.isEmpty(dataList)) {
                mCardListContainer.setVisibility(View.GONE);
            } else {
                mAdapter.setDataList(dataList);
                mAdapter.notifyDataSetChanged();
            }

            // Adds one ConsumeGuideItem per pay subject, in response order. Buying is enabled only
            // when the subject's status is 0, and each row gets its own click listener bound to
            // that subject and row.
            for(PaySubject subject: result.getPaySubjectList()){
                ConsumeGuideItem itemView = new ConsumeGuideItem(getActivity());
                itemView.setTitle(subject.getTitle());
                itemView.setBuyPrice(subject.getCarrot());
                itemView.setBuyEnable(subject.getStatus() == 0);
                itemView.setBuyStatus(subject.getType());
                itemView.setBuyBtnClickListener(new OnItemClickListener(subject, itemView));
                mItemListContainer.addView(itemView);
            }

            // A reward row is appended after the item rows; tapping it opens the community screen
            // for a result with REQUEST_CODE.
            SettingView shareView = new SettingView(getActivity());
            shareView.setText(getString(R.string.activity_consume_reward));
            shareView.setTextSize(15.5f);
            shareView.setBottomLineVisible(false);
            shareView.setBackgroundResource(R.color.navigation_background);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.showCommunitysForResult(getActivity(), Util.getLoginUserId(), REQUEST_CODE);
                }
            });
            // Row height 54dp, left padding 13dp and top margin 17dp, each converted to pixels for
            // the current display.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dip2px(getActivity(), 54));
            shareView.setPadding(UiUtils.dip2px(getActivity(), 13), 0, 0, 0);
            params.topMargin = UiUtils.dip2px(getActivity(), 17);
            shareView.setLayoutParams(params);
            mItemListContainer.addView(shareView);

            // Reveals the screen only after the cards and rows are in place.
            mMainContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void failure(FailureResult result) {
            super.failure(result);

            // On a failure or error response the reload button is shown so the user can retry,
            // while the main container stays hidden.
            mBtnReload.setVisibility(View.VISIBLE);
        }

        @Override
        public void error(VolleyError error) {
            super.error(error);

            mBtnReload.setVisibility(View.VISIBLE);
        }

        @Override
        public void finish() {
            // Stops the progress bar started in loadNewCardData.
            mProgressBar.stop();
        }
    };

    private MessageRequest.Listener<GetRemainingUseResult> mLoadListener = new RequestErrorAlertListener<GetRemainingUseResult>() {
        @Override
        public void success(GetRemainingUseResult result) {
            super.success(result);
            // Keeps the count for the buy-recognition dialog opened from a type 1 row.
            mRemainingNumber = result.getRecognizeNum();
        }
    };

    /**
     * 加载card图片的监听器
     */
    private class LoadMoreCardDataListener extends RequestErrorAlertListener<GetConsumeGuideResult> {

        @Override
        public void success(GetConsumeGuideResult result) {
            super.success(result);
            // Appends the page and advances the cursor; finish then releases the load-more helper.
            setMoreData(result.getExcerptBGList(), result.getPagecursor());
        }

        @Override
        public void finish() {
            mLoadMoreHelper.loadMoreCompleted();
        }
    }

    /**
     * 加载所有新的card图片，每页请求成功后继续请求下一页，第一次请求由mOnUnlockListener发起
     */
    private class LoadAllMoreCardDataListener extends RequestErrorAlertListener<GetConsumeGuideResult> {

        @Override
        public void success(GetConsumeGuideResult result) {
            super.success(result);
            // Each page is appended, its still-locked cards are posted, and the next page is
            // requested. The chain stops once loadAllMoreCardData sees cursor "-1", or when a
            // response does not reach success.
            setMoreData(result.getExcerptBGList(), result.getPagecursor());

            sendLockList(result.getExcerptBGList());
            loadAllMoreCardData();
        }

        /**
         * 将未解锁的card通过事件追加到锁定列表
         */
        private void sendLockList(List<CardInfo> moreData){
            // An empty page posts nothing.
            if(Util.isEmpty(moreData)){
                return;
            }
            LockCardList lockCardList = SyncUnlockCardManager.getInstance().getLockCardList();
            List<CardInfo> cardInfoList = new ArrayList<>();
            for(CardInfo cardInfo: moreData){
                // Skips cards with bgType 0 and cards whose id is already in the shared unlock id
                // list; only the cards left over are posted.
                if(cardInfo.getBgType() == 0){
                    continue;
                }
                if(lockCardList.getUnlockCardBgIdList().contains(cardInfo.getId())){
                    continue;
                }
                cardInfoList.add(cardInfo);
            }
            // No event is posted when every card on the page was filtered out.
            if(Util.noEmpty(cardInfoList)){
                postBusEvent(new BusLockCardListAppendEvent(cardInfoList));
            }
        }

        @Override
        public void finish() {
            mLoadMoreHelper.loadMoreCompleted();
        }
    }

    class OnItemClickListener implements View.OnClickListener{

        private PaySubject mPaySubject;
        private ConsumeGuideItem mItemView;

        OnItemClickListener(PaySubject paySubject, ConsumeGuideItem itemView){
            mPaySubject = paySubject;
            mItemView = itemView;
        }

        @Override
        public void onClick(View v) {
            // Reads the cached wallet, not a fresh value from the server.
            Wallet wallet = CacheHelper.getWalletInfo().getWallet();

            // A zero balance, or one below the subject's price, opens the insufficient-balance
            // dialog. For example, an amount of 5 against a price of 8 shows the dialog. With an
            // amount of 0 the dialog shows even when the price is 0.
            if(wallet.getAmount() == 0 || wallet.getAmount() < mPaySubject.getCarrot()){
                showInsufficientBalanceDialog();
                return;
            }
            // 2：分享到印象笔记，1：识别服务
            if(mPaySubject.getType() == 2){
                unlockShareToEvernote(mItemView);
            }else if(mPaySubject.getType() == 1){
                // The dialog receives the count last stored by mLoadListener.
                DialogUtil.showBuyIdentifyDialog(ConsumeGuideActivity.this, mRemainingNumber);
            }
        }
    }

    private UnlockCardDialog.OnUnlockListener mOnUnlockListener = new UnlockCardDialog.OnUnlockListener() {
        @Override
        public void onShow() {
            // 弹出解锁名片窗口，使得全部只能解锁窗口显示
            loadAllMoreCardData();
        }

        @Override
        public void onCardSelected(CardInfo card) {
            // Scrolls to the selected card only when the adapter finds it among the loaded cards.
            int position = mAdapter.getCurrentSelectPosition(card.getId());
            if(position != ConsumeCardAdapter.NO_SELECT) {
                mCardList.scrollToPosition(position);
            }
        }

        @Override
        public void onUnlock(CardInfo card) {
            mAdapter.notifyDataSetChanged();
            // Keeps the buy-all price and the cached wallet in step with the unlock. With 100 in
            // the wallet and a card costing 30, the cached amount becomes 70 and is written back.
            mBuyAllView.decrementBuyPrice(card.getCarrot());
            CacheWalletInfo walletInfo = CacheHelper.getWalletInfo();
            Wallet wallet = walletInfo.getWallet();
            wallet.setAmount(wallet.getAmount() - card.getCarrot());
            CacheHelper.putWalletInfo(walletInfo);
        }

        @Override
        public void onDismiss() {

        }
    };

    private void unlockShareToEvernote(final ConsumeGuideItem itemView){
        // A confirm dialog shows the cost taken from the sync parameters. Only confirming sends
        // the unlock request, and the dialog shows a progress bar while it runs.
        DialogUtil.showConsumeTeldalio(getActivity(), Util.getSyncParameter().getEvernoteCost(), new ConsumeTeldalioDialog.OnClickListener() {

            @Override
            public void onConfirm(final ConsumeTeldalioDialog dialog) {
                sendRequest(new UnlockEvernoteMessage(), new RequestErrorAlertListener<UnlockEvernoteResult>() {
                    @Override
                    public void start() {
                        dialog.showProgressBar();
                    }

                    @Override
                    public void error(VolleyError error) {
                        super.error(error);
                        Logger.e(TAG, "UnlockEvernoteMessage error " + error.getMessage());
                        unlockFailureToast();
                    }

                    @Override
                    public void failure(FailureResult result) {
                        super.failure(result);
                        Logger.e(TAG, "UnlockEvernoteMessage failure " + result.getStatusCode());
                        unlockFailureToast();
                    }

                    @Override
                    public void success(UnlockEvernoteResult result) {
                        super.success(result);

                        // 0、2时标记为已解锁，1时余额不足
                        if(result.getStateCode() == 0
                                || result.getStateCode() == 2){
                            Account account = Util.getAccount();
                            account.setEvernote(1);
                            Util.setAccount(account);
                            // Records the unlock on the stored account and disables the row's buy
                            // button so it cannot be bought again from this screen.
                            itemView.setBuyEnable(false);
                        }else if(result.getStateCode() == 1){
                            showInsufficientBalanceDialog();
                        }

                        // The dialog is closed after any success response, whatever the state
                        // code. On error or failure it stays open and a toast is shown instead.
                        dialog.dismiss();
                    }

                    @Override
                    public void finish() {
                        // Hides the progress bar that start showed on the dialog.
                        dialog.hideProgressBar();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Shows the insufficient-balance dialog with confirm and cancel handlers that take no action
     * of their own.
     */
    private void showInsufficientBalanceDialog(){
        DialogUtil.showInsufficientBalance(getActivity(), new InsufficientBalanceDialog.OnClickListener() {

            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void unlockFailureToast(){
        ToastUtil.show(R.string.dialog_unlock_failure);
    }

    @Override
    public void finish() {
        // Every exit, including the back button, reports RESULT_OK to the caller before closing.
        setResult(RESULT_OK);
        super.finish();
        // Runs after super.finish to replace the exit transition: no enter animation, and
        // activity_right_out for the leaving screen.
        overridePendingTransition(0, R.anim.activity_right_out);
    }
}
