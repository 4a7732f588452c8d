/*
 * Finds the device's position, searches for nearby places with the keyword "学校", and shows the
 * results either as a list or as markers on a map, flipping between the two with a 3D rotation.
 * onCreate sets up the shared map manager and search, inflates the layout, finds the views and
 * starts location. The first good fix triggers a nearby search, whose listener fills list and
 * mGeoList. All UI changes go through the handler's message codes. Message 0 shows progress, 2 and
 * 1 show and fill the list, 3 rebuilds the map overlays, and 4 shows the failure text.
 */
package com.fenvatro.myactivity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class XuexiaoActivity extends WithTopActivitys {
	/**
	 * Holds the places of the latest search; initBitmap reads a tapped marker's name from here by
	 * index, which relies on mGeoList items being added in the same order as this list.
	 */
	private ArrayList<MKPoiInfo> list;
	/**
	 * Time the location request started, used to give up after 15 seconds of empty fixes.
	 */
	private long pretime;
	private LocationData locationData;
	private Bitmap popBitmap;
	private TextView error_show;
	private Drawable drawable;
	private ProgressBar searching_bar;
	private MapView mMapView = null;
	private FrameLayout mContainer;
	private boolean isDataOk = false;
	private ListView mListView;
	private int position;
	LocationClient mLocClient;
	private MKSearch mMKSearch;
	private MapController mMapController = null;
	private MyLocationOverlay myLocationOverlay = null;
	private MyOverlay overlay;
	/**
	 * Radius passed to poiSearchNearBy around the device's position.
	 */
	private final static int DISTENCE = 10000;
	// 周边查询的关键字
	private String key_word[];
	/**
	 * Markers built from the search results; message 3 copies them into the item overlay.
	 */
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	/**
	 * Created on the main thread by the field initializer, so every case runs on the UI thread
	 * even when sent from SDK callbacks.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				searching_bar.setVisibility(View.VISIBLE);
				error_show.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				break;
			case 1:
				// Case 1 arrives right after case 2, so the list is already visible when its
				// adapter is attached.
				mListView
						.setAdapter(new LBSSearchActivityAdapter(
								XuexiaoActivity.this.getApplicationContext(),
								list));
				break;
			case 2:
				searching_bar.setVisibility(View.GONE);
				error_show.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 3:
				// Map geo points are degrees times 1e6 as ints, e.g. latitude 34.9 becomes
				// 34900000. locationData is only set in the location callback, so it may still be
				// null here.
				if (locationData != null) {
					mMapController.animateTo(new GeoPoint((int) (locationData.latitude * 1e6), (int) (locationData.longitude * 1e6)));
					myLocationOverlay.setData(locationData);
				}
				// Each switch to the map replaces the overlays and the items of the item overlay,
				// so repeated toggles keep a single copy of each entry.
				mMapView.getOverlays().remove(myLocationOverlay);
				mMapView.getOverlays().add(myLocationOverlay);
				mMapView.refresh();
				overlay.removeAll();
				overlay.addItem(mGeoList);
				mMapView.getOverlays().remove(overlay);
				mMapView.getOverlays().add(overlay);
				mMapView.refresh();
				break;
			case 4:
				searching_bar.setVisibility(View.GONE);
				error_show.setVisibility(View.VISIBLE);
				error_show.setText("搜索失败，请稍后尝试..");
				mListView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the map manager exists before the layout with the MapView is inflated,
		// findView needs that layout, and initMapView needs both mMapView from findView and
		// drawable from initTopView.
		super.onCreate(savedInstanceState);
		initBaiduMap();
		setBaseContent(R.layout.lbs_serach_activity);
		initTopView();
		findView();
		startLocation();
		initMapView();
	}

	private void initTopView() {
		setTopTitle("学校");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right button toggles: checked passes position 1, and SwapViews then shows the list;
		// unchecked passes 0 and shows the map.
		initRightButton(6);
		setOnRightCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					applyRotation(1, 0, 90);
				} else {
					applyRotation(0, 0, 90);
				}
			}
		});
		// The same marker image is the overlay's default marker and sets the popup's vertical
		// offset.
		drawable = getResources().getDrawable(R.drawable.pin_red);
	}

	private void findView() {
		searching_bar = (ProgressBar) findViewById(R.id.searching_bar);
		error_show = (TextView) findViewById(R.id.search_text);
		mListView = (ListView) findViewById(R.id.main1_mainView1_list);
		mMapView = (MapView) findViewById(R.id.mapview);
		mContainer = (FrameLayout) findViewById(R.id.mContainer);
		// Shows the progress bar while location and the search are pending.
		handler.sendEmptyMessage(0);
	}

	private void initBaiduMap() {
		Shanxi_Application app = (Shanxi_Application) this.getApplication();
		// The manager lives on the application object and is shared; onDestroy nulls it, so the
		// next activity to start builds a new one here.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new Shanxi_Application.MyGeneralListener());
		}
		mMKSearch = new MKSearch();
		mMKSearch.init(app.mBMapManager, new MySearchListener());
		// Up to 50 places come back per result page.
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
		mMapView.destroy();
		Shanxi_Application app = (Shanxi_Application) this.getApplication();
		// Destroying and nulling the shared manager makes initBaiduMap create a fresh one next
		// time.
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

	class MyOverlay extends ItemizedOverlay<OverlayItem> {
		/**
		 * Bubble that shows the tapped marker's name.
		 */
		PopupOverlay pop = null;

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
			pop = new PopupOverlay(mMapView, new PopupClickListener() {
				@Override
				public void onClickedPopup(int index) {
					Toast.makeText(XuexiaoActivity.this, "点了我一下", 0).show();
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
			initBitmap(i);
			pop.showPopup(popBitmap, getItem(i).getPoint(), drawable
					.getMinimumWidth() / 2 - 5);
			return true;
		}
	}

	private void initBitmap(int i) {
		// Renders a styled TextView into popBitmap, which onTap then hands to the popup.
		TextView tv = new TextView(XuexiaoActivity.this);
		tv.setBackgroundResource(R.drawable.pop);
		tv.setGravity(android.view.Gravity.CENTER_HORIZONTAL
				| android.view.Gravity.CENTER_VERTICAL);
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
		// bd09ll coordinates match the map's own coordinate system, so the fix can be placed on it
		// without conversion.
		option.setCoorType("bd09ll");
		// Asks for a fix every 5000 ms until the client is stopped.
		option.setScanSpan(5000);
		// Requesting all address data is what lets getAddrStr return a value in the listener.
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting defers the swap until the animation callback has returned.
			mContainer.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private void applyRotation(int position, float start, float end) {
		// The first half turns the container from 0 to 90 degrees about its centre at depth 310,
		// so the old view ends edge-on before the views are swapped.
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX,
				centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));
		mContainer.startAnimation(rotation);
	}

	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			Rotate3dAnimation rotation;
			// Both branches run the same -90 to 0 turn; only which view is shown and whether the
			// map is refreshed differ.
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
				// Rebuilds the map overlays each time the map becomes visible.
				handler.sendEmptyMessage(3);
			}
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			mContainer.startAnimation(rotation);
		}
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				// With the 5000 ms scan span, empty fixes arrive at roughly 5, 10 and 15 seconds;
				// the one at or past 15 seconds shows the toast and stops the client, and earlier
				// ones just wait for the next fix.
				if (System.currentTimeMillis() - pretime >= 15000) {// 定位超过15秒
																	// 失败
					Toast.makeText(XuexiaoActivity.this, "定位失败,请稍后尝试..",
							Toast.LENGTH_LONG).show();
					mLocClient.stop();
					return;
				}
			} else {
				LocationData l = new LocationData();
				l.latitude = location.getLatitude();
				l.longitude = location.getLongitude();
				locationData = l;
				Log.i("hehe", l.latitude + "---" + l.longitude);
				// Stopping after the first good fix means only one nearby search runs per location
				// start.
				mLocClient.stop();
				// A fix without an address triggers a network check, but the search below still
				// runs either way.
				if (location.getAddrStr() == null) {
					Shanxi_Application.getApplication().checkNetwork();
				} else {
					isDataOk = true;
				}
				// Searches around the fix in 1e6-scaled integer degrees, as the map's GeoPoint
				// expects.
				mMKSearch.poiSearchNearBy("学校", new GeoPoint((int)(locationData.latitude * 1e6),(int) (locationData.longitude*1e6)), DISTENCE);
				Log.i("hehe", (int)(locationData.latitude * 1e6)+"---"+(int) (locationData.longitude*1e6));
			}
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
		public void onGetPoiResult(MKPoiResult res, int arg1, int error) {
			// A failed search or an empty or null result sends message 4 to show the failure.
			if (error != 0 || res == null) {
				handler.sendEmptyMessage(4);
				return;
			}
			// Replaces the list, while each place is also appended to mGeoList in the same order.
			list = res.getAllPoi();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					mGeoList.add(new OverlayItem(list.get(i).pt, list.get(i).name, null));
					Log.i("hehe", list.get(i).name);
				}
				// Shows the list, then attaches the adapter through message 1.
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(4);
				return;
			}
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		}
	}
}
