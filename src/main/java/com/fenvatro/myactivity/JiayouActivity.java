package com.fenvatro.myactivity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.lbs.LBSSearchActivityAdapter;
import com.fenvatro.lbs.Rotate3dAnimation;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油：搜索当前位置附近的加油站，列表与地图之间以 3D 翻转切换（同 DianyingActivity）。
 */
public class JiayouActivity extends WithTopActivitys {
	/** 搜索半径（米） */
	private static final int DISTENCE = 10000;
	private MapView mMapView;
	private MapController mMapController = null;
	private MKSearch mMKSearch;
	private MyLocationOverlay myLocationOverlay = null;
	private LocationData locationData;
	private ListView mListView;
	private TextView error_show;
	private ProgressBar searching_bar;
	/** 搜索返回数据 */
	private ArrayList<MKPoiInfo> list;
	/** 搜索结果对应的地图标注 */
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	private long pretime;
	private FrameLayout mContainer;
	private MyOverlay overlay;
	private Drawable drawable;
	/** 气泡图片 */
	private Bitmap popBitmap;
	LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 地图管理器须在含 MapView 的布局之前初始化
		initBaiduMap();
		setBaseContent(R.layout.lbs_serach_activity);
		initTopView();
		findView();
		startLocation();
		initMapView();
	}

	private void initTopView() {
		setTopTitle(getKeyWord());
		initLeftButton(BACK);
		initRightButton(RIGHT_CHECKBOX);
		setOnRightCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 选中翻到列表(1)，取消翻到地图(0)
				if (isChecked) {
					applyRotation(1, 0, 90);
				} else {
					applyRotation(0, 0, 90);
				}
			}
		});
		drawable = getResources().getDrawable(R.drawable.pin_red);
	}

	private void findView() {
		searching_bar = (ProgressBar) findViewById(R.id.searching_bar);
		error_show = (TextView) findViewById(R.id.search_text);
		mListView = (ListView) findViewById(R.id.main1_mainView1_list);
		mMapView = (MapView) findViewById(R.id.mapview);
		mContainer = (FrameLayout) findViewById(R.id.mContainer);
		handler.sendEmptyMessage(0);
	}

	private void initBaiduMap() {
		Shanxi_Application app = (Shanxi_Application) getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new Shanxi_Application.MyGeneralListener());
		}
		mMKSearch = new MKSearch();
		mMKSearch.init(app.mBMapManager, new MySearchListener());
		MKSearch.setPoiPageCapacity(50);
	}

	private void initMapView() {
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(16);
		myLocationOverlay = new MyLocationOverlay(mMapView);
		myLocationOverlay.enableCompass();
		overlay = new MyOverlay(drawable, mMapView);
	}

	/**
	 * @param position 1 显示列表，0 显示地图
	 */
	private void applyRotation(int position, float start, float end) {
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));
		mContainer.startAnimation(rotation);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mLocClient.stop();
		mMapView.destroy();
		Shanxi_Application app = (Shanxi_Application) getApplication();
		if (app.mBMapManager != null) {
			app.mBMapManager.destroy();
			app.mBMapManager = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/** 气泡初始化 */
	private void initBitmap(int i) {
		TextView tv = new TextView(this);
		tv.setBackgroundResource(R.drawable.pop);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);
		tv.setText(list.get(i).name);
		popBitmap = Tools.convertByView(tv);
	}

	private void startLocation() {
		pretime = System.currentTimeMillis();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
	}

	/**
	 * 0 搜索中，1 填充列表，2 显示列表，3 在地图上显示结果，4 搜索失败
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				searching_bar.setVisibility(View.VISIBLE);
				error_show.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				break;
			case 1:
				mListView.setAdapter(new LBSSearchActivityAdapter(getApplicationContext(), list));
				break;
			case 2:
				searching_bar.setVisibility(View.GONE);
				error_show.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 3:
				// 还没有定位结果时地图停在默认位置
				if (locationData == null) {
					break;
				}
				mMapController.animateTo(new GeoPoint((int) (locationData.latitude * 1e6), (int) (locationData.longitude * 1e6)));
				// 两个图层只加一次，反复翻转不重复叠加
				if (!mMapView.getOverlays().contains(overlay)) {
					myLocationOverlay.setData(locationData);
					mMapView.getOverlays().add(myLocationOverlay);
					overlay.addItem(mGeoList);
					mMapView.getOverlays().add(overlay);
				}
				mMapView.refresh();
				break;
			case 4:
				searching_bar.setVisibility(View.GONE);
				error_show.setVisibility(View.VISIBLE);
				error_show.setText((String) msg.obj);
				mListView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	private void showError(String text) {
		handler.sendMessage(handler.obtainMessage(4, text));
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			mContainer.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			if (mPosition > 0) {
				mListView.setVisibility(View.VISIBLE);
				mMapView.setVisibility(View.GONE);
			} else {
				mListView.setVisibility(View.GONE);
				mMapView.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(3);
			}
			Rotate3dAnimation rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			mContainer.startAnimation(rotation);
		}
	}

	/** 定位监听 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				// 15 秒内的空结果忽略，之后提示失败并停止定位
				if (System.currentTimeMillis() - pretime >= 15000) {
					Toast.makeText(JiayouActivity.this, "定位失败,请稍后尝试..", Toast.LENGTH_LONG).show();
					mLocClient.stop();
					showError("定位失败,请稍后尝试..");
				}
				return;
			}
			LocationData l = new LocationData();
			l.latitude = location.getLatitude();
			l.longitude = location.getLongitude();
			locationData = l;
			mLocClient.stop();
			mMKSearch.poiSearchNearBy(getKeyWord(), new GeoPoint((int) (locationData.latitude * 1e6), (int) (locationData.longitude * 1e6)), DISTENCE);
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
	}

	public class MySearchListener implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// 100 为没有找到结果
			if (error != 0 && error != 100) {
				showError("搜索失败，请稍后尝试..");
				return;
			}
			list = res == null ? null : res.getAllPoi();
			if (list == null || list.size() == 0) {
				showError("附近没有找到" + getKeyWord());
				return;
			}
			mGeoList.clear();
			for (int i = 0; i < list.size(); i++) {
				mGeoList.add(new OverlayItem(list.get(i).pt, list.get(i).name, null));
			}
			handler.sendEmptyMessage(2);
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}
	}

	class MyOverlay extends ItemizedOverlay<OverlayItem> {
		PopupOverlay pop = null;

		public MyOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
			pop = new PopupOverlay(mMapView, new PopupClickListener() {
				@Override
				public void onClickedPopup(int index) {
					pop.hidePop();
				}
			});
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			if (pop != null) {
				pop.hidePop();
			}
			super.onTap(pt, mapView);
			return false;
		}

		@Override
		protected boolean onTap(int i) {
			// 点击标注，弹出地点名称气泡
			initBitmap(i);
			pop.showPopup(popBitmap, getItem(i).getPoint(), drawable.getMinimumWidth() / 2 - 5);
			return true;
		}
	}

	/** 搜索的关键字，子类（医疗卫生）换成自己的 */
	protected String getKeyWord() {
		return "加油站";
	}
}
