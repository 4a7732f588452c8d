/*
 * Compound row for a poll result, built by inflating R.layout.progressview into this LinearLayout.
 * It shows a question title, a colored bar whose width is proportional to the votes the option
 * received, and the vote count. Callers set the title and then call setColorProgress with the
 * totals, the screen width and an index into a fixed palette of ten colors.
 */
package com.seltavio.android.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

public class ColorView extends LinearLayout {

	private TextView question_title;
	private TextView color_view;
	private TextView poll_number;
	/**
	 * setColorProgress picks from these by index, so colorIndex must be between 0 and 9.
	 */
	private int[] color = { Color.RED, Color.BLUE, Color.GREEN, Color.GRAY,
			Color.BLACK, Color.CYAN, Color.DKGRAY, Color.LTGRAY, Color.MAGENTA,
			Color.YELLOW };

	public ColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int layid = R.layout.progressview;
		// The context is cast to Activity, so this view can only be built with an Activity
		// context.
		View v = ((Activity) context).getLayoutInflater().inflate(layid, null);

		LayoutParams lp = new LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 10, 10);
		v.setLayoutParams(lp);

		addView(v);

		// These lookups search the inflated child, which was added just above, so they must come
		// after addView.
		question_title = (TextView) findViewById(R.id.qestion_title);
		color_view = (TextView) findViewById(R.id.view_color);
		poll_number = (TextView) findViewById(R.id.text_pollnumber);

	}

	public ColorView(Context context) {
		this(context, null);
	}

	/**
	 * 设置问题题目
	 * 
	 * @param str
	 */
	public void setQuestionTitle(String str) {
		question_title.setText(str);
	}

	/**
	 * 设置颜色进度
	 * 
	 * @param totalnumber
	 * @param givennumber
	 * @param screewidth
	 * @param colorIndex
	 */
	public void setColorProgress(int totalnumber, int givennumber, int screewidth,
			int colorIndex) {
		// The bar spans at most two thirds of the screen width; for example, 50 of 200 votes on a
		// 900 px screen gives 600 × 0.25 = 150 px. The division is done in double, so zero given
		// votes out of zero total gives NaN, which the int cast turns into 0.
		int Width = (int) ((2.0 / 3) * screewidth * (givennumber / (double) totalnumber));

		color_view.setWidth(Width);
		color_view.setBackgroundColor(color[colorIndex]);
		// Shows the count followed by the character 票.
		poll_number.setText(givennumber + "票");
	}
}
