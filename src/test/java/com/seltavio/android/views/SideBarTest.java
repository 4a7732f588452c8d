/*
 * Places a SideBar of 26 letters, 20 pixels each, beside a ListView whose header takes row 0, and
 * touches the bar at chosen heights. The list has 20 names starting with A, 10 with B and 10 with
 * X, and Cities maps a letter to its first name's row. After each touch the test checks the
 * bubble's text and visibility and the list's first visible position.
 */
package com.seltavio.android.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 按到的字母（每个字母占 setTextPading 的高度）显示在提示框里，列表跳到适配器
 * getPositionForSection(字母) 给出的行（列表加了头也一样），-1 时不动；松手提示框隐藏
 */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

	/** 城市按拼音首字母排好，头占第 0 行，所以第 i 个城市在第 i + 1 行（与 WetherActivity 的适配器相同） */
	static class Cities extends ArrayAdapter<String> implements SectionIndexer {
		Cities(Activity a, String[] names) {
			super(a, android.R.layout.simple_list_item_1, names);
		}

		/**
		 * Compares the section, a letter's char code, with each name's first character; B gives 20
		 * + 1 = 21, since the first B name is item 20, and a letter with no names gives -1.
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++)
				if (getItem(i).charAt(0) == section)
					return i + 1;
			return -1;
		}

		public int getSectionForPosition(int position) {
			return 0;
		}

		public Object[] getSections() {
			return null;
		}
	}

	@Test
	public void letterUnderTheFingerSelectsItsFirstRow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(activity);
		list.addHeaderView(new TextView(activity));
		String[] names = new String[40];
		for (int i = 0; i < names.length; i++)
			names[i] = (i < 20 ? "Anshan" : i < 30 ? "Beijing" : "Xian") + i;
		list.setAdapter(new Cities(activity, names));
		SideBar bar = new SideBar(activity, null);
		TextView dialog = new TextView(activity);
		LinearLayout root = new LinearLayout(activity);
		// 26 letters at 20 pixels each fill the bar's height exactly.
		root.addView(bar, new LinearLayout.LayoutParams(40, 26 * 20));
		// At 200 pixels the list is shorter than its 41 rows, so it can scroll to bring the chosen
		// row to the top.
		root.addView(list, new LinearLayout.LayoutParams(300, 200));
		root.addView(dialog);
		activity.setContentView(root);
		bar.setListView(list);
		bar.setTextView(dialog);
		bar.setTextPading(20);
		shadowOf(Looper.getMainLooper()).idle();

		// y 25 lies in slot 1, from 20 to 40, which is B.
		touch(bar, MotionEvent.ACTION_DOWN, 1 * 20 + 5); // B
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("B", dialog.getText().toString());
		assertEquals(View.VISIBLE, dialog.getVisibility());
		// The first B name is item 20, row 21 after the header.
		assertEquals(21, list.getFirstVisiblePosition());
		// y 465 lies in slot 23, which is X; its first name is item 30, row 31.
		touch(bar, MotionEvent.ACTION_MOVE, 23 * 20 + 5); // X
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(31, list.getFirstVisiblePosition());
		touch(bar, MotionEvent.ACTION_MOVE, 2 * 20 + 5); // C：没有这一组，不动
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("C", dialog.getText().toString());
		assertEquals(31, list.getFirstVisiblePosition());
		touch(bar, MotionEvent.ACTION_UP, 2 * 20 + 5);
		// Lifting hides the bubble without running the looper.
		assertEquals(View.INVISIBLE, dialog.getVisibility());
	}

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// x 10 lies inside the 40-pixel-wide bar; only y chooses the letter.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}
}
