/*
 * Shows an introduction page whose HTML text and image come from the server. onCreate sets up the
 * layout and title, binds the two views, then starts a worker thread that fetches and parses the
 * content. The thread reports only through the handler, so view updates run on the main thread.
 * Message 1 fills the views, and any other message leaves the page as laid out. Umeng analytics is
 * told of each resume and pause.
 */
package com.fenvatro.shanxi.right.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.AboutOrGuideBean;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

public class AboutMeActivity extends WithTopActivitys {
	private TextView tv;
	private ImageView iv;
	private AboutOrGuideBean guide;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_about);
		setTopTitle(getString(R.string.setting_about_dahe));
		initLeftButton(1);
		tv = (TextView)findViewById(R.id.intro);
		iv = (ImageView)findViewById(R.id.icon);
		new thread().start();
	}
	
	private class thread extends Thread{
		@Override
		public void run() {
			// The blocking GET and parse run off the main thread. guide is written here and read
			// only by the handler after message 1 arrives, so it is already set by then.
			guide = Parse.ParseAboutOrGuide(HttpTookit.doGet(UrlAddr.AboutOrGuide("1"), true));
			if (guide!=null) {
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(-1);
			}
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
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (guide.getAboutorguidetext()!=null&&!guide.getAboutorguidetext().equals("")) {
					tv.setText(Html.fromHtml(guide.getAboutorguidetext()));
					// An empty image string shows the bundled icon directly. Any other value goes
					// to ImageLoader, which caches the download in memory and on disk and falls
					// back to the same icon for an empty URI.
					if (guide.getAboutorguidetimage()!=null&&guide.getAboutorguidetimage().equals("")) {
						iv.setImageResource(R.drawable.icon);
					}else{
						DisplayImageOptions op = new DisplayImageOptions.Builder()
						.cacheInMemory()// 设置下载的图片是否缓存在内存中
						.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
						.showImageForEmptyUri(R.drawable.icon)
						.build();
						ImageLoader.getInstance().displayImage(guide.getAboutorguidetimage(), iv, op);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
}
