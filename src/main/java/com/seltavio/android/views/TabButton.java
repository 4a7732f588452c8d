/*
 * LinearLayout used as a tab, with four constructors that each inflate a tab layout and fill it.
 * The forms are an icon with text at a fixed width, text only, and an icon only from either
 * tab_button_default or live_tab_button. The text-only and icon-only forms give the inner view
 * weight 1 and centered gravity so it fills the tab.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

public class TabButton extends LinearLayout {
	public TabButton(Context context, int drawable, int width, int string) {
		super(context);
		View view = null;
		// Inflated with a null root, the view has no layout params until addView gives it
		// LinearLayout defaults. That is why the width is set only after addView; reading the
		// params before that would return null.
		view = LayoutInflater.from(context).inflate(R.layout.tab_button_default,
				null);
		addView(view);
		ImageView iv = (ImageView) view.findViewById(R.id.btn_img);
		iv.setBackgroundResource(drawable);
		TextView tv = (TextView) view.findViewById(R.id.btn_text);
		// string is a string resource id, which TextView.setText(int) looks up.
		tv.setText(string);
		ViewGroup.LayoutParams layout_LayoutParams = view.getLayoutParams();
		layout_LayoutParams.width = width;
		layout_LayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		view.setLayoutParams(layout_LayoutParams);
	}

	
	public TabButton(Context context, String text) {
		super(context);
		View view = null;
		view = LayoutInflater.from(context).inflate(R.layout.tab_button, null);

		LinearLayout.LayoutParams aParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		aParams.weight = 1;
		aParams.gravity = Gravity.CENTER;

		view.setLayoutParams(aParams);
		addView(view);
		// Each tab as wide as its name; without this, TabWidget gives every tab an equal share
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A two-character name gets a space on each side, for example AB becomes " AB ", which
		// widens short tabs. Names of any other length are used as they are.
		if (text.length() == 2) {
			((TextView) findViewById(R.id.btn_text)).setText(" " + text + " ");
		} else {
			((TextView) findViewById(R.id.btn_text)).setText(text);
		}
	}


	public TabButton(Context context, int drawable, int string, boolean islastone) {
		super(context);
		View view = null;
		view = LayoutInflater.from(context).inflate(R.layout.tab_button_default,
				null);

		LinearLayout.LayoutParams aParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		aParams.weight = 1;
		aParams.gravity = Gravity.CENTER;

		view.setLayoutParams(aParams);
		addView(view);
		// This form sets only the icon drawable; the text view in tab_button_default keeps its
		// inflated content.
		ImageView iv = (ImageView) view.findViewById(R.id.btn_img);
		iv.setBackgroundResource(drawable);
	}

	/**
	 * 创建动态效果tab
	 */
	public TabButton(Context context, int drawable, int textRes) {
		super(context);
		View v = null;
		v = LayoutInflater.from(context).inflate(R.layout.live_tab_button, null);
		LinearLayout.LayoutParams aParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		aParams.weight = 1;
		aParams.gravity = Gravity.CENTER;
		v.setLayoutParams(aParams);
		addView(v);
		ImageView iv = (ImageView) v.findViewById(R.id.btn_img);
		iv.setBackgroundResource(drawable);
	}

}
