/*
 * Builds a picture gallery with labels laid over it. The gallery fills the view, and a cover strip
 * on top of it holds a single-line caption and a horizontal row of indicator views. A date label
 * sits near the top left, and a text view is placed below the gallery by the gallery's id. Most
 * public methods forward to the inner FocusGallery. FocusGallery turns each fling into a one-item
 * move made through onKeyDown with a direction key, records the starting position and a left or
 * right flag that outside code reads and resets through the getters and setters, and stops an
 * attached ViewPager from intercepting its touches.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

public class TextPointGallery extends RelativeLayout {
	private FocusGallery _Gallery;
	private RadioGroup _radioGroup;
	private TextView _tv;
	private TextView data_tv;
	private RelativeLayout overGalleryLayout;
	private TextView below;
	/**
	 * View ids given to the indicator group and the gallery; ID2 must stay on the gallery because
	 * the lower text is placed with a BELOW rule against it.
	 */
	private static final int ID = 365421;
	private static final int ID2 = 365422;
	/**
	 * Passed straight to setVisibility of the cover strip, so it holds a View visibility constant;
	 * the default 0 is View.VISIBLE.
	 */
	private int isOverVisable=0;
	public TextPointGallery(Context context) {
		super(context);
		initView(context);
	}
	/**
	 * The field is assigned before initView because initView reads it when it sets the cover
	 * strip's visibility; swapping these two lines would always use the default.
	 */
	public TextPointGallery(Context context,int isOverVisable) {
		super(context);
		this.isOverVisable=isOverVisable;
		initView(context);
	}
	public TextPointGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public TextPointGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 设置画廊上显示的文字
	 * 
	 * @param text
	 */
	public void setText(String text) {
		_tv.setText(text);
	}

	public void setText(int resourse) {
		_tv.setText(resourse);
	}

	/**
	 * 选中指定的指示点
	 * 
	 * @param id
	 */
	public void RadioGroupCheck(int id) {
		// Checks the indicator whose view id equals id, so indicators added through
		// RadioGroupAddView need ids for this to select them.
		_radioGroup.check(id);
	}

	public void setDataText(String text) {
		// The date label starts GONE and only appears once text is set here.
		data_tv.setVisibility(VISIBLE);
		data_tv.setText(text);
	}
	
	/**
	 * 添加指示点
	 * 
	 * @param view
	 */
	public void RadioGroupAddView(View view) {
		_radioGroup.addView(view);
	}

	/**
	 * 设置滚动时的父ViewPager
	 * @param mPager
	 */
	public void setPager(ViewPager mPager) {
		_Gallery.setmPager(mPager);
	}
	
	public void setSelection(int postion){
		  _Gallery.setSelection(postion);
	}
	/**
	 * 画廊组件是否已滑动至最左边
	 * @param isLeft
	 */
	public void setIsLeft(boolean isLeft) {
		// onFling sets these flags to true but never clears them, so a caller that reads them must
		// reset them through setIsLeft and setIsRight.
		_Gallery.setIsLeft(isLeft);
	}
	/**
	 * 获取画廊组件是否已滑动至最左边
	 * @return
	 */
	public boolean getIsLeft() {
		return _Gallery.getIsLeft();
	}
	
	/**
	 * 画廊组件是否已滑动至最右边
	 * @param isRight
	 */
	public void setIsRight(boolean isRight) {
		_Gallery.setIsRight(isRight);
	}
	/**
	 * 获取画廊组件是否已滑动至最右边
	 * @return
	 */
	public boolean getIsRight() {
		return _Gallery.getIsRight();
	}
	/**
	 * 设置滑动的记录，给父类组件判断左滑行为
	 * @param num
	 */
	public void setScrollingLeftNum(int num){
		// onFling overwrites this with the selected position at the moment of a left fling, taken
		// before the move happens.
		_Gallery.setscrollingLeftNum(num);
	}
	/**
	 * 返回记录左滑的方法
	 * @return
	 */
	public int getScrollingLeftNum(){
		return _Gallery.getscrollingLeftNum();
	}
	/**
	 * 设置滑动的记录，给父类组件判断右滑行为
	 * @param num
	 */
	public void setScrollingRightNum(int num){
		_Gallery.setScrollingRightNum(num);
	}
	/**
	 * 返回记录右滑的方法
	 * @return
	 */
	public int getScrollingRightNum(){
		return _Gallery.getScrollingRightNum();
	}

	/**
	 * Children are added in the order gallery, cover strip, date label, lower text; later children
	 * draw on top, so the strip and labels appear over the pictures.
	 */
	void initView(Context context) {
		overGalleryLayout = new RelativeLayout(context);
		overGalleryLayout
				.setBackgroundResource(R.drawable.gallery_pic_cover);
		overGalleryLayout.setPadding(0, 0, 10, 0);
		overGalleryLayout.setVisibility(isOverVisable);
		_tv = new TextView(context);
		_radioGroup = new RadioGroup(context);
		_Gallery = new FocusGallery(context);

		_Gallery.requestFocus();
		_Gallery.setSpacing(5);
		_Gallery.setId(ID2);

		_tv.setTextColor(Color.WHITE);
		_tv.setTextSize(16.0f);
		_tv.setSingleLine();
		_tv.setGravity(Gravity.CENTER);
		_tv.setPadding(5, 0, 20, 0);

		_radioGroup.removeAllViews();
		_radioGroup.setId(ID);
		_radioGroup.clearCheck();
		_radioGroup.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		_radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		
		data_tv = new TextView(context);
		data_tv.setBackgroundResource(R.drawable.date_icon);
		data_tv.setTextColor(Color.WHITE);
		data_tv.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		data_tv.setTextSize(16.0f);
		data_tv.setVisibility(View.GONE);
		
		below=new TextView(context);
		below.setBackgroundColor(Color.parseColor("#F5F5F5"));
	 
		below.setTextSize(14.0f);
		below.setTextColor(Color.parseColor("#757575"));
		below.setVisibility(GONE);
		below.setPadding(5, 5, 5, 5);

		// Both the indicator row and the caption use wrap-width, full-height parameters inside the
		// strip; the row is pinned to the strip's bottom and the caption is centered vertically.
		LayoutParams lp = getLayoutPararms();
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		overGalleryLayout.addView(_radioGroup, lp);

		LayoutParams tv_lp = getLayoutPararms();
		tv_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		tv_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		overGalleryLayout.addView(_tv, tv_lp);
		
		// The strip itself fills the whole view and is aligned to its bottom.
		LayoutParams over_lp = getFillLayoutPararms();
		over_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		LayoutParams data_lp=getLayoutPararms();
		// With no placement rule the date label sits at the top left, offset 100 pixels from the
		// left edge.
		data_lp.leftMargin=100;
		
		LayoutParams below_lp = getLayoutPararms();
		// Relies on ID2, set on the gallery earlier in this method.
		below_lp.addRule(RelativeLayout.BELOW,ID2);

		addView(_Gallery, getFillLayoutPararms());
		
		addView(overGalleryLayout, over_lp);
		addView(data_tv,data_lp);
		addView(below,below_lp);
		
	}
	
	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE and applies it to the whole cover strip, caption and
	 * indicators included.
	 */
	public void setOverTextVisable(int isvisable){
		overGalleryLayout.setVisibility(isvisable);
	}
	public void setBelowText(String text){
		// The lower text starts GONE and is shown once text is set here.
		below.setVisibility(VISIBLE);
		below.setText(text);
	}

	/**
	 * Wrap-content width with match-parent height; used for the strip's children, the date label
	 * and the lower text.
	 */
	private RelativeLayout.LayoutParams getLayoutPararms() {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		return lp;
	}
	private RelativeLayout.LayoutParams getFillLayoutPararms() {
		RelativeLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return lp;
	}
 
	public void setGalleryAdapter(SpinnerAdapter adapter){
		_Gallery.setAdapter(adapter);
	}
	public void setGalleryOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		_Gallery.setOnItemClickListener(onItemClickListener);
	}
	public void setGalleryOnItemSelectListener(AdapterView.OnItemSelectedListener onItemSelectedListener){
		_Gallery.setOnItemSelectedListener(onItemSelectedListener);
	}
	public void clear(){
		// Unchecks first so no checked id is left pointing at an indicator that is about to be
		// removed.
		_radioGroup.clearCheck();
		_radioGroup.removeAllViews();
	}
 
	
	/**
	 * 滚动组件，在画廊组件基础上改进此滚动组件，让加宽画廊可滚动
	 *
	 */
	class FocusGallery extends Gallery {
		/**
		 * Optional parent pager; while it is null, touches are handled by the gallery alone.
		 */
		private ViewPager mPager;
		/**
		 * Selected positions captured at the start of the latest left and right flings, plus flags
		 * marking that such a fling happened.
		 */
		private int scrollingLeftNum=0,scrollingRightNum=0;
		private boolean isLeft=false ,isRight=false;
		public FocusGallery(Context context) {
			super(context);
		}

		public FocusGallery(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public FocusGallery(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		/**
		 * 设置已滑动至最左边
		 * @param isleft
		 */
		public void setIsLeft(boolean isleft){
			this.isLeft=isleft;
		}
		/**
		 * 获取已滑动至最左边
		 * @return
		 */
		public boolean getIsLeft(){
			return isLeft;
		}
		/**
		 * 设置已滑动至最右边
		 * @param isright
		 */
		public void setIsRight(boolean isright){
			this.isRight=isright;
		}
		/**
		 * 获取已滑动至最右边
		 * @return
		 */
		public boolean getIsRight(){
			return isRight;
		}
		/**
		 * 设置左滑动记录
		 * @param num
		 */
		public void setscrollingLeftNum(int num){
			this.scrollingLeftNum=num;
		}
		/**
		 * 获取左滑动记录
		 */
		public int getscrollingLeftNum(){
			return scrollingLeftNum;
		}
		/**
		 * 设置右滑动记录
		 */
		public void setScrollingRightNum(int num){
			this.scrollingRightNum=num;
		}
		/**
		 * 获取右滑动记录
		 */
		public int getScrollingRightNum(){
			return scrollingRightNum;
		}
		
		public ViewPager getmPager() {
			return mPager;
		}

		public void setmPager(ViewPager mPager) {
			this.mPager = mPager;
		}

		/**
		 * True when the finger ended further right than it started, which pages toward the
		 * previous item; for example, e1 at x=300 and e2 at x=420 counts as scrolling left.
		 */
		private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
			return e2.getX() > e1.getX();
		}

		/**
		 * Replaces the gallery's momentum fling. The velocities are ignored and a single left or
		 * right key press is simulated, so one fling moves at most one item. The position is
		 * recorded before the move, so it is the item the fling started from. Returning true marks
		 * the fling as handled.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			int kEvent;
			getSelectedItemPosition();
			if (isScrollingLeft(e1, e2)) { // Check if scrolling left
				kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
				this.scrollingLeftNum=getSelectedItemPosition();
				isLeft=true;
				onKeyDown(kEvent, null);
			} else { // Otherwise scrolling right
					kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
					this.scrollingRightNum=getSelectedItemPosition();
					isRight=true;
					onKeyDown(kEvent, null);
			}
			return true;

		}

		/**
		 * A ViewGroup clears its disallow-intercept flag when a new gesture starts, so the request
		 * is repeated on every dispatched event to keep the pager and its ancestors from taking
		 * the horizontal swipe.
		 */
		public boolean dispatchTouchEvent(MotionEvent ev) {
			if (mPager != null) {
				mPager.requestDisallowInterceptTouchEvent(true);
			}
			return super.dispatchTouchEvent(ev);
		}

		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if (mPager != null) {
				// This keeps the ViewPager from taking away the events
				// from Gallery
				mPager.requestDisallowInterceptTouchEvent(true);
			}
			return super.onInterceptTouchEvent(ev);
		}
		
	}

}
