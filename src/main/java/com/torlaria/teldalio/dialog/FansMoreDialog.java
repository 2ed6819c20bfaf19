/*
 * Builds a dialog from the fans-more layout and returns it; its remove and shield views each call
 * the matching method on the given listener and then close the dialog.
 */
package com.torlaria.teldalio.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torlaria.teldalio.R;

public class FansMoreDialog {

	
	public static Dialog show(Context context, final OnClickListener listener){
		
		final Dialog dialog = new AlertDialog.Builder(context).create();
		DialogHelper.initDialog(dialog, context, R.layout.dialog_fans_more);
		
		View.OnClickListener l = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a null listener a tap does nothing and the dialog stays open.
				if(listener == null)
					return;
				
				switch(v.getId()){
				case R.id.dialog_more_fans_remove:
					listener.onRemove();
					break;
				case R.id.dialog_more_fans_shield:
					listener.onShield();
					break;
				}
				// Either option closes the dialog after its callback.
				dialog.dismiss();
			}
		};
		
		dialog.findViewById(R.id.dialog_more_fans_remove).setOnClickListener(l);
		dialog.findViewById(R.id.dialog_more_fans_shield).setOnClickListener(l);
		
		return dialog;
	}
	
	public interface OnClickListener{
		
		void onRemove();
		
		void onShield();
	}
}
