/*
 * Covers the two ways into MemberSmsActivity: applying as government staff from the user centre's
 * checkView, and the device-binding prompt a member gets when the device id stored on the server
 * differs from this one. The submit button reads 申请 or 绑定 depending on the way in, and each way
 * uses its own code button. sendCode reads the code back from a toast, and the tests check both
 * the screens started and the server's users table (mobile, isaudit, sn).
 */
package com.fenvatro.shanxi.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.right.activity.RightActivity;
import com.google.gson.JsonObject;
import com.seltavio.android.views.CustomDialog;

import fenvatro.seltavio.tools.Tools;

/** Apply as government staff from the user centre, rebind a government member's device, both with an SMS code. */
public class MemberSmsTest extends MemberTestBase {

	/** Taps "get code" and reads the code from the server's answer (there is no SMS gateway). */
	private static String sendCode(MemberSmsActivity sms, int button, String mobile) throws Exception {
		sms.findViewById(button).performClick();
		// The pattern expects exactly six digits after the given mobile, so earlier toasts such as
		// a validation message do not end the wait.
		final Pattern p = Pattern.compile("验证码已发送至" + mobile + "，验证码：(\\d{6})");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && p.matcher(ShadowToast.getTextOfLatestToast()).matches());
		Matcher m = p.matcher(ShadowToast.getTextOfLatestToast());
		// matches() has to run before group(1) can be read; the wait above already guarantees it
		// succeeds.
		m.matches();
		return m.group(1);
	}

	@Test
	public void appliesAsGovernmentStaff() throws Exception {
		// The final checks read users row 0 as the account that applies here.
		login("test", "123456");
		final UserCentreActivity centre = fromHeader(UserCentreActivity.class);
		// Waits for tv_code to be filled so the visibility check sees the loaded user centre.
		waitUntil(() -> ((TextView) centre.findViewById(R.id.tv_code)).getText().length() > 0);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.checkView).getVisibility());
		centre.findViewById(R.id.checkView).performClick();
		final MemberSmsActivity sms = next(MemberSmsActivity.class);
		assertEquals("申请", ((Button) sms.findViewById(R.id.member_login_submin)).getText().toString());
		assertEquals(View.GONE, sms.findViewById(R.id.getsms2).getVisibility());

		// With no mobile typed yet, the request is refused with a toast.
		sms.findViewById(R.id.getsms1).performClick();
		waitToast("请先填写正确的手机号码");
		type(sms, R.id.acount, "13900000009");
		String code = sendCode(sms, R.id.getsms1, "13900000009");
		// A label ending in 秒 shows the resend countdown has started.
		waitUntil(() -> ((Button) sms.findViewById(R.id.getsms1)).getText().toString().endsWith("秒"));
		type(sms, R.id.nickName, "");
		sms.findViewById(R.id.member_login_submin).performClick();
		waitToast("验证码为空");
		// Picks a six-digit value certain to differ from the real code, for example 000000, or
		// 111111 when the code itself is 000000.
		type(sms, R.id.nickName, code.equals("000000") ? "111111" : "000000");
		sms.findViewById(R.id.member_login_submin).performClick();
		waitToast("验证码错误");
		type(sms, R.id.nickName, code);
		sms.findViewById(R.id.member_login_submin).performClick();
		waitToast("手机验证成功，请等待审核");
		assertTrue(sms.isFinishing());
		JsonObject user = server.table("users").get(0).getAsJsonObject();
		assertEquals("13900000009", user.get("usermobile").getAsString());
		// isaudit 0 means the application awaits review and has not been approved.
		assertEquals(0, user.get("isaudit").getAsInt());
	}

	/** Logs in as zhengwu and returns the "changed device" dialog. */
	private Dialog loginOnNewDevice() throws Exception {
		final MemberLoginActivity login = fromHeader(MemberLoginActivity.class);
		((CheckBox) login.findViewById(R.id.member_checkbox)).setChecked(false);
		type(login, R.id.edti_user, "zhengwu");
		type(login, R.id.edti_password, "123456");
		login.findViewById(R.id.member_login_submin).performClick();
		// Only a dialog with a positiveButton ends the wait, so another dialog without that button
		// is not taken for the prompt.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您已更换了设备进行登录，为了确保您的信息安全，必须进行与此设备绑定才允许登录",
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// The prompt must use the ordinary application window type.
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
		return dialog;
	}

	@Test
	public void rebindsAGovernmentMembersDevice() throws Exception {
		// Changing sn under the server's lock makes the stored device differ from this one, which
		// brings up the binding prompt; the last assertion shows row 1 is the account bound.
		synchronized (server.lock()) {
			server.table("users").get(1).getAsJsonObject().addProperty("sn", "another-phone");
		}
		loginOnNewDevice().findViewById(R.id.negativeButton).performClick();
		// Declining the prompt leaves no one logged in.
		assertNull(Shanxi_Application.getApplication().getmLoginBean());

		// Cleared so the next wait cannot pick up the dialog already dismissed.
		ShadowDialog.reset();
		loginOnNewDevice().findViewById(R.id.positiveButton).performClick();
		final MemberSmsActivity sms = next(MemberSmsActivity.class);
		assertEquals("绑定", ((Button) sms.findViewById(R.id.member_login_submin)).getText().toString());
		// In binding mode the mobile field is hidden; the code goes to the number the account
		// already has, 13800000002.
		assertEquals(View.GONE, sms.findViewById(R.id.acount).getVisibility());
		String code = sendCode(sms, R.id.getsms2, "13800000002");
		type(sms, R.id.nickName, code);
		sms.findViewById(R.id.member_login_submin).performClick();
		waitToast("设备绑定成功");
		// Binding restarts the main screen with refresh set, and the server now stores this
		// device's id as sn.
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(ShanxiFragmentActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("refresh", false));
		assertEquals(Tools.getLocaldeviceId(app), server.table("users").get(1).getAsJsonObject().get("sn").getAsString());

		// 回到资讯中心：绑定前的登录作废；再登录不再要求绑定
		Robolectric.buildActivity(RightActivity.class).setup();
		waitUntil(() -> Shanxi_Application.getApplication().getmLoginBean() == null);
		ShadowDialog.reset();
		login("zhengwu", "123456");
		// No CustomDialog appears, because the stored sn now matches this device.
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
	}
}
