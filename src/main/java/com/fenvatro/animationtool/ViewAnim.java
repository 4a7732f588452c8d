/*
 * Builds view animations and layout params: translate animations move a view by the difference
 * between two points, and the static variant also re-lays the view at the target when the
 * animation ends. A rotation around a pivot and a square RelativeLayout params builder cover the
 * remaining cases.
 */
package com.fenvatro.animationtool;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class ViewAnim {
	protected Animation animTranslate(Point pFromPoint, Point pToPoint,
			long pDurationMillis) {
		// Start offsets are 0 relative to the view itself and end offsets are absolute deltas, so
		// moving from (10,20) to (110,20) slides the view 100 px right and 0 px down.
		Animation anTransformation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE,
				(pToPoint.x - pFromPoint.x), Animation.RELATIVE_TO_SELF, 0,
				Animation.ABSOLUTE, (pToPoint.y - pFromPoint.y));
		anTransformation.setDuration(pDurationMillis);
		return anTransformation;
	}

	/**
	 * 位移动画
	 */
	public static Animation animTranlate(Point pFromPoint, final Point pToPoint,
			long pDurationMillis, final View TempleView, final boolean isY) {
		Animation anTransformation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE,
				(pToPoint.x - pFromPoint.x), Animation.RELATIVE_TO_SELF, 0,
				Animation.ABSOLUTE, (pToPoint.y - pFromPoint.y));
		anTransformation.setDuration(pDurationMillis);
		anTransformation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// With isY set the target x is the right edge: target (300,50) for a 100x40 view
				// gives bounds 200,50,300,90; otherwise x is the left edge, giving 300,50,400,90.
				if (isY) {
					int r = pToPoint.x, t = pToPoint.y;
					int l = r - TempleView.getWidth();
					int b = t + TempleView.getHeight();
					TempleView.clearAnimation();
					TempleView.layout(l, t, r, b);
				} else {
					int l = pToPoint.x, t = pToPoint.y;
					int r = l + TempleView.getWidth();
					int b = t + TempleView.getHeight();
					TempleView.clearAnimation();
					TempleView.layout(l, t, r, b);
				}
			}
		});
		return anTransformation;
	}

	/**
	 * 翻转动画
	 */
	public Animation animRotate(float pFromDegress, float pToDegrees,
			float pPivotXValue, float pPivotYValue) {
		// Pivot values are fractions of the view's own size, so 0.5f, 0.5f rotates about its
		// centre.
		RotateAnimation animation = new RotateAnimation(pFromDegress,
				pToDegrees, Animation.RELATIVE_TO_SELF, pPivotXValue,
				Animation.RELATIVE_TO_SELF, pPivotYValue);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animation.setFillAfter(true);
			}
		});
		return animation;
	}

	/**
	 * 根据坐标点获取布局
	 */

	public static RelativeLayout.LayoutParams getParamByPoint(Point pPoint,
			int pHight) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				pHight, pHight);
		params.topMargin = pPoint.y;
		params.leftMargin = pPoint.x;
		return params;
	}

}
