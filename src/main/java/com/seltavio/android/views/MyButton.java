/*
 * A plain Button subclass that adds nothing except a nested listener interface taking a bottom
 * coordinate.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按钮, 带一个报告底边位置的回调接口 (EditTextDialog 用它判断软键盘收起)。
 */
public class MyButton extends Button {

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface MyButtonUIchangerListener {
		public void getBottom(int bottom);
	}
}
