/*
 * Lets the user pick the body text size from a single-choice list. Its labels and values come from
 * two parallel resource arrays, and the row whose value equals the saved size is checked in
 * advance. Tapping a row finishes with RESULT_OK and that row's value and label; the choice is not
 * saved here.
 */
package com.fenvatro.shanxi.right.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 正文字号设置：列出 R.array.text_size，当前字号打勾；选中后返回
 * int "textsize"（R.array.text_size_num 中对应的值）和 String "textsizetext"（对应的文字）。
 * 直接返回则不带数据，设置不变。
 */
public class TextSettingActivity extends WithTopActivitys implements AdapterView.OnItemClickListener {
	private String[] texts;
	private int[] sizes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.text_setting_layout);
		setTopTitle(R.string.text_setting_title);
		initLeftButton(BACK);

		texts = getResources().getStringArray(R.array.text_size);
		// Row i's label is texts[i] and its value is sizes[i], so both arrays must have the same
		// length and order.
		sizes = getResources().getIntArray(R.array.text_size_num);
		ListView listView = (ListView) findViewById(R.id.text_size_list);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, texts));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		int current = new SharedPreferencesHelper(this).getTextSize();
		// If the saved size is not in the array, no row is checked. When values repeat, the first
		// match wins.
		for (int i = 0; i < sizes.length; i++) {
			if (sizes[i] == current) {
				listView.setItemChecked(i, true);
				break;
			}
		}
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("textsize", sizes[position]);
		data.putExtra("textsizetext", texts[position]);
		// A result is returned even when the row that is already checked is tapped again.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
