/*
 * Both tests build TextSettingActivity directly, so its result is read from the Robolectric shadow
 * instead of a caller's onActivityResult. The stored size chooses the checked row: 16 gives row 1,
 * the default 18 gives row 2, and row 3 returns 20.
 */
package com.fenvatro.shanxi.right.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dorrilin.tongchuan.R;
import com.fenvatro.config.SharedPreferencesHelper;

/** 当前字号打勾；选一项返回 RESULT_OK 与 textsize（text_size_num 的值）、textsizetext（text_size 的文字）；返回键不带数据 */
@RunWith(RobolectricTestRunner.class)
public class TextSettingActivityTest {

	@Test
	public void choosingASizeReturnsItsNumberAndText() {
		// Stored before the activity is built, so its setup already sees 16.
		new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).updateTextSize(16);
		TextSettingActivity activity = Robolectric.buildActivity(TextSettingActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.text_size_list);
		assertEquals(1, list.getCheckedItemPosition());
		// Row 3 follows 16 at row 1 and 18 at row 2, and it returns 20 with the label 特大.
		shadowOf(list).performItemClick(3);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent data = shadowOf(activity).getResultIntent();
		assertEquals(20, data.getIntExtra("textsize", 0));
		assertEquals("特大", data.getStringExtra("textsizetext"));
		assertEquals(true, activity.isFinishing());
	}

	@Test
	public void backReturnsNothing() {
		// Robolectric gives each test fresh preferences, so the 16 stored in the other test does
		// not carry over and the default applies.
		TextSettingActivity activity = Robolectric.buildActivity(TextSettingActivity.class).setup().get();
		assertEquals(2, ((ListView) activity.findViewById(R.id.text_size_list)).getCheckedItemPosition()); // 默认 18
		activity.findViewById(R.id.top_back).performClick();
		assertEquals(true, activity.isFinishing());
		assertNull(shadowOf(activity).getResultIntent());
	}
}
