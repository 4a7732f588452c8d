/*
 * Shows the "url" argument in a WebView with JavaScript and DOM storage enabled and a progress bar
 * that hides at 100%. Links inside the column page load inline until its first onPageFinished;
 * after that each link opens in WebActivity, and tel: links always open the dialer.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fenvatro.shanxi.news.activity.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.seltavio.android.views.BaseFragment;
import com.dorrilin.tongchuan.R;

/**
 * 以网页显示的栏目：参数 "url" 为网页地址，"num" 为栏目号（供分页适配器按 getNum 对应标签）。
 */
public class WebViewFragment extends BaseFragment {
	private View view;
	private WebView webView;
	private ProgressBar progressBar;
	private String url;
	private int mItemId;
	/**
	 * False until the first page finishes, so redirects during that first load still stay inside
	 * this WebView.
	 */
	private boolean isLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			url = getArguments().getString("url");
			mItemId = getArguments().getInt("num");
		}
	}

	@Override
	public int getNum() {
		return mItemId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.web_layout, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		progressBar = (ProgressBar) view.findViewById(R.id.web_progress);
		webView = (WebView) view.findViewById(R.id.web_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					// ACTION_DIAL only fills in the number in the dialer; the user still has to
					// place the call.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					return true;
				}
				// 栏目页加载完后点开的链接另开网页界面，便于返回栏目
				if (isLoaded) {
					Intent intent = new Intent(getActivity(), WebActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					return true;
				}
				// Returning false lets the WebView load the link itself.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				isLoaded = true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Shown while loading and hidden once progress reaches 100, so it reappears if a
				// later load starts.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public void onDestroyView() {
		// Destroyed along with its view, since a new one is inflated if the view is created again.
		webView.destroy();
		super.onDestroyView();
	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return null;
	}
}
