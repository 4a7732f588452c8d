/*
 * Shared helpers for section tests, built on AppTestBase. login puts a seeded account straight
 * onto the app without using the login screen. settle and toast let the main thread run for a
 * fixed 300 ms before a result is read. The view searches walk only visible subtrees, depth first,
 * and return the first match. Together, selectTab, listWith and clickItem let a test reach a tab
 * page, find a list by its data and click a row without knowing view ids.
 */
package com.dorrilin.tongchuan;

import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;


/** 直播、便民、政务、商讯等栏目的测试：从主界面的左侧菜单进入栏目，跟随界面跳转。 */
public abstract class SectionsTestBase extends AppTestBase {

	/** 以种子账号登录（同登录界面的请求），不经过登录界面 */
	protected void login(String user) {
		// Makes the same request the login screen makes, with the fixed password 123456, on the
		// calling thread.
		com.fenvatro.bean.LoginBean lb = com.fenvatro.util.Parse.ParseLogin(com.fenvatro.util.HttpTookit
				.DoGet_Encryp(com.fenvatro.util.UrlAddr.Login(user, "123456")));
		// A state of 1 is the only outcome accepted. Any other state, or a null parse, fails the
		// test at once.
		if (lb == null || lb.getState() != 1)
			throw new AssertionError("login failed: " + user);
		app.setmLoginBean(lb);
	}

	/** 让主线程跑一会儿，等界面和工作线程的回送都处理完 */
	protected static void settle() throws Exception {
		// Waits a fixed 300 ms of real time rather than for a condition, so slower work can still
		// be pending afterwards.
		final long end = System.currentTimeMillis() + 300;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** 最近一次提示的文字 */
	protected static String toast() throws Exception {
		settle();
		// String.valueOf turns a missing toast into the text "null", so callers can still compare
		// with equals.
		return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** 等到有界面被启动，返回它的 Intent（不取走） */
	protected Intent waitStarted() throws Exception {
		// peek leaves the intent in the queue, so a later getNextStartedActivity still returns it.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).peekNextStartedActivity();
	}

	/** 最近显示的、类型为 cls 的对话框 */
	@SuppressWarnings("unchecked")
	protected static <T extends android.app.Dialog> T shownDialog(Class<T> cls) {
		java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		// Walks from newest to oldest, so the most recently shown matching dialog is the one
		// returned.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (cls.isInstance(shown.get(i)))
				return (T) shown.get(i);
		throw new AssertionError("no " + cls.getSimpleName() + " shown");
	}

	/** 在 root 下找显示着 text（去掉两端空白后相同）的可见 TextView */
	protected static TextView findText(View root, String text) {
		// An invisible or gone view is skipped together with all of its children.
		if (root == null || root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) root).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** 选中栏目里标签为 tag（栏目 oid）的一页 */
	protected static void selectTab(ShanxiFragmentActivity main, String tag) throws Exception {
		waitUntil(() -> {
			// Waits until there is more than one tab, so the tab strip is filled in before
			// selecting by tag.
			android.widget.TabHost t = StartApp.find(main.findViewById(R.id.content_frame), android.widget.TabHost.class);
			return t != null && t.getTabWidget().getTabCount() > 1;
		});
		StartApp.find(main.findViewById(R.id.content_frame), android.widget.TabHost.class).setCurrentTabByTag(tag);
		settle();
	}

	/** root 下数据项有 item 类型的可见列表（ListView、GridView），没有时为 null */
	protected static AdapterView<?> listOf(View root, Class<?> item) {
		return listWith(root, o -> item.isInstance(o));
	}

	/** root 下有数据项满足 match 的可见列表，没有时为 null */
	protected static AdapterView<?> listWith(View root, java.util.function.Predicate<Object> match) {
		if (root == null || root.getVisibility() != View.VISIBLE)
			return null;
		// Checks this list's own items before searching its children.
		if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
			AdapterView<?> a = (AdapterView<?>) root;
			for (int i = 0; i < a.getCount(); i++)
				if (a.getItemAtPosition(i) != null && match.test(a.getItemAtPosition(i)))
					return a;
		}
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				AdapterView<?> a = listWith(((ViewGroup) root).getChildAt(i), match);
				if (a != null)
					return a;
			}
		return null;
	}

	/** 列表里 item 类型的数据项个数 */
	protected static int countOf(AdapterView<?> list, Class<?> item) {
		int n = 0;
		// A null list counts as zero items.
		for (int i = 0; list != null && i < list.getCount(); i++)
			if (item.isInstance(list.getItemAtPosition(i)))
				n++;
		return n;
	}

	/** 点击列表里数据项为 item 的一行（item 由 match 判断） */
	protected static void clickItem(AdapterView<?> list, java.util.function.Predicate<Object> match) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) != null && match.test(list.getItemAtPosition(i))) {
				// Builds a fresh row view from the adapter, so the row does not need to be laid
				// out or on screen to be clicked.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				return;
			}
		}
		// Fails when no item matches, so a missing row cannot pass silently.
		throw new AssertionError("no such item");
	}
}
