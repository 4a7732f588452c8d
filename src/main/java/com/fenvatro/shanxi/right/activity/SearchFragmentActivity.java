/*
 * Lets the user type a keyword, saves it to the stored search history and opens
 * SearchDetailListActivity with it as the "searchKey" extra. The history list below the input
 * comes from DBManager.getSearchList. Tapping an entry copies it into the input, and a footer row
 * clears the stored table. onResume reloads the history, so a key added before leaving shows on
 * return.
 */
package com.fenvatro.shanxi.right.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 搜索
 */
public class SearchFragmentActivity extends WithTopActivitys implements
		OnClickListener {
	private EditText et;
	private Button bt;

	private SearchAdapter mAdapter;
	private List<String> arr = null;

	ListView mListView;
	PullToRefreshListView mPullToRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBaseContent(R.layout.search_tabs_layout);
		setTopTitle("搜索");
		initLeftButton(1);
		initView();
	}

	private void initView() {
		et = (EditText) findViewById(R.id.home_et);
		bt = (Button) findViewById(R.id.home_zd);
		bt.setOnClickListener(this);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		// Pull-to-refresh is turned off; the widget serves only as a plain list of past keys.
		mPullToRefreshListView.setMode(Mode.DISABLED);
		// 通过此函数获取ListVIEW,然后进行的操作就和单独使用ListView 一样
		mListView = mPullToRefreshListView.getRefreshableView();

		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(18);
		tv.setText("清除记录");
		tv.setBackgroundResource(R.drawable.choiceness_list_item_bg);
		tv.setPadding(0, 10, 0, 10);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);		
		tv.setLayoutParams(lp);
		tv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Empties the stored "search" table, then hands the adapter a freshly read list so
				// the rows disappear.
				DBManager.RefreshTable("search");
				mAdapter.notify(DBManager.getSearchList());

			}
			
		});
		// Added before setAdapter, which older Android releases require for footer views.
		mListView.addFooterView(tv);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String str=(String)parent.getItemAtPosition(position);
				// Only fills the input; the search still starts from the button.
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
		// Only an exactly empty string is rejected; input made of spaces is saved and searched.
		if (et_str.equals("")) {
			Shanxi_Application.getApplication().ShowToast("请输入你要搜索的内容");
		} else {
			DBManager.addKey(et_str);
			// The input is cleared before leaving, so it is empty when the user comes back.
			et.setText("");
			Intent intent = new Intent();
			intent.setClass(SearchFragmentActivity.this,
					SearchDetailListActivity.class);
			intent.putExtra("searchKey", et_str);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Rereads the history because onClick adds a key before opening the results screen.
		mAdapter.notify(DBManager.getSearchList());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {	
			TextView tv = (TextView) getLayoutInflater().inflate(
					R.layout.search_item, null);
			tv.setPadding(20, 24, 0, 20);
			tv.setBackgroundResource(R.drawable.choiceness_list_item_bg);
			tv.setText(arr.get(position));
			return tv;
		}

		/**
		 * Takes a parameter, so it overloads Object.notify() rather than replacing it; it swaps in
		 * the new list reference and redraws the rows.
		 */
		public void notify(List<String> arr) {
			this.arr = arr;
			notifyDataSetChanged();
		}
	}

}
