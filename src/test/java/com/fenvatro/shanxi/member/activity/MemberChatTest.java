/*
 * Runs one long chat scenario against the mock server: it seeds the chats table, logs in, goes
 * from the user centre through the friends list to ChatActivity, then checks the first page,
 * pull-to-load of older messages, sending text with a face, polling for new messages and what
 * happens when pulling fails. The chat helper appends rows to the server table and is called under
 * the server lock. The chat adapter counts two rows beyond the messages, so every count check
 * subtracts 2, and item maps message index i to adapter position i + 1.
 */
package com.fenvatro.shanxi.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;
import com.fenvatro.bean.ChatListBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Chat with a friend from the friends list: older page, a message with a face, newer messages by polling. */
public class MemberChatTest extends MemberTestBase {

	/**
	 * _t is in milliseconds; the callers round it to whole seconds.
	 */
	private static void chat(String from, String to, String content, long time) {
		JsonObject c = new JsonObject();
		c.addProperty("from", from);
		c.addProperty("to", to);
		c.addProperty("content", content);
		c.addProperty("_t", time);
		server.table("chats").add(c);
	}

	/**
	 * Message 0 sits at adapter position 1, so the index is shifted by one.
	 */
	private static ChatListBean item(ListAdapter a, int i) {
		return (ChatListBean) a.getItem(i + 1);
	}

	@Test
	public void chatsWithAFriend() throws Exception {
		// Current time cut to whole seconds, minus ten hours. For example, 1,700,000,123,456
		// becomes 1,700,000,123,000 and then 1,699,964,123,000.
		long hoursAgo = System.currentTimeMillis() / 1000 * 1000 - 10 * 3600 * 1000;
		synchronized (server.lock()) {
			// 聊天时间只到秒（speaktime 的格式），种子数据的也取整到秒
			for (int i = 0; i < server.table("chats").size(); i++) {
				JsonObject c = server.table("chats").get(i).getAsJsonObject();
				c.addProperty("_t", c.get("_t").getAsLong() / 1000 * 1000);
			}
			// Odd i goes from 10003 to 10001, even i the other way, one minute apart, so 旧消息12 is
			// the newest of these.
			for (int i = 1; i <= 12; i++)
				chat(i % 2 == 0 ? "10001" : "10003", i % 2 == 0 ? "10003" : "10001", String.format("旧消息%02d", i), hoursAgo + i * 60000);
		}
		login("test", "123456");
		UserCentreActivity centre = fromHeader(UserCentreActivity.class);
		final ListView menu = (ListView) centre.findViewById(R.id.lv_user_contorl);
		// The menu's click listener is attached later, so the click has to wait for it.
		waitUntil(() -> menu.getOnItemClickListener() != null);
		menu.performItemClick(null, 1, 1);
		MemberFriendListActivity friends = next(MemberFriendListActivity.class);
		MemberFriendsTest.row(friends, "小明").findViewById(R.id.member_message).performClick();
		ChatActivity chat = next(ChatActivity.class);

		// 先取最新的 10 条（从旧到新）
		final ListView list = (ListView) chat.findViewById(android.R.id.list);
		final ListAdapter adapter = list.getAdapter();
		// The first page holds the ten newest messages, oldest first, so with the seed rows it
		// begins at 旧消息05.
		waitUntil(() -> adapter.getCount() - 2 == 10);
		assertEquals("旧消息05", item(adapter, 0).getContent());
		assertEquals("好啊，几点出发？", item(adapter, 9).getContent());
		// 好友发的（旧消息05）和自己发的（旧消息06）按发送人分在两边：1 是自己发的
		assertEquals(2, adapter.getItemViewType(1));
		assertEquals(1, adapter.getItemViewType(2));
		// 下拉取更早的
		((PullToRefreshListView) chat.findViewById(R.id.new_fragment_list)).setRefreshing();
		// Pulling adds the four older messages, 旧消息01 to 04, in front: 10 + 4 = 14.
		waitUntil(() -> adapter.getCount() - 2 == 14);
		assertEquals("旧消息01", item(adapter, 0).getContent());
		assertEquals("旧消息05", item(adapter, 4).getContent());

		// 文字加一个表情发出去
		TextView input = (TextView) chat.findViewById(R.id.content_bottom_edit_text);
		input.setText("你好");
		chat.findViewById(R.id.faceCheck).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.face_layout).getVisibility());
		final ViewPager pager = (ViewPager) chat.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		waitUntil(() -> pager.getChildCount() > 0);
		GridView faces = (GridView) pager.getChildAt(0);
		// Clicking the first face on the first grid page puts the code stored as "[微笑]" into the
		// input.
		faces.performItemClick(null, 0, 0);
		chat.findViewById(R.id.et_submit).performClick();
		waitUntil(() -> adapter.getCount() - 2 == 15);
		assertEquals("", input.getText().toString());
		JsonArray chats = server.table("chats");
		// The server stores the face as its bracket code.
		assertEquals("你好[微笑]", chats.get(chats.size() - 1).getAsJsonObject().get("content").getAsString());
		// Position 15 holds the fifteenth message, the one just sent.
		View bubble = adapter.getView(15, null, list);
		Spanned shown = (Spanned) ((TextView) bubble.findViewById(R.id.chat_self)).getText();
		// On screen, the code becomes one object-replacement character carrying a single
		// ImageSpan.
		assertEquals("你好\ufffc", shown.toString());
		assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);

		// 好友的新消息靠定时拉取出现
		synchronized (server.lock()) {
			// Timed two seconds ahead, so it falls after the newest message already shown.
			chat("10003", "10001", "刚到", System.currentTimeMillis() / 1000 * 1000 + 2000);
		}
		// The ACTION broadcast starts one poll for newer messages.
		chat.sendBroadcast(new Intent(ChatActivity.ACTION));
		waitUntil(() -> adapter.getCount() - 2 == 16);
		assertEquals("刚到", item(adapter, 15).getContent());

		// 上一次拉取还没回来又到了时间：两次从同一条开始取，新消息只加一次
		synchronized (server.lock()) {
			chat("10003", "10001", "在东门等你", System.currentTimeMillis() / 1000 * 1000 + 4000);
		}
		chat.sendBroadcast(new Intent(ChatActivity.ACTION));
		// Two polls start from the same last message. The check below confirms the new message is
		// added only once.
		chat.sendBroadcast(new Intent(ChatActivity.ACTION));
		waitUntil(() -> adapter.getCount() - 2 == 17);
		// The sleep and one more waitUntil give a late second poll time to land before the count
		// is checked again.
		Thread.sleep(500);
		waitUntil(() -> true);
		assertEquals(17, adapter.getCount() - 2);
		assertEquals("在东门等你", item(adapter, 16).getContent());

		// 下拉取更早的失败：提示失败，下拉状态结束
		pointAppAtClosedPort();
		PullToRefreshListView pull = (PullToRefreshListView) chat.findViewById(R.id.new_fragment_list);
		pull.setRefreshing();
		waitToast("数据获取失败");
		assertFalse(pull.isRefreshing());
	}
}
