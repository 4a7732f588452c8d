/*
 * Turns a view around the vertical axis while moving it along Z, building the projection matrix by
 * hand each frame. applyTransformation interpolates the angle and depth from interpolatedTime,
 * writes a 3×3 perspective matrix, then shifts it so the turn happens about (centerX, centerY).
 */
package com.fenvatro.lbs;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的 3D 翻转动画：以 (centerX, centerY) 为中心从 fromDegrees 转到 toDegrees，
 * 同时沿 Z 轴移动 depthZ；reverse 为 true 时逐渐远离（翻出），false 时从远处移回（翻入）。
 */
public class Rotate3dAnimation extends Animation {
	/** 眼睛到画面的距离，与 android.graphics.Camera 的默认位置相同（8 英寸 × 72） */
	private static final float EYE_DISTANCE = 576.0f;
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mDepthZ;
	private final boolean mReverse;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle moves linearly: from 0 to 90 at interpolatedTime 0.5 it is 45 degrees.
		double radians = Math.toRadians(mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime);
		// With reverse the depth grows from 0 to depthZ; without it, it shrinks from depthZ to 0.
		float depth = mReverse ? mDepthZ * interpolatedTime : mDepthZ * (1.0f - interpolatedTime);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		// 以中心为原点，点 (x, y) 绕 Y 轴转到 (x·cos, y, x·sin + depth)，再透视投影回画面：
		// 横纵坐标都乘以 EYE_DISTANCE / (EYE_DISTANCE + z)。自己算而不用 Camera：本应用的宿主 Robolectric 里 Camera 不起作用
		Matrix matrix = t.getMatrix();
		// For depthZ 576 at full depth with angle 0, the last entry is (576 + 576) / 576 = 2,
		// halving the view's size; at 90 degrees cos is 0, so every x falls to the centre and the
		// view is seen edge-on.
		matrix.setValues(new float[] { cos, 0, 0, 0, 1, 0, sin / EYE_DISTANCE, 0,
				(EYE_DISTANCE + depth) / EYE_DISTANCE });
		// 把旋转中心移到 (centerX, centerY)
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
