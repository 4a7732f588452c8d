/*
 * Tests account binding in AccountBoundActivity. With the sharesdk.user.* system properties set,
 * clicking the Sina Weibo row binds it and shows the nickname. A new activity still shows it
 * bound, and unbinding happens only after the dialog is confirmed. Without those properties,
 * clicking the QZone row leaves it unbound. Rows are found by their CheckBox ids, and both the row
 * UI and ShareSDK's isValid are checked.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.widget.CheckBox;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.fenvatro.shanxi.right.activity.AccountBoundActivity;

import fenvatro.seltavio.tools.MyAccountButtonView;

/** Binding and unbinding platform accounts through the ShareSDK stand-in. */
public class AccountBindingTest extends AppTestBase {

	@After
	public void noUser() {
		// Clearing after every test means later tests start with no user properties, which
		// failedSignInLeavesRowUnbound relies on.
		System.clearProperty("sharesdk.user.id");
		System.clearProperty("sharesdk.user.nickname");
	}

	private MyAccountButtonView row(AccountBoundActivity a, int i) {
		// Each row's CheckBox has id 60000 plus the row index. The MyAccountButtonView row is two
		// parents above it.
		return (MyAccountButtonView) a.findViewById(60000 + i).getParent().getParent();
	}

	private String title(MyAccountButtonView row) {
		return ((TextView) row.findViewById(R.id.list_titile)).getText().toString();
	}

	@Test
	public void bindShowsNicknameThenUnbindAfterConfirm() throws Exception {
		System.setProperty("sharesdk.user.id", "u42");
		System.setProperty("sharesdk.user.nickname", "铜川小编");
		final AccountBoundActivity a = Robolectric.buildActivity(AccountBoundActivity.class).setup().get();
		final MyAccountButtonView sina = row(a, 0);
		assertEquals("新浪微博", title(sina));
		assertFalse(sina.IsCheck());
		sina.performClick();
		// Binding finishes asynchronously, so the main looper is pumped until the row reports
		// checked.
		waitUntil(() -> sina.IsCheck());
		assertEquals("铜川小编", title(sina));
		assertEquals("取消", ((CheckBox) a.findViewById(60000)).getText().toString());
		assertTrue(ShareSDK.getPlatform(app, SinaWeibo.NAME).isValid());

		// 再开：仍是已绑定，显示昵称
		AccountBoundActivity again = Robolectric.buildActivity(AccountBoundActivity.class).setup().get();
		MyAccountButtonView sina2 = row(again, 0);
		// A second activity instance must also show the row as bound with the nickname.
		assertTrue(sina2.IsCheck());
		assertEquals("铜川小编", title(sina2));
		sina2.performClick();
		// Clicking a bound row opens a confirmation dialog. The unbind happens only when its
		// positive button is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertFalse(sina2.IsCheck());
		assertEquals("新浪微博", title(sina2));
		assertFalse(ShareSDK.getPlatform(app, SinaWeibo.NAME).isValid());
	}

	@Test
	public void failedSignInLeavesRowUnbound() throws Exception {
		final AccountBoundActivity a = Robolectric.buildActivity(AccountBoundActivity.class).setup().get();
		MyAccountButtonView qzone = row(a, 2);
		assertEquals("QQ空间", title(qzone));
		qzone.performClick();
		// A condition that is already true still runs one 20 ms looper pass, so any posted result
		// is handled before the asserts.
		waitUntil(() -> true);
		assertFalse(qzone.IsCheck());
		assertEquals("QQ空间", title(qzone));
		assertFalse(ShareSDK.getPlatform(app, QZone.NAME).isValid());
	}
}
