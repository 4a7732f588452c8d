package com.dorrilin.tongchuan;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.left.LeftBean;

/** 直播、便民、政务、商讯等栏目的测试：从主界面的左侧菜单进入栏目，跟随界面跳转。 */
public abstract class SectionsTestBase extends AppTestBase {

	/** 启动主界面，等左侧菜单列出栏目后点击名为 name 的一行 */
	protected ShanxiFragmentActivity openSection(String name) throws Exception {
		app.setOpenTime();
		final ShanxiFragmentActivity main = Robolectric.buildActivity(ShanxiFragmentActivity.class).setup().get();
		final ListView left = (ListView) main.findViewById(R.id.left_list);
		waitUntil(() -> left.getCount() > 5);
		for (int i = 0; i < left.getCount(); i++) {
			if (name.equals(((LeftBean) left.getItemAtPosition(i)).getTitle())) {
				left.performItemClick(left.getAdapter().getView(i, null, left), i, i);
				return main;
			}
		}
		throw new AssertionError("no section " + name);
	}

	/** 打开下一个被启动的界面 */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Class<T> cls) throws Exception {
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next == null || !cls.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("expected " + cls.getSimpleName() + " but got " + next);
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** 等到有界面被启动，返回它的 Intent（不取走） */
	protected Intent waitStarted() throws Exception {
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).peekNextStartedActivity();
	}

	/** 在 root 下找显示着 text 的可见 TextView */
	protected static TextView findText(View root, String text) {
		if (root == null || root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) root).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** 点击列表里数据项为 item 的一行（item 由 match 判断） */
	protected static void clickItem(AdapterView<?> list, java.util.function.Predicate<Object> match) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) != null && match.test(list.getItemAtPosition(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no such item");
	}
}
