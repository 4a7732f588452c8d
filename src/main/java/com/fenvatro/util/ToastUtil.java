/*
 * Shows a short toast with the given text.
 */
package com.fenvatro.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showString(Context context,String str){
		Toast.makeText(context,str, Toast.LENGTH_SHORT).show();
	}
}
