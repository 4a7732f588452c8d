/*
 * Lays adapter items out left to right in one row and scrolls them horizontally, creating views
 * only for the items that cover the visible width. Touch goes to a GestureDetector whose drag and
 * fling callbacks only add to mPendingDx and request layout. onLayout then applies that offset to
 * mFirstLeft, and fillList adds children wherever there is a gap, drops those fully off-screen and
 * clamps at both ends before positionChildren places them. Removed children go into mRecycler and
 * are handed back to the adapter as convertView. A fling keeps going because each layout reposts
 * mFlingRunnable until the Scroller finishes.
 */
package com.fenvatro.shanxi.basefragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滚动的列表（右侧信息中心的栏目条）：子项从左到右排列，只创建屏幕内可见的子项，
 * 手指拖动/甩动滚动，点按子项回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/** 第一个子 View 对应的数据位置 */
	private int mFirstPosition = 0;
	/** 第一个子 View 左边相对内容区的位置（滚动后 <= 0） */
	private int mFirstLeft = 0;
	/** 下次布局时还要滚动的距离（正数向左滚） */
	private int mPendingDx = 0;
	private boolean mDataChanged = false;
	/**
	 * Pool of detached views offered back to getView. It only grows when the adapter has a single
	 * view type.
	 */
	private final LinkedList<View> mRecycler = new LinkedList<View>();
	private Scroller mScroller;
	/**
	 * Scroller x from the previous fling step. Each step adds only the difference to mPendingDx.
	 */
	private int mLastFlingX;
	private GestureDetector mGesture;
	/**
	 * Reused for every tap hit test, so a tap allocates no Rect.
	 */
	private final Rect mTouchRect = new Rect();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Only flags the change. The rebuild happens in onLayout, which keeps mFirstPosition
			// and mFirstLeft so the scroll position survives.
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// An invalidated data set starts over from item 0 with an empty pool.
			reset();
			requestLayout();
		}
	};

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			// Once the fling has ended this does nothing. Since onLayout only reposts while the
			// Scroller is unfinished, the chain of posts stops.
			if (mScroller.computeScrollOffset()) {
				int x = mScroller.getCurrX();
				mPendingDx += x - mLastFlingX;
				mLastFlingX = x;
				requestLayout();
			}
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Any new touch stops a running fling at once.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Once a drag is mostly horizontal, the parent is asked not to intercept the rest
				// of the gesture.
				if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is the previous x minus the current x, so a leftward drag is positive
				// and moves the content left.
				mPendingDx += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling starts at 0 with no limits; the list ends are enforced by fillList,
				// which stops the Scroller at either end. Velocity is negated because a leftward
				// swipe has negative velocity but must scroll forward.
				mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
				mLastFlingX = 0;
				post(mFlingRunnable);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(mTouchRect);
					if (mTouchRect.contains((int) e.getX(), (int) e.getY())) {
						// Child index i maps to position mFirstPosition + i because the children
						// are always kept contiguous from the first visible item.
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** 滚动到把 position 这一项放在最左边 */
	@Override
	public void setSelection(int position) {
		recycleAll();
		mFirstPosition = Math.max(0, position);
		mFirstLeft = 0;
		mPendingDx = 0;
		mScroller.forceFinished(true);
		requestLayout();
	}

	private void reset() {
		recycleAll();
		mRecycler.clear();
		mFirstPosition = 0;
		mFirstLeft = 0;
		mPendingDx = 0;
		mDataChanged = false;
		mScroller.forceFinished(true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the gesture detector always sees it too, so the row
		// still scrolls when a touch lands on a child that handles it.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// 高度不固定时按第一项的高度
		if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// With no children yet, item 0 is built only to be measured and is then put straight
			// into the recycler. Passing 0 to measureItem means the height is still unknown.
			View child = getChildCount() > 0 ? getChildAt(0) : obtainView(0);
			if (getChildCount() == 0) {
				measureItem(child, 0);
				recycle(child);
			}
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				// AT_MOST caps the height taken from the first item at the parent's limit.
				// UNSPECIFIED keeps it as measured.
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			// Without an adapter, all children are dropped without going into the recycler.
			removeAllViewsInLayout();
			return;
		}
		if (mDataChanged || changed) {
			// 数据或尺寸变了：按新数据重建可见的子项，保持滚动位置
			recycleAll();
			mDataChanged = false;
		}
		// The pending scroll is used up exactly once here. For example, mFirstLeft -30 and a drag
		// of 20 gives -50, so the first child sits 50 px past the left edge.
		mFirstLeft -= mPendingDx;
		mPendingDx = 0;
		fillList();
		positionChildren();
		// fillList may have stopped the Scroller at an end. Otherwise the next fling step is
		// scheduled from here, which is what keeps the fling animating.
		if (!mScroller.isFinished()) {
			post(mFlingRunnable);
		}
	}

	private void fillList() {
		int count = mAdapter.getCount();
		// Inner width inside the padding. Before the first real layout it is 0, and nothing is
		// filled.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (count == 0 || width <= 0) {
			recycleAll();
			mFirstPosition = 0;
			mFirstLeft = 0;
			return;
		}
		// After the data shrinks, a first position past the end is moved to the last item.
		if (mFirstPosition >= count) {
			recycleAll();
			mFirstPosition = count - 1;
			mFirstLeft = 0;
		}
		if (getChildCount() == 0) {
			// Seeds the row with the first item so the loops below have a reference child.
			addChild(mFirstPosition, -1);
		}
		removeLeft();
		// 向右补足
		int right = mFirstLeft + childrenWidth();
		// For example, with width 300, mFirstLeft -50 and one child 120 wide, right is 70, so
		// children are added until right reaches 300 or the data runs out. removeLeft runs after
		// each add because it always keeps one child, so a first child already scrolled away can
		// only be dropped once a second one exists.
		while (right < width && lastPosition() < count - 1) {
			right += addChild(lastPosition() + 1, -1).getMeasuredWidth();
			removeLeft();
		}
		// 到了最后一项，右边不留空
		if (lastPosition() == count - 1 && right < width) {
			// Shifts the row right so the last item ends at the right edge. For example, right 260
			// in width 300 adds 40 to mFirstLeft, and the next loop may fill that gap with earlier
			// items.
			mFirstLeft += width - right;
			mScroller.forceFinished(true);
		}
		// 向左补足
		while (mFirstLeft > 0 && mFirstPosition > 0) {
			// Inserted at index 0; moving the position back and the offset left by its width keeps
			// the positions contiguous.
			View child = addChild(mFirstPosition - 1, 0);
			mFirstPosition--;
			mFirstLeft -= child.getMeasuredWidth();
		}
		// 到了第一项，左边不留空
		if (mFirstPosition == 0 && mFirstLeft > 0) {
			mFirstLeft = 0;
			mScroller.forceFinished(true);
		}
		// 移走右边看不见的子项
		int x = mFirstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			// x is the left edge of child i. The first child starting at or past width, and every
			// child after it, is off-screen and is recycled from the end.
			if (x >= width) {
				while (getChildCount() > i) {
					recycle(getChildCount() - 1);
				}
				break;
			}
			x += getChildAt(i).getMeasuredWidth();
		}
	}

	/** 移走左边完全看不见的子项，至少留一个作位置基准 */
	private void removeLeft() {
		// A child whose right edge is at or left of 0 is invisible. Its width is added back to
		// mFirstLeft so the remaining children do not move.
		while (getChildCount() > 1 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= 0) {
			mFirstLeft += getChildAt(0).getMeasuredWidth();
			recycle(0);
			mFirstPosition++;
		}
	}

	private void positionChildren() {
		// Children sit edge to edge, starting at the left padding plus the scroll offset.
		int x = getPaddingLeft() + mFirstLeft;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, top, x + w, top + child.getMeasuredHeight());
			x += w;
		}
	}

	private int childrenWidth() {
		int w = 0;
		for (int i = 0; i < getChildCount(); i++) {
			w += getChildAt(i).getMeasuredWidth();
		}
		return w;
	}

	private int lastPosition() {
		return mFirstPosition + getChildCount() - 1;
	}

	private View obtainView(int position) {
		// Takes the oldest pooled view, or null when the pool is empty so that the adapter builds
		// a new one.
		View child = mAdapter.getView(position, mRecycler.poll(), this);
		// Views without layout params default to wrap_content width and match_parent height, which
		// measureItem reads.
		if (child.getLayoutParams() == null) {
			child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return child;
	}

	private View addChild(int position, int index) {
		View child = obtainView(position);
		// Index -1 appends on the right and 0 inserts on the left. The true flag skips a layout
		// request while a layout is in progress.
		addViewInLayout(child, index, child.getLayoutParams(), true);
		// Measured against the current inner height. Before the first layout that height is 0 or
		// less, which measureItem treats as unknown.
		measureItem(child, getHeight() - getPaddingTop() - getPaddingBottom());
		return child;
	}

	/**
	 * 量一项的大小：宽度按其自身（或固定宽度），高度为 match_parent 时占满 height；
	 * height 为 0 表示还不知道本控件的高度。
	 */
	private void measureItem(View child, int height) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		// Only a fixed width is exact. wrap_content and match_parent both let the child choose its
		// own width, since the row has no width to share out.
		int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else if (height <= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		} else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			// A wrap_content height may not exceed the row height.
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
	}

	private void recycle(int index) {
		View child = getChildAt(index);
		removeViewInLayout(child);
		recycle(child);
	}

	private void recycle(View child) {
		// 多种行类型时不复用，免得拿错类型的 View
		if (mAdapter != null && mAdapter.getViewTypeCount() == 1) {
			mRecycler.offer(child);
		}
	}

	private void recycleAll() {
		while (getChildCount() > 0) {
			recycle(getChildCount() - 1);
		}
	}
}
