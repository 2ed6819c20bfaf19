/*
 * Shares book excerpts, or a user's collection of original pieces, to Evernote as a styled ENML
 * note. shareExcerpt checks the login state. While a first-login flag is set, it asks the user to
 * confirm the account's host before shareStart; when the user is logged out, auth opens the login
 * screen instead. The share runs as a chain of async note-store callbacks: find or create a
 * notebook named after the app, search it for a note with the same title, then start a new note or
 * offer to reuse the match, handing the note to the inherited loadExcerpt. createNote and
 * updateNote wrap the HTML body built by createNoteContent in ENML and send it. Each failure
 * callback logs, calls shareFailure, reports the error and may show a delayed toast.
 */
package com.torlaria.teldalio.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.log.Logger;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.ErrorStatisticMessage;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.card.CardTool;
import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.asyncclient.EvernoteCallback;
import com.evernote.client.android.asyncclient.EvernoteNoteStoreClient;
import com.evernote.client.android.asyncclient.EvernoteSearchHelper;
import com.evernote.client.android.login.EvernoteLoginActivity;
import com.evernote.edam.error.EDAMErrorCode;
import com.evernote.edam.error.EDAMSystemException;
import com.evernote.edam.error.EDAMUserException;
import com.evernote.edam.notestore.NoteFilter;
import com.evernote.edam.notestore.NoteList;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.Notebook;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 印象笔记分享
 */
public class ShareToEvernoteManager extends BaseShareNoteManager{

	/**
	 * Single shared instance, created on the first getInstance call and kept for the life of the
	 * process.
	 */
	private static ShareToEvernoteManager sManager;

	/**
	 * Sets up state shared by all shares. The handler is bound to the main looper, so the delayed
	 * error toasts run on the UI thread. The content-filter pattern is compiled once from the sync
	 * parameter that is current at construction, so later changes to that parameter are not picked
	 * up by this instance.
	 */
	private ShareToEvernoteManager(){
		mListeners = new ArrayList<>();
		mHandler = new Handler(Looper.getMainLooper());
		mEvernoteContentFilterPattern = Pattern.compile(Util.getSyncParameter().getEvernoteCharacter());
		mReplaceSpacePattern = Pattern.compile(" ");
		mReplaceLineBreakPattern = Pattern.compile("\n");
	}

	/**
	 * Synchronized lazy creation, so concurrent first callers still get one instance; every later
	 * call returns the same object.
	 */
	public static synchronized ShareToEvernoteManager getInstance(){
		if (sManager == null){
			sManager = new ShareToEvernoteManager();
		}
		return sManager;
	}

	/**
	 * 分享摘录
	 * @param noteInfo 摘录信息
	 * @param shareType 摘录来源
	 */
	@Override
	public void shareExcerpt(final NoteInfo noteInfo, String shareType){

		// Stored before any branch, so the share type is set even when the call only leads to the
		// login screen.
		mShareType = shareType;

		if (EvernoteSession.getInstance().isLoggedIn()) {
			// The host confirmation runs only while Util reports the FirstLoginEvernote key as
			// first use; confirmShareHost clears that key, so later shares go straight to
			// shareStart.
			if(Util.isFirst(MyAppContext.get(), "FirstLoginEvernote")){
				// The confirmation is posted on the app handler with a 300 ms delay rather than
				// run inline.
				MyAppContext.HANDLER.postDelayed(new Runnable() {
					@Override
					public void run() {
						confirmShareHost(noteInfo);
					}
				},300);
			}else{
				shareStart(noteInfo);
			}
		}else {
			// noteInfo is not kept on this path, so after logging in the user has to start the
			// share again.
			auth();
		}
	}

