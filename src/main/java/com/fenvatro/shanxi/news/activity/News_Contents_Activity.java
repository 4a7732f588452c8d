/*
 * Shows one news article. The launching Intent supplies the article id and other data. A
 * background thread then fetches the article body, from the network when it is reachable and from
 * a local database cache otherwise, and parses it. It also rewrites each <img> tag so that tapping
 * the image opens a picture viewer at that image's index. Worker threads report to the UI thread
 * through integer-coded messages on one shared Handler, which fills in the title, date, body and
 * comment count. After the main page loads, the second WebView may load a survey or sign-up page,
 * and video articles get a thumbnail that opens an external player.
 */
package com.fenvatro.shanxi.news.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvatro.bean.MsgBean;
import com.fenvatro.bean.NewsBean;
import com.fenvatro.bean.ShareBean;
import com.fenvatro.bean.SurveyBean;
import com.fenvatro.bean.VideoDetailBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.baseactivity.BaseContentActivity;
import com.fenvatro.shanxi.live.activity.EditTextDialog;
import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.shanxi.picture.activity.NewsPicturesActivity;
import com.fenvatro.share.Main_Activity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import fenvatro.seltavio.tools.CaptureUtil;
import fenvatro.seltavio.tools.CollectAsyTask;
import fenvatro.seltavio.tools.CollectInterface;
import fenvatro.seltavio.tools.Tools;
import fenvatro.seltavio.tools.URLFileNameGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class News_Contents_Activity extends BaseContentActivity {

	private WebView webView;
	private WebView webView2;
	private ScrollView scrollView;
	private TextView tvDate, tvTitle;
	private ImageView imageView_Video, imagePlay;
	private LoadingDialog dialog;// 加载对话框
	private EditTextDialog et_dialog = null;// 输入对话框
	private LinearLayout llSurey;
	private Button et_common;
	/**
	 * Written by myThread and read on the UI thread when message 1 is handled; message 1 is sent
	 * only after this field holds a parsed, non-null bean.
	 */
	NewsBean mNewsBean;
	ArrayList<SurveyBean> mSureyBean;
	ScaleGestureDetector scaleGestureDetector;

	/**
	 * Starts as the Intent's "connectid" and is then replaced by myThread with the parsed
	 * article's value. The value "0" means there is nothing linked to load.
	 */
	private String connectedid;
	private String articalType;
	private String mNewsId;
	private String mDate;
	private String mTitle;//标题
	private String picUrl;//图片
	/**
	 * Set only for type 9 articles whose video detail parses. Both video image views read it when
	 * tapped.
	 */
	private String VideoUrl = null;
	private DisplayImageOptions options;
	/**
	 * Holds the picture URLs in body order, so entry i is the image whose tap marker carries index
	 * i.
	 */
	private ArrayList<String> picturelist = null;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBaseContent(R.layout.news_content_layout);
		// initView must run before setWebView because it looks up both WebViews. getIntentData
		// must run before the thread starts because the thread parses mNewsId.
		initView();
		initBack();
		getIntentData();
		setWebView(webView);
		setWebView(webView2);
		setBackground(this.getResources().getColor(R.color.white));
		// Network and database work runs off the UI thread; view changes come back through
		// myHandler.
		new myThread().start();
	}

	private void initBack() {
		Button back = (Button) findViewById(R.id.content_top_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBack();
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		setBottomRightButtonVisable(View.VISIBLE);
		initRightButton(1);// 设置右边按钮
		webView = (WebView) findViewById(R.id.webview);
		webView2 = (WebView) findViewById(R.id.webview2);
		scrollView = (ScrollView) findViewById(R.id.content_scrollview);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			// Returning false leaves the touch unconsumed, so the ScrollView still scrolls
			// normally.
			@TargetApi(8)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		imageView_Video = (ImageView) findViewById(R.id.imageView);
		imageView_Video.setOnClickListener(new ImageViewOnClickListener());
		tvTitle = (TextView) findViewById(R.id.content_title_text);
		tvDate = (TextView) findViewById(R.id.content_title_time_text);
		llSurey = (LinearLayout) findViewById(R.id.ll_Surey);

		et_common = (Button) findViewById(R.id.content_bottom_edit_text);

		// 初始化添加播放按钮
		imagePlay = (ImageView) findViewById(R.id.play_center);
		imagePlay.setOnClickListener(new ImageViewOnClickListener());

		dialog = new LoadingDialog(this, R.style.moreDialogNoAnimation);
		et_dialog = new EditTextDialog(this, R.style.moreDialogNoAnimation,
				listener, 1);
		// 评论
		et_common.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				et_dialog.show();
				// The keyboard toggle runs on a Timer thread 100 ms after show() returns. Flags 0
				// and HIDE_NOT_ALWAYS make toggleSoftInput open the keyboard when it is hidden.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}, 100);
			}
		});
		// The same placeholder drawable covers loading, an empty URI and a failed load. Loaded
		// images are cached in memory and on disk, and case 33 uses these options.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.gallery_pic_d)
				.showImageForEmptyUri(R.drawable.gallery_pic_d)
				.showImageOnFail(R.drawable.gallery_pic_d).cacheInMemory()
				.cacheOnDisc().build();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch that reaches the activity without being handled by a
		// view.
		return true;
	}

	public static void showInputMethod(Context context, View view) {
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus is requested first because showSoftInput acts on the view that receives input.
		view.requestFocus();
		im.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		mNewsId = intent.getStringExtra("NewsId");
		mTitle = intent.getStringExtra("Title");
		picUrl = intent.getStringExtra("pic");
		connectedid = intent.getStringExtra("connectid");
		articalType = intent.getStringExtra("articletype");
	}

	/**
	 * 设置webview设置
	 * 
	 * @param webView
	 */

	private void setWebView(WebView webView) {
		SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
		webView.setAlpha(1);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// The default font size comes from the text size the user saved in preferences.
		webView.getSettings().setDefaultFontSize(sp.getTextSize());
		// LOAD_DEFAULT lets cached responses be used as their HTTP headers allow.
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
		webView.setWebChromeClient(wcc);
		// Only the article WebView gets single-column layout and wvc. webView2 therefore has no
		// picture-tap handling and does not trigger the follow-up load.
		if (this.webView == webView) {
			webView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.setWebViewClient(wvc);
		}

	}

	/**
	 * Shared by both WebViews. The script gives every <p> a 200% line height and is injected on
	 * each progress update, so paragraphs that appear during loading are restyled too.
	 */
	WebChromeClient wcc = new WebChromeClient() {

		String js = " var plist = document.getElementsByTagName(\"p\");"
				+ "for(var i=0;i<plist.length;i++){"
				+ "plist.item(i).style.lineHeight = \"200%\";" + "}";

		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			view.loadUrl("javascript:" + js);
		}

	};

	WebViewClient wvc = new WebViewClient() {

		@Override
		public void onLoadResource(WebView view, String url) {

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A tapped image navigates to the prefix plus its index. Returning true stops the
			// WebView from trying to load that URL; any other URL gets default handling.
			if (url != null && url.startsWith(PICTURE_CLICK_PREFIX)) {
				openPicture(url.substring(PICTURE_CLICK_PREFIX.length()));
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// When an item is linked, articalType "1" loads the survey page and "2" loads the
			// sign-up page, both keyed by mNewsId. Other types load nothing here.
			if (!connectedid.equals("0")) {
				if (articalType.equals("1")) {
					webView2.loadUrl("http://m.news-site.example/new_survey.aspx?id="
							+ mNewsId);
				} else if (articalType.equals("2")) {
					webView2.loadUrl("http://m.news-site.example/signUp.aspx?applyid="
							+ mNewsId);
				}
			}

		}

	};

	private static final String PICTURE_CLICK_PREFIX = "dahe:";

	/**
	 * For example, "dahe:2" arrives as "2" and opens the viewer at position 2, the third picture.
	 * An index that is not a number is ignored.
	 */
	private void openPicture(String index) {
		final int position;
		try {
			position = Integer.parseInt(index);
		} catch (NumberFormatException e) {
			return;
		}
		Intent intent = new Intent(News_Contents_Activity.this,NewsPicturesActivity.class);
		intent.putStringArrayListExtra("piclist",
				picturelist);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	// 设置收藏按钮的回调
	private CollectInterface listen = new CollectInterface() {
		@Override
		public void onComplemte(MsgBean result) {
			// Shows the server's message, or a fixed failure toast when the task returned no
			// result.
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
	/**
	 * Created as a field of the activity, so handleMessage runs on the thread that built the
	 * activity. Codes without a case fall through the switch and do nothing.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 准备加载
				dialog.show();
				dialog.setShowMsg("数据加载中...");
				break;
			case 1:// 显示数据
				// Builds the date line from the update time, two tabs, then the source label and
				// the origin.
				tvDate.setText(mNewsBean.getUpdatetime() + "\t\t来源："
						+ mNewsBean.getNewsorigin());
				tvTitle.setText(mNewsBean.getCellphonetlilte());
				// The body is loaded as an HTML string with no base URL. Its rewritten image tags
				// are what shouldOverrideUrlLoading intercepts.
				webView.loadDataWithBaseURL(null, mNewsBean.getBodys(),
						"text/html", "UTF-8", null);
				// 设置title栏数据
				setRightButtonText(mNewsBean.getPlnum());
				setCollectButton();
				dialog.dismiss();
				break;
			case 11:
				addllSurey();
				break;
			case -1://获取失败
				dialog.dismiss();
				Shanxi_Application.getApplication().ShowToast("数据获取失败");
				break;
			case -2:
				dialog.dismiss();
				break;
			case 21:
				String s = (String) msg.obj;
				break;
			case 22:// 提交失败
				break;
			case 31:
				dialog.show();
				dialog.setShowMsg("数据提交中...");
				break;
			case 32:
				dialog.dismiss();
				break;
			case 33:
				// Code 33 carries the thumbnail URL in obj and shows it together with the play
				// overlay. The loader is chosen by get23GNetWork().
				imageView_Video.setVisibility(View.VISIBLE);
				imagePlay.setVisibility(View.VISIBLE);
				Tools.imageLoader(
						Shanxi_Application.getApplication().get23GNetWork())
						.displayImage((String) msg.obj, imageView_Video,
								options);
				break;
			case 34:
				// Sent by CommonThread after the server accepts a comment; it sets the right
				// button's text from getRightButtonText() + 1.
				setRightButtonText(String.valueOf(getRightButtonText() + 1));
				break;
			}
		}
	};

	private class myThread extends Thread {// 异步获取数据
		@Override
		public void run() {
			// Code 0 opens the loading dialog before any slow work starts.
			myHandler.sendEmptyMessage(0);
			String result;
			// 判断网络状态
			if (!Shanxi_Application.getApplication().checkNetwork()) {
				// When offline, only the cached copy is used. mNewsId must parse as an int here.
				result = DBManager.getNewsDetain(Integer.parseInt(mNewsId));
			} else {// 网络获取
				String userid = null;
				// userid stays null for a guest and is passed to the URL builder as is.
				if (Shanxi_Application.getApplication().getmLoginBean() != null) {
					userid = Shanxi_Application.getApplication()
							.getmLoginBean().getUserid();
				}
				result = HttpTookit.doGet(
						UrlAddr.NewsDetial(mNewsId, userid), true);

				// An empty or null network response falls back to the cache. A non-empty one
				// overwrites the cached copy.
				if (result == null || result.equals("")) {
					result = DBManager.getNewsDetain(Integer
							.parseInt(mNewsId));
				} else {
					// 缓存到本地
					DBManager.insertNewsDetail(true,
							Integer.parseInt(mNewsId), result);
				}

			}
			// Code -1 means neither the network nor the cache had data. Code -2 below means the
			// data did not parse.
			if (result == null || result.equals("")) {
				myHandler.sendEmptyMessage(-1);
			} else {
				mNewsBean = Parse.ParseNews(result);
				if (mNewsBean != null) {
					//3g网络替换图片url
					if(Shanxi_Application.getApplication().get23GNetWork()){
						// When get23GNetWork() is true, every <img> tag is replaced with a local
						// asset placeholder before the tap markers are added.
						mNewsBean.setBodys(mNewsBean.getBodys().replaceAll("<img.*?>", "<img src=\"file:///android_asset/avtive_zhuanti_pic_d.png\"/>"));
					}
					//循环加入点击放大标识
					List<String[]> piclist = new CaptureUtil().sourceToList(
							mNewsBean.getBodys(),
							"<img.*?src=\\\"&need;\\\".*?/>");

					// Rebuilt on each fetch. Element 0 of each captured entry is taken as that
					// picture's URL.
					picturelist = new ArrayList<String>();
					for (int i = 0; i < piclist.size(); i++) {
						// Each pass marks the first <img> tag that has no click marker yet, so the
						// i-th tag in the body opens index i. The list and the markers stay aligned
						// only while piclist's order matches the order of <img> tags in the body.
						mNewsBean.setBodys(mNewsBean.getBodys().replaceFirst(
								"<img(?! onclick=\"window\\.location\\.href=')",
								"<img onclick=\"window.location.href='"
										+ PICTURE_CLICK_PREFIX + i + "'\""));

						picturelist.add(piclist.get(i)[0]);
					}
					myHandler.sendEmptyMessage(1);

					connectedid = mNewsBean.getConnectid();
					articalType = mNewsBean.getArticletype();
				} else {
					myHandler.sendEmptyMessage(-2);//json解析错误
				}
			}
			
			// On the -1 and -2 paths articalType still holds the Intent value. Type 9 fetches
			// video details, and types 1 and 2 reveal webView2.
			int type = Integer.parseInt(articalType);
			if (type == 9) {
				if (!connectedid.equals("0")) {
					// The video detail request uses the linked id and the article id. Its
					// thumbnail goes to code 33, and its URL is kept for the play click.
					VideoDetailBean bean = Parse
							.ParseVideoDetail(HttpTookit.doGet(
									UrlAddr.getVideoDetail(connectedid, mNewsId),
									true));
					if (bean != null) {
						VideoUrl = bean.getVideourl();
						myHandler.sendMessage(myHandler.obtainMessage(33, bean
								.getThumbnail()));
					}
				}
			} else if (type == 1 || type == 2) {
				// 视图只能在主线程修改
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						webView2.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	@Override
	protected void shareButtonOnClick() {
		Intent intent = new Intent(this, Main_Activity.class);
		String contenturl = getResources().getString(R.string.app_downurl);

		String imagepath = null;
		// An image path is set only when picUrl is non-empty and the image loader's cache
		// directory holds a file named by URLFileNameGenerator for that URL; otherwise it stays
		// null.
		if (!picUrl.equals("")) {
			File file = new File(StorageUtils
					.getCacheDirectory(News_Contents_Activity.this),
					new URLFileNameGenerator()
							.generate(picUrl));
			if (file.exists()) {
				imagepath = file.getAbsolutePath();
			}
		}
		// mNewsBean is null until myThread has parsed the article; the notes are left out until
		// then.
		ShareBean sb = new ShareBean(mTitle, contenturl, "【" + mTitle + "】"
				+ (mNewsBean != null ? mNewsBean.getNotes() : "") + contenturl + "\n来自"
				+ getString(R.string.app_name) + "客户端", imagepath, picUrl,
				contenturl, getString(R.string.app_name), "");
		intent.putExtra("sb", sb);
		startActivity(intent);

	}

	@Override
	protected void collectButtonOnClick() {
		// Guests are sent to login with "loginforcollect" set and request code 34. Logged-in users
		// collect right away, with the result reported through listen.
		if (Shanxi_Application.getApplication().getmLoginBean() == null) {
			Intent intent = new Intent(this, MemberLoginActivity.class);
			intent.putExtra("loginforcollect", true);
			startActivityForResult(intent, 34);
		} else {
			String userid = Shanxi_Application.getApplication().getmLoginBean()
					.getUserid();
			new CollectAsyTask(listen).execute(userid, mNewsId, "0", mTitle,
					picUrl, mNewsId);
		}
	}

	
	@Override
	protected void rightButtonOnClick() {
		// Opens the discussion list for this article, keyed by "newsid".
		Intent intent = new Intent(this, DisscussListActivity.class);
		intent.putExtra("newsid", mNewsId);
		startActivity(intent);
	}

	private class CommonThread extends Thread {
		private String comment;
		/**
		 * These guest defaults are used unless a login bean exists when run() starts.
		 */
		private String userid = "0";
		private String username = "游客";

		public CommonThread(String comment) {
			this.comment = comment;
		}

		@Override
		public void run() {
			// Code 31 shows the submitting dialog. Code 32 at the end always dismisses it,
			// whatever the outcome.
			myHandler.sendEmptyMessage(31);
			if (Shanxi_Application.getApplication().getmLoginBean() != null) {
				userid = Shanxi_Application.getApplication().getmLoginBean()
						.getUserid();
				username = Shanxi_Application.getApplication().getmLoginBean()
						.getUserName();
			}
			String result = HttpTookit.doGet(UrlAddr.AddDiscuss(mNewsId, "0",
					userid, username, comment), true);
			MsgBean mb = Parse.ParseRegister(result);
			if (mb != null) {
				// State 1 counts as accepted and triggers code 34. Any other state shows the
				// server's message, and a result that does not parse shows a fixed failure toast.
				if (mb.getState() == 1) {
					Shanxi_Application.getApplication().ShowToast("评论提交成功");
					myHandler.sendEmptyMessage(34);
				} else {
					Shanxi_Application.getApplication().ShowToast(mb.getMsg());
				}
			} else {
				Shanxi_Application.getApplication().ShowToast("评论提交失败");
			}
			myHandler.sendEmptyMessage(32);
		}
	}

	private void addllSurey() {
		// Clearing first means a rebuild does not duplicate questions.
		llSurey.removeAllViews();// 移除所有视图
		addTitel();
		for (int i = 0; i < mSureyBean.size(); i++) {
			SurveyBean item = mSureyBean.get(i);
			// Type "0" builds a single-choice radio group and "1" a multiple-choice checkbox list.
			// Other types add nothing, but since numbering uses the list index, they leave a gap
			// in the question numbers.
			if (item.getQuestionType().equals("0")) {
				// These counters decide which parts getSingAnswer puts in the answer array.
				mSingleCount++;
				addItemSign(item, i);
			} else if (item.getQuestionType().equals("1")) {
				getItemMultipleChoice(item, i);
				mMultiple++;
			}
		}
		addCommitBtn();
	}

	private void addTitel() {
		TextView tv = new TextView(getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		tv.setText("调查");
		tv.setPadding(5, 5, 5, 10);
		tv.setGravity(Gravity.LEFT);
		tv.setTextColor(this.getResources().getColor(R.color.white));
		tv.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.survey_title_bg));
		llSurey.addView(tv);
	}

	private void addCommitBtn() {
		// A divider image goes above the full-width submit button, which has 10-pixel margins.
		ImageView iv = new ImageView(getApplicationContext());
		iv.setImageResource(R.drawable.list_line);
		llSurey.addView(iv);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		Button commitbtn = new Button(getApplicationContext());
		commitbtn.setLayoutParams(params);
		commitbtn.setText("提交答案");
		commitbtn.setGravity(Gravity.CENTER_HORIZONTAL);
		commitbtn.setTextColor(this.getResources().getColor(R.color.white));
		commitbtn.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.btn_longlong_selector));
		llSurey.addView(commitbtn);
	}

	private class CommitThread extends Thread {// 提交答案数据
		private String mThemeid;
		private String mPlname;
		private String mData;

		public CommitThread(String pThemeid, String pPlname, String pData) {
			mThemeid = pThemeid;
			mPlname = pPlname;
			mData = pData;
		}

		@Override
		public void run() {
			// Code 21 carries the server's message in obj. Code 22 covers both a null response and
			// a response that does not parse.
			myHandler.sendEmptyMessage(20);
			String url = UrlAddr.SurveySet(mThemeid, mPlname, mData);
			String resutlt = HttpTookit.doGet(url, true);
			if (resutlt != null) {
				MsgBean temp = Parse.ParseRegister(resutlt);
				if (temp != null) {
					String tempmsg = temp.getMsg();
					Message msg = new Message();
					msg.what = 21;
					msg.obj = tempmsg;
					myHandler.sendMessage(msg);
				} else {
					myHandler.sendEmptyMessage(22);
				}
			} else {
				myHandler.sendEmptyMessage(22);
			}
		}
	}

	/**
	 * 多选题处理
	 * 
	 * @param item
	 * @param position
	 */

	private void getItemMultipleChoice(SurveyBean item, int position) {
		TextView tv = new TextView(getApplicationContext());
		tv.setText(((position + 1) + "、") + item.getQuestionName() + "(多选)");
		tv.setTextSize(Tools.dp2px(getApplicationContext(), 15));
		tv.setTextColor(getResources()
				.getColor(R.color.black));
		llSurey.addView(tv);
		ArrayList<SurveyBean.AnswerBean> answerdata = item.getAnswerdata();
		// With no answer options, only the question text is shown.
		if (answerdata == null || answerdata.size() == 0) {
			return;
		}
		LinearLayout ll_MultipleChoice = new LinearLayout(
				getApplicationContext());
		ll_MultipleChoice.setOrientation(LinearLayout.VERTICAL);
		ll_MultipleChoice.removeAllViews();
		for (int i = 0; i < answerdata.size(); i++) {
			CheckBox btn = new CheckBox(getApplicationContext());
			// Multiple-choice options are numbered from 1, unlike single-choice options.
			String answer = (i + 1) + "、" + answerdata.get(i).getOptionName();
			btn.setButtonDrawable(this.getResources().getDrawable(
					R.drawable.rb_survey_selector));
			btn.setText(answer);
			btn.setTextSize(Tools.dp2px(getApplicationContext(), 15));
			btn.setTextColor(getResources().getColor(R.color.black));
			ll_MultipleChoice.addView(btn);
		}
		llSurey.addView(ll_MultipleChoice);
	}

	private void addItemSign(SurveyBean item, int position) {
		// Each single-choice question starts with a divider image.
		ImageView iv = new ImageView(getApplicationContext());
		iv.setImageResource(R.drawable.list_line);
		llSurey.addView(iv);
		TextView tv = new TextView(getApplicationContext());
		tv.setText((position + 1) + "、" + item.getQuestionName());
		tv.setPadding(5, 5, 5, 5);
		tv.setTextSize(Tools.dp2px(getApplicationContext(), 15));
		tv.setTextColor(getResources()
				.getColor(R.color.black));
		llSurey.addView(tv);
		ArrayList<SurveyBean.AnswerBean> answerdata = item.getAnswerdata();
		if (answerdata == null || answerdata.size() == 0) {
			return;
		}
		// A RadioGroup lets only one option be checked at a time.
		RadioGroup rg = new RadioGroup(getApplicationContext());
		rg.removeAllViews();
		for (int i = 0; i < answerdata.size(); i++) {
			RadioButton btn = new RadioButton(getApplicationContext());
			String answer = answerdata.get(i).getOptionName();
			btn.setButtonDrawable(this.getResources().getDrawable(
					R.drawable.rb_survey_selector));
			btn.setText(answer);
			btn.setTextSize(Tools.dp2px(getApplicationContext(), 15));
			btn.setTextColor(getResources().getColor(R.color.black));
			rg.addView(btn);
		}
		llSurey.addView(rg);
	}

	int mSingleCount = 0;// 单选
	int mMultiple = 0;// 多选

	/**
	 * Returns a JSON-like array with all double quotes swapped for single quotes. For example,
	 * single answers {"5":"12"} with mMultiple 0 give [{'id':'5','value':'12'}]. When both
	 * counters are 0, the single branch is used, and an empty map yields [null].
	 */
	private String getSingAnswer(HashMap<String, String> Answer,
			HashMap<String, HashMap<String, String>> MultipleAnswer) {
		// Both click counters are reset here, then counted again by the two serializers.
		mSingleClickCount = 0;
		mMultipleCount = 0;
		String sigle = simpleMapToJsonStr(Answer, false);
		String Multiple = simpleMapToJsonStr(MultipleAnswer, true);
		String data = null;
		if (mSingleCount != 0 && mMultiple != 0) {
			data = "[" + sigle + "," + Multiple + "]";
		} else if (mMultiple == 0) {
			data = "[" + sigle + "]";
		} else {
			data = "[" + Multiple + "]";
		}

		return data.replaceAll("\"", "'");
	}

	int mSingleClickCount = 0;
	int mMultipleCount = 0;

	/**
	 * Joins only the map's values with commas and drops keys. For example, {a:"1",b:"3"} gives
	 * "1,3" in the map's iteration order. A null or empty map returns the text "null", and only a
	 * non-empty map increments mMultipleCount.
	 */
	public String simpleMapToJson(Map<?, ?> map) {
		if (map == null || map.isEmpty()) {
			return "null";
		}
		String jsonStr = "";
		Set<?> keySet = map.keySet();
		for (Object key : keySet) {
			jsonStr += map.get(key) + ",";
		}
		jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
		jsonStr = jsonStr + "";
		mMultipleCount++;
		return jsonStr;
	}

	/**
	 * Emits one {"id":key,"value":...} object per key, separated by commas, with the trailing
	 * comma removed. In multiple mode each value is a map whose values are comma-joined, so
	 * {"7":{x:"2",y:"4"}} gives a value of "2,4". Single mode counts each entry in
	 * mSingleClickCount.
	 */
	public String simpleMapToJsonStr(Map<?, ?> map, boolean isMultiple) {
		if (map == null || map.isEmpty()) {
			return "null";
		}
		String jsonStr = "";
		Set<?> keySet = map.keySet();
		for (Object key : keySet) {
			if (isMultiple) {
				Map<?, ?> tempMap = (Map<?, ?>) map.get(key);
				jsonStr += "{\"id\":\"" + key + "\"," + "\"" + "value"
						+ "\":\"" + simpleMapToJson(tempMap) + "\"},";
			} else {
				jsonStr += "{\"id\":\"" + key + "\"," + "\"" + "value"
						+ "\":\"" + map.get(key) + "\"},";
				mSingleClickCount++;
			}

		}
		jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
		jsonStr = jsonStr + "";
		return jsonStr;
	}

	/**
	 * 跳转到系统自带播放器，播放视频
	 */
	private class ImageViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(VideoUrl);
			it.setDataAndType(uri, "video/*");
			startActivity(it);
		}
	}

	private EditTextDialog.EditTextListener listener = new EditTextDialog.EditTextListener() {
		@Override
		public void getMessage(String msg) {
			// Each comment submitted from the dialog starts its own CommonThread.
			new CommonThread(msg).start();
		}
	};

	@Override
	public void onBackPressed() {
		onBack();
	}

	private void onBack() {
		// When opened with "forstart", back launches the main activity as a launcher entry in a
		// new task before finishing; otherwise back only finishes this activity.
		if (getIntent().getBooleanExtra("forstart", false)) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClass(getApplicationContext(),
					ShanxiFragmentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	private class surveyThread extends Thread {
		@Override
		public void run() {
			// Fetches the survey for the linked id. An empty response sends -1, a null or empty
			// parsed list sends -2, and otherwise code 11 builds the survey after mSureyBean is
			// set.
			String url = UrlAddr.SurveyDetial(connectedid);
			String tempString = HttpTookit.doGet(url, true);
			if (tempString == null || tempString.equals("")) {
				myHandler.sendEmptyMessage(-1);
			} else {
				mSureyBean = Parse.ParseSurvery(tempString);
				if (mSureyBean == null || mSureyBean.size() == 0) {
					myHandler.sendEmptyMessage(-2);
				} else {
					myHandler.sendEmptyMessage(11);
				}
			}
		}
	}

	BroadcastReceiver connectReceiver = new BroadcastReceiver() {
		/**
		 * 网络发生变化时候的动作
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

}
