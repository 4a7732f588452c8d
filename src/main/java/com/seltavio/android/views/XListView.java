/*
 * Adds a stretchable refresh header and a pull-up footer to a ListView, both driven by raw touch
 * deltas. Pulling stretches the header height or the footer's bottom margin. On release, passing a
 * threshold starts a refresh or a load and calls the IXListViewListener. One Scroller animates the
 * stretched part back, and mScrollBack tells computeScroll which part it moves. Callers end each
 * phase with stopRefresh or stopLoadMore.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

/**
 * 下拉刷新, 上拉 (或点击脚) 加载更多的 ListView。
 * 刷新头是第 0 行, 所以数据从第 1 行开始 (setSelection(1) 即第一条)。
 */
public class XListView extends ListView {

	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	// 手指移动距离与头/脚拉伸距离之比
	private static final float OFFSET_RADIO = 1.8f;

	private static final int FOOTER_NORMAL = 0;
	private static final int FOOTER_READY = 1;
	private static final int FOOTER_LOADING = 2;

	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * One Scroller serves both parts, so starting a header reset while the footer is animating
	 * takes the scroller over.
	 */
	private int mScrollBack;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mIsFooterReady = false;
	/**
	 * Starts false, so neither pulling nor tapping the footer loads until setPullLoadEnable(true)
	 * is called.
	 */
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private int mFooterState = FOOTER_NORMAL;
	/**
	 * The caller's choice of hint visibility; the normal and ready states apply it, while the
	 * loading state always shows the hint.
	 */
	private int mTextVisibility = View.VISIBLE;
	// 上拉超过这个距离松手即加载更多
	private int mPullLoadDelta;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mHeaderView = new XListViewHeader(context);
		mHeaderHeight = mHeaderView.getContentHeight();
		addHeaderView(mHeaderView, null, false);

		mFooterView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// 50 dp expressed in pixels for this screen.
		mPullLoadDelta = (int) (50 * getResources().getDisplayMetrics().density);
		// 加载更多默认关闭, 由调用者打开
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 脚放在最后, 只加一次
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// When disabled, the header stays in the list and only its content is hidden.
		mHeaderView.setContentVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 是否可以加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterContent.setOnClickListener(null);
		} else {
			// Enabling also clears the loading flag, so a load still running is forgotten and the
			// footer shows its normal hint.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(FOOTER_NORMAL);
			mFooterContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 脚上提示文字 ("查看更多") 的可见性, 例如没有数据前先隐藏
	 */
	public void setTextVisable(int visibility) {
		mTextVisibility = visibility;
		// While loading, the hint stays visible; the stored value takes effect when the footer
		// leaves that state.
		if (mFooterState != FOOTER_LOADING) {
			mFooterHint.setVisibility(visibility);
		}
	}

	/**
	 * 刷新结束, 收起刷新头
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * 加载更多结束
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(FOOTER_NORMAL);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void setFooterState(int state) {
		mFooterState = state;
		switch (state) {
		case FOOTER_NORMAL:
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(mTextVisibility);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			break;
		case FOOTER_READY:
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(mTextVisibility);
			mFooterHint.setText(R.string.xlistview_footer_hint_ready);
			break;
		case FOOTER_LOADING:
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_loading);
			break;
		}
	}

	private void updateHeaderHeight(float delta) {
		// delta is already divided by OFFSET_RADIO; the header becomes ready once it is taller
		// than its content.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (!mPullRefreshing) {
			if (mHeaderView.getVisiableHeight() > mHeaderHeight) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		setSelection(0);
	}

	/**
	 * 松手后把刷新头收回: 正在刷新时停在完整高度, 否则收到 0
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0)
			return;
		// A refreshing header that is only partly open is not pulled out to full height; only a
		// taller one is scrolled down to it.
		if (mPullRefreshing && height <= mHeaderHeight)
			return;
		int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		// Negative margins are clamped to 0, so pushing the footer down never shrinks it below its
		// layout size.
		lp.bottomMargin = margin < 0 ? 0 : margin;
		mFooterContent.setLayoutParams(lp);
	}

	private void updateFooterHeight(float delta) {
		// Example: a margin of 40 plus an upward pull worth 27 px gives 67, which is above a 50 px
		// threshold at density 1, so the hint switches to ready.
		int height = getFooterBottomMargin() + (int) delta;
		if (!mPullLoading) {
			setFooterState(height > mPullLoadDelta ? FOOTER_READY : FOOTER_NORMAL);
		}
		setFooterBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			// Animates the margin from its current value to 0; computeScroll applies each step
			// through setFooterBottomMargin.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Both the tap and the release path stop here while a load is running or loading is
		// disabled.
		if (mPullLoading || !mEnablePullLoad)
			return;
		mPullLoading = true;
		setFooterState(FOOTER_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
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
			// The header is checked first, so on a list short enough to show both ends, a downward
			// pull stretches the header and an upward one stretches the footer.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 第一行可见且向下拉: 拉出刷新头
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 最后一行可见且向上拉: 拉高加载更多脚
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Up, cancel and any other action end the gesture. Each end that is on screen is checked
		// for its trigger and then animated back.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// The trigger is the stretched margin, not scrolling, so a load needs a real pull
				// past mPullLoadDelta or a tap.
				if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// The scroller's value is either a header height or a footer bottom margin, depending
			// on which reset started it.
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * 下拉刷新与加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