	/**
	 * Asks the user to confirm which Evernote service the logged-in account belongs to before the
	 * first share. If no activity is on top, it returns before clearing the first-login flag, so
	 * the prompt is tried again on the next share.
	 */
	private void confirmShareHost(final NoteInfo noteInfo) {

		Activity currTopActivity = Util.getCurrentTopActivity();
		if(currTopActivity == null) return;

		Util.setNotFirst(MyAppContext.get(), "FirstLoginEvernote");

		String evernoteHost = EvernoteSession.getInstance().getAuthenticationResult().getEvernoteHost();
		// The test asks whether the session host is contained in the literal URL string, not
		// whether the host equals it.
		if("https://app.yinxiang.com".contains(evernoteHost)){
			//检查是印象用户
			AlterDialog.showDialog(currTopActivity,
					currTopActivity.getString(R.string.evernote_china_tips),
					currTopActivity.getString(R.string.evernote_switch_national),
					currTopActivity.getString(R.string.dialog_confirm),
					new AlterDialog.Listener() {
						@Override
						public void onConfirm() {
							// Confirming keeps the current account and continues with the share.
							shareStart(noteInfo);
						}

						@Override
						public void onCancel() {
							// Cancelling switches service: log out, store the other host under
							// EvernoteHost, then call auth. The put must come before auth, because
							// auth reads that key to pick the locale. Here the stored value fails
							// auth's yinxiang equality test, so the login screen opens with
							// Locale.ENGLISH.
							EvernoteSession.getInstance().logOut();
							ToastUtil.showLong(R.string.switch_evernote);
							CacheBean.getInstance().putString(MyAppContext.get(),"EvernoteHost","https://www.evernote.com");
							auth();
						}
					});
		}else if("https://www.evernote.com".contains(evernoteHost)){
			AlterDialog.showDialog(currTopActivity,
					currTopActivity.getString(R.string.evernote_national_tips),
					currTopActivity.getString(R.string.evernote_switch_china),
					currTopActivity.getString(R.string.dialog_confirm),
					new AlterDialog.Listener() {
						@Override
						public void onConfirm() {
							shareStart(noteInfo);
						}

						@Override
						public void onCancel() {
							// Same switch in the other direction: the stored yinxiang host makes
							// auth choose Locale.CHINA for the login screen.
							EvernoteSession.getInstance().logOut();
							ToastUtil.showLong(R.string.switch_evernote);
							CacheBean.getInstance().putString(MyAppContext.get(),"EvernoteHost","https://app.yinxiang.com");
							auth();
						}
					});
		}
	}

	private void shareStart(NoteInfo noteInfo) {
		// Progress is started before the first async request, so every later success or failure
		// callback has a progress state to end.
		shareProgressStart();
		shareToEvernote(noteInfo);
	}

	/**
	 * 步骤：
	 * 检查笔记本
	 * 检查笔记
	 * 更新或者新建笔记
	 */
	private void shareToEvernote(final NoteInfo noteInfo){
		// Only the first progress step, 10, is reported from this class.
		shareProgress(10);
		// The target notebook is identified only by its name, taken from the app's name string
		// resource.
		final String notebookName = MyAppContext.get().getString(R.string.app_name);

		final EvernoteNoteStoreClient noteStoreClient = EvernoteSession.getInstance().getEvernoteClientFactory().getNoteStoreClient();

		//检查笔记本
		noteStoreClient.listNotebooksAsync(new EvernoteCallback<List<Notebook>>() {
			@Override
			public void onSuccess(List<Notebook> notebooks) {

				Notebook existNotebook = null;
				// Exact, case-sensitive name comparison; the first matching notebook wins and the
				// loop stops there.
				for (Notebook notebook : notebooks) {
					if(notebook.getName().equals(notebookName)){
						existNotebook = notebook;
						break;
					}
				}

				if(existNotebook == null){
					Notebook notebook = new Notebook();
					notebook.setName(notebookName);
					// No notebook with that name exists yet, so one is created and the share
					// continues in the new notebook once the server returns it.
					noteStoreClient.createNotebookAsync(
							notebook,
							new EvernoteCallback<Notebook>() {
								@Override
								public void onSuccess(Notebook data) {
									shareToEvernoteNotebook(data, noteInfo);
								}

								@Override
								public void onException(Exception exception) {
									// Every failure callback runs the same three steps in order:
									// log, shareFailure to end the progress, then the error report
									// and delayed toast.
									Logger.e("shareToEvernote", exception.getMessage(), new Object[0]);
									shareFailure(noteInfo);
									processEvernoteShareException(exception, noteInfo);
								}
							});
				}else{
					shareToEvernoteNotebook(existNotebook, noteInfo);
				}
			}

			@Override
			public void onException(Exception exception) {
				Logger.e("shareToEvernote", exception.getMessage(), new Object[]{});
				shareFailure(noteInfo);
				processEvernoteShareException(exception, noteInfo);
			}
		});

	}

