/*
 * Runs a nearby POI search for one category around the location stored in the application, and
 * shows the hits either as a list or as pins on a map, flipping between the two with a 3D
 * rotation. The category index arrives in the intent extras and picks both the title and the
 * search keyword. Results come back through MySearchListener, which fills list and mGeoList and
 * drives the views only by sending numbered messages to handler. The map overlays are filled
 * lazily when the map side is shown. The map manager is shared through the application and is torn
 * down in onDestroy.
 */
package com.fenvatro.lbs;

import android.content.Intent;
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
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边信息查询
 */
public class LBSSearchActivity extends WithTopActivitys {

	/**
	 * Radius passed to poiSearchNearBy.
	 */
	private static final int DISTENCE = 1000;
	private ProgressBar searching_bar;
	private TextView error_show;
	private ListView mListView;
	private MapView mMapView;
	private FrameLayout mContainer;
	private int position;
	private MapController mMapController = null;
	private MKSearch mMKSearch;
	private LocationData locationData;
	private MyLocationOverlay myLocationOverlay = null;
	/**
	 * POIs of the last result, kept in the same order as mGeoList, so an overlay item index also
	 * indexes this list in initBitmap.
	 */
	private ArrayList<MKPoiInfo> list;
	private Bitmap popBitmap;
	private Drawable drawable;
	/**
	 * Only appended to, once per POI in onGetPoiResult; message 3 copies it into the overlay.
	 */
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	private String[] key_word;
	private MyOverlay overlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initBaiduMap must create mMKSearch, initTopView must set position,
		// key_word and locationData, and findView must load the views before startSearch runs and
		// before any result message arrives.
		initBaiduMap();
		setBaseContent(R.layout.lbs_serach_activity);
		initTopView();
		findView();
		startSearch();
		initMapView();
	}

	private void findView() {
		searching_bar = (ProgressBar) findViewById(R.id.searching_bar);
		error_show = (TextView) findViewById(R.id.search_text);
		mListView = (ListView) findViewById(R.id.main1_mainView1_list);
		mMapView = (MapView) findViewById(R.id.mapview);
		mContainer = (FrameLayout) findViewById(R.id.mContainer);
		//初始化的时候设置为0
		handler.sendEmptyMessage(0);

	}

	private void initTopView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// startSearch relies on the fields set inside this block, so this screen expects extras
		// that carry a position.
		if (bundle != null) {
			position = bundle.getInt("position");
			locationData = ((Shanxi_Application)getApplication()).getmLocationData();
			String[] text = getResources().getStringArray(R.array.lbs_title_list);
			setTopTitle(text[position]);
			initLeftButton(1);
			setOnLeftButtonClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			initRightButton(6);
			setOnRightCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checked flips to the list side (SwapViews gets 1) and unchecked flips to the
					// map side (0); both start with a turn from 0 to 90 degrees.
					if (isChecked) {
						applyRotation(1, 0, 90);
					} else {
						applyRotation(0, 0, 90);
					}
				}
			});
			key_word = getResources().getStringArray(R.array.lbs_title_key);
			drawable = this.getResources().getDrawable(R.drawable.pin_red);
		}

	}

	private void initBaiduMap() {
		Shanxi_Application app = ((Shanxi_Application) getApplication());
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new Shanxi_Application.MyGeneralListener());
		}
		mMKSearch = new MKSearch();
		mMKSearch.init(app.mBMapManager, new MySearchListener());
		// Up to 50 POIs come back per result page.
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
	
	private void startSearch(){
		// Degrees become GeoPoint microdegrees: a latitude of 34.5 becomes 34500000, and the int
		// cast drops any remaining fraction.
		mMKSearch.poiSearchNearBy(key_word[position],new GeoPoint((int) (locationData.latitude * 1E6),(int) (locationData.longitude * 1E6)), DISTENCE);
	}
	
	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo addrInfo, int error) {

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult busLineResult, int error) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult drivingRouteResult, int error) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int error, int arg1) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int arg1, int error) {
			// 错误号与百度API错误号一一对应
			if (error == 100) {
				handler.sendEmptyMessage(4);
			} else {
				if (error != 0 || res == null) {
					handler.sendEmptyMessage(4);
					return;
				} else {
					// 结果显示
					list = res.getAllPoi();
					// With an empty POI list the failure view (message 4) is shown.
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							mGeoList.add(new OverlayItem(list.get(i).pt, list.get(i).name, null));
						}
						// Message 2 is queued before message 1, so the list is made visible and
						// then receives its adapter, both handled in order by handler.
						handler.sendEmptyMessage(2);
						// 处理其他逻辑
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(4);
					}
				}

			}

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult suggestionResult, int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult transitRouteResult, int arg1) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult walkingRouteResult, int arg1) {

		}
	}

	/**
	 * First half of the flip: the container turns from start to end degrees around its own centre
	 * over 500 ms while speeding up. DisplayNextView then swaps the views, and SwapViews plays the
	 * second half from -90 back to 0.
	 */
	private void applyRotation(int position, float start, float end) {
		// 计算中心点
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;
		// 创建一个3D旋转的动画
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		// 设置持续时间
		rotation.setDuration(500);
		// 设置view停留在旋转角度的状态.
		rotation.setFillAfter(true);
		// 设置加速插补器
		rotation.setInterpolator(new AccelerateInterpolator());
		// 动画结束后切换视图
		rotation.setAnimationListener(new DisplayNextView(position));
		// 触发动画.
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
		// The shared manager is destroyed and cleared here, so the next screen that calls
		// initBaiduMap creates a new one.
		mMapView.destroy();
		Shanxi_Application app = ((Shanxi_Application) getApplication());
		if (app.mBMapManager != null) {
			app.mBMapManager.destroy();
			app.mBMapManager = null;
		}
		super.onDestroy(); 
	}
	
	@Override
     protected void onSaveInstanceState( Bundle outState )
     { 
         super.onSaveInstanceState( outState );
         // Lets the map view keep its own state when the activity is recreated.
         mMapView.onSaveInstanceState( outState );
     }

     @Override
     protected void onRestoreInstanceState( Bundle savedInstanceState )
     { 
         super.onRestoreInstanceState( savedInstanceState );
         mMapView.onRestoreInstanceState( savedInstanceState );
     }

	/**
	 * Runs after the first half-turn has ended and does the actual view swap.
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
			// A positive position shows the list; zero shows the map and requests message 3 to
			// fill it.
			if (mPosition > 0) {
				mListView.setVisibility(View.VISIBLE);
				mMapView.setVisibility(View.GONE);
				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
			} else {
				mListView.setVisibility(View.GONE);
				mMapView.setVisibility(View.VISIBLE);
				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
				// Message 3 adds both overlays the first time the map side is shown.
				handler.sendEmptyMessage(3);
			}
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			mContainer.startAnimation(rotation);
		}
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting defers the swap until after this end callback has returned.
			mContainer.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Every numbered message from the search listener and the flip code lands here, so view
	 * changes happen in one place and in the order they were sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 加载数据HIDE listview,VISABLE progressbar,HIDE错误信息
			case 0:
				searching_bar.setVisibility(View.VISIBLE);
				error_show.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				break;
			// 将数据填充进取
			case 1:
				mListView.setAdapter(new LBSSearchActivityAdapter(getApplicationContext(), list));
				break;
			// HIDE progressbar,HIDE错误信息,VISABLE listview
			case 2:
				searching_bar.setVisibility(View.GONE);
				error_show.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			// 在地图上显示搜索结果
			case 3:
					// The map recentres on the user's location each time the map side is shown.
					mMapController.animateTo(new GeoPoint((int) (locationData.latitude * 1E6),(int) (locationData.longitude * 1E6)));
					myLocationOverlay.setData(locationData);
					if (!mMapView.getOverlays().contains(myLocationOverlay)) {
						mMapView.getOverlays().add(myLocationOverlay);
					}
					mMapView.refresh();
					// The size and contains checks keep repeated flips from adding the pins or the
					// overlays twice.
					if (overlay.size() == 0) {
						overlay.addItem(mGeoList);
					}
					if (!mMapView.getOverlays().contains(overlay)) {
						mMapView.getOverlays().add(overlay);
					}
					mMapView.refresh();
				break;
			// 错误信息,HIDE progressbar,HIDE listview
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

	class MyOverlay extends ItemizedOverlay<OverlayItem> {

		PopupOverlay pop = null;

		public MyOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
			// Tapping the popup only shows a short toast.
			pop = new PopupOverlay(mMapView, new PopupClickListener() {
				@Override
				public void onClickedPopup(int arg0) {
					Toast.makeText(LBSSearchActivity.this, "点了我一下", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// Hides any open popup before the base overlay handles the tap.
			if (pop != null) {
				pop.hidePop();
			}
			super.onTap(pt, mapView);
			return false;
		}

		@Override
		protected boolean onTap(int index) {
			initBitmap(index);
			// The popup is offset by half the marker's minimum width minus 5; a 40-pixel-wide pin
			// gives an offset of 15.
			pop.showPopup(popBitmap, getItem(index).getPoint(),drawable.getMinimumWidth() / 2 - 5);
			return true;
		}
	}
	
	/**
	 * Renders the POI name on the pop background as a bitmap. The index is valid for list because
	 * the pins were built from list in the same order.
	 */
	private void initBitmap(int index){
		TextView tv=new TextView(this);
		tv.setBackgroundResource(R.drawable.pop);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);
		tv.setText(list.get(index).name);
		popBitmap=Tools.convertByView(tv);
	}
}
