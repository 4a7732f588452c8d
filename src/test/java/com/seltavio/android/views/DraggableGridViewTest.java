/*
 * Builds a DraggableGridView with five TextViews a to e inside a 400-pixel-wide LinearLayout,
 * records listener calls as strings, and drives it with synthetic touch events. With four columns
 * the fifth child wraps to a second row, and row, the distance between rows, is measured after
 * layout so touches can land in mid-cell. drag presses, advances the main looper by the hold time,
 * moves once and lifts.
 */
package com.seltavio.android.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 四列格子：长按后拖到别的格子松手，子项移过去并报告 onRearrange(旧, 新)；轻点报告 onItemClick；不可拖时长按拖动无效 */
@RunWith(RobolectricTestRunner.class)
public class DraggableGridViewTest {
	private DraggableGridView grid;
	/**
	 * Listener calls in order, such as move 0->2 or click 3 d, compared as one list string.
	 */
	private final List<String> calls = new ArrayList<String>();
	private int row;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		grid = new DraggableGridView(activity, null);
		for (String s : new String[] { "a", "b", "c", "d", "e" }) {
			TextView tv = new TextView(activity);
			tv.setText(s);
			grid.addView(tv);
		}
		LinearLayout root = new LinearLayout(activity);
		root.addView(grid, new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
		activity.setContentView(root);
		grid.setOnRearrangeListener(new OnRearrangeListener() {
			public void onRearrange(int oldIndex, int newIndex) {
				calls.add("move " + oldIndex + "->" + newIndex);
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				calls.add("click " + position + " " + ((TextView) view).getText());
			}
		});
		// Lays the views out so child positions and row hold real values.
		shadowOf(Looper.getMainLooper()).idle();
		// Child 4 starts the second row, so the difference between the two tops is one row height.
		row = grid.getChildAt(4).getTop() - grid.getChildAt(0).getTop();
	}

	/** 按在 (x, y)，停 holdMs 后移到 (toX, toY) 松开 */
	private void drag(float x, float y, long holdMs, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A hold of 700 ms turns the press into a long press that can drag; with 0 the gesture
		// stays a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_MOVE, toX, toY, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs + 10, MotionEvent.ACTION_UP, toX, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String order() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++)
			sb.append(((TextView) grid.getChildAt(i)).getText());
		return sb.toString();
	}

	@Test
	public void longPressDragRearranges() {
		// x 50 and 250 fall in cells 0 and 2 when 400 pixels split into four columns of 100.
		drag(50, row / 2, 700, 250, row / 2);
		assertEquals("[move 0->2]", calls.toString());
		// Moving a from index 0 to 2 shifts b and c left: abcde becomes bcade.
		assertEquals("bcade", order());
		drag(50, row + row / 2, 700, 350, row / 2); // 第二行的 e 拖到第 4 格
		// Moving e from index 4 to 3 turns bcade into bcaed.
		assertEquals("bcaed", order());
		// 第三格的左上角，新格子的位置在第二行第二格
		assertEquals(grid.getChildAt(2).getLeft(), grid.getPoint(2).x);
		assertEquals(grid.getChildAt(4).getTop(), grid.getLastPoint().y);
		assertEquals(grid.getPoint(1).x, grid.getLastPoint().x);
	}

	@Test
	public void tapClicksAndFixedGridIgnoresDrags() {
		// Press and lift in cell 3 with no hold reports a click at position 3 on view d.
		drag(350, row / 2, 0, 350, row / 2);
		assertEquals("[click 3 d]", calls.toString());
		// With dragging off, the same long-press drag adds no call and leaves the order unchanged.
		grid.setCanDragable(false);
		drag(50, row / 2, 700, 250, row / 2);
		assertEquals("[click 3 d]", calls.toString());
		assertEquals("abcde", order());
	}
}