	/**
	 * 检查笔记本中的同名笔记
	 */
	private void shareToEvernoteNotebook(final Notebook notebook, final NoteInfo noteInfo){
		final EvernoteNoteStoreClient noteStoreClient = EvernoteSession.getInstance().getEvernoteClientFactory().getNoteStoreClient();

		EvernoteSearchHelper.Search noteSearch = new EvernoteSearchHelper.Search();

		NoteFilter filter = new NoteFilter();

		// The search is limited to the target notebook, with the note title as the search words.
		filter.setNotebookGuid(notebook.getGuid());
		filter.setWords(noteInfo.title);

		noteSearch.setNoteFilter(filter);

		// Only the first page is requested, starting at offset 0 with at most 100 notes, so both
		// the title match and the count used for the copy number come from those 100 at most.
		noteStoreClient.findNotesAsync(filter, 0, 100, new EvernoteCallback<NoteList>() {
			@Override
			public void onSuccess(NoteList noteListPage) {
				Note existNote = null;
				// A word search can return notes whose titles only contain the words, so the title
				// is compared exactly here.
				for (Note note : noteListPage.getNotes()) {
					if(note.getTitle().equals(noteInfo.title)){
						existNote = note;
						break;
					}
				}

				// No exact match: a fresh note is built with the title and the notebook GUID and
				// passed on with the flag set to false.
				if(existNote == null){
					existNote = new Note();
					existNote.setTitle(noteInfo.title);
					existNote.setNotebookGuid(notebook.getGuid());
					loadExcerpt(existNote, false, noteInfo, null);
				}else{
					// The number of search hits becomes the copy number. For example, 3 returned
					// notes give a new title of "title(3)" if the user chooses a new note in the
					// dialog.
					shareNoteRepeat(existNote, noteInfo, noteListPage.getNotes().size());
				}
			}

			@Override
			public void onException(Exception e) {
				Logger.e("shareToEvernoteNotebook", e.getMessage(), new Object[0]);
				shareFailure(noteInfo);
				processEvernoteShareException(e, noteInfo);
			}
		});
	}



