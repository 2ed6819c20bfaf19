/*
 * A collapsible panel for the user's custom book list, with two views of the same books: a one-row
 * horizontal strip of book names and a four-column grid that slides down beneath the strip when
 * the arrow is tapped. Both lists are filled from the GetCustomBookListMessage responses and share
 * one page cursor, so reaching the end of either list fetches the next page for both. Selection
 * lives in the name adapter, and edit mode (deleting from the grid) is only reachable while the
 * panel is open. The hosting Context must implement Environment, because requests and the add-book
 * screen go through it.
 */
package com.torlaria.teldalio.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.adapter.CustomBookGridAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.UserCustomBookListAdapter;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.message.GetCustomBookListMessage;
import com.torlaria.teldalio.model.result.GetCustomBookListResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CustomBookHorizontalView extends RelativeLayout{

	/**
	 * Request code handed to ActivityUtil.showSearchCustomBook when the add button is tapped.
	 */
	public static final int REQUEST_SEARCH_BOOK = 1000;

	private FrameLayout mBookNameContainer;
	private RecyclerView mCustomNameList;
	private ImageView mBtnArrow;

	private RelativeLayout mCustomBookContainer;
	private RecyclerView mCustomBookGrid;

	private FrameLayout mBtnAdd;
	private TextView mBtnDelete;

	private ImageView mBottomShadow;

	/**
	 * mIsOpen is true while the grid panel is shown or animating open; mIsEdit is true while the
	 * grid is in delete mode. Closing, animated or not, always clears edit mode first.
	 */
	private boolean mIsOpen;
	private boolean mIsEdit;
	
	private Environment mEnvironment;
	/**
	 * Cursor returned by the last successful page request and sent with the next load-more
	 * request; the literal "-1" is treated as "no further pages".
	 */
	private String mPageCursor;
	private BasicLoadMoreHelper mNameLoadMoreHelper;
	private BasicLoadMoreHelper mBookLoadMoreHelper;
	private UserCustomBookListAdapter mNameAdapter;
	private CustomBookGridAdapter mBookAdapter;

	private OnCustomDataLoadListener mDataLoadListener;
	private OnCustomClickListener mClickListener;

	public CustomBookHorizontalView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init(context);
	}
	public CustomBookHorizontalView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	public CustomBookHorizontalView(Context context){
		super(context);
		init(context);
	}
	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	public CustomBookHorizontalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	@SuppressWarnings("ResourceType")
	private void init(final Context context){
		// 内容部分
		mCustomBookContainer = new RelativeLayout(context);
		// The grid container starts hidden and is only made visible when the open animation
		// starts.
		mCustomBookContainer.setVisibility(INVISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The BELOW rule points at the name bar's id, which is only assigned further down;
		// RelativeLayout resolves ids at layout time, so the order is fine. The container is added
		// before the name bar so that the bar draws on top and hides the grid as it slides out
		// from under it.
		params.addRule(RelativeLayout.BELOW, R.id.view_custom_name_container);
		// Reserves room at the bottom for the title bar plus the status bar, so the grid's lower
		// edge stays above them.
		params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + Util.getStatusBarHeight(getContext());
		addView(mCustomBookContainer, params);

		GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
		// Every grid cell takes one of the four spans except the adapter's last position, which
		// takes all four; see GroupSpanSizeLookup.
		layoutManager.setSpanSizeLookup(new GroupSpanSizeLookup(layoutManager));
		mCustomBookGrid = new RecyclerView(context);
		mCustomBookGrid.setBackgroundResource(R.color.app_white);
		mCustomBookGrid.setLayoutManager(layoutManager);
		mCustomBookContainer.addView(mCustomBookGrid, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
				.MATCH_PARENT));

		mBottomShadow = new ImageView(context);
		mBottomShadow.setImageResource(R.drawable.shadow_tab);
		mBottomShadow.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The shadow sits directly above the add button, referenced by the id set on mBtnAdd
		// below.
		shadowParams.addRule(RelativeLayout.ABOVE, R.id.view_custom_name_add);
		mCustomBookContainer.addView(mBottomShadow, shadowParams);

		mBtnAdd = new FrameLayout(context);
		mBtnAdd.setId(R.id.view_custom_name_add);
		mBtnAdd.setBackgroundResource(R.color.app_white);
		mBtnAdd.setOnClickListener(new OnClickListener(){
			@Override public void onClick(View v){
				ActivityUtil.showSearchCustomBook(mEnvironment.getActivity(), REQUEST_SEARCH_BOOK);
			}
		});
		TextView textAdd = new TextView(context);
		textAdd.setTextColor(Util.getColor(context, R.color.app_red_light));
		textAdd.setBackgroundResource(R.drawable.btn_custom_add_background);
		textAdd.setGravity(Gravity.CENTER);
		textAdd.setTextSize(15);
		textAdd.setText(R.string.widget_custom_add);
		FrameLayout.LayoutParams textAddParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelSize(R.dimen.user_custom_book_add_height));
		int margin = getResources().getDimensionPixelSize(R.dimen.user_custom_book_add_margin);
		textAddParams.setMargins(margin, margin, margin, margin);
		mBtnAdd.addView(textAdd, textAddParams);
		RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// LayoutParams.MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so these rules
		// act as plain boolean "on" flags.
		addParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, LayoutParams.MATCH_PARENT);
		addParams.addRule(RelativeLayout.CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
		mCustomBookContainer.addView(mBtnAdd, addParams);

		// 标题部分
		mBookNameContainer = new FrameLayout(context);
		mBookNameContainer.setId(R.id.view_custom_name_container);
		mBookNameContainer.setBackgroundResource(R.color.app_white);
		addView(mBookNameContainer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R
				.dimen.user_custom_book_height)));

		mCustomNameList = new RecyclerView(context);
		mCustomNameList.setPadding(getResources().getDimensionPixelSize(R.dimen.user_custom_book_name_margin), 0,
				getResources().getDimensionPixelSize(R.dimen.user_custom_book_name_list_right_padding), 0);
		mCustomNameList.setClipToPadding(false);
		mCustomNameList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		mBookNameContainer.addView(mCustomNameList, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		ImageView nameShadow = new ImageView(context);
		nameShadow.setImageResource(R.drawable.zx_shadow);
		FrameLayout.LayoutParams nameShadowParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameShadowParams.gravity = Gravity.RIGHT;
		// The fade shadow and the arrow both use right gravity, so the shadow sits under the arrow
		// at the strip's right edge, where names scroll beneath it.
		mBookNameContainer.addView(nameShadow, nameShadowParams);

		mBtnArrow = new ImageView(context);
		mBtnArrow.setImageResource(R.drawable.down_up);
		mBtnArrow.setOnClickListener(mArrowListener);
		FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowParams.gravity = Gravity.RIGHT;
		arrowParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.user_custom_book_arrow_margin), 0);
		mBookNameContainer.addView(mBtnArrow, arrowParams);

		int padding = getResources().getDimensionPixelSize(R.dimen.user_custom_book_delete_padding);
		mBtnDelete = new TextView(context);
		mBtnDelete.setTextColor(Util.getColor(context, R.color.app_red_light));
		mBtnDelete.setTextSize(13);
		mBtnDelete.setGravity(Gravity.CENTER);
		mBtnDelete.setText(R.string.widget_custom_delete);
		mBtnDelete.setPadding(padding, 0, padding, 0);
		mBtnDelete.setOnClickListener(mDeleteOnClickListener);
		// The delete toggle shares the name bar with the name strip and only becomes visible while
		// the panel is open; it fades in as the names fade out.
		mBtnDelete.setVisibility(INVISIBLE);
		mBookNameContainer.addView(mBtnDelete, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		View divide = new View(context);
		divide.setBackgroundResource(R.color.navigation_divide);
		// A one-pixel divider along the bottom of the name bar.
		FrameLayout.LayoutParams divideParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		divideParams.gravity = Gravity.BOTTOM;
		mBookNameContainer.addView(divide, divideParams);

		// In the layout editor the context is not an Environment, so adapter and request setup
		// stop here and only the static views are built.
		if(isInEditMode()){ return; }

		// Cast without a check: any Context that does not implement Environment throws
		// ClassCastException here.
		mEnvironment = (Environment) context;

		mBookAdapter = new CustomBookGridAdapter(mEnvironment, new ArrayList<BookData>(), true, false);
		HeaderViewRecyclerAdapter headerAdapter = new HeaderViewRecyclerAdapter(mBookAdapter);
		mCustomBookGrid.setAdapter(headerAdapter);
		mBookLoadMoreHelper = new BasicLoadMoreHelper(context);
		mBookLoadMoreHelper.initMoreLoad(mCustomBookGrid, headerAdapter);
		// Both load-more helpers use the same listener, so the end of either the grid or the name
		// strip triggers loadMoreData with the shared cursor.
		mBookLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);

		mNameAdapter = new UserCustomBookListAdapter(mEnvironment, new ArrayList<BookData>());
		HeaderViewRecyclerAdapter headerAdapter2 = new HeaderViewRecyclerAdapter(mNameAdapter);
		mCustomNameList.setAdapter(headerAdapter2);
		mNameLoadMoreHelper = new HorizontalLoadMoreHelper(context);
		mNameLoadMoreHelper.initMoreLoad(mCustomNameList, headerAdapter2);
		mNameLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);

	}
	
	/**
	 * Returns 0 until the name bar has been measured.
	 */
	public int getBookNameListHeight(){
		return mBookNameContainer.getMeasuredHeight();
	}

	/**
	 * A null list is treated as empty. Each adapter gets its own ArrayList copy, but the BookData
	 * elements are the same objects in both, so a change to one book shows in both lists after a
	 * refresh.
	 */
	public void setBookList(List<BookData> bookList){
		if(bookList == null) bookList = new ArrayList<BookData>();

		mNameAdapter.setDataList(new ArrayList<BookData>(bookList));
		mNameAdapter.notifyDataSetChanged();

		mBookAdapter.setDataList(new ArrayList<BookData>(bookList));
		mBookAdapter.notifyDataSetChanged();
	}

	public void setBookNameEnable(boolean enable){
		mNameAdapter.setEnabled(enable);
	}

	/**
	 * Finds the first book in the grid list whose id equals bookId, adds one to its excerpt count
	 * and stops. Nothing happens when the name list is empty or no id matches.
	 */
	public void incrementExcerptNum(String bookId){
		if(Util.noEmpty(mNameAdapter.getDataList())){
			for(BookData data : mBookAdapter.getDataList()){
				if(data.getBookId().equals(bookId)){
					data.setExcerptNum(data.getExcerptNum() + 1);
					mBookAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Same lookup as incrementExcerptNum but subtracts one; there is no lower bound, so the count
	 * can go below zero.
	 */
	public void decrementExcerptNum(String bookId){
		if(Util.noEmpty(mNameAdapter.getDataList())){
			for(BookData data : mBookAdapter.getDataList()){
				if(data.getBookId().equals(bookId)){
					data.setExcerptNum(data.getExcerptNum() - 1);
					mBookAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Passing a null cursor asks for the first page; the response replaces both lists instead of
	 * appending to them.
	 */
	public void loadNewData(){
		mEnvironment.sendAutoCancelRequest(new GetCustomBookListMessage(null), mNewCustomListDataListener);
	}

	private void loadMoreData(){
		mEnvironment.sendAutoCancelRequest(new GetCustomBookListMessage(mPageCursor), mMoreCustomListDataListener);
	}

	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener(){
		@Override public void onLoad(){
			loadMoreData();
		}
	};

	private MessageRequest.Listener<GetCustomBookListResult> mNewCustomListDataListener = new RequestErrorAlertListener<GetCustomBookListResult>(){
		// Left empty: a first-page load does not touch the load-more helpers' loading state.
		@Override public void finish(){
		}

		@Override public void success(GetCustomBookListResult t){
			super.success(t);
			mPageCursor = t.getPagecursor();
			// Any cursor other than "-1", including null, is taken as "more pages exist", which
			// lets both helpers keep offering load-more.
			boolean isMore = !"-1".equals(mPageCursor);
			mNameLoadMoreHelper.hasMoreData(isMore);
			mBookLoadMoreHelper.hasMoreData(isMore);

			List<BookData> bookList = t.getBookList();
			setBookList(bookList);

			// If the current selection is missing from the fresh list, or nothing is selected, the
			// first book becomes selected. noExistSelectBook returns false for an empty list, so
			// get(0) is only reached when there is at least one book.
			if(noExistSelectBook(bookList, getSelectBookId())){
				setSelectBookId(bookList.get(0).getBookId());
			}
			if(mDataLoadListener != null){
				mDataLoadListener.loadNewDataFinish(bookList);
			}
			
		}

		// Returns true only when the list has books and selectBookId is blank or matches none of
		// their ids. For example, books {a, b} with selection "c" gives true, while an empty list
		// with selection "c" gives false.
		private boolean noExistSelectBook(List<BookData> bookList, String selectBookId){
			if(Util.isEmpty(bookList)){
				return false;
			}
			if(TextUtils.isEmpty(selectBookId)){
				return true;
			}
			for(BookData data : bookList){
				if(data.getBookId().equals(selectBookId)){
					return false;
				}
			}
			return true;
		}

		// Network errors and server failures both call loadNewDataFailure, after the base listener
		// has handled its alert.
		@Override public void error(VolleyError error){
			super.error(error);
			if(mDataLoadListener != null){
				mDataLoadListener.loadNewDataFailure();
			}
		}

		@Override public void failure(FailureResult failure){
			super.failure(failure);
			if(mDataLoadListener != null){
				mDataLoadListener.loadNewDataFailure();
			}
		}
	};

	private MessageRequest.Listener<GetCustomBookListResult> mMoreCustomListDataListener = new RequestErrorAlertListener<GetCustomBookListResult>(){
		@Override public void finish(){
			// Clears the loading state on both helpers once the page request ends, so either list
			// can ask again later.
			mNameLoadMoreHelper.loadMoreCompleted();
			mBookLoadMoreHelper.loadMoreCompleted();
		}

		@Override public void success(GetCustomBookListResult t){
			super.success(t);
			mPageCursor = t.getPagecursor();
			boolean isMore = !"-1".equals(mPageCursor);
			mNameLoadMoreHelper.hasMoreData(isMore);
			mBookLoadMoreHelper.hasMoreData(isMore);

			if(Util.noEmpty(t.getBookList())){
				mNameAdapter.addAllDataToLast(t.getBookList());
				// The range starts where the new books begin. For example, 10 existing names plus
				// 5 appended gives an item count of 15, so the notification covers positions 10 to
				// 14. The name and grid adapters each compute this from their own count.
				mNameAdapter.notifyItemRangeInserted(mNameAdapter.getItemCount() - t.getBookList().size(), t.getBookList().size());
				mBookAdapter.addAllDataToLast(t.getBookList());
				mBookAdapter.notifyItemRangeInserted(mBookAdapter.getItemCount() - t.getBookList().size(), t.getBookList().size());
			}
		}
	};

	
	private OnClickListener mArrowListener = new OnClickListener(){
		@Override public void onClick(View v){
			if(mIsOpen){
				startCloseAnimation();
			}else{
				startOpenAnimation();
			}
		}
	};

	private OnClickListener mDeleteOnClickListener = new OnClickListener(){
		@Override public void onClick(View v){
			if(mIsEdit){
				disableEdit();
			}else{
				enableEdit();
			}
		}
	};

	private void startOpenAnimation(){
		mIsOpen = true;

		AnimatorSet setOpen = new AnimatorSet();
		// All four animations run together: the names fade out, the delete toggle fades in, the
		// arrow turns half a circle, and the grid slides from one full container height above its
		// place down to 0.
		ObjectAnimator alphaBookName = ObjectAnimator.ofFloat(mCustomNameList, "alpha", 1f, 0f);
		ObjectAnimator alphaDelete = ObjectAnimator.ofFloat(mBtnDelete, "alpha", 0f, 1f);
		ObjectAnimator rotationArrow = ObjectAnimator.ofFloat(mBtnArrow, "rotation", 0f, 180f);
		ObjectAnimator yBook = ObjectAnimator.ofFloat(mCustomBookContainer, "translationY", -mCustomBookContainer.getMeasuredHeight(), 0f);
		setOpen.playTogether(alphaBookName, alphaDelete, rotationArrow, yBook);
		setOpen.addListener(new SimpleAnimatorListener(){
			@Override public void onAnimationStart(Animator animation){
				// The arrow is disabled for the length of the animation so that a second tap
				// cannot start an opposite animation midway; it is enabled again in
				// onAnimationEnd.
				mBtnArrow.setEnabled(false);
				mBtnDelete.setVisibility(VISIBLE);
				mCustomBookContainer.setVisibility(VISIBLE);
			}

			@Override public void onAnimationEnd(Animator animation){
				// The name strip is hidden only after it has fully faded out, so it no longer
				// takes touches while the grid is shown.
				mCustomNameList.setVisibility(INVISIBLE);
				mBtnArrow.setEnabled(true);
			}
		});
		setOpen.start();

		// onOpen is reported as soon as the animation starts, not when it ends.
		if(mClickListener != null){
			mClickListener.onOpen();
		}
	}

	private void startCloseAnimation(){
		mIsOpen = false;
		// Edit mode is dropped before the panel closes, so the grid never stays in delete mode
		// while hidden.
		if(mIsEdit){
			disableEdit();
		}

		AnimatorSet setClose = new AnimatorSet();
		ObjectAnimator alphaBookName = ObjectAnimator.ofFloat(mCustomNameList, "alpha", 0f, 1f);
		ObjectAnimator alphaDelete = ObjectAnimator.ofFloat(mBtnDelete, "alpha", 1f, 0f);
		ObjectAnimator rotationArrow = ObjectAnimator.ofFloat(mBtnArrow, "rotation", 180f, 0f);
		// Reverse of the open animation: the grid slides up by its own measured height, back
		// behind the name bar.
		ObjectAnimator yBook = ObjectAnimator.ofFloat(mCustomBookContainer, "translationY", 0f, -mCustomBookContainer.getMeasuredHeight());
		setClose.playTogether(alphaBookName, alphaDelete, rotationArrow, yBook);
		setClose.addListener(new SimpleAnimatorListener(){
			@Override public void onAnimationStart(Animator animation){
				mBtnArrow.setEnabled(false);
				mCustomNameList.setVisibility(VISIBLE);
			}

			@Override public void onAnimationEnd(Animator animation){
				// The grid and delete toggle are hidden only after the slide and fade finish, so
				// they stay visible while they animate.
				mCustomBookContainer.setVisibility(INVISIBLE);
				mBtnDelete.setVisibility(INVISIBLE);
				mBtnArrow.setEnabled(true);
			}
		});
		setClose.start();
		if(mClickListener != null){
			mClickListener.onClose();
		}
	}

	/**
	 * Leaving edit mode puts back the add button and its shadow and tells the grid adapter, with a
	 * full refresh, to redraw its cells in normal mode.
	 */
	private void disableEdit(){
		mIsEdit = false;
		mBtnDelete.setText(R.string.widget_custom_delete);
		mBtnAdd.setVisibility(VISIBLE);
		mBottomShadow.setVisibility(VISIBLE);
		mBookAdapter.setEdit(mIsEdit);
		mBookAdapter.notifyDataSetChanged();
	}

	/**
	 * In edit mode the toggle shows the cancel text and the add button and shadow are hidden, so
	 * the only grid action left is deleting.
	 */
	private void enableEdit(){
		mIsEdit = true;
		mBtnDelete.setText(R.string.widget_custom_cancel);
		mBtnAdd.setVisibility(INVISIBLE);
		mBottomShadow.setVisibility(INVISIBLE);
		mBookAdapter.setEdit(mIsEdit);
		mBookAdapter.notifyDataSetChanged();
	}

	/**
	 * Closes without animation by setting the closed state directly (arrow rotation, name alpha
	 * and the visibilities). It does nothing if the panel is already closed, and otherwise reports
	 * onClose just like the animated close.
	 */
	public void close(){
		if(mIsOpen){
			mIsOpen = false;
			mBtnArrow.setRotation(0f);
			mCustomNameList.setAlpha(1f);
			mCustomNameList.setVisibility(VISIBLE);
			mCustomBookContainer.setVisibility(INVISIBLE);
			mBtnDelete.setVisibility(INVISIBLE);
			if(mIsEdit){
				disableEdit();
			}
			if(mClickListener != null){
				mClickListener.onClose();
			}
		}
	}

	public boolean isOpen(){
		return mIsOpen;
	}


	public String getSelectBookId(){
		return mNameAdapter.getSelectBookId();
	}

	public void setSelectBookId(String selectBookId){
		mNameAdapter.setSelectBookId(selectBookId);
	}

	public List<BookData> getBookList(){
		return mNameAdapter.getDataList();
	}

	public void clearBookList(){
		mNameAdapter.setDataList(new ArrayList<BookData>());
		mNameAdapter.notifyDataSetChanged();
		mBookAdapter.setDataList(new ArrayList<BookData>());
		mBookAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns null when the name list is empty, otherwise the id of the book at position 0.
	 */
	public String getFirstBookId(){
		if(Util.isEmpty(mNameAdapter.getDataList())){
			return null;
		}else{
			return mNameAdapter.getDataList().get(0).getBookId();
		}
	}

	/**
	 * Inserts the book at the front of both lists; the selection is not changed.
	 */
	public void addBook(BookData bookData){
		mNameAdapter.addDataToFirst(bookData);
		mNameAdapter.notifyDataSetChanged();
		mBookAdapter.addDataToFirst(bookData);
		mBookAdapter.notifyDataSetChanged();
	}

	public void setOnCustomDataLoadListener(OnCustomDataLoadListener dataListener){
		mDataLoadListener = dataListener;
	}

	/**
	 * Registers the listener and routes adapter events through it: name taps are forwarded, and
	 * grid deletes and grid taps update the name strip first. The listener may be null; the
	 * adapter callbacks are still installed and only the forwarding is skipped.
	 */
	public void setOnClickBookListener(final OnCustomClickListener listener){
		mClickListener = listener;
		mNameAdapter.setOnClickBookListener(new UserCustomBookListAdapter.OnSelectBookListener(){
			@Override public void onSelectBook(String bookId){
				if(listener != null){
					listener.onSelectBook(bookId);
				}
			}
		});
		mBookAdapter.setOnDeleteBookListener(new CustomBookGridAdapter.OnDeleteBookListener(){
			@Override public void onDeleteBook(String bookId){
				// The book is removed only from the name list here. If it was the selected one,
				// the selection moves to the new first book, or to null when none are left.
				mNameAdapter.removeBook(bookId);
				if(bookId.equals(mNameAdapter.getSelectBookId())){
					mNameAdapter.setSelectBookId(getFirstBookId());
				}
				mNameAdapter.notifyDataSetChanged();
				if(listener != null){
					listener.onDeleteBook(bookId);
				}
			}
		});
		mBookAdapter.setOnClickBookListener(new CustomBookGridAdapter.OnClickBookListener(){
			@Override public void onClickBook(BookData data){
				// Scrolls the strip to the tapped book, selects it and closes the panel with
				// animation, so the user comes back to the name strip with that book in view.
				mCustomNameList.scrollToPosition(mNameAdapter.findBookPosition(data.getBookId()));
				mNameAdapter.setSelectBookId(data.getBookId());
				mNameAdapter.notifyDataSetChanged();
				startCloseAnimation();
				if(listener != null){
					listener.onSelectBook(data.getBookId());
				}
			}
		});
	}

	public boolean isEmpty(){
		return Util.isEmpty( mNameAdapter.getDataList() );
	}

	class GroupSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{

		private GridLayoutManager mLayoutManager;

		GroupSpanSizeLookup(GridLayoutManager layoutManager){
			mLayoutManager = layoutManager;
		}

		@Override public int getSpanSize(int position){
			// Full span means all four columns: the last adapter position gets its own row, and
			// every other position takes one column.
			return isFullSpanRow(position) ? mLayoutManager.getSpanCount() : 1;
		}
		
		// The last item (the load-more footer) spans the full row
		private boolean isFullSpanRow(int position){
			// The position is compared with the layout manager's item count, which covers the
			// wrapping adapter's items as a whole.
			return position == mLayoutManager.getItemCount() - 1;
		}
	}

	public interface OnCustomClickListener{
		void onSelectBook(String bookId);

		/**
		 * onOpen and onClose fire when the panel starts to open or close; close() also fires
		 * onClose.
		 */
		void onOpen();

		void onClose();

		void onDeleteBook(String bookId);
	}

	public interface OnCustomDataLoadListener{
		/**
		 * Called only for first-page loads, with the list as received from the response; load-more
		 * pages do not use this listener.
		 */
		void loadNewDataFinish(List<BookData> list);

		void loadNewDataFailure();
	}
}
