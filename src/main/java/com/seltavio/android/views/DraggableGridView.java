/*
 * Lays its children out in a fixed four-column grid and handles every touch itself. A still tap
 * reports a click. When dragging is allowed, a long press lifts a cell, which then follows the
 * finger while the other cells shift to open a gap at the target slot. On release the child view
 * is really moved in the child list and both indices are reported. Touch handling, layout and
 * drawing order all read mDragged and mTarget, and layout is requested again after every change to
 * them.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 四列的格子布局。点一下某格报告 onItemClick; 可拖动时长按某格后拖到别的位置松手,
 * 该格移到新位置并报告 onRearrange(旧位置, 新位置)。
 */
public class DraggableGridView extends ViewGroup {

	private static final int COLUMNS = 4;

	/**
	 * A margin of 5 dp on every side of a cell, so neighbouring cells sit twice this apart.
	 */
	private int mSpacing;
	private int mCellWidth;
	/**
	 * The tallest measured child plus both margins; it keeps its old value when no child has
	 * height, and is 0 before that.
	 */
	private int mRowHeight;

	private boolean mCanDragable = true;
	private AdapterView.OnItemClickListener mItemClickListener;
	private OnRearrangeListener mRearrangeListener;

	private int mTouchSlop;
	private float mDownX, mDownY;
	private int mLastX, mLastY;
	/**
	 * Cell under the finger at ACTION_DOWN, or -1; both the long-press runnable and the click on
	 * ACTION_UP read it.
	 */
	private int mDownIndex = -1;
	private boolean mMoved;
	// 正在拖动的格子和它当前要去的位置, -1 表示没有拖动
	private int mDragged = -1;
	private int mTarget = -1;

