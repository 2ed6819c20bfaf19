/*
 * A bottom bar for picking an image folder, in which a name label and a status arrow open or close
 * a folder list over a dimming background. setFolderList must be called first, because it enables
 * the label and arrow, which start disabled. It also installs an adapter whose choice goes through
 * mWrapperListener, which tells the caller, shows the folder name and closes the list. Showing and
 * hiding fade the background and slide the list by its measured height over DURATION ms, and
 * hiding makes both views invisible only when the slide ends.
 */
package com.torlaria.teldalio.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.adapter.PictureFoldersAdapter;
import com.torlaria.teldalio.model.ImageFolder;

import java.util.List;

public class ChooseFolderBottomView extends RelativeLayout implements View.OnClickListener{
	
	public static final int DURATION = 300;
	
	private TextView mCurrentFolderName; //当前文件夹名字
	
	private ImageView mCurrentStatusImage; //当且文件夹状态, show / dismiss
	
	private View mBackgroundView; //背景View
	
	private RecyclerView mFolderList; //文件夹列表
	
	private Environment mEnvironment;
	
	private PictureFoldersAdapter.OnChooseFolderListener mChooseListener;
	
	public ChooseFolderBottomView(Context context) {
		super(context);
		init(context);
	}
	
	public ChooseFolderBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ChooseFolderBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ChooseFolderBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	private void init(Context context){
		// The hosting context must implement Environment, or this cast throws ClassCastException.
		mEnvironment = (Environment) context;
		
		// Inflates the layout as children of this view; the ids looked up below come from it.
		inflate(context, R.layout.window_picture_folders, this);
		
		mCurrentFolderName = (TextView) findViewById(R.id.picture_folder_name);
		mCurrentFolderName.setOnClickListener(this);
		// Disabled views ignore taps, so clicking does nothing until setFolderList supplies
		// folders.
		mCurrentFolderName.setEnabled(false);
		
		mCurrentStatusImage = (ImageView) findViewById(R.id.picture_folder_status);
		mCurrentStatusImage.setOnClickListener(this);
		mCurrentStatusImage.setEnabled(false);
		
		mBackgroundView = findViewById(R.id.picture_folder_back);
		mBackgroundView.setOnClickListener(this);
		// The background and the list both start invisible; showFolderList shows them and
		// mDismissListener hides them again.
		mBackgroundView.setVisibility(INVISIBLE);
		
		mFolderList = (RecyclerView) findViewById(R.id.picture_folder_list);
		mFolderList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		mFolderList.setVisibility(INVISIBLE);
	}
	
	/**
	 * listener may be null, because mWrapperListener checks it before forwarding; each call builds
	 * a new adapter.
	 */
	public void setFolderList(List<ImageFolder> list, PictureFoldersAdapter.OnChooseFolderListener listener){
		mChooseListener = listener;
		
		mCurrentFolderName.setEnabled(true);
		mCurrentStatusImage.setEnabled(true);
		mFolderList.setAdapter(new PictureFoldersAdapter(mEnvironment, list, mWrapperListener));
	}
	
	public void showFolderList() {
		mFolderList.setVisibility(VISIBLE);
		mBackgroundView.setVisibility(VISIBLE);
		
		mCurrentStatusImage.setImageResource(R.drawable.up);
		
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 0, 1);
		anim1.setDuration(DURATION);
		anim1.start();
		
		// Slides the list up from one list height below its laid-out position.
		ObjectAnimator anim = ObjectAnimator.ofFloat(mFolderList, "translationY", mFolderList.getMeasuredHeight(), 0);
		anim.setDuration(DURATION);
		anim.start();
	}
	
	public void hideFolderList() {
		mCurrentStatusImage.setImageResource(R.drawable.down);
		
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 1, 0);
		anim1.setDuration(DURATION);
		anim1.start();
		
		// Only this slide carries mDismissListener, so the views stay visible until it finishes.
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(mFolderList, "translationY", 0, mFolderList.getMeasuredHeight());
		anim2.addListener(mDismissListener);
		anim2.setDuration(DURATION);
		anim2.start();
	}
	
	/**
	 * Still reports true during the hide animation, because visibility changes only when the
	 * animation ends.
	 */
	public boolean isShowFolderList(){
		return mFolderList.getVisibility() == View.VISIBLE ? true : false;
	}
	
	private Animator.AnimatorListener mDismissListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) { }
		
		@Override
		public void onAnimationEnd(Animator animation) {
			mFolderList.setVisibility(INVISIBLE);
			mBackgroundView.setVisibility(INVISIBLE);
		}
	
		@Override
		public void onAnimationCancel(Animator animation) { }
	
		@Override
		public void onAnimationRepeat(Animator animation) { }
	};

	@Override
	public void onClick(View v) {
		// A tap on the background always closes the list, while the label and arrow toggle it;
		// isShown also requires every ancestor to be visible.
		if(v.getId() == R.id.picture_folder_back){
			hideFolderList();
		}else {
			if (mFolderList.isShown()) {
				hideFolderList();
			} else {
				showFolderList();
			}
		}
	}
	
	private PictureFoldersAdapter.OnChooseFolderListener mWrapperListener = new PictureFoldersAdapter.OnChooseFolderListener() {
		@Override
		public void onChoose(ImageFolder folder) {
			if(mChooseListener != null){
				mChooseListener.onChoose(folder);
			}
			// The label is updated after the caller has been told of the choice.
			mCurrentFolderName.setText(folder.getName());
			hideFolderList();
		}
	};
}
