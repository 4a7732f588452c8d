/*
 * Shows the huochechaxun layout and looks up its two buttons, checibtn and zhanzhanbtn, keeping
 * references to them in fields; nothing else is wired here.
 */
package com.fenvatro.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.dorrilin.tongchuan.R;

public class HuocheChaxunActivity extends Activity
{
	
	private EditText checiedit;
	private EditText chufaedit;
	private Button checibtn;
	private EditText zhongdianedit;
	private Button zhanzhanbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huochechaxun);
		
		checibtn = (Button) findViewById(R.id.checibtn);
		zhanzhanbtn = (Button) findViewById(R.id.zhanzhanbtn);
	}
}
