/*
 * TextView styled as a small button, with centered black 12sp text on the btn01_h background. The
 * styling applies only when the view is built in code, because the XML constructors skip initView.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyTextView(Context context) {
		super(context);
		initView();
	}

	public MyTextView(Context context, String text) {

		this(context);
		setText(text);

	}

	private void initView() {
		Drawable background = getResources().getDrawable(R.drawable.btn01_h);

		int h = background.getMinimumHeight();
		// Vertical padding is a quarter of the background's minimum height; for example, 80 px
		// gives 20 px above and below. A drawable that reports 0 falls back to 10 px.
		int p = 10;
		if (h != 0)
			p = h / 4;
		this.setGravity(Gravity.CENTER);
		this.setBackgroundResource(R.drawable.btn01_h);
		this.setTextColor(Color.BLACK);
		this.setTextSize(12);
		this.setPadding(0, p, 0, p);

	}

}
