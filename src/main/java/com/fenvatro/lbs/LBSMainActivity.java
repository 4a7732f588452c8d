/*
 * Shows the user's current address above a list of nearby-info categories, and opens a search
 * screen for a tapped category once an address is known. onCreate makes sure the application holds
 * a map manager, builds the title bar and list, then starts the location client. The listener
 * stores the first fix in the application, stops the client and shows the address. isDataOk gates
 * the two steps: it turns true only when a fix carries an address, and taps before that only show
 * a waiting message.
 */
package com.fenvatro.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.baidu.mapapi.search.MKSearch;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.shanxi.right.activity.adapter.TextAdapter;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 周边信息
 */
public class LBSMainActivity extends WithTopActivitys implements AdapterView.OnItemClickListener {
	private ListView listview;
	MKSearch mMKSearch=null;
	LocationClient mLocClient;
	MyPoint myPoint;
	private ProgressBar state_bar;
	private TextView state_Text;
	private long pretime;
	/**
	 * Set only in onReceiveLocation when the address string is non-null, and never reset.
	 */
	private boolean isDataOk=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set, so the shared manager exists before any map work; a
		// manager already held by the application is reused.
		initBaiduMap();
		setBaseContent(R.layout.lbs_main);
		initTopView();
		initView();
		startLocation();
	}
	private void initView(){
		state_Text=(TextView)findViewById(R.id.mylocation_text);
		state_bar=(ProgressBar)findViewById(R.id.location_progressbar);
		listview=(ListView)findViewById(R.id.list2);
		listview.setAdapter(new TextAdapter(getApplicationContext()));
		listview.setOnItemClickListener(this);

	}
	private void initTopView(){
		setTopTitle("周边信息");
		
		initLeftButton(1);
		setOnLeftButtonClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		
	}
	
	private void initBaiduMap(){
		Shanxi_Application app=(Shanxi_Application)getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new Shanxi_Application.MyGeneralListener());
        }
		
	}
 	//启动定位
 		private void startLocation(){
 			// Start time for the 15-second timeout that is checked against null fixes.
 			pretime=System.currentTimeMillis();
 			
 			mLocClient=new LocationClient(this);
 			mLocClient.registerLocationListener(new MyLocationListenner());
 			LocationClientOption option=new LocationClientOption();
 			option.setOpenGps(true);
 			option.setCoorType("bd09ll"); 
 			// A fix is requested every 5000 ms until the client is stopped, so null results repeat
 			// until one passes the timeout or a real fix arrives.
 			option.setScanSpan(5000);
 			option.setAddrType("all");
 			mLocClient.setLocOption(option);
 			mLocClient.start();
 		}
	//使用定位回掉函数实现定位效果
	public class MyLocationListenner implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location==null){
				// Null fixes are ignored until 15000 ms after startLocation: a null at 10000 ms
				// returns silently, while one at 16000 ms reports failure and stops the client.
				// The progress bar stays visible on this path.
				if((System.currentTimeMillis()-pretime)>=15000){
					Toast.makeText(getApplicationContext(), "定位失败,请稍后尝试..", 1).show();
					state_Text.setText("定位失败");
					mLocClient.stop();
				}
				return;
			}
			LocationData l=new LocationData();
			l.latitude=location.getLatitude();
			l.longitude=location.getLongitude();
			Shanxi_Application ap=(Shanxi_Application)getApplication();
			// LBSSearchActivity reads its search centre from this application field, not from the
			// intent.
			ap.setmLocationData(l);
			// Stopped on the first non-null fix even when it has no address, so such a fix leaves
			// isDataOk false with no further attempt.
			mLocClient.stop();
			if(location.getAddrStr()==null){
				if(Shanxi_Application.getApplication().checkNetwork()){
					state_Text.setText("定位失败");
				}else{
					state_Text.setText("请检查网络链接");
				}
			}else{
				state_Text.setText(location.getAddrStr());
				isDataOk=true;
			}
			state_bar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
			
		}
	}
	//启动搜索
  	public void senddata(int position) {
  		Intent intent=new Intent(this, LBSSearchActivity.class);
  		Bundle bundle=new Bundle();
  		bundle.putParcelable("point", myPoint);
  		bundle.putInt("position", position);
  		intent.putExtras(bundle);
  		startActivity(intent);
		
	}	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is forwarded as the category index that LBSSearchActivity uses for its
		// title and keyword arrays.
		if(isDataOk){
			senddata(position);
		}else{
			Toast.makeText(getApplicationContext(), "当前正在定位中,请等待定位完成..", 1).show();
	 }	
	}


	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
