/*
 * Finds bank branches near the device and shows them either as a list or as pins on a map. A
 * location client runs until it gets a usable fix. That fix triggers one nearby point-of-interest
 * search, whose results fill both the list data and the map markers. All UI state changes go
 * through a single handler keyed by message codes 0 to 4. The right toggle flips the container
 * with a two-half 3D rotation, and showing the map re-centres it and rebuilds its overlays. The
 * MapView gets each lifecycle callback forwarded, and the map manager shared through the
 * application object is destroyed with the activity.
 */
package com.fenvatro.myactivity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
 * 功能： 银行网点Activity
 */
public class YinHangWangdianActivity extends WithTopActivitys {
	
	/**MapView 是地图主控件 */
	private MapView mMapView;
	/**用MapController完成地图控制 */
	private MapController mMapController = null;
	/**------------------------定义第一个图层（定位图层）---------------------------------------- */
	/**定位图层 */
	private MyLocationOverlay myLocationOverlay = null;
	/**LocationData 是定位数据对象类，用于设置定位数据指向位置 */
	private LocationData locationData;
	
	/**------------------------定义第二个图层（自定义的一个图层，继承自ItemizedOverlay）---------------------------------------- */
	private MyOverlay overlay;
	/**
	 * Red pin marker loaded in initTopView; MyOverlay uses it as the item marker and its minimum
	 * width to offset the popup, so initTopView must run before initMapView.
	 */
	private Drawable drawable;
	/**搜索结果对应的地图标注 */
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	/**
	 * Rebuilt by initBitmap for the tapped item just before each popup is shown.
	 */
	private Bitmap popBitmap;
	/**
	 * Passed as the radius of the nearby search around the located point.
	 */
	private static final int DISTENCE = 100000;//搜索范围
	
	/**------------------------百度地图自定义的类---------------------------------------- */
	/** 定义搜索服务类 */
	private MKSearch mMKSearch;
	
	
	
	private ListView mListView;
	/** 定义list数组 */
	private ArrayList<MKPoiInfo> list;
	/** 搜索失败提示 */
	private TextView error_show;
	/** 搜索等待线条 */
	private ProgressBar searching_bar;
	// mContainer是容器
	private FrameLayout mContainer;
	
