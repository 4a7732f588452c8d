/*
 * Base activity with a top bar whose title is set through setTopTitle and whose left and right
 * buttons are chosen by style constants. The layout holds every candidate button; initLeftButton
 * and initRightButton pick one, make it visible and remember it in _left, _right or _right_2, and
 * the text and listener setters then act on that remembered widget. Setters skip a widget not yet
 * picked, with setLeftButtonText showing a toast instead. Content added with setBaseContent fills
 * the whole frame.
 */
package com.fenvatro.shanxi.baseactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrilin.tongchuan.R;

public class WithTopActivity extends Activity {
	private FrameLayout _framelayout;
	private Button _left;
	private TextView _textView;
	private Button _right;
	private CheckBox _right_2;
	/**
	 * Style codes: BACK and LEFT_SAMLL for initLeftButton, the rest for initRightButton.
	 */
	protected static final int BACK=1;
	protected static final int LEFT_SAMLL=2;
	protected static final int RIGHT_SAMLL=3;
	protected static final int RIGHT_LARGE=4;
	protected static final int RIGHT_LARGE_DOWN=5;
	protected static final int RIGHT_CHECKBOX=6;
	protected static final int RIGHT_LOCAL=7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withtoplayout);
		_framelayout=(FrameLayout) findViewById(R.id._content);
		_textView=(TextView)findViewById(R.id.top_title_text);
	}
	public void setBaseContent(View view )
	{
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
		_framelayout.addView(view, params);
	}
	public void setBaseContent(int rid)
	{
		try {
		    // An inflate failure is printed and swallowed, leaving the frame without that content.
		    View view =this.getLayoutInflater().inflate(rid, null);
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
			_framelayout.addView(view, params);
		}catch(Exception ee){
			ee.printStackTrace();
		}

	}
	
	public void setTopTitle(String str)
	{
		_textView.setText(str);
	}
	public void setTopTitle(int resourseid)
	{
		_textView.setText(resourseid);
	}
	public String getTopTitle()
	{
		return _textView.getText().toString();
	}
	/**
	 * Only BACK and LEFT_SAMLL pick a button, and only BACK attaches finish; for any other value
	 * _left must already have been set by an earlier call.
	 */
	public void initLeftButton(int buttonstyle)
	{
		switch (buttonstyle) {
		
		case BACK:
			_left=(Button)findViewById(R.id.top_back);
			_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		case LEFT_SAMLL:
			_left=(Button)findViewById(R.id.btn_top_left);
			break;
		default:
			break;
		}
		_left.setVisibility(View.VISIBLE);
	}
	public void setLeftButtonText(String str)
	{
		if(_left==null){
			// Warns the user instead of failing when initLeftButton has not run yet.
			Toast.makeText(getApplicationContext(), "该按钮还未初始化", Toast.LENGTH_SHORT).show();
		}else{
			_left.setText(str);
		}
	}
	public void setLeftButtonText(int rstring)
	{
		if(_left==null){
			Toast.makeText(getApplicationContext(), "该按钮还未初始化", Toast.LENGTH_SHORT).show();
		}else{
			_left.setText(rstring);
		}
	}
	
	public void initRightButton(int buttonstyle)
	{
		switch (buttonstyle) {
		case  RIGHT_SAMLL:
			_right=(Button) findViewById(R.id.btn_top_right_small);
			break;
		case RIGHT_LARGE:
			_right=(Button) findViewById(R.id.btn_top_right_large);
			break;
		case RIGHT_LARGE_DOWN:
			_right=(Button) findViewById(R.id.btn_top_right_large2);
			break;
		case RIGHT_CHECKBOX:
			
			// The checkbox is made visible and checked before any listener is attached, so
			// setOnRightCheckChangeListener callbacks do not see this initial check.
			_right_2=(CheckBox) findViewById(R.id.cb_top_right);
			_right_2.setVisibility(View.VISIBLE);
			_right_2.setChecked(true);
			break;
		case RIGHT_LOCAL:
			_right=(Button) findViewById(R.id.wether_local);
			break;
		default:
			break;
		}
		// Once a checkbox style has been picked, later calls no longer make _right visible, since
		// the test looks at _right_2.
		if(_right_2==null)
		_right.setVisibility(View.VISIBLE);
	}
	public void setRightButtonText(String str)
	{
		if(_right!=null)
		_right.setText(str);
	}
	public void setRightButtonText(int rstring)
	{
		if(_right!=null)
		_right.setText(rstring);
	}

	
	/**
	 * Replaces any listener, including the finish listener BACK installed.
	 */
	public void setOnLeftButtonClickListener(View.OnClickListener clickListener)
	{
		if(_left!=null)
		_left.setOnClickListener(clickListener);
	}
	public void setOnRightButtonClickListener(View.OnClickListener clickListener)
	{
		if(_right!=null)
		_right.setOnClickListener(clickListener);
	}
	public void setOnRightCheckChangeListener(CompoundButton.OnCheckedChangeListener checkListener)
	{
		if(_right_2!=null)
		_right_2.setOnCheckedChangeListener(checkListener);
	}
}
