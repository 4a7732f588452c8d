/*
 * Covers the friend list, a friend's detail page and the friend request screen, each reached after
 * logging in as test. row and clickRow find a list row by its member_name text, and the chat test
 * reuses them. The request test seeds two users with pending requests to the logged-in account
 * before logging in, then agrees to one and refuses the other.
 */
package com.fenvatro.shanxi.member.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;
import com.google.gson.JsonObject;

/** The friends list, a friend's page with remove and add, friend requests with agree and refuse. */
public class MemberFriendsTest extends MemberTestBase {

	/**
	 * Opens the friend list through menu row 1 once the menu's click listener is set, so a login
	 * must come first.
	 */
	private MemberFriendListActivity friends() throws Exception {
		final UserCentreActivity centre = fromHeader(UserCentreActivity.class);
		final ListView menu = (ListView) centre.findViewById(R.id.lv_user_contorl);
		waitUntil(() -> menu.getOnItemClickListener() != null);
		menu.performItemClick(null, 1, 1);
		return next(MemberFriendListActivity.class);
	}

	/** The list's row whose member_name reads name, once it is shown. */
	static View row(Activity a, final String name) throws Exception {
		// Only visible children are searched, so the row must be on screen. When several rows
		// match, the last one wins, and once a row is found it stays found across polls.
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		final View[] found = new View[1];
		waitUntil(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.member_name);
				if (tv != null && tv.getText().toString().equals(name))
					found[0] = list.getChildAt(i);
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Clicks through the ListView itself, so its item listener gets the row's real position and
	 * id.
	 */
	static void clickRow(Activity a, String name) throws Exception {
		ListView list = (ListView) a.findViewById(android.R.id.list);
		View row = row(a, name);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	@Test
	public void removesAndAddsAFriendFromTheFriendsList() throws Exception {
		login("test", "123456");
		MemberFriendListActivity friends = friends();
		clickRow(friends, "小明");
		FriendDetailActivity detail = next(FriendDetailActivity.class);
		final Button button = (Button) detail.findViewById(R.id.addFriend);
		// The button label shows the friendship state once the details load, and 取消好友 means the
		// two are already friends.
		waitUntil(() -> button.getText().toString().equals("取消好友"));
		assertEquals("小明", ((TextView) detail.findViewById(R.id.friend_name)).getText().toString());
		assertEquals("电话：13800000003", ((TextView) detail.findViewById(R.id.tel)).getText().toString());
		button.performClick();
		waitToast("已删除好友");
		// Waiting for the button to be enabled as well keeps the next click from landing while it
		// is still turned off.
		waitUntil(() -> button.getText().toString().equals("加为好友") && button.isEnabled());
		button.performClick();
		waitToast("好友请求已发送，请等待对方验证");
		// 再点一次：请求还在等对方验证
		waitUntil(() -> button.isEnabled());
		button.performClick();
		waitToast("已有待验证的好友请求");

		// The large top-right button opens the request list, where an outgoing request has no
		// agree button.
		friends.findViewById(R.id.btn_top_right_large).performClick();
		AddFriendStateActivity requests = next(AddFriendStateActivity.class);
		View mine = row(requests, "小明");
		assertEquals("请求中", ((TextView) mine.findViewById(R.id.member_state)).getText().toString());
		assertEquals(View.GONE, mine.findViewById(R.id.agree).getVisibility());
	}

	/**
	 * Adds a user with password 123456 and a request from them to 10001 with ispass 1. The request
	 * time is now minus the id, so 10011's request is 1 ms newer than 10012's.
	 */
	private static void addUser(String id, String name, String nick) {
		JsonObject u = new JsonObject();
		u.addProperty("userid", id);
		u.addProperty("userName", name);
		u.addProperty("password", "123456");
		u.addProperty("Locke", nick);
		u.addProperty("siteid", "10162");
		server.table("users").add(u);
		JsonObject r = new JsonObject();
		r.addProperty("id", id);
		r.addProperty("from", id);
		r.addProperty("to", "10001");
		r.addProperty("ispass", 1);
		r.addProperty("_t", System.currentTimeMillis() - Long.parseLong(id));
		server.table("requests").add(r);
	}

	@Test
	public void agreesToOneRequestAndRefusesAnother() throws Exception {
		// Seeding holds the server lock because the server may be reading the tables.
		synchronized (server.lock()) {
			addUser("10011", "laowang", "老王");
			addUser("10012", "laoli", "老李");
		}
		login("test", "123456");
		MemberFriendListActivity friends = friends();
		friends.findViewById(R.id.btn_top_right_large).performClick();
		final AddFriendStateActivity requests = next(AddFriendStateActivity.class);
		row(requests, "老王").findViewById(R.id.agree).performClick();
		waitToast("已同意，你们已经是好友了");
		waitUntil(() -> state(requests, "老王").equals("已同意"));
		row(requests, "老李").findViewById(R.id.fruse).performClick();
		waitToast("已拒绝该好友请求");
		waitUntil(() -> state(requests, "老李").equals("已拒绝"));
		// 同意之后老王在好友列表里
		row(friends(), "老王");
	}

	/**
	 * Reports the state text only when the label is visible and the agree button is hidden, and
	 * returns an empty string otherwise, so waitUntil keeps polling until the row has settled.
	 */
	private static String state(Activity a, String name) throws Exception {
		View row = row(a, name);
		TextView state = (TextView) row.findViewById(R.id.member_state);
		boolean buttons = row.findViewById(R.id.agree).getVisibility() == View.VISIBLE;
		return state.getVisibility() == View.VISIBLE && !buttons ? state.getText().toString() : "";
	}
}
