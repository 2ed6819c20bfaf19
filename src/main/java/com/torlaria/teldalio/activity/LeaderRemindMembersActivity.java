/*
 * Lists the members to remind for one activity tip, using the paging in BaseUserListActivity.
 * initContentView reads the tip id from the intent and sets the title. Each loadData call sends a
 * request with that id and the current cursor. mListener passes the returned users and the next
 * cursor to setUserList and calls loadDataComplete in its finish callback.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.message.GetRemindMembersMessage;
import com.torlaria.teldalio.model.result.GetRemindMembersResult;

/**
 * 提醒团成员列表
 */
public class LeaderRemindMembersActivity extends BaseUserListActivity{

    /**
     * Intent extra key for the tip id; if the extra is absent, mActivityTipId is null and requests
     * carry null.
     */
    public static final String INTENT_ACTIVITY_TIP_ID = "IntentActivityTipId";

    private String mActivityTipId;

    protected MessageRequest.Listener<GetRemindMembersResult> mListener = new RequestErrorAlertListener<GetRemindMembersResult>(){
        @Override
        public void success(GetRemindMembersResult result) {
            super.success(result);
            setUserList(result.getUserList(), result.getPagecursor());
        }

        @Override
        public void finish() {
            loadDataComplete();
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        mActivityTipId = getIntent().getStringExtra(INTENT_ACTIVITY_TIP_ID);
        setTitleText(getResources().getString(R.string.activity_remind_members_title));
    }

    @Override
    protected void loadData() {
        sendAutoCancelRequest(new GetRemindMembersMessage(mActivityTipId, mCursor), mListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected String statisticPageName() {
        return "RemindMembersList";
    }
}
