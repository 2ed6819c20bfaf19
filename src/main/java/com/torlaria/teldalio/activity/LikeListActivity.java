/*
 * Lists the users who liked either an excerpt or a graphic item, using the paging in
 * BaseUserListActivity. initContentView reads the type and both ids from the intent. loadData
 * builds the matching message from the type and the current cursor. mListener passes the users and
 * the next cursor to setUserList, closes the screen on failure status 249, and calls
 * loadDataComplete in its finish callback.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.message.GetLikeListMessage;
import com.torlaria.teldalio.model.result.GetLikeListResult;

/**
 * 点赞者列表
 */
public class LikeListActivity extends BaseUserListActivity{

    public static final String INTENT_EXCERPT_ID = "IntentExcerptId";
    public static final String INTENT_GRAPHIC_ID = "IntentGraphicId";
    public static final String INTENT_TYPE = "IntentType";// 1为摘录,2为图文

    public static final int TYPE_EXCERPT = 1;
    public static final int TYPE_GRAPHIC = 2;

    private int mType;
    private String mExcerptId;
    private String mGraphicId;

    protected MessageRequest.Listener<GetLikeListResult> mListener = new RequestErrorAlertListener<GetLikeListResult>(){
        @Override
        public void success(GetLikeListResult result) {
            super.success(result);
            setUserList(result.getUserList(), result.getPagecursor());
        }

        @Override
        public void failure(FailureResult result) {
            super.failure(result);
            // Status 249 closes the screen after the base listener has handled the failure; any
            // other failure code leaves it open.
            if(result.getStatusCode() == 249){
                LikeListActivity.this.finish();
            }
        }

        @Override
        public void finish() {
            loadDataComplete();
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        // A missing type defaults to TYPE_EXCERPT, so an excerpt caller only needs to supply the
        // excerpt id.
        mType = getIntent().getIntExtra(INTENT_TYPE, TYPE_EXCERPT);
        mExcerptId = getIntent().getStringExtra(INTENT_EXCERPT_ID);
        mGraphicId = getIntent().getStringExtra(INTENT_GRAPHIC_ID);
        setTitleText(getResources().getString(R.string.activity_like_list_title));
    }

    @Override
    protected void loadData() {
        // Example: type 2 uses mGraphicId with makeGraphic; any value other than TYPE_EXCERPT,
        // such as 3, also takes the graphic branch.
        sendAutoCancelRequest(mType == TYPE_EXCERPT
                ? GetLikeListMessage.makeExcerpt(mExcerptId, mCursor) : GetLikeListMessage.makeGraphic(mGraphicId, mCursor), mListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected String statisticPageName() {
        return "LikeList";
    }
}
