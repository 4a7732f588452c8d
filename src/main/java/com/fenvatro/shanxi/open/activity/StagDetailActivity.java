/*
 * Shows one item's detail page. onCreate reads the "Title" and "Id" extras, builds the views, then
 * starts a worker thread that fetches and parses the item and reports progress to myHandler as
 * codes 0, 1, -2 and -21. On code 1 the handler fills the date, adds one play view per video
 * address and loads the HTML body into the WebView. The parsed item is kept in mStag, which the
 * share button also reads, so sharing does nothing until a load succeeds. The comment dialog
 * passes its text to MyAsyTask for submission, and the collect button either opens the login
 * screen or starts a CollectAsyTask.
 */
package com.fenvatro.shanxi.open.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.bean.ShareBean;
import com.fenvatro.bean.StagBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.baseactivity.BaseContentActivity;
import com.fenvatro.shanxi.live.activity.EditTextDialog;
import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.share.Main_Activity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.LoadingDialog;
import com.seltavio.android.views.MyPlayView;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.CollectAsyTask;
import fenvatro.seltavio.tools.CollectInterface;

@SuppressLint("NewApi")
public class StagDetailActivity extends BaseContentActivity {
	private WebView webView;
	private TextView tvTitle, tvDate;
	private String mSourceId, mTitle,discussContent;
	private LinearLayout addViewLayout;
	private Button addDiscussButton;
	private LoadingDialog dialog;
	private EditTextDialog et_dialog=null;
			
	
	/**
	 * The comment dialog calls this with the typed text, and each call starts its own MyAsyTask
	 * with that text as params[0].
	 */
	private EditTextDialog.EditTextListener listener = new EditTextDialog.EditTextListener() {

		@Override
		public void getMessage(String str) {
			new MyAsyTask().execute(str);
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.news_content_layout);
		// The extras must be read before initView, which puts mTitle in the title view. The load
		// thread starts last because myHandler uses the dialog and views created there.
		getIntentData();
		initView();
		new myThread().start();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.webview);
		tvTitle = (TextView) findViewById(R.id.content_title_text);
		tvDate = (TextView) findViewById(R.id.content_title_time_text);
		addViewLayout = (LinearLayout) findViewById(R.id.layout_addView);
		addDiscussButton = (Button)findViewById(R.id.content_bottom_edit_text);
		
		addDiscussButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// et_dialog is only assigned further down in initView, but a click can only arrive
				// after onCreate returns, by which time it is set.
				et_dialog.show();
			}
		});
		
		tvTitle.setText(mTitle);
		setWebView();
		setBottomRightButtonVisable(0);
		
		// Both dialogs are created here, before onCreate starts the load thread, because the
		// handler's code 0 shows this dialog.
		dialog=new LoadingDialog(this,R.style.moreDialogNoAnimation);
		et_dialog=new EditTextDialog(this, R.style.moreDialogNoAnimation,listener,1);
		
	}

	@SuppressLint("SetJavaScriptEnabled") private void setWebView() {
		SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
		webView.setAlpha(1);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultFontSize(sp.getTextSize());
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebChromeClient(wcc);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("Title");
		mSourceId = intent.getStringExtra("Id");
	}

	@SuppressLint("HandlerLeak") private Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Only myThread sends these codes: 0 when it starts, 1 when parsing yields an item, -2
			// when the response parses to null, and -21 when the request returns null.
			switch (msg.what) {
			case -2:// 暂无内容
				
				dialog.dismiss();
				Shanxi_Application.getApplication().ShowToast("暂无内容");
				break;
			case 0:// 加载数据中
				
				dialog.show();
				dialog.setShowMsg("数据加载中..");
				break;
			case 1:// 加载数据成功
				tvDate.setText(mStag.getAddtime());
				// The video field is a comma-separated list. For example, "a.mp4,b.mp4" adds two
				// play views, each tagged with its own address for PlayViewOnClick to open.
				if(!mStag.getVidio().equals("")){
					String[] videoarr=mStag.getVidio().split(",");
					for(int i=0;i<videoarr.length;i++){
						MyPlayView ll=new MyPlayView(StagDetailActivity.this);
						ll.setOnClickListener(new PlayViewOnClick());
						ll.setTag(videoarr[i]);
						addViewLayout.addView(ll);
					}
				}
				setCollectButton();
				// The body is HTML text rather than a URL, so it is loaded with a fixed base URL
				// against which its relative links and images resolve.
				webView.loadDataWithBaseURL("http://www.news-portal.example",
						mStag.getDetails(), "text/html", "UTF-8", null);
				dialog.dismiss();
				
				break;  
			case -21:// 加载数据失败
				
				dialog.dismiss();
				Shanxi_Application.getApplication().ShowToast("加载失败");
				
				break;
			default:
				break;
			}
		};
	};

	private class myThread extends Thread {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			isLoading = true;
			String result = HttpTookit.doGet(UrlAddr.getStagDetail(
					mSourceId, null), true);
			if (result != null) {
				// mStag is written on this worker thread before message 1 is sent, so the handler
				// sees the parsed item when it reads it.
				mStag = Parse.ParseStagDetail(result);
				if (mStag != null) {
					myHandler.sendEmptyMessage(1);
				} else {
					myHandler.sendEmptyMessage(-2);
				}
			} else {
				myHandler.sendEmptyMessage(-21);
			}
			isLoading = false;
		}
	}

	@Override
	protected void collectButtonOnClick() {

		// Without a logged-in user, the login screen opens with the "loginforcollect" flag and
		// request code 34, and nothing is collected.
		if (Shanxi_Application.getApplication().getmLoginBean() == null) {
			Intent intent = new Intent(StagDetailActivity.this,
					MemberLoginActivity.class);
			intent.putExtra("loginforcollect", true);
			startActivityForResult(intent, 34);
		} else {
			int connecttype;
			// The type sent with the collect request comes from the "sourcetype" extra. A missing
			// extra defaults to 3 and gives 2; any other value, such as 5, gives 3.
			if (getIntent().getIntExtra("sourcetype", 3) == 3) {
				connecttype = 2;
			} else {
				connecttype = 3;
			}
			String userid = Shanxi_Application.getApplication()
					.getmLoginBean().getUserid();
			// The arguments go in a fixed order: user id, item id, type, title and the "pic"
			// extra.
			new CollectAsyTask(listen).execute(new String[] {
					userid,
					mSourceId,
					String.valueOf(connecttype),
					mTitle,
					getIntent().getStringExtra("pic") });
		}

	}
	private CollectInterface listen = new CollectInterface() {

		@Override
		public void onComplemte(MsgBean result) {
			if (result != null) {
				Shanxi_Application.getApplication().ShowToast(
						result.getMsg());
			} else {

				Shanxi_Application.getApplication()
						.ShowToast("收藏失败");
			}
		}

		@Override
		public void onBegin() {
			
		}
	};

	
	@Override
	protected void shareButtonOnClick() {
		Intent shareIntent = new Intent(this, Main_Activity.class);
		// This reads mStag, which is null until a load succeeds; until then nothing is shared.
		if (mStag == null) {
			return;
		}
		String details = mStag.getDetails();
		// The share text is the bracketed title, then at most the first 25 characters of the body,
		// then the item URL. A 10-character body is used whole; a 100-character body is cut to 25.
		ShareBean sb = new ShareBean(mStag.getTitle(), mStag.getUrl(), "【"
				+ mStag.getTitle() + "】" + details.substring(0, Math.min(25, details.length()))
				+ mStag.getUrl() + "\n来自"
				+ getString(R.string.app_name) + "客户端：http://www.news-portal.example/down/pc",
				"", "", mStag.getUrl(), getString(R.string.app_name),
				"http://www.news-portal.example");

		shareIntent.putExtra("sb", sb);
		startActivity(shareIntent);
	}

	WebChromeClient wcc = new WebChromeClient() {
		public void onProgressChanged(WebView view, int newProgress) {

			super.onProgressChanged(view, newProgress);
		
		}
	};
	StagBean mStag = null;
	boolean isLoading = false;

	private class MyAsyTask extends AsyncTask<String, Integer, MsgBean> {
		@Override
		protected MsgBean doInBackground(String... params) {
			// A visitor who is not logged in posts with user id "0" and a fixed guest name.
			String userid = "0";
			String username = "游客";
			LoginBean lb = Shanxi_Application.getApplication()
					.getmLoginBean();
			if (lb != null) {
				userid = lb.getUserid();
				username = lb.getUserName();
			}

			return Parse.ParseRegister(HttpTookit.doGet(UrlAddr
					.addBaoliaoDiscuss(mSourceId,userid,username,params[0]), true));

		}

		@Override
		protected void onPostExecute(MsgBean result) {
			dialog.dismiss();
			// A null result means the request or the parse gave nothing. The network check only
			// decides which failure toast appears.
			if (result == null) {
				if (!Shanxi_Application.getApplication().checkNetwork()) {
					
					Shanxi_Application.getApplication().ShowToast(
							"评论提交失败,请检查网络");
					
				} else {
					
					Shanxi_Application.getApplication().ShowToast(
							"评论提交失败，请稍后尝试");
				}
			} else {
				
				// Only state 1 counts as success; any other state shows the server's own message.
				if (result.getState() != 1) {
					
					Shanxi_Application.getApplication().ShowToast(
							result.getMsg());
		
				} else {
					
					Shanxi_Application.getApplication().ShowToast("评论提交成功");
				}

			}
		}

		@Override
		protected void onPreExecute() {
		
			dialog.show();
			dialog.setShowMsg("评论提交中..");
		}
	}
	

	private class PlayViewOnClick implements View.OnClickListener{
		public void onClick(View v) {
	    	Intent it= new Intent(Intent.ACTION_VIEW);
	    	Uri uri = Uri.parse((String)v.getTag());
	    	it.setDataAndType(uri , "video/*");
	    	startActivity(it);
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent's onResume and onPause are called in pairs so the analytics session
		// follows the activity's visibility.
		MobclickAgent.onResume( this );
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause( this );
	}
}
