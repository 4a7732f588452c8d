package com.dorrilin.tongchuan.welcomeMenu;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.dorrilin.tongchuan.AppTestBase;
import com.dorrilin.tongchuan.R;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class QuickMenuScratchTest extends AppTestBase {
	@Test
	public void look() throws Exception {
		final Activity w = Robolectric.buildActivity(WelcomeMenuActivity.class).setup().get();
		final View tuji = w.findViewById(R.id.welcome_menu_iv_tuji);
		int[] l0 = new int[2]; tuji.getLocationOnScreen(l0);
		System.out.println("before " + l0[0] + "," + l0[1]);
		waitUntil(() -> tuji.getTag() != null && ((Object[]) tuji.getTag())[0] != null);
		waitUntil(() -> true);
		tuji.getLocationOnScreen(l0);
		System.out.println("after " + l0[0] + "," + l0[1] + " " + tuji.getWidth());
		show(w, "welcomemenu");
		final Activity m = Robolectric.buildActivity(MenuActivity.class).setup().get();
		final ImageView top = (ImageView) m.findViewById(R.id.imagetop);
		waitUntil(() -> top.getVisibility() == View.VISIBLE && top.getDrawable() != null);
		for (int i = 0; i < 20; i++) waitUntil(() -> true);
		show(m, "menu");
	}

	static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File("/tmp/p6-" + name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
