/*
 * Base screen like BaseContentActivity but without the full-screen theme switch, adding a bottom
 * text input whose editor action a subclass can hook. Subclasses place content with
 * setBaseContent, pick a right button with initRightButton, and override the click hooks that
 * onClick routes to by view id.
 */
package com.fenvatro.shanxi.baseactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

public class BaseContentFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private Button _back;
	private Button _collect;
	private Button _right;
	private Button _share;
	private FrameLayout _framelayout;
	private EditText _input;
	public final static int ARTICAL_NUMBER = 1;
	public final static int ARITICAL_ICON = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_framelayout);
		_framelayout=(FrameLayout)findViewById(R.id.content_framelayout);
		_back=(Button)findViewById(R.id.content_top_back);
		_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		_share=(Button)findViewById(R.id.content_bottom_btn_share);
		_share.setOnClickListener(this);
		_collect=(Button)findViewById(R.id.content_bottom_btn_collect);
		_collect.setOnClickListener(this);
		_input=(EditText)findViewById(R.id.content_bottom_edit_text);
	}
	
	/**
	 * 1 picks the article-style right button, any other value the text one; onClick treats both
	 * ids alike.
	 */
	public void initRightButton(int which)
	{
		switch (which) {
		case 1:
			_right=(Button)findViewById(R.id.content_top_right_artical);
			break;

		default:
			_right=(Button)findViewById(R.id.content_top_right_text);
			break;
		}
		_right.setVisibility(View.VISIBLE);
		_right.setOnClickListener(this);
	}
	/**
	 * The listener fires on the keyboard's action key for the bottom input, such as send or done.
	 */
	public void setActionDownListener(TextView.OnEditorActionListener listener)
	{
		_input.setOnEditorActionListener(listener);
	}
	/**
	 * _right is null until initRightButton runs, so call that first.
	 */
	public void setRightButtonText(int Res)
	{
		_right.setText(Res);
	}
	public void setRightButtonText(String str)
	{
		_right.setText(str);
		
	}
	public void setBackButtonVisable(int visable)
	{
		_back.setVisibility(visable);
	}
	
	/**
	 * Each call adds another full-width, wrap-height child on top of earlier ones.
	 */
	public void setBaseContent(View view )
	{
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		_framelayout.addView(view, params);
	}
	public void setBaseContent(int rid)
	{
		View view =this.getLayoutInflater().inflate(rid, null);
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		_framelayout.addView(view, params);
	}
	/**
	 * Unlike BaseContentActivity, this leaves the back button alone.
	 */
	public void setBottomRightButtonVisable(int isVisable)
	{
		_collect.setVisibility(isVisable);
		_share.setVisibility(isVisable);
	}
	
	/**
	 * The back button has its own finish listener, so only right, collect and share clicks arrive
	 * here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_top_right_text:
		case R.id.content_top_right_artical:
			rightButtonOnClick();
			break;
		case R.id.content_bottom_btn_collect:
			collectButtonOnClick();
			break;
		case R.id.content_bottom_btn_share:
			shareButtonOnClick();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Empty hooks for subclasses to override.
	 */
	protected void collectButtonOnClick()
	{
		
	}
	
	protected void rightButtonOnClick()
	{
		
	}
	protected void shareButtonOnClick()
	{
		
	}
	

}
