/*
 * Builds a small dialog with a single shield/unshield item and relays its events to a
 * caller-supplied OnClickListener. show picks the item's label from mode: SHIELD shows the
 * remove-shield text and any other value shows the shield text. Tapping the item calls onShield
 * with that TextView and then dismisses; cancel, dismiss and show events are forwarded too.
 * SimpleDialogListener is the stock listener: it sends the shield request through Volley and, on
 * success, flips the label, reports the new status and updates the shield cache or posts a bus
 * event.
 */
package com.torlaria.teldalio.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.bus.event.BusRefreshExcerptListEvent;
import com.torlaria.teldalio.bus.event.BusShieldUserEvent;
import com.torlaria.teldalio.model.cache.CacheShieldIdList;
import com.torlaria.teldalio.model.message.ShieldUserMessage;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;

public class UserInfoMoreDialog {

	/**
	 * Status values for show's mode and for onReportStatusChange; any mode other than SHIELD is
	 * shown as NORMAL.
	 */
	public static final int NORMAL = 0;
	public static final int SHIELD = 1;

	public static Dialog show(Context context, int mode, final OnClickListener clickListener){
		Dialog dialog = new AlertDialog.Builder(context).create();
		DialogHelper.initDialog(dialog, context, R.layout.dialog_user_info_more);
		final TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_more_item_shield);
		if(mode == UserInfoMoreDialog.SHIELD){
			dialogContent.setText(R.string.dialog_remove_shield_content);
		} else {
			dialogContent.setText(R.string.dialog_shield_content);
		}

		// Final copy of the dialog so the anonymous click listener can capture it and dismiss it.
		final Dialog finalDialog = dialog;
		View.OnClickListener onClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// With no listener the tap returns before dismiss, so the dialog stays open.
				if(clickListener == null){
					return;
				}
				// The listener is attached only to the item view, so this check matches that item.
				if(v.getId() == R.id.dialog_more_item_shield){
					clickListener.onShield(dialogContent);
				}
				// Dismissing here also fires the dismiss listener below, so the caller's onDismiss
				// follows onShield.
				finalDialog.dismiss();
			}

		};
		dialog.setOnCancelListener(new Dialog.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog){
				if(clickListener != null){
					clickListener.onCancel();
				}
			}
		});
		dialog.setOnDismissListener(new Dialog.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog){
				if(clickListener != null){
					clickListener.onDismiss();
				}
			}
		});
		dialog.setOnShowListener(new Dialog.OnShowListener(){
			@Override
			public void onShow(DialogInterface dialog){
				if(clickListener != null){
					clickListener.onShow();
				}
			}
		});
		dialogContent.setOnClickListener(onClickListener);
		return dialog;
	}

	public interface OnClickListener {

		public void onShield(TextView dialogShieldContent);

		public void onCancel();

		public void onDismiss();

		public void onShow();

	}

	/**
	 * Default listener that turns a tap into a shield or unshield request for one user; mIsReport
	 * holds that user's status when the dialog opened.
	 */
	public static class SimpleDialogListener implements OnClickListener{

		private String mUserId;

		private Activity mActivity;
		private int mIsReport;
		private OnReportStatusChangeListener mRemoveListener;

		public SimpleDialogListener(Activity activity, String userId, int isReport, OnReportStatusChangeListener removeListener){
			mActivity = activity;
			mUserId = userId;
			mIsReport = isReport;
			mRemoveListener = removeListener;
		}

		@Override
		public void onShield(final TextView dialogContent){
			// A logged-out user gets the login prompt, and no request is sent.
			if(Util.noLogin()){
				DialogUtil.showLogin(mActivity);
			} else {
				// Removing a shield needs no confirmation; adding one first asks through
				// AlterDialog.
				if(mIsReport == UserInfoMoreDialog.SHIELD){
					setShieldMessage(dialogContent);
					return;
				}
				String tips = mActivity.getString(R.string.dialog_more_shield_tips);
				AlterDialog.showDialog(mActivity, tips, new AlterDialog.Listener(){
					@Override
					public void onCancel(){

					}

					@Override
					public void onConfirm(){
						setShieldMessage(dialogContent);
					}
				});
			}
		}

		private void setShieldMessage(final TextView dialogContent){
			// On success the label and the status are switched to the opposite state; failures are
			// left to RequestErrorAlertListener.
			Volley.add(RequestFactory.create(new ShieldUserMessage(mUserId), new RequestErrorAlertListener<ProcessResult>(){
				@Override
				public void success(ProcessResult result){
					super.success(result);
					CacheShieldIdList shieldIdList = CacheHelper.getShieldIdList();
					// Unshield branch: reports NORMAL, shows the shield label again, drops the id
					// from the cached shield list and asks excerpt lists to refresh.
					if(mIsReport == UserInfoMoreDialog.SHIELD){
						if(mRemoveListener != null)
						mRemoveListener.onReportStatusChange(UserInfoMoreDialog.NORMAL);
						dialogContent.setText(R.string.dialog_shield_content);
						shieldIdList.getShieldIdList().remove(mUserId);
						Bus.getInstance().post(new BusRefreshExcerptListEvent());
					} else {
						if(mRemoveListener != null)
						mRemoveListener.onReportStatusChange(UserInfoMoreDialog.SHIELD);
						dialogContent.setText(R.string.dialog_remove_shield_content);
						Bus.getInstance().post(new BusShieldUserEvent(mUserId));
					}
				}
			}));

		}

		@Override
		public void onCancel(){

		}

		@Override
		public void onDismiss(){

		}

		@Override
		public void onShow(){

		}
	}

	/**
	 * Receives the user's new status, NORMAL or SHIELD, after a successful request.
	 */
	public interface OnReportStatusChangeListener{
		public void onReportStatusChange(int status);
	}

}
