/*
 * Puts a MyListView holding one row in an activity and records onRefresh and onLoadMoreListener
 * calls in calls. Load-more is triggered by calling onScrollStateChanged with SCROLL_STATE_IDLE
 * directly; with one short row the list already shows its end, so each idle counts as resting at
 * the bottom. Pull-to-refresh reuses XListViewTest.pull to send the gesture.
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
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

/**
 * 停在底部自动 onLoadMoreListener，加载中不重复，新数据到达后可再加载；onNoMoreLoad 后不再加载，
 * onNoMoreData 显示"暂无数据"；下拉过头 onRefresh，onRefreshComplete 之前不重复
 */
@RunWith(RobolectricTestRunner.class)
public class MyListViewTest {
	private MyListView list;
	private ArrayAdapter<String> adapter;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new MyListView(activity, null);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
		adapter.add("a");
		list.setAdapter(adapter);
		activity.setContentView(list);
		list.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				calls.add("refresh");
			}
		});
		list.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
			public void onLoadMoreListener() {
				calls.add("more");
			}
		});
		// Lays the list out so its visible rows are known before the scroll checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void scrollStops() {
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void loadsMoreAtTheBottomOncePerPage() {
		TextView hint = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
		scrollStops();
		// A second idle while the first load is still pending adds no call.
		scrollStops();
		assertEquals("[more]", calls.toString());
		adapter.add("b"); // 新的一页到达
		// Running the looper lets the list take in the adapter change, which ends the pending load
		// so the next idle loads again.
		shadowOf(Looper.getMainLooper()).idle();
		scrollStops();
		assertEquals("[more, more]", calls.toString());
		// After onNoMoreLoad, idles are ignored and the footer content is hidden.
		list.onNoMoreLoad();
		scrollStops();
		assertEquals("[more, more]", calls.toString());
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
		list.onNoMoreData();
		assertEquals("暂无数据", hint.getText().toString());
	}

	@Test
	public void pullDownRefreshesUntilComplete() {
		XListViewTest.pull(list, 200);
		// This pull comes before onRefreshComplete, so it adds no call.
		XListViewTest.pull(list, 200);
		assertEquals("[refresh]", calls.toString());
		list.onRefreshComplete();
		XListViewTest.pull(list, 200);
		assertEquals("[refresh, refresh]", calls.toString());
	}
}
