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

import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.right.activity.*;
import com.fenvatro.shanxi.right.activity.adapter.Erweima;
import com.fenvatro.fragment.CaptureActivity;

import fenvatro.seltavio.tools.WeatherHelper;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class P5ScratchTest extends AppTestBase {
	@Test
	public void all() throws Exception {
		WeatherHelper.UrlHead = server.weatherUrlHead();
		System.setProperty("baidu.location.latitude", "35.0");
		System.setProperty("baidu.location.city", "铜川市");
		System.setProperty("baidu.location.address", "陕西省铜川市王益区红旗街");
		SharedPreferencesHelper.addHot(app, "西安");
		SharedPreferencesHelper.addHot(app, "铜川");
		SharedPreferencesHelper.addUser(app, "test");
		SharedPreferencesHelper.addPwd(app, "123456");
		new SharedPreferencesHelper(app).setIsNeedLogin(true);
		String only = System.getProperty("p5.only", "");
		Class<?>[] cls = { RightActivity.class, WeatherInfomationActivity.class, WetherActivity.class, SettingActivity.class, TextSettingActivity.class,
				FeedBackActivity.class, AboutMeActivity.class, LocationActivityModify.class, Erweima.class, LotteryActivity.class,
				GiftListActivity.class, GetGiftAcitivity.class, AccountBoundActivity.class, PushListActivity.class, CaptureActivity.class };
		for (Class<?> c : cls) {
			if (!only.isEmpty() && !only.contains(c.getSimpleName())) continue;
			try {
				Intent in = new Intent(app, c);
				in.putExtra("ishavedate", true);
				in.putExtra("erweima", server.host() + "/img/qr_10162.png");
				in.putExtra("erweimamingzi", "铜川");
				final Activity a = Robolectric.buildActivity(c.asSubclass(Activity.class), in).setup().get();
				for (int i = 0; i < 40; i++) waitUntil(() -> true);
				System.out.println("==== " + c.getSimpleName() + "\n" + texts(a.getWindow().getDecorView()));
				View root = a.getWindow().getDecorView();
				Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				new File("/tmp/p5-shots").mkdirs();
				FileOutputStream out = new FileOutputStream("/tmp/p5-shots/" + c.getSimpleName() + ".png");
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Throwable t) {
				System.out.println("==== " + c.getSimpleName() + " FAILED " + t);
				t.printStackTrace(System.out);
			}
		}
	}
}
