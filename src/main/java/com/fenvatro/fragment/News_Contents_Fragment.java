/*
 * Shows one news article inside a ContentsFragmentActivity: a WebView with the article body, title
 * and date, an optional survey or sign-up page, a video thumbnail, an advert image and a list of
 * related news. onCreate copies the article's id, title and type from the host activity.
 * onActivityCreated binds the views, configures both WebViews and starts myThread, which loads the
 * article from the network or the local database cache and posts results to myHandler. myHandler
 * fills the views on the UI thread and then starts xiangguanThread, whose advert and related-news
 * results go to the second Handler, handler. Worker threads and handlers share state through plain
 * fields such as mNewsBean, picturelist, VideoUrl, imgurl and the related-news list.
 */
package com.fenvatro.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvatro.Enum.MyListView;
import com.fenvatro.bean.GuangGaoBean;
import com.fenvatro.bean.GuanggaooBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.bean.NewsBean;
import com.fenvatro.bean.VideoDetailBean;
import com.fenvatro.bean.XiangguanBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.db.DBManager;
import com.fenvatro.fragment.adapter.XiangguanAdapter;
import com.google.gson.Gson;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.picture.activity.NewsPicturesActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.dorrilin.tongchuan.FinalClass;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.CaptureUtil;
import fenvatro.seltavio.tools.CollectInterface;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class News_Contents_Fragment extends Fragment {
	// -------------界面控件--------------
	// 滑动界面及里层的界面
	private ScrollView scrollView;
	private View scrollInerView;
	/**
	 * Vertical scroll offset saved in onPause and restored in onResume, so returning to the
	 * article keeps the reader's place.
	 */
	private int scrollheight = 0;

	// webView显示新闻内容
	private WebView webView;
	// webView调查界面
	private WebView webView2;

	// 相关新闻
	private MyListView xiangguanxinwen;
	private TextView biaoti, biaoti1, biaoti3;
	private ImageView biaoti2;
	/**
	 * Backing list for the related-news adapter; worker threads append each fetched batch to it
	 * and nothing here clears it.
	 */
	ArrayList<XiangguanBean> mxiangguanxinwenDate = new ArrayList<XiangguanBean>();
	ContentsFragmentActivity activity;
	NewsBean mNewsBean;
	private TextView tvDate, tvTitle;
	private LinearLayout llSurey;
	private DisplayImageOptions options;
	String imgurl;
	/**
	 * Target of the advert, opened in a browser when the advert image is tapped.
	 */
	String tiaozhuanurl;

	private ImageView imageview, imagePlay, imageView_Video;

	// 视频播放地址
	private String VideoUrl = null;
	ScaleGestureDetector scaleGestureDetector;

	// 显示图片在点开所有图片
	private ArrayList<String> picturelist = null;

	// 跟界面
	private View fragmentView = null;

	private String connectedid;// 图片为详细图片ID，视频为视频详情ID，其他为0
	private String articalType; // 新闻类型
	private String mNewsId;// 新闻ID
	private String mTitle; // 新闻标题
	private String mDate; // 新闻时间
	private String picUrl; // 图片URL，不一定有
	private XiangguanAdapter mAdapter; // 相关新闻适配器
	private ArrayList<XiangguanBean> xiangguanxinwenDate; // 相关新闻
	private LoadingDialog dialog;
	private String xiangguan = "";

	/**
	 * Replaced on each xiangguanThread run by the parsed advert list; only its first entry is
	 * used.
	 */
	private ArrayList<GuangGaoBean> guangGaoBeans = new ArrayList<GuangGaoBean>();

	private ProgressBar progressBar = null;

	/**
	 * Runs a script on every progress update that sets the line height of every <p> to 200%,
	 * repeating as loading advances so paragraphs that arrive later also get the spacing.
	 */
	WebChromeClient wcc = new WebChromeClient() {
		String js = " var plist = document.getElementsByTagName(\"p\");"
				+ "for(var i=0;i<plist.length;i++){" + "plist.item(i).style.lineHeight = \"200%\";}";

		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			view.loadUrl("javascript:" + js);
		};

	};

	WebViewClient wvc = new WebViewClient() {
		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: URLs go to the dialer and every other URL opens in WebActivity; returning true
			// keeps this WebView on the article instead of navigating away.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
			return true;
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a ContentsFragmentActivity; any other host throws
		// ClassCastException here, before any view exists.
		activity = (ContentsFragmentActivity) getActivity();
		mNewsId = activity.mNewsId;
		mTitle = activity.mTitle;
		picUrl = activity.picUrl;
		connectedid = activity.connectedid;
		articalType = activity.articalType;
		xiangguan = activity.xiangguanxinwen;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (scrollView != null) {
			scrollheight = scrollView.getScrollY();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (scrollView != null) {
			// Posted with a 100 ms delay rather than run at once, so the scroll is applied after
			// onResume has returned.
			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollTo(0, scrollheight);

				}
			}, 100l);
		}
	}

	public void ScrollToBottom() {
		if (scrollView != null) {
			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {

				}
			}, 100l);
		}
	}

	public NewsBean getbean() {
		return mNewsBean;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView must run first because setWebView and myThread's messages use the views it
		// finds. handler is assigned below, before this method returns; xiangguanThread starts
		// only when myHandler handles message 1 on the UI thread, after this method has finished.
		initView();
		setWebView(webView);
		setWebView(webView2);
		new myThread().start();
		// 获取广告图片及相关新闻（该线程未启动）
		new Thread() {
			public void run() {
				try {
					String result = HttpTookit.doGet(UrlAddr.newsguanggao(FinalClass.guanggaoid + "", false), true);
					Gson gson = new Gson();
					GuanggaooBean guanggaoBean = gson.fromJson(result, GuanggaooBean.class);
					List<GuanggaooBean.GuanggaoItem> alist = guanggaoBean.getData();
					if (alist.size() != 0) {
						GuanggaooBean.GuanggaoItem item = alist.get(0);
						imgurl = item.getWatermarkimage();
						tiaozhuanurl = item.getSEOKeyWord();
						handler.sendEmptyMessage(0);
						xiangguanxinwenDate = Parse.ParseXiangguan(
								HttpTookit.doGet(UrlAddr.Xiangguan(mNewsId), true));
						for (XiangguanBean qxiangguanxinwenDate : xiangguanxinwenDate) {
							mxiangguanxinwenDate.add(qxiangguanxinwenDate);
						}

					}
					handler.sendEmptyMessage(1);

				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		};
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// The advert is shown only when both the image and the target are non-empty,
					// so a tap on a visible advert has a target to open.
					if (imgurl != null && !imgurl.equals("") && tiaozhuanurl != null
							&& !tiaozhuanurl.equals("")) {
						imageview.setVisibility(View.VISIBLE);
						Tools.imageLoader(Shanxi_Application.getApplication().get23GNetWork())
								.displayImage(imgurl, imageview, options);
					}
					break;
				case 1:
					// The fragment may be detached before this message is handled, and the adapter
					// cannot be built without an activity.
					if (getActivity() == null) {
						break;
					}
					if (mxiangguanxinwenDate != null) {
						biaoti.setVisibility(View.VISIBLE);
						biaoti1.setVisibility(View.VISIBLE);
						biaoti2.setVisibility(View.VISIBLE);
						biaoti3.setVisibility(View.VISIBLE);
					}
					mAdapter = new XiangguanAdapter(getActivity(), mxiangguanxinwenDate);
					xiangguanxinwen.setAdapter(mAdapter);
					// Keeps the list from taking focus away from the article content above it.
					xiangguanxinwen.setFocusable(false);
					break;
				}
			}

		};

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.news_content_layout, container, false);
		return fragmentView;
	}

	/**
	 * Lets initView look up views in the inflated layout; valid only after onCreateView has set
	 * fragmentView.
	 */
	private View findViewById(int res) {
		return fragmentView.findViewById(res);
	}

	private void initView() {
		// 进度框
		progressBar = (ProgressBar) findViewById(R.id.new_content_progressBar);
		// 新闻内容
		webView = (WebView) findViewById(R.id.webview);

		// 调查等
		webView2 = (WebView) findViewById(R.id.webview2);

		// 滑动界面
		scrollView = (ScrollView) findViewById(R.id.content_scrollview);

		scrollInerView = (LinearLayout) findViewById(R.id.content_block);

		// Records the scroll position on finger-up and returns false, so the ScrollView still
		// handles every touch normally.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			private int mLastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mLastY = scrollView.getScrollY();
					if (mLastY >= (scrollInerView.getHeight() - scrollView.getHeight())) {
					}
				}

				return false;

			}

		});
		// 相关新闻
		xiangguanxinwen = (MyListView) findViewById(R.id.xiangguanxinwen);
		xiangguanxinwen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 获取点击的对象
				XiangguanBean item = (XiangguanBean) parent.getItemAtPosition(position);
				gotoNewContentbyCagegryID(item);
			}
		});
		biaoti = (TextView) findViewById(R.id.biaoti);
		biaoti1 = (TextView) findViewById(R.id.biaoti1);
		biaoti2 = (ImageView) findViewById(R.id.biaoti2);
		biaoti3 = (TextView) findViewById(R.id.biaoti3);
		imageView_Video = (ImageView) findViewById(R.id.imageView);
		imageView_Video.setOnClickListener(new ImageViewOnClickListener());
		tvTitle = (TextView) findViewById(R.id.content_title_text);
		tvTitle.requestFocus();// 获取焦点
		tvDate = (TextView) findViewById(R.id.content_title_time_text);

		llSurey = (LinearLayout) findViewById(R.id.ll_Surey);

		if (xiangguan != null && xiangguan.equals("")) {

		}
		// 广告图片
		imageview = (ImageView) findViewById(R.id.guanggaotupian);
		// Opens tiaozhuanurl with a VIEW intent in the BROWSABLE category, so any browser-capable
		// app can handle it.
		imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.BROWSABLE");
				intent.setData(Uri.parse(tiaozhuanurl));
				startActivity(intent);
			}
		});
		imagePlay = (ImageView) findViewById(R.id.play_center);
		imagePlay.setOnClickListener(new ImageViewOnClickListener());
		// One placeholder covers loading, an empty address and failure; images are cached in
		// memory and on disk, and both the advert and the video thumbnail use these options.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.gallery_pic_d)
				.showImageForEmptyUri(R.drawable.gallery_pic_d).showImageOnFail(R.drawable.gallery_pic_d)
				.cacheInMemory().cacheOnDisc().build();
	}

	/**
	 * Receives advert and related-news results; it is assigned in onActivityCreated, so a message
	 * sent before that would hit a null field.
	 */
	Handler handler;

	/** 判断跳转哪 个Activity **/
	private void gotoNewContentbyCagegryID(XiangguanBean item) {
		Intent intent;
		intent = new Intent();
		// The article type must be numeric text, or parseInt throws NumberFormatException. For
		// example, "10" opens the picture viewer with connect id and news id, "9" reopens the
		// content screen with video flags, "5" opens the live screen, "11" opens the list with
		// isNotice true, and any other value such as "3" opens the plain content screen.
		switch (Integer.parseInt(item.getArticleType())) {
		// 图片
		case 10:
			intent.setClass(getActivity(), PicturesContentActivity.class);

			intent.putExtra("id", item.getConnectId());
			intent.putExtra("newsid", item.getNewsId());
			startActivity(intent);
			break;
		// 视频
		case 9:
			// Video items carry the same extras as the default case plus the "Video1", "V" and
			// "id" flags.
			intent.setClass(getActivity(), ContentsFragmentActivity.class);
			intent.putExtra("NewsId", item.getNewsId());
			intent.putExtra("Title", item.getComputerTitle());
			intent.putExtra("connectid", item.getConnectId());
			intent.putExtra("articletype", item.getArticleType());
			intent.putExtra("Video1","video1");
			intent.putExtra("V","video");
			intent.putExtra("id", item.getConnectId());
			startActivity(intent);
			break;
		case 5:
			intent.setClass(getActivity(), LiveFragmentAcitivity.class);
			intent.putExtra("title", item.getComputerTitle());
			intent.putExtra("liveid", item.getConnectId());

			startActivity(intent);
			break;
		case 11:
			intent.setClass(getActivity(), MorningNightListActivity.class);
			intent.putExtra("title", item.getComputerTitle());
			intent.putExtra("timenewsid", item.getConnectId());
			intent.putExtra("isNotice", true);
			startActivity(intent);
			break;
		// 新闻内容
		default:

			intent.setClass(getActivity(), ContentsFragmentActivity.class);
			intent.putExtra("NewsId", item.getNewsId());
			intent.putExtra("Title", item.getComputerTitle());
			intent.putExtra("connectid", item.getConnectId());
			intent.putExtra("articletype", item.getArticleType());
			startActivity(intent);
			break;
		}
	}

	/**
	 * 弹出输入法
	 */
	public static void showInputMethod(Context context, View view) {
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus is requested first because the input method is shown for the view that has focus.
		view.requestFocus();
		im.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);

	}

	/**
	 * 关闭输入法
	 */
	public static void HideInputMethod(Context context) {
		if (context != null) {
			// Requires the context to be an Activity with a focused view; without one,
			// getCurrentFocus returns null and this line throws.
			IBinder token = ((Activity) context).getCurrentFocus().getWindowToken();
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 初始化webView
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void setWebView(WebView webView) {
		// The default font size comes from the saved settings, so article text follows the size
		// the user chose.
		SharedPreferencesHelper sp = new SharedPreferencesHelper(getActivity());
		webView.setBackgroundColor(Color.WHITE);
		// 支持缩放
		webView.getSettings().setSupportZoom(true);
		// 按比例放大缩小 假的
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// 设置支持多窗口
		webView.getSettings().setSupportMultipleWindows(true);
		// 启动JS
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// 跟随设置中的字体大小
		webView.getSettings().setDefaultFontSize(sp.getTextSize());
		// 智能缓存，如果网络没有变化，直接读取缓存，如果变化了，去请求网络
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置自适应屏幕
		if (this.webView == webView) {
			// Only the article WebView, found by comparing with the field, gets single-column
			// layout, URL routing and the "dahe" bridge; the survey WebView keeps default
			// handling.
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.setWebViewClient(wvc);
			// Called from the onclick attributes that myThread adds to each image.
			// JavascriptInterface methods run on a WebView background thread, so the activity
			// start is posted to myHandler. For example, tapping the third picture calls
			// clickOnAndroid(2) and opens NewsPicturesActivity at position 2 of picturelist.
			webView.addJavascriptInterface(new Object() {
				@android.webkit.JavascriptInterface
				public void clickOnAndroid(final int i) {
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent(getActivity(), NewsPicturesActivity.class);
							intent.putStringArrayListExtra("piclist", picturelist);
							intent.putExtra("position", i);
							startActivity(intent);
						}

					});
				}
			}, "dahe");
		}

	}

	/**
	 * 获取新闻内容，处理过的
	 */
	public String getSing_Column(String source) {
		// For example, a body of "<p>x</p><img src=a>" becomes a full HTML document whose style
		// caps every image at 100% width with automatic height, so wide images shrink to the
		// screen and keep their aspect ratio.
		return "<html><head><style type=\"text/css\">img{max-width:100%;height:auto;} </style>"
				+ "</head><body>" + source + "</body></html>";
	}

	private class ImageViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(VideoUrl);
			it.setDataAndType(uri, "video/*");
			startActivity(it);
		}
	}

	BroadcastReceiver connectReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	};

	/**
	 * Fetches and prepares the article off the UI thread, reporting each outcome to myHandler by
	 * message code.
	 */
	private class myThread extends Thread {
		@Override
		public void run() {
			String message = null;
			// Shows the progress bar before the fetch, which may be slow.
			myHandler.sendEmptyMessage(0);
			// 判断网络
			if (!Shanxi_Application.getApplication().checkNetwork()) {
				// When offline the cached copy is read; mNewsId must parse as an int.
				message = DBManager.getNewsDetain(Integer.parseInt(mNewsId));
			} else {
				String userID = null;
				if (Shanxi_Application.getApplication().getmLoginBean() != null) {
					userID = Shanxi_Application.getApplication().getmLoginBean().getUserid();
				}
				// userID stays null when nobody is logged in.
				message = HttpTookit.doGet(UrlAddr.NewsDetial(mNewsId, userID), true);
				if (message != null && !message.equals("")) {
					// A non-empty response is cached for offline use; a null or empty one falls
					// back to the cached copy.
					DBManager.insertNewsDetail(true, Integer.parseInt(mNewsId), message);
				} else {
					// 获取本地
					message = DBManager.getNewsDetain(Integer.parseInt(mNewsId));
				}
			}
			// 判断是否获取到数据
			if (message != null && !message.equals("")) {
				mNewsBean = Parse.ParseNews(message);
				if (mNewsBean != null) {

					// 2G/3G网络下用默认图片替换新闻图片
					if (Shanxi_Application.getApplication().get23GNetWork()) {
						// On 2G/3G every img tag becomes a bundled placeholder image before the
						// click wiring below, so taps refer to the placeholder tags.
						mNewsBean.setBodys(mNewsBean.getBodys().replaceAll("<img.*?>",
								"<img src=\"file:///android_asset/avtive_zhuanti_pic_d.png\"/>"));
					}
					// 为图片添加点击事件，点击显示大图
					CaptureUtil util = new CaptureUtil();
					// Element 0 of each String[] is taken as a picture address, and the list order
					// fixes the indices used by the onclick attributes.
					List<String[]> piclist = util.sourceToList(mNewsBean.getBodys(),
							"<img.*?src=\\\"&need;\\\".*?/>");
					picturelist = new ArrayList<String>();
					// For example, with two pictures every "<img" first becomes "<imga". At i=0
					// the first becomes <img onclick="window.dahe.clickOnAndroid(0)", and at i=1
					// the next one, while picturelist gets both addresses in the same order. The
					// renaming is needed because replaceFirst on "<img" would keep hitting the tag
					// that was already wired.
					mNewsBean.setBodys(mNewsBean.getBodys().replaceAll("<img", "<imga"));
					for (int i = 0; i < piclist.size(); i++) {
						mNewsBean.setBodys(mNewsBean.getBodys().replaceFirst("<imga",
								"<img onclick=\"window.dahe.clickOnAndroid(" + i + ")\""));
						picturelist.add(piclist.get(i)[0]);
					}
					// Tags that the picture pattern did not match get their name back, so they show.
					mNewsBean.setBodys(mNewsBean.getBodys().replace("<imga", "<img"));
					// Sent only after the body is rewritten and picturelist is built, so the page
					// the handler loads already has the click wiring.
					myHandler.sendEmptyMessage(1);
					// Values from the parsed article replace those copied from the host activity
					// and feed the type check below.
					connectedid = mNewsBean.getConnectid();
					articalType = mNewsBean.getArticletype();
				} else {
					// -2 means the response parsed to nothing, and -1 means neither the network
					// nor the cache gave data.
					myHandler.sendEmptyMessage(-2);
				}
			} else {
				myHandler.sendEmptyMessage(-1);
			}

			// Type 9 with a connectedid other than "0" fetches the video detail; types 1 and 2
			// reveal the survey view through message 35; other types do nothing more.
			int type = Integer.parseInt(articalType);
			if (type == 9) {
				// 查询视频
				if (!connectedid.equals("0")) {
					String message1 = HttpTookit.doGet(UrlAddr.getVideoDetail(connectedid,mNewsId), true);
					VideoDetailBean bean = Parse.ParseVideoDetail(message1);
					if (bean != null) {
						VideoUrl = bean.getVideourl();
						// The thumbnail address travels in msg.obj.
						myHandler.sendMessage(
								myHandler.obtainMessage(33, bean.getThumbnail()));
					}
				}
			} else if (type == 1 || type == 2) {
				myHandler.sendEmptyMessage(35);
			}
		}
	}

	/**
	 * Runs on the thread that created the fragment. Codes 0 and 31 show the progress bar, 32 and
	 * -2 hide it, -1 hides it with a failure toast, 1 fills the article, 33 shows the video
	 * thumbnail, 34 calls the host's rightButtonAdd and 35 reveals the survey view.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (getActivity() == null) {
					break;
				}
				// 设置新闻详情
				tvDate.setText(mNewsBean.getUpdatetime() + "\t\t来源：" + mNewsBean.getNewsorigin());
				tvTitle.setText(mNewsBean.getCellphonetlilte());
				// The base URL is null, and the body is wrapped by getSing_Column so images fit
				// the width.
				webView.loadDataWithBaseURL(null, getSing_Column(mNewsBean.getBodys()), "text/html",
						"UTF-8", null);

				// Passes the comment count and whether the article is collected to the host; while
				// the host is finishing, this step and the progress-bar hiding are skipped.
				if (!((ContentsFragmentActivity) getActivity()).isFinishing()) {
					((ContentsFragmentActivity) getActivity()).setView((mNewsBean.getPlnum()), mNewsBean.getIscollection()==1);
					progressBar.setVisibility(View.GONE);
				}

				tvTitle.setFocusable(true);
				tvTitle.setFocusableInTouchMode(true);
				if (!connectedid.equals("0")) {
					// "-1" is sent as the user id when nobody is logged in.
					String userid = "-1";
					if (Shanxi_Application.getApplication().getmLoginBean() != null) {
						userid = Shanxi_Application.getApplication().getmLoginBean().getUserid();
					}
					// Type "1" loads the survey page and "2" the sign-up page, both keyed by news
					// id and user id; the view becomes visible through message 35.
					if (articalType.equals("1")) {
						webView2.loadUrl("http://m.news.example/new_survey.aspx?id=" + mNewsId
								+ "&uid=" + userid);
						webView2.requestFocus();

					} else if (articalType.equals("2")) {
						webView2.loadUrl("http://m.news.example/new_signUp.aspx?id=" + mNewsId
								+ "&uid=" + userid);
						webView2.requestFocus();
					}
				}
				// The advert and related news are fetched only after the article is shown.
				new xiangguanThread().start();
				break;
			// 数据加载数据失败
			case -1:
				progressBar.setVisibility(View.GONE);
				Shanxi_Application.getApplication().ShowToast("数据获取失败");
				break;
			// 数据无详细数据
			case -2:
				progressBar.setVisibility(View.GONE);
				break;
			case 0:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 21:
				String data = (String) msg.obj;
				break;
			case 31:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 32:
				progressBar.setVisibility(View.GONE);
				break;
			case 33:
				imageView_Video.setVisibility(View.VISIBLE);
				imagePlay.setVisibility(View.VISIBLE);
				Tools.imageLoader(Shanxi_Application.getApplication().get23GNetWork())
						.displayImage((String) msg.obj, imageView_Video, options);
				break;
			case 34:
				((ContentsFragmentActivity) getActivity()).rightButtonAdd(1);
				break;
			case 35:
				webView2.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	/**
	 * Fetches the advert, then the related news. Any exception is printed and ends the thread, so
	 * no message is sent for the failing step or any later one.
	 */
	private class xiangguanThread extends Thread {
		@Override
		public void run() {
			try {
				String result = HttpTookit.doGet(UrlAddr.newsguanggao(FinalClass.guanggaoid + "", false), true);
				guangGaoBeans = Parse.ParseGuangGao(result);
				if (guangGaoBeans.size() != 0 && guangGaoBeans != null && !guangGaoBeans.equals("")) {
					imgurl = guangGaoBeans.get(0).getWatermarkimage();
					tiaozhuanurl = guangGaoBeans.get(0).getSEOKeyWord();
					// Only the first advert is used.
					handler.sendEmptyMessage(0);
				}
				xiangguanxinwenDate = Parse
						.ParseXiangguan(HttpTookit.doGet(UrlAddr.Xiangguan(mNewsId), true));

				// Message 1 is sent only when at least one related item arrives; otherwise the
				// related-news headers keep their layout visibility.
				if (xiangguanxinwenDate.size() != 0 && xiangguanxinwenDate != null
						&& !xiangguanxinwenDate.equals("")) {
					for (XiangguanBean qxiangguanxinwenDate : xiangguanxinwenDate) {
						mxiangguanxinwenDate.add(qxiangguanxinwenDate);
					}
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Shows the server's message when a collect call completes, or a failure toast when the result
	 * is null; onBegin does nothing.
	 */
	private CollectInterface listen = new CollectInterface() {

		@Override
		public void onComplemte(MsgBean result) {
			if (result != null) {
				Shanxi_Application.getApplication().ShowToast(result.getMsg());
			} else {
				Shanxi_Application.getApplication().ShowToast("收藏失败");
			}
		}

		@Override
		public void onBegin() {
		}
	};

}
