/*
 * Shows a search screen with a text box, two buttons and a list of earlier search terms loaded
 * from DBManager. Both buttons first reject empty input, then save the term, clear the box and
 * open either an in-app result list or a web page for the term. Tapping a listed term copies it
 * back into the box, and a footer row empties the stored terms. The list is reloaded from the
 * database in onResume, so terms saved before leaving the screen appear on return.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.basefragment.WithTopFragment;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.right.activity.SearchDetailListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import java.util.List;

public class SearchFragment extends WithTopFragment implements
		View.OnClickListener {

	/**
	 * Inflated in onCreateView and handed to the base class in onActivityCreated; every
	 * findViewById call in this class searches it, so no view can be looked up before inflation.
	 */
	private View fragmentView;

	private Button bt;

	private EditText et;

	private List<String> arr = null;
	private SearchAdapter mAdapter;
	PullToRefreshListView mPullToRefreshListView;
	ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is not returned here; super.onCreateView supplies the fragment's
		// root, and this layout is attached later through setBaseContent.
		fragmentView = inflater.inflate(R.layout.search_tabs_layout, null);
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		setBaseContent(fragmentView);

		// Registers a static listener on the host activity, so each time the sliding menu closes
		// it calls setModel(2) and setTouchModle(1) there.
		ShanxiFragmentActivity
				.setonCloseListener(new SlidingMenu.OnCloseListener() {

					@Override
					public void onClose() {
						ShanxiFragmentActivity.setModel(2);
						ShanxiFragmentActivity.setTouchModle(1);
					}
				});

		initView();

		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View findViewById(int viewId) {

		return fragmentView.findViewById(viewId);

	}

	private void initView() {

		et = (EditText) findViewById(R.id.home_et);
		bt = (Button) findViewById(R.id.home_zd);
		bt.setOnClickListener(this);
		findViewById(R.id.home_web).setOnClickListener(this);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		// Pulling is switched off, so the widget serves here only as a plain list.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView = mPullToRefreshListView.getRefreshableView();

		// Footer row labelled "clear records"; being a footer rather than an adapter item, it
		// stays below the terms even when the list is empty.
		TextView tv = new TextView(getActivity());
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(18);
		tv.setText("清除记录");
		tv.setBackgroundResource(R.drawable.choiceness_list_item_bg);
		tv.setPadding(0, 10, 0, 10);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empties the stored search table, then reloads the now-empty list into the
				// adapter so the screen matches the database.
				DBManager.RefreshTable("search");
				mAdapter.notify(DBManager.getSearchList());

			}
		});

		mListView.addFooterView(tv);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// getItemAtPosition accounts for any header views, so the position maps to the
				// right term; the term is only copied into the box, not searched.
				String str = (String) parent.getItemAtPosition(position);
				et.setText(str);

			}
		});

		arr = DBManager.getSearchList();
		mAdapter = new SearchAdapter(arr);

		mListView.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {
		String et_str = et.getText().toString();
		// Only the exact empty string is rejected; input made only of spaces passes and is saved
		// and searched.
		if (et_str.equals("")) {

			// 输入信息不全，没有信息词条，不让显示
			Shanxi_Application.getApplication().ShowToast("请输入你要搜索的内容");

		} else {
			// The term is stored and the box cleared before the switch, so both buttons record it
			// in the history while et_str keeps the text for the intent.
			DBManager.addKey(et_str);
			et.setText("");
			Intent intent;
			switch (v.getId()) {

			// 词条搜索
			case R.id.home_zd:

				intent = new Intent();

				intent.setClass(getActivity(), SearchDetailListActivity.class);

				// SearchDetailListActivity receives the term in the "searchKey" extra.
				intent.putExtra("searchKey", et_str);

				startActivity(intent);

				break;

			// 网页搜索
			case R.id.home_web:

				intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				// The term is appended unchanged to the end of a fixed search URL, after its word=
				// parameter, and WebActivity opens that page.
				intent.putExtra(
						"url",
						"http://m.baidu.com/ssid=0/from=0/bd_page_type=1/uid=0/baiduid=2FF060FFF817DC4C1E7471C18A8F44C5/pu=sz%40224_220%2Cta%40middle___3_537/baiduid=2FF060FFF817DC4C1E7471C18A8F44C5/s?ref=www_colorful&sa=tb&prest=111041&rn=10&st=111041&tn=middle&uc_param_str=upssntdnvelami&word="
								+ et_str);
				startActivity(intent);

				break;

			default:

				break;

			}

		}

	}

	/**
	 * Keeps the given list by reference; notify swaps in a new list and calls notifyDataSetChanged
	 * so the rows are redrawn.
	 */
	public class SearchAdapter extends BaseAdapter {
		private List<String> arr;

		public SearchAdapter(List<String> arr) {
			this.arr = arr;
		}

		@Override
		public int getCount() {
			return arr.size();
		}

		@Override
		public Object getItem(int position) {
			return arr.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, since the terms carry no id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) getActivity().getLayoutInflater().inflate(
					R.layout.search_item, null);

			tv.setPadding(20, 24, 0, 20);
			tv.setBackgroundResource(R.drawable.choiceness_list_item_bg);
			tv.setText(arr.get(position));
			return tv;
		}

		public void notify(List<String> arr) {
			this.arr = arr;
			notifyDataSetChanged();
		}

	}

	@Override
	public void onResume() {

		super.onResume();

		// Reloads the terms each time the fragment resumes, which picks up the term onClick saved
		// before the search or web screen opened.
		mAdapter.notify(DBManager.getSearchList());

	}

	/**
	 * These four overrides only supply flags and the "Search" title that WithTopFragment reads;
	 * what they change is decided in the base class.
	 */
	@Override
	protected boolean isInHome() {
		return true;
	}

	@Override
	protected boolean isGetFragmentManager() {
		return false;
	}

	@Override
	protected boolean isShowHeadButton() {
		return true;
	}

	@Override
	protected String getTitleString() {
		return "搜索";
	}

}
