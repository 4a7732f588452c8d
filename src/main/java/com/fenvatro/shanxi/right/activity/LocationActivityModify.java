/*
 * Lets the user pick a site from a two-level list: groups on the left, the sites of one group on
 * the right. RefreshThread downloads the groups and finds where the current site (or the default
 * one) sits, then posts to the handler, which fills both lists and marks that site. The static
 * GroupPositions, ChildPositions and leftPosition carry the selection across instances:
 * leftPosition is the group of the marked site, so the mark appears only while that group is
 * shown. Picking a published site, or the default-region label, stores the SiteInfo in the
 * application, sets UrlAddr.chengshitupian and FinalClass.cityid, opens ShanxiFragmentActivity
 * with the site name and finishes.
 */
package com.fenvatro.shanxi.right.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.SiteInfo;
import com.fenvatro.bean.SiteInfoOut;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.fragment.FragmentTabsPagerFirst;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.shanxi.right.activity.adapter.Erweima;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.dorrilin.tongchuan.FinalClass;
import com.dorrilin.tongchuan.MySharedPreference;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class LocationActivityModify extends WithTopActivitys {

	private TextView text11;
	/**
	 * Static, so the handler and the row click listeners reach whichever adapter the latest
	 * onCreate built.
	 */
	private static CityActivityAdapter adapter;
	private ListView listViewLeft, listViewRight;
	private TextView tv; 
	private List<SiteInfoOut> list;  
	/**
	 * GroupPositions is the group whose sites the right list shows; ChildPositions is the index of
	 * the selected site inside group leftPosition.
	 */
	private static int GroupPositions;
	private static int ChildPositions;
	private static int leftPosition;
	private MySharedPreference sp;// 存储需要的值
	private SharedPreferencesHelper helper = null; 
	/**
	 * Built during construction on the main thread, so it runs there: what 1 arrives after
	 * RefreshThread has filled list, and what -1 arrives when the download gave nothing.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				listViewLeft.setAdapter(new ArrayAdapter<SiteInfoOut>(
						LocationActivityModify.this, R.layout.city_choose_left_item,
						R.id.text1, list));
				// Guards against a stale static index, e.g. GroupPositions 5 left from an earlier
				// list when only 3 groups now exist falls back to 0.
				if (GroupPositions >= list.size()) {
					GroupPositions = 0;
				}
				listViewLeft.setItemChecked(GroupPositions, true);
				// Unlike the click handlers, this marks ChildPositions without checking
				// leftPosition against GroupPositions.
				adapter.sections = ChildPositions;
				// GroupPositions keeps its last static value (or the first group if that is now out
				// of range), so if the current site is not found this shows an earlier group.
				adapter.notifyDataSetChanged(list.get(GroupPositions).siteInfos);
				break;
			case -1:
				// The loading text view doubles as the error message.
				tv.setVisibility(View.VISIBLE);
				tv.setText("服务器无响应");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.weather_city_layout_modify);
		initParentTopView();
		sp = new MySharedPreference(getApplicationContext());
		findview();
		// The adapter must exist before the thread starts, because the handler's what 1 case uses
		// it.
		adapter = new CityActivityAdapter(this);
		new RefreshThread().start();
		// Empty at first: getCount returns 0 until the first notifyDataSetChanged(List) gives the
		// adapter its list.
		listViewRight.setAdapter(adapter);
	}

	private void initParentTopView() {
		setTopTitle("选择地区");
		initLeftButton(1);
		setOnLeftButtonClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	private void findview() {
		text11 = (TextView) findViewById(R.id.text11);
		text11.setText("默认地区："+getString(R.string.city_name));
		text11.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// list is written by RefreshThread, so it is null until the download finishes.
				if (list == null || list.isEmpty()) {
					Shanxi_Application.getApplication().ShowToast("请等待数据加载完成……");
					return;
				}
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < list.get(i).siteInfos
							.size(); j++) {
						SiteInfo info = list.get(i).siteInfos.get(j);
						// The city_id resource must parse as an int, or this throws
						// NumberFormatException.
						int siteid = Integer.parseInt(getString(R.string.city_id));
						FragmentManager fragmentManager = LocationActivityModify.this
								.getFragmentManager();
						fragmentManager.beginTransaction();
						FragmentTabsPagerFirst f = new FragmentTabsPagerFirst();

						Bundle bundle = new Bundle();

						bundle.putString("city", siteid + "");
						f.setArguments(bundle);

						// break ends only the inner loop, so later groups are still scanned and a
						// later match would overwrite the positions.
						if (info.siteid == siteid) {
							Shanxi_Application.getApplication().setSiteInfo(info);
							GroupPositions = i;
							leftPosition = i;
							ChildPositions = j;
							break;
						}

					}
				}

				// After a match the two are equal and the found site is marked; if nothing
				// matched, the previous static positions decide.
				if (leftPosition == GroupPositions) {
					adapter.sections = ChildPositions;
				} else {
					adapter.sections = -1;
				}
				adapter.notifyDataSetChanged(list.get(GroupPositions).siteInfos);
				FinalClass.cityid=getResources().getString(R.string.city_id);
				// Reads the SiteInfo stored just above, or the one stored earlier if no site
				// matched.
				UrlAddr.chengshitupian=Shanxi_Application.getApplication().getSiteInfo().catalogue;
				startActivity(new Intent(LocationActivityModify.this,ShanxiFragmentActivity.class).putExtra("cityName", Shanxi_Application.getApplication().getSiteInfo().name));
				finish();
				return;
			}
		});
		tv = (TextView) findViewById(R.id.loading_text_);
		tv.setVisibility(View.GONE);
		listViewLeft = (ListView) findViewById(R.id.city_list_left);
		listViewRight = (ListView) findViewById(R.id.city_list_right);
		listViewLeft.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// E.g. with the selected site at group 2, index 4: tapping group 2 marks row 4,
				// tapping group 0 sets sections to -1 and marks none.
				GroupPositions = position;
				if (leftPosition == GroupPositions) {
					adapter.sections = ChildPositions;
				} else {
					adapter.sections = -1;
				}
				adapter.notifyDataSetChanged(list.get(GroupPositions).siteInfos);
			}
		});
	}

	class RefreshThread extends Thread {

		@Override
		public void run() {
			// Runs off the main thread; the outer list field is only read by the handler after the
			// message below is sent.
			list = Parse.ParseSiteInfos(HttpTookit
					.doGet(UrlAddr.get_site_list(),true));
			if (list != null && list.size() > 0) { 
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < list.get(i).siteInfos
							.size(); j++) {
						SiteInfo info = list.get(i).siteInfos
								.get(j);
						int siteid = Integer.parseInt(getString(R.string.city_id));
						// A site the user already chose outranks the default from resources.
						if(Shanxi_Application.getApplication().getSiteInfo()!=null){
							siteid = Shanxi_Application.getApplication().getSiteInfo().siteid;
						}
						if (info.siteid == siteid) {
							GroupPositions = i;
							leftPosition = i;
							ChildPositions = j;
							break;
						}
					}
				}
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(-1);
			}
		}
	}

	class ViewHolder {
		TextView tv;
		ImageView choose1;
		TextView city_null;
		ImageView erweima;
		LinearLayout xuanze;
	}

	public class CityActivityAdapter extends BaseAdapter {
		/**
		 * Holds a copy: notifyDataSetChanged(List) clears it and adds every element, so the passed
		 * group list is never held directly.
		 */
		private List<SiteInfo> list = null;
		private LayoutInflater inflater;
		/**
		 * Index of the row that shows the selection dot; -1 marks no row.
		 */
		private int sections = -1;

		public CityActivityAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void notifyDataSetChanged(List<SiteInfo> list) {
			if (this.list == null) {
				this.list = new ArrayList<SiteInfo>();
			}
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;

			// Holder pattern: child views are looked up once per inflated row and reused through
			// the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.wethercity_list_item,
						null);
				holder.tv = (TextView) convertView.findViewById(R.id.city_name);
				holder.city_null = (TextView) convertView
						.findViewById(R.id.city_null);
				holder.choose1 = (ImageView) convertView
						.findViewById(R.id.dian);
				holder.erweima = (ImageView) convertView
						.findViewById(R.id.erweima);
				holder.xuanze = (LinearLayout) convertView
						.findViewById(R.id.xuanze);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(this.list.get(position).name);
			// Only published sites (ispublish 1) get the icon and the QR-code button.
			if (this.list.get(position).ispublish == 1) {
				holder.tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.yikaitong_icon, 0);
				holder.erweima.setVisibility(View.VISIBLE);
			} else {
				holder.tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.erweima.setVisibility(View.GONE);
			}
			if (position == sections) {
				holder.choose1.setVisibility(View.VISIBLE);

			} else {
				holder.choose1.setVisibility(View.GONE);
				holder.city_null.setVisibility(View.VISIBLE);
			}
			// Copied into a final local so the click listeners below capture this row's index.
			final int num = position;
			holder.xuanze.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unpublished sites only raise a toast; nothing is stored and the screen stays
					// open.
					if(list.get(num).ispublish==0){
						Shanxi_Application.getApplication().ShowToast("暂未开通，请选择其它站点");
					}else{
					Shanxi_Application.getApplication().setSiteInfo(list.get(num));
					adapter.sections = num;
					ChildPositions = num;
					// Records the group now on screen as the group of the marked site.
					leftPosition = GroupPositions;
					adapter.notifyDataSetChanged();
					UrlAddr.chengshitupian=list.get(num).getCatalogue();
					FinalClass.cityid=String.valueOf(list.get(num).siteid);
					startActivity(new Intent(LocationActivityModify.this,ShanxiFragmentActivity.class).putExtra("cityName", list.get(num).name));
					finish();
				}
				}
			});
			// Opens Erweima with the site's code URL and name.
			holder.erweima.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LocationActivityModify.this,
							Erweima.class);
					intent.putExtra("erweima",
							list.get(num).getCodeUrl());
					intent.putExtra("erweimamingzi", list.get(num).name);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
