/*
 * Sends a graphic excerpt to a community: it uploads the excerpt's images first, then submits the
 * excerpt with the uploaded image list, and reports start, success and failure on the bus. put
 * passes each send to a single-thread executor. There, an UpLoadMessage posts a start event, marks
 * the primary key as sending, and for each image requests an upload token, uploads the file with
 * it, and collects the returned key as a ThumbnailImage. When the count of pending images reaches
 * zero, or at once if there are none, the images go into the message as JSON and the create
 * request is queued. A non-zero state code, a request error or a failure sets status -100, saves,
 * and posts a failure event.
 */
package com.torlaria.teldalio.manager;

import android.content.Context;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.toolbox.UploadFileToQiNiuRequest;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusQuitCommunityEvent;
import com.torlaria.teldalio.bus.event.BusSendGraphicEvent;
import com.torlaria.teldalio.model.GraphicExcerpt;
import com.torlaria.teldalio.model.ThumbnailImage;
import com.torlaria.teldalio.model.message.CreateGraphicExcerptMessage;
import com.torlaria.teldalio.model.message.UploadImageTokenMessage;
import com.torlaria.teldalio.model.result.GraphicExcerptResult;
import com.torlaria.teldalio.model.result.UploadTokenResult;
import com.torlaria.teldalio.util.ImageUtil;
import com.torlaria.teldalio.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 读书会发送笔记
 */
public class SendGraphicExcerptManager {

	public static final String TAG = "SendGraphicExcerptManager";

	/**
	 * Volatile, so the double-checked creation in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile SendGraphicExcerptManager sManager;

	public static final String URL_FIRST = "file://";
	/**
	 * Primary key to a marker string. isSending only tests whether a value is present.
	 */
	private SparseArray<String> mSendingMap;

	private Context mApplicationContext;

	public static final String UPLOAD_SUCCESS = "ok";

	/**
	 * 500 * 1024 = 512000 bytes, the size above which an image is scaled before upload.
	 */
	public static final int MAX_IMAGE_SIZE = 500 * 1024;

	/**
	 * One thread, so each UpLoadMessage starts its uploads in put order, though the network
	 * callbacks complete later.
	 */
	private ExecutorService mExecutor;


	private SendGraphicExcerptManager(){
		mSendingMap = new SparseArray<String>();

		mApplicationContext = MyAppContext.get();
		mExecutor = Executors.newSingleThreadExecutor();
	}

	public static SendGraphicExcerptManager getInstance() {
		if (sManager == null) {
			synchronized (SendGraphicExcerptManager.class) {
				if (sManager == null) {
					sManager = new SendGraphicExcerptManager();
				}
			}
		}
		return sManager;
	}

	public boolean isSending(int primaryKey) {
		return mSendingMap.get(primaryKey) != null;
	}

	public void put(final GraphicExcerpt graphicExcerpt,final CreateGraphicExcerptMessage message) {


		mExecutor.execute(new Runnable() {
			@Override
			public void run() {

				new UpLoadMessage(graphicExcerpt,message).upload();
			}
		});
	}


	class UpLoadMessage{
		GraphicExcerpt graphicExcerpt;

		CreateGraphicExcerptMessage message;

		/**
		 * The number of image uploads not yet confirmed. The excerpt is submitted when it reaches
		 * zero.
		 */
		private int pictureNum;

		/**
		 * Makes only the first image failure clear the key and save the failure, so later failing
		 * images of the same excerpt do not repeat it.
		 */
		private boolean failImageState = false;

		List<ThumbnailImage> thumbnailImageList;

		public UpLoadMessage(GraphicExcerpt graphicExcerpt, CreateGraphicExcerptMessage message){
			this.graphicExcerpt = graphicExcerpt;
			this.message = message;
		}


		private void failImageExcerpt() {
			if (!failImageState) {
				SendGraphicExcerptManager.this.mSendingMap.remove(graphicExcerpt.getPrimaryKey());
				saveFailureExcerpt();
			}
			failImageState = true;
		}
		public void upload() {
			MyAppContext.HANDLER.post(new Runnable() {
				@Override
				public void run() {
					postSendGraphicExcerptStartEvent(graphicExcerpt);
				}
			});
			SendGraphicExcerptManager.this.mSendingMap.put(graphicExcerpt.getPrimaryKey(), UPLOAD_SUCCESS);
			if(Util.noEmpty(graphicExcerpt.getImgList())) {
				pictureNum = graphicExcerpt.getImgList().size();
				thumbnailImageList = new ArrayList<ThumbnailImage>();
				for (ThumbnailImage thumbnailImage : graphicExcerpt.getImgList()) {
					String uploadPath = getUploadImagePath(thumbnailImage);
					// The local originUrl is rewritten to the path actually uploaded, which may be
					// a scaled copy.
					thumbnailImage.setOriginUrl(URL_FIRST + uploadPath);

					// Each image gets its own token request. Uploads may complete in any order, so
					// thumbnailImageList follows completion order, not imgList order.
					Volley.add(RequestFactory.create(new UploadImageTokenMessage(),new UploadPictureListener(uploadPath)));
				}
			}else{
				commitCommunityData();
			}
		}
		private String getUploadImagePath(ThumbnailImage thumbnailImage) {
			String resultPath = thumbnailImage.getOriginUrl().replaceFirst(URL_FIRST, "");
			try {
				//大于500K，裁剪
				File file = new File(resultPath);
				// Files over 512000 bytes are scaled unless they already sit under the cache image
				// directory.
				if (file.length() > MAX_IMAGE_SIZE && !file.getPath().contains(ImageUtil.getCacheImageDir().getPath())) {
					return ImageUtil.scaleImage(resultPath, MAX_IMAGE_SIZE);
				} else {
					return resultPath;
				}
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			}
			// Reached only when scaling throws FileNotFoundException; the path is then the empty
			// string.
			return "";
		}
		private void commitCommunityData() {
			// imgJson is set only if at least one image was uploaded. With no images the message
			// is sent as given.
			if (thumbnailImageList != null && thumbnailImageList.size() != 0) {
				String imgJson = JSONArray.toJSONString(thumbnailImageList);
				message.setImgJson(imgJson);
			}
			Volley.add(RequestFactory.create(message, mGraphicExcerptListener));

		}
		private void postSuccessGraphicEvent(GraphicExcerpt graphicExcerpt) {
			Bus.getInstance().post(new BusSendGraphicEvent(graphicExcerpt, BusSendGraphicEvent.STATUS_SUCCESS));
		}
		private void postFailureGraphicEvent(GraphicExcerpt graphicExcerpt) {
			Bus.getInstance().post(new BusSendGraphicEvent(graphicExcerpt, BusSendGraphicEvent.STATUS_FAILURE));
		}
		private void saveFailureExcerpt() {
			graphicExcerpt.setStatus(-100);
			DbHelper.updateGraphicExcerpt(graphicExcerpt);
			postFailureGraphicEvent(graphicExcerpt);

		}

