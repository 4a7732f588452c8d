/*
 * Provides a fragment-capable activity base that places a header with a title and optional left
 * and right buttons above a frame holding the subclass's content. onCreate inflates the header
 * layout and finds the frame and title, so super.onCreate must run before the other methods.
 * Subclasses add content with setBaseContent and choose buttons by style code through
 * initLeftButton and initRightButton. The text and listener setters then act on the button those
 * calls stored.
 */
package com.fenvatro.shanxi.baseactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrilin.tongchuan.R;

/**
 * 带头部的基类
 *
 */
public class WithTopFragmentAcitvity extends FragmentActivity{
	
	private FrameLayout _framelayout;
	private TextView _textView;
	private Button _left;
	private Button _right;
	
	/**
	 * Codes passed to initLeftButton (BACK, LEFT_SAMLL) or initRightButton (the other three), each
	 * choosing one view in the header layout.
	 */
	protected static final int BACK = 1;
	protected static final int LEFT_SAMLL = 2;
	protected static final int RIGHT_SAMLL = 3;
	protected static final int RIGHT_LARGE = 4;
	protected static final int RIGHT_LARGE_DOWN = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withtoplayout);
		_framelayout = (FrameLayout) findViewById(R.id._content);
		_textView = (TextView) findViewById(R.id.top_title_text);
	}
	
	
	/**
	 * 设置基类的内容视图
	 * @param v
	 */
	public void setBaseContent(View v){
		// Content fills the frame's width but is only as tall as it measures; each call adds
		// another child rather than replacing earlier content.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		_framelayout.addView(v, lp);
	}
	
	public void setBaseContent(int layoutId){
		// Inflated without a parent, so its root layout params come only from the lp built below.
		View v = getLayoutInflater().inflate(layoutId, null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		_framelayout.addView(v, lp);
	}
	
	public void setTopTitle(String text){
		_textView.setText(text);
	}
	public void setTopTitle(int resourseid){
		_textView.setText(resourseid);
	}
	
	public void initLeftButton(int buttonstyle){
		
		switch(buttonstyle){
		// BACK finishes this activity on click; calling setOnLeftButtonClickListener afterwards
		// replaces that handler.
		case BACK:
			_left = (Button) findViewById(R.id.top_back);
			_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					WithTopFragmentAcitvity.this.finish();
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
		// A toast is shown instead when initLeftButton has not yet stored a button.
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
		}
		// Shows whichever button the switch stored; a second call with another style leaves the
		// first button visible too.
		_right.setVisibility(View.VISIBLE);
	}
	
	/**
	 * No-op until initRightButton has stored a button.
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
	

}
