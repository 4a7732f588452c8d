/*
 * Covers WelcomeMenuActivity and MenuActivity, whose tiles open ShanxiFragmentActivity on a
 * section, and MainActivity's sliding menu. tap clicks a tile, checks that the menu finished, and
 * takes the single started intent. sectionOf builds the main screen from that intent and waits for
 * the fragment it shows. Every tap finishes its menu, so tests build a fresh menu for each tile.
 * config edits the server config under its lock.
 */
package com.dorrilin.tongchuan.welcomeMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.dorrilin.tongchuan.AppTestBase;
import com.dorrilin.tongchuan.MainActivity;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;
import com.fenvatro.fragment.FragmentTabsPagerPicture;
import com.fenvatro.fragment.FragmentTabsPager_Live;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/** The quick menus (each tile opens the main screen on its section) and MainActivity. */
@Config(qualifiers = "w360dp-h640dp")
public class QuickMenuTest extends AppTestBase {
	/** 圆圈上自正上方顺时针，最后是中间的政务 */
	private static final int[] TILES = { R.id.welcome_menu_iv_xinwen, R.id.welcome_menu_iv_tuji, R.id.welcome_menu_iv_shangxun,
			R.id.welcome_menu_iv_bianmin, R.id.welcome_menu_iv_shipin, R.id.welcome_menu_iv_zhibo, R.id.welcome_menu_iv_zhengwu };

	/** 点一格，返回它打开主界面的 intent */
	private Intent tap(Activity menu, int tile) {
		// Each tap must be followed by this read, because getNextStartedActivity consumes the
		// queue; if nothing started, the call below throws NullPointerException.
		menu.findViewById(tile).performClick();
		assertTrue(menu.isFinishing());
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(ShanxiFragmentActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}

	/** 主界面取到栏目后显示的那一栏 */
	private Fragment sectionOf(Intent main) throws Exception {
		final ShanxiFragmentActivity screen = Robolectric.buildActivity(ShanxiFragmentActivity.class, main).setup().get();
		// The section fragment appears only after the main screen has loaded its column data.
		waitUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
		return screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void welcomeMenuTilesOpenTheMainScreenOnTheirSection() throws Exception {
		StringBuilder letters = new StringBuilder();
		Intent tuji = null;
		for (int tile : TILES) {
			// A new menu for every tile, since tap leaves the previous one finishing.
			final Activity menu = Robolectric.buildActivity(WelcomeMenuActivity.class).setup().get();
			// 量好尺寸后各格才摆好并能点
			waitUntil(() -> menu.findViewById(R.id.welcome_menu_iv_zhibo).hasOnClickListeners());
			Intent main = tap(menu, tile);
			letters.append(main.getStringExtra("titleNum"));
			if (tile == R.id.welcome_menu_iv_tuji)
				tuji = main;
		}
		// One letter per tile in TILES order: xinwen a, tuji i, shangxun d, bianmin c, shipin n,
		// zhibo f, zhengwu b.
		assertEquals("aidcnfb", letters.toString());
		assertTrue(sectionOf(tuji) instanceof FragmentTabsPagerPicture);
	}

	@Test
	public void menuShowsTheConfigImageAndOpensASection() throws Exception {
		// This first menu is kept for the image check and the final zhibo tap. The other tiles
		// each get a menu of their own.
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		final ImageView top = (ImageView) menu.findViewById(R.id.imagetop);
		waitUntil(() -> top.getVisibility() == View.VISIBLE && top.getDrawable() != null);
		StringBuilder letters = new StringBuilder();
		for (int tile : TILES)
			letters.append(tap(Robolectric.buildActivity(MenuActivity.class).setup().get(), tile).getStringExtra("titleNum"));
		assertEquals("aidcnfb", letters.toString());
		assertTrue(sectionOf(tap(menu, R.id.welcome_menu_iv_zhibo)) instanceof FragmentTabsPager_Live);
	}

	private void config(String key, String value) {
		synchronized (server.lock()) {
			// A null value removes the key; any other value is set as a string property.
			if (value == null)
				server.config().remove(key);
			else
				server.config().addProperty(key, value);
		}
	}

	@Test
	public void menuImageComesFromKuaijieimgAlone() throws Exception {
		JsonElement start, kuaijie;
		synchronized (server.lock()) {
			// The originals are kept as JsonElements so finally can restore them exactly, not as
			// strings.
			start = server.config().get("startimage");
			kuaijie = server.config().get("kuaijieimg");
		}
		try {
			// 没有启动图也显示快捷菜单图
			config("startimage", "");
			final ImageView top = (ImageView) Robolectric.buildActivity(MenuActivity.class).setup().get().findViewById(R.id.imagetop);
			waitUntil(() -> top.getVisibility() == View.VISIBLE && top.getDrawable() != null);
			// 没有快捷菜单图：不显示，菜单照常能点
			config("startimage", start.getAsString());
			config("kuaijieimg", null);
			Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
			// Waits until no live thread is a MenuActivity inner class, so the image load has
			// ended before GONE is checked.
			waitUntil(() -> {
				for (Thread t : Thread.getAllStackTraces().keySet())
					if (t.isAlive() && t.getClass().getName().startsWith(MenuActivity.class.getName()))
						return false;
				return true;
			});
			assertEquals(View.GONE, menu.findViewById(R.id.imagetop).getVisibility());
			assertEquals("n", tap(menu, R.id.welcome_menu_iv_shipin).getStringExtra("titleNum"));
		} finally {
			synchronized (server.lock()) {
				server.config().add("startimage", start);
				server.config().add("kuaijieimg", kuaijie);
			}
		}
	}

	@Test
	public void mainActivityOpensWithItsBehindView() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SlidingMenu sm = main.getSlidingMenu();
		assertNotNull(sm.getMenu().findViewById(R.id.left_list));
		// Full-screen touch mode lets a swipe anywhere on the content open the menu.
		assertEquals(SlidingMenu.TOUCHMODE_FULLSCREEN, sm.getTouchModeAbove());
		main.showMenu();
		assertTrue(sm.isMenuShowing());
	}
}