	/**
	 * Reports a share error to the statistics request at once. After a delay, it tells the user
	 * what went wrong according to the Evernote error type.
	 */
	private void processEvernoteShareException(final Exception exception, NoteInfo noteInfo){
		// The report is queued immediately, before the delayed toast, and carries the exception
		// message together with the share link.
		sendShareErrorMessage(exception.getMessage(),noteInfo.shareLink);
		// 1500 ms delay on the main-thread handler before any toast or re-login.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Auth-related codes (expired, permission denied, invalid) show a toast and then
				// re-run auth. Shard-unavailable and ENML-validation errors only show a toast, and
				// any other user error code shows nothing.
				if (exception instanceof EDAMUserException) {

					EDAMErrorCode errorCode = ((EDAMUserException) exception).getErrorCode();

					String parameter = ((EDAMUserException) exception).getParameter();

					if (EDAMErrorCode.AUTH_EXPIRED.equals(errorCode)) {
						//操作过期
						ToastUtil.showLong(R.string.evernote_auth_expired);
						auth();
					} else if (EDAMErrorCode.PERMISSION_DENIED.equals(errorCode)) {
						//没有被授权的操作
						ToastUtil.showLong(R.string.evernote_premission_denied);
						auth();
					} else if (EDAMErrorCode.INVALID_AUTH.equals(errorCode)) {
						//无效的操作
						ToastUtil.showLong(R.string.evernote_invalid_auth);
						auth();
					} else if (EDAMErrorCode.SHARD_UNAVAILABLE.equals(errorCode)) {
						//shard不可用
						ToastUtil.showLong(R.string.evernote_shared_unavailable);
					} else if (EDAMErrorCode.ENML_VALIDATION.equals(errorCode)) {
						//内容格式不对
						ToastUtil.show(R.string.evernote_enml_validation);
					} else if (EDAMErrorCode.QUOTA_REACHED.equals(errorCode)) {
						// A quota error shows a toast only when its parameter names the upload
						// limit; other quota parameters stay silent.
						if ("Accounting.uploadLimit".equals(parameter)) {
							//超过上传限制
							ToastUtil.showLong(R.string.evernote_account_limit);
						}
					}
				} else if (exception instanceof EDAMSystemException) {
					// System exceptions get a generic server-error toast. Exceptions that are
					// neither EDAM type only get the report sent before the delay.
					ToastUtil.show(R.string.evernote_server_error);
				}
			}
		}, 1500);
	}

	private void sendShareErrorMessage(String errorContent,String url){
		// Builds the message as message, then " errorUrl: ", then the URL. For example, "timeout"
		// and "u" give "timeout errorUrl: u". The message is sent through Volley together with the
		// constant 3.
		Volley.add(RequestFactory.create(new ErrorStatisticMessage(errorContent + " errorUrl: "+url, 3)));
	}

	@Override
	protected void createNote(Note note,NoteInfo noteInfo) {
		final StringBuilder builder = new StringBuilder();
		// The ENML document needs the XML declaration, the en-note DOCTYPE and the en-note root
		// element around the HTML body.
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">");
		builder.append("<en-note>");
		builder.append(createNoteContent(noteInfo));
		builder.append("</en-note>");
		note.setContent(builder.toString());
		// Sent asynchronously; the callback carries noteInfo so that a failure can report its
		// share link.
		EvernoteSession.getInstance().getEvernoteClientFactory().getNoteStoreClient().createNoteAsync(note,new ShareEvernoteCallback(noteInfo));
	}

	@Override
	protected void updateNote(Note note,NoteInfo noteInfo) {
		final StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">");
		builder.append("<en-note>");
		builder.append(createNoteContent(noteInfo));
		builder.append("</en-note>");
		note.setContent(builder.toString());
		EvernoteSession.getInstance().getEvernoteClientFactory().getNoteStoreClient().updateNoteAsync(note,new ShareEvernoteCallback(noteInfo));
	}

	/**
	 * Shared result handler for note create and update calls. Success only calls shareSuccess;
	 * failure follows the same path as the notebook and search steps.
	 */
	class ShareEvernoteCallback implements EvernoteCallback<Note> {

		private NoteInfo mNoteInfo;
		ShareEvernoteCallback(NoteInfo noteInfo){
			mNoteInfo = noteInfo;
		}

		@Override
		public void onSuccess(Note note) {
			shareSuccess();
		}

		@Override
		public void onException(Exception e) {
			Logger.e("evernote share", e.getMessage(), new Object[0]);
			shareFailure(mNoteInfo);
			processEvernoteShareException(e, mNoteInfo);
		}
	}

	/**
	 * Logs out and opens the Evernote login screen, choosing its locale from the cached host. The
	 * host is read before the null check on the top activity, and when there is no activity
	 * nothing is launched.
	 */
	public void auth(){
		Context context = Util.getCurrentTopActivity();
		String evernoteHost = CacheBean.getInstance().getString(context,"EvernoteHost");
		Locale evernoteLocale;
		if(TextUtils.isEmpty(evernoteHost)){
			evernoteLocale = Locale.getDefault();
		}else if("https://app.yinxiang.com".equals(evernoteHost)){
			evernoteLocale = Locale.CHINA;
		}else {
			evernoteLocale = Locale.ENGLISH;
		}

		if(context != null){
			// Logs out before launching the login activity, so the new login replaces the current
			// session.
			EvernoteSession.getInstance().logOut();
			context.startActivity(EvernoteLoginActivity.createIntent(context,
					"YOUR_CONSUMER_KEY",
					"YOUR_CONSUMER_SECRET",
					false,
					evernoteLocale));
		}
	}

	/**
	 * 已存在同名笔记，询问更新还是新建
	 */
	private void shareNoteRepeat(final Note note,final NoteInfo noteInfo,final int order){
		// With no activity on top, no dialog is shown and no further share step runs from here.
		Activity context = Util.getCurrentTopActivity();
		if(context != null){
			AlterDialog.showDialog(context,
					noteInfo.mode == NoteInfo.MODE_USER_ORIGINAL ? context.getString(R.string.dialog_share_evernote_original_repeat)
							: context.getString(R.string.dialog_share_evernote_excerpt_repeat),
					context.getString(R.string.dialog_share_evernote_update),
					context.getString(R.string.dialog_share_evernote_create),
					new AlterDialog.Listener() {
						@Override
						public void onConfirm() {
							Note newNote = new Note();
							// The confirm path leaves the match alone and creates a separate note
							// with the copy number appended, in the same notebook as the match.
							newNote.setTitle(noteInfo.title + "("+order+")");
							newNote.setNotebookGuid(note.getNotebookGuid());
							loadExcerpt(newNote, false, noteInfo, null);
						}

						@Override
						public void onCancel() {
							// The cancel path reuses the existing note itself, passing the flag as
							// true.
							loadExcerpt(note, true, noteInfo, null);
						}

						@Override
						public void OnTouchOutside() {
							// Dismissing the dialog by touching outside ends the share as
							// cancelled.
							shareCancel();
						}
					});
		}
	}

	/**
	 * Builds the HTML body inside the outer STYLE_MAIN div. The MODE_USER_ORIGINAL path uses the
	 * collection header and list; every other mode uses the book header and excerpt list. The
	 * closing div appended at the end balances the outer div.
	 */
	private String createNoteContent(NoteInfo noteInfo){
		StringBuilder builder = new StringBuilder();
		builder.append(DIV_PREFIX_START);
		builder.append(STYLE_MAIN);
		builder.append(DIV_PREFIX_END);
		//mode为2时是随笔集，其他为摘录
		if(noteInfo.mode != NoteInfo.MODE_USER_ORIGINAL){
			addUserInfo(builder, noteInfo);
			addExcerptList(builder, noteInfo);
		}else{
			addOriginalInfo(builder, noteInfo);
			addOriginalList(builder, noteInfo);
		}
		return builder.append(DIV_SUFFIX).toString();
	}

	/**
	 * 顶部栏：用户信息和书籍信息
	 */
	private void addUserInfo(StringBuilder builder, NoteInfo noteInfo){
		// Opens the header div. When a user name is present, it adds a user column (avatar and
		// name) and a vertical separator before the book column.
		builder.append(DIV_PREFIX_START);
		builder.append(STYLE_HEAD);
		builder.append(DIV_PREFIX_END);

		boolean hasUser = !TextUtils.isEmpty(noteInfo.userName);
		if(hasUser){
			builder.append(DIV_PREFIX_START);
			builder.append(STYLE_USER);
			builder.append(DIV_PREFIX_END);

			builder.append(DIV_PREFIX_START);
			builder.append(STYLE_USER_AVATAR);
			builder.append(DIV_PREFIX_END);
			builder.append(IMG_PREFIX);
			builder.append(escapeMarkup(noteInfo.userIcon));
			builder.append(IMG_SUFFIX);
			builder.append(DIV_SUFFIX);

			builder.append(DIV_PREFIX_START);
			builder.append(STYLE_USER_NAME);
			builder.append(DIV_PREFIX_END);
			builder.append(escapeMarkup(noteInfo.userName));
			builder.append(DIV_SUFFIX);

			builder.append(DIV_SUFFIX);
			builder.append(STYLE_VERTICAL_SEPERATOR);
		}

		builder.append(DIV_PREFIX_START);
		// The book column takes 60% width next to the user column and 100% when there is no user.
		builder.append(hasUser ? STYLE_BOOK_60 : STYLE_BOOK_100);
		builder.append(DIV_PREFIX_END);

		builder.append(DIV_PREFIX_START);
		builder.append(STYLE_COVER);
		builder.append(DIV_PREFIX_END);
		// A non-empty cover URL becomes an image that shares the cover style. Otherwise a coloured
		// block shows the book name and author in place of the cover.
		if(!TextUtils.isEmpty(noteInfo.bookCoverUrl)){
			builder.append("<img style=\"" + STYLE_COVER + "\" src=\"");
			builder.append(noteInfo.bookCoverUrl);
			builder.append(IMG_SUFFIX);
		}else{
			//没有封面图时用书名和作者代替
			builder.append(DIV_PREFIX_START);
			builder.append(STYLE_BOOK_DEFAULT_COVER);
			builder.append(DIV_PREFIX_END);

			builder.append(DIV_PREFIX_START);
			builder.append(STYLE_BOOK_DEFAULT_COVER_NAME);
			builder.append(DIV_PREFIX_END);
			builder.append(escapeMarkup(noteInfo.bookName));
			builder.append(DIV_SUFFIX);

			builder.append(DIV_PREFIX_START);
			builder.append(STYLE_BOOK_DEFAULT_COVER_AUTHOR);
			builder.append(DIV_PREFIX_END);
			builder.append(escapeMarkup(noteInfo.bookAuthor));
			builder.append(DIV_SUFFIX);

			builder.append(DIV_SUFFIX);
		}
		// Closes the cover div opened just before the branch, in both branches.
		builder.append(DIV_SUFFIX);

		builder.append(DIV_PREFIX_START);
		builder.append(STYLE_BOOK_NAME);
		builder.append(DIV_PREFIX_END);
		builder.append("「");
		// The book name is first passed through CardTool.transformBookName, then its text is
		// escaped and wrapped in corner brackets.
		builder.append(escapeMarkup(CardTool.transformBookName(noteInfo.bookName).text));
		builder.append("」");
		builder.append(DIV_SUFFIX);

		builder.append(DIV_PREFIX_START);
		builder.append(STYLE_BOOK_AUTHOR);
		builder.append(DIV_PREFIX_END);
		builder.append("作者：");
		builder.append(escapeMarkup(noteInfo.bookAuthor));
		builder.append(DIV_SUFFIX);

		//有用户信息时不显示简介
		if(!TextUtils.isEmpty(noteInfo.bookSummary) && !hasUser){
			// The paragraph opens with an inline style, reusing DIV_PREFIX_END to close the
			// attribute and the tag.
			builder.append("<p style=\"");
			builder.append(STYLE_BOOK_SUMMARY);
			builder.append(DIV_PREFIX_END);
			builder.append(escapeMarkup(noteInfo.bookSummary));
			builder.append(P_SUFFIX);
		}

		// The two closing divs end the book column and then the header div, which balances the two
		// opened outside the user branch.
		builder.append(DIV_SUFFIX);
		builder.append(DIV_SUFFIX);
	}

	private void addExcerptList(StringBuilder builder, NoteInfo noteInfo){
		// Wraps all excerpts in one group div, closed after the loop; an empty excerpt list yields
		// only the empty group.
		builder.append(DIV_PREFIX_START);
		builder.append(STYLE_EXCERPT_GROUP);
		builder.append(DIV_PREFIX_END);

		for (Excerpt excerpt : noteInfo.excerptList) {
			//mode为3或5时显示每条摘录的用户信息，否则只加间隔
			if(noteInfo.mode != NoteInfo.MODE_READ && noteInfo.mode != NoteInfo.MODE_DISCOVER){
				builder.append(DIV_PREFIX_START);
				builder.append(STYLE_EXCERPT_DIVIDE);
				builder.append(DIV_PREFIX_END);
				builder.append(DIV_SUFFIX);
			}else{
				// MODE_READ and MODE_DISCOVER show the excerpt author's avatar, name and creation
				// date above each excerpt; every other mode only puts a spacer div there.
				builder.append(DIV_PREFIX_START);
				builder.append(STYLE_EXCERPT_USER_INFO);
				builder.append(DIV_PREFIX_END);

				builder.append(DIV_PREFIX_START);
				builder.append(STYLE_EXCERPT_USER_AVATAR);
				builder.append(DIV_PREFIX_END);
				builder.append(IMG_PREFIX);
				builder.append(excerpt.getUserIcon());
				builder.append(IMG_SUFFIX);
				builder.append(DIV_SUFFIX);

				builder.append(DIV_PREFIX_START);
				builder.append(STYLE_EXCERPT_USER_NAME);
				builder.append(DIV_PREFIX_END);
				// Unlike the header fields, this name goes through evernoteContentFilter instead
				// of escapeMarkup.
				builder.append(evernoteContentFilter(excerpt.getUserName()));
				builder.append(DIV_SUFFIX);

				builder.append(DIV_PREFIX_START);
				builder.append(STYLE_EXCERPT_TIME);
				builder.append(DIV_PREFIX_END);
				builder.append(Util.getItemDate(excerpt.getCreateTime()));
				builder.append(DIV_SUFFIX);

				builder.append(DIV_SUFFIX);
			}

			builder.append(DIV_PREFIX_START);
			builder.append(STYLE_EXCERPT_CONTAINER);
			builder.append(DIV_PREFIX_END);

			builder.append(DIV_PREFIX_START);
			builder.append(STYLE_EXCERPT_CONTAINER_CONTENT);
			builder.append(DIV_PREFIX_END);
			builder.append(P_PREFIX);
			// The excerpt text is framed by the opening and closing quote-mark spans, with line
			// breaks between the marks and the text.
			builder.append(EXCERPT_CONTENT_PREFIX);
			builder.append(convertExcerptText(excerpt.getContent()));
			builder.append(EXCERPT_CONTENT_SUFFIX);
			builder.append(P_SUFFIX);
			builder.append(DIV_SUFFIX);

			// The thought section, with its localized title, is added only when the excerpt has
			// non-empty thought text.
			if(!TextUtils.isEmpty(excerpt.getPreception())){
				builder.append(DIV_PREFIX_START);
				builder.append(STYLE_EXCERPT_THOUGHT_TITLE);
				builder.append(DIV_PREFIX_END);
				builder.append(MyAppContext.get().getString(R.string.view_book_card_thought_title));
				builder.append(DIV_SUFFIX);

				builder.append(DIV_PREFIX_START);
				builder.append(STYLE_EXCERPT_CONTAINER_THOUGHT);
				builder.append(DIV_PREFIX_END);
				builder.append(P_PREFIX);
				builder.append(convertExcerptText(excerpt.getPreception()));
				builder.append(P_SUFFIX);
				builder.append(DIV_SUFFIX);
			}

			//页码为-1时表示没有页码
			if(excerpt.getBookPage() != -1){
				builder.append(DIV_PREFIX_START);
				builder.append(STYLE_BOOK_PAGE);
				builder.append(DIV_PREFIX_END);
				builder.append("页码：");
				builder.append(excerpt.getBookPage());
				builder.append(DIV_SUFFIX);
			}

			// Closes the per-excerpt container opened before the content.
			builder.append(DIV_SUFFIX);
		}

		builder.append(DIV_SUFFIX);
	}

	/**
	 * 随笔集顶部栏
	 */
	private void addOriginalInfo(StringBuilder builder, NoteInfo noteInfo){
		// Header for the original-pieces collection: avatar, user name, a short horizontal rule
		// and a fixed "随笔集" label. Unlike addUserInfo, it does not check whether the user name is
		// empty.
		builder.append(DIV_PREFIX_START);
		builder.append(STYLE_HEAD);
		builder.append(DIV_PREFIX_END);

		builder.append(DIV_PREFIX_START);
		builder.append(STYLE_USER_AVATAR);
		builder.append(DIV_PREFIX_END);
		builder.append(IMG_PREFIX);
		builder.append(escapeMarkup(noteInfo.userIcon));
		builder.append(IMG_SUFFIX);
		builder.append(DIV_SUFFIX);

		builder.append(DIV_PREFIX_START);
		builder.append(STYLE_USER_NAME);
		builder.append(DIV_PREFIX_END);
		builder.append(escapeMarkup(noteInfo.userName));
		builder.append(DIV_SUFFIX);

		// The separator constant is already a complete div, so it is appended directly instead of
		// going inside a style wrapper.
		builder.append(STYLE_HORIZONTAL_SEPERATOR);

		builder.append(DIV_PREFIX_START);
		builder.append(STYLE_CATALOG);
		builder.append(DIV_PREFIX_END);
		builder.append("随笔集");
		builder.append(DIV_SUFFIX);

		builder.append(DIV_SUFFIX);
	}

	private void addOriginalList(StringBuilder builder, NoteInfo noteInfo){
		// Same group and spacer layout as addExcerptList, but every item gets a spacer and no
		// author row.
		builder.append(DIV_PREFIX_START);
		builder.append(STYLE_EXCERPT_GROUP);
		builder.append(DIV_PREFIX_END);

		for (Excerpt excerpt : noteInfo.excerptList) {
			builder.append(DIV_PREFIX_START);
			builder.append(STYLE_EXCERPT_DIVIDE);
			builder.append(DIV_PREFIX_END);
			builder.append(DIV_SUFFIX);

			builder.append(DIV_PREFIX_START);
			builder.append(STYLE_EXCERPT_CONTAINER);
			builder.append(DIV_PREFIX_END);

			builder.append(DIV_PREFIX_START);
			builder.append(STYLE_EXCERPT_ORIGINAL_TITLE);
			builder.append(DIV_PREFIX_END);
			// Each piece shows its book-name field as a title, passed through
			// evernoteContentFilter.
			builder.append(evernoteContentFilter(excerpt.getBookName()));
			builder.append(DIV_SUFFIX);

			builder.append(DIV_PREFIX_START);
			builder.append(STYLE_EXCERPT_CONTAINER_CONTENT);
			builder.append(DIV_PREFIX_END);
			// Original pieces are shown without the quote-mark spans used for book excerpts.
			builder.append(P_PREFIX);
			builder.append(convertExcerptText(excerpt.getContent()));
			builder.append(P_SUFFIX);
			builder.append(DIV_SUFFIX);

			// Page line is skipped when the page is -1, the same as in the excerpt list.
			if(excerpt.getBookPage() != -1){
				builder.append(DIV_PREFIX_START);
				builder.append(STYLE_BOOK_PAGE);
				builder.append(DIV_PREFIX_END);
				builder.append("页码：");
				builder.append(excerpt.getBookPage());
				builder.append(DIV_SUFFIX);
			}

			builder.append(DIV_SUFFIX);
		}

		builder.append(DIV_SUFFIX);
	}

	/**
	 * Most STYLE_ values are bare inline CSS, meant to sit between DIV_PREFIX_START and
	 * DIV_PREFIX_END. The two SEPERATOR values are complete div elements, and
	 * EXCERPT_CONTENT_PREFIX and EXCERPT_CONTENT_SUFFIX are complete spans holding the quote
	 * marks. STYLE_COVER is used both as a div style and as an img style attribute.
	 */
	private static final String

			STYLE_MAIN = "font-weight: 100;"
			+"font-size: 0.66rem;"
			+"font-family:Microsoft YaHei, 微软雅黑, Microsoft JhengHei, 华文细黑, STHeiti, MingLiu;"
			+"text-align:center",

	//评论用户信息
			STYLE_USER = "width: 20%;"
			+"float: left;"
			+"height: 100%;"
			+"margin-top: 1.33rem;",

			STYLE_USER_AVATAR = "text-align:center;margin:0 auto;"
			+"height:4rem;"
			+"width:4rem",

			STYLE_USER_NAME = "font-size: 1rem;"
			+"line-height: 1rem;"
			+"margin-top: 0.33rem;"
			+"width: 100%;"
			+"text-align: center;"
			+"display: inline-block;"
			+"color: #000000;"
			+"height: auto;"
			+"overflow: hidden;"
			+"text-overflow: ellipsis;"
			+"display: -webkit-box;"
			+"-webkit-line-clamp: 2;"
			+"-webkit-box-orient: vertical;",

	//书籍信息
			STYLE_COVER = "float: left;"
			+"height: 100%;"
			+"width: 4.6rem;"
			+"margin-right: 0.66rem;"
			+"box-shadow: 0 0.33rem 0.54rem 0 rgba(0,0,0,0.2),0 0.4rem 1.33rem 0 rgba(0,0,0,0.19);",

	//无封面图时样式
			STYLE_BOOK_DEFAULT_COVER = "height: 100%;"
			+"background-color: #8a2828;"
			+"color: #ffffff;",

			STYLE_BOOK_DEFAULT_COVER_NAME = "font-size: 0.8rem;"
			+"padding: 0.33rem;"
			+"text-align: justify;",

			STYLE_BOOK_DEFAULT_COVER_AUTHOR = "font-size: 0.66rem;"
			+"padding: 0 0.33rem;"
			+"text-align: left;",

	//书籍区域，有用户信息时占60%
			STYLE_BOOK_60 = "height: 100%;"
			+"width: 60%;"
			+"float: right;",

			STYLE_BOOK_100 = "height: 100%;"
			+"width: 100%;"
			+"float: right;",

			STYLE_BOOK_NAME = "margin-top: 1.4075rem;"
			+"margin-bottom: 0.13rem;"
			+"color: #222222;"
			+"font-size: 1.06rem;"
			+"line-height: 1.33rem;"
			+"overflow: hidden;"
			+"display: block;",


			STYLE_BOOK_AUTHOR = "color: #565455;"
			+"font-size: 0.8rem;"
			+"line-height: 1.33rem;"
			+"display: -webkit-box;",

			STYLE_BOOK_SUMMARY = "font-size: 0.8rem;"
			+"line-height: 1.33rem;"
			+"letter-spacing: 0.04rem;"
			+"color: #909090;"
			+"margin: 0;"
			+"text-align: left",

			STYLE_HORIZONTAL_SEPERATOR = "<div style=\""
			+"background-color: #8a2828;"
			+"width: 1.33rem;"
			+"height: 0.10rem;"
			+"margin: 0 auto;"
			+"\"></div>",

			STYLE_VERTICAL_SEPERATOR = "<div style=\""
			+"float: left;"
			+"width: 1px;"
			+"height: 4rem;"
			+"margin: 1.33rem;"
			+"background-color: #DEDEDE;"
			+"\"></div>",


	//顶部栏
			STYLE_HEAD = "padding:2.6rem 1rem;"
			+"background-color:#fcfbfa;"
			+"height:6.66rem",

	//摘录评论
			STYLE_EXCERPT_USER_INFO = "background-color: #fefefe;"
			+"padding: 1rem;",

			STYLE_EXCERPT_GROUP = "display: block",

			STYLE_EXCERPT_DIVIDE = "height: 0.66rem;"
			+"width: 100%;",

			STYLE_EXCERPT_USER_AVATAR = "display: table;"
			+"float: left;"
			+"width: 2.66rem;"
			+"height: 2.66rem;"
			+"margin-right: 0.66rem;",

			STYLE_EXCERPT_USER_NAME = "color: #000;"
			+"font-size: 1.06rem;"
			+"line-height: 1.6rem;",

			STYLE_EXCERPT_TIME = "color: #909090;"
			+"font-size: 0.9rem;"
			+"line-height: 1.06rem;",

			STYLE_EXCERPT_CONTAINER = "background-color: #f8f3eb;"
			+"padding: 1.33rem 1rem;",

			STYLE_EXCERPT_ORIGINAL_TITLE = "font-size: 1.3rem;"
			+"line-height: 2rem;",

			STYLE_EXCERPT_CONTAINER_CONTENT = "padding-bottom: 1rem;"
			+"color: #565455;"
			+"font-size: 0.95rem;"
			+"line-height: 1.33rem;"
			+"letter-spacing: 0.133rem;"
			+"margin: 0;"
			+"text-align: left;",

			STYLE_EXCERPT_THOUGHT_TITLE = "font-size: 1.33rem;"
			+"line-height: 2rem;"
			+"color: #222222;",

			STYLE_EXCERPT_CONTAINER_THOUGHT = "color: #565455;"
			+"font-size: 0.95rem;"
			+"line-height: 1.33rem;"
			+"letter-spacing: 0.066rem;"
			+"margin: 0;"
			+"text-align: left;",

			P_PREFIX = "<p>",

			P_SUFFIX = "</p>",

			DIV_PREFIX_START = "<div style=\"",

			DIV_PREFIX_END = "\">",

			DIV_SUFFIX = "</div>",

			IMG_PREFIX = "<img src=\"",

			IMG_SUFFIX = "\"/>",

			EXCERPT_CONTENT_PREFIX = "<span style=\"white-space: pre;vertical-align: bottom;font-size: 2rem;line-height: "
			+"0.66rem;font-weight: bold;font-family: Helvetica, 'Helvetica Neue', Arial, sans-serif;\">“</span><br/>",
			EXCERPT_CONTENT_SUFFIX = "<br/><span style=\"white-space: pre;float: right;vertical-align: bottom;font-size: 2rem;"
			+"line-height: 2rem;font-weight: bold;font-family: Helvetica, 'Helvetica Neue', Arial, sans-serif;\">”</span><br/>",

			STYLE_CATALOG = "font-size: 0.9rem;"
			+"line-height: 2.0rem;"
			+"width: 100%;"
			+"text-align: center;"
			+"color: #909090;",

			STYLE_BOOK_PAGE = "padding-top: 0.4rem;"
			+"color: #EE9239;"
			+"font-size: 0.8rem;"
			+"line-height: 1.33rem;";
}
