/*
 * Lists push messages in a pull-to-refresh list backed by pushList through PushsAdapter, and
 * starts MyAsyTask to fetch this device's pushes. Tapping an item splits its content
 * "id|type|title[|link]" and opens the screen for that type. A link other than "000" wins over the
 * type and opens WebActivity.
 */
package com.fenvatro.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvatro.fragment.adapter.PushsAdapter;
import com.fenvatro.push.PushBean;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

/**
 * 用户推送信息欣
 * 
 */

public class TuisonFragment extends Fragment
{
	private View view;
	/**
	 * The list instance handed to PushsAdapter.
	 */
	private ArrayList<PushBean> pushList = new ArrayList<PushBean>();
	private PushsAdapter mAdapter;

	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.tuisong, container, false);

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.right_listview);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setSelector(R.drawable.choiceness_list_item_bg);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new PushsAdapter(getActivity(), pushList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
									int position, long arg3) {
				// getItemAtPosition goes through the list's own adapter, so header rows of the
				// pull-to-refresh list do not shift the position.
				PushBean bean = (PushBean) adapter.getItemAtPosition(position);
				handleMessage(bean.getContent(), getActivity());
			}

			// 推送内容格式: id|类型|标题[|链接]
			private void handleMessage(String msgstr, Context context) {
				if (msgstr != null) {
					// The pipe is escaped because split takes a regex in which a bare | means
					// alternation; content with fewer than three fields is ignored.
					String[] str = msgstr.split("\\|");
					if (str != null && str.length >= 3) {
						Intent intent = new Intent();
						// A fourth field of "000" means no link; e.g. "123|5|Live|000" goes on to
						// the type check and opens the live screen with liveid 123.
						if (str.length > 3 && str[3] != null
								&& !str[3].equals("000")) {
							intent.setClass(context, WebActivity.class);
							intent.putExtra("url", str[3]);
							startActivity(intent);
							return;
						} else {
							// The type must be numeric; anything else throws
							// NumberFormatException.
							if (Integer.parseInt(str[1]) == 11) {
								// Types 11 and 12 both open MorningNightListActivity; only 11 sets
								// isNotice.
								intent.setClass(context,
										MorningNightListActivity.class);
								intent.putExtra("title", str[2]);
								intent.putExtra("timenewsid", str[0]);
								intent.putExtra("isNotice", true);
							} else if (Integer.parseInt(str[1]) == 5) {
								intent.setClass(context,
										LiveFragmentAcitivity.class);
								intent.putExtra("title", str[2]);
								intent.putExtra("liveid", str[0]);
							} else if (Integer.parseInt(str[1]) == 10) {
								intent.setClass(context,
										PicturesContentActivity.class);
								intent.putExtra("id", str[0]);
							} else if (Integer.parseInt(str[1]) == 12) {
								intent.setClass(context,
										MorningNightListActivity.class);
								intent.putExtra("timenewsid", str[0]);
								intent.putExtra("title", str[2]);
							} else {
								// Any other type opens an ordinary article with fixed defaults for
								// pic, connectid and articletype.
								intent.setClass(context,
										ContentsFragmentActivity.class);
								intent.putExtra("NewsId", str[0]);
								intent.putExtra("Title", str[2]);
								intent.putExtra("pic", "");
								intent.putExtra("connectid", "0");
								intent.putExtra("articletype", "0");
							}
							context.startActivity(intent);
						}
					}
				}
			}
		});
		// Runs on every view creation, so the list is fetched again whenever the view is rebuilt.
		new MyAsyTask().execute();
		return view;
	}

	private class MyAsyTask extends AsyncTask<Void, Integer, ArrayList<PushBean>>
	{
		private int mPageIndex;
		private int mPageSize;

		@Override
		protected ArrayList<PushBean> doInBackground(Void... params)
		{

			// The local device id selects whose pushes the server returns; the raw response goes
			// straight to the parser.
			return Parse.ParsePushList(HttpTookit.doGet(UrlAddr.GetPushList(Tools
							.getLocaldeviceId(getActivity()), mPageIndex,
					mPageSize), true));

		}
	}
}
