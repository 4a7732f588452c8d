/*
 * Receives broadcasts but does nothing with them.
 */
package com.fenvatro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Boot extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
	}

}
