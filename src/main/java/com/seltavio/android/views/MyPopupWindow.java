/*
 * Wraps a PopupWindow around the discuss_pop layout and forwards show, size and dismiss calls to
 * it. The layout's two buttons share one click listener. The popup is fixed at 180 by 94 dp,
 * converted to pixels by Tools.dp2px.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.Tools;

public class MyPopupWindow {

	private View view;
	private PopupWindow pop = null;
	private Context context;
	private Button btn1, btn2;

	public MyPopupWindow(Context context) {
		this.context = context;
		// init has to run before the PopupWindow is built, because the popup is created around
		// view.
		init();
		pop = new PopupWindow(view, Tools.dp2px(context, 180),
				Tools.dp2px(context, 94));
		pop.setOutsideTouchable(true);
		pop.setTouchable(true);
		// Color 0 gives a fully transparent background. PopupWindow relies on having a background
		// drawable to dismiss on outside touches on many platform versions.
		pop.setBackgroundDrawable(new ColorDrawable(0));
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.discuss_pop, null);
		btn1 = (Button) view.findViewById(R.id.btn1);
		btn2 = (Button) view.findViewById(R.id.btn2);

	}

	/**
	 * Both buttons get the same listener, so that listener has to tell them apart by the clicked
	 * view's id.
	 */
	public void setonClickListener(View.OnClickListener l) {
		btn1.setOnClickListener(l);
		btn2.setOnClickListener(l);
	}

	public void showAsDropDown(View anchor) {
		pop.showAsDropDown(anchor);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		pop.showAsDropDown(anchor, xoff, yoff);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		pop.showAtLocation(parent, gravity, x, y);
	}

	public PopupWindow getPop() {
		return pop;
	}

	public int getHeight() {
		return pop.getHeight();
	}

	public int getWidth() {
		return pop.getWidth();
	}

	public boolean isShow() {
		return pop.isShowing();
	}

	public void cancel() {
		pop.dismiss();
	}

}
