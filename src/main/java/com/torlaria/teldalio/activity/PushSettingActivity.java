/*
 * Shows four push-notification toggles, seeded in onCreate from the PushSwitch that Util returns,
 * and sends a SetPushMessage whenever one is flipped. The shared mPushSwitch changes only in a
 * request's success callback, where the matching field is set and the whole object is written back
 * through Util.setPushStatusSwitch. The back button and finish close the screen with a slide-out
 * animation.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.PushSwitch;
import com.torlaria.teldalio.model.message.SetPushMessage;
import com.torlaria.teldalio.util.Util;
import com.zcw.togglebutton.ToggleButton;

public class PushSettingActivity extends BaseSwipeBackActivity {

	/**
	 * Protected rather than private so the generated binder in this package can assign them.
	 */
	@Bind(R.id.activity_push_setting_btn_notify_push_toggle) protected ToggleButton mBtnNotifyPushToggle;
	@Bind(R.id.activity_push_setting_btn_comment_push_toggle) protected ToggleButton mBtnCommentPushToggle;
	@Bind(R.id.activity_push_setting_btn_chat_push_toggle) protected ToggleButton mBtnChatPushToggle;
	@Bind(R.id.activity_push_setting_btn_assistant_push_toggle) protected ToggleButton mBtnAssistantPushToggle;
	
	/**
	 * Working copy of the stored switch states; each successful request edits one field and saves
	 * the whole object again.
	 */
	private PushSwitch mPushSwitch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_setting);
		mPushSwitch = Util.getPushStatusSwitch();
		
		// A switch value of 0 means the push type is enabled
		if(mPushSwitch.getNotifySwitch() == PushSwitch.ON) mBtnNotifyPushToggle.setToggleOn();
		else mBtnNotifyPushToggle.setToggleOff();
		// The listener is attached only after the initial state is set, so seeding the view never
		// reaches this listener or sends a request.
		mBtnNotifyPushToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// The boolean becomes a SetPushMessage status code. These codes are distinct from
				// PushSwitch values and are converted back in the success callback.
				sendPushChangeMessage(on ? SetPushMessage.ON : SetPushMessage.OFF,  SetPushMessage.NOFITY);
			}
		});
		
		
		if(mPushSwitch.getCommentSwitch() == PushSwitch.ON) mBtnCommentPushToggle.setToggleOn();
		else mBtnCommentPushToggle.setToggleOff();
		mBtnCommentPushToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				sendPushChangeMessage(on ? SetPushMessage.ON : SetPushMessage.OFF,  SetPushMessage.COMMENT);
			}
		});
		
		if(mPushSwitch.getChatSwitch() == PushSwitch.ON) mBtnChatPushToggle.setToggleOn();
		else mBtnChatPushToggle.setToggleOff();		
		mBtnChatPushToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				sendPushChangeMessage(on ? SetPushMessage.ON : SetPushMessage.OFF,  SetPushMessage.CHAT);
			}
		});
		
		
		// The assistant toggle reads and writes the clipboard field of PushSwitch.
		if(mPushSwitch.getClipboardSwitch() == PushSwitch.ON) mBtnAssistantPushToggle.setToggleOn();
		else mBtnAssistantPushToggle.setToggleOff();
		mBtnAssistantPushToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				sendPushChangeMessage(on ? SetPushMessage.ON : SetPushMessage.OFF,  SetPushMessage.ASSISTANT);
			}
		});
		
	}
	
	/**
	 * Both parameters are final because the anonymous listener captures them. status is
	 * SetPushMessage.ON or OFF, and type is one of the four type constants.
	 */
	private void sendPushChangeMessage(final int status, final int type){
		// Falls back to an empty string when no push id is cached, and the request is still sent
		// with it.
		String pushId = CacheBean.getInstance().getString(this, Util.getPushId(), "");
		this.sendRequest(new SetPushMessage(pushId, Util.getDevicePlatform(), status, type), new RequestErrorAlertListener<ProcessResult>(){
			@Override
			public void success(ProcessResult result) {
				Logger.i("sendPushChangeMessage", "success", new Object[0]);
				// For example, turning chat on gives status SetPushMessage.ON and type CHAT, so
				// setChatSwitch(PushSwitch.ON) runs. Any other type changes nothing but still
				// saves.
				if(type == SetPushMessage.NOFITY)
					mPushSwitch.setNotifySwitch(status == SetPushMessage.ON ? PushSwitch.ON : PushSwitch.OFF);
				else if(type == SetPushMessage.COMMENT)
					mPushSwitch.setCommentSwitch(status == SetPushMessage.ON ? PushSwitch.ON : PushSwitch.OFF);
				else if(type == SetPushMessage.CHAT)
					mPushSwitch.setChatSwitch(status == SetPushMessage.ON ? PushSwitch.ON : PushSwitch.OFF);
				else if(type == SetPushMessage.ASSISTANT)
					mPushSwitch.setClipboardSwitch(status == SetPushMessage.ON ? PushSwitch.ON : PushSwitch.OFF);
				// Saving the whole object keeps states from earlier successful changes as well.
				Util.setPushStatusSwitch(mPushSwitch);
			}
			
		});
	}

	@Override
	protected String statisticPageName() {
		return "PushSetting";
	}

	@Override
	public void finish() {
		super.finish();
		// Must follow super.finish. The 0 gives the revealed activity no enter animation, while
		// this screen slides out to the right.
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	@OnClick(R.id.activity_push_setting_btn_back)
	public void onClick(View v) {
		if (v.getId() == R.id.activity_push_setting_btn_back)
			this.finish();
	}
}