	/**
	 * Posted on ACTION_DOWN and removed once the finger passes the touch slop or lifts, so it only
	 * runs after a still press. It starts the drag and stops the parent from taking later events.
	 */
	private Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			if (mDownIndex == -1)
				return;
			mDragged = mDownIndex;
			mTarget = mDownIndex;
			getChildAt(mDragged).setAlpha(0.7f);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			requestLayout();
		}
	};

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = (int) (5 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setChildrenDrawingOrderEnabled(true);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mItemClickListener = l;
	}

	public void setOnRearrangeListener(OnRearrangeListener l) {
		mRearrangeListener = l;
	}

	/**
	 * 是否可以拖动排序 (不能拖动时只响应点击)
	 */
	public void setCanDragable(boolean canDragable) {
		mCanDragable = canDragable;
	}

	/**
	 * 第 index 格左上角相对本控件的位置
	 */
	public Point getPoint(int index) {
		int col = index % COLUMNS;
		int row = index / COLUMNS;
		// Example: with cell width 100, row height 120, spacing 10 and no padding, index 5 is
		// column 1, row 1, giving (110, 130).
		return new Point(getPaddingLeft() + col * mCellWidth + mSpacing, getPaddingTop() + row * mRowHeight
				+ mSpacing);
	}

	/**
	 * 下一个空格 (新加的格子会放在这里) 的位置
	 */
	public Point getLastPoint() {
		return getPoint(getChildCount());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mCellWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		// Children get exactly the cell width minus both margins, clamped at 0, and an unbounded
		// height, so their content decides the row height.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(mCellWidth - 2 * mSpacing, 0), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		if (maxHeight > 0) {
			mRowHeight = maxHeight + 2 * mSpacing;
		}
		// Ceiling division: 5 children need (5 + 3) / 4 = 2 rows.
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		int height = getPaddingTop() + getPaddingBottom() + rows * mRowHeight;
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (i == mDragged) {
				// 拖动中的格子跟着手指
				int left = mLastX - w / 2;
				int top = mLastY - h / 2;
				child.layout(left, top, left + w, top + h);
				continue;
			}
			// 其他格子让出拖动目标的位置
			int slot = i;
			if (mDragged != -1) {
				// Example: dragging 1 to 3 moves children 2 and 3 back to slots 1 and 2; dragging
				// 3 to 1 moves children 1 and 2 on to slots 2 and 3, leaving the target slot
				// empty.
				if (mDragged < mTarget && i > mDragged && i <= mTarget) {
					slot = i - 1;
				} else if (mDragged > mTarget && i >= mTarget && i < mDragged) {
					slot = i + 1;
				}
			}
			Point p = getPoint(slot);
			child.layout(p.x, p.y, p.x + w, p.y + h);
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// 拖动中的格子最后画, 在最上面
		if (mDragged == -1 || mDragged >= childCount)
			return i;
		// Example: with 4 children and mDragged 1, draw steps 0, 1, 2, 3 draw children 0, 2, 3, 1.
		if (i == childCount - 1)
			return mDragged;
		return i >= mDragged ? i + 1 : i;
	}

	/**
	 * 坐标所在的格子, 不在任何格子上时为 -1
	 */
	private int indexAt(float x, float y) {
		// Before a measure with content, the cell sizes are 0, and returning -1 avoids dividing by
		// them.
		if (mCellWidth <= 0 || mRowHeight <= 0)
			return -1;
		float dx = x - getPaddingLeft();
		float dy = y - getPaddingTop();
		if (dx < 0 || dy < 0)
			return -1;
		int col = (int) (dx / mCellWidth);
		int row = (int) (dy / mRowHeight);
		if (col >= COLUMNS)
			return -1;
		int index = row * COLUMNS + col;
		// A point on an empty cell of the last row is not a child.
		return index < getChildCount() ? index : -1;
	}

	/**
	 * 拖动时手指下的目标位置, 超出范围时取最近的格子
	 */
	private int targetAt(float x, float y) {
		// Unlike indexAt, this never returns -1: points left of or above the grid clamp to 0, and
		// points past the last child clamp to it.
		int col = (int) ((x - getPaddingLeft()) / mCellWidth);
		int row = (int) ((y - getPaddingTop()) / mRowHeight);
		col = Math.max(0, Math.min(COLUMNS - 1, col));
		row = Math.max(0, row);
		return Math.min(row * COLUMNS + col, getChildCount() - 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every event is intercepted, so children never see touches and all clicks come from
		// onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mLastX = (int) mDownX;
			mLastY = (int) mDownY;
			mMoved = false;
			mDownIndex = indexAt(mDownX, mDownY);
			if (mCanDragable && mDownIndex != -1) {
				postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			mLastX = (int) event.getX();
			mLastY = (int) event.getY();
			if (mDragged != -1) {
				mTarget = targetAt(mLastX, mLastY);
				requestLayout();
			} else if (!mMoved && (Math.abs(event.getX() - mDownX) > mTouchSlop
					|| Math.abs(event.getY() - mDownY) > mTouchSlop)) {
				mMoved = true;
				removeCallbacks(mLongPress);
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPress);
			if (mDragged != -1) {
				int from = mDragged;
				int to = mTarget;
				View child = getChildAt(from);
				child.setAlpha(1f);
				mDragged = -1;
				mTarget = -1;
				// The dragged view is removed and inserted again at the target index, so the child
				// order matches what was shown. A drop on its own slot changes nothing and reports
				// nothing.
				if (to != from) {
					removeViewAt(from);
					addView(child, to);
					if (mRearrangeListener != null) {
						mRearrangeListener.onRearrange(from, to);
					}
				}
				requestLayout();
			} else if (!mMoved && mDownIndex != -1 && mItemClickListener != null) {
				// A tap is a release with no move past the slop. The parent argument is null, and
				// the index also serves as the id.
				mItemClickListener.onItemClick(null, getChildAt(mDownIndex), mDownIndex, mDownIndex);
			}
			mDownIndex = -1;
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPress);
			if (mDragged != -1) {
				getChildAt(mDragged).setAlpha(1f);
				mDragged = -1;
				mTarget = -1;
				requestLayout();
			}
			mDownIndex = -1;
			return true;
		}
		return super.onTouchEvent(event);
	}
}