		/**
		 * One instance per image, holding the local path to upload once its token arrives. Every
		 * image shares mUploadImgReqListener.
		 */
		class UploadPictureListener extends RequestErrorAlertListener<UploadTokenResult> {
			private String imgUrl;

			public UploadPictureListener(String url) {
				this.imgUrl = url;
			}

			@Override
			public void success(UploadTokenResult result) {
				super.success(result);

				Volley.uploadFileToQiNiuRequest(new UploadFileToQiNiuRequest(
						result.getToken(), result.getFileKey(), imgUrl,
						mUploadImgReqListener));
			}
			@Override
			public void error(VolleyError e) {
				super.error(e);
				failImageExcerpt();
			}

			@Override
			public void failure(FailureResult result) {
				super.failure(result);
				failImageExcerpt();
			}
		}

		private UploadFileRequest.Listener mUploadImgReqListener = new UploadFileRequest.Listener() {

			@Override
			public void progress(double percent) {
			}

			@Override
			public void success(Map<String, Object> response) {
				ThumbnailImage thumbnailImage = new ThumbnailImage();
				// The stored URL is the sync urlPrefix followed by the returned "key", for example
				// prefix "P" and key "k1" give "Pk1".
				thumbnailImage.setOriginUrl(Util.getSyncParameter().getUrlPrefix() + response.get("key").toString());
				thumbnailImage.setPostfix("");
				thumbnailImage.setParam("1");
				thumbnailImageList.add(thumbnailImage);
				// With 3 images the count goes 3, 2, 1, 0, so the excerpt is submitted on the
				// third successful upload.
				pictureNum --;

				if (pictureNum == 0){
					commitCommunityData();
				}
			}

			@Override
			public void start() {
			}

			@Override
			public void error(int code, String msg) {
				Logger.w(TAG, "UploadFileRequest " + msg + " code " + code);

				failImageExcerpt();
			}
		};

		private MessageRequest.Listener<GraphicExcerptResult> mGraphicExcerptListener = new RequestErrorAlertListener<GraphicExcerptResult>() {

			@Override
			public void success(GraphicExcerptResult result) {
				super.success(result);
				graphicExcerpt.setId(result.getId());
				try {
					graphicExcerpt.setCreateTime(result.getCreateTime());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A stateCode of 0 means the excerpt was accepted. Any other code goes to
				// setFailCode, which logs it and saves a failure.
				int failCode = result.getStateCode();
				if (failCode != 0) {
					setFailCode(failCode);
				} else {
					graphicExcerpt.setStatus(100);
					DbHelper.updateGraphicExcerpt(graphicExcerpt);
					postSuccessGraphicEvent(graphicExcerpt);

				}
			}

			private void setFailCode(int code) {
				// Codes 1 to 4 are logged. Only code 3 also posts a BusQuitCommunityEvent with the
				// excerpt's communityId. Every code, listed or not, ends in saveFailureExcerpt.
				switch (code) {
					case 1:
						Logger.e(TAG, "书摘长度过长");
						break;
					case 2:
						Logger.e(TAG, "不能全为空");
						break;
					case 3:
						Logger.e(TAG, "萝卜坑不存在");
						sendCommunityNotExistBoardCast();
						break;
					case 4:
						Logger.e(TAG, "非萝卜坑成员");
						break;
				}

				saveFailureExcerpt();
			}

			@Override
			public void error(VolleyError e) {
				super.error(e);
				saveFailureExcerpt();
			}

			@Override
			public void failure(FailureResult result) {
				super.failure(result);
				saveFailureExcerpt();
			}

			// The key is cleared here once the create request ends. Image failures clear it
			// earlier, in failImageExcerpt.
			@Override
			public void finish() {
				super.finish();
				SendGraphicExcerptManager.this.mSendingMap.remove(graphicExcerpt.getPrimaryKey());
			}
		};

		private void postSendGraphicExcerptStartEvent(GraphicExcerpt graphicExcerpt) {
			Bus.getInstance().post(new BusSendGraphicEvent(graphicExcerpt, BusSendGraphicEvent.STATUS_START));
		}

		private void sendCommunityNotExistBoardCast() {
			Bus.getInstance().post(new BusQuitCommunityEvent(graphicExcerpt.getCommunityId()));
		}
	}

}
