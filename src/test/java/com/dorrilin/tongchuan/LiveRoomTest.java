/*
 * Tests the live section and a live room: the live list on the main screen, the room's tabs,
 * posting a speech with faces, replying to a speech, the rejection on an ended live, sharing, and
 * the picture row of the hot-lives fragment. The room's tabs share one content frame, so
 * speeches() reads whichever list the current tab shows and spoken() checks it for a given text.
 * Speeches the app posts are checked through lastSpeech(), which reads the newest row of the
 * server's speeches table under its lock.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvatro.bean.LiveBean;
import com.fenvatro.bean.LiveSpeakList;
import com.fenvatro.bean.ShareBean;
import com.fenvatro.fragment.HotLiveFragment;
import com.fenvatro.shanxi.live.activity.EditTextDialog;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.share.Main_Activity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 直播：直播栏目的分类列表、直播间的各标签、带表情发言、回复和分享。 */
@Config(qualifiers = "w360dp-h640dp")
public class LiveRoomTest extends SectionsTestBase {

	@Test
	public void liveListRoomAndSpeechWithFaces() throws Exception {
		final ShanxiFragmentActivity main = openSection("直播");
		waitUntil(() -> listOf(main.findViewById(R.id.pager), LiveBean.class) != null);
		String tabs = texts(main.findViewById(android.R.id.tabs));
		assertTrue(tabs, tabs.contains("访谈") && tabs.contains("活动") && tabs.contains("铜川直播"));
		AdapterView<?> lives = listOf(main.findViewById(R.id.pager), LiveBean.class);
		assertEquals(1, countOf(lives, LiveBean.class));
		// The list has other rows around the single live, so the live's entry sits second from the
		// end.
		assertEquals("局长坐班 倾听市民心声", ((LiveBean) lives.getItemAtPosition(lives.getCount() - 2)).getLiveName());
		clickItem(lives, o -> o instanceof LiveBean);

		final LiveFragmentAcitivity room = follow(LiveFragmentAcitivity.class);
		// The live tab has five speeches, including picture and voice ones.
		waitUntil(() -> countOf(speeches(room), LiveSpeakList.class) == 5);
		// 直播标签：嘉宾的发言在前，主持人的在后；图片和语音各成一条
		List<LiveSpeakList> live = items(speeches(room));
		assertEquals("2", live.get(0).getUsertype());
		assertEquals("2", live.get(1).getUsertype());
		assertEquals("1", live.get(4).getUsertype());
		// The first speech carries a voice file path ending in live501_1.amr.
		assertTrue(live.get(0).getVoice().get(0)[0].endsWith("live501_1.amr"));
		boolean picture = false;
		for (LiveSpeakList s : live)
			picture |= !s.getImage().isEmpty();
		assertTrue(picture);

		TabHost tabHost = (TabHost) room.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(1);
		// The interaction tab loads its own speeches, so the wait is for a known speech to appear
		// there.
		waitUntil(() -> spoken(room, "小区路灯坏了找谁修？"));
		assertNotNull(findText(room.getWindow().getDecorView(), "回复"));

		// 发言标签直接打开输入框：选一个表情，再写几个字
		tabHost.setCurrentTab(2);
		settle();
		// Choosing the speech tab shows the input dialog straight away.
		EditTextDialog dialog = shownDialog(EditTextDialog.class);
		dialog.findViewById(R.id.faceCheck).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.face_layout).getVisibility());
		settle();
		// The first page of the face picker is a GridView; its first face goes into the text as
		// [微笑].
		GridView faces = (GridView) ((ViewPager) dialog.findViewById(R.id.pager)).getChildAt(0);
		faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
		((EditText) dialog.findViewById(R.id.content_bottom_edit_text)).append("大家好");
		// 第二页只有剩下的 6 个表情，最后一个是“大兵”
		ViewPager facePages = (ViewPager) dialog.findViewById(R.id.pager);
		facePages.setCurrentItem(1);
		settle();
		GridView last = (GridView) facePages.getChildAt(1);
		assertEquals(6, last.getCount());
		// The second page holds six faces and the sixth, at index 5, appends [大兵] after the typed
		// text.
		last.performItemClick(last.getAdapter().getView(5, null, last), 5, 5);
		dialog.findViewById(R.id.et_submit).performClick();
		// The server stores the face codes as text, in the order they were entered around the
		// typed words.
		waitUntil(() -> lastSpeech().get("content").getAsString().equals("[微笑]大家好[大兵]"));
		// Without a login the speech is posted as 游客, and the dialog closes after sending.
		assertEquals("游客", lastSpeech().get("username").getAsString());
		assertFalse(dialog.isShowing());

		// 互动标签下拉刷新后看到这条发言，表情显示为图片
		tabHost.setCurrentTab(1);
		settle();
		// Pulling to refresh reloads the interaction list so the new speech shows up.
		StartApp.find(room.findViewById(R.id.realtabcontent), PullToRefreshListView.class).setRefreshing(true);
		waitUntil(() -> spoken(room, "[微笑]大家好[大兵]"));
		AdapterView<?> chat = speeches(room);
		int row = -1;
		for (int i = 0; i < chat.getCount(); i++)
			if (chat.getItemAtPosition(i) instanceof LiveSpeakList
					&& ((LiveSpeakList) chat.getItemAtPosition(i)).getLivespeak().equals("[微笑]大家好[大兵]"))
				row = i;
		// Builds the row view directly to read how the content is rendered.
		View rowView = chat.getAdapter().getView(row, null, chat);
		CharSequence content = ((TextView) rowView.findViewById(R.id.live_content_item_intro)).getText();
		assertTrue(content.toString().contains("大家好"));
		// Each face code is drawn as an image, so two codes give two ImageSpans.
		assertEquals(2, ((Spanned) content).getSpans(0, content.length(), ImageSpan.class).length);
	}

	@Test
	public void emptyTextEndedLiveReplyAndShare() throws Exception {
		final ShanxiFragmentActivity main = openSection("直播");
		waitUntil(() -> listOf(main.findViewById(R.id.pager), LiveBean.class) != null);
		// Remembers the size of the speeches table so the rejected speech can be shown as never
		// stored.
		int before = server.table("speeches").size();

		// 已结束的直播（活动：文化节开幕式）：空内容不发送，发言被服务器拒绝
		TabHost sections = StartApp.find(main.findViewById(R.id.content_frame), TabHost.class);
		// Tab 1 of the section is 活动, which lists the ended festival live.
		sections.setCurrentTab(1);
		java.util.function.Predicate<Object> festival = o -> o instanceof LiveBean
				&& ((LiveBean) o).getLiveName().equals("文化节开幕式现场直播");
		waitUntil(() -> listWith(main.findViewById(R.id.pager), festival) != null);
		clickItem(listWith(main.findViewById(R.id.pager), festival), festival);
		LiveFragmentAcitivity ended = follow(LiveFragmentAcitivity.class);
		((TabHost) ended.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		settle();
		EditTextDialog dialog = shownDialog(EditTextDialog.class);
		dialog.findViewById(R.id.et_submit).performClick();
		// An empty speech is stopped in the app with a toast before any request.
		assertEquals("当输入内容为空", toast());
		((EditText) dialog.findViewById(R.id.content_bottom_edit_text)).setText("还能看回放吗");
		dialog.findViewById(R.id.et_submit).performClick();
		// String.valueOf avoids a null toast text failing the comparison while the request is
		// still running.
		waitUntil(() -> "直播已结束，不能发言".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
		// The server refused the speech, so the table size is unchanged.
		assertEquals(before, server.table("speeches").size());
		ended.finish();

		// 登录后在互动标签回复小明：发言带上被回复那条的 id 和用户
		login("test");
		sections.setCurrentTab(0);
		settle();
		clickItem(listOf(main.findViewById(R.id.pager), LiveBean.class), o -> o instanceof LiveBean);
		final LiveFragmentAcitivity room = follow(LiveFragmentAcitivity.class);
		TabHost tabHost = (TabHost) room.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(1);
		waitUntil(() -> spoken(room, "小区路灯坏了找谁修？"));
		AdapterView<?> chat = speeches(room);
		// Only rows that are laid out are children, so the speech being replied to must be on
		// screen.
		for (int i = 0; i < chat.getChildCount(); i++) {
			View row = chat.getChildAt(i);
			TextView text = (TextView) row.findViewById(R.id.live_content_item_intro);
			if (text != null && text.getText().toString().equals("小区路灯坏了找谁修？"))
				row.findViewById(R.id.live_content_item_feedback).performClick();
		}
		dialog = shownDialog(EditTextDialog.class);
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.content_bottom_edit_text)).setText("请拨打12345");
		dialog.findViewById(R.id.et_submit).performClick();
		waitUntil(() -> lastSpeech().get("content").getAsString().equals("请拨打12345"));
		// The reply carries the replied speech's id, 5, and the logged-in user's id.
		assertEquals("5", lastSpeech().get("headid").getAsString());
		assertEquals("10001", lastSpeech().get("userid").getAsString());

		// 分享标签：打开分享页，内容是直播名称和简介
		tabHost.setCurrentTab(3);
		settle();
		// Choosing the share tab starts the share screen at once.
		android.content.Intent shareIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(Main_Activity.class.getName(), shareIntent.getComponent().getClassName());
		ShareBean share = shareIntent.getParcelableExtra("sb");
		assertEquals("局长坐班 倾听市民心声", share.getTitle());
		// The share text opens with the live's name in brackets followed by its introduction.
		assertTrue(share.getText(), share.getText().startsWith("【局长坐班 倾听市民心声】市民热线负责人走进直播间"));
	}

	/** 直播间当前标签的列表里有内容为 text 的发言 */
	private static boolean spoken(LiveFragmentAcitivity room, String text) {
		// Returns false while the current tab has no speech list yet.
		AdapterView<?> l = speeches(room);
		return l != null && listWith(l, o -> o instanceof LiveSpeakList && ((LiveSpeakList) o).getLivespeak().equals(text)) != null;
	}

	/** 直播间当前标签的发言列表 */
	private static AdapterView<?> speeches(LiveFragmentAcitivity room) {
		// Reads from the room's tab content frame, so the list returned follows the current tab.
		return listOf(room.findViewById(R.id.realtabcontent), LiveSpeakList.class);
	}

	private static List<LiveSpeakList> items(AdapterView<?> list) {
		// Keeps only speech rows and skips other rows the adapter may hold.
		List<LiveSpeakList> l = new ArrayList<LiveSpeakList>();
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof LiveSpeakList)
				l.add((LiveSpeakList) list.getItemAtPosition(i));
		return l;
	}

	private static JsonObject lastSpeech() {
		synchronized (server.lock()) {
			// The app posts speeches from worker threads, so the table is read under the server's
			// lock; the newest speech is the last element.
			com.google.gson.JsonArray t = server.table("speeches");
			return t.get(t.size() - 1).getAsJsonObject();
		}
	}

	@Test
	public void hotLivesShowTheirPictureAboveTheList() throws Exception {
		Bundle args = new Bundle();
		// The fragment reads its category id from the id argument.
		args.putInt("id", 1);
		final Fragment hot = hosted(HotLiveFragment.class, args);
		waitUntil(() -> listOf(hot.getView(), LiveBean.class) != null);
		AdapterView<?> lives = listOf(hot.getView(), LiveBean.class);
		Gallery pictures = null;
		// Builds row views in order until one holds a Gallery, the picture row above the list.
		for (int i = 0; pictures == null; i++)
			pictures = StartApp.find(lives.getAdapter().getView(i, null, lives), Gallery.class);
		// The picture row shows a single hot live picture.
		assertEquals(1, pictures.getAdapter().getCount());
	}
}
