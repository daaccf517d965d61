/*
 * Reuses one static Toast, so a new message replaces the text of the current one; the first call's
 * Context is the one kept. The gravity variant changes that shared Toast, so its gravity persists
 * into later calls.
 */
package com.fenlaren.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private static Toast mToast;

	private ToastUtils() {

	}
	
	
	public static void Toast(Context context, String text) {
		
		if(mToast == null){
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}else {
			mToast.setText(text);
		}
		
		mToast.show();
	}

	public static void Toast(int gravity, Context context, String text) {

		if(mToast == null){
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}else {
			mToast.setText(text);
		}

		mToast.setGravity(gravity, 0, 0);

		mToast.show();
	}

}
