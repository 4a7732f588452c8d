/*
 * Base screen for content pages that subclasses fill with setBaseContent and customise by
 * overriding the three click hooks. onCreate reads the full-screen preference, picks the theme and
 * hides the bottom bar in full-screen mode, then wires the back, share and collect buttons. Share,
 * collect and an optional right button route through onClick to the hooks, while back finishes the
 * activity directly. The collect state lives in isCollect and is mirrored by the collect button's
 * background.
 */
package com.fenvatro.shanxi.baseactivity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvatro.config.SharedPreferencesHelper;
import com.seltavio.android.views.ResizeLayout;
import com.dorrilin.tongchuan.R;

@TargetApi(Build.VERSION_CODES.FROYO)
public class BaseContentActivity extends FragmentActivity implements View.OnClickListener {
	private Button _back;
	private Button _collect;
	private Button _right;
	private Button _share;
	private View bottomView;
	private boolean isCollect = false;
	private FrameLayout _framelayout;
	private TextView num;
	public final static int ARTICAL_NUMBER = 1;
	public final static int ARITICAL_ICON = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isFullScreen = new SharedPreferencesHelper(this).getFullScreen();
		// setTheme has to run before setContentView, or the inflated views would keep the default
		// theme.
		if (isFullScreen) {
			setTheme(R.style.MyTheme_FullScreen);
		} else {
			setTheme(R.style.MyTheme);
		}

		setContentView(R.layout.content_framelayout);
		num = (TextView) findViewById(R.id.content_text);
		bottomView = findViewById(R.id.content_bootom_include);
		if (isFullScreen) {
			bottomView.setVisibility(View.GONE);
		}
		_framelayout = (FrameLayout) findViewById(R.id.content_framelayout);
		_back = (Button) findViewById(R.id.content_top_back);
		_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		_share = (Button) findViewById(R.id.content_bottom_btn_share);
		_share.setOnClickListener(this);
		_collect = (Button) findViewById(R.id.content_bottom_btn_collect);
		_collect.setOnClickListener(this);
	}

	/**
	 * Both branches find the same view, so which has no effect; until this runs the right button
	 * has no listener and rightButtonOnClick is not reached.
	 */
	public void initRightButton(int which) {
		switch (which) {
		case 1:
			_right = (Button) findViewById(R.id.content_top_right_text);
			break;
		default:
			_right = (Button) findViewById(R.id.content_top_right_text);
			break;
		}
		_right.setVisibility(View.VISIBLE);
		_right.setOnClickListener(this);
	}

	/**
	 * root_content must be a ResizeLayout in content_framelayout, or the cast fails.
	 */
	public void setOnResizeChange(ResizeLayout.OnResizeListener listener) {
		ResizeLayout rmLayout = (ResizeLayout) findViewById(R.id.root_content);
		rmLayout.setOnResizeListener(listener);

	}

	public void setCollectButton() {
		isCollect = true;
		_collect.setBackgroundResource(R.drawable.bm_icon_collect_h);
	}

	public void setUnCollectButton() {
		isCollect = false;
		_collect.setBackgroundResource(R.drawable.bm_icon_collect);
	}

	public boolean isCollecte() {
		return isCollect;
	}

	/**
	 * The argument goes to setBackgroundColor, so it is taken as a packed ARGB color, not a
	 * resource id.
	 */
	public void setBackground(int res) {
		_framelayout.setBackgroundColor(res);
	}

	/**
	 * Both overloads write to the content_text view, the same one getRightButtonText parses.
	 */
	public void setRightButtonText(int Res) {
		num.setText(Res);
	}

	public void setRightButtonText(String str) {
		num.setText(str);
	}

	public void setBottomVisable(int isVisable) {
		bottomView.setVisibility(isVisable);
	}

	/**
	 * Empty text gives 0; otherwise the text must be an integer, e.g. "12" returns 12, and
	 * non-numeric text throws NumberFormatException.
	 */
	public int getRightButtonText() {
		int right_size = 0;
		if (num.getText().toString().length() > 0 && num.getText().toString() != null) {
			right_size = Integer.parseInt(num.getText().toString());
		}
		return right_size;

	}

	public void setBackButtonVisable(int visable) {
	}

	/**
	 * Each call stacks another full-width, wrap-height child in the frame; earlier content stays
	 * underneath.
	 */
	public void setBaseContent(View view) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		_framelayout.addView(view, params);
	}

	public void setBaseContent(int rid) {
		// Inflating with a null parent drops the layout's root params, which the params below
		// replace.
		View view = this.getLayoutInflater().inflate(rid, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		_framelayout.addView(view, params);
	}

	/**
	 * Also hides or shows the top back button, not only the bottom pair.
	 */
	public void setBottomRightButtonVisable(int isVisable) {
		_collect.setVisibility(isVisable);
		_share.setVisibility(isVisable);
		_back.setVisibility(isVisable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_top_right_text:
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
	 * Hooks for subclasses, empty by default; onClick calls them by button id.
	 */
	protected void collectButtonOnClick() {

	}

	protected void rightButtonOnClick() {

	}

	protected void shareButtonOnClick() {

	}

}
