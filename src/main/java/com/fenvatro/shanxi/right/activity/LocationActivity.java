/*
 * Lets the user pick a site or region from a list fetched from the server. RefreshThread downloads
 * and parses the list, puts a default entry built from string resources at index 0, and records
 * which row is the current selection. It then sends message 1, and the Handler hands the list to
 * the adapter. Rows are grouped under a header for each groupname. Tapping a published row stores
 * that SiteInfo in the application object, starts ShanxiFragmentActivity with the site name, and
 * closes this screen.
 */
package com.fenvatro.shanxi.right.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.SiteInfo;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.SideBar;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/*** 切换地区 */
public class LocationActivity extends WithTopActivitys {
	private ListView listView;
	private SideBar indexBar;
	private CityActivityAdapter adapter;
	private SharedPreferencesHelper helper = null;
	/**
	 * Written by RefreshThread and read by the Handler after message 1.
	 */
	private List<SiteInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.weather_city_layout);
		initParentTopView();
		findview();
		adapter = new CityActivityAdapter(this);
		listView.setAdapter(adapter);
		new RefreshThread().start();
	}

	private void initParentTopView() {
		setTopTitle("选择地区");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class CityActivityAdapter extends BaseAdapter {
		private List<SiteInfo> list = null;
		private LayoutInflater inflater;

		public CityActivityAdapter(Context mContext) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Copies the entries into the adapter's own list, which is created on first use. Until
		 * this runs, getCount returns 0.
		 */
		public void notifyDataSetChanged(List<SiteInfo> list) {

			if (this.list == null)
				this.list = new ArrayList<SiteInfo>();

			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public SiteInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.wethercity_list_item,
						null);

				holder.tv_top = (TextView) convertView
						.findViewById(R.id.city_name_top);
				holder.tv = (TextView) convertView.findViewById(R.id.city_name);
				holder.choose1 = (ImageView) convertView
						.findViewById(R.id.dian);
				holder.erweima = (ImageView) convertView.findViewById(R.id.erweima);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A header is shown when the groupname differs from the previous row. For example,
			// rows in groups A, A, B show headers on rows 0 and 2 only.
			String catalog = list.get(position).groupname;

			if (position == 0) {
				holder.tv_top.setVisibility(View.VISIBLE);
				holder.tv_top.setText(catalog);
			} else {
				String lastCatalog = list.get(position - 1).groupname;
				if (catalog.equals(lastCatalog)) {
					holder.tv_top.setVisibility(View.GONE);
				} else {
					holder.tv_top.setVisibility(View.VISIBLE);
					holder.tv_top.setText(catalog);
				}
			}
			// The marker goes on the row at sections, or on row 0 when isFristChoose is set. A
			// sections value of -1 marks no row.
			if ((position == 0 && isFristChoose) || position == sections)
				holder.choose1.setVisibility(View.VISIBLE);
			else
				holder.choose1.setVisibility(View.GONE);

			holder.tv.setText(list.get(position).name);
			if (list.get(position).ispublish == 1) {
				holder.tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yikaitong_icon, 0);
				holder.erweima.setBackgroundResource(R.drawable.erweima);
			} else {
				holder.tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			return convertView;
		}

		/**
		 * Index of the selected row; -1 until a selection is found or made.
		 */
		private int sections = -1;
		/**
		 * True when the selected site is the default entry at row 0.
		 */
		private boolean isFristChoose = false;
	}

	private void findview() {
		listView = (ListView) findViewById(R.id.city_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SiteInfo city = (SiteInfo) parent.getItemAtPosition(position);
				// Unpublished sites only show a toast and leave the current selection as it is.
				if (city.ispublish == 0) {
					Shanxi_Application.getApplication().ShowToast("暂未开通，请选择其它站点");
					return;
				}
				Shanxi_Application.getApplication().setSiteInfo(city);
				adapter.sections = position;

				// Row 0 is always the default entry added by RefreshThread, so this compares
				// against it.
				if (city.siteid == adapter.getItem(0).siteid)
					adapter.isFristChoose = true;
				else
					adapter.isFristChoose = false;

				adapter.notifyDataSetChanged();
				// Passes the site name under "cityName" and finishes, so this screen is not left
				// on the back stack.
				startActivity(new Intent(LocationActivity.this, ShanxiFragmentActivity.class).putExtra("cityName", city.name));
				finish();
			}
		});
		indexBar = (SideBar) findViewById(R.id.sideBar);
		indexBar.setListView(listView);
		// The side index bar is set up with the list but kept hidden.
		indexBar.setVisibility(View.GONE);
	}


	/**
	 * Created on the main thread, so handleMessage runs there and adapter updates happen on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: // 取得城市信息
					adapter.notifyDataSetChanged(list);
					break;
			}
		}

	};

	class ViewHolder {
		TextView tv_top, tv;
		ImageView choose1, erweima;
	}

	class RefreshThread extends Thread {
		@Override
		public void run() {
			// The network call and parsing run on this worker thread rather than the UI thread.
			String json = HttpTookit.doGet(UrlAddr.get_site_list(), true);
			list = Parse.ParseSiteInfo(json);
			// If the list is null or empty, no message is sent and the list stays empty.
			if (list != null && list.size() > 0) {

				SiteInfo info = new SiteInfo();
				info.groupid = 0;
				info.groupname = "默认地区";
				// The default site id comes from a string resource; Integer.parseInt throws if it
				// is not a whole number.
				info.siteid = Integer.parseInt(getString(R.string.city_id));
				info.name = getString(R.string.city_name);
				info.ispublish = 1;

				list.add(0, info);
				boolean isFristChoose = false;

				// Starts from the default site id, replaced by the application's stored site when
				// one exists.
				int siteid = info.siteid;
				if (Shanxi_Application.getApplication().getSiteInfo() != null)
					siteid = Shanxi_Application.getApplication().getSiteInfo().siteid;
				// Starts at 1, so the inserted default entry is skipped. For example, a stored
				// siteid found at index 3 sets sections to 3. If no row matches, sections keeps
				// its old value and isFristChoose stays false.
				for (int i = 1; i < list.size(); i++)
					if (siteid == list.get(i).siteid) {

						adapter.sections = i;   //选出选中的城市
						if (info.siteid == siteid)
							isFristChoose = true;
						else
							isFristChoose = false;
						break;
					}

				adapter.isFristChoose = isFristChoose;
				// The message hands the finished list to the main thread.
				handler.sendEmptyMessage(1);
			}
		}
	}
}
