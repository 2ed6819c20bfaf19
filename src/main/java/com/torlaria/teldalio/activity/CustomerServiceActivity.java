/*
 * Customer-service chat screen built on the generic chat screen; it hides the more button and the
 * audio-input switch and lets the user upload a zipped log folder. The upload is a chain of three
 * steps. uploadLogFile zips the folder and asks for an upload token, mGetUploadTokenListener then
 * starts the file upload with that token and key, and mUploadFileReqListener deletes the zip and,
 * on success, sends a chat message. mZipFilePath carries the zip's location from the first step to
 * the other two. resendChat resends a message only when its stored copy is marked as failed.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.toolbox.UploadFileToQiNiuRequest;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.model.Chat;
import com.torlaria.teldalio.model.message.UploadFileTokenMessage;
import com.torlaria.teldalio.model.result.UploadTokenResult;
import com.torlaria.teldalio.util.FileUtils;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.ZipUtil;

import java.io.File;
import java.util.Map;

/**
 * 客服会话页
 */
public class CustomerServiceActivity extends ChatActivity {

	public static final String TAG = CustomerServiceActivity.class.getSimpleName();

	@Bind(R.id.chat_btn_send_book)
	protected View mSendBookBtn;
	@Bind(R.id.chat_btn_send_search_excerpt)
	protected View mSendExcerptBtn;
	@Bind(R.id.chat_btn_send_my_excerpt)
	protected View mSendMyExcerptBtn;

	@Bind(R.id.chat_btn_more)
	protected View mMoreBtn;
	@Bind(R.id.chat_input_switch)
	protected View mSendAudioBtn;

	/**
	 * Written by uploadLogFile and read by both listeners; it is the only link between the zip
	 * step and the upload and cleanup steps.
	 */
	private String mZipFilePath; // 压缩后的文件路径

	@Override
	protected void initContentView(){
		super.initContentView();
		// GONE takes the more button out of the layout, while INVISIBLE keeps the audio switch's
		// space so the input row keeps its width.
		mMoreBtn.setVisibility(View.GONE);
		mSendAudioBtn.setVisibility(View.INVISIBLE);
	}

	@OnClick(R.id.chat_btn_send_file)
	public void onSendLogClick(){
		uploadLogFile();
	}

	/**
	 * 上传压缩后的日志文件
	 */
	private void uploadLogFile(){
		File baseDir = getExternalCacheDir();
		// If there is no external cache dir, the upload silently does nothing.
		if(baseDir == null) return;
		// The log folder sits beside the cache dir: a cache dir of /sdcard/Android/data/pkg/cache
		// gives the folder /sdcard/Android/data/pkg/mylog.
		File file = new File(baseDir.getParent()+ "/mylog/");

		// For that folder the zip is /sdcard/Android/data/pkg/mylog.zip, placed beside the folder
		// rather than inside the folder being zipped.
		mZipFilePath = file.getParent() + File.separator + file.getName() + ".zip";
		try {
			ZipUtil.ZipFolder(file.getAbsolutePath(), mZipFilePath);
			// The token is requested only after zipping returns; any exception from zipping skips
			// the request and shows the zip-error toast instead.
			sendAutoCancelRequest(new UploadFileTokenMessage(UploadFileTokenMessage.UPLOAD_LOG), mGetUploadTokenListener);
		}  catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(getString(R.string.zip_log_error));
		}
	}

	private MessageRequest.Listener<UploadTokenResult> mGetUploadTokenListener = new RequestErrorAlertListener<UploadTokenResult>(){

		@Override
		public void success(UploadTokenResult result){
			super.success(result);
			// The path is read when the token arrives, so the upload sends whatever mZipFilePath
			// holds at that moment.
			Volley.uploadFileToQiNiuRequest(new UploadFileToQiNiuRequest(result.getToken(), result.getFileKey(), mZipFilePath, mUploadFileReqListener));
		}

		@Override
		public void error(VolleyError error){
			super.error(error);
			ToastUtil.show(getString(R.string.upload_log_failure));
		}

		@Override
		public void failure(FailureResult failureResult){
			super.failure(failureResult);
			ToastUtil.show(getString(R.string.upload_log_failure));
		}
	};

	private UploadFileRequest.Listener mUploadFileReqListener = new UploadFileRequest.Listener(){

		@Override
		public void progress(double progress){

		}

		@Override
		public void start(){

		}

		@Override
		public void success(Map<String, Object> response){
			// The zip is deleted on both upload success and upload error.
			FileUtils.deleteFiles(mZipFilePath);
			// IM 发送消息
			sendTextMessage(getString(R.string.upload_log_success));
			ToastUtil.show(getString(R.string.upload_log_success));
		}

		@Override
		public void error(int code, String message){
			Logger.w(TAG, getString(R.string.upload_log_failure) + message + " code " + code);
			FileUtils.deleteFiles(mZipFilePath);
			ToastUtil.show(getString(R.string.upload_log_failure));
		}
	};

	@Override
	public void resendChat(final Chat chat){
		// Looks up the stored copy by primary key instead of trusting the passed object's status.
		DbHelper.findChat(chat.getPrimaryKey(), new DbHelper.Callback<Chat>() {
			@Override
			public void result(Chat foundChat) {
				// 2: 发送失败, 1: 发送中
				if(foundChat != null && foundChat.getSendStatus() == Chat.SEND_STATUS_FAILURE){
					// The status is set to sending and stored before the resend, so a later tap
					// finds it no longer failed once the update has been stored.
					chat.setSendStatus(Chat.SEND_STATUS_SENDING);
					// The create time is reset to now before the list is realigned.
					chat.setCreateTime(System.currentTimeMillis());
					DbHelper.updateChat(chat);
					realignChatList();
					resendIMMessage(chat);
				}

			}
		});

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected int conversationType() {
		return Chat.TYPE_CHAT;
	}


	@Override
	protected boolean isCustomerService() {
		// Lets the shared chat code tell this screen apart from ordinary chats.
		return true;
	}

	@Override
	protected String statisticPageName() {
		return "CustomerService";
	}


}
