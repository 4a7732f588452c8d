/*
 * Checks the matrices Rotate3dAnimation produces by mapping sample points through them at chosen
 * fractions of a 1000 ms run. at fixes the start time and then reads the matrix at a fraction;
 * anim builds the animation around the fixed centre (CX, CY) with depth 310. Each check uses a new
 * animation so no start time carries over.
 */
package com.fenvatro.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.view.animation.Transformation;

/**
 * 绕 (centerX, centerY) 的竖轴转：中心不动；转到 90° 时整面缩成过中心的一条竖线；
 * reverse 翻出时逐渐推远（变小），翻入时从远处回到原样
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Rotate3dAnimationTest {
	/**
	 * The turning axis passes through this point, so mapped points are compared against it.
	 */
	private static final float CX = 100, CY = 150;

	/** (x, y) 在 time 时刻被变换到的位置 */
	private static float[] at(Rotate3dAnimation a, float time, float x, float y) {
		Transformation t = new Transformation();
		// The first call records time 0 as the start, because the start time is taken from the
		// first frame. Without it, the next call would become the start and always give fraction
		// 0.
		a.getTransformation(0, t); // 开始
		a.getTransformation((long) (time * a.getDuration()), t);
		float[] p = { x, y };
		t.getMatrix().mapPoints(p);
		return p;
	}

	private static Rotate3dAnimation anim(float from, float to, boolean reverse) {
		// The arguments are the from and to angles, the centre, a depth of 310 and the reverse
		// flag.
		Rotate3dAnimation a = new Rotate3dAnimation(from, to, CX, CY, 310.0f, reverse);
		// Width and height 200 × 300, with the parent the same size.
		a.initialize(200, 300, 200, 300);
		a.setDuration(1000);
		return a;
	}

	@Test
	public void turnsAboutTheCentreAndFoldsToALineAt90() {
		Rotate3dAnimation out = anim(0, 90, true);
		float[] start = at(out, 0, CX + 50, CY + 40);
		assertEquals(CX + 50, start[0], 0.01);
		assertEquals(CY + 40, start[1], 0.01);
		float[] centre = at(anim(0, 90, true), 0.5f, CX, CY);
		assertEquals(CX, centre[0], 0.01);
		assertEquals(CY, centre[1], 0.01);
		// 转到一半且推远：右边的点向中心靠拢
		float[] half = at(anim(0, 90, true), 0.5f, CX + 50, CY);
		// Turning alone by 45° would put the point about 35.4 from the centre (50 × cos 45°). The
		// bound 37.5 allows for perspective but rules out a point that has not turned.
		assertTrue(half[0] > CX && half[0] < CX + 50 * 0.75f);
		float[] end = at(anim(0, 90, true), 1, CX + 50, CY + 40);
		// At 90° the face is edge-on, so every x maps onto the centre line.
		assertEquals(CX, end[0], 0.01);
	}

	@Test
	public void turningBackInEndsUnchanged() {
		// 翻入：从 -90° 与远处回到 0°、原位
		float[] edge = at(anim(-90, 0, false), 0, CX - 60, CY);
		assertEquals(CX, edge[0], 0.01);
		float[] end = at(anim(-90, 0, false), 1, CX - 60, CY + 30);
		assertEquals(CX - 60, end[0], 0.01);
		assertEquals(CY + 30, end[1], 0.01);
		// 同一角度，翻入结束时（深度 0）比翻出结束时（推远 310）大
		float[] in = at(anim(-45, -45, false), 1, CX + 50, CY);
		float[] out = at(anim(-45, -45, true), 1, CX + 50, CY);
		assertTrue(Math.abs(in[0] - CX) > Math.abs(out[0] - CX));
	}
}
