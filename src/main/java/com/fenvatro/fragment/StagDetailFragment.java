/*
 * Shows one detail item: the title and id come from the host OpensFragmentActivity, a WebView is
 * configured, and myThread fetches and parses the item in the background. The thread rewrites
 * every img tag in the body so that tapping it calls clickOnAndroid on the "dahe" JavaScript
 * bridge. It then posts status codes to myHandler, which updates the views. Code 1 fills the date,
 * adds one play view per video URL, updates the host's collect and count buttons and loads the
 * wrapped HTML. getIntentData must run before initView and the thread, and initView before the
 * thread, because the handler uses dialog, tvDate and addViewLayout.
 */
package com.fenvatro.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.bean.StagBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.live.activity.EditTextDialog;
import com.fenvatro.shanxi.open.activity.OpensFragmentActivity;
import com.fenvatro.shanxi.picture.activity.NewsPicturesActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.LoadingDialog;
import com.seltavio.android.views.MyPlayView;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.CaptureUtil;
import fenvatro.seltavio.tools.CollectInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 思考碎片内容展示
 * 
 */
@SuppressLint("NewApi")
public class StagDetailFragment extends Fragment
{
	private WebView webView;// 新闻显示控件
	private TextView tvTitle, tvDate;// 新闻标题控件，新闻发布日期控件
	private LinearLayout addViewLayout;// 存放新增视图控件的
	private Button addDiscussButton;// 添加评论按钮控件

	private EditTextDialog et_dialog = null;// 评论输入框
	private String discussContent;// 讨论内容
	/**
	 * Image URLs in page order; position i here matches the i baked into the i-th onclick, so the
	 * gallery opens on the tapped picture.
	 */
	private ArrayList<String> picturelist = null;

	private String mTitle;// 标题传值
	private LoadingDialog dialog;
	private String mSourceId;

	private View fragmentView = null;

	/**
	 * Set true while myThread's fetch runs and false once it has posted its result.
	 */
	boolean isLoading = false;

	/**
	 * Written on the worker thread before message 1 is sent and read by the handler for that
	 * message; null until a load succeeds.
	 */
	StagBean mStag = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root's layout_* attributes from the XML are not applied.
		fragmentView = inflater
				.inflate(R.layout.news_content_layout, null);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		getIntentData();

		initView();
		// Started only after initView, since every message the thread posts touches dialog or the
		// views created there.
		new myThread().start();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Only valid after onCreateView has set fragmentView.
	 */
	private View findViewById(int res) {
		return fragmentView.findViewById(res);
	}

	// 初始化视图方法
	private void initView() {
		webView = (WebView) findViewById(R.id.webview);
		tvTitle = (TextView) findViewById(R.id.content_title_text);
		tvDate = (TextView) findViewById(R.id.content_title_time_text);
		addViewLayout = (LinearLayout) findViewById(R.id.layout_addView);
		tvTitle.setText(mTitle);
		setWebView();
		dialog = new LoadingDialog(getActivity(),R.style.moreDialogNoAnimation);
	}

