/*
 * Gives a ListView a pull-down refresh header, driven by raw touch movement, and a footer that
 * loads more when scrolling stops at the last row or the footer is tapped. mLoadState is the only
 * gate for loading: startLoadMore fires only from LOAD_IDLE, and a data change on the current
 * adapter returns LOAD_LOADING to idle. A Scroller read in computeScroll animates the header back.
 * The list listens to its own scroll events and forwards them to the caller's listener.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

/**
 * 下拉刷新, 滑到底部自动加载更多的 ListView。刷新头是第 0 行。
 * 加载更多的状态: onLoadMoreStart 显示"正在加载", 新数据到达 (适配器刷新) 或 onLoadMoreComplete 后恢复;
 * onNoMoreLoad 隐藏脚并停止加载更多, onNoMoreData 显示"暂无数据"; 下一次 onLoadMoreStart 重新打开。
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	private static final int SCROLL_DURATION = 400;
	/**
	 * Finger travel is divided by this, so a 90 px drag grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private static final int LOAD_IDLE = 0;
	private static final int LOAD_LOADING = 1;
	private static final int LOAD_NO_MORE = 2;
	private static final int LOAD_NO_DATA = 3;

	private float mLastY = -1;
	private Scroller mScroller;

	private XListViewHeader mHeaderView;
	private int mHeaderHeight;
	private boolean mRefreshing = false;
	private OnRefreshListener mRefreshListener;

	private LinearLayout mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	/**
	 * One of the LOAD_ values; it is changed only through setLoadState, so the footer always
	 * matches it.
	 */
	private int mLoadState = LOAD_IDLE;
	private OnLoadMoreListener mLoadMoreListener;

	private OnScrollListener mScrollListener;
	private ListAdapter mAdapter;
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// 新数据已到达, 本次加载结束
			if (mLoadState == LOAD_LOADING) {
				setLoadState(LOAD_IDLE);
			}
		}
	};

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mHeaderView = new XListViewHeader(context);
		mHeaderHeight = mHeaderView.getContentHeight();
		addHeaderView(mHeaderView, null, false);

		mFooterView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		// Registers through super because the override below only stores the caller's listener for
		// forwarding.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves from the old adapter to the new one, so only changes to the current
		// adapter end a load.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setonRefreshListener(OnRefreshListener l) {
		mRefreshListener = l;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		mLoadMoreListener = l;
	}

	/**
	 * 刷新结束, 收起刷新头
	 */
	public void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * 开始加载 (列表数据请求已发出)
	 */
	public void onLoadMoreStart() {
		setLoadState(LOAD_LOADING);
	}

	/**
	 * 加载更多结束, 可以再次加载
	 */
	public void onLoadMoreComplete() {
		setLoadState(LOAD_IDLE);
	}

	/**
	 * 没有数据
	 */
	public void onNoMoreData() {
		setLoadState(LOAD_NO_DATA);
	}

	/**
	 * 没有更多数据, 不再加载
	 */
	public void onNoMoreLoad() {
		setLoadState(LOAD_NO_MORE);
	}

	/**
	 * 去掉加载更多的脚 (滑到底部仍会加载更多)
	 */
	public void reMoveFooterView() {
		removeFooterView(mFooterView);
	}

	private void setLoadState(int state) {
		mLoadState = state;
		switch (state) {
		case LOAD_IDLE:
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			break;
		case LOAD_LOADING:
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_loading);
			break;
		case LOAD_NO_MORE:
			// This state only hides the footer content and leaves the progress bar and hint as
			// they were.
			mFooterContent.setVisibility(View.GONE);
			break;
		case LOAD_NO_DATA:
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(R.string.mylistview_footer_no_data);
			break;
		}
	}

	private void startLoadMore() {
		// Loading is refused while a load is pending, in the no-more or no-data states, during a
		// refresh, or with no listener. The state is set before the callback, so an
		// onLoadMoreComplete called inside it is not overwritten.
		if (mLoadState != LOAD_IDLE || mRefreshing || mLoadMoreListener == null)
			return;
		setLoadState(LOAD_LOADING);
		mLoadMoreListener.onLoadMoreListener();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停在底部时自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0)
			return;
		// While refreshing, a header at or under full height is left alone, and only a taller one
		// is scrolled back to mHeaderHeight.
		if (mRefreshing && height <= mHeaderHeight)
			return;
		int finalHeight = mRefreshing ? mHeaderHeight : 0;
		// Example: a visible height of 150 with mHeaderHeight 60 during a refresh scrolls by -90
		// to 60 over 400 ms.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// mLastY is -1 after each gesture ends, so a move that arrives with no down measures from
		// itself.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mRefreshListener != null && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				mHeaderView.setVisiableHeight((int) (deltaY / OFFSET_RADIO) + mHeaderView.getVisiableHeight());
				if (!mRefreshing) {
					mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderHeight
							? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				}
				// Keeps the list pinned to the top while the header is being stretched.
				setSelection(0);
			}
			break;
		default:
			// Up, cancel and every other action end the gesture. A header pulled past full height
			// starts a refresh, and the header is then animated back.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mRefreshListener != null && !mRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderHeight) {
					mRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					mRefreshListener.onRefresh();
				}
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each frame copies the scroller's value into the header height and asks for another
			// frame until the scroll ends.
			mHeaderView.setVisiableHeight(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * 下拉刷新回调
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 加载更多回调
	 */
	public interface OnLoadMoreListener {
		public void onLoadMoreListener();
	}
}
