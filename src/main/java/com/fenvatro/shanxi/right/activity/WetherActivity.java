/*
 * Lets the user pick a city and hands it back as the parcelable extra "city" with result code -1
 * (Activity.RESULT_OK), then finishes. RefreshThread parses citys.xml off the main thread into the
 * shared list. The handler then, on the main thread, adds WeatherCityTopView as the list header,
 * sets the adapter and starts location updates that fill the header's location text. A city can
 * come from a list row, a hot-city button or the located name. A SideBar jumps through the
 * adapter's SectionIndexer and shows its letter in a TextView added straight to the WindowManager,
 * which onDestroy removes.
 */
package com.fenvatro.shanxi.right.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenvatro.bean.CityBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.seltavio.android.views.SideBar;
import com.seltavio.android.views.WeatherCityTopView;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.XMLParse;

import java.util.List;

public class WetherActivity extends WithTopActivitys implements View.OnClickListener {
	private TextView mDialogText;
	private WindowManager mWindowManager;
	private SideBar indexBar;
	private WeatherCityTopView mTopView;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.weather_city_layout);
		initParentTopView();
		findview();
		// initDialog uses indexBar, so findview must run first; initTopView builds mTopView, which
		// the handler later adds as the list header.
		initDialog();
		initTopView();
		new RefreshThread().start();
	}

	private void initParentTopView() {
		setTopTitle("选择城市");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The launching intent must carry extras, since getBoolean is called on them
				// directly. The button only acts when the list is loaded, ishavedate is true and a
				// city name equals the located text; otherwise the tap does nothing.
				if (list != null && getIntent().getExtras().getBoolean("ishavedate")) {
					for (int i = 0; i < list.size(); i++) {
						if (mTopView.getMyLocationText().equals(
								list.get(i).getCityName())) {
							CityBean city = list.get(i);
							Shanxi_Application.getApplication().setCity(city);
							toPreActivity(list.get(i));
						}
					}

				}
			}
		});
	}

	private void initTopView() {
		mTopView = new WeatherCityTopView(this);
		mTopView.setOnButtonClickListener(this);
		String[] hotcity = SharedPreferencesHelper.getHot(this);
		mTopView.setHot(hotcity);
	}

	/**
	 * Written by RefreshThread and read on the main thread only after message 1 arrives.
	 */
	private List<CityBean> list;
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// The header is added before setAdapter, so every ListView position is one past
				// its adapter index; getPositionForSection adds 1 for that reason.
				listView.addHeaderView(mTopView);
				listView.setAdapter(new CityActivityAdapter(
						WetherActivity.this, list));
				// 开启定位
				startLocation();
				break;
			default:
				break;
			}
		};
	};

	private void findview() {
		listView = (ListView) findViewById(R.id.city_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header was added without a data object, so its position yields null and the
				// tap is ignored.
				CityBean city = (CityBean) parent.getItemAtPosition(position);
				if (city == null) {
					return;
				}
				toPreActivity(city);
				// Runs after toPreActivity because finish does not end this method; the chosen
				// name is recorded as a hot city.
				SharedPreferencesHelper.addHot(WetherActivity.this,
						city.getCityName());
			}
		});
		indexBar = (SideBar) findViewById(R.id.sideBar);
		indexBar.setListView(listView);
	}

	/**
	 * 返回上一个界面
	 * 
	 * @param city
	 */
	private void toPreActivity(CityBean city) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putParcelable("city", city);
		intent.putExtras(b);
		setResult(-1, intent);
		finish();
	}

	/**
	 * 初始化字母索引的提示框
	 */
	private void initDialog() {
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Letter padding is the display height divided by 33, truncated: a height of 1320 gives
		// 40.
		final int width = mWindowManager.getDefaultDisplay().getHeight();
		indexBar.setTextPading((int) (width / 33.0));
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// The letter bubble gets its own window layer that is neither touchable nor focusable, so
		// touches pass to the list; it starts invisible and is handed to indexBar.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
	}

	class CityActivityAdapter extends BaseAdapter implements SectionIndexer {
		private List<CityBean> list = null;
		private LayoutInflater inflater;

		public CityActivityAdapter(Context context, List<CityBean> list) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public CityBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse their holder, so every branch below sets tv_top visibility
			// explicitly.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.wethercity_list_item, null);
				holder.tv_top = (TextView) convertView
						.findViewById(R.id.city_name_top);

				holder.tv = (TextView) convertView
						.findViewById(R.id.city_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows group by the upper-cased first pinyin letter, comparing only neighbours, so the
			// list should arrive sorted by that letter. A "b" row after an "a" row shows header
			// "B", and the next "b" row hides it. An empty pinyin name makes substring throw.
			String catalog = (list.get(position).getCityPinYinName())
					.substring(0, 1).toUpperCase();

			if (position == 0) {
				holder.tv_top.setVisibility(View.VISIBLE);
				holder.tv_top.setText(catalog);
			} else {
				String lastCatalog = (list.get(position - 1)
						.getCityPinYinName()).substring(0, 1).toUpperCase();
				if (catalog.equals(lastCatalog)) {
					holder.tv_top.setVisibility(View.GONE);
				} else {
					holder.tv_top.setVisibility(View.VISIBLE);
					holder.tv_top.setText(catalog);
				}
			}
			holder.tv.setText(list.get(position).getCityName());
			return convertView;
		}

		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < list.size(); i++) {
				String pinyinInitial = list.get(i).getCityPinYinName()
						.substring(0, 1);
				char firstChar = pinyinInitial.toUpperCase().charAt(0);
				// section is a character code, e.g. 'C' (67); the first row with that upper-cased
				// initial wins, and -1 means no city has that letter.
				if (firstChar == section) {
					return i + 1;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}
	}

	class ViewHolder {
		TextView tv;
		TextView tv_top;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_location_text:
			// Both branches return the city whose name equals the located text; only with
			// ishavedate is it also set on the application. No match leaves the screen open.
			if (getIntent().getExtras().getBoolean("ishavedate")) {
				for (int i = 0; i < list.size(); i++) {
					if (mTopView.getMyLocationText().equals(
							list.get(i).getCityName())) {
						CityBean city = list.get(i);
						Shanxi_Application.getApplication().setCity(city);
						toPreActivity(list.get(i));
					}
				}

			} else {
				for (int i = 0; i < list.size(); i++) {
					if (mTopView.getMyLocationText().equals(
							list.get(i).getCityName())) {
						toPreActivity(list.get(i));
					}
				}
			}
			break;
		case R.id.hot_1:
			toPreActivity(mTopView.gethot1(this));
			break;
		case R.id.hot_2:
			toPreActivity(mTopView.gethot2(this));
			break;
		case R.id.hot_3:
			toPreActivity(mTopView.gethot3(this));
			break;
		case R.id.hot_4:
			toPreActivity(mTopView.gethot4(this));
			break;
		}

	}

	class RefreshThread extends Thread {
		public void run() {
			list = XMLParse.parse("citys.xml", WetherActivity.this);
			// A null or empty list sends no message, so no header, adapter or location ever
			// starts.
			if (list != null && list.size() > 0) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	private long pretime;
	LocationClient mLocClient;

	private void startLocation() {
		// Start time for the 15 s timeout in the listener. Updates repeat every 5000 ms until a
		// city arrives, the 15 s timeout passes, or the screen is destroyed.
		pretime = System.currentTimeMillis();
		// Created only once the list is shown, so mLocClient stays null if loading fails, which
		// onDestroy checks.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (mWindowManager != null && mDialogText != null) {
			// The bubble was added to the WindowManager, not to the layout, so finishing the
			// activity does not take it away; it is removed here.
			mWindowManager.removeView(mDialogText);
			mDialogText = null;
		}
		super.onDestroy();
	}

	class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location != null && location.getCity() != null) {
				// Strips 市 so the text can equal list city names in the onClick comparison. A
				// located city stops updates at once, however little time has passed.
				mTopView.setMyLocationText(location.getCity().replace("市",
						""));
				mTopView.setProgressBarVisable(View.GONE);
				mLocClient.stop();
			} else if (System.currentTimeMillis() - pretime >= 15000) {
				mTopView.setMyLocationText("定位失败");
				mTopView.setProgressBarVisable(View.GONE);
				mLocClient.stop();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
