/*
 * ViewPager with its own page turn added on top of normal paging. Each touch-down stores its x
 * position. When the finger lifts after moving horizontally more than half of
 * ShanxiFragmentActivity.getScreenWidth, the pager moves one page in that direction with a smooth
 * scroll. Shorter drags, and every other event, go to ViewPager's own handling.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Scroller;

import com.dorrilin.tongchuan.ShanxiFragmentActivity;

public class CustomViewPager extends ViewPager {
	private static final String TAG = "CustomView";
	private static final int MOVE_LIMITATION = ShanxiFragmentActivity
			.getWindowWidth() / 7 * 3;
	private Scroller mScroller;
	private int mCurScreen;
	private float mLastMotionX;

	
	public CustomViewPager(Context context) {
		super(context);
		init(context);
		
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mCurScreen = 0;
		getScreenWidth(context);
	}

	public int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		float x = event.getX();
		// getAction() is compared without masking, so the pointer-down and pointer-up actions of a
		// second finger match no case and go straight to super.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// a swipe longer than half the screen turns the page
			if (x > mLastMotionX
					&& Math.abs(x - mLastMotionX) > ShanxiFragmentActivity.getScreenWidth / 2) {
				// A rightward drag goes back a page and a leftward drag goes forward. For example,
				// if the width value is 1080, a down at 100 and an up at 700 are 600 apart, which
				// is more than 540, so the pager goes back one page. ViewPager clamps the index,
				// so at either end the page stays where it is. Returning true skips super's own
				// handling of the up event.
				setCurrentItem(getCurrentItem() - 1, true);
				return true;
			} else if (x < mLastMotionX
					&& Math.abs(x - mLastMotionX) > ShanxiFragmentActivity.getScreenWidth / 2) {
				setCurrentItem(getCurrentItem() + 1, true);
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Recording the down here keeps mLastMotionX set even when a child view consumes the
			// down and onTouchEvent never receives it.
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

}
