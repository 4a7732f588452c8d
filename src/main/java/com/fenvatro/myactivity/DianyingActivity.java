/*
 * Searches near the device's location for a fixed keyword and shows the results either as a list
 * or as pins on a map, flipping between the two with a 3D rotation. onCreate starts a location
 * request; the first fix stops location updates and starts a nearby POI search, whose listener
 * fills list and mGeoList and posts handler messages. The handler is the hub for UI changes: 0
 * shows the progress bar, 1 attaches the adapter, 2 reveals the list, 3 redraws the map overlays,
 * 4 shows the failure text. getKeyWord is protected so a subclass can search for something else.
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

public class DianyingActivity extends WithTopActivitys
{
	private String[] key_word;
	private MapView mMapView;
	/**
	 * 地图控制器，用于控制地图的缩放、移动、旋转等操作
	 * */
	private MapController mMapController = null;
	private MKSearch mMKSearch;
	/**
	 * 用MyLocationOverlay实现定位图层
	 * 
	 * */
	private MyLocationOverlay myLocationOverlay = null;
	/**
	 * 定位信息
	 * */
	private LocationData locationData;
	private ListView mListView;
	private TextView error_show;
	private ProgressBar searching_bar;
	/** true 如果 解析地址信息成功来 */
	private boolean isDataOk = false;
	/** 搜索返回数据 */
	private ArrayList<MKPoiInfo> list;
	
	/** 构建用户绘制标注的Overlay */
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	
	/**为了记录时间  */
	private long pretime;
	private FrameLayout mContainer;
	private MyOverlay overlay;
	private Drawable drawable;
	/**
	 * 设置查询半径
	 */
	private static final int DISTENCE = 100000;
	/**气泡图片*/
	private Bitmap popBitmap;
	private int position;
	LocationClient mLocClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Runs before the layout is set, so the map manager and search object already exist when
		// the layout's MapView is inflated.
		initBaiduMap();
		setBaseContent(R.layout.lbs_serach_activity);
		initTopView();
		// Must run before initMapView, which reads mMapView; it also posts message 0 so the
		// progress bar shows while locating and searching.
		findView();
		// Location starts before initMapView. The map is only touched when message 3 arrives on a
		// flip to the map, which can come before the first fix.
		startLocation();
		initMapView();
	}
	private void initTopView()
	{
		setTopTitle(getKeyWord());
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initRightButton(6);
		// Checked flips to the list (position 1), unchecked to the map (0); both turn the
		// container from 0 to 90 degrees, and SwapViews performs the second half of the flip.
		setOnRightCheckChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked) 
				{
					applyRotation(1, 0, 90);
				}else
				{
					applyRotation(0, 0, 90);
				}
				
			}
		});
		// Kept in a field because initMapView uses it as the pin marker and onTap uses its width
		// to offset the popup, so this must run before initMapView.
		drawable = getResources().getDrawable(R.drawable.pin_red);
	}
	/**
	 * 获取view的实例
	 */
	
	private void findView() 
	{
		searching_bar = (ProgressBar) findViewById(R.id.searching_bar);
		error_show = (TextView) findViewById(R.id.search_text);
		mListView = (ListView) findViewById(R.id.main1_mainView1_list);
		mMapView = (MapView) findViewById(R.id.mapview);
		mContainer = (FrameLayout) findViewById(R.id.mContainer);
		handler.sendEmptyMessage(0);
	}
	/**初始化百度地图*/
	private void initBaiduMap()
	{
		Shanxi_Application app = (Shanxi_Application)this.getApplication();
		// The manager lives on the Application and is created only when absent; onDestroy destroys
		// it and sets it to null so the next screen creates a fresh one.
		if (app.mBMapManager == null) 
		{
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",new Shanxi_Application.MyGeneralListener());
		}
		
		mMKSearch = new MKSearch();
		mMKSearch.init(app.mBMapManager, new MySearchListener());
		// Requests up to 50 POIs per result page for the nearby search.
		MKSearch.setPoiPageCapacity(50);
		
	}
	/**初始化地图控件*/
	private void initMapView()
	{
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(16);
		myLocationOverlay = new MyLocationOverlay(mMapView);
		myLocationOverlay.enableCompass();
		// Built here but not added to the map; message 3 attaches it and loads the pins.
		overlay = new MyOverlay(drawable, mMapView);
	}
	/**
	 * Setup a new 3D rotation on the container view.
	 *
	 * @param position 1 to show the list, 0 to show the map
	 * @param start the start angle at which the rotation must begin
	 * @param end the end angle of the rotation
	 */
	private void applyRotation(int position, float start, float end) 
	{
		 // Find the center of the container
	    final float centerX = mContainer.getWidth() / 2.0f;
	    final float centerY = mContainer.getHeight() / 2.0f;
	    // Create a new 3D rotation with the supplied parameter
	    // The animation listener is used to trigger the next animation
	    final Rotate3dAnimation rotation =new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
	    rotation.setDuration(500);
	    rotation.setFillAfter(true);
	    rotation.setInterpolator(new AccelerateInterpolator());
	    // Carries which side to show into the second half, which starts when this rotation ends.
	    rotation.setAnimationListener(new DisplayNextView(position));

	    mContainer.startAnimation(rotation);
	}
	@Override
	protected void onPause()
	{
		mMapView.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() 
	{
		// The map view is destroyed before the shared manager it was created under.
		mMapView.destroy();
		Shanxi_Application app = (Shanxi_Application)this.getApplication();
		if (app.mBMapManager != null) 
		{
			app.mBMapManager.destroy();
			app.mBMapManager = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	/**
	 * 气泡初始化
	 * */
	private void initBitmap(int i)
	{
		// i indexes list, so it must match the pin order built in onGetPoiResult; the rendered
		// view becomes popBitmap for the popup.
		TextView tv = new TextView(this);
		tv.setBackgroundResource(R.drawable.pop);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);
		tv.setText(list.get(i).name);
		//它是根据给定的视图加载，然后返回可绘制到Canvas的位图。
		popBitmap = Tools.convertByView(tv);
	}
	/**
	 * start Location
	 */
	private void startLocation() 
	{
		// Reset here so the 15000 ms timeout counts from when location starts.
		pretime = System.currentTimeMillis();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开GPS
		option.setCoorType("bd09ll");// 设置返回值的坐标类型。
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Asks for a fix now instead of waiting for the first scan interval.
		mLocClient.requestLocation(); 
	}
	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 0:
				searching_bar.setVisibility(View.VISIBLE);
				error_show.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				break;
			case 1:
				// A new adapter is built for each search result, using the application context
				// rather than the activity.
				mListView.setAdapter(new LBSSearchActivityAdapter(DianyingActivity.this.getApplicationContext(), list));
				break;
			case 2:
				searching_bar.setVisibility(View.GONE);
				error_show.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			// Message 3 is sent each time the map side becomes visible; both overlays are removed
			// and added again and the pins refilled from mGeoList, so each appears once.
			case 3:
				// 初始化地图定位到当前位置
				if (locationData != null) {
					// GeoPoint takes integer millionths of a degree: a latitude of 34.5 becomes
					// 34500000; the cast truncates any remaining fraction.
					mMapController.animateTo(new GeoPoint((int) (locationData.latitude * 1e6), (int) (locationData.longitude* 1e6)));
					myLocationOverlay.setData(locationData);
					mMapView.getOverlays().remove(myLocationOverlay);
					mMapView.getOverlays().add(myLocationOverlay);
					mMapView.refresh();
				}
				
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
	
	
	 /**
	  * Listens for the end of the first half-rotation and starts the second half with the view
	  * swapped.
	  */
	 private final class DisplayNextView implements Animation.AnimationListener
     {
         private final int mPosition;

         private DisplayNextView(int position) {
             mPosition = position;
         }

         public void onAnimationStart(Animation animation) {
         }

         public void onAnimationEnd(Animation animation)
         {
             // Posted to the container so the swap and the next animation run after this callback
             // returns.
             mContainer.post(new SwapViews(mPosition));
         }

         public void onAnimationRepeat(Animation animation) {
         }
     }
	 
	 /**
		 * 定位SDK监听函数
		 */
		public class MyLocationListenner implements BDLocationListener
		{
			@Override
			public void onReceiveLocation(BDLocation location)
			{
				// A null fix is ignored until 15000 ms have passed since pretime; e.g. null fixes
				// at 5 s and 10 s are skipped, one at 15 s shows the toast and stops the client.
				if (location == null) 
				{
					if (System.currentTimeMillis() - pretime >= 15000) 
					{
						Toast.makeText(DianyingActivity.this, "定位失败,请稍后尝试..", Toast.LENGTH_LONG).show();
						mLocClient.stop();
					}
				}else 
				{
					LocationData l  = new LocationData();
					l.latitude = location.getLatitude();
					l.longitude = location.getLongitude();
					// Stored before the search so message 3 can centre the map on it later.
					locationData = l;
					Log.i("hehe", l.latitude+"---"+l.longitude );
					// Stopping after the first good fix means the nearby search is started once
					// per location request.
					mLocClient.stop();
					
					// Without an address string only the network check runs; isDataOk is set only
					// when an address is present, and the search goes ahead either way.
					if (location.getAddrStr() == null) 
					{
						Shanxi_Application.getApplication().checkNetwork();
					} else 
					{
						isDataOk = true;
					}
					// Searches for the keyword's places (cinemas here) within DISTENCE (100000) of the fix.
					mMKSearch.poiSearchNearBy(getKeyWord(), new GeoPoint((int)(locationData.latitude*1e6), (int)(locationData.longitude*1e6)), DISTENCE);
					Log.i("hehe", (int)(locationData.latitude*1e6)+"---"+(int)(locationData.longitude*1e6));
				}
			}
			@Override
			public void onReceivePoi(BDLocation arg0)
			{
			}
		}
		
	  private final class SwapViews implements Runnable
	     {
	         private final int mPosition;

	         public SwapViews(int position) {
	             mPosition = position ;
	         }

	         public void run() {
	             final float centerX = mContainer.getWidth() / 2.0f;
	             final float centerY = mContainer.getHeight() / 2.0f;
	             final Rotate3dAnimation rotation;

	             // Both branches turn the container from -90 back to 0, so the newly visible side
	             // swings into view.
	             if (mPosition > 0)
	             {
	            	mListView.setVisibility(View.VISIBLE);
	            	mMapView.setVisibility(View.GONE);
	            	
	            	 rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
	             } else 
	             {
	            	 mListView.setVisibility(View.GONE);
	            	 mMapView.setVisibility(View.VISIBLE);
	            	 rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
	            	 // Queued after the visibility change so the overlays are refreshed while the
	            	 // map side is showing.
	            	 handler.sendEmptyMessage(3);
	            	 
	             }

	             rotation.setDuration(500);
	             rotation.setFillAfter(true);
	             rotation.setInterpolator(new DecelerateInterpolator());
	             mContainer.startAnimation(rotation);
	         }
	     }
	  
	  public class MySearchListener implements MKSearchListener
		{
			@Override
			public void onGetAddrResult(MKAddrInfo arg0, int arg1)
			{
			}
			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) 
			{
				
			}
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
					int arg1) {
				
			}
			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
				
			}
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error)
			{
				if (res != null && !res.equals("")) {
					try {
						// list is replaced with the latest results, while the pins are appended to
						// mGeoList in the same order.
						list = res.getAllPoi();
						if (list != null && list.size() > 0) {
							for(int i = 0;i<list.size();i++){
									mGeoList.add(new OverlayItem(list.get(i).pt, list.get(i).name,null));
							}
							// Both messages are queued in this order, so the list is made visible
							// and then given its adapter.
							handler.sendEmptyMessage(2);
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(4);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(4);
					}
				} else {
					handler.sendEmptyMessage(4);
				}
			}
			@Override
			public void onGetSuggestionResult(
					MKSuggestionResult arg0, int arg1) {
				
			}
			@Override
			public void onGetTransitRouteResult(
					MKTransitRouteResult arg0, int arg1) {
				
			}
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {
				
			}
			
		}
		class MyOverlay extends ItemizedOverlay<OverlayItem>
		{
			PopupOverlay pop = null;
			/**
			 * The popup is created once per overlay and reused for every tapped pin.
			 */
			public MyOverlay(Drawable marker, MapView mapView)
			{
				super(marker, mapView);
				// 回调函数 
				pop = new PopupOverlay(mMapView, new PopupClickListener(){
					@Override
					public void onClickedPopup(int index) 
					{
						Toast.makeText(DianyingActivity.this, "点了我一下", Toast.LENGTH_SHORT).show();
					}
				});
			}
			@Override
			public boolean onTap(GeoPoint pt, MapView mapView)
			{
				// Tapping the map hides any open popup before the default tap handling runs.
				if (pop != null)
					pop.hidePop();
				super.onTap(pt, mapView);
				return false;
			}
			@Override
			protected boolean onTap(int i) 
			{
				// Renders the name of result i into popBitmap, then shows it at that pin's point,
				// offset by half the marker width minus 5.
				initBitmap(i);
				// 点击覆盖物中Itemized项，响应事件 
				pop.showPopup(popBitmap, getItem(i).getPoint(),
						 drawable.getMinimumWidth()/2 - 5);
				return true;
			}
		}

	/** 周边搜索的关键字；加油、医疗卫生两个入口换成自己的 */
	protected String getKeyWord() {
		// The keyword passed to poiSearchNearBy and shown as the screen title.
		return "电影院";
	}
}
