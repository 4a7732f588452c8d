/* Stand-in for the SlidingMenu library's SlidingMenu view (no registry serves it): a FrameLayout holding the
 * content (above) view, the left menu (behind) view and the right (secondary) menu view. Showing a menu shows
 * that view and hides the content; a horizontal swipe opens/closes the menus the mode and touch mode allow. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final int SHOW_CONTENT = 0;
	private static final int SHOW_MENU = 1;
	private static final int SHOW_SECONDARY = 2;

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout mBehind;
	private final FrameLayout mSecondary;
	private final FrameLayout mAbove;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mShowing = SHOW_CONTENT;
	private OnCloseListener mCloseListener;
	private Drawable mShadow;
	private float mBehindScrollScale;
	private boolean mFadeEnabled;
	private float mFadeDegree;

	// 手势判断
	private final int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mSecondary = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		addView(mBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mSecondary, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		update();
	}

	/** 内容（上层）视图 */
	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getContent() {
		return mAbove.getChildCount() > 0 ? mAbove.getChildAt(0) : null;
	}

	/** 左侧菜单视图 */
	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return mBehind.getChildCount() > 0 ? mBehind.getChildAt(0) : null;
	}

	/** 右侧（二级）菜单视图 */
	public void setSecondaryMenu(View view) {
		mSecondary.removeAllViews();
		mSecondary.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getSecondaryMenu() {
		return mSecondary.getChildCount() > 0 ? mSecondary.getChildAt(0) : null;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public int getMode() {
		return mMode;
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public int getTouchModeAbove() {
		return mTouchModeAbove;
	}

	public void showMenu() {
		mShowing = SHOW_MENU;
		update();
	}

	public void showSecondaryMenu() {
		mShowing = SHOW_SECONDARY;
		update();
	}

	public void showContent() {
		boolean wasOpen = mShowing != SHOW_CONTENT;
		mShowing = SHOW_CONTENT;
		update();
		if (wasOpen && mCloseListener != null)
			mCloseListener.onClose();
	}

	/** 菜单打开时回到内容，否则打开左侧菜单 */
	public void toggle() {
		if (isMenuShowing())
			showContent();
		else
			showMenu();
	}

	/** 任一菜单（左或右）正在显示 */
	public boolean isMenuShowing() {
		return mShowing != SHOW_CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return mShowing == SHOW_SECONDARY;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	/**
	 * The shadow, behind scroll scale and fade settings are only stored in this stub, whereas the
	 * library draws the shadow, scrolls the menu by the scale and fades it while sliding.
	 */
	public void setShadowDrawable(Drawable d) {
		mShadow = d;
	}

	public Drawable getShadowDrawable() {
		return mShadow;
	}

	public void setBehindScrollScale(float f) {
		mBehindScrollScale = f;
	}

	public float getBehindScrollScale() {
		return mBehindScrollScale;
	}

	public void setFadeEnabled(boolean b) {
		mFadeEnabled = b;
	}

	public boolean isFadeEnabled() {
		return mFadeEnabled;
	}

	public void setFadeDegree(float f) {
		mFadeDegree = f;
	}

	public float getFadeDegree() {
		return mFadeDegree;
	}

	/**
	 * Only one layer is visible at a time here, unlike the SlidingMenu library, which slides the
	 * content aside, leaves part of it in view and animates the change.
	 */
	private void update() {
		mAbove.setVisibility(mShowing == SHOW_CONTENT ? View.VISIBLE : View.GONE);
		mBehind.setVisibility(mShowing == SHOW_MENU ? View.VISIBLE : View.GONE);
		mSecondary.setVisibility(mShowing == SHOW_SECONDARY ? View.VISIBLE : View.GONE);
	}

	/** 手指向右滑（dx>0）或向左滑时能否切换：内容上看模式和触摸模式，菜单上滑回内容 */
	private boolean canSwipe(float dx) {
		if (mShowing == SHOW_MENU)
			return dx < 0;
		if (mShowing == SHOW_SECONDARY)
			return dx > 0;
		if (mTouchModeAbove == TOUCHMODE_NONE)
			return false;
		if (mTouchModeAbove == TOUCHMODE_MARGIN) {
			float margin = 48 * getResources().getDisplayMetrics().density;
			if (dx > 0 ? mDownX > margin : mDownX < getWidth() - margin)
				return false;
		}
		if (dx > 0)
			return mMode != RIGHT && getMenu() != null;
		return mMode != LEFT && getSecondaryMenu() != null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canSwipe(dx))
				mDragging = true;
			break;
		}
		return mDragging;
	}

	/**
	 * The content does not follow the finger here and the switch happens only when the finger
	 * lifts, whereas the library drags the content along with the swipe.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			return canSwipe(1) || canSwipe(-1);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop && canSwipe(dx)) {
				if (mShowing != SHOW_CONTENT)
					showContent();
				else if (dx > 0)
					showMenu();
				else
					showSecondaryMenu();
			}
			mDragging = false;
		}
		return true;
	}
}
