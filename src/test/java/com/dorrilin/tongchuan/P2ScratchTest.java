package com.dorrilin.tongchuan;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class P2ScratchTest extends AppTestBase {
	static int n = 0;
	static void shot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		System.out.println("==== " + name + " ====\n" + texts(root));
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream(new File("/tmp/p2shots", (++n) + "-" + name + ".png"));
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
	static String name(View v) { try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return ""; } }
	static void dump(View v, String ind) {
		int[] loc = new int[2]; v.getLocationOnScreen(loc);
		System.out.println(ind + v.getClass().getSimpleName() + " " + name(v) + " vis=" + v.getVisibility() + " " + loc[0] + "," + loc[1] + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount() && i < 12; i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
	static void settle() throws Exception { long e = System.currentTimeMillis() + 1500; waitUntil(() -> System.currentTimeMillis() > e); }

	@Test
	public void article() throws Exception {
		app.setOpenTime();
		final ShanxiFragmentActivity main = Robolectric.buildActivity(ShanxiFragmentActivity.class).setup().get();
		waitUntil(() -> { ListView l = StartApp.find(main.findViewById(R.id.content_frame), ListView.class); return l != null && l.getCount() > 3; });
		ListView list = StartApp.find(main.findViewById(R.id.content_frame), ListView.class);
		int row = -1;
		for (int i = 0; i < list.getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains("全市经济工作会议召开")) row = i;
		list.performItemClick(null, row, 0);
		Intent next = shadowOf(app).getNextStartedActivity();
		Activity art = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		settle();
		shot(art, "article");
		dump(art.getWindow().getDecorView(), "");
	}
}
