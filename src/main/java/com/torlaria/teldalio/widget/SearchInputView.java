/*
 * Provides a search bar that inflates its own layout, shows a placeholder hint while the input is
 * empty, and keeps a newest-first list of past searches for each search type. Searches can come
 * from the keyboard search action, the search button, the guide row or a tapped record. Each goes
 * through addSearchRecords, which updates the list, saves it through CacheHelper and refreshes the
 * adapter, and is then reported to the Listener's onSearch. The guide panel holds a row echoing
 * the typed text and the records list. It opens on focus or typing only after
 * setCanShowSearchGuide(true). setSearchType must be called before searches are recorded, and
 * setListener before any search or cancel is acted on.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.SearchRecordsListAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.model.cache.CacheSearchRecordsList;
import com.torlaria.teldalio.util.DisplayUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;

import java.util.LinkedList;

/**
 * Implements the adapter's click interface so taps on stored records come back through onSearch.
 */
public class SearchInputView extends FrameLayout implements SearchRecordsListAdapter.OnClickSearchListener {

    @Bind(R.id.widget_search_cancel)
    protected View mBtnCancel;

    @Bind(R.id.widget_search_input)
    protected EditText mInput;

    @Bind(R.id.widget_search_input_hint)
    protected View mInputHint;

    @Bind(R.id.widget_search_input_hint_icon)
    protected ImageView mInputHintIcon;

    @Bind(R.id.widget_search_input_hint_text)
    protected TextView mInputHintText;

    @Bind(R.id.widget_search_background)
    protected View mSearchBackground;

    @Bind(R.id.search_guide_container)
    protected View mSearchGuideView;

    @Bind(R.id.search_content)
    protected TextView mSearchContent;

    @Bind(R.id.widget_search_back)
    protected View mSearchBackBtn;

    @Bind(R.id.search_content_container)
    protected View mSearchContainer;

    @Bind(R.id.search_records_container)
    protected View mRecordsContainer;

    @Bind(R.id.search_records)
    protected RecyclerView mRecyclerView;

    @Bind(R.id.search_classify)
    protected TextView mSearchTypeContent;

    @Bind(R.id.search_records_divide)
    protected View mDivideContainer;

    /**
     * Null until setListener; while null, searches are neither recorded nor reported, and back or
     * cancel taps do nothing.
     */
    private Listener mListener;

    private SearchRecordsListAdapter mAdapter;

    /**
     * Records for mSearchType, newest first, capped at 20 by addSearchRecords; it stays null until
     * updateSearchRecords runs. It is also the list object placed in the cache map under
     * mSearchType.
     */
    private LinkedList<String> mSearchRecordsList;

    /**
     * Holds the record lists of all types; it is reloaded in updateSearchRecords and written back
     * whole after each change.
     */
    private CacheSearchRecordsList mCacheSearchRecordsList;

    /**
     * Key into the cache map; while it is null, addSearchRecords stores nothing.
     */
    private String mSearchType;

    /**
     * Defaults to false, so focus and typing leave the guide panel alone until
     * setCanShowSearchGuide(true).
     */
    private boolean mCanShowSearchGuide;
    /**
     * Reflects the last showSoftInput or hideSoftInput call, not the keyboard's real state.
     */
    private boolean mShowSoftInput;

