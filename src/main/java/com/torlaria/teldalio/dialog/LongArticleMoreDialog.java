/*
 * Builds a dialog from a layout with four action views and routes each click, plus the dialog's
 * show, cancel and dismiss events, to one listener. show attaches one shared click handler to all
 * four views. That handler switches on the view id, calls the matching callback and then
 * dismisses. The dialog is returned without being shown, so onShow fires only once the caller
 * shows it. SimpleDialogListener gives empty defaults, so callers override only the callbacks they
 * need.
 */
package com.torlaria.teldalio.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.torlaria.teldalio.R;

public class LongArticleMoreDialog {
	
	/**
	 * Returns the same dialog as show, built from the same arguments.
	 */
	public static Dialog showLongArticleMore(Context context, String key, final OnClickListener listener){
		return show(context, key, listener);
	}
	
	public static Dialog show(Context context, String key, final OnClickListener listener){
		final Dialog dialog = new AlertDialog.Builder(context).create();
		DialogHelper.initDialog(dialog, context, R.layout.dialog_long_article_more);
		
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the click returns before dismiss, so the dialog stays open.
				if(listener == null)
					return;
				switch (v.getId()) {
					case R.id.dialog_more_article_buy:
						listener.onBuy();
						break;
					case R.id.dialog_more_article_pre:
						listener.onPre();
						break;
					case R.id.dialog_more_article_next:
						listener.onNext();
						break;
					case R.id.dialog_more_article_share:
						listener.onShare();
						break;
					default:
						break;
					}
				// Reached for matched and unmatched ids alike, so every click with a listener
				// closes the dialog, which in turn fires onDismiss.
				dialog.dismiss();
			}
		};
		
		// An Android cancel (back key or outside touch) also dismisses, so onCancel is followed by
		// onDismiss.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(listener != null)
					listener.onCancel();
			}
		});
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(listener != null)
					listener.onDismiss();
			}
		});
		
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if(listener != null)
					listener.onShow();
			}
		});

		// These views come from the layout passed to DialogHelper.initDialog. If an id is missing,
		// findViewById returns null and the setOnClickListener call below throws.
		View buyView = dialog.findViewById(R.id.dialog_more_article_buy);
		View preView = dialog.findViewById(R.id.dialog_more_article_pre);
		View nextView = dialog.findViewById(R.id.dialog_more_article_next);
		View shareView = dialog.findViewById(R.id.dialog_more_article_share);
		
		buyView.setOnClickListener(clickListener);
		preView.setOnClickListener(clickListener);
		nextView.setOnClickListener(clickListener);
		shareView.setOnClickListener(clickListener);
		
		return dialog;
	}
	
	/**
	 * Adapter whose callbacks all do nothing. The stored context is only kept for subclasses to
	 * use.
	 */
	public static class SimpleDialogListener implements OnClickListener{

		protected Context context;
		
		public SimpleDialogListener(Context context) {
			this.context = context;
		}
		
		@Override
		public void onBuy() {
			
		}

		@Override
		public void onNext() {
			
		}

		@Override
		public void onPre() {
			
		}

		@Override
		public void onShare() {
			
		}
		
		@Override
		public void onCancel(){ }

		@Override
		public void onDismiss(){ }

		@Override
		public void onShow(){ }
	}

	/**
	 * Each method matches one button id or one dialog event in show.
	 */
	protected interface OnClickListener{

		void onBuy();
		void onNext();
		void onPre();
		void onShare();
		void onCancel();
		void onDismiss();
		void onShow();

	}

}
