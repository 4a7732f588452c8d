/*
 * Finds the user's position with the Baidu LocationClient once the activity is created, shows the
 * resolved address, and stores the coordinates in Shanxi_Application for LBSSearchActivity.
 * Category taps in the TextAdapter list stay blocked by isDataOk until a fix with an address
 * arrives, and then open LBSSearchActivity with the tapped position. initBaiduMap creates the
 * shared BMapManager only when the application does not hold one yet.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.lbs.LBSSearchActivity;
import com.fenvatro.lbs.MyPoint;
import com.fenvatro.shanxi.right.activity.adapter.TextAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.seltavio.android.views.BaseFragment;
import com.dorrilin.tongchuan.R;

/**
 * 周边信息（便民栏目中的一页），与 com.fenvatro.lbs.LBSMainActivity 内容和行为相同：
 * 定位成功且有地址后，点选分类打开 LBSSearchActivity 搜索周边。
 */
public class FragmentLBSMain extends BaseFragment implements AdapterView.OnItemClickListener {
	private View view;
	private ListView listview;
	LocationClient mLocClient;
	MyPoint myPoint;
	private ProgressBar state_bar;
	private TextView state_Text;
	/**
	 * Start time of the current location attempt; null fixes within 15 s of it are ignored.
	 */
	private long pretime;
	/**
	 * True only after a fix with an address; onItemClick relies on it to allow a search.
	 */
	private boolean isDataOk = false;
	private int mItemId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "num" argument becomes getNum(); without arguments it is 0.
		mItemId = getArguments() != null ? getArguments().getInt("num") : 0;
		initBaiduMap();
	}

	@Override
	public int getNum() {
		return mItemId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.lbs_main, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		startLocation();
	}

	private void initView() {
		state_Text = (TextView) view.findViewById(R.id.mylocation_text);
		state_bar = (ProgressBar) view.findViewById(R.id.location_progressbar);
		listview = (ListView) view.findViewById(R.id.list2);
		listview.setAdapter(new TextAdapter(getActivity()));
		listview.setOnItemClickListener(this);
	}

	private void initBaiduMap() {
		// getActivity() is available here because onCreate runs after the fragment is attached.
		Shanxi_Application app = (Shanxi_Application) getActivity().getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity());
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new Shanxi_Application.MyGeneralListener());
		}
	}

	// 启动定位
	private void startLocation() {
		pretime = System.currentTimeMillis();
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Requests a fix every 5000 ms until stopped; a null fix arriving at least 15 s after
		// start then ends the attempt.
		option.setScanSpan(5000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	// 定位回调
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 页面已销毁时不再处理
			if (getActivity() == null) {
				return;
			}
			// Example: starting at t = 0, null results at 5 s and 10 s are skipped, and the one at
			// 15 s shows the failure toast and stops the client.
			if (location == null) {
				// 15 秒内的空结果忽略，等下一次定位
				if ((System.currentTimeMillis() - pretime) >= 15000) {
					Toast.makeText(getActivity(), "定位失败,请稍后尝试..", Toast.LENGTH_LONG).show();
					state_Text.setText("定位失败");
					mLocClient.stop();
				}
				return;
			}
			LocationData l = new LocationData();
			l.latitude = location.getLatitude();
			l.longitude = location.getLongitude();
			// LBSSearchActivity 从 Application 取定位作为搜索中心
			((Shanxi_Application) getActivity().getApplication()).setmLocationData(l);
			// Stopped after the first non-null fix, so later scans do not overwrite the shown
			// address.
			mLocClient.stop();
			if (location.getAddrStr() == null) {
				if (Shanxi_Application.getApplication().checkNetwork()) {
					state_Text.setText("定位失败");
				} else {
					state_Text.setText("请检查网络链接");
				}
			} else {
				state_Text.setText(location.getAddrStr());
				isDataOk = true;
			}
			state_bar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}
	}

	// 启动搜索
	public void senddata(int position) {
		Intent intent = new Intent(getActivity(), LBSSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("point", myPoint);
		// "position" is the row index in the TextAdapter list, which LBSSearchActivity receives
		// together with "point".
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isDataOk) {
			senddata(position);
		} else {
			Toast.makeText(getActivity(), "当前正在定位中,请等待定位完成..", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroy() {
		// Stops the client if the fragment goes away before a fix stopped it, so callbacks end
		// with the page.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return null;
	}
}
