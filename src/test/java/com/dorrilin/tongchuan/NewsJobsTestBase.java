/*
 * Shared helpers for the news-reading tests: they search a view tree for lists, read their rows,
 * and tap rows or controls by visible text. rows and rowsWith retry a depth-first find through
 * waitUntil until a matching AdapterView appears. The row helpers build every row with the
 * adapter's getView, so rows never scrolled into view are read and tapped too. An @After hook
 * destroys the image loader singleton after each test.
 */
package com.dorrilin.tongchuan;


import org.junit.After;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** 新闻阅读各项（栏目、文章、图集、视频、早晚报、特刊、订阅、搜索、网页）的测试：从主界面进栏目，跟随界面跳转。 */
public abstract class NewsJobsTestBase extends AppTestBase {

	/** 图片加载器是进程里的单例，缓存目录取自第一个测试的应用；每个测试后关掉，下一个测试的应用重新配置它 */
	@After
	public void closeImageLoader() {
		ImageLoader.getInstance().destroy();
	}

	/** root 下第一个有 min 行以上数据的可见列表（或宫格），等它加载出来 */
	@SuppressWarnings("unchecked")
	protected <T extends AdapterView<?>> T rows(View root, Class<T> type, int min) throws Exception {
		// The one-element array carries the match out of the lambda, which may only capture
		// effectively final locals.
		Object[] found = new Object[1];
		waitUntil(() -> (found[0] = find(root, type, min)) != null);
		return (T) found[0];
	}

	/** root 下行文字里含 text 的列表（或宫格），等它加载出来 */
	@SuppressWarnings("unchecked")
	protected <T extends AdapterView<?>> T rowsWith(View root, Class<T> type, String text) throws Exception {
		Object[] found = new Object[1];
		waitUntil(() -> (found[0] = find(root, type, 1, text)) != null);
		return (T) found[0];
	}

	private static AdapterView<?> find(View v, Class<? extends AdapterView<?>> type, int min) {
		// Every text contains the empty string, so this overload matches on type, adapter and row
		// count only.
		return find(v, type, min, "");
	}

	private static AdapterView<?> find(View v, Class<? extends AdapterView<?>> type, int min, String text) {
		// An invisible view hides its whole subtree, so a list inside a hidden tab or page is
		// never returned.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// The adapter null check comes first because allRows reads through the adapter.
		if (type.isInstance(v) && ((AdapterView<?>) v).getAdapter() != null && items((AdapterView<?>) v) >= min
				&& allRows((AdapterView<?>) v).contains(text))
			return (AdapterView<?>) v;
		// Children are searched depth first in index order, and the first match wins.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> a = find(((ViewGroup) v).getChildAt(i), type, min, text);
				if (a != null)
					return a;
			}
		return null;
	}

	/** 列表的数据行数（不算头尾） */
	protected static int items(AdapterView<?> list) {
		// getCount includes a ListView's header and footer views; e.g. 1 header, 4 rows and 1
		// footer give 6 − 2 = 4. Other AdapterViews such as GridView are counted as they are.
		int n = list.getCount();
		if (list instanceof ListView)
			n -= ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount();
		return n;
	}

	/** 列表所有行（含未滚到的）的文字 */
	protected static String allRows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		// Each row is built fresh with a null convertView, so off-screen rows are included, and so
		// are headers and footers, because the loop runs to getCount.
		for (int i = 0; i < list.getCount(); i++)
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		return sb.toString();
	}

	/** 点文字含 text 的那一行 */
	protected static void tapRow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				// Only the first matching row is clicked, with its freshly built view, its
				// position and its item id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				return;
			}
		throw new AssertionError("no row " + text);
	}

	/** 点列表某行里文字为 text 的那个控件（有自己点击处理的行内按钮、表尾） */
	protected static void tapText(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			// Unlike tapRow, this clicks the matching view itself, so that view's own click
			// handler runs rather than the list's item listener.
			View t = withText(list.getAdapter().getView(i, null, list), text);
			if (t != null) {
				t.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	protected static View withText(View v, String text) {
		// The whole text must match, not a substring.
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View t = withText(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** 等到出现文字为 text 的提示 */
	protected static void waitToast(String text) throws Exception {
		// Only the latest toast is compared, so an earlier toast that was followed by another does
		// not count.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
