/*
 * Drives the app's right-hand panel: a login header (avatar and name), a weather label for the
 * current city, a horizontal strip of feature entries, a keyword search box, and one
 * pull-to-refresh list that a radio group switches between push messages, favourites and
 * subscriptions. Network and database work runs in worker threads and AsyncTasks that call
 * HttpTookit and Parse. Results reach the views either in onPostExecute or as messages to the
 * main-thread UIhandler (2 and 4 redraw the header, 6 registers the device for push) and to
 * handler1 (site list). The three list loaders share mPageIndex, listView and
 * mPullRefreshListView, so the checked tab decides which loader a pull gesture starts. onCreate
 * starts a Baidu LocationClient whose listener stores the located city and the device coordinates,
 * then posts message 6; onDestroy stops that client.
 */
package com.fenvatro.shanxi.right.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.fenvatro.bean.AppDeviceInfo;
import com.fenvatro.bean.CityBean;
import com.fenvatro.bean.CollectBean;
import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.bean.RightPicture;
import com.fenvatro.bean.RightString;
import com.fenvatro.bean.SiteInfo;
import com.fenvatro.bean.SiteInfoOut;
import com.fenvatro.bean.SubscriptionInfo;
import com.fenvatro.bean.UserBean;
import com.fenvatro.bean.WeatherBean;
import com.fenvatro.bean.WeatherInfo;
import com.fenvatro.bean.Weatherbeanitem;
import com.fenvatro.bean.Weatherbeanitem.BeanItem;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.db.DBManager;
import com.fenvatro.fragment.CaptureActivity;
import com.fenvatro.fragment.adapter.RightHorizontallListViewAdapter;
import com.fenvatro.lbs.LBSMainActivity;
import com.fenvatro.push.PushBean;
import com.fenvatro.push.paras;
import com.fenvatro.shanxi.basefragment.HorizontalListView;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.liveservice.Activity_Rss_Choose;
import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.shanxi.member.activity.UserCentreActivity;
import com.fenvatro.shanxi.news.activity.BaoLiaoActivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.open.activity.OpensFragmentActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.shanxi.right.activity.adapter.CollectionAdapter;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.AsyncImageView;
import com.seltavio.android.views.CollectDeteleDialog;
import com.seltavio.android.views.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.MySharedPreference;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.CollectInterface;
import fenvatro.seltavio.tools.ColletDeleteAsyTask;
import fenvatro.seltavio.tools.MyDialogInterface;
import fenvatro.seltavio.tools.Tools;
import fenvatro.seltavio.tools.WeatherHelper;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RightActivity extends Activity {

	/**
	 * Receives the SiteInfo entries that RefreshThread walks over, filled on that worker thread;
	 * within a group, sites after the one matching the current site id are not added because the
	 * inner loop breaks there.
	 */
	List<SiteInfo> listhaha;
	
	private List<Weatherbeanitem> lists;
	/**
	 * Created along with the Activity on the main thread, so its messages are handled there;
	 * worker threads post login results (2), header resets (4) and push registration (6) through
	 * it.
	 */
	private UIhandler handler = new UIhandler();
	/** 右侧功能条信息  */
	private ArrayList<RightString> right_string;
	private RightHorizontallListViewAdapter rightlist_adapter;
	private HorizontalListView horizontallListView;
	private ArrayList<RightPicture> mingzi;
	/**
	 * Set by the location listener: the located city with 市 removed, then replaced by the district
	 * or county part of the address when one follows the 市, or a fixed fallback name when no city
	 * is known.
	 */
	private String city;
	private AppDeviceInfo appDeviceInfo;
	private MySharedPreference sp;
	/** 用户登录相关 */
	private AsyncImageView user_image;
	private TextView user_name,weathers;
	private TextView tv;
	/**
	 * Set by onNewIntent for a "refresh" intent; getUserThread reads it to choose between posting
	 * the login result (2 or 4) and posting message 7, then clears it.
	 */
	boolean refresh = false;
	private DisplayImageOptions options;
	private WeatherBean wb;
	/**
	 * The same list object is handed to every PushAdapter, so MyAsyTask only has to change it and
	 * call notifyDataSetChanged.
	 */
	ArrayList<PushBean> pushList = new ArrayList<PushBean>();
	private EditText et;
	private TextView search_news,search_web;
	private PullToRefreshListView mPullRefreshListView;
	private CollectionAdapter mAdaptershoucang;
	private PushAdapter mAdaptertuisong;
	/**
	 * Backs CollectionAdapter; GetCollectionAsyTask and the delete callback change it on the main
	 * thread, and the long-press handler indexes into it.
	 */
	private ArrayList<CollectBean> mListDatashoucang = new ArrayList<CollectBean>();
	private ListView listView;
	private LoadingDialog loadingdialog = null;
	/**
	 * Time at which location started, compared in the listener to apply the fallback city after 15
	 * seconds of null fixes.
	 */
	private long pretime;
	LocationClient mLocClient;
	/**
	 * Backing list of RssAdapters, cleared before each subscription reload so that page one
	 * replaces rather than appends.
	 */
	ArrayList<SubscriptionInfo> listss= new ArrayList<SubscriptionInfo>();
	/**
	 * Built by the SAX handler during a weather load and read by dataTask.onPostExecute; reset to
	 * null at the start of each load.
	 */
	private Weatherbeanitem weather;
	RssAdapters mAdapter;
	/**
	 * Set in MyAsyTaskss.doInBackground when the local subscription table had no rows and the list
	 * came from the server, telling onPostExecute to store the result.
	 */
	private boolean  isneedAdd = false;
	/**
	 * All subscription rows held in the local database, read by MyAsyTaskss on each run to decide
	 * between the database and the server.
	 */
	private ArrayList<SubscriptionInfo> list2;
	/**
	 * One page counter shared by the push, favourites and subscription loaders; pull-down resets
	 * it to 1, pull-up adds 1, and a load that brings nothing back steps it back.
	 */
	private int mPageIndex = 1;// 当前页码
	/**
	 * Index of the favourite whose delete was confirmed, read by collectlistener to remove that
	 * row once the server answers.
	 */
	private int mPressItem = 0;
	private RadioGroup right_radioGroup;
	private TextView listview_null;
	private int sourcetype = 1;
	private CollectDeteleDialog dialog;
	/**
	 * Cleared when a city comes back through onActivityResult and set when a weather request
	 * throws.
	 */
	boolean noData = true;
	/**
	 * Site groups parsed by RefreshThread; handler1 reads the group at GroupPositions from it.
	 */
	private List<SiteInfoOut> list;
	/**
	 * Static, so each new RightActivity replaces it in onCreate; handler1 fills it with the
	 * matched site group.
	 */
	private static CityActivityAdapter adapter;
	/**
	 * These three positions locate the site whose id matches the current site: RefreshThread
	 * writes them and handler1 reads them after message 1.
	 */
	private static int leftPosition;//分组位置
	private static int GroupPositions;//分组
	private static int ChildPositions;//子选项位置
	/**
	 * Page size sent with each push list request.
	 */
	private int mPageSize = 10;
	/**
	 * city1 and city2 receive the county or district name without its last character; str holds
	 * the full address string from the latest fix.
	 */
	String city1 ="";
	String city2 ="";
	String str="";
	/**
	 * Compared with city in the location listener when the stored preference flag is set.
	 */
	String subStr= "三原";
	/**
	 * Order matters here. startLocation and the login work begin before the views are found, but
	 * their UI updates arrive as main-thread messages, which run only after onCreate returns, so
	 * user_image, user_name and options are set by then. The static adapter is created before
	 * RefreshThread starts because handler1 writes into it. A third-party login (IsOther) takes
	 * priority over a login with the saved username and password.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.right_layout);
		appDeviceInfo = new AppDeviceInfo();
		listhaha = new ArrayList<SiteInfo>();
		this.sp = new MySharedPreference(getApplicationContext());
		startLocation();
		adapter = new CityActivityAdapter(this);
		SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
		if (sp.IsOther()) {
			new LoginAsyTask().execute(sp.getOther());
		} else if (sp.NeedLogin()) {
			new LoginThread().start();
		}
		new RefreshThread().start();
		initRightView();


		
		// Round-cornered avatar options used by UIhandler message 2; the stub, empty-URI and
		// failure images are all the default avatar.
		options=new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.login_photo)			//设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.login_photo)	//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.login_photo)		//设置图片加载或解码过程中发生错误显示的图片	
		.cacheInMemory()								//设置下载的图片是否缓存在内存中
		.cacheOnDisc()									//设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(100))		//设置成圆角图片
		.cacheOnDisc()
		.build();	
		// Initial subscription adapter, so a MyAsyTaskss started from onResume has an adapter to
		// notify before the subscription tab has been opened.
		mAdapter = new RssAdapters();

	}

	/**
	 * Any result that carries data is read as a city pick: its "city" parcelable sets both the
	 * weather request and the stored city info, and the fixed default city is used when the name
	 * is empty. Nothing is fetched when the network check fails.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			CityBean city = (CityBean) data.getExtras().getParcelable("city");
			noData = false;
			if (Shanxi_Application.getApplication().checkNetwork()) {
				handler.sendEmptyMessage(0);
				if (city.getCityName().equals("") && city.getCityName() == "") {
				
					new dataTask(this).execute(WeatherHelper.getCityAPI(this,"西安"));
					Shanxi_Application.getApplication().setCityInfo("西安");
				} else {
					
					new dataTask(this).execute(WeatherHelper.getCityAPI(this, city.getCityName()));
					Shanxi_Application.getApplication().setCityInfo(city.getCityName());
				}

				
			}else {
				Shanxi_Application.getApplication().ShowToast("当前为无网络状态");
			}
		
		}
		
	}
	/**
	 * 右侧的条目LISTVIEW初始化
	 */
	public void initlist(){
		// Must run after right_string has been fetched, which is why RightAsyTask calls it from
		// onPostExecute rather than initRightView calling it directly.
		rightlist_adapter = new RightHorizontallListViewAdapter(this, right_string);
		horizontallListView.setAdapter(rightlist_adapter);
		horizontallListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items are routed by their server oid: 453 opens location editing, 455 the LBS
				// screen, 456 the code scanner, and 457 the report screen with baoliao=2; 454 and
				// any other oid do nothing.
				if (right_string.get(position).getOid().equals("453")) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), LocationActivityModify.class);
					startActivity(intent);
				}else if (right_string.get(position).getOid().equals("454")) {
				}else if (right_string.get(position).getOid().equals("455")) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), LBSMainActivity.class);
					startActivity(intent);
				}else if (right_string.get(position).getOid().equals("456")) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), CaptureActivity.class);
					startActivity(intent);
				}else if (right_string.get(position).getOid().equals("457")) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), BaoLiaoActivity.class);
					intent.putExtra("baoliao", 2);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 右侧初始化
	 */
	private void initRightView() {
		// The feature strip is fetched asynchronously; initlist binds it once RightAsyTask
		// completes.
		horizontallListView = (HorizontalListView) findViewById(R.id.horizontalListView);
		new RightAsyTask().execute();
		user_image = (AsyncImageView) findViewById(R.id.right_top_member_image);
		user_image.setOnClickListener(new LoginBtnClickListener());
		findViewById(R.id.right_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.right_setting).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),SettingActivity.class);
						startActivity(intent);
					}
				});
		
		weathers = (TextView) findViewById(R.id.right_weather);
		weathers.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(); 
				intent.setClass(getApplicationContext(), WeatherInfomationActivity.class);
				Bundle b = new Bundle(); 
				// When wb is null the weather screen still opens, with a null "weather"
				// parcelable.
				WeatherInfo wi = null;
				if(wb != null)
					wi = wb.getWeatherinfo();
				b.putParcelable("weather", wi); 
				intent.putExtras(b); 
				startActivity(intent);
			}
		});
		user_image.setImageResource(R.drawable.login_photo);
		user_name = (TextView) findViewById(R.id.right_top_member_text);
		
		// Needs weathers to have been found above, since dataTask.onPostExecute writes into it.
		initWeather();
		
		et = (EditText) findViewById(R.id.search_et);
		search_news = (TextView) findViewById(R.id.search_news);
		search_news.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty box only shows a toast; otherwise the keyword is saved through
				// DBManager.addKey before the result screen opens.
				String et_str = et.getText().toString();
				if (et_str.equals("")) {
					Shanxi_Application.getApplication().ShowToast("请输入你要搜索的内容");
				}else {
					DBManager.addKey(et_str);
					Intent intent = new Intent();
					intent.setClass(RightActivity.this, SearchDetailListActivity.class);
					intent.putExtra("searchKey", et_str);
					startActivity(intent);
				}
				
			}
		});
		
		search_web = (TextView) findViewById(R.id.search_web);
		search_web.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String et_str = et.getText().toString();
				if (et_str.equals("")) {
					Shanxi_Application.getApplication().ShowToast("请输入你要搜索的内容");
				}else {
					DBManager.addKey(et_str);
					// Unlike the news search, the web search clears the box after saving the
					// keyword.
					et.setText("");
					Intent intent = new Intent();
					intent.setClass(RightActivity.this, WebActivity.class);
					// The keyword is appended as typed to the end of a fixed search URL; biaoji=1
					// is passed along to WebActivity.
					intent.putExtra("url", "http://m.baidu.com/ssid=0/from=0/bd_page_type=1/uid=0/baiduid=2FF060FFF817DC4C1E7471C18A8F44C5/pu=sz%40224_220%2Cta%40middle___3_537/baiduid=2FF060FFF817DC4C1E7471C18A8F44C5/s?ref=www_colorful&sa=tb&prest=111041&rn=10&st=111041&tn=middle&uc_param_str=upssntdnvelami&word="+et_str);
					intent.putExtra("searchKey", et_str);
					intent.putExtra("biaoji", 1);
					startActivity(intent);
				}
				
			}
		});
		listview_null = (TextView) findViewById(R.id.listview_null);
			
		// This first binding shows the push tab, matching the default state before the radio group
		// is touched.
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new OnBothfreshListenr());
		listView = mPullRefreshListView.getRefreshableView();
		listView.setSelector(R.drawable.choiceness_list_item_bg);
		mAdaptertuisong = new PushAdapter(pushList);
		listView.setAdapter(mAdaptertuisong);
		// Hidden until MyAsyTask.onPostExecute makes it visible, so an empty list is not shown
		// while the first page loads.
		listView.setVisibility(View.GONE);
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition accounts for the pull-to-refresh header rows, so the PushBean
				// it returns matches the tapped row.
				PushBean bean =(PushBean) parent.getItemAtPosition(position);
				handleMessage(bean.getContent(), RightActivity.this);
			}
		});
		new MyAsyTask().execute();
		// 右侧收藏
		right_radioGroup = (RadioGroup) findViewById(R.id.right_radioGroup1);
		right_radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					// tvs and ll keep the subscription footer built in the subscription branch so
					// that the push and favourites branches can hide it; both stay null until that
					// tab is first chosen.
					private TextView tvs = null;
					private LinearLayout ll = null;
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.right_radio0:// 推送

							if(tvs!=null&&ll!=null){
								tvs.setVisibility(View.GONE);
								ll.setVisibility(View.GONE);
							}
							listview_null.setVisibility(View.GONE);
							mPullRefreshListView.setVisibility(View.VISIBLE);
							// Re-binding reuses the same list view but installs a fresh
							// PushAdapter over the shared pushList, then reloads the page at the
							// current mPageIndex, which the other tabs may have moved.
							mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
							mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							mPullRefreshListView.setOnRefreshListener(new OnBothfreshListenr());
							listView = mPullRefreshListView.getRefreshableView();
							listView.setSelector(R.drawable.choiceness_list_item_bg);
							mAdaptertuisong = new PushAdapter(pushList);
							listView.setAdapter(mAdaptertuisong);
							listView.setVisibility(View.GONE);
							
							listView.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									PushBean bean =(PushBean) parent.getItemAtPosition(position);
									handleMessage(bean.getContent(), RightActivity.this);
								}
							});
							new MyAsyTask().execute();
						
							
							break;

						case R.id.right_radio1:// 收藏

							if(tvs!=null&&ll!=null){
								tvs.setVisibility(View.GONE);
								ll.setVisibility(View.GONE);
							}
							
							mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
							mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							mPullRefreshListView.setOnRefreshListener(new OnBothfreshListenr());
							listView = mPullRefreshListView.getRefreshableView();
							mAdaptershoucang = new CollectionAdapter(RightActivity.this,
									mListDatashoucang);
							listView.setAdapter(mAdaptershoucang);
							// The activity's own OnItemClickListener class opens a favourite
							// according to its connect type.
							listView.setOnItemClickListener(new OnItemClickListener());
							listView.setOnItemLongClickListener(new OnItemLongClickListener() {

								@Override
								public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
									
									// position - 1 turns the list position into an index in
									// mListDatashoucang, which assumes one header row ahead of the
									// data; the dialog hands that index back to listener.
									dialog = new CollectDeteleDialog(RightActivity.this, listener, position - 1);
									dialog.show();
									return true;
								}
							});
							
							// Created here because collectlistener shows and dismisses it, and
							// deletes can only start from this tab's long-press handler.
							loadingdialog = new LoadingDialog(RightActivity.this, R.style.moreDialogNoAnimationDim);
							// The size checks below read the list before the task has run.
							new GetCollectionAsyTask().execute("");
							
							// Without a login the list is hidden and the placeholder asks the user
							// to log in; GetCollectionAsyTask returns null in that case too.
							if (Shanxi_Application.getApplication().getmLoginBean() == null) {
								mPullRefreshListView.setVisibility(View.GONE);
								listview_null.setVisibility(View.VISIBLE);
								listview_null.setText("请登录");
							} else if (mListDatashoucang != null && mListDatashoucang.size() == 0) {
								mPullRefreshListView.setVisibility(View.GONE);
								listview_null.setVisibility(View.VISIBLE);
								new GetCollectionAsyTask().execute("");
								if (mListDatashoucang != null && mListDatashoucang.size() == 0) {
									mPullRefreshListView.setVisibility(View.VISIBLE);
									listview_null.setVisibility(View.GONE);
									listview_null.setText("请下拉刷新");
								}
							} else {
								mPullRefreshListView.setVisibility(View.VISIBLE);
								listview_null.setVisibility(View.GONE);
							}
							break;

						case R.id.right_radio2:// 订阅

							// Cleared first so the subscription load fills an empty list; pulling
							// is disabled on this tab, so pull gestures start no loader here.
							listss.clear();
							listview_null.setVisibility(View.GONE);
							mPullRefreshListView.setVisibility(View.VISIBLE);
							mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
							listView = mPullRefreshListView.getRefreshableView();
							mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
							// The footer row opens the subscription chooser with request code 16;
							// its result comes back through onActivityResult.
							tvs = new TextView(RightActivity.this);
							tvs.setText("订阅更多精彩内容");
							tvs.setTextColor(Color.parseColor("#666666"));
							tvs.setPadding(35, 15, 0, 15);
							tvs.setGravity(Gravity.CENTER);
							tvs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.subnav_plus_icon ,0, 0, 0); //设置左图标
							tvs.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent=new Intent(RightActivity.this,Activity_Rss_Choose.class);
									startActivityForResult(intent, 16);
								}
							});
							
							ImageView iv = new ImageView(RightActivity.this);
							iv.setBackgroundResource(R.drawable.list_line);
							ll = new LinearLayout(RightActivity.this);
							ll.setOrientation(LinearLayout.VERTICAL);
							ll.addView(iv, new LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							ll.addView(tvs, new LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));

							mAdapter = new RssAdapters();
							listView.setFooterDividersEnabled(true);
							// Added as a non-selectable footer before setAdapter, the order older
							// Android ListView versions require for footers.
							listView.addFooterView(ll, null, false);
							listView.setAdapter(mAdapter);

							listView.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// Subscription rows open their link in WebActivity; the footer
									// is not a selectable item, so it reaches only its own click
									// listener.
									SubscriptionInfo info = (SubscriptionInfo) parent.getItemAtPosition(position);
									Intent intent = new Intent(RightActivity.this, WebActivity.class);
									intent.putExtra("url", info.link);
									startActivity(intent);
								}
							});
							ShanxiFragmentActivity.setisInGallery(false);
							new MyAsyTaskss().execute();
							break;
						default:
							break;
						}
					}
				});

	}
	/**
	 * Push content is pipe-separated as id|type|title, with an optional fourth field that, unless
	 * it is "000", is a URL opened in WebActivity. Otherwise the integer type picks the screen: 11
	 * and 12 open the morning/night list (11 also marks it as a notice), 5 the live screen, 10
	 * pictures, and any other type an article. For example "88|5|Live" opens the live screen with
	 * liveid 88, and "88|5|Live|000" does the same. Content with fewer than three fields does
	 * nothing, and a non-numeric type makes parseInt throw.
	 */
	private   void handleMessage(String msgstr,Context context){
		if(msgstr!=null){
			String[] str = msgstr.split("\\|");
			if(str!=null&&str.length>=3){
					Intent intent = new Intent();
				if(str.length>3&&str[3]!=null&&!str[3].equals("000")){
					intent.setClass(this, WebActivity.class);
					intent.putExtra("url", str[3]);
					startActivity(intent);
				}else{
					if (Integer.parseInt(str[1]) == 11) {
						intent.setClass(context, MorningNightListActivity.class);
						intent.putExtra("title", str[2]);
						intent.putExtra("timenewsid", str[0]);
						intent.putExtra("isNotice", true);
					} else if (Integer.parseInt(str[1]) == 5) {// 直播
						intent.setClass(context, LiveFragmentAcitivity.class);
						intent.putExtra("title", str[2]);
						intent.putExtra("liveid", str[0]);
					}  
					else if (Integer.parseInt(str[1]) == 10) {
						intent.setClass(context, PicturesContentActivity.class);
						intent.putExtra("id", str[0]);
					} else if (Integer.parseInt(str[1]) == 12) {
						intent.setClass(context, MorningNightListActivity.class);
						intent.putExtra("timenewsid", str[0]);
						intent.putExtra("title", str[2]);
					} else {
						intent.setClass(context,
								ContentsFragmentActivity.class);
						intent.putExtra("NewsId", str[0]);
						intent.putExtra("Title", str[2]);
						intent.putExtra("pic", "");
						intent.putExtra("connectid", "0");
						intent.putExtra("articletype", "0");
					}
					context.startActivity(intent);
				}
			}
		}
	};
	/**
	 * Looks up the weather for the city stored in the application, or for the fixed default city
	 * when none is stored; when offline it only shows a toast.
	 */
	private void initWeather() {
		if (Shanxi_Application.getApplication().checkNetwork()) {
			if (Shanxi_Application.getApplication().getCityInfo() != "" && !Shanxi_Application.getApplication().getCityInfo().equals("")) {
				new dataTask(this).execute(WeatherHelper.getCityAPI(this, Shanxi_Application.getApplication().getCityInfo()));
			}else {
				new dataTask(this).execute(WeatherHelper.getCityAPI(this, "西安"));
			}

		} else {
			Shanxi_Application.getApplication().ShowToast("当前为无网络状态");
		}

	}

	/**
	 * Runs off the main thread: fetches and parses the site groups, records where the current site
	 * sits, and posts 1 to handler1, or -1 when nothing was parsed.
	 */
	class RefreshThread extends Thread {
		@Override
		public void run() {
	
			list = Parse.ParseSiteInfos(HttpTookit.doGet(UrlAddr.get_site_list(),true));
			if (list != null && list.size() > 0) {
				for (int i = 0; i <list.size(); i++) {
					for(int j = 0 ;j<list.get(i).siteInfos.size();j++){
						SiteInfo info = list.get(i).siteInfos.get(j);
						listhaha.add(list.get(i).siteInfos.get(j)); 
						// The site to find defaults to the city_id string resource parsed as an
						// int, and is overridden by the site the application currently holds.
						int siteid = Integer.parseInt(getString(R.string.city_id));
						if (Shanxi_Application.getApplication().getSiteInfo()!=null) {
							siteid = Shanxi_Application.getApplication().getSiteInfo().siteid;
						}
						if (info.siteid == siteid) {
							GroupPositions = i;
							leftPosition = i;
							ChildPositions = j;
							// break leaves only the inner loop, so later groups are still scanned
							// and a later match would overwrite the three positions.
							break;
						}
					}
				}
				
				handler1.sendEmptyMessage(1);
			}else{
				handler1.sendEmptyMessage(-1);
			}
		}
	}
	
	/**
	 * Handles only message 1: it marks ChildPositions as the selected row and fills the city
	 * adapter with the matched group; message -1 has no case.
	 */
	private Handler handler1 = new Handler(){

		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				adapter.sections = ChildPositions;
				adapter.notifyDataSetChanged(list.get(GroupPositions).siteInfos);
				break;

			}
		};
		
	};
	/**
	 * Lists the sites of one group from its own copy of the list; the row whose position equals
	 * sections shows the selection dot.
	 */
	public class CityActivityAdapter extends BaseAdapter {
		private List<SiteInfo> list = null;
		private int sections = -1;
		private LayoutInflater inflater;

		public CityActivityAdapter(Context context) {
			inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}
		/**
		 * Copies the given sites into the adapter's own list, so later changes to the caller's
		 * list don't show until this is called again.
		 */
		public void notifyDataSetChanged(List<SiteInfo> list) {
			if (this.list == null) {
				this.list = new ArrayList<SiteInfo>();
			}
			this.list.clear();
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns 0 until the first notifyDataSetChanged(List) has created the list.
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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.wethercity_list_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.city_name);
				holder.choose1 = (ImageView) convertView.findViewById(R.id.dian);
				holder.erweima = (ImageView) convertView.findViewById(R.id.erweima);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(list.get(position).name);

			// ispublish 1 adds the right-hand icon and shows the erweima image.
			if (list.get(position).ispublish==1) {
				holder.tv.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.yikaitong_icon,0); //设置右图标
				holder.erweima.setVisibility(View.VISIBLE);
			}else {
				holder.tv.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
			}
			// sections is -1 until handler1 sets it, so no row is marked before then.
			if(position == sections)
				holder.choose1.setVisibility(View.VISIBLE);
			else
				holder.choose1.setVisibility(View.GONE);
			return convertView;
		}
		 class ViewHolder {
			ImageView choose1;
			TextView tv;
			ImageView erweima;
		}

	}

	/**
	 * Parses the weather feed with defaultHandler, which fills the weather field; a parse error is
	 * only printed, and weather keeps whatever was built up to that point.
	 */
	private void parseXML( InputStream xml ) {
		try { 
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			saxParserFactory.setNamespaceAware(true);// yweather:location 等元素按 localName 匹配
			SAXParser saxParser = saxParserFactory.newSAXParser();
			saxParser.parse( xml, defaultHandler );
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Keeps no state except the weather field it writes; it expects a location element before any
	 * condition or forecast, since those write into the object that location creates.
	 */
	DefaultHandler defaultHandler = new DefaultHandler() {
		@Override 
		public void startDocument() throws SAXException {
			super.startDocument(); 
		}
		@Override 
		public void endDocument() throws SAXException {
			super.endDocument();
		}
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// 不加载外部实体
			return new InputSource(new StringReader(""));
		}
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (localName.equals("location")) {
				weather = new Weatherbeanitem();
				weather.city = attributes.getValue("city");
				weather.items = new ArrayList<BeanItem>();
			}

			if (localName.equals("condition")) {
				weather.text = attributes.getValue("text");
				// parseInt throws on a missing or non-numeric code, which ends the parse in
				// parseXML's catch block.
				weather.code = Integer.parseInt(attributes.getValue("code"));
				weather.temp = attributes.getValue("temp");
				weather.date = attributes.getValue("date");
			}
			// Each forecast element appends one item in document order, so items.get(0) is the
			// first forecast listed.
			if (localName.equals("forecast")) {
				BeanItem item = new BeanItem();
				item.day = attributes.getValue("day");
				item.date = attributes.getValue("date");
				item.low = attributes.getValue("low");
				item.high = attributes.getValue("high");
				item.text = attributes.getValue("text");
				item.code = Integer.parseInt(attributes.getValue("code"));
				weather.items.add(item);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
		}
	};
	/**
	 * The avatar opens the login screen when no login bean is stored, and the user centre
	 * otherwise.
	 */
	class LoginBtnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			
			if (Shanxi_Application.getApplication().getmLoginBean() == null) {
				Intent intent = new Intent(RightActivity.this,
						MemberLoginActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(RightActivity.this,
						UserCentreActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Loads one weather URL on a worker thread and parses it into the weather field; onPostExecute
	 * reads that field rather than its list parameter.
	 */
	private class dataTask extends AsyncTask<String, Integer, List<Weatherbeanitem>>{

		public dataTask(Context context) { 
		} 

		@Override
		protected List<Weatherbeanitem> doInBackground(String... params) {
			// Cleared before every load, so a load that fails shows no earlier city's data.
			weather = null;
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(params[0]);
			InputStream is;
			try {
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				 is = entity.getContent();

				if (is != null) {
					parseXML( is );
				}
			} catch (Exception e) {
				// A network or response failure leaves weather null and sets noData.
				noData = true;
			}

			return lists;
		}
		@Override
		protected void onPostExecute(List<Weatherbeanitem> list) {
			// Only a parsed feed with at least one forecast changes the label; for example high 30
			// and low 18 show as "30/18°C".
			if(weather!=null && !weather.items.isEmpty()){
				// Shows the first forecast item as high/low.
				weathers.setText(weather.items.get(0).high+"/"+weather.items.get(0).low+"°"+"C");
			}
		}
	}

	/**
	 * Three kinds of intent are handled. A "cityName" extra shows that city in a toast and reloads
	 * the user, or posts 7 when there is no login. A true "refresh" extra makes getUserThread post
	 * 2 or 4 afterwards. A true "clearUser" extra resets the header. The checks run in that order
	 * and only the first match acts.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent!=null&&intent.getStringExtra("cityName")!=null){
			showToast("城市\n"+intent.getStringExtra("cityName"));
			if (Shanxi_Application.getApplication().getmLoginBean() != null) {
				new getUserThread(Shanxi_Application.getApplication().getmLoginBean().getUserid()).start();
			} else {
				handler.sendEmptyMessage(7);
			}
		}else if (intent != null && intent.getBooleanExtra("refresh", false)) {
			refresh = true;
			if (Shanxi_Application.getApplication().getmLoginBean() != null)
				new getUserThread(Shanxi_Application.getApplication().getmLoginBean().getUserid()).start();
		} else if (intent != null && intent.getBooleanExtra("clearUser", false)) {
			handler.sendEmptyMessage(4);
		}
	}
	
	/**
	 * Shows a long toast with the custom toast layout, centred vertically.
	 */
	private void showToast(String result) {
		View toastview = getLayoutInflater().inflate(R.layout.toast_layout, null);
		 TextView tv = (TextView) toastview.findViewById(R.id.toast_text);
		 tv.setText(result);
		 Toast toast = new Toast(getApplicationContext());
		 toast.setView(toastview);
		 toast.setDuration(Toast.LENGTH_LONG);
		 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		 toast.show();
	}

	/**
	 * Re-reads the logged-in user from the server off the main thread, stores the result in the
	 * application, then tells UIhandler what to draw.
	 */
	private class getUserThread extends Thread {
		String userid;

		public getUserThread(String userid) {
			this.userid = userid;
		}

		@Override
		public void run() {
			// A Looper is prepared so that code needing one can run on this thread. Looper.loop()
			// at the end returns because the looper is quit just before it, so the thread ends.
			Looper.prepare();
			String result = HttpTookit.doGet(UrlAddr.getUserInfo(userid), true);
			if (result != null) {
				LoginBean lb = Parse.ParseFriendDetail(result);
				if (lb != null) {
					// A user whose islocatlogin is 0 and who is marked government is logged out
					// here, the same rule UIhandler applies to message 2; a failed request or
					// parse also clears the login.
					if (lb.getIslocatlogin() == 0 && lb.Isgovernment()) {
						Shanxi_Application.getApplication().setmLoginBean(null);
					} else {
						Shanxi_Application.getApplication().setmLoginBean(lb);
					}
				} else {
					Shanxi_Application.getApplication().setmLoginBean(null);
				}
			} else {
				Shanxi_Application.getApplication().setmLoginBean(null);
			}
			// Without the refresh flag only message 7 is sent, which UIhandler has no case for;
			// with the flag the header is redrawn from the new login and the flag is cleared.
			if (!refresh) {
				handler.sendEmptyMessage(7);
			} else {
				if (Shanxi_Application.getApplication().getmLoginBean() == null) {
					handler.sendEmptyMessage(UIhandler.NETWORKLOGIN);
				} else {
					handler.sendMessage(handler.obtainMessage(
							UIhandler.NETWORKLOGINSUCCESS,
							Shanxi_Application.getApplication().getmLoginBean()));
				}
				refresh = false;
			}
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
	/**
	 * Main-thread receiver for header and push messages; codes without a case (0, 3, 7) have no
	 * effect.
	 */
	class UIhandler extends Handler {
		final static int NETWORKLOGINSUCCESS = 2;
		final static int NETWORKLOGIN = 4;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// msg.obj must be a LoginBean; it is sent by LoginAsyTask, LoginThread,
				// getUserThread and onResume.
				LoginBean lb = (LoginBean) msg.obj;
				if (lb.getIslocatlogin() == 0 && lb.Isgovernment()) {
					Shanxi_Application.getApplication().setmLoginBean(null);
				} else {
					// The name is only replaced when getLocke is non-empty, so an empty value
					// keeps whatever the label showed.
					if (lb.getLocke() != null && !lb.getLocke().equals("")) {
						user_name.setText(lb.getLocke());
					}
					
					// The avatar is loaded through the loader that Tools.imageLoader returns for
					// get23GNetWork and drawn with the round options built in onCreate.
					Tools.imageLoader(Shanxi_Application.getApplication().get23GNetWork()).displayImage(lb.getPortrait(), user_image, options);
					
					Shanxi_Application.getApplication().setmLoginBean(lb);
				}

				break;
			case 4:
				user_name.setText("登录帐号");
				user_image.setImageResource(R.drawable.login_photo);
				break;
			// Sent by the location listener after a fix, once the city info and coordinates are
			// set, so the registration request carries the located city.
			case 6:
				new Thread() {
					@Override
					public void run() {
				try {
				// Message 6 runs this GET on a worker thread. Any failure is only logged.
				String result = 					HttpTookit.doGet(UrlAddr.PushUsers(Tools.getLocaldeviceId(getApplicationContext()),Shanxi_Application.getApplication().getCityInfo(),Build.MODEL),true);
				paras.ParsePushUser(result);

				} catch (Exception e) {
					e.printStackTrace();
				}
				
					}
				}.start();
				// The JSON copy of appDeviceInfo is only written to the log; its latitude and
				// longitude come from the location listener.
				JSONObject json = new JSONObject();
				try {
                    json.put("appID", appDeviceInfo.getAppID());   
                    json.put("userID", appDeviceInfo.getUserID());
                    json.put("appStoreID", appDeviceInfo.getAppStoreID());    
                    json.put("appVersion", appDeviceInfo.getAppVersion());
                    json.put("bundleID",appDeviceInfo.getBundleID());
                    json.put("deviceID",appDeviceInfo.getDeviceID());
                    json.put("deviceIMSI",appDeviceInfo.getDeviceIMSI());
                    json.put("mobilePhoneNumber",appDeviceInfo.getMobilePhoneNumber());
                    json.put("deviceBrand",appDeviceInfo.getDeviceBrand());
                    json.put("deviceModel",appDeviceInfo.getDeviceModel());
                    json.put("mobileOS",appDeviceInfo.getMobileOS());
                    json.put("deviceOSVersion",appDeviceInfo.getDeviceOSVersion());
                    json.put("deviceResolution",appDeviceInfo.getDeviceResolution());
                    json.put("longitude",appDeviceInfo.getLongitude());
                    json.put("latitude",appDeviceInfo.getLatitude());
                    json.put("deviceStatus",appDeviceInfo.getDeviceStatus());
                    json.put("userActiveIP",appDeviceInfo.getUserActiveIP());
                    json.put("deviceActiveTime",appDeviceInfo.getDeviceActiveTime());
                    json.put("deviceInvalidTime",appDeviceInfo.getDeviceInvalidTime());
					
				} catch (Exception e) {

					e.printStackTrace();
				}
				Log.i("haha", json.toString());
				break;
			}
		}
	}


	/**
	 * Fetches the feature strip into right_string like RightAsyTask does, but does not bind it to
	 * the view.
	 */
	class RightThread extends Thread {
		@Override
		public void run() {
			right_string = Parse.ParseRightString(HttpTookit.doGet(UrlAddr.RightString("451",Shanxi_Application.getApplication().getString(R.string.city_id)),true));
			
		}
	}
	/**
	 * Fetches the feature strip for parent id 451 and the city_id resource, stores it in
	 * right_string, and binds it on the main thread through initlist.
	 */
	private class RightAsyTask  extends AsyncTask<String, Integer, ArrayList<RightString>>{
		@Override
		protected ArrayList<RightString> doInBackground(String... params) {
			
			right_string = Parse.ParseRightString(HttpTookit.doGet(UrlAddr.RightString("451",Shanxi_Application.getApplication().getString(R.string.city_id)),true));
			return right_string;
		}

		@Override
		protected void onPostExecute(ArrayList<RightString> result) {
				initlist();
		}
	}
	


	/**
	 * Expects at least three strings from SharedPreferencesHelper.getOther(); if any of the first
	 * three is empty, no request is made. A reply state of 1 counts as success and goes to
	 * UIhandler as message 2; any other reply is dropped.
	 */
	private class LoginAsyTask extends AsyncTask<String, Integer, LoginBean> {
		@Override
		protected LoginBean doInBackground(String... params) {
			if (params[0].equals("") || params[1].equals("")
					|| params[2].equals("")) {
				return null;
			}
			return Parse.ParseLogin(HttpTookit.doGet(UrlAddr.OtherLogin(
					params[0], params[1], params[2], ""), true));
		}

		@Override
		protected void onPostExecute(LoginBean result) {
			if (result != null && result.getState() == 1) {
				handler.sendMessage(handler.obtainMessage(
						UIhandler.NETWORKLOGINSUCCESS, result));
			}
		}

	}
	/**
	 * Logs in with the saved username and password through the encrypted GET; an empty saved
	 * password skips the request, and only a state of 1 is passed on as message 2.
	 */
	private class LoginThread extends Thread {
		@Override
		public void run() {
			UserBean mUserBean = SharedPreferencesHelper
					.getUserInfor(RightActivity.this);
			if (mUserBean.getPassword().equals("")) {
			} else {
				LoginBean lb = Parse.ParseLogin(HttpTookit
						.DoGet_Encryp(UrlAddr.Login(mUserBean.getUsername(),
								mUserBean.getPassword())));
				if (lb != null && lb.getState() == 1) {
					handler.sendMessage(handler.obtainMessage(
							UIhandler.NETWORKLOGINSUCCESS, lb));
				}
			}
		}
	}

	/**
	 * Loads one page of favourites at mPageIndex for the logged-in user; without a login it
	 * returns null, which leaves the list unchanged and only ends the refresh.
	 */
	private class GetCollectionAsyTask extends AsyncTask<String, Integer, ArrayList<CollectBean>> {
		@Override
		protected ArrayList<CollectBean> doInBackground(String... params) {
			if (Shanxi_Application.getApplication().getmLoginBean() == null) {
				return null;
			} else {
				String result = HttpTookit.doGet(UrlAddr.GetCollectionList(Shanxi_Application.getApplication().getmLoginBean().getUserid(), -1, 0,mPageIndex),true);
				return Parse.ParseCollection(result);
			}
		}

		// 收藏列表绑在适配器上，只在主线程改它
		@Override
		protected void onPostExecute(ArrayList<CollectBean> beans) {
				// Page 1 replaces the list and later pages append; for example pulling up after
				// page 2 requests page 3 and appends its rows after those of the first two pages.
				if (beans != null && beans.size() != 0) {
					if (mPageIndex == 1)
					mListDatashoucang.clear();
					mListDatashoucang.addAll(beans);
					mAdaptershoucang.notifyDataSetChanged();
				} else if (mPageIndex > 1) {
					// An empty or failed later page steps back, so the next pull-up asks for it again.
					mPageIndex--;
				}
				mPullRefreshListView.onRefreshComplete();
		}
	}
	/**
	 * Opens a favourite by connect type: 0 an article, 1 pictures, 2 or 3 the open-content screen,
	 * and 9 an article with articletype 9. pic is set to an empty string for every type.
	 */
	private class OnItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CollectBean temp =(CollectBean) parent.getItemAtPosition(position);
			Intent intent = new Intent();
			if (temp.getConnecttype() == 0) {
				intent.setClass(RightActivity.this,	ContentsFragmentActivity.class);
				intent.putExtra("NewsId", temp.getConnectid());
				intent.putExtra("Title", temp.getConnectname());
				intent.putExtra("connectid", "0");
				intent.putExtra("articletype", "0");
			} else if (temp.getConnecttype() == 2
					|| temp.getConnecttype() == 3) {
				intent.setClass(RightActivity.this,	OpensFragmentActivity.class);
				intent.putExtra("Id", temp.getConnectid());
				intent.putExtra("Title", temp.getConnectname());
			} else if (temp.getConnecttype() == 1) {
				intent.setClass(RightActivity.this,	PicturesContentActivity.class);
				intent.putExtra("id", temp.getConnectid());
				intent.putExtra("newsid", temp.getNewsid());
			} else if (temp.getConnecttype() == 9) {
				intent.setClass(RightActivity.this,	ContentsFragmentActivity.class);
				intent.putExtra("NewsId", temp.getConnectid());
				intent.putExtra("id", temp.getConnectid());
				intent.putExtra("Title", temp.getConnectname());
				intent.putExtra("articletype", "9");
			}
			intent.putExtra("pic", "");
			startActivity(intent);
		}
	}
	/**
	 * On confirm, starts the delete with the user id, an empty field, the collection id and the
	 * connect type as text, and records the row index for collectlistener. A login is required,
	 * since the result of getmLoginBean() is dereferenced.
	 */
	private MyDialogInterface listener = new MyDialogInterface() {

		@Override
		public void onSureButtonClick(int i, Context context) {
			
			new ColletDeleteAsyTask(collectlistener).execute(new String[]{Shanxi_Application.getApplication().getmLoginBean().getUserid(), "",mListDatashoucang.get(i).getCollectionid(), mListDatashoucang.get(i).getConnecttype()+""});
			mPressItem = i;
		
		}

		@Override
		public void onCancelButtonClick(int i, Context context) {
		}
	};
	/**
	 * Wraps the delete: onBegin shows the loading dialog, and onComplemte hides it and, on a
	 * non-null reply, removes row mPressItem; a null reply keeps the row and shows a failure
	 * toast.
	 */
	private CollectInterface collectlistener = new CollectInterface() {
		@Override
		public void onComplemte(MsgBean result) {
			loadingdialog.dismiss();
			if (result != null) {
				mListDatashoucang.remove(mPressItem);
				mAdaptershoucang.notifyDataSetChanged();
			} else {
				Shanxi_Application.getApplication().ShowToast("删除失败");
			}
		}

		@Override
		public void onBegin() {
			loadingdialog.show();
			loadingdialog.setShowMsg("正在提交数据.");
		}
	};
	/**
	 * Shows push messages from the list it was built with, which is the activity's shared
	 * pushList; the logo view is always hidden and the send time is shown under the title.
	 */
	public class PushAdapter extends BaseAdapter {
		private   ArrayList<PushBean> list = null;
		public PushAdapter(ArrayList<PushBean> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder holder;
			if (convertView == null) {
				holder = new Viewholder();
				convertView = getLayoutInflater().inflate(R.layout.open_list_item, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.open_list_item_top_title);
				holder.add_title = (TextView) convertView.findViewById(R.id.open_list_item_text_intro);
				holder.image = (AsyncImageView) convertView.findViewById(R.id.open_list_item_logo);
				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}
			 PushBean item = list.get(position);
			 holder.add_title.setText(item.getSendtime()); 
			 holder.image.setVisibility(View.GONE);
			 // lastIndexOf guards the split; with fewer than three fields the whole content is
			 // shown.
			 if(item.getContent().lastIndexOf("|")!=-1){
				 // For example "12|5|Evening|000" shows "Evening", and "a|b" shows "a|b" because
				 // it has only two fields.
				 String[] str = item.getContent().split("\\|");
				 holder.tv_title.setText(str.length > 2 ? str[2] : item.getContent());
			 }else {
				 holder.tv_title.setText(item.getContent());
			}
			return convertView;
		}

		class Viewholder {
			private AsyncImageView image;
			private TextView tv_title;
			private TextView add_title;
		}
	};

	/**
	 * Loads push page mPageIndex of mPageSize rows for this device id and merges it into pushList
	 * on the main thread.
	 */
	private class MyAsyTask extends AsyncTask<Void, Integer, ArrayList<PushBean>> {

		@Override
		protected ArrayList<PushBean> doInBackground(Void... params) {
			return Parse.ParsePushList(HttpTookit.doGet(UrlAddr.GetPushList(Tools.getLocaldeviceId(RightActivity.this),mPageIndex,mPageSize),true));		
		}
		@Override
		protected void onPostExecute(ArrayList<PushBean> result) {
			super.onPostExecute(result);
			// The list becomes visible once the first load returns, whatever the result.
			listView.setVisibility(View.VISIBLE);
			// Page 1 replaces pushList and later pages append; an empty or failed later page steps
			// mPageIndex back, so page 3 coming back empty leaves the counter at 2 for the next
			// pull-up.
			if (result != null) {
				if (result.isEmpty()) {
					if (mPageIndex != 1) {
						mPageIndex--;
					}
	            } else {
	                if (mPageIndex == 1)
	                	pushList.clear();
	                pushList.addAll(result);
	                mAdaptertuisong.notifyDataSetChanged();
	            }
	        } else {
	            if (mPageIndex > 1) {
	                mPageIndex--;
	            }

	            if (mPageIndex == 1) {
	            	pushList.isEmpty();
	            }
	        }
	        mPullRefreshListView.onRefreshComplete();
			
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 if (mPageIndex == 1) {
				 pushList.isEmpty();
	        }
		}

		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			 if (mPageIndex == 1) {
				 pushList.isEmpty();
	        }
		}
	
}
	/**
	 * Pull-down restarts at page 1 and pull-up asks for the next page.
	 */
	private class OnBothfreshListenr implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> pullDownToShowMoreInfoListView) {
			mPageIndex = 1;
			if (right_radioGroup.getCheckedRadioButtonId() == R.id.right_radio1) {
				new GetCollectionAsyTask().execute("");
			} else {
				new MyAsyTask().execute();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> pullDownToShowMoreInfoListView) {
			// Both pull directions load favourites while that tab is checked, and push pages
			// otherwise.
			mPageIndex++;
			if (right_radioGroup.getCheckedRadioButtonId() == R.id.right_radio1) {
				new GetCollectionAsyTask().execute("");
			} else {
				new MyAsyTask().execute();
			}
		}
	}
	
	/**
	 * Fills the subscription list from the local database when it has any rows, and from the
	 * server otherwise, storing server results in the database on the main thread; mPageIndex only
	 * decides whether listss is cleared first.
	 */
	private class MyAsyTaskss extends AsyncTask<Void, Integer, ArrayList<SubscriptionInfo>> {

		@Override
		protected ArrayList<SubscriptionInfo> doInBackground(Void... params) {
			
			list2 = DBManager.getAllListRss();
			ArrayList<SubscriptionInfo> list = DBManager.getListRss(true);
			// Any stored row means the database list is used and isneedAdd is false; an empty
			// table triggers the server fetch.
			if (list2 != null && list2.size() >=1) {
				isneedAdd = false;
			}else {
				isneedAdd = true;
				list = Parse.ParseSubscriptionInfoList(HttpTookit.doGet(UrlAddr.get_subscription_list(), true));
			}
			return list;
		}
			
		@Override
		protected void onPostExecute(ArrayList<SubscriptionInfo> result) {
			
            if (result != null && !result.isEmpty() || list2.size() > 0) {
            	if(isneedAdd)
            		DBManager.insertRss(result);
                // Page 1 clears listss before adding, so a reload after onResume's clear does not
                // duplicate rows.
                if (mPageIndex == 1)
                	listss.clear();
                listss.addAll(result);
				listview_null.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                mPullRefreshListView.onRefreshComplete();
            } else {
            	// The empty-data text shows only when nothing is listed on page 1; later pages get
            	// a last-page toast instead.
            	if (mPageIndex == 1&&listss.size()==0) {
            		listview_null.setVisibility(View.VISIBLE);
            		listview_null.setText("暂无数据..");
				}
            	if (mPageIndex != 1) {
            		Shanxi_Application.getApplication().ShowToast("当前已经是最后一页");
				}
                mPageIndex--;
                mPullRefreshListView.onRefreshComplete();
            }
		}
		@Override
		protected void onPreExecute() {
			// The loading text shows only while the list is empty on page 1; the branches in
			// onPostExecute later replace or hide it.
			if (listss.size()==0) {
				if (mPageIndex == 1) {
					listview_null.setVisibility(View.VISIBLE);
					listview_null.setText("数据加载中");
				}
			}
		
		}
	}
	/**
	 * 订阅的适配器
	 *
	 */
	private class RssAdapters extends BaseAdapter {

		@Override
		public int getCount() {
			return listss.size();
		}

		@Override
		public SubscriptionInfo getItem(int position) {
			return listss.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_book_layout, null);
				holder.image = (ImageView) convertView.findViewById(R.id.logo);
				holder.tv = (TextView) convertView.findViewById(R.id.grid_text);
				holder.tv2 = (TextView) convertView.findViewById(R.id.grid_text_next);
				holder.cb = (CheckBox) convertView.findViewById(R.id.checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A new DisplayImageOptions with memory and disk caching is built for each row; the
			// checkbox in the row layout is always hidden here.
			ImageLoader.getInstance().displayImage(getItem(position).icon, holder.image,new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build());
			holder.tv.setText(getItem(position).name);
			holder.tv2.setText(getItem(position).notes);
			holder.cb.setVisibility(View.GONE);
			return convertView;
		}

		private class ViewHolder {
			TextView tv,tv2;
			ImageView image;
			CheckBox cb;
		}
	}

	/**
	 * Redraws the header each time the screen returns: message 4 when logged out, and message 2
	 * with the stored login otherwise. When the application's getRss() flag is set, the
	 * subscription list is cleared and reloaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (Shanxi_Application.getApplication().getmLoginBean()==null) {
			handler.sendEmptyMessage(4);		
		}else {
			handler.sendMessage(handler.obtainMessage(UIhandler.NETWORKLOGINSUCCESS, Shanxi_Application.getApplication().getmLoginBean()));
		}
		Shanxi_Application.getApplication().getCity();
		if (Shanxi_Application.getApplication().getRss()) {
			listss.clear();
			new MyAsyTaskss().execute();	
		}
	
	}
	
	   /**
	   * 定位SDK监听函数
	   */
	@Override
	protected void onDestroy() {
		// Stops the location client so that its periodic reporting ends with the screen.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * A non-null fix stores the coordinates, works out a city or district name, stops the client,
	 * saves the city and posts message 6; message 3 is posted for every callback, null or not.
	 */
	class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location only sets the fallback city. The client is not stopped here, so it
			// keeps reporting every 5 seconds until a non-null location arrives or the screen is
			// destroyed.
			if (location == null) { // 定位失败，超过15秒使用默认城市
				// For example, if location started at time T, a null fix at T+16 s sets the
				// fallback city, while one at T+10 s leaves city as it was.
				if (System.currentTimeMillis() - pretime >= 15 * 1000)
					city = "北京";
			} else {
				if (location.getCity() != null) {
					LocationData l = new LocationData();
					l.latitude = location.getLatitude();
					l.longitude = location.getLongitude();
					 appDeviceInfo.setLatitude(l.latitude+"");
						 appDeviceInfo.setLongitude(l.longitude+"");
					str = location.getAddrStr();
					// Removes every 市 character from the city name before it is used as a fallback
					// or stored.
					city = location.getCity().replace("市", "");
					String s1 = city;
					if (str != null && str.indexOf("区", str.indexOf("市")) != -1) {
						// Takes the text after the first "市" up to and including "区". The "区" is
						// searched from the first "市" on, so end is never less than begin.
						city = str.substring(str.indexOf("市")+1, str.indexOf("区", str.indexOf("市"))+1);
						// For an address "A市B区C路", city becomes "B区" and city2 becomes "B".
						city2 = str.substring(str.indexOf("市")+1, str.indexOf("区", str.indexOf("市")));
					}
					// The county check runs after the district check, so when both follow the 市
					// the county text wins; for "A市B县C镇" city is "B县" and city1 is "B".
					if (str != null && str.indexOf("县", str.indexOf("市")) != -1) {
						city = str.substring(str.indexOf("市")+1, str.indexOf("县", str.indexOf("市"))+1);
						city1 = city.substring(0, city.indexOf("县"));
					}
					if(sp.getData()){
						if(subStr.equals(city))
						;
					}
				} else {
					city = "北京";
				}
				
				// Stopping here ends reporting after the first non-null fix, even one without a
				// city, in which case the fallback name is what gets stored.
				mLocClient.stop();
				// 天气按 citys.xml 里的城市名查，区县名查不到，存市名
				Shanxi_Application.getApplication().setCityInfo(location.getCity() != null ? location.getCity().replace("市", "") : city);
				
				// Posted only after setCityInfo, so the push registration in UIhandler sends the
				// located city.
				handler.sendEmptyMessage(6);
				
			}
			handler.sendEmptyMessage(3);
		}

		/**
		 * POI callbacks are ignored.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * pretime must be taken before start so the listener can measure the 15-second fallback, and
	 * the listener is registered before the client starts. Coordinates come as bd09ll with GPS
	 * allowed, and address type "all" asks for full address data, which the listener reads through
	 * getAddrStr and getCity.
	 */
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
	}
	
}
