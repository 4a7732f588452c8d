/*
 * Lays out children of a frame layout on a ring around its centre, reusing the last child's width
 * as the size for every ring slot. The last child is left where the normal frame-layout pass put
 * it, and every other child is placed clockwise from the top at fixed 60-degree steps.
 */
package com.dorrilin.tongchuan.welcomeMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import fenvatro.seltavio.tools.Tools;

public class CircleFralayout extends FrameLayout {

	private double perAngle = 60;
	private int Radios;

	public CircleFralayout(Context context) {
		super(context);
	}

	public CircleFralayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleFralayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// 以最后一个子view的宽度为半径，其余子view按固定角度沿圆周摆放
		super.onLayout(changed, left, top, right, bottom);
		// The layout needs at least one child, since the last child's width sets the radius, and
		// each ring child is forced into a square 2*Radios on a side whatever its own size.
		Radios = getChildAt((getChildCount() - 1)).getWidth() / 2;
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		int len = getChildCount();
		// The ring distance is Radios*cos30 + Radios less 5dp; with a 200px last child, Radios is
		// 100 and the distance is about 186.6px minus 5dp.
		double trueRadios = Radios * Math.cos(Math.toRadians(30)) + Radios
				- Tools.dp2px(getContext(), 5);
		for (int i = 0; i < len - 1; i++) {
			// For i = 0 the sine is 0 and the cosine is 1, so the child's left edge is centerX-100
			// and its top edge is centerY minus (distance+100), which puts it directly above the
			// centre; i = 1 moves 60 degrees clockwise.
			int ChildX = centerX + (int) (trueRadios
					* (Math.sin(Math.toRadians(perAngle * i))) - Radios);
			int ChildY = centerY - (int) (trueRadios
					* (Math.cos(Math.toRadians(perAngle * i))) + Radios);
			getChildAt(i).layout(ChildX, ChildY, Radios * 2 + ChildX, Radios
					* 2 + ChildY);
		}
	}

}
