/*
 * Builds an action sheet: a vertical list of tappable text rows, one for each ItemInfo in the
 * arguments under BUNDLE_ITEM_LIST, with a 1px divider between rows. Tapping a row passes its
 * index and view to the registered listener and then dismisses the dialog. ItemInfo is Parcelable
 * so that the list can travel in the argument Bundle. Tapping outside the sheet also closes it.
 */
package com.torlaria.teldalio.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;

import java.util.List;

public class BaseActionSheetDialog extends BaseDialog {

	public static final String BUNDLE_ITEM_LIST = "BundleItemList";

	@Bind(R.id.dialog_base_action_sheet_progressbar)
	protected LoadProgressBar mProgressBar;

	@Bind(R.id.dialog_base_action_sheet_item_container)
	protected LinearLayout mActionSheetContainer;

	private OnActionSheetClickListener mListener;

	public BaseActionSheetDialog() {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_base_action_sheet;
	}

	@Override
	protected void initLayout(ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold this list. BaseDialog calls initLayout after ButterKnife
		// binding, so mActionSheetContainer is already set here.
		initActionSheet(getArguments().<ItemInfo>getParcelableArrayList(BUNDLE_ITEM_LIST));
	}

	@Override
	protected void initDialog(final Dialog dialog) {
		super.initDialog(dialog);
		// This runs after super.initDialog, which applied isCanceledOnTouchOutside() (false), so
		// touch-outside dismissal ends up enabled.
		dialog.setCanceledOnTouchOutside(true);		
	}

	protected void initActionSheet(List<ItemInfo> itemInfoList) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < itemInfoList.size(); i++) {
			ItemInfo itemInfo = itemInfoList.get(i);

			// Inflating against the container with attachToRoot false gives the row LinearLayout
			// params; the row is added explicitly below.
			TextView textView = (TextView) inflater.inflate(R.layout.view_action_sheet_text, mActionSheetContainer, false);
			textView.setText(itemInfo.name);
			textView.setTextColor(itemInfo.color);
			textView.setOnClickListener(new OnItemClickListener(i));
			mActionSheetContainer.addView(textView);

			// Dividers go only between rows, so 3 items give 3 rows and 2 dividers. Child indexes
			// in the container therefore differ from item positions, which is why the position
			// comes from OnItemClickListener.
			if (i != itemInfoList.size() - 1) {
				View view = new View(getActivity());
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				view.setBackgroundResource(R.color.dialog_action_sheet_divide_color);
				mActionSheetContainer.addView(view);
			}
		}
	}

	protected void onActionSheetClick(int position, TextView textView) {
		if (mListener != null) {
			mListener.onActionSheetClick(position, textView);
		}
	}

	@Override
	public void onClick(View view) {

	}

	public void setOnActionSheetClickListener(OnActionSheetClickListener listener) {
		mListener = listener;
	}

	public interface OnActionSheetClickListener {

		void onActionSheetClick(int position, TextView textView);

	}


	/**
	 * Holds the loop index i at the time the row was created; that index is what the listener
	 * receives as the position.
	 */
	class OnItemClickListener implements View.OnClickListener {

		private int mOrder;

		public OnItemClickListener(int order) {
			mOrder = order;
		}

		@Override
		public void onClick(View v) {
			// The listener is notified before the dialog is dismissed.
			onActionSheetClick(mOrder, (TextView) v);
			dismissAllowingStateLoss();
		}
	}

	public static class ItemInfo implements Parcelable {

		private String name;
		private int color;

		public ItemInfo(String name, int color) {
			this.name = name;
			this.color = color;
		}

		public ItemInfo(String name) {
			this.name = name;
			// Resolves the default color at construction time, so the parcel carries a plain int.
			this.color = Util.getColor(MyAppContext.get(), R.color.app_grey_dark);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.name);
			dest.writeInt(this.color);
		}

		/**
		 * Fields must be read in the same order writeToParcel wrote them: name, then color.
		 */
		protected ItemInfo(Parcel in) {
			this.name = in.readString();
			this.color = in.readInt();
		}

		public static final Creator<ItemInfo> CREATOR = new Creator<ItemInfo>() {
			@Override
			public ItemInfo createFromParcel(Parcel source) {
				return new ItemInfo(source);
			}

			@Override
			public ItemInfo[] newArray(int size) {
				return new ItemInfo[size];
			}
		};
	}
}
