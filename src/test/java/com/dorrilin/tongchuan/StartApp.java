/*
 * Starts WelcomeActivity, then rebuilds each activity the shadow application records as started
 * until ShanxiFragmentActivity appears. Any ViewPager on the way is paged to its end so the next
 * screen starts. show captures each screen, numbering captures through the screen field. find is
 * the view lookup that StartFlowTest also uses.
 */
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

/**
 * The start command (README): runs the launcher activity against the backend replacement, follows the
 * screens it reaches, prints each screen's visible texts and writes a PNG of each under target/screens.
 * Not part of the test run (its name matches no test pattern); run it with mvn test -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {
	/**
	 * Numbers captures in call order so the PNG files sort by screen; the first capture is
	 * 1-WelcomeActivity.
	 */
	private int screen = 0;

	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// peekNextStartedActivity does not consume the intent, so getNextStartedActivity in the
		// loop still receives it.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		show(welcome);
		Activity activity = welcome;
		// At most two screens may come between the splash and ShanxiFragmentActivity. Reaching it
		// breaks out before it is captured, because its news list is still loading.
		for (int step = 0; step < 2; step++) {
			Intent next = shadowOf(app).getNextStartedActivity();
			// Passing the recorded intent on gives the new activity any extras the previous screen
			// set.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			if (activity instanceof ShanxiFragmentActivity)
				break;
			show(activity);
			ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
			// Starts at page 1 because page 0 is already showing; with 4 pages it sets 1, 2, 3.
			for (int page = 1; pager != null && page < pager.getAdapter().getCount(); page++)
				pager.setCurrentItem(page);
			// Nothing further was started, so the run ends without the main-screen steps.
			if (shadowOf(app).peekNextStartedActivity() == null)
				return;
		}
		final Activity main = activity;
		waitUntil(() -> {
			ListView news = find(main.findViewById(R.id.content_frame), ListView.class);
			// With one header and no footer, getCount must reach 2 before a real row exists.
			return news != null && news.getCount() > news.getHeaderViewsCount() + news.getFooterViewsCount();
		});
		show(main);
		((ShanxiFragmentActivity) main).onClick(null);
		show(main);
	}

	private void show(Activity activity) throws Exception {
		for (int i = 0; i < 10; i++)
			waitUntil(() -> true);
		View root = activity.getWindow().getDecorView();
		String name = ++screen + "-" + activity.getClass().getSimpleName();
		System.out.println("==== " + name + " ====");
		System.out.print(texts(root));
		// The decor view must already have a size, since createBitmap rejects 0. NATIVE mode makes
		// draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View v, Class<T> type) {
		if (v == null || v.getVisibility() != View.VISIBLE)
			return null;
		if (type.isInstance(v))
			return (T) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}
}
