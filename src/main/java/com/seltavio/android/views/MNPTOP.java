/*
 * Header view that lists morning and evening paper entries as stacked rows inside the inner
 * container ll. setDataSource inflates one row per bean. Each row shows the bean's news time
 * joined to its title, a time label chosen by type, and a left icon that depends on a DBManager
 * lookup by id. The list is kept so that each row's click listener can fetch its bean by index,
 * record it through DBManager, open MorningNightListActivity with the id and title, and clear the
 * row's icon.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.bean.MorningNightPaperBean;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class MNPTOP extends LinearLayout {
	private Context context;
	private ArrayList<MorningNightPaperBean> arr;
	private LinearLayout ll;

	/**
	 * Used when the view is built from XML, and by the one-argument constructor; sets up the rows
	 * container.
	 */
	public MNPTOP(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout is inflated with a null root, so its own root layout params are dropped. The
		// explicit FILL_PARENT/WRAP_CONTENT params passed to addView below replace them.
		View v = LayoutInflater.from(context).inflate(
				R.layout.mnplistviewheader, null);
		ll = (LinearLayout) v.findViewById(R.id.ll);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(v, lp);
	}

	public MNPTOP(Context context) {
		this(context, null);
	}

	public void setDataSource(ArrayList<MorningNightPaperBean> arr) {
		addButtons(arr);
	}

	/**
	 * Rows are appended to whatever ll already holds, so a second call adds to the list unless
	 * removeAllView runs first. A null list throws at isEmpty. An empty list returns before arr is
	 * replaced.
	 */
	private void addButtons(ArrayList<MorningNightPaperBean> arr) {
		if (arr.isEmpty())
			return;
		this.arr = arr;
		View view;
		for (int i = 0; i < arr.size(); i++) {
			view = LayoutInflater.from(context).inflate(
					R.layout.morningnightpaper_list_item, null);
			TextView tv = (TextView) view.findViewById(R.id.text_left);
			TextView icon = (TextView) view.findViewById(R.id.new_tip);
			TextView tv2 = (TextView) view.findViewById(R.id.text_right);
			MorningNightPaperBean b = arr.get(i);
			tv.setText(new StringBuilder().append(b.getNewstime())
					.append(b.getTimenewslilte()).toString());
			if (DBManager.getmorningnightpaper(b.getTimenewsid())) {
				icon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				icon.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.member_news, 0, 0, 0);
			}

			if (b.getTimenewstype() == 0) {
				tv2.setText("08:00");
			} else {
				tv2.setText("18:00");
			}

			// The background depends on position. A lone row gets the center shape, the first of
			// several rows gets the top shape, and every later row gets the bottom shape. For
			// example, three beans give top, bottom, bottom.
			if (arr.size() == 1) {
				view.setBackgroundResource(R.drawable.choiceness_list_center_item_bg);
			} else if (i == 0) {
				view.setBackgroundResource(R.drawable.choiceness_list_top_with_line_item_bg);
			} else {
				view.setBackgroundResource(R.drawable.choiceness_list_bottom_with_line_item_bg);
			}
			view.setOnClickListener(new ViewOnClickListener(i));
			ll.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	public void removeAllView() {
		ll.removeAllViews();
	}

	private class ViewOnClickListener implements View.OnClickListener {
		private int i;

		public ViewOnClickListener(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			// The bean is looked up in the stored arr when the click happens, using the row's
			// index. The view v is the row itself, so the icon cleared below is the one in the
			// tapped row.
			MorningNightPaperBean b = arr.get(i);
			DBManager.updatamorningnightpaper(b.getTimenewsid());
			Intent intent = new Intent(context, MorningNightListActivity.class);
			intent.putExtra("timenewsid", String.valueOf(b.getTimenewsid()));
			intent.putExtra("title", b.getTimenewslilte());
			context.startActivity(intent);
			TextView icon = (TextView) v.findViewById(R.id.new_tip);
			icon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}
}
