/*
 * Checkable row that inflates item_book_layout (a logo, two text lines and a checkbox) and keeps
 * its own checked flag. A click toggles the flag. setChecked copies the flag into the inner
 * CheckBox and refreshes the drawable state, so state_checked reaches this view's background and,
 * through the duplicated parent state, the checkbox too.
 */
package com.seltavio.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

@SuppressLint("NewApi")
public class MyCheckView extends RelativeLayout implements Checkable {

	private ImageView image;
	private TextView tv;
	private CheckBox cb;
	private TextView tv2;

	public MyCheckView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		initView();
	}

	public MyCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MyCheckView(Context context) {
		super(context);
		initView();
	}

	public void setText(String text1, String text2) {
		tv.setText(text1);
		tv2.setText(text2);
	}

	public ImageView getImageView() {
		return image;
	}

	@Override
	public boolean performClick() {
		// Toggle the checked state of the checkbox
		toggle();
		// The toggle runs before super.performClick, so click listeners already see the new
		// checked state.
		return super.performClick();
	}

	private void initView() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View contentview = li.inflate(R.layout.item_book_layout, null);
		image = (ImageView) contentview.findViewById(R.id.logo);
		tv = (TextView) contentview.findViewById(R.id.grid_text);
		tv2 = (TextView) contentview.findViewById(R.id.grid_text_next);
		cb = (CheckBox) contentview.findViewById(R.id.checkbox);
		// The checkbox copies this view's drawable state and ignores touches, so taps land on the
		// row and the box only mirrors mChecked.
		cb.setDuplicateParentStateEnabled(true);
		cb.setClickable(false);
		LayoutParams lp = new LayoutParams(
				android.widget.RelativeLayout.LayoutParams.FILL_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(contentview, lp);

	}

	private boolean mChecked;
	private static final int[] STATE_CHECKABLE = { android.R.attr.state_checked };

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so that state_checked can be merged into the array when
		// mChecked is true.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(drawableState, STATE_CHECKABLE);
		}
		return drawableState;
	}

	@Override
	public void setChecked(boolean checked) {
		// An unchanged value returns early, skipping the checkbox update and the drawable refresh.
		if (mChecked != checked) {
			mChecked = checked;
			cb.setChecked(mChecked);
			refreshDrawableState();

		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);

	}

}
