/*
 * Drives the registration form reached from the login screen's register button: openForm opens the
 * form, fill types all four fields and submits, and the tests then wait on a toast or on the form
 * finishing. Each loop round ends logged out, so the next openForm finds the login screen again.
 */
package com.fenvatro.shanxi.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.dorrilin.tongchuan.R;
import com.fenvatro.config.Shanxi_Application;

/** Register (DES) from the login screen, then logged in; the form's checks. */
public class MemberRegisterTest extends MemberTestBase {

	/**
	 * Works only while logged out, because fromHeader asserts that the header led to the login
	 * screen.
	 */
	private MemberRegistActivity openForm() {
		fromHeader(MemberLoginActivity.class).findViewById(R.id.zhuce).performClick();
		return next(MemberRegistActivity.class);
	}

	private static void fill(MemberRegistActivity form, String nick, String account, String pwd, String again) {
		type(form, R.id.nickName, nick);
		type(form, R.id.acount, account);
		type(form, R.id.password, pwd);
		type(form, R.id.password_again, again);
		form.findViewById(R.id.member_regist).performClick();
	}

	@Test
	public void registersWithMailOrMobileAndIsLoggedIn() throws Exception {
		// One account of each accepted kind, a mail address and a mobile number, each with its own
		// nickname.
		String[][] users = { { "新会员", "new@example.com" }, { "手机会员", "13912345678" } };
		for (String[] u : users) {
			final MemberRegistActivity form = openForm();
			fill(form, u[0], u[1], "abc12345", "abc12345");
			waitUntil(() -> form.isFinishing());
			waitToast("注册成功");
			// A successful registration leaves the new member logged in, with the nickname in the
			// application's login bean.
			assertEquals(u[0], Shanxi_Application.getApplication().getmLoginBean().getLocke());
			// 退出后新帐号能用注册的密码登录
			fromHeader(UserCentreActivity.class).findViewById(R.id.btn_loginout).performClick();
			login(u[1], "abc12345");
			fromHeader(UserCentreActivity.class).findViewById(R.id.btn_loginout).performClick();
		}
	}

	@Test
	public void formChecksBeforeSending() throws Exception {
		// The same form is reused: each case fills every field again and waits for its own toast,
		// which differs from the one before it.
		MemberRegistActivity form = openForm();
		fill(form, "", "a@b.com", "abc12345", "abc12345");
		waitToast("请输入昵称");
		fill(form, "小王", "xiaowang", "abc12345", "abc12345");
		waitToast("请输入正确的手机号或邮箱");
		fill(form, "小王", "a@b.com", "123", "123");
		waitToast("请确认密码长度大于6 小于12");
		fill(form, "小王", "a@b.com", "abc12345", "abc123456");
		waitToast("输入相同密码");
		// 已被注册的帐号由服务器拒绝
		fill(form, "小王", "test@example.com", "abc12345", "abc12345");
		waitToast("该用户名已被注册");
		// The server's refusal keeps the form open with the submit button enabled for another try.
		assertFalse(form.isFinishing());
		assertEquals(true, form.findViewById(R.id.member_regist).isEnabled());
	}
}
