/*
 * Draws the letters A to Z stacked in equal slots and maps the touched slot back to a letter. That
 * letter is shown in an optional text view and used to move an optional list. Drawing and touch
 * handling both use getItemHeight, so the slots line up. A touch sets a dim background, which up
 * or cancel clears.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 字母索引条: 手指按到哪个字母, 就在提示框里显示它, 并让列表跳到该字母的第一行
 * (由列表适配器的 SectionIndexer.getPositionForSection(字母) 给出, -1 表示没有)。
 */
public class SideBar extends View {

	private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private ListView mListView;
	private TextView mDialogText;
	// 每个字母占的高度, 0 表示按控件高度平分
	private int mTextPading = 0;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	/**
	 * 显示当前字母的提示框
	 */
	public void setTextView(TextView textView) {
		mDialogText = textView;
	}

	/**
	 * 每个字母占的高度 (px)
	 */
	public void setTextPading(int px) {
		mTextPading = px;
		invalidate();
	}

	private float getItemHeight() {
		if (mTextPading > 0)
			return mTextPading;
		// Example: a height of 520 px with no padding gives 20 px per letter.
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Release hides the hint and clears the background; every other action, down included,
		// counts as a selection.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		setBackgroundColor(Color.parseColor("#40000000"));
		float itemHeight = getItemHeight();
		// A zero height before layout would make the division below meaningless.
		if (itemHeight <= 0)
			return true;
		// Touches above or below the letters clamp to A or Z. Example: y 65 with 20 px slots and
		// top padding 5 gives index 3, the letter D.
		int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
		if (index < 0)
			index = 0;
		if (index >= LETTERS.length)
			index = LETTERS.length - 1;
		char letter = LETTERS[index];
		if (mDialogText != null) {
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText(String.valueOf(letter));
		}
		if (mListView != null) {
			ListAdapter adapter = mListView.getAdapter();
			// 列表加了头时适配器被包了一层
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof SectionIndexer) {
				// The char is passed as the section argument, so the adapter receives its
				// character code, 65 for A.
				int position = ((SectionIndexer) adapter).getPositionForSection(letter);
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getItemHeight();
		if (itemHeight <= 0)
			return;
		// Text size is 70% of the slot height, but never more than 80% of the view width.
		mPaint.setTextSize(Math.min(itemHeight * 0.7f, getWidth() * 0.8f));
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			// 文字基线放在格子中间偏下
			float y = getPaddingTop() + itemHeight * i + (itemHeight + mPaint.getTextSize()) / 2f - mPaint.descent() / 2f;
			canvas.drawText(String.valueOf(LETTERS[i]), x, y, mPaint);
		}
	}
}
