/*
 * Page transform for a ViewPager. A page within one page-width of the center shrinks to at least
 * 85%, fades to at least 50% alpha, and is shifted toward the center. Pages farther out are made
 * fully transparent.
 */
package fenvatro.seltavio.tools;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页时缩小并淡出的效果
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View view, float position) {
		if (position < -1 || position > 1) {
			// 屏幕外的页
			view.setAlpha(0);
			return;
		}
		int width = view.getWidth();
		int height = view.getHeight();
		// Scale falls with distance from the center but never below 0.85. At position 0.1 the
		// scale is 0.9; from 0.15 on it stays at 0.85.
		float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
		float vMargin = height * (1 - scale) / 2;
		float hMargin = width * (1 - scale) / 2;
		// 缩小后两页之间留出的空隙拉回来
		if (position < 0) {
			// A page left of center (position below 0) moves right, and one right of center moves
			// left, by the horizontal shrink minus half the vertical shrink.
			view.setTranslationX(hMargin - vMargin / 2);
		} else {
			view.setTranslationX(-hMargin + vMargin / 2);
		}
		view.setScaleX(scale);
		view.setScaleY(scale);
		// Maps scale 0.85..1 onto alpha 0.5..1. Scale 0.9 gives 0.5 + 0.05 / 0.15 * 0.5, about
		// 0.67.
		view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
