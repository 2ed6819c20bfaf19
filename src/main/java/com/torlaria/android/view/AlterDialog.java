package com.torlaria.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Confirm dialog: a message with a cancel and a confirm button. The listener may be null.
 */
public class AlterDialog {

	/**
	 * With the system's Cancel and OK labels.
	 */
	public static void showDialog(Context context, String message, Listener listener) {
		showDialog(context, message, context.getString(android.R.string.cancel),
				context.getString(android.R.string.ok), listener);
	}

	/**
	 * An empty cancelText leaves the cancel button out.
	 */
	public static void showDialog(Context context, String message, String cancelText, String confirmText,
			final Listener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null)
							listener.onConfirm();
					}
				})
				// A touch outside, or Back, dismisses it without a choice.
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (listener != null)
							listener.OnTouchOutside();
					}
				});
		if (!TextUtils.isEmpty(cancelText)) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.onCancel();
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public static abstract class Listener {
		public void onConfirm() {
		}

		public void onCancel() {
		}

		public void OnTouchOutside() {
		}
	}
}
