/*
 * A hot-word search screen: typing a word and pressing the button starts a background thread that
 * fetches matching hot words from the server and hands any non-empty result to the handler as
 * message 1. On the UI thread the handler swaps in the new list, binds it to the list view and
 * checks each row whose word the database already holds. Tapping a row writes the word to the
 * database and flips its isIn flag.
 */
package com.fenvatro.shanxi.news.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvatro.bean.HotkeyWords;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

/**
 * 热点搜索页面
 * 
 * */
public class Activity_HotSearch extends WithTopActivitys {
	private ArrayList<HotkeyWords> list;
	ListView mListView;
	PullToRefreshListView mPullToRefreshListView;
	private EditText et;
	private Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.search_tabs_layout);

		setTopTitle("热词搜索");
		initLeftButton(1);// 初始化左上角按钮
		findViewById(R.id.home_zd).setVisibility(View.GONE);

		et = (EditText) findViewById(R.id.home_et);
		btn = (Button) findViewById(R.id.home_web);

		et.setBackgroundResource(R.drawable.search_et_off02);
		et.setWidth(Tools.dp2px(this, 247));
		btn.setText("搜索");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input starts no thread, so nothing is fetched and the current rows stay as
				// they are.
				if (!TextUtils.isEmpty(et.getText().toString()))
					new getHotwordThread().start();

			}
		});

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		// Pull gestures are turned off, so the button is the only way to load rows.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView = mPullToRefreshListView.getRefreshableView();
		// Multiple choice lets each row keep its own check mark, which the handler sets per word.
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header row, so tapping position 1 maps to list index 0. The
				// list is null until a result has arrived.
				HotkeyWords item = list.get(position - 1);
				if (item.isIn) {//判断是否选中状态
					DBManager.UpdateSingelLabelType(item);//更新
				} else {
					DBManager.insertSingelLabelType(item);//插入
				}
				// The flag is flipped only after the database call, so that call sees the row's
				// old state.
				list.get(position - 1).isIn = !item.isIn;
			}
		});
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Only the fetch thread sends what 1, and it always sends an ArrayList of
				// HotkeyWords.
				list = (ArrayList<HotkeyWords>) msg.obj;
				// 适配器
				ArrayAdapter<HotkeyWords> adapter = new ArrayAdapter<HotkeyWords>(
						Activity_HotSearch.this, R.layout.item_hotword,
						R.id.text1, list);
				mListView.setAdapter(adapter);
				// Check marks are set after the adapter is attached and read from the database, so
				// words saved earlier show as selected. List positions count the header row.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).isIn = DBManager.isHotIn(list.get(i));
					mListView.setItemChecked(i + 1, list.get(i).isIn);
				}
				break;
			}
		}
	};

	void onback() {
		// The screen reports RESULT_OK to whatever started it for a result, then closes.
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * 线程：加载热词
	 * */
	private class getHotwordThread extends Thread {
		@Override
		public void run() {
			// Runs off the UI thread; the result is handed to the handler, which replaces list on
			// the UI thread together with the adapter.
			ArrayList<HotkeyWords> result = Parse.ParseHotkeyWords(HttpTookit.doGet(UrlAddr
					.getcurxwordsearch(et.getText().toString()), true));
			// A null or empty result sends no message, so the rows shown earlier remain.
			if (result != null && result.size() > 0)
				handler.obtainMessage(1, result).sendToTarget();
		}
	}

}
