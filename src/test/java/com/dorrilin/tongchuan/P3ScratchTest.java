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
public class P3ScratchTest extends AppTestBase {
	static String SECTION = System.getenv("P3SECTION") == null ? "直播" : System.getenv("P3SECTION");

	@Test
	public void dump() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		app.setOpenTime();
		final ShanxiFragmentActivity main = Robolectric.buildActivity(ShanxiFragmentActivity.class).setup().get();
		final ListView left = (ListView) main.findViewById(R.id.left_list);
		waitUntil(() -> left.getCount() > 5);
		int pos = -1;
		for (int i = 0; i < left.getCount(); i++)
			if (SECTION.equals(((com.fenvatro.left.LeftBean) left.getItemAtPosition(i)).getTitle())) pos = i;
		left.performItemClick(left.getAdapter().getView(pos, null, left), pos, pos);
		for (int k = 0; k < 100; k++) waitUntil(() -> true);
		show(main, "section");
		LeadDebugTest.dump(main.getWindow().getDecorView(), "");
	}

	static int n;
	static void show(Activity activity, String tag) throws Exception {
		View root = activity.getWindow().getDecorView();
		String name = ++n + "-" + tag;
		System.out.println("==== " + name + " ====");
		System.out.print(texts(root));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("/tmp/p3-screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
