/*
 * Helpers that walk the app as a user would: fromHeader starts the info centre and taps its member
 * image, next takes the activity that the last tap started and launches it with the same intent,
 * and login chains these with typing and a submit. Robolectric records started intents instead of
 * running them, so each step's intent has to be taken with next before the following step.
 */
package com.fenvatro.shanxi.member.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorrilin.tongchuan.AppTestBase;
import com.dorrilin.tongchuan.R;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.right.activity.RightActivity;

/** Member tests: follow the app's screens from the info centre's login header. */
public abstract class MemberTestBase extends AppTestBase {

	/** The screen the last one started, checked to be of the given class, and started. */
	protected <T extends Activity> T next(Class<T> cls) {
		// Takes the oldest recorded start; passing that intent on keeps its extras for the new
		// activity.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The info centre, its header tapped: the login screen or, when logged in, the user centre. */
	protected <T extends Activity> T fromHeader(Class<T> cls) {
		Robolectric.buildActivity(RightActivity.class).setup().get().findViewById(R.id.right_top_member_image).performClick();
		return next(cls);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void waitToast(final String text) throws Exception {
		// Compares with the latest toast exactly, so a toast already showing the same text
		// satisfies the wait at once.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in from the info centre's header. */
	protected void login(String user, String password) throws Exception {
		final MemberLoginActivity login = fromHeader(MemberLoginActivity.class);
		((CheckBox) login.findViewById(R.id.member_checkbox)).setChecked(true);
		type(login, R.id.edti_user, user);
		type(login, R.id.edti_password, password);
		login.findViewById(R.id.member_login_submin).performClick();
		// The login screen finishing marks the end of login; the bean's user name must then match
		// the name typed.
		waitUntil(() -> login.isFinishing());
		assertEquals(user, Shanxi_Application.getApplication().getmLoginBean().getUserName());
	}
}
