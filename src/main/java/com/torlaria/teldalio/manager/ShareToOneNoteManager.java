/*
 * Uploads a user's book excerpts to OneNote as HTML pages. The OneDrive SDK signs the user in and
 * supplies a bearer token, and plain OkHttp calls then use that token against the OneNote REST
 * API. shareToOneNote starts a chain on a background executor: it finds or creates a notebook and
 * then a section with one fixed name, keeps their ids in fields, and posts pages into that
 * section. Each step calls the next one synchronously on the same worker thread, and every HTTP
 * error or JSON error ends the chain in shareFailure, which reports on the main thread. Excerpts
 * go out in pages of 300: batchSend picks the slice for currentCount and sets pageCount, and
 * shareSuccesss moves to the next page until all pages are sent.
 */
package com.torlaria.teldalio.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.DefaultCallback;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.card.CardTool;
import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.DefaultClientConfig;
import com.onedrive.sdk.core.IClientConfig;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.OneDriveClient;
import com.onedrive.sdk.logger.LoggerLevel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareToOneNoteManager extends BaseShareNoteManager{

	/**
	 * Lazily created by the synchronized getInstance, so every share uses this one object and its
	 * token, ids and page counters.
	 */
	private static ShareToOneNoteManager sManager;

	/**
	 * Held in an AtomicReference because the SDK login callback sets it and the logout callback
	 * clears it, while other threads read it; null means no signed-in client.
	 */
	private final AtomicReference<IOneDriveClient> mClient = new AtomicReference<>();

	/**
	 * Notebook-scoped base URL; checkSection and createSection append the notebook id and
	 * "/sections".
	 */
	public static final String SECTIONS_URL = "https://www.onenote.com/api/v1.0/me/notes/notebooks/";
	/**
	 * createPages appends the section id and "/pages" to post a new page.
	 */
	private static final String PAGES_ENDPOINT = "https://www.onenote.com/api/v1.0/me/notes/sections/";

	/**
	 * A styled div is opened as DIV_PREFIX_START + style + DIV_PREFIX_END and closed with
	 * DIV_SUFFIX; every opened div needs its matching suffix or the page nesting shifts.
	 */
	private static final String DIV_PREFIX_START = "<div style=\"";
	private static final String DIV_PREFIX_END = "\">";
	private static final String DIV_SUFFIX = "</div>";

	/**
	 * Images are written as IMG_PREFIX + url + IMG_STYLE + style + IMG_SUFFIX, which gives <img
	 * src="url" style="..."/>.
	 */
	private static final String IMG_PREFIX = "<img src=\"";
	private static final String IMG_SUFFIX = "\"/>";
	private static final String IMG_STYLE = "\" style=\"";

	private static final String P_PREFIX_START = "<p style=\"";
	private static final String P_PREFIX_END = "\">";
	private static final String P_SUFFIX = "</p>";
	private static final String P_PREFIX = "<p>";

	/**
	 * Serves as the name of both the notebook and the section; lookups compare names with exact
	 * equals.
	 */
	private static final String TELDALIO_SECTION = "萝卜书摘";
	/**
	 * Read from the account info once, on successful sign-in, and sent as the Bearer header on
	 * every request in the chain.
	 */
	private String mAccessToken;
	/**
	 * Filled by the check or create steps; createSection reads mNotesId, and createPages reads
	 * mSectionId.
	 */
	private String mNotesId = null;
	private String mSectionId = null;

	/**
	 * The note being uploaded. shareToOneNote sets it, and createPages and addExcerptList read it
	 * on the worker thread.
	 */
	private NoteInfo mNoteInfo;

	/**
	 * These images are referenced by URL inside the page HTML; only the HTML text is posted.
	 */
	private static final String EXCERPT_DIVIDE_IMG = "http://cdn.example/-1/fengexian.png";
	private static final String EXCERPT_DIVIDE_IMG_SPACE = "http://cdn.example/-1/blank.png";
	private static final String USER_AVATAR_LINE_IMG = "http://cdn.example/-1/redline.png";
	private static final String DEFAULT_BOOK_COVER = "http://cdn.example/-1/defaultcover.png";
	private static final String EXCERPT_CONTENT_PREFIX = "<span style=\"white-space: pre;font-size: 20px;font-weight: bold;" +
			"font-family: Helvetica, 'Helvetica Neue', Arial, sans-serif;\">“</span><br/>";
	private static final String EXCERPT_CONTENT_SUFFIX = "<br/><span style=\"white-space: pre;float: right;font-size: 20px;" +
			"font-weight: bold;" +
			"font-family: Helvetica, 'Helvetica Neue', Arial, sans-serif;\">”</span><br/>";

	//图书卡片样式
	private static final String STYLE_BOOK_AUTHOR = "font-size: 12px;" + "line-height: 13px;"+ "text-align:left;";
	private static final String STYLE_BOOK_NAME = "margin-bottom: 1px;" + "font-size: 16px;" + "line-height: 13px;"+ "text-align:left;";
	private static final String STYLE_BOOK_PAGE = "margin-top: 4px;" + "color: #EE9239;" + "font-size: 8px;" + "line-height: 13px;";
	private static final String STYLE_BOOK_SUMMARY = "font-size: 11px;" + "line-height: 13px;" + "letter-spacing: 1px;"
			+ "text-align: center;" 	 +"display: -webkit-box;" +"-webkit-box-orient: vertical;"
			+ "-webkit-line-clamp: 3;" +"overflow: hidden;";
	private static final String STYLE_CATALOG = "font-size: 12px;" + "line-height: 20px;" + "text-align: center;"  + "color: #909090;";
	private static final String STYLE_COVER = "text-align:center;" + "height: 20%;" + "width:140px;";
	//书摘样式



	private static final String STYLE_EXCERPT_CONTAINER = "margin-top: 13px;margin-bottom:10px;";
	private static final String STYLE_EXCERPT_CONTAINER_CONTENT = "color: #565455;font-size: 18px;line-height: 24px;letter-spacing: 1px;"
			+"margin: 0;" + "text-align: left;";
	private static final String STYLE_EXCERPT_CONTAINER_THOUGHT = "color: #565455;font-size: 18px;line-height: 24px;" +
			"letter-spacing: 1px;" + "text-align: left;";
	private static final String STYLE_EXCERPT_COVER_DIVIDE_SPACE =  "height:7px;width:1px;";
	private static final String STYLE_EXCERPT_DIVIDE = "height:1px;width:624px;top:50px;position: absolute";
	private static final String STYLE_EXCERPT_DIVIDE_SPACE =  "height:20px;width:624px;";
	/**
	 * The group and head blocks all use left 50px and width 624px and differ only in top: head
	 * 140, origin group 300, read group 380, excerpt group 500. The absolute positions depend on
	 * the body attribute data-absolute-enabled set in createPages.
	 */
	private static final String STYLE_EXCERPT_GROUP = "position:absolute;left:50px;top:500px;width:624px;display:block";
	private static final String STYLE_EXCERPT_ORIGINAL_TITLE = "font-size: 13px;line-height: 20px;";
	private static final String STYLE_EXCERPT_ORIGIN_TITLE = "font-size: 24px;color: #222222;margin-top:25px;margin-bottom:5px;";
	private static final String STYLE_EXCERPT_THOUGHT_TITLE = "font-size: 24px;" + "color: #222222;";


	private static final String STYLE_EXCERPT_TIME = "color: #909090;font-size: 9px;line-height: 10px;" +
			"margin-top:0px;margin-bottom:5px;";
	private static final String STYLE_EXCERPT_USER_AVATAR = "display: table;float: left;" + "width: 27px;" + "height: 27px;" +
			"margin-right: 6px;";
	private static final String STYLE_EXCERPT_USER_IMAGE_AVATAR = "height:65px;width:65px;";
	private static final String STYLE_EXCERPT_USER_INFO = "margin-top:10px;margin-bottom:10px;";
	private static final String STYLE_EXCERPT_USER_NAME = "color: #000;font-size: 20px;line-height: 10px;margin-top:5px;margin-bottom:5px;";
	private static final String STYLE_HEAD = "position:absolute;left:50px;top:140px;width:624px;padding:26px 1px;height:67px";
	private static final String STYLE_HORIZONTAL_SEPERATOR = "<div style=\"background-color: #8a2828;width: 13px;height: 1px;" +
			"margin: 0 auto;\"></div>";
	private static final String STYLE_ORIGIN_CONTAINER = "margin-top: 10px;" + "margin-bottom:25px;";
	private static final String STYLE_ORIGIN_GROUP = "position:absolute;left:50px;top:300px;width:624px;display:block";
	private static final String STYLE_READ_GROUP = "position:absolute;left:50px;top:380px;width:624px;display:block";

	private static final String STYLE_USER = "text-align: center;" + "height: 67px;" + "width:140px;" + "margin-top: 13px;";

	private static final String STYLE_USER_AVATAR = "margin-left:33px;text-align:center;margin:0 auto;height:90px;width:90px";
	private static final String STYLE_USER_AVATAR_LINE = "margin-left:33px;margin-top:5px;;margin-bottom:5px;height:2px;width:90px";
	private static final String STYLE_USER_NAME = "font-size: 12px;line-height: 1px;margin-top: 3.3px;text-align: center;color: #909090;";
	private static final String STYLE_USER_ORIGIN_AVATAR = "margin-left:33px;text-align:center;margin:0 auto;height:65px;width:65px";
	private static final String STYLE_USER_ORIGIN_AVATAR_LINE = "margin-left:33px;margin-top:5px;;margin-bottom:5px;height:2px;width:65px";
	private static final String STYLE_VERTICAL_SEPERATOR = "<div style=\"float: left;width: 1px;height: 40px;margin: 13px;" +
			"background-color: #DEDEDE;\"></div>";
	// 限制一页是300个美摘
	private static final int PAGESIZE = 300;
	/**
	 * One-based index of the page being uploaded. A fresh share and shareFailure set it to 1, and
	 * it becomes 0 after the final page succeeds.
	 */
	private int currentCount = 1;
	/**
	 * Recomputed by every batchSend call; shareSuccesss compares currentCount against it to decide
	 * whether another page follows.
	 */
	private int pageCount; // 总页数

	/**
	 * Synchronized so that two threads cannot each create an instance on first use.
	 */
	public static synchronized ShareToOneNoteManager getInstance() {
		if (sManager == null) {
			sManager = new ShareToOneNoteManager();
		}
		return sManager;
	}

	/**
	 * Initializes the base-class fields. The content filter pattern is compiled once here from the
	 * sync parameters, so later changes to those parameters do not reach this instance.
	 */
	private ShareToOneNoteManager() {
		mListeners = new ArrayList<>();
		mHandler = new Handler(Looper.getMainLooper());
		mEvernoteContentFilterPattern = Pattern.compile(Util.getSyncParameter().getEvernoteCharacter());
		mReplaceSpacePattern = Pattern.compile(" ");
		mReplaceLineBreakPattern = Pattern.compile("\n");
	}

	/**
	 * Throws instead of returning null when createOneDriveClient has not succeeded or signOut has
	 * cleared the client.
	 */
	public IOneDriveClient getOneDriveClient() {
		if (mClient.get() == null) {
			throw new UnsupportedOperationException("Unable to generate a new service object");
		}
		return mClient.get();
	}

	/**
	 * Signs in a user and generates a new service object
	 * @param serviceCreated The callback for the returned graph service
	 */
	public void createOneDriveClient(final ICallback<Void> serviceCreated) {
		// The top activity serves as the callback's context and as the host for the SDK login UI.
		Activity activity = Util.getCurrentTopActivity();
		final ICallback<IOneDriveClient> callback = new DefaultCallback<IOneDriveClient>(activity) {

			@Override
			public void success(IOneDriveClient oneDriveClient) {
				// The client is stored before serviceCreated is notified, so that callback can
				// already call getOneDriveClient.
				ShareToOneNoteManager.this.mClient.set(oneDriveClient);
				// This token is the only credential the OkHttp requests use; the SDK client itself
				// is not used for them.
				mAccessToken = oneDriveClient.getAuthenticator().getAccountInfo().getAccessToken();
				serviceCreated.success(null);
			}

			@Override
			public void failure(ClientException e) {
				serviceCreated.failure(e);
				// The toast shows the message of the exception's cause, not of the ClientException
				// itself.
				ToastUtil.show(e.getCause().getMessage());
			}
		};

		// Build the OneDriveClient
		new OneDriveClient
				.Builder()
				.fromConfig(createConfig())
				.loginAndBuildClient(activity, callback);
	}

	/**
	 * Builds the SDK config with an MSA authenticator that supplies the app id and the OneNote
	 * create and update scopes, plus offline access.
	 */
	private IClientConfig createConfig() {
		IClientConfig config = DefaultClientConfig
				.createWithAuthenticator(new MSAAuthenticator() {

					@Override
					public String getClientId() {
						// OneDrive app id;
						return "YOUR_ONEDRIVE_CLIENT_ID";
					}

					@Override
					public String[] getScopes() {
						return new String[] {
								"office.onenote_create",
								"office.onenote_update_by_app",
								"wl.offline_access"
						};
					}
				});

		// Debug level makes the SDK logger write detailed output.
		config.getLogger().setLoggingLevel(LoggerLevel.Debug);
		return config;
	}

	/**
	 * Logs a user out
	 */
	public void signOut() {
		if(mClient.get() == null) {
			// If the service is not created we need to return
			return;
		}
		mClient.get().getAuthenticator().logout(new ICallback<Void>() {
			@Override
			public void success(Void result) {
				// The client is cleared only on a successful logout; on failure it stays set and
				// the error is only logged.
				mClient.set(null);
			}

			@Override
			public void failure(ClientException ex) {
				Logger.e("signOut", ex.getMessage());
			}
		});
	}

	/**
	 * When currentCount is above 1 and the passed list has excerpts, the upload resumes at the
	 * current page with that list and skips the progress reset and reload. Otherwise it starts
	 * again from page 1, shows progress at 10 and loads the excerpts through loadExcerpt.
	 */
	@Override
	public void shareExcerpt(NoteInfo mNoteInfo, String mShareType) {
		if(currentCount > 1 && Util.noEmpty(mNoteInfo.excerptList)){
			shareToOneNote(mNoteInfo);
		}else{
			currentCount = 1;
			this.mShareType = mShareType;
			shareProgressStart();
			shareProgress(10);
			loadExcerpt(null,false,mNoteInfo,null);
		}
	}

	@Override
	protected void shareToOneNote(final NoteInfo noteInfo) {
		// Stored before the task is queued, so the worker thread and every later step read this
		// note.
		this.mNoteInfo = noteInfo;
		// Each request uses OkHttp's blocking execute, so the whole chain has to run off the main
		// thread.
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				checkNotes();
			}
		});
	}

	/**
	 * Returns only the body fragment; createPages wraps it in the html, head and body tags.
	 */
	private String createNoteContent(NoteInfo noteInfo){
		StringBuilder content = new StringBuilder();
		// MODE_USER_ORIGINAL uses the collection layout: the user header and then each excerpt
		// under its book name. Every other mode uses the book card and then the excerpt list.
		if(noteInfo.mode != NoteInfo.MODE_USER_ORIGINAL){
			addUserInfo(content, noteInfo);
			addExcerptList(content, noteInfo);
		}else{
			addOriginalInfo(content, noteInfo);
			addOriginalList(content, noteInfo);
		}
		return content.toString();
	}

	/**
	 * Writes the head block: an optional uploader header, the book cover, the book name, the
	 * author and, in some cases, a summary.
	 */
	private void addUserInfo(StringBuilder content, final NoteInfo noteInfo){
		content.append(DIV_PREFIX_START).append(STYLE_HEAD).append(DIV_PREFIX_END);

		// A present user name adds the avatar, name and red line and hides the summary further
		// down.
		boolean isUserName = !TextUtils.isEmpty(noteInfo.userName);
		if(isUserName){
			content.append(IMG_PREFIX).append(noteInfo.userIcon).append(IMG_STYLE).append(STYLE_USER_AVATAR).append(IMG_SUFFIX);
			content.append(DIV_PREFIX_START).append(STYLE_USER_NAME).append(DIV_PREFIX_END);
			content.append("作者：").append(escapeMarkup(noteInfo.userName)).append(DIV_SUFFIX);
			content.append(IMG_PREFIX).append(USER_AVATAR_LINE_IMG).append(IMG_STYLE).append(STYLE_USER_AVATAR_LINE)
					.append(IMG_SUFFIX);
			content.append(IMG_PREFIX).append(EXCERPT_DIVIDE_IMG_SPACE).append(IMG_STYLE)
					.append(STYLE_EXCERPT_COVER_DIVIDE_SPACE).append(IMG_SUFFIX);
		}

		// This writes back into the caller's NoteInfo, so the default cover stays in place for
		// later pages of the same share.
		if(TextUtils.isEmpty(noteInfo.bookCoverUrl)){
			noteInfo.bookCoverUrl = DEFAULT_BOOK_COVER;
		}

		content.append(DIV_PREFIX_START).append(STYLE_COVER).append(DIV_PREFIX_END);
		content.append("<img style=\"width:90px;\" src=\"").append(noteInfo.bookCoverUrl).append("\"/>").append(DIV_SUFFIX);  //封面

		content.append(DIV_PREFIX_START).append(STYLE_BOOK_NAME).append(DIV_PREFIX_END);
		content.append(escapeMarkup(CardTool.transformBookName(noteInfo.bookName).text))
				.append(DIV_SUFFIX);   //书名一行

		content.append(DIV_PREFIX_START).append(STYLE_BOOK_AUTHOR).append(DIV_PREFIX_END);
		content.append("作者：").append(escapeMarkup(noteInfo.bookAuthor)).append(DIV_SUFFIX);   //作者名

		// The summary appears only when the book has one and no user header was written.
		if(!TextUtils.isEmpty(noteInfo.bookSummary) && !isUserName ){
			content.append(P_PREFIX_START).append(STYLE_BOOK_SUMMARY).append(P_PREFIX_END);
			content.append("   ").append(escapeMarkup(noteInfo.bookSummary)).append(P_SUFFIX);   //图书简介
		}
		// Closes the head div opened at the start of this method.
		content.append(DIV_SUFFIX);
	}

	/**
	 * The list comes from the mNoteInfo field, not from the noteInfo parameter; createPages passes
	 * that same field, so both refer to the same note.
	 */
	private void addExcerptList(StringBuilder content, final NoteInfo noteInfo){
		// 模式3和5显示每条书摘的用户信息
		if(noteInfo.mode == NoteInfo.MODE_READ ||
				noteInfo.mode == NoteInfo.MODE_DISCOVER) {
			content.append(DIV_PREFIX_START).append(STYLE_READ_GROUP).append(DIV_PREFIX_END);
		}else{
			content.append(DIV_PREFIX_START).append(STYLE_EXCERPT_GROUP).append(DIV_PREFIX_END);
		}
		// Only the current page's slice is rendered, so each posted page holds at most PAGESIZE
		// excerpts.
		for(Excerpt excerpt : batchSend(mNoteInfo.excerptList)) {
			if (noteInfo.mode == NoteInfo.MODE_READ || noteInfo.mode == NoteInfo.MODE_DISCOVER) {
				content.append(DIV_PREFIX_START).append(STYLE_EXCERPT_USER_INFO).append(DIV_PREFIX_END);
				content.append(IMG_PREFIX).append(excerpt.getUserIcon()).append(IMG_STYLE)
						.append(STYLE_EXCERPT_USER_IMAGE_AVATAR).append(IMG_SUFFIX);
				content.append(DIV_PREFIX_START).append(STYLE_EXCERPT_USER_NAME).append(DIV_PREFIX_END);
				content.append(evernoteContentFilter(excerpt.getUserName())).append(DIV_SUFFIX);
				content.append(DIV_PREFIX_START).append(STYLE_EXCERPT_TIME).append(DIV_PREFIX_END);
				content.append(Util.getItemDate(excerpt.getCreateTime())).append(DIV_SUFFIX);
				content.append(DIV_SUFFIX);
			}else{
				// Without the per-excerpt user block, an empty absolutely positioned divide div
				// takes its place.
				content.append(DIV_PREFIX_START).append(STYLE_EXCERPT_DIVIDE).append(DIV_PREFIX_END);
				content.append(DIV_SUFFIX);
			}
			content.append(DIV_PREFIX_START).append(STYLE_EXCERPT_CONTAINER).append(DIV_PREFIX_END);
			content.append(DIV_PREFIX_START).append(STYLE_EXCERPT_CONTAINER_CONTENT).append(DIV_PREFIX_END);
			// The excerpt text is wrapped in Chinese curly quotes inside its own paragraph.
			content.append(P_PREFIX).append("“").append(convertExcerptText(excerpt.getContent()))
					.append("”").append(P_SUFFIX);
			content.append(DIV_SUFFIX);

			// The thought title comes from a string resource, and the block is added only when the
			// thought text is not empty.
			if (!TextUtils.isEmpty(excerpt.getPreception())) { // 美摘有悟
				content.append(DIV_PREFIX_START).append(STYLE_EXCERPT_THOUGHT_TITLE).append(DIV_PREFIX_END);
				content.append(MyAppContext.get().getString(R.string.view_book_card_thought_title));
				content.append(DIV_SUFFIX);

				content.append(DIV_PREFIX_START).append(STYLE_EXCERPT_CONTAINER_THOUGHT).append(DIV_PREFIX_END);
				content.append(P_PREFIX).append(convertExcerptText(excerpt.getPreception()))
						.append(P_SUFFIX);
				content.append(DIV_SUFFIX);
			}
			// -1 marks an excerpt with no page number, and the page line is then left out.
			if (excerpt.getBookPage() != -1) {
				content.append(DIV_PREFIX_START).append(STYLE_BOOK_PAGE).append(DIV_PREFIX_END);
				content.append("页码：").append(excerpt.getBookPage()).append(DIV_SUFFIX);
			}
			// A blank spacer, the divider line and another blank spacer separate one excerpt from
			// the next.
			content.append(IMG_PREFIX).append(EXCERPT_DIVIDE_IMG_SPACE).append(IMG_STYLE).append(STYLE_EXCERPT_DIVIDE_SPACE)
					.append(IMG_SUFFIX);
			content.append(IMG_PREFIX).append(EXCERPT_DIVIDE_IMG).append(IMG_STYLE).append(STYLE_EXCERPT_DIVIDE)
					.append(IMG_SUFFIX);
			content.append(IMG_PREFIX).append(EXCERPT_DIVIDE_IMG_SPACE).append(IMG_STYLE).append(STYLE_EXCERPT_DIVIDE_SPACE)
					.append(IMG_SUFFIX);
			// Closes the per-excerpt container opened at the top of the loop.
			content.append(DIV_SUFFIX);
		}
		content.append(DIV_SUFFIX);
	}

	/**
	 * Each excerpt shows its own book name, because this layout is used for mode
	 * MODE_USER_ORIGINAL, where the listed excerpts need not share one book.
	 */
	private void addOriginalList(StringBuilder content, final NoteInfo noteInfo){
		content.append(DIV_PREFIX_START).append(STYLE_ORIGIN_GROUP).append(DIV_PREFIX_END);
		for(Excerpt excerpt : batchSend(noteInfo.excerptList)) {

			content.append(DIV_PREFIX_START).append(STYLE_ORIGIN_CONTAINER).append(DIV_PREFIX_END);
			content.append(DIV_PREFIX_START).append(STYLE_EXCERPT_ORIGIN_TITLE).append(DIV_PREFIX_END);
			content.append(evernoteContentFilter(excerpt.getBookName())).append(DIV_SUFFIX);
			content.append(DIV_PREFIX_START).append(STYLE_EXCERPT_CONTAINER_CONTENT).append(DIV_PREFIX_END);

			// Unlike addExcerptList, the text here is not wrapped in quotes and no thought block
			// is added.
			content.append(P_PREFIX).append(convertExcerptText(excerpt.getContent())).append(P_SUFFIX);
			content.append(DIV_SUFFIX);
			if (excerpt.getBookPage() != -1) {
				content.append(DIV_PREFIX_START).append(STYLE_BOOK_PAGE).append(DIV_PREFIX_END);
				content.append("页码：").append(excerpt.getBookPage()).append(DIV_SUFFIX);
			}
			content.append(IMG_PREFIX).append(EXCERPT_DIVIDE_IMG).append(IMG_STYLE).append(STYLE_EXCERPT_DIVIDE)
					.append(IMG_SUFFIX);
			content.append(DIV_SUFFIX);
		}
		content.append(DIV_SUFFIX);
	}

	/**
	 * Header for the collection layout: avatar, escaped user name, red line and a fixed catalog
	 * label; there is no book card.
	 */
	private void addOriginalInfo(StringBuilder content, final NoteInfo noteInfo){
		content.append(DIV_PREFIX_START).append(STYLE_HEAD).append(DIV_PREFIX_END);
		content.append(IMG_PREFIX).append(noteInfo.userIcon).append(IMG_STYLE).append(STYLE_USER_ORIGIN_AVATAR)
				.append(IMG_SUFFIX);
		content.append(DIV_PREFIX_START).append(STYLE_USER_NAME).append(DIV_PREFIX_END);
		content.append(escapeMarkup(noteInfo.userName)).append(DIV_SUFFIX);
		content.append(IMG_PREFIX).append(USER_AVATAR_LINE_IMG).append(IMG_STYLE).append(STYLE_USER_ORIGIN_AVATAR_LINE)
				.append(IMG_SUFFIX);
		content.append(DIV_PREFIX_START).append(STYLE_CATALOG).append(DIV_PREFIX_END);
		content.append("随笔集").append(DIV_SUFFIX);
		content.append(DIV_SUFFIX);
	}

	/**
	 * Lists the user's notebooks and looks for one with the fixed name; a match goes on to
	 * checkSection, and no match goes on to createNotes.
	 */
	private void checkNotes() {
		int code;
		String response = null;
		try {
			Request.Builder builder = new Request.Builder();
			builder.get()
					.url("https://www.onenote.com/api/v1.0/me/notes/notebooks")
					.addHeader("Content-Type", "Application/json: charset=utf-8")
					.addHeader("Authorization", "Bearer "+mAccessToken);
			Call call = new OkHttpClient.Builder().build().newCall(builder.build());

			Response callResponse = call.execute();
			// The body can be read only once, so it is kept here and used both for parsing and for
			// the error log.
			response = callResponse.body() != null ? callResponse.body().string() : null;
			code = callResponse.code();
			if (code == HttpURLConnection.HTTP_OK) {
				JSONObject jsonObject = new JSONObject(response);
				JSONArray jsonArray = jsonObject.getJSONArray("value");
				// getJSONArray throws JSONException when "value" is missing rather than returning
				// null, so that case ends up in the catch below.
				if (jsonArray != null) {
					boolean isCheckTeldaLio = false;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject itemObject = jsonArray.getJSONObject(i);
						// The notebook is matched by the same name as the section. Only the first
						// notebook with that name is used for the upload.
						if (TELDALIO_SECTION.equals(itemObject.getString("name"))) {
							mNotesId = itemObject.getString("id");
							checkSection();
							isCheckTeldaLio = true;
							break;
						}
					}
					if (!isCheckTeldaLio) {
						createNotes();
					}
				}
			} else {
				shareFailure();
				Logger.e("checkNotes :", " code：" + callResponse.code() +
						"message：" + callResponse.message() +
						" error："+ response);
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			shareFailure();
		}
	}

	/**
	 * Creates the notebook and, when the response carries an id, goes straight on to
	 * createSection, because a new notebook has no sections.
	 */
	private void createNotes() {

		try {
			// The body uses single-quoted JSON with the fixed name put in unescaped.
			String json  = "{  'name': '"+TELDALIO_SECTION+"'}";
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.getBytes());

			Request.Builder builder = new Request.Builder();
			builder.post(body)
					.url("https://www.onenote.com/api/v1.0/me/notes/notebooks")
					.addHeader("Content-Type", "Application/json: charset=utf-8")
					.addHeader("Authorization", "Bearer "+mAccessToken);

			Call call = new OkHttpClient.Builder().build().newCall(builder.build());
			Response callResponse = call.execute();
			String response = callResponse.body() != null ? callResponse.body().string() : null;
			// Only 201 Created counts as success here; any other code, including 200, is reported
			// as a failure.
			if (callResponse.code() == HttpURLConnection.HTTP_CREATED) {
				JSONObject json1 = new JSONObject(response);
				mNotesId = json1.getString("id");
				if (!TextUtils.isEmpty(mNotesId)) {
					createSection();
				}
			} else {
				shareFailure();
				Logger.e("createNotes :", " code：" + callResponse.code() +
						"message：" + callResponse.message() +
						" error："+ response);
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			shareFailure();
		}
	}

	/**
	 * Lists the sections of mNotesId; a matching name goes on to createPages, and otherwise a
	 * section is created.
	 */
	private void checkSection() {
		int code;
		String response = null;
		try {
			Request.Builder builder = new Request.Builder();
			builder.get()
					.url(SECTIONS_URL + mNotesId + "/sections")
					.addHeader("Content-Type", "Application/json: charset=utf-8")
					.addHeader("Authorization", "Bearer "+mAccessToken);
			Call call = new OkHttpClient.Builder().build().newCall(builder.build());

			Response callResponse = call.execute();
			response = callResponse.body() != null ? callResponse.body().string() : null;
			code = callResponse.code();
			if (code == HttpURLConnection.HTTP_OK) {
				JSONObject jsonObject = new JSONObject(response);
				JSONArray jsonArray = jsonObject.getJSONArray("value");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject itemObject = jsonArray.getJSONObject(i);
						if (TELDALIO_SECTION.equals(itemObject.getString("name"))) {
							mSectionId = itemObject.getString("id");
							createPages();
							// Returning here keeps the fallback createSection below from also
							// running after a match.
							return;
						}
					}
				}
				// 笔记本中没有对应分区时新建
				createSection();
			} else {
				shareFailure();
				Logger.e("checkSection :", " code：" + callResponse.code() +
						"message：" + callResponse.message() + " error："+ response);
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			shareFailure();
		}
	}

	/**
	 * Creates the section in notebook mNotesId and uploads pages as soon as an id comes back.
	 */
	private void createSection() {
		String response = null;
		try {
			String json  = "{  'name': '"+TELDALIO_SECTION+"'}";
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.getBytes());

			Request.Builder builder = new Request.Builder();
			builder.post(body)
					.url(SECTIONS_URL + mNotesId +"/sections")
					.addHeader("Content-Type", "Application/json: charset=utf-8")
					.addHeader("Authorization", "Bearer "+mAccessToken);

			Call call = new OkHttpClient.Builder().build().newCall(builder.build());
			Response callResponse = call.execute();
			response = callResponse.body() != null ? callResponse.body().string() : null;
			if (callResponse.code() == HttpURLConnection.HTTP_CREATED) {
				JSONObject json1 = new JSONObject(response);
				mSectionId = json1.getString("id");
				if (!TextUtils.isEmpty(mSectionId)) {
					createPages();
				}
			} else {
				shareFailure();
				Logger.e("createSection :", " code：" + callResponse.code() +
						"message：" + callResponse.message() + " error："+ response);
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			shareFailure();
		}
	}

	/**
	 * Rebuilds the HTML on every call, so each page posts only the slice batchSend returns for the
	 * current currentCount.
	 */
	private void createPages() {
		String date = getDate();
		String start ="<html><head><title>\"" + mNoteInfo.title + "\"</title>"
				+ "<meta name=\"created\" content=\"" + date + "\" /></head><body  data-absolute-enabled=\"true\">";
		StringBuilder content = new StringBuilder(start);
		content.append(createNoteContent(mNoteInfo));
		content.append("</body></html>");
		String response = null;
		try {
			// OkHttp's bridge interceptor replaces the Content-Type header with the body's media
			// type, so this page goes out as text/html despite the header added below.
			RequestBody body = RequestBody.create(MediaType.parse("text/html; charset=utf-8"), content.toString().getBytes());

			Request.Builder builder = new Request.Builder();
			builder.post(body)
					.url(PAGES_ENDPOINT + mSectionId + "/pages")
					.addHeader("Content-Type", "Application/json: charset=utf-8")
					.addHeader("Authorization", "Bearer "+mAccessToken);

			Call call = new OkHttpClient.Builder().build().newCall(builder.build());
			Response callResponse = call.execute();
			response = callResponse.body() != null ? callResponse.body().string() : null;
			if (callResponse.code() == HttpURLConnection.HTTP_CREATED) {
				// Success for one page either uploads the next page or finishes the share.
				shareSuccesss();
			} else {
				shareFailure();
				Logger.e("createPages :", " code：" + callResponse.code() +
						"message：" + callResponse.message() +
						" error："+ response);
			}
		} catch (IOException e) {
			e.printStackTrace();
			shareFailure();
		}
	}

	// 分页显示， 每页300条美篇
	protected List<Excerpt> batchSend(List<Excerpt> newExcerptList) {
		// Example with 650 excerpts: pageCount becomes 3, page 1 gets indices 0 to 300, page 2
		// gets 300 to 600, and page 3 gets 600 to 650. An empty list gives pageCount 0 and, for
		// page 1, an empty sublist.
		int start = 0;
		int size = newExcerptList.size();
		int endCount = size;

		// 总页数
		if (size % PAGESIZE > 0) {
			// Rounds up, so a partial last page still counts as a page.
			pageCount = size / PAGESIZE + 1;
		} else {
			pageCount = size / PAGESIZE;
		}
		// 取得当前页需要显示的数据
		if(pageCount == currentCount){
			// The last page runs to the end of the list, whatever its length.
			return newExcerptList.subList(start + (currentCount -1)*PAGESIZE, endCount);
		}else{
			// Any earlier page is cut at currentCount * PAGESIZE; endCount keeps the list size
			// only when fewer items remain.
			if ((currentCount - 1) * PAGESIZE + PAGESIZE <= size) {
				endCount = (currentCount - 1) * PAGESIZE + PAGESIZE;
			}
			return newExcerptList.subList(start + (currentCount -1)*PAGESIZE, endCount);
		}
	}
	/**
	 * Called on the worker thread. Further pages are uploaded by calling createPages again
	 * directly, so each page nests one call deeper on the same thread.
	 */
	protected void shareSuccesss(){
		currentCount++;
		if(currentCount <= pageCount) {
			createPages();
		}else{
			// After the last page, success is reported on the main thread. Example: with pageCount
			// 3, the count goes 2, 3 and then 4, which ends the loop.
			MyAppContext.HANDLER.post(new Runnable() {
				@Override
				public void run() {
					// Setting 0 makes the next shareExcerpt fail the above-1 test and start again
					// from page 1.
					currentCount = 0;
					shareSuccess();
				}
			});
		}
	}

	/**
	 * Resets the page index so a retry starts from page 1.
	 */
	private void shareFailure() {
		currentCount = 1;
		// While isShowFailure is true, further failures in the chain do not post another failure
		// report.
		if(!isShowFailure){
			isShowFailure = true;
			MyAppContext.HANDLER.post(new Runnable() {
				@Override
				public void run() {
					shareFailure(mNoteInfo);
				}
			});
		}

	}

	/**
	 * Builds the page's "created" meta value with the device's default locale and time zone.
	 */
	private String getDate() {
		Date date = new Date();
		// The pattern gives a date, a 'T' separator, hours and minutes, and an RFC 822 zone offset
		// such as +0800, with no seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.getDefault());
		return sdf.format(date);
	}
}