    /**
     * Every constructor ends in init, so the layout, bindings and listeners are in place whichever
     * one the framework calls.
     */
    public SearchInputView(Context context) {
        super(context);
        init(context);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Binding must follow inflation, because every listener below uses the bound fields.
     */
    private void init(Context context) {
        inflate(context, R.layout.widget_search_input, this);
        ButterKnife.bind(this, this);

        // Lets child views draw outside this frame's bounds.
        setClipChildren(false);

        // 布局完成后通知监听器
        mInput.getViewTreeObserver().addOnGlobalLayoutListener(mInputLayoutListener);
        // 添加输入监听器
        mInput.addTextChangedListener(mInputWatcher);
        // The keyboard search action records and reports the trimmed text only when a listener is
        // set; returning false otherwise leaves the action to the default handling.
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH
                        && mListener != null){
                    addSearchRecords(getInputText());
                    mListener.onSearch(getInputText());
                    return true;
                }
                return false;
            }
        });
        // One-shot: it removes itself after the first layout and shows the hint text only if the
        // input is still empty, covering text set before layout.
        mInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Util.removeOnGlobalLayoutListener(mInput, this);
                mInputHintText.setVisibility(TextUtils.isEmpty(mInput.getText()) ? VISIBLE : INVISIBLE);
            }
        });
        // Only gaining focus is handled; losing focus leaves the guide as it is.
        mInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //有焦点时显示
                if(hasFocus && mCanShowSearchGuide){
                    // onShowGuide is sent only when records exist, even though the guide below can
                    // still open for typed text alone.
                    if(mListener != null && Util.noEmpty(mSearchRecordsList)) {
                        mListener.onShowGuide();
                    }
                    //有输入内容或有搜索记录时显示
                    if(TextUtils.isEmpty(getInputText()) && ((Util.isEmpty(mSearchRecordsList)))){
                        // The guide hides only when there is neither text nor records. For
                        // example, typed "abc" with no records keeps it visible while the records
                        // area is hidden.
                        mSearchGuideView.setVisibility(View.GONE);
                    }else {
                        mSearchGuideView.setVisibility(View.VISIBLE);
                    }
                    if(Util.noEmpty(mSearchRecordsList)){
                         mRecordsContainer.setVisibility(View.VISIBLE);
                    }else {
                        mRecordsContainer.setVisibility(View.GONE);
                        hideSearchGuiContainer();
                    }
                }
            }
        });

        // The records adapter starts without data; updateSearchRecords fills it. A header/footer
        // wrapper adds the clear-records row at the end.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The context is cast to Environment, so this view can only be built from a context that
        // implements it.
        mAdapter = new SearchRecordsListAdapter((Environment) context, null);
        mAdapter.setOnClickSearchListener(this);
        HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        headerViewRecyclerAdapter.addFooterView(addClearRecordsBtn());
        mRecyclerView.setAdapter(headerViewRecyclerAdapter);
    }
    
    /**
     * Builds the footer: a 1 px divider above a centered 41 dp label. A tap anywhere in the row
     * empties the records, saves that, and hides the records area.
     */
    private LinearLayout addClearRecordsBtn(){
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchRecords();
                mAdapter.setDataList(null);
                mAdapter.notifyDataSetChanged();
                // After the records area hides, hideSearchGuiContainer closes the whole guide
                // unless the typed-text row is still showing.
                mRecordsContainer.setVisibility(GONE);
                hideSearchGuiContainer();
            }
        });
        
        View divide = new View(getContext());
        divide.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divide.setBackgroundResource(R.color.navigation_divide);

        TextView clearRecord = new TextView(getContext());
        clearRecord.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , UiUtils.dip2px(getContext(), 41)));
        clearRecord.setBackgroundResource(R.drawable.search_background);
        clearRecord.setGravity(Gravity.CENTER);
        clearRecord.setText("清除搜索记录");

        linearLayout.addView(divide);
        linearLayout.addView(clearRecord);
        
        return linearLayout;
    }

    // 添加回退按钮
    public void showBackBtn(){
        // Shows the back button and moves the input 36 dp and the hint 44 dp from the left to make
        // room for it.
        mSearchBackBtn.setVisibility(View.VISIBLE);

        // The cast requires the layout to give the input and the hint margin-capable layout
        // params.
        MarginLayoutParams params = (MarginLayoutParams) mInput.getLayoutParams();
        params.leftMargin = DisplayUtil.dip2px(getContext(), 36);

        params = (MarginLayoutParams) mInputHint.getLayoutParams();
        params.leftMargin = DisplayUtil.dip2px(getContext(), 44);
    }

    // 显示或隐藏键盘
    public void showSoftInput(){
        // Runs later through the message queue, so isShowSoftInput still returns false right after
        // this call returns.
        post(new Runnable() {
            @Override
            public void run() {
                mShowSoftInput = true;
                Util.showSoftInput(getContext());
            }
        });
    }

    public boolean isShowSoftInput(){
        return mShowSoftInput;
    }

    public void hideSoftInput(){
        mShowSoftInput = false;
        Util.hideSoftInput(getContext(), mInput);
    }

    /**
     * Emptying the text runs the watcher, which restores the hint and closes the typed-text row if
     * they had changed; focus is then dropped.
     */
    public void clearInputText(){
        mInput.setText("");
        mInput.clearFocus();
    }

    public void setSearchTypeText(@StringRes int res){
        mSearchTypeContent.setText(res);
    }

    // 获取输入框内容
    public String getInputText(){
        // Trimmed, so input made only of spaces counts as empty and is never recorded.
        return mInput.getText().toString().trim();
    }

    public void setInputText(String text){
        mInput.setText(text);
    }

    // 展示及隐藏取消按钮
    public void showCancel(){
        mBtnCancel.setVisibility(View.VISIBLE);
    }

    public void hideCancel(){
        mBtnCancel.setVisibility(View.INVISIBLE);
    }

    // 展示及隐藏搜索背景
    public void showSearchBackground(){
        mSearchBackground.setVisibility(View.VISIBLE);
    }

    public void hideSearchBackground(){
        mSearchBackground.setVisibility(View.INVISIBLE);
    }

    public View getInputView(){
        return mInput;
    }

    public View getInputHintView(){
        return mInputHint;
    }

    public View getInputHintIcon() {
        return mInputHintIcon;
    }

    // 获取焦点
    public void requestInputFocus(){
        mInput.requestFocus();
    }

    // 隐藏默认文字提示
    public void hideHintText(){
        mInputHintText.setVisibility(View.INVISIBLE);
    }

    // 设置默认文字提示
    public void setHintText(@StringRes int res){
        mInputHintText.setText(res);
    }

    /**
     * The guide row and search button record and report the current text. Back and cancel hide the
     * guide and report onHideGuide, then onCancel. Nothing happens while no listener is set.
     */
    @OnClick({R.id.widget_search_back,
            R.id.search_guide_container, R.id.widget_search_cancel, R.id.search_btn})
    protected void onClick(View v){
        if(mListener == null){
            return;
        }
        switch (v.getId()){
            case R.id.search_guide_container:
            case R.id.search_btn:
                addSearchRecords(getInputText());
                mListener.onSearch(getInputText());
                break;
            case R.id.widget_search_back:
            case R.id.widget_search_cancel:
                mSearchGuideView.setVisibility(View.GONE);
                if(mListener != null) {
                    mListener.onHideGuide();
                }
                mListener.onCancel();
                break;
        }
    }

    /**
     * Assigned by a field initializer, which runs before the constructor calls init, so it is
     * non-null when registered. It removes itself on first layout, so the listener hears at most
     * one onGlobalLayout, and none if setListener came later.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mInputLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Util.removeOnGlobalLayoutListener(mInput, this);
            if(mListener != null){
                mListener.onGlobalLayout();
            }
        }
    };

    private TextWatcher mInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // The first character typed while the hint shows hides the hint. If guiding is enabled and
        // the typed-text row is closed, it also opens the guide with that row, plus the divider
        // when records exist.
        @Override
        public void afterTextChanged(Editable s) {
            //对搜索内容输入框显示和隐藏的监听
            if(s.length() > 0 && mInputHintText.isShown()) {
                mInputHintText.setVisibility(INVISIBLE);
                if (!ViewUtil.isShow(mSearchContainer) && mCanShowSearchGuide) {
                    if (mListener != null) {
                        mListener.onShowGuide();
                    }
                    mSearchGuideView.setVisibility(View.VISIBLE);
                    mSearchContainer.setVisibility(View.VISIBLE);
                    if(Util.noEmpty(mSearchRecordsList)){
                        mDivideContainer.setVisibility(View.VISIBLE);
                    }
                }
            } else if(s.length() == 0 && !mInputHintText.isShown()){
                // When the text becomes empty, the hint returns and the typed-text row closes.
                mInputHintText.setVisibility(VISIBLE);
                hideSearchGuideView();
            }
            // While the typed-text row is visible, it mirrors the input on every change.
            if(ViewUtil.isShow(mSearchContainer)) {
                mSearchContent.setText(s);
            }
        }
    };

    /**
     * Does nothing when the typed-text row is already hidden; otherwise it hides the row and
     * divider, then the whole guide if the records area is hidden too.
     */
    private void hideSearchGuideView(){
        if(ViewUtil.isShow(mSearchContainer)) {
            mSearchContainer.setVisibility(View.GONE);
            mDivideContainer.setVisibility(GONE);
            hideSearchGuiContainer();
        }
    }

    /**
     * Hides the guide only when both inner areas are hidden; it never shows the guide.
     */
    private void hideSearchGuiContainer(){
        if(!ViewUtil.isShow(mSearchContainer) && !ViewUtil.isShow(mRecordsContainer)){
            mSearchGuideView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a search type, a loaded list and non-empty text; otherwise nothing changes. The term
     * moves to the front, and any earlier copy is removed so each term appears once. The oldest
     * entry is dropped first when 20 are stored: 20 entries without the term end at 20, and 20
     * with it end at 19.
     */
    private void addSearchRecords(String whatSearch){
        if(mSearchType != null && mSearchRecordsList != null && !TextUtils.isEmpty(whatSearch)){
            if(mSearchRecordsList.size() >= 20){
                mSearchRecordsList.removeLast();
            }
            mSearchRecordsList.remove(whatSearch);
            mSearchRecordsList.addFirst(whatSearch);
            // The whole cache object is saved, so the lists of other types are written again too.
            mCacheSearchRecordsList.getSearchMap().put(mSearchType, mSearchRecordsList);
            CacheHelper.putSearchRecords(mCacheSearchRecordsList);
            if(mAdapter != null){
                mAdapter.setDataList(mSearchRecordsList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reloads the current type's records. A type with no stored list gets a new empty one, which
     * enters the cache map only when its first search is added.
     */
    public void updateSearchRecords(){
        mCacheSearchRecordsList = CacheHelper.getSearchRecords();
        mSearchRecordsList = mCacheSearchRecordsList.getSearchMap().get(mSearchType);
        if(mSearchRecordsList == null){
            mSearchRecordsList = new LinkedList<>();
        }else if(ViewUtil.isShow(mSearchContainer)){
            // Shows the records area and divider only for a type that already had a stored list,
            // and only while the typed-text row is open.
            mDivideContainer.setVisibility(View.VISIBLE);
            mRecordsContainer.setVisibility(View.VISIBLE);
        }
        mAdapter.setDataList(mSearchRecordsList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the list in place and removes the type's entry before saving; a later
     * addSearchRecords puts this same list object back into the map.
     */
    private void clearSearchRecords(){
        mSearchRecordsList.clear();
        mCacheSearchRecordsList.getSearchMap().remove(mSearchType);
        CacheHelper.putSearchRecords(mCacheSearchRecordsList);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setCanShowSearchGuide(boolean canShowSearchGuide){
        mCanShowSearchGuide = canShowSearchGuide;
    }

    /**
     * Reloads at once, so the adapter switches to the new type's records.
     */
    public void setSearchType(String searchType){
        mSearchType = searchType;
        updateSearchRecords();
    }

    /**
     * Called by the adapter with a tapped record, which moves back to the front and is reported
     * like a typed search.
     */
    @Override
    public void onSearch(String whatSearch) {
        if(mListener != null){
            addSearchRecords(whatSearch);
            mListener.onSearch(whatSearch);
        }
    }

    /**
     * Callbacks to the host for first input layout, searches, cancel, and the guide panel opening
     * or closing.
     */
    public interface Listener{
        void onGlobalLayout();
        void onTextChanged();
        void onSearch(String key);
        void onCancel();
        void onShowGuide();
        void onHideGuide();
    }
}
