/*
 * Accepts any broadcast sent to it and does nothing, since onReceive has an empty body.
 */
package com.fenvatro.shanxi.recever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefreshBrodcastRecever extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
	}

}
