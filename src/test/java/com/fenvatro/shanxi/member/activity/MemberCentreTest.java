/*
 * Exercises the user centre screen after logging in, opening its menu rows by position. The
 * Gallery provider is registered under the media store authority, so the avatar flow can save a
 * picture into a known file and read it back. The profile test follows album pick, crop and submit
 * through to the fake server's uploads and users table. The password test walks the form's checks
 * in order and then logs in again with the new password.
 */
package com.fenvatro.shanxi.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;
import com.fenvatro.config.Shanxi_Application;
import com.google.gson.JsonObject;

/** The user centre, editing the profile with a new avatar, changing the password. */
public class MemberCentreTest extends MemberTestBase {

	/**
	 * Logs in with password 123456, opens the centre from the header and waits until the menu has
	 * a click listener. A click before that point would have nothing to handle it.
	 */
	private UserCentreActivity centre(String user) throws Exception {
		login(user, "123456");
		final UserCentreActivity centre = fromHeader(UserCentreActivity.class);
		final ListView menu = (ListView) centre.findViewById(R.id.lv_user_contorl);
		waitUntil(() -> menu.getOnItemClickListener() != null);
		return centre;
	}

	/**
	 * Clicks the row at the given position and uses the position as the id too. The row must
	 * already be laid out, or getChildAt returns null.
	 */
	private static void open(UserCentreActivity centre, int row) {
		ListView menu = (ListView) centre.findViewById(R.id.lv_user_contorl);
		menu.performItemClick(menu.getChildAt(row), row, row);
	}

	@Test
	public void showsTheProfileAndTheMenu() throws Exception {
		UserCentreActivity centre = centre("test");
		assertEquals("测试用户(test@example.com)", ((TextView) centre.findViewById(R.id.tv_name_email)).getText().toString());
		assertEquals("普通会员", ((TextView) centre.findViewById(R.id.tv_code)).getText().toString());
		assertEquals("0", ((TextView) centre.findViewById(R.id.tv_dahemoney_value)).getText().toString());
		String menu = texts(centre.findViewById(R.id.lv_user_contorl));
		// Each menu row adds its label and a > line to the joined text.
		assertEquals("个人信息\n>\n我的好友\n>\n修改密码\n>\n", menu);
		// Row 1 is the friends entry and must open the friend list.
		open(centre, 1);
		next(MemberFriendListActivity.class);
	}

	/** 相册的存储：insertImage 写进的图片落在一个文件里，查询给出它的路径 */
	public static class Gallery extends ContentProvider {
		/**
		 * The test sets this before the provider is used, and every open and query refers to this
		 * one file.
		 */
		static File file;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Any insert returns the given uri with 1 appended, whatever values are passed.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return Uri.withAppendedPath(uri, "1");
		}

		/**
		 * The mode string is parsed as given. Write modes create or truncate the file, and read
		 * modes fail with FileNotFoundException if the file does not exist.
		 */
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		/**
		 * Ignores the query and returns a single row whose DATA column holds the file's path.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { file.getPath() });
			return c;
		}

		/**
		 * An update reports one changed row, and a delete reports none.
		 */
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 1;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	@Test
	public void editsTheProfileWithAnAlbumPhoto() throws Exception {
		// The upload is later matched on this file name's suffix.
		Gallery.file = new File(app.getCacheDir(), "1234.jpg");
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		UserCentreActivity centre = centre("xiaoming");
		open(centre, 0);
		UserInfoActivity info = next(UserInfoActivity.class);
		Button right = (Button) info.findViewById(R.id.btn_top_right_small);
		assertEquals("编辑", right.getText().toString());
		// The same top-right button switches between editing and submitting.
		right.performClick();
		assertEquals("提交", right.getText().toString());
		type(info, R.id.tv_nickname_value, "新昵称");

		// 头像：相册选图，再裁剪
		info.findViewById(R.id.img_change_icon).performClick();
		GridView sources = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_part1);
		// Position 1 of the source grid starts an ACTION_PICK for a result.
		sources.performItemClick(null, 1, 1);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A picked image uri leads to a crop request, and the crop result returns a 100×100 bitmap
		// in the data extra.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

		// Submitting must upload the avatar, save the nickname and put the button back to edit.
		right.performClick();
		waitToast("修改成功");
		assertEquals("编辑", right.getText().toString());
		assertEquals(1, server.uploads().size());
		String name = server.uploads().keySet().iterator().next();
		assertTrue(name.endsWith("1234.jpg"));
		// The edited account is expected at index 2 of the users table. Its portrait is stored
		// with a {host} placeholder, which is filled in before comparing.
		JsonObject user = server.table("users").get(2).getAsJsonObject();
		assertEquals("新昵称", user.get("Locke").getAsString());
		assertEquals(server.host() + "/upload/" + name, user.get("portrait").getAsString().replace("{host}", server.host()));
		// The app's logged-in bean carries the new nickname too, not only the server row.
		assertEquals("新昵称", Shanxi_Application.getApplication().getmLoginBean().getLocke());
	}

	@Test
	public void changesThePassword() throws Exception {
		// Each submit below breaks one rule in turn: an empty old password, a mismatched
		// confirmation, then a wrong old password. The last submit passes all the checks.
		UserCentreActivity centre = centre("zhengwu");
		open(centre, 2);
		ChangePwdActivity change = next(ChangePwdActivity.class);
		Button submit = (Button) change.findViewById(R.id.btn_top_right_small);
		type(change, R.id.et_change_oldpwd, "");
		submit.performClick();
		waitToast("请输入旧密码");
		type(change, R.id.et_change_oldpwd, "123456");
		type(change, R.id.et_change_newpwd, "abcdef");
		type(change, R.id.et_change_newokpwd, "abcdeg");
		submit.performClick();
		waitToast("两次密码输入不同");
		type(change, R.id.et_change_oldpwd, "111111");
		type(change, R.id.et_change_newokpwd, "abcdef");
		submit.performClick();
		waitToast("原密码不正确");
		// A failed change keeps the screen open; only the successful one finishes it.
		assertFalse(change.isFinishing());
		type(change, R.id.et_change_oldpwd, "123456");
		submit.performClick();
		waitToast("密码修改成功，下次登将请用新密码");
		assertTrue(change.isFinishing());

		// 退出后登录页填的是新密码，用它能登录
		centre.findViewById(R.id.btn_loginout).performClick();
		final MemberLoginActivity login = fromHeader(MemberLoginActivity.class);
		assertEquals("abcdef", ((EditText) login.findViewById(R.id.edti_password)).getText().toString());
		// Remember stays checked, which is why the new password is already filled in.
		assertTrue(((CheckBox) login.findViewById(R.id.member_checkbox)).isChecked());
		login.findViewById(R.id.member_login_submin).performClick();
		waitUntil(() -> login.isFinishing());
	}
}
