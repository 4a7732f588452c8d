/*
 * Puts an XListView with three rows in an activity and records IXListViewListener calls in calls.
 * pull, also used by MyListViewTest, presses at y 10, moves down in four even steps, lifts, then
 * runs the main looper. A refresh fires only when the header is pulled past its height, and
 * load-more is driven by clicking the footer content.
 */
package com.seltavio.android.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

/** 下拉超过刷新头高度松手才 onRefresh；点脚 onLoadMore，加载中不重复，stopLoadMore 后可再加载，关掉后不加载 */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private XListView list;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		activity.setContentView(list);
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 手指从 y=10 下拉 dy 后松开 */
	static void pull(android.view.View v, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + dy * i / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
		// Runs pending main-looper work before the caller checks calls.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownRefreshesOnlyPastTheHeader() {
		// 刷新头 60dp，手指移动距离 / 1.8 为拉出的高度
		pull(list, 60);
		assertEquals("[]", calls.toString());
		// 200 / 1.8 is about 111, past the header, so releasing refreshes.
		pull(list, 200);
		assertEquals("[refresh]", calls.toString());
		// 刷新中再拉不重复
		pull(list, 200);
		assertEquals("[refresh]", calls.toString());
		// Ends the refreshing state, so the next pull can refresh again.
		list.stopRefresh();
		pull(list, 200);
		assertEquals("[refresh, refresh]", calls.toString());
	}

	@Test
	public void footerLoadsMoreOnceUntilStopped() {
		TextView hint = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
		// Pull-load starts off, so this click adds no call.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("[]", calls.toString()); // 默认关闭
		list.setPullLoadEnable(true);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// The first click with loading on calls onLoadMore and shows the loading text; the click
		// after it, while still loading, adds no call.
		assertEquals("正在加载...", hint.getText().toString());
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("[more]", calls.toString());
		list.stopLoadMore();
		assertEquals("查看更多", hint.getText().toString());
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("[more, more]", calls.toString());
		// Stopped first, so the last click is refused because loading is off and not because a
		// load is still pending.
		list.stopLoadMore();
		list.setPullLoadEnable(false);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("[more, more]", calls.toString());
	}
}
