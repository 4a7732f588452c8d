/*
 * Shows the gongjiaochaxun layout and has no further logic.
 */
package com.fenvatro.myactivity;

import android.app.Activity;
import android.os.Bundle;

import com.dorrilin.tongchuan.R;

public class GongjiaoChaxunActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongjiaochaxun);
	}
}
