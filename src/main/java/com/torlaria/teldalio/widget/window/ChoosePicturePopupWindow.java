/*
 * Dismisses the popup 100 ms later by posting the real dismiss to its content view; if the popup
 * has no content view it dismisses at once.
 */
package com.torlaria.teldalio.widget.window;

import android.view.View;
import android.widget.PopupWindow;

public class ChoosePicturePopupWindow extends PopupWindow {
	
	public ChoosePicturePopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}
	
	
	@Override
	public void dismiss() {

		View view = getContentView();
		
		if (view != null) {
			view.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					ChoosePicturePopupWindow.super.dismiss();
				}
			}, 100);
		} else {
			super.dismiss();
		}
	}
}