	// 设置webview等相关设置
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		SharedPreferencesHelper sp = new SharedPreferencesHelper(getActivity());
		webView.setBackgroundColor(0); // 没设置就是白色 了
		webView.setAlpha(1.0f);
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setSupportZoom(true);// 设置可在大视野范围内上下左右拖动，并且可以任意比例缩放
		settings.setBuiltInZoomControls(false);// 设置是否显示缩放按钮，默认false
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		// Default font size comes from the stored setting read through SharedPreferencesHelper, so
		// text follows the user's chosen size.
		settings.setDefaultFontSize(sp.getTextSize());
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebChromeClient(wcc);
		// 页面中的图片点击后通过 window.dahe.clickOnAndroid(i) 打开图集
		webView.addJavascriptInterface(new Object(){
            // The annotation is what exposes the method to page JavaScript on newer API levels.
            @android.webkit.JavascriptInterface
            public void clickOnAndroid(final int i) {
            	// Bridge calls arrive on a WebView background thread, so the activity start is
            	// posted to the UI handler.
            	myHandler.post(new Runnable() {
        			public void run() { 
        				Intent intet=new Intent(getActivity(),NewsPicturesActivity.class);
        				intet.putStringArrayListExtra("piclist", picturelist);
        				intet.putExtra("position", i);
        				startActivity(intet);
                 }
                 });
            }
        }, "dahe");
	}

	private void getIntentData() {
		// Assumes the host is OpensFragmentActivity; any other host throws ClassCastException
		// here.
		OpensFragmentActivity op = (OpensFragmentActivity) getActivity();
		mTitle = op.mTitle;
		mSourceId = op.mNewsId;
	}

	/**
	 * view设置好数据
	 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		// Codes: 0 shows the loading dialog, -1 means the request returned null, -2 means parsing
		// returned null, 1 means mStag is ready.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				dialog.dismiss();
				Shanxi_Application.getApplication().ShowToast("加载失败");
				break;
			case -2:
				dialog.dismiss();
				Shanxi_Application.getApplication().ShowToast("暂无内容");
				break;
			case 0:
				dialog.show();
				dialog.setShowMsg("数据加载中..");
				break;
			case 1:
				// The fragment may have been detached while the request ran; the views and host
				// are then skipped.
				if (getActivity() == null) break;
				tvDate.setText(mStag.getAddtime());
				if (!mStag.getVidio().equals("")) {
					// A comma-separated list gets one play view per entry, e.g. "a.mp4,b.mp4" adds
					// two views, each tagged with its URL for PlayViewOnClick.
					String[] videoarr = mStag.getVidio().split(",");

					for (int i = 0; i < videoarr.length; i++) {
						MyPlayView ll = new MyPlayView(getActivity());
						ll.setOnClickListener(new PlayViewOnClick());
						ll.setTag(videoarr[i]);
						addViewLayout.addView(ll);
					}
				}
                   // Host buttons are touched only while the activity is not finishing; the page
                   // is loaded either way.
                   if(!((OpensFragmentActivity) getActivity()).isFinishing()){
				((OpensFragmentActivity) getActivity()).setCollectButton(mStag
						.getIscollection());
				((OpensFragmentActivity) getActivity())
						.setRightButtonText(mStag.getPlnum() + "");
				dialog.dismiss();
                   }
				// The base URL lets relative links and image paths in the body resolve against
				// that host.
				webView.loadDataWithBaseURL("http://www.newsportal.example", getSing_Column(mStag
						.getDetails()), "text/html", "UTF-8", null);
				break;
			}
		}
	};

	WebChromeClient wcc = new WebChromeClient() {
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	};

	private class myThread extends Thread {
		public void run() {

			// The dialog is shown through the handler because this runs off the UI thread.
			myHandler.sendEmptyMessage(0);

			isLoading = true;
			LoginBean lb = Shanxi_Application.getApplication().getmLoginBean();
			// Without a logged-in user the user id is passed as null.
			String result = HttpTookit.doGet(UrlAddr.getStagDetail(mSourceId,
					lb == null ? null : lb.getUserid()), true);

			if (result != null) {
				mStag = Parse.ParseStagDetail(result);
				if (mStag != null) {
					// Each entry's first element is used as an image src in the body.
					List<String[]> piclist = new CaptureUtil().sourceToList(mStag.getDetails(), "<img.*?src=\\\"&need;\\\".*?/>");
					picturelist=new ArrayList<String>();
					// Every tag is renamed "<imga" so unprocessed tags can be told apart from ones
					// already rewritten back to "<img".
					String details = mStag.getDetails().replaceAll("<img", "<imga");
					int from = 0;
					for(int i=0;i<piclist.size();i++){
						int at = details.indexOf("src=\"" + piclist.get(i)[0] + "\"", from);
						// The tag holding this src is the last "<imga" before the src; if the src
						// is missing, or that tag lies in the part already handled, the next
						// pending tag is used.
						int tag = at < 0 ? -1 : details.lastIndexOf("<imga", at);
						if (tag < from) tag = details.indexOf("<imga", from);
						if (tag >= 0) {
							String head = "<img onclick="+"\"window.dahe.clickOnAndroid("+i+")\"";
							// Five characters ("<imga") are swapped for the head, e.g. <imga
							// src="a.jpg"/> as picture 0 becomes <img
							// onclick="window.dahe.clickOnAndroid(0)" src="a.jpg"/>.
							details = details.substring(0, tag) + head + details.substring(tag + 5);
							// Later searches start after the inserted head, so a tag is never
							// rewritten twice.
							from = tag + head.length();
						}
						// Added even when no tag was found, keeping list indices equal to the
						// onclick indices.
						picturelist.add(piclist.get(i)[0]);
					}
					// Restores any tag that was not rewritten.
					mStag.setDetails(details.replace("<imga", "<img"));
					myHandler.sendEmptyMessage(1);
				} else {
					myHandler.sendEmptyMessage(-2);
				}
			} else {
				myHandler.sendEmptyMessage(-1);
			}
			isLoading = false;
		}
	}

	private CollectInterface listen = new CollectInterface() {
		public void onComplemte(MsgBean result) {
			if (result != null) {
				Shanxi_Application.getApplication()
						.ShowToast(result.getMsg());
			} else {
				Shanxi_Application.getApplication().ShowToast("收藏失败");
			}
		}

		public void onBegin() {
		}
	};
	
	/**
	 * Returns null until a load has succeeded.
	 */
	public  StagBean getBean(){
		return mStag;
	}

	/*
	 * 将html片段包装成完整的html页面，并限制图片宽度不超出屏幕
	 * 
	 * @param String sourceStr:需要处理的html代码
	 * 
	 * @return String结果
	 */
	public String getSing_Column(String sourceStr) {
		// A null sourceStr would be concatenated as the text "null".
		String html;
		html = "<html><head><style type=\"text/css\">img{max-width:100%;height:auto;} </style></head><body>" + sourceStr
				+ "</body></html>";
		return html;
	}

	private class PlayViewOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse((String) v.getTag());
			it.setDataAndType(uri, "video/*");
			startActivity(it);
		}
	}
}
