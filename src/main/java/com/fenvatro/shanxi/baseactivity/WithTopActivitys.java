/*
 * Provides an activity base whose screen is a shared header above a frame that holds the
 * subclass's content. The header has a title, optional left and right buttons, and an optional
 * check box. onCreate inflates the header layout and finds the frame and title, so a subclass must
 * call super.onCreate before any other method here. A subclass then adds content with
 * setBaseContent and picks header controls by passing a style code to initLeftButton or
 * initRightButton. The text and listener setters act on whichever button those calls last stored.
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

public class WithTopActivitys extends Activity{

	private FrameLayout _framelayout;
	private TextView _textView;
	private Button _left;
	private Button _right;
	
	/**
	 * Style codes for initLeftButton (BACK, LEFT_SAMLL) and initRightButton (the rest); each picks
	 * a different view in the header layout.
	 */
	protected static final int BACK = 1;
	protected static final int LEFT_SAMLL = 2;
	protected static final int RIGHT_SAMLL = 3;
	protected static final int RIGHT_LARGE = 4;
	protected static final int RIGHT_LARGE_DOWN = 5;
	protected static final int RIGHT_CHECKBOX = 6;
	protected static final int RIGHT_LOCAL = 7;
	/**
	 * Set only by the RIGHT_CHECKBOX style; while it is null, initRightButton shows the plain
	 * right button instead.
	 */
	private CheckBox _right_2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withtoplayouts);
		_framelayout = (FrameLayout) findViewById(R.id._content);
		_textView = (TextView) findViewById(R.id.top_title_text);
	}
	
	
	/**
	 * Each call adds another child filling the frame, so calling twice stacks views rather than
	 * replacing the first.
	 */
	public void setBaseContent(View v){
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		_framelayout.addView(v, lp);
	}
	
	public void setBaseContent(int layoutId){
		// Inflates with no parent, so the root's own layout params are dropped and the full-size
		// params below are used instead.
		View v = getLayoutInflater().inflate(layoutId, null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		_framelayout.addView(v, lp);
	}
	
	public void setTopTitle(String text){
		_textView.setText(text);
	}
	public void setTopTitle(int resourseid){
		_textView.setText(resourseid);
	}
	public String getTopTitle(){
		return _textView.getText().toString();
	}
	public void initLeftButton(int buttonstyle){
		
		switch(buttonstyle){
		// BACK looks up the back button and wires it to close this activity; a later
		// setOnLeftButtonClickListener call replaces that handler.
		case BACK:
			_left = (Button) findViewById(R.id.top_back);
			_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					WithTopActivitys.this.finish();
				}
			});
			break;
		case LEFT_SAMLL:
			_left = (Button) findViewById(R.id.btn_top_left);
			break;
			
		}
		_left.setVisibility(View.VISIBLE);
	}
	public void setLeftButtonText(String text){
		// Without a prior initLeftButton call the field is null, so a short toast is shown instead
		// of setting text.
		if(_left == null){
			Toast.makeText(getApplicationContext(), "该按钮还未初始化", Toast.LENGTH_SHORT).show();
		}else{
			_left.setText(text);
		}
	}
	public void setLeftButtonText(int textResId){
		if(_left == null){
			Toast.makeText(getApplicationContext(), "该按钮还未初始化", Toast.LENGTH_SHORT).show();
		}else{
			_left.setText(textResId);
		}
	}
	public void initRightButton(int buttonstyle){
		
		switch(buttonstyle){
		case RIGHT_SAMLL:
			_right = (Button) findViewById(R.id.btn_top_right_small);
			break;
		case RIGHT_LARGE:
			_right = (Button) findViewById(R.id.btn_top_right_large);
			break;
		case RIGHT_LARGE_DOWN:
			_right = (Button) findViewById(R.id.btn_top_right_large2);
			break;
		// The check box is shown and checked at once; on the first call no check listener can be
		// attached yet, since setOnRightCheckChangeListener needs this field set, so that initial
		// check reaches no listener.
		case RIGHT_CHECKBOX:
			_right_2 = (CheckBox) findViewById(R.id.cb_top_right);
			_right_2.setVisibility(View.VISIBLE);
			_right_2.setChecked(true);
			break;
		case RIGHT_LOCAL:
			_right = (Button) findViewById(R.id.wether_local);
			break;
		}
			// Once the check box has been set up, this visibility step is skipped on every later
			// call, whatever style is passed.
			if(_right_2 == null){
				_right.setVisibility(View.VISIBLE);
			}
	}
	
	/**
	 * Silently does nothing until initRightButton has stored a button; the check box is not
	 * covered by this setter.
	 */
	public void setRightButtonText(String text){
		if(_right != null){
			_right.setText(text);
		}
	}
	public void setRightButtonText(int textResId){
		if(_right != null){
			_right.setText(textResId);
		}
	}
	
	public void setOnLeftButtonClickListener(View.OnClickListener onClickListener){
		if(_left != null){
			_left.setOnClickListener(onClickListener);
		}
	}
	
	public void setOnRightButtonClickListener(View.OnClickListener onClickListener){
		if(_right != null){
			_right.setOnClickListener(onClickListener);
		}
	}
	/**
	 * Only takes effect after initRightButton(RIGHT_CHECKBOX) has stored the check box.
	 */
	public void setOnRightCheckChangeListener(CompoundButton.OnCheckedChangeListener checkListener){
		if(_right_2 != null){
			_right_2.setOnCheckedChangeListener(checkListener);
		}
	}
}
