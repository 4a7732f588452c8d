package com.dorrilin.tongchuan;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvatro.bean.LiveBean;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
@SuppressWarnings("unchecked")
public class P3ScratchTest extends SectionsTestBase {

	@Test
	public void live() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		final ShanxiFragmentActivity main = openSection("直播");
		waitUntil(() -> { ListView l = StartApp.find(main.findViewById(R.id.content_frame), ListView.class); return l != null && l.getCount() > 3; });
		show(main, "live-list");
		ListView l = StartApp.find(main.findViewById(R.id.content_frame), ListView.class);
		clickItem(l, o -> o instanceof LiveBean);
		final LiveFragmentAcitivity room = follow(LiveFragmentAcitivity.class);
		waitUntil(() -> { ListView x = StartApp.find(room.findViewById(R.id.realtabcontent), ListView.class); return x != null && x.getCount() > 4; });
		for (int k = 0; k < 30; k++) waitUntil(() -> true);
		show(room, "room-live");
		TabHost th = (TabHost) room.findViewById(android.R.id.tabhost);
		th.setCurrentTab(1);
		waitUntil(() -> { ListView x = StartApp.find(room.findViewById(R.id.realtabcontent), ListView.class); return x != null && x.getCount() > 2; });
		show(room, "room-chat");
		th.setCurrentTab(2);
		for (int k = 0; k < 30; k++) waitUntil(() -> true);
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("dialog " + d + " showing " + (d != null && d.isShowing()));
		showDialog(d, "dialog");
	}

	@Test
	public void help() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		final ShanxiFragmentActivity main = openSection("便民");
		waitUntil(() -> { TabHost t = StartApp.find(main.findViewById(R.id.content_frame), TabHost.class); return t != null && t.getTabWidget().getTabCount() > 1; });
		TabHost t = StartApp.find(main.findViewById(R.id.content_frame), TabHost.class);
		t.setCurrentTab(1);
		waitUntil(() -> listOf(main.findViewById(R.id.pager), com.fenvatro.bean.StagBean.class) != null);
		clickItem(listOf(main.findViewById(R.id.pager), com.fenvatro.bean.StagBean.class), o -> o instanceof com.fenvatro.bean.StagBean);
		final com.fenvatro.shanxi.open.activity.OpensFragmentActivity op = follow(com.fenvatro.shanxi.open.activity.OpensFragmentActivity.class);
		for (int k = 0; k < 80; k++) waitUntil(() -> true);
		show(op, "help-detail");
		((android.support.v4.view.ViewPager) op.findViewById(R.id.pager)).setCurrentItem(1);
		for (int k = 0; k < 60; k++) waitUntil(() -> true);
		show(op, "help-replies");
		findText(op.getWindow().getDecorView(), "写评论…").performClick();
		Dialog d = shownDialog(com.fenvatro.shanxi.live.activity.EditTextDialog.class);
		((android.widget.EditText) d.findViewById(R.id.content_bottom_edit_text)).setText("已经修好了");
		d.findViewById(R.id.et_submit).performClick();
		waitUntil(() -> server.table("replies").toString().contains("已经修好了"));
		for (int k = 0; k < 60; k++) waitUntil(() -> true);
		show(op, "help-replied");
		op.findViewById(R.id.content_bottom_btn_collect).performClick();
		System.out.println("collect -> " + shadowOf(app).getNextStartedActivity());
		op.findViewById(R.id.content_bottom_btn_share).performClick();
		System.out.println("share -> " + shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void services() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		System.setProperty("baidu.location.latitude", "34.90");
		System.setProperty("baidu.location.longitude", "108.95");
		System.setProperty("baidu.location.address", "陕西省铜川市新区正阳路");
		System.setProperty("baidu.location.city", "铜川市");
		final ShanxiFragmentActivity main = openSection("便民");
		waitUntil(() -> { TabHost t = StartApp.find(main.findViewById(R.id.content_frame), TabHost.class); return t != null && t.getTabWidget().getTabCount() > 1; });
		TabHost t = StartApp.find(main.findViewById(R.id.content_frame), TabHost.class);
		t.setCurrentTab(2);
		waitUntil(() -> listOf(main.findViewById(R.id.pager), com.fenvatro.bean.PlugBean.class) != null);
		for (int k = 0; k < 20; k++) waitUntil(() -> true);
		show(main, "services");
		android.widget.AdapterView<?> g = listOf(main.findViewById(R.id.pager), com.fenvatro.bean.PlugBean.class);
		String[] names = {"学校", "加油", "医疗卫生", "银行网点", "电影院", "违章查询", ""};
		for (String nm : names) {
			clickItem(g, o -> o instanceof com.fenvatro.bean.PlugBean && ((com.fenvatro.bean.PlugBean) o).Plugname.equals(nm));
			Intent it = shadowOf(app).getNextStartedActivity();
			System.out.println(nm + " -> " + it + " " + it.getExtras());
			if (!nm.equals("违章查询") && !nm.equals("")) {
				@SuppressWarnings("unchecked")
				final Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(it.getComponent().getClassName()), it).setup().get();
				for (int k = 0; k < 60; k++) waitUntil(() -> true);
				show(a, "map-" + nm);
				android.widget.CheckBox cb = (android.widget.CheckBox) a.findViewById(R.id.cb_top_right);
				cb.performClick();
				for (int k = 0; k < 60; k++) waitUntil(() -> true);
				show(a, "map-" + nm + "-flip");
				a.finish();
			}
		}
		t.setCurrentTab(3);
		for (int k = 0; k < 60; k++) waitUntil(() -> true);
		show(main, "lbs");
		ListView l2 = (ListView) main.findViewById(R.id.list2);
		l2.performItemClick(l2.getChildAt(2), 2, 2);
		Intent it = shadowOf(app).getNextStartedActivity();
		System.out.println("lbs -> " + it + " " + it.getExtras());
		final Activity a = Robolectric.buildActivity(com.fenvatro.lbs.LBSSearchActivity.class, it).setup().get();
		for (int k = 0; k < 60; k++) waitUntil(() -> true);
		show(a, "lbs-search");
	}

	@Test
	public void gov() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		final ShanxiFragmentActivity main = openSection("政务");
		waitUntil(() -> { TabHost t = StartApp.find(main.findViewById(R.id.content_frame), TabHost.class); return t != null && t.getTabWidget().getTabCount() > 1; });
		for (int k = 0; k < 60; k++) waitUntil(() -> true);
		show(main, "gov");
		android.content.Intent li = new android.content.Intent(app, com.fenvatro.shanxi.member.activity.MemberLoginActivity.class);
		com.fenvatro.shanxi.member.activity.MemberLoginActivity login = Robolectric.buildActivity(com.fenvatro.shanxi.member.activity.MemberLoginActivity.class, li).setup().get();
		dump(login.getWindow().getDecorView(), "");
	}

	@Test
	public void seller() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		final ShanxiFragmentActivity main = openSection("商讯");
		waitUntil(() -> { TabHost t = StartApp.find(main.findViewById(R.id.content_frame), TabHost.class); return t != null && t.getTabWidget().getTabCount() > 1; });
		TabHost t = StartApp.find(main.findViewById(R.id.content_frame), TabHost.class);
		for (int i = 0; i < t.getTabWidget().getTabCount(); i++) {
			t.setCurrentTab(i);
			for (int k = 0; k < 60; k++) waitUntil(() -> true);
			show(main, "seller" + i);
		}
	}

	@Test
	public void look() throws Exception {
		login("test");
		final ShanxiFragmentActivity main = openSection("便民");
		selectTab(main, "130");
		waitUntil(() -> countOf(listOf(main.findViewById(R.id.pager), com.fenvatro.bean.PlugBean.class), com.fenvatro.bean.PlugBean.class) == 8);
		settle();
		show(main, "services");
		android.widget.AdapterView<?> grid = listOf(main.findViewById(R.id.pager), com.fenvatro.bean.PlugBean.class);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		settle();
		show(main, "services-delete");
		grid.getOnItemClickListener().onItemClick(grid, grid.getChildAt(1), 1, 1);
		clickItem(grid, o -> o instanceof com.fenvatro.bean.PlugBean && ((com.fenvatro.bean.PlugBean) o).Plugname.equals(""));
		Intent choose = shadowOf(app).getNextStartedActivity();
		Activity chooser = Robolectric.buildActivity(com.fenvatro.shanxi.liveservice.Activity_Live_Service_Choose.class, choose).setup().get();
		settle();
		show(chooser, "chooser");
		selectTab(main, "446");
		waitUntil(() -> listOf(main.findViewById(R.id.pager), com.fenvatro.bean.BangBan.class) != null);
		settle();
		show(main, "groups");
		Activity jubao = Robolectric.buildActivity(com.fenvatro.shanxi.open.activity.Jubao.class, new Intent(app, com.fenvatro.shanxi.open.activity.Jubao.class)).setup().get();
		waitUntil(() -> listOf(jubao.getWindow().getDecorView(), com.fenvatro.bean.StagBean.class) != null);
		settle();
		show(jubao, "jubao");
		Activity biyao = Robolectric.buildActivity(com.fenvatro.shanxi.open.activity.Biyao.class, new Intent(app, com.fenvatro.shanxi.open.activity.Biyao.class)).setup().get();
		waitUntil(() -> listOf(biyao.getWindow().getDecorView(), com.fenvatro.bean.NewsListBean.class) != null);
		settle();
		show(biyao, "biyao");
		Intent start = new Intent(app, com.fenvatro.shanxi.open.activity.OpenActivity.class).putExtra("title", "我要报料").putExtra("provideway", 2);
		Activity open = Robolectric.buildActivity(com.fenvatro.shanxi.open.activity.OpenActivity.class, start).setup().get();
		show(open, "open");
		open.findViewById(R.id.open_image).performClick();
		settle();
		showDialog(shownDialog(com.fenvatro.shanxi.member.activity.MyUserIconDialog.class), "icon-dialog");
		shownDialog(com.fenvatro.shanxi.member.activity.MyUserIconDialog.class).dismiss();
		open.findViewById(R.id.open_record).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult rq = shadowOf(open).getNextStartedActivityForResult();
		Activity rec = Robolectric.buildActivity(com.fenvatro.shanxi.open.activity.OpenRecoderActivity.class, rq.intent).setup().get();
		show(rec, "recorder");
		com.fenvatro.shanxi.open.activity.OpenRecoderSureDialog sd = new com.fenvatro.shanxi.open.activity.OpenRecoderSureDialog(open, R.style.moreDialogNoAnimation, "/1797251740090.wav", t -> {});
		sd.show();
		settle();
		showDialog(sd, "sure");
		sd.dismiss();
		java.lang.reflect.Field f = com.fenvatro.shanxi.open.activity.OpenActivity.class.getDeclaredField("arrlist");
		f.setAccessible(true);
		((java.util.ArrayList<com.fenvatro.bean.OpenActivityBean>) f.get(open)).add(new com.fenvatro.bean.OpenActivityBean("/sdcard/DCIM/123.jpg", 0));
		((java.util.ArrayList<com.fenvatro.bean.OpenActivityBean>) f.get(open)).add(new com.fenvatro.bean.OpenActivityBean("/sdcard/a/1797251740090.wav", 1));
		((ListView) open.findViewById(R.id.mylistView)).invalidateViews();
		fenvatro.seltavio.tools.ListHeightUtils.setListViewHeightBasedOnChildren((ListView) open.findViewById(R.id.mylistView));
		settle();
		show(open, "open-files");
		Activity play = Robolectric.buildActivity(com.fenvatro.shanxi.open.activity.RecoderPlayAcitivity.class, new Intent(app, com.fenvatro.shanxi.open.activity.RecoderPlayAcitivity.class).putExtra("filepath", "/x.wav")).setup().get();
		show(play, "play");
		com.fenvatro.bean.AddressBookInfo info = new com.fenvatro.bean.AddressBookInfo();
		info.name = "办公室"; info.position = "主任"; info.phone = "0919-3180001"; info.email = "office@example.com"; info.company = "市政府"; info.url = ""; info.address = "新区正阳路";
		app.info = info;
		Activity com1 = Robolectric.buildActivity(com.fenvatro.shanxi.communication.Activity_Communication.class).setup().get();
		settle();
		show(com1, "communication");
		Activity srch = Robolectric.buildActivity(com.fenvatro.shanxi.communication.Activtiy_CommunicationSearch.class).setup().get();
		show(srch, "comm-search");
	}

	static String name(View v) { try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return ""; } }
	static void dump(View v, String ind) {
		int[] loc = new int[2]; v.getLocationOnScreen(loc);
		System.out.println(ind + v.getClass().getSimpleName() + " " + name(v) + " vis=" + v.getVisibility() + " " + loc[0] + "," + loc[1] + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount() && i < 12; i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
	static int n;
	static void show(Activity activity, String tag) throws Exception {
		draw(activity.getWindow().getDecorView(), tag);
	}
	static void showDialog(Dialog d, String tag) throws Exception {
		draw(d.getWindow().getDecorView(), tag);
	}
	static void draw(View root, String tag) throws Exception {
		String name = ++n + "-" + tag;
		System.out.println("==== " + name + " ====");
		System.out.print(texts(root));
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("/tmp/p3-screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
