/*
 * Builds the long-press menu for a comment, which offers copy plus either delete or report
 * depending on the flag. Each visible action calls the matching listener method and then closes
 * the menu.
 */
package com.torlaria.teldalio.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torlaria.teldalio.R;

public class CommentLongPressDialog {

	public static interface OnClickListener {
		public abstract void onCopyText();
		public abstract void onDelete();
		public abstract void onReport();
	}

	/**
	 * When ispray is true, delete is shown and report is hidden; when false, the reverse. The
	 * hidden item gets no listener. The returned dialog has not been shown yet.
	 */
	public static Dialog show( Context context, boolean ispray, final OnClickListener listener ) {
		final Dialog dialog = new AlertDialog.Builder(context).create();
		DialogHelper.initDialog(dialog, context, R.layout.dialog_comment_long_press);

		View.OnClickListener onClick = new View.OnClickListener(){

			@Override
			public void onClick( View v ){
				// With a null listener, taps return before dismiss, so the menu stays open.
				if( listener == null ) return;
				switch( v.getId() ){
					case R.id.dialog_comment_long_press_copy:
						listener.onCopyText();
						break;
					case R.id.dialog_comment_long_press_delete:
						listener.onDelete();
						break;
					case R.id.dialog_comment_long_press_report:
						listener.onReport();
						break;
					default:
						break;
				}
				// Dismisses after whichever listener method ran.
				dialog.dismiss();
			}
		};
		if( ispray ){
			dialog.findViewById(R.id.dialog_comment_long_press_delete).setOnClickListener(onClick);
			dialog.findViewById(R.id.dialog_comment_long_press_report).setVisibility(View.GONE);
		}else{
			dialog.findViewById(R.id.dialog_comment_long_press_report).setOnClickListener(onClick);
			dialog.findViewById(R.id.dialog_comment_long_press_delete).setVisibility(View.GONE);
		}
		dialog.findViewById(R.id.dialog_comment_long_press_copy).setOnClickListener(onClick);

		return dialog;
	}

}
