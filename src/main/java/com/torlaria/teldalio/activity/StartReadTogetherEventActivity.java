/*
 * Screen for starting a reading event for one book in one community, in leader, manager or member
 * mode. onCreate reads the book, the community and the mode from the intent, fills the book
 * details, and hides the deposit section in leader mode. Holding the plus or minus button runs a
 * background loop that posts steps through a Handler, so the deposit changes on the UI thread. The
 * finish button leads to a wallet check or a leader request, then an invite dialog, then the start
 * request. A successful start posts bus events and closes the screen.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusFinishActivityEvent;
import com.torlaria.teldalio.bus.event.BusReadEvent;
import com.torlaria.teldalio.dialog.InvitedDialog;
import com.torlaria.teldalio.model.BookInfo;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.message.GetUserWalletMessage;
import com.torlaria.teldalio.model.message.SendPreReadEventMessage;
import com.torlaria.teldalio.model.message.SendStartLetReadEventMessage;
import com.torlaria.teldalio.model.message.SendStartTogetherReadEventMessage;
import com.torlaria.teldalio.model.result.GetUserWalletResult;
import com.torlaria.teldalio.model.result.SendPreReadEventResult;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ExpandableTextView;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

public class StartReadTogetherEventActivity extends BaseSwipeBackActivity{
	
	@Bind(R.id.start_read_btn_back)
	ImageView mBtnBack;
	@Bind(R.id.start_read_btn_create_finish)
	TextView mBtnFinish;
	@Bind(R.id.start_read_cover)
	ImageView mCover;
	@Bind(R.id.start_read_name)
	TextView mName;
	@Bind(R.id.start_read_author)
	TextView mAuthor;
	@Bind(R.id.start_read_progressbar)
	LoadProgressBar mProgressBar;
	//简介布局
	@Bind(R.id.start_read_summary_tilte)
	TextView mSummary;
	//简介
	@Bind(R.id.start_read_summary)
	ExpandableTextView mExpandableTextView;
	@Bind(R.id.together_read_cash_deposit)
	View mCashDepositView;
	//保证金提醒
	@Bind(R.id.cash_deposit_rules)
	View mCashDepositRules;
	@Bind(R.id.start_read_radish_num)
	TextView mRadishNum;
	@Bind(R.id.start_read_reducelb_radish)
	View mBtnReducelb;
	@Bind(R.id.start_read_add_radish)
	View mBtnAdd;
	
	public static final String INTENT_BOOK_INFO = "IntentBookInfo";
	public static final String INTENT_COMMUNITY_ITEM = "IntentCommunityItem";
	/**
	 * Read with a default of MODE_MANAGER_TOGETHER_READ, so an intent without a mode behaves as a
	 * manager event.
	 */
	public static final String INTENT_MODE = "IntentMode";
	// 导读
	public static final int MODE_LEADER_READ = 1;
	// 该社区管家共读
	public static final int MODE_MANAGER_TOGETHER_READ = 2;
	// 社区成员共读
	public static final int MODE_MEMBERS_TOGETHER_READ = 3;
	
	//保证金增加萝卜
	public static final int ADD_CASH_DEPOSIT = 1;
	//保证金减少萝卜
	public static final int REDUCELB_CASH_DEPOSIT = -1;
	//保证金最小值
	public static final int MIN_CASH_DEPOSIT = 1;
	//保证金最大值
	public static final int MAX_CASH_DEPOSIT = 100;
	
	private BookInfo mBookInfo;
	private CommunityItem mCommunityItem;
	/**
	 * Holds one of the three MODE_ constants and selects the branch in onClick, showShareDialog
	 * and postReadEvent.
	 */
	private int mCurrentMode;
	
	/**
	 * Set on the UI thread by the touch listener and the deposit steps, and polled by the
	 * background loop in addRunnable. False ends the loop.
	 */
	private boolean isClick;
	/**
	 * Direction of the current hold: true steps up, false steps down. It is set on each
	 * ACTION_DOWN from the pressed button's id.
	 */
	private boolean isAdd;
	
	/**
	 * Built at field initialisation, while the activity is being constructed on the main thread,
	 * so its messages run there and may touch views.
	 */
	private MHandler mCountHandler = new MHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_read_together);
		mCurrentMode = getIntent().getIntExtra(INTENT_MODE, MODE_MANAGER_TOGETHER_READ);
		// Both extras are dereferenced below without a null check, so callers must always supply
		// them.
		mBookInfo = getIntent().getParcelableExtra(INTENT_BOOK_INFO);
		mCommunityItem = getIntent().getParcelableExtra(INTENT_COMMUNITY_ITEM);
	    
		ImageLoader.getInstance().displayImage(mBookInfo.getCoverUrl(), mCover, Util.getImageLoaderOption());
		mName.setText(mBookInfo.getBookName());
		mAuthor.setText(mBookInfo.getAuthor());
		mName.getPaint().setFakeBoldText(true);
		mSummary.getPaint().setFakeBoldText(true);
		
		// Compares the logged-in user with the community's owner. The owner sees the launch label
		// and anyone else sees the apply label.
		if( Util.getLoginUserId().equals( mCommunityItem.getUserId() ) ){
			mBtnFinish.setText(R.string.community_study_together_launch);
		}else{
			mBtnFinish.setText(R.string.community_study_together_apply);
		}
		
		if( mCurrentMode == MODE_LEADER_READ ){
			//导读活动不需要显示保证金布局及提示
			mCashDepositView.setVisibility(View.GONE);
			mCashDepositRules.setVisibility(View.GONE);
		}
		
		mProgressBar.stop();
		// Minus starts disabled; the first plus step re-enables it.
		mBtnReducelb.setEnabled(false);
		
		String summary = mBookInfo.getSummary();
		// 简介为空时显示默认文字
		if (mBookInfo.getSummary() == null || TextUtils.isEmpty(mBookInfo.getSummary().trim())) {
			summary = getResources().getString(R.string.view_read_info_header_book_about_empty);
		}
		mExpandableTextView.setText(summary);
		
		// One listener serves both buttons and tells them apart by view id.
		mBtnAdd.setOnTouchListener(onTouchListener);
		mBtnReducelb.setOnTouchListener(onTouchListener);
	}

	/**
	 * Parses the displayed number, adds one, and writes it back while below 100. For example, 42
	 * becomes 43. At 99 the result is 100, so it shows 100, disables plus and stops the loop. The
	 * minus button is re-enabled after any step. A non-numeric label makes Integer.valueOf throw.
	 */
	private void addCashDeposit(){
		Integer rabish = Integer.valueOf(mRadishNum.getText().toString());
		rabish += 1;
		if(rabish < MAX_CASH_DEPOSIT){
			mRadishNum.setText(String.valueOf(rabish));
		}else if(rabish == MAX_CASH_DEPOSIT){
			mRadishNum.setText(String.valueOf(MAX_CASH_DEPOSIT));
			mBtnAdd.setEnabled(false);
			// A disabled view no longer reports the release, so the loop is ended here.
			isClick = false;
		}
		
		if(!mBtnReducelb.isEnabled()){
			mBtnReducelb.setEnabled(true);
		}
	}
	
	/**
	 * Mirror of addCashDeposit with a lower limit of 1. For example, 2 becomes 1, which is shown
	 * before minus is disabled and the loop stops. Plus is re-enabled after any step.
	 */
	private void reduceCashDeposit(){
		Integer rabish = Integer.valueOf(mRadishNum.getText().toString());
		rabish -= 1;
		if(rabish > MIN_CASH_DEPOSIT){
			mRadishNum.setText(String.valueOf(rabish));
		}else if(rabish == MIN_CASH_DEPOSIT){
			mRadishNum.setText(String.valueOf(rabish));
			mBtnReducelb.setEnabled(false);
			// A disabled view no longer reports the release, so the loop is ended here.
			isClick = false;
		}
		
		if(!mBtnAdd.isEnabled()){
			mBtnAdd.setEnabled(true);
		}
	}
	
	@Override
	@OnClick({R.id.start_read_btn_back,R.id.start_read_btn_create_finish})
	public void onClick(View view){
		restrictClick(view);
		switch (view.getId()) {
		case R.id.start_read_btn_back:
			finish();
			break;
		case R.id.start_read_btn_create_finish:
			// Manager mode checks the wallet at once. Member mode asks for confirmation first, and
			// cancel does nothing. Leader mode has no deposit, so it skips the wallet check.
			if( mCurrentMode == MODE_MANAGER_TOGETHER_READ ){
				chechWalletBalance();
			}else if( mCurrentMode == MODE_MEMBERS_TOGETHER_READ ){
				AlterDialog.showDialog(this, getString(R.string.activity_start_apply_read_dialog_title), 
						getString(R.string.fal), getString(R.string.yes), new AlterDialog.Listener() {
							@Override
							public void onConfirm() {
								chechWalletBalance();
							}
							@Override
							public void onCancel() {
							}
						});
			}else if( mCurrentMode == MODE_LEADER_READ ){
				startLeaderReadEvent();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Every exit, including the one after a successful start, slides out to the right.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected String statisticPageName() {
		return "StartReadActivity";
	}
	
	private void chechWalletBalance(){
		// The deposit is read before the request is sent, so the balance is compared with the
		// value shown at click time. For example, a balance of 5 with a deposit of 5 passes, and
		// with a deposit of 6 it shows the insufficient-balance dialog.
		final Integer carrot = Integer.parseInt( mRadishNum.getText().toString() );
		mProgressBar.start();
		sendRequest(new GetUserWalletMessage(),new RequestErrorAlertListener<GetUserWalletResult>(){
			@Override
			public void success(GetUserWalletResult result) {
				super.success(result);
				//保证金可以不超过余额
				if( result.getWallet().getAmount() >= carrot.intValue() ){
					// Together events have no id yet, so null is passed; the dialog's confirm
					// branch for these modes creates the event itself.
					showShareDialog(null);
				}else{
					DialogUtil.showInsufficientBalance(getActivity(), null);
				}
			}

			@Override
			public void finish() {
				mProgressBar.stop();
			}
			
		});
	}
    
	/**
	 * The deposit is read again here, when the invite dialog is confirmed. A state code of 0 means
	 * the event exists, and its returned id is used for the bus event.
	 */
	private void startTogetherReadEvent(){
		mProgressBar.start();
		Integer rabish = Integer.parseInt( mRadishNum.getText().toString() );
		sendAutoCancelRequest(new SendStartTogetherReadEventMessage( mBookInfo.getId(), mCommunityItem.getId(), rabish ), 
				new RequestErrorAlertListener<SendPreReadEventResult>(){
					@Override
					public void success(SendPreReadEventResult result) {
						super.success(result);
						if( result.getStateCode() == 0 ){
							postReadEvent(result.getReadActivityId(),mCurrentMode);
						}
					}
					@Override
					public void finish() {
						mProgressBar.stop();
					}
		});
	}
	
	/**
	 * The leader event is created before the dialog, so its id can go to showShareDialog. A
	 * non-zero state code shows a toast and keeps the screen open.
	 */
	private void startLeaderReadEvent(){
		mProgressBar.start();
		sendAutoCancelRequest(new SendPreReadEventMessage( mBookInfo.getId(), mCommunityItem.getId() ), 
				new RequestErrorAlertListener<SendPreReadEventResult>(){
					@Override
					public void success(SendPreReadEventResult result) {
						super.success(result);
						if( result.getStateCode() == 0 ){
							showShareDialog(result.getReadActivityId());
						}else{
							ToastUtil.show(getString(R.string.activity_start_read_start));
						}
					}
					@Override
					public void finish() {
						mProgressBar.stop();
					}
		});
	}
    
    private void showShareDialog(final String readId) {
		DialogUtil.showInvitedReadBook(this, mBookInfo, mCommunityItem.getId(), mCurrentMode, new InvitedDialog.OnDialogClickListener() {
			@Override
			public void enterOnClickListener(InvitedDialog dialog) {
				if( mCurrentMode == MODE_LEADER_READ ){
					// The start message is sent without a listener, and the bus event and finish
					// follow at once without waiting for a reply.
					sendRequest(new SendStartLetReadEventMessage( readId, mBookInfo.getId(), mCommunityItem.getId() ));
					postReadEvent(readId,mCurrentMode);
				}else{
					startTogetherReadEvent();
				}
			}

			@Override
			public void closeOnClickListener(InvitedDialog dialog) {
			}
		});
	}
    
    /**
     * Builds a ReadEvent from the book and the given id, stamped with the current time. It maps
     * the current mode to an active value and a bus mode and status. Leader gives 1, MODE_LEAD,
     * STATUS_START; manager gives 1, MODE_LET_US, STATUS_START; member gives 2, MODE_LET_US,
     * STATUS_IN_REVIEW. The event is posted, the screen finishes, and then a START_READ finish
     * event is broadcast.
     */
    private void postReadEvent( String readId, int mode ){
    	ReadEvent mReadEvent = new ReadEvent();
		mReadEvent.setBookId(mBookInfo.getId());
		mReadEvent.setAuthor( mBookInfo.getAuthor() );
		mReadEvent.setCoverUrl( mBookInfo.getCoverUrl() );
		mReadEvent.setBookName( mBookInfo.getBookName() );
		mReadEvent.setCreateTime( System.currentTimeMillis() );
		mReadEvent.setId(readId);
		BusReadEvent mBusReadEvent = new BusReadEvent();
		if( mCurrentMode == MODE_LEADER_READ ){
			mReadEvent.setActive(1);
			mBusReadEvent.setMode(BusReadEvent.MODE_LEAD);
			mBusReadEvent.setStatus(BusReadEvent.STATUS_START);
		}else if( mCurrentMode == MODE_MANAGER_TOGETHER_READ ){
			mReadEvent.setActive(1);
			mBusReadEvent.setMode(BusReadEvent.MODE_LET_US);
			mBusReadEvent.setStatus(BusReadEvent.STATUS_START);
		}else if( mCurrentMode == MODE_MEMBERS_TOGETHER_READ ){
			mReadEvent.setActive(2);
			mBusReadEvent.setMode(BusReadEvent.MODE_LET_US);
			mBusReadEvent.setStatus(BusReadEvent.STATUS_IN_REVIEW);
		}
		mBusReadEvent.setReadEvent(mReadEvent);
		postBusEvent(mBusReadEvent);
		finish();
		postBusEvent(new BusFinishActivityEvent(BusFinishActivityEvent.START_READ));
    }
    
    /**
     * Holds the activity only weakly, so queued deposit steps do not keep a closed screen alive;
     * steps that arrive after the activity is collected are dropped.
     */
    static class MHandler extends Handler{
    	private final WeakReference<StartReadTogetherEventActivity> mRef;
    	
    	MHandler( StartReadTogetherEventActivity activity ){
    		mRef = new WeakReference<StartReadTogetherEventActivity>(activity);
    	}
    	
    	@Override
    	public void handleMessage(Message msg) {
    		StartReadTogetherEventActivity mActivity = mRef.get();
    		// The what values are ADD_CASH_DEPOSIT (1) and REDUCELB_CASH_DEPOSIT (-1), sent by
    		// addRunnable.
    		switch (msg.what) {
			case ADD_CASH_DEPOSIT:
				if( mActivity != null )
				mActivity.addCashDeposit();
				break;
			case REDUCELB_CASH_DEPOSIT:
				if( mActivity != null )
				mActivity.reduceCashDeposit();
				break;
			}
    	}
    }
    
    // 按住加减按钮时持续改变保证金，松开后停止
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch( View v, MotionEvent event ) {
			// Each press starts one loop on the shared executor. The loop steps once at once, then
			// every 100 ms until release, cancel or a deposit limit. Holding for one second gives
			// about 10 steps.
			if( event.getAction() == MotionEvent.ACTION_DOWN ){
				if( v.getId() == R.id.start_read_add_radish ) {//加
					isAdd = true;
				}else{
					isAdd = false;
				}
				isClick = true;
				MyAppContext.EXECUTOR_SERVICE.execute(addRunnable);
			}else if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ){
				isClick = false;
			}
			// Returning true consumes every touch event, so the buttons react only through this
			// listener and not through normal clicks.
			return true;
		}
    };
    
    private Runnable addRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs off the UI thread, so it never changes views directly and only queues messages
			// to mCountHandler. The step is queued before the first sleep, so a short tap still
			// changes the deposit once.
			while( isClick ) {
				if( isAdd ){
					mCountHandler.sendEmptyMessage(ADD_CASH_DEPOSIT);
				}else{
					mCountHandler.sendEmptyMessage(REDUCELB_CASH_DEPOSIT);
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
