/*
 * Lists the members of one read event on top of BaseUserListActivity's paging. initContentView
 * reads the event id, which must happen before loadData sends the request with that id and the
 * base class's current cursor. A page with users is passed with its next cursor to setUserList,
 * and finish reports completion through loadDataComplete.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.message.GetReadEventMessage;
import com.torlaria.teldalio.model.result.GetReadEventResult;
import com.torlaria.teldalio.util.Util;

import java.util.ArrayList;

public class ReadEventMembersActivity extends BaseUserListActivity {

    public static final String INTENT_READ_ACTIVITY_ID = "IntentReadActivityId";

    private String mReadActivityId;

    @Override
    protected void initContentView() {
        super.initContentView();

        mReadActivityId = getIntent().getStringExtra(INTENT_READ_ACTIVITY_ID);

        setTitleText(getResources().getString(R.string.activity_read_members_title));
    }

    @Override
    protected void loadData() {
        // mCursor is held by the base class; each successful page supplies the next value through
        // setUserList.
        sendAutoCancelRequest(new GetReadEventMessage(mReadActivityId, mCursor), mListener);
    }

    protected MessageRequest.Listener<GetReadEventResult> mListener = new RequestErrorAlertListener<GetReadEventResult>(){
        @Override
        public void success(GetReadEventResult result) {
            super.success(result);
            // An empty or missing user list leaves both the list and the cursor unchanged.
            if( Util.noEmpty(result.getUserList()) ){
                // The users are copied into a raw ArrayList, the form setUserList is given here.
                ArrayList userList = new ArrayList<>(result.getUserList());
                setUserList(userList, result.getPagecursor());
            }
        }

        @Override
        public void finish() {
            loadDataComplete();
        }
    };

    @Override
    public void onClick(View view) {
        // Adds nothing, so clicks are handled entirely by the base class.
        super.onClick(view);
    }

    @Override
    protected String statisticPageName() {
        return "ReadMembersList";
    }
}