	private boolean isDataOk = false;// 联网前判断网络
	// <---------------------------------创建handler----------------------------------------------------->
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 搜索中状态
				searching_bar.setVisibility(View.VISIBLE);
				error_show.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				break;
			// Builds a new adapter over the current list each time; the search callback sends this
			// right after code 2.
			case 1: {
				// 适配listView
				mListView.setAdapter(new LBSSearchActivityAdapter(
						getApplicationContext(), list));
			}break;
			case 2:
				// 显示listView为正确状态
				searching_bar.setVisibility(View.GONE);
				error_show.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			// Shown only when switching to the map view; each switch adds each overlay once and
			// refills the item overlay from mGeoList.
			case 3:
				// Before the first fix there is no centre to move to, so the map is shown without
				// overlays.
				if (locationData == null) {
					break;
				}
				// 改变地图显示主图区域
				mMapController.animateTo(new GeoPoint(
						(int) (locationData.latitude * 1e6),
						(int) (locationData.longitude * 1e6)));
				// 百度地图  加载各图层
				// 定位图层初始化
				myLocationOverlay.setData(locationData);
				// 添加定位图层
				if (!mMapView.getOverlays().contains(myLocationOverlay)) {
					mMapView.getOverlays().add(myLocationOverlay);
				}
				// Refreshes so the location overlay is drawn before the item overlay is rebuilt.
				mMapView.refresh();
				// 添加ItemizedOverlay图层（先添加的显示在先添加图层的下面）
				overlay.removeAll();
				overlay.addItem(mGeoList);
				if (!mMapView.getOverlays().contains(overlay)) {
					mMapView.getOverlays().add(overlay);
				}
				mMapView.refresh();
				break;
			case 4:
				// 搜索失败状态
				searching_bar.setVisibility(View.GONE);
				error_show.setVisibility(View.VISIBLE);
				error_show.setText("搜索失败，请稍后尝试..");
				mListView.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The map manager is set up before the layout is set, so it exists when the MapView is
		// inflated. Views are found before location starts, and the marker drawable is loaded
		// before initMapView builds the overlay.
		super.onCreate(savedInstanceState);
		// 初始化百度地图
		initBaiduMap();
		// 加载布局
		setBaseContent(R.layout.lbs_serach_activity);
		// 初始化顶部
		initTopView();
		// 初始化View
		findView();
		// 开始定位
		startLocation();
		// 初始化地图
		initMapView();

	}

	/**
	 * The left button closes the activity; the right toggle drives the list/map flip.
	 */
	private void initTopView() {
		setTopTitle("银行网点");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initRightButton(6);
		setOnRightCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Position 1 shows the list at the midpoint of the flip; position 0 shows the
					// map and sends code 3.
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
		// Shows the searching state as soon as the views exist, before any location fix.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Creates the manager only when the application holds none, so activities share one instance.
	 * The page capacity caps one search at 50 results.
	 */
	private void initBaiduMap() {
		// 初始化百度定位
		// 首先初始化BMapManager
		Shanxi_Application app = ((Shanxi_Application) getApplication());
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new Shanxi_Application.MyGeneralListener());
		}
		mMKSearch = new MKSearch();
		mMKSearch.init(app.mBMapManager, new MySearchListener());
		// 设置每页返回的搜索结果数
		MKSearch.setPoiPageCapacity(50);
	}

	/**
	 * Needs mMapView from findView and drawable from initTopView.
	 */
	private void initMapView() {
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(16);
		myLocationOverlay = new MyLocationOverlay(mMapView);// 实例化MyLocationOverlays(用来定位当前位置)
		myLocationOverlay.enableCompass();// 设置指南针
		overlay = new MyOverlay(drawable, mMapView);
	}

	/**
	 * 旋转容器的前半段动画，结束后切换列表和地图
	 */
	private void applyRotation(int position, float start, float end) {
		// Find the center of the container
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		// First half turns from start to end, here 0 to 90 degrees, accelerating over 500 ms. At
		// 90 degrees the container is edge-on, so the swap is not seen; fillAfter holds it there
		// until the second half begins.
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));

		mContainer.startAnimation(rotation);
	}

	/**
	 * Carries the target position from applyRotation to SwapViews once the first half ends.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;

		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting to the container's queue runs the swap after this animation callback
			// returns.
			mContainer.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second half
	 * of the animation.
	 */
	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			// Both branches run the same second half from -90 to 0 degrees, decelerating, so the
			// new view turns into place.
			if (mPosition > 0) {
				mListView.setVisibility(View.VISIBLE);
				mMapView.setVisibility(View.GONE);
				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY,
						310.0f, false);
			} else {
				mListView.setVisibility(View.GONE);
				mMapView.setVisibility(View.VISIBLE);

				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY,
						310.0f, false);
				// Re-centres the map and refills its overlays each time the map is shown.
				handler.sendEmptyMessage(3);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			mContainer.startAnimation(rotation);
		}
	}

	@Override
	protected void onPause() {
		// Forwards pause to the map before the analytics call and the superclass.
		mMapView.onPause();// //百度地图必须实现的生命周期
		// 友盟统计
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();// //百度地图必须实现的生命周期
		// 友盟统计
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();// //百度地图必须实现的生命周期
		Shanxi_Application app = (Shanxi_Application) this.getApplication();
		// Destroys the shared manager and clears the reference so the next initBaiduMap creates a
		// fresh one.
		if (app.mBMapManager != null) {
			app.mBMapManager.destroy();
			app.mBMapManager = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);// //百度地图必须实现的生命周期
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);// //百度地图必须实现的生命周期
	}

	// 定位监听类
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes within 15 s of startLocation are ignored and the client keeps polling. At
			// the first null fix after that, it shows a toast and stops, e.g. null fixes at 5 s
			// and 10 s are ignored but one at 15 s stops it.
			if (location == null) {
				// 从第一次显示开始计时
				if ((System.currentTimeMillis() - pretime) >= 1000 * 15) {
					// 提示显示界面
					Toast.makeText(YinHangWangdianActivity.this,
							"定位失败,请稍后尝试..", Toast.LENGTH_LONG).show();
					mLocClient.stop();
				}
			} else {
				// The first usable fix becomes the centre for the search and for the map, and the
				// client is then stopped.
				LocationData l = new LocationData();
				l.latitude = location.getLatitude();
				l.longitude = location.getLongitude();
				locationData = l;
				Log.i("hehe", l.latitude + "---" + l.longitude);
				// 定位结束
				mLocClient.stop();
				// 判断网络
				if (location.getAddrStr() == null) {
					Shanxi_Application.getApplication().checkNetwork();
				} else {
					isDataOk = true;
				}
				// Searches around the fix in microdegrees; the result arrives in
				// MySearchListener.onGetPoiResult.
				mMKSearch.poiSearchNearBy(
						"银行网点",
						new GeoPoint((int) (locationData.latitude * 1e6),
								(int) (locationData.longitude * 1e6)), DISTENCE);
				Log.i("hehe",
						(int) (locationData.latitude * 1e6) + "---"
								+ (int) (locationData.longitude * 1e6));
			}

		}

		public void onReceivePoi(BDLocation location) {
		}
	}

	LocationClient mLocClient;// 百度定位服务
	private long pretime;// 从第一次显示开始计时

	/**
	 * pretime is set before starting so the 15 s window counts from here. The coordinate type is
	 * bd09ll, and the client polls every 5000 ms. Address type all asks for the address string
	 * that the listener checks.
	 */
	private void startLocation() {
		// 初始化location client
		pretime = System.currentTimeMillis();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		// 打开gps
		option.setOpenGps(true); // 设置打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000); // 设置定位数据的刷新时间间隔:单位ms
		option.setAddrType("all"); // 设置百度API返回的位置类型
		mLocClient.setLocOption(option);
		mLocClient.start();

		// 请求定位
		mLocClient.requestLocation();
	}

	/** 对MKSearchListener进行设置 */
	public class MySearchListener implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo result, int type) {

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int type) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int type) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int result, int iError) {
		}

		/**
		 * On success, list holds the results and each one is appended to mGeoList, which this
		 * method never clears. An exception only prints a stack trace and sends no state code, so
		 * the searching bar stays visible.
		 */
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// Comparing the result object with an empty string is always false, so only the error
			// and null checks have any effect.
			if (error == 0 && res != null && !res.equals("")) {
				try {
					list = res.getAllPoi();
					// An empty or missing result shows the failure state.
					if (list == null || list.size() <= 0) {
						handler.sendEmptyMessage(4);
						return;
					}
					// OverlayItems are added in list order, so an item index matches a list index;
					// initBitmap relies on this to find the name.
					for (int i = 0; i < list.size(); i++) {
						mGeoList.add(new OverlayItem(list.get(i).pt, list
								.get(i).name, null));
						Log.i("hehe", list.get(i).name);
					}
					// Handler messages run in send order, so the list is made visible and then its
					// adapter is set.
					handler.sendEmptyMessage(2);
					handler.sendEmptyMessage(1);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				handler.sendEmptyMessage(4);
			}
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int type) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int type) {
		}
	}

	/**
	 * Draws the result markers with one shared popup: tapping a marker shows its name, and tapping
	 * elsewhere hides it.
	 */
	class MyOverlay extends ItemizedOverlay<OverlayItem> {
		PopupOverlay pop = null;

		public MyOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
			pop = new PopupOverlay(mMapView, new PopupClickListener() {

				@Override
				public void onClickedPopup(int index) {
				}
			});
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// Hides any open popup and returns false, so the tap is not consumed.
			if (pop != null) {
				pop.hidePop();
			}
			super.onTap(pt, mapView);
			return false;
		}

		/**
		 * Renders the item name to a bitmap and shows it at the item's point. The offset is half
		 * the marker width minus 5, e.g. 15 for a 40-pixel marker. Returns true to consume the
		 * tap.
		 */
		@Override
		protected boolean onTap(int index) {
			initBitmap(index);
			// 弹窗显示popBitmap
			pop.showPopup(popBitmap, getItem(index).getPoint(),
					(drawable.getMinimumWidth() / 2) - 5);
			return true;
		}
	}

	/**
	 * Looks up the name by overlay index in list and draws it as white centred text on the popup
	 * background, then converts the view to a bitmap with Tools.convertByView.
	 */
	private void initBitmap(int index) {
		TextView tv = new TextView(this);
		tv.setBackgroundResource(R.drawable.pop);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);
		tv.setText(list.get(index).name);
		popBitmap = Tools.convertByView(tv);// 将view转换成bitmap
	}

}
