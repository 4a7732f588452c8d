/*
 * Tests log-in flows started either from RightActivity's header or through fromHeader. Each test
 * checks the app's logged-in bean, the prefilled fields or the toast shown. Third-party login
 * reads the user's id and nickname from system properties, which are cleared afterwards. The last
 * test runs a plain request and a DES request on two threads at once and needs both answers to
 * parse.
 */
package com.fenvatro.shanxi.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.right.activity.RightActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;

/** Log in and out from the info centre's header, remembered password, forgotten password, third-party login. */
public class MemberLoginTest extends MemberTestBase {

	@Test
	public void logsInFromInfoCentreHeaderAndOut() throws Exception {
		// Kept as a controller, so the header screen can be paused, stopped and resumed around the
		// login screen the way it would be on a device.
		ActivityController<RightActivity> right = Robolectric.buildActivity(RightActivity.class).setup();
		TextView header = (TextView) right.get().findViewById(R.id.right_top_member_text);
		assertEquals("登录帐号", header.getText().toString());
		right.get().findViewById(R.id.right_top_member_image).performClick();
		final MemberLoginActivity login = next(MemberLoginActivity.class);
		// The header screen is stopped here and restarted after login so that its resume refreshes
		// the header text. The remember box is checked, and the end of the test depends on that.
		right.pause().stop();
		((CheckBox) login.findViewById(R.id.member_checkbox)).setChecked(true);
		type(login, R.id.edti_user, "test");
		type(login, R.id.edti_password, "123456");
		login.findViewById(R.id.member_login_submin).performClick();
		waitUntil(() -> login.isFinishing());
		right.restart().resume();
		waitUntil(() -> header.getText().toString().equals("测试用户"));

		right.get().findViewById(R.id.right_top_member_image).performClick();
		UserCentreActivity centre = next(UserCentreActivity.class);
		centre.findViewById(R.id.btn_loginout).performClick();
		// Logging out finishes the centre and clears the bean straight away, with no wait.
		assertTrue(centre.isFinishing());
		assertNull(Shanxi_Application.getApplication().getmLoginBean());
		// A pause followed by a resume is enough to refresh the header after logout.
		right.pause().resume();
		waitUntil(() -> header.getText().toString().equals("登录帐号"));

		// 记住了密码：再进登录页时帐号和密码已填好
		right.get().findViewById(R.id.right_top_member_image).performClick();
		MemberLoginActivity again = next(MemberLoginActivity.class);
		assertEquals("test", ((EditText) again.findViewById(R.id.edti_user)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.edti_password)).getText().toString());
	}

	@Test
	public void forgetsPasswordWhenNotAskedToRemember() throws Exception {
		MemberLoginActivity login = fromHeader(MemberLoginActivity.class);
		((CheckBox) login.findViewById(R.id.member_checkbox)).setChecked(false);
		type(login, R.id.edti_user, "xiaoming");
		type(login, R.id.edti_password, "123456");
		login.findViewById(R.id.member_login_submin).performClick();
		waitUntil(() -> login.isFinishing());
		assertEquals("小明", Shanxi_Application.getApplication().getmLoginBean().getLocke());
		// Clearing the bean by hand logs out without going through the centre, so fromHeader opens
		// the login screen again.
		Shanxi_Application.getApplication().setmLoginBean(null);
		MemberLoginActivity again = fromHeader(MemberLoginActivity.class);
		// The user name is kept even with remember off; only the password is dropped.
		assertEquals("xiaoming", ((EditText) again.findViewById(R.id.edti_user)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.edti_password)).getText().toString());
	}

	@Test
	public void wrongOrMissingPasswordKeepsTheScreen() throws Exception {
		MemberLoginActivity login = fromHeader(MemberLoginActivity.class);
		type(login, R.id.edti_user, "test");
		type(login, R.id.edti_password, "");
		login.findViewById(R.id.member_login_submin).performClick();
		waitToast("请输入密码");
		type(login, R.id.edti_password, "654321");
		login.findViewById(R.id.member_login_submin).performClick();
		waitToast("用户名或密码错误");
		// A failed login keeps the screen open and leaves nobody logged in.
		assertFalse(login.isFinishing());
		assertNull(Shanxi_Application.getApplication().getmLoginBean());
	}

	@Test
	public void forgotPasswordAsksTheServer() throws Exception {
		MemberLoginActivity login = fromHeader(MemberLoginActivity.class);
		// An empty name is refused first. After that the server answers both an unknown name and a
		// known email.
		type(login, R.id.edti_user, "");
		login.findViewById(R.id.forget_password).performClick();
		waitToast("请输入你的用户名（邮箱）");
		type(login, R.id.edti_user, "nobody");
		login.findViewById(R.id.forget_password).performClick();
		waitToast("该用户不存在");
		type(login, R.id.edti_user, "test@example.com");
		login.findViewById(R.id.forget_password).performClick();
		waitToast("密码已发送到您的注册邮箱或手机，请注意查收");
	}

	@Test
	public void logsInWithTencentWeibo() throws Exception {
		final MemberLoginActivity login = fromHeader(MemberLoginActivity.class);
		// These properties give the third-party account's id and nickname, and the finally block
		// clears them so no other test sees them.
		System.setProperty("sharesdk.user.id", "qq-openid-7");
		System.setProperty("sharesdk.user.nickname", "微博网友");
		try {
			login.findViewById(R.id.tencent_login).performClick();
			waitUntil(() -> login.isFinishing());
			// The member id is saved so the second login can be checked against it: the same
			// third-party id must give back the same member.
			String userid = Shanxi_Application.getApplication().getmLoginBean().getUserid();
			assertEquals("微博网友", Shanxi_Application.getApplication().getmLoginBean().getLocke());
			// 退出后用同一个第三方帐号再登录，还是同一个会员
			fromHeader(UserCentreActivity.class).findViewById(R.id.btn_loginout).performClick();
			final MemberLoginActivity again = fromHeader(MemberLoginActivity.class);
			again.findViewById(R.id.tencent_login).performClick();
			waitUntil(() -> again.isFinishing());
			assertEquals(userid, Shanxi_Application.getApplication().getmLoginBean().getUserid());
		} finally {
			System.clearProperty("sharesdk.user.id");
			System.clearProperty("sharesdk.user.nickname");
		}
	}

	@Test
	public void desAndPlainRequestsAtTheSameTimeAreBothRead() throws Exception {
		// 信息中心打开时的不加密请求和登录（DES）同时进行，两边的回答都要读得出
		final boolean[] ok = { true, true };
		// This thread makes unencrypted repwd requests while the main thread logs in with DES at
		// the same time.
		Thread plain = new Thread() {
			public void run() {
				for (int i = 0; i < 30; i++)
					ok[0] &= Parse.ParseRegister(HttpTookit.doGet(UrlAddr.get_member_repwd("test", "test"), true, false)) != null;
			}
		};
		plain.start();
		for (int i = 0; i < 30; i++)
			ok[1] &= Parse.ParseLogin(HttpTookit.DoGet_Encryp(UrlAddr.Login("test", "123456"))) != null;
		// The join comes before reading ok[0], which also makes the other thread's writes visible
		// here.
		plain.join();
		assertTrue(ok[0]);
		assertTrue(ok[1]);
	}
}
