/*
 * Shows one web page from the url extra in a WebView under the shared top bar, with a progress bar
 * that hides at 100 percent. The title starts as the search term for a search (biaoji 1) or as a
 * loading string otherwise, and in the second case the page title replaces it when it arrives.
 * Telephone links open the dialer, downloads go to whatever app handles ACTION_VIEW, and Back
 * steps through the page history before leaving the activity.
 */
package com.fenvatro.shanxi.news.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页浏览：打开 extra "url"。
 * RightActivity 的网页搜索另带 "searchKey" 和 "biaoji"=1，此时标题显示搜索词；
 * 其余调用只带 "url"，标题取网页自身的标题。
 */
public class WebActivity extends WithTopActivitys {
	private WebView webView;
	private ProgressBar progressBar;
	/** 1 表示网页搜索 */
	private int biaoji;
	private String searchKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.web_layout);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		searchKey = intent.getStringExtra("searchKey");
		// A missing biaoji reads as 0, the normal page case.
		biaoji = intent.getIntExtra("biaoji", 0);

		initLeftButton(BACK);
		// A search without a searchKey falls back to the loading title, but onReceivedTitle still
		// leaves that title unchanged because biaoji is 1.
		if (biaoji == 1 && searchKey != null) {
			setTopTitle(searchKey);
		} else {
			setTopTitle(R.string.web_loading);
		}

		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		webView = (WebView) findViewById(R.id.web_webview);
		initWebView(webView);
		webView.loadUrl(url);
	}

	private void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		// A wide viewport plus overview mode lays pages out at their own width and zooms out to
		// fit the screen. Pinch zoom works, but the on-screen buttons are hidden.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 电话链接交给拨号盘，其余链接在本页继续打开
				if (url.startsWith("tel:")) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					return true;
				}
				// Returning false lets the WebView load the link itself.
				return false;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar shows again whenever a later load reports less than 100.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// 搜索页保留搜索词作标题
				if (biaoji != 1 && title != null && !title.equals("")) {
					setTopTitle(title);
				}
			}
		});
		// 下载链接（如扫码得到的客户端安装包）交给系统处理
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				// Only the URL is passed on; the mime type and file name are not, so the receiving
				// app decides how to fetch it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在网页历史中后退
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the base class tears the activity down, and it must not
		// be used after this.
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking is paired between onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
