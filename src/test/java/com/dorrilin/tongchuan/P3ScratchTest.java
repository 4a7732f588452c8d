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
