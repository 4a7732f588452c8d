/*
 * Shows one photo set (atlas) as a swipeable pager of zoomable images, with per-page title,
 * caption and position, plus share, collect, comment and save buttons. onCreate reads the atlas id
 * and news id from the launching intent, wires the views, then starts PicThread, which fetches and
 * parses the set off the main thread and reports back to PicHandler with message 1 (loading), 2
 * (data ready) or 3 (nothing returned). Message 2 installs ImagePagerAdapter over beans and fills
 * the text for page 0; from then on onPageSelected keeps the text and currentPage in step with the
 * pager. The share, collect and save actions all read the current page's bean, so they only act
 * once beans holds data. Collect state lives in iscollected and is changed only by PicHandler and
 * MyCollectListener.
 */
package com.fenvatro.shanxi.picture.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatro.bean.AtlasBean;
import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.bean.ShareBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.shanxi.news.activity.DisscussListActivity;
import com.fenvatro.share.Main_Activity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.CustomViewPager;
import com.seltavio.android.views.LoadingDialog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dorrilin.tongchuan.FinalClass;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.CollectAsyTask;
import fenvatro.seltavio.tools.CollectInterface;
import fenvatro.seltavio.tools.ColletDeleteAsyTask;
import fenvatro.seltavio.tools.Tools;
import fenvatro.seltavio.tools.ZoomOutPageTransformer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PicturesContentActivity extends Activity implements  View.OnClickListener{
	
	/*获取到的数据源*/
	private ArrayList<AtlasBean> beans=new ArrayList<AtlasBean>();
	
	/*收藏按钮 评论 下载*/
	private Button collect;
	private Button common;
	private Button download;
	
	/*轮播图界面*/
	ViewPager pager;
	/*轮播图要显示的数据*/
	private TextView pic_title;
	private TextView pic_position; /*当前页面 */
	private TextView pic_content;  /*图片说明*/
	private TextView num; // 点赞的总人数
	
	/**
	 * Zero-based index of the shown page, changed only by onPageSelected; share and collect read
	 * it, while save asks the pager directly.
	 */
	private int currentPage=0;  /*用于获取当前页面*/
	/**
	 * Seeded from the first bean's collection flag when data arrives and flipped by
	 * MyCollectListener on a successful server reply; it decides whether a collect tap adds or
	 * removes.
	 */
	private boolean iscollected = false;
	/* id 图集id  newsid 新闻id */
	private String id;
	private String newsid;
	/**
	 * 请求网络时 的进度条
	 */
	private LoadingDialog dialog;
	private ProgressBar mBar; 
	/* 初始化 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictures_content_layout);
		
		id = getIntent().getStringExtra("id");
		newsid = getIntent().getStringExtra("newsid");
		initLoadingImage();
		
		/* 初始化控件 */
		findViewById(R.id.content_top_back).setOnClickListener(this);
		findViewById(R.id.content_bottom_btn_share).setOnClickListener(this);
		collect=(Button) findViewById(R.id.content_bottom_btn_collect);
		collect.setOnClickListener(this);
		common=(Button) findViewById(R.id.content_top_right_artical);
		common.setOnClickListener(this);
		
		pager=(CustomViewPager) findViewById(R.id.viewpager);
		/* 点赞人数控件 */
		num=(TextView) findViewById(R.id.tv_number);
		
		dialog=new LoadingDialog(this,R.style.moreDialogNoAnimationDim);
		mBar = (ProgressBar) findViewById(R.id.center_progressbar);
		/* 轮播图控件     */
		pic_title=(TextView) findViewById(R.id.picture_content_title);
		pic_position=(TextView)findViewById(R.id.picture_content_picture_current_number);
		pic_content=(TextView)findViewById(R.id.picture_content_picture_total_number);
		/*下载*/
		download = (Button) findViewById(R.id.content_bottom_btn_dl);
		download.setOnClickListener(this);
		
		/*为轮播图设置监听器*/
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so the counter adds one: page index 2 in a set of 5
				// shows "3/5".
				pic_title.setText(beans.get(position).getTitle());
				pic_position.setText((position+1)+"/"+beans.size());
				pic_content.setText(beans.get(position).getExplain());
				currentPage=position;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		pager.setPageTransformer(true, new ZoomOutPageTransformer());
		/* 开启请求网络获取数据线程 */
		new PicThread().start();
	}
	
	
	/** 初始化图片设置*/
	DisplayImageOptions options;
	/**
	 * Called in onCreate before PicThread starts, so the options exist before any page loads. The
	 * same fallback drawable covers a missing url and a failed load, images are cached on disk,
	 * and each one fades in over 300 ms.
	 */
	private void initLoadingImage() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.avtive_zhuanti_pic_d)
				.showImageOnFail(R.drawable.avtive_zhuanti_pic_d)
				.resetViewBeforeLoading()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置为RGB565比起默认的ARGB_8888要节省大量内存
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
	}
	/**
	 * 在当前点赞人数上加上 number
	 */
	public void setNum(int number){
		// Adds number to the count shown in num rather than to a stored field, so the text must be
		// empty or a plain integer. With "12" shown, setNum(1) displays "13". Empty text counts as
		// 0.
		int right_size=0;
		if (num.getText().toString().length()>0&&num.getText().toString()!=null) {
			right_size=Integer.parseInt(num.getText().toString());
		}
		num.setText(String.valueOf(right_size+number));
	}
	
	/**Button 监听 返回 分享  收藏 评论 下载*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.content_top_back:
				Tools.onBack(this);
				break;
				
				
		case R.id.content_bottom_btn_share:	/*分享*/
			
			// The share extras are built from the bean under currentPage. The page link carries
			// newsid, the atlas id and the city id, and the body text is the caption followed by
			// that link and the app name.
			Intent intent = new Intent(this, Main_Activity.class);
			if (beans == null || beans.isEmpty()) {
				Shanxi_Application.getApplication().ShowToast("数据加载中，请稍后..");
			}else{
				AtlasBean ab = beans.get(currentPage);
				// An image url with no file name gives no local file; the share sheet then uses the
				// app icon.
				File imageFile = getFile(ab.getImagesUrl());
				// For a url ending in "/b.jpg", getFile gives the path of a file named "b.jpg" in
				// the image cache directory, passed as the local image path.
				String contenturl = "http://"+Shanxi_Application.getApplication().getShareUrl() +"/AppPage/atlasdetail.aspx?newsid="+newsid+"&albumid="+id+"&siteid="+FinalClass.cityid;
				ShareBean sb = new ShareBean(ab.getTitle(),contenturl , 
						new StringBuilder(String.valueOf(ab.getExplain())).append(contenturl).append("\n来自")
								.append(getString(R.string.app_name)).append("客户端").toString()
						, imageFile == null ? null : imageFile.getAbsolutePath(), 
						ab.getImagesUrl(),
						contenturl,
						getString(R.string.app_name),
						contenturl);
				Bundle bundle = new Bundle();
				bundle.putParcelable("sb", sb);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
			
			
		case R.id.content_bottom_btn_collect:  //收藏 判断是否登录 未登录进入登录界面 判断是否点击过收藏
			
			// Without a login, the login screen opens with a flag marking it as started for
			// collecting, under request code 34.
			if (Shanxi_Application.getApplication().getmLoginBean() == null) {
				Intent loginIntent = new Intent(this, MemberLoginActivity.class);
				loginIntent.putExtra("loginforcollect", true);
				startActivityForResult(loginIntent, 34);
			}else{
				String userid = Shanxi_Application.getApplication().getmLoginBean().getUserid();
				// Both branches refuse to run until data has loaded and the current page has a
				// title. Removal sends the user id, atlas id, an empty field and "1", and its
				// listener has state 0. Adding also sends the current title, the "pic" extra from
				// the launching intent and the news id, and its listener has state 1.
				if (iscollected) {
					if (beans == null || beans.isEmpty() || beans.get(currentPage).getTitle() == null) {
						Shanxi_Application.getApplication().ShowToast("数据还未加载完成，请稍后收藏");
						break;
					}
					new ColletDeleteAsyTask(new MyCollectListener(0)).execute(userid,id,"","1");
				}else{
					if (beans == null || beans.isEmpty() || beans.get(currentPage).getTitle() == null) {
						Shanxi_Application.getApplication().ShowToast("数据还未加载完成，请稍后收藏");
						break;
					}
					new CollectAsyTask(new MyCollectListener(1)).execute(userid,id,"1",beans.get(currentPage).getTitle(),getIntent().getStringExtra("pic"),newsid);
				}
			}
			break;
			
			
		case R.id.content_top_right_artical:
			 Intent intent1 = new Intent(this,DisscussListActivity.class);
			 intent1.putExtra("newsid", newsid); 
			 startActivity(intent1);
			break;
		
		case R.id.content_bottom_btn_dl:
			String url;
			try {
				// Reading beans before the set has loaded throws, and the catch turns that into
				// the "not loaded yet" toast. A url that is empty or the literal text "null" is
				// turned away before any thread starts.
				url = beans.get(pager.getCurrentItem()).getImagesUrl();
				if (url !=null&&!url.equals("")&&!url.equals("null")) {
					new DownThread(url).start();
				}else{
					Shanxi_Application.getApplication().ShowToast("图片地址不存在");
				}
			} catch (Exception e) {
				Shanxi_Application.getApplication().ShowToast("图片未加载完，操作无效");
			}
			break;
		}
		
		
	}
	private File getFile(String url) {
		String name = null;
		try {
			name = url.substring(url.lastIndexOf("/"), url.length());
		} catch (Exception e) {
			
		}
		
		if ( name == null || name.equals("")) {
			return null; 
		} else {
			File file = new File(StorageUtils.getCacheDirectory(getApplicationContext()), name);
			return file;
		}
	}
	private class DownThread extends Thread{
		private String url;

		private DownThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			// ShowToast is called from this worker thread, so the thread needs its own Looper.
			// The looper is quit before Looper.loop() at the end, so the thread ends after the
			// copy.
			Looper.prepare();
			String name = null;
			try {
				name = url.substring(url.lastIndexOf("/"), url.length());
			} catch (Exception e) {
				
			}
			if ( name == null || name.equals("")) {
				Shanxi_Application.getApplication().ShowToast("图片地址不存在");
			}else if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				// The source is looked for in the cache directory under the name
				// Md5FileNameGenerator makes from the url. If no file has that name, the save
				// fails with a toast and nothing is written.
				File oldFile = new File(StorageUtils.getCacheDirectory(getApplicationContext()),new Md5FileNameGenerator().generate(url));
				if (oldFile.exists()&&oldFile.isFile()) {
					try {
						InputStream inStream = new FileInputStream(oldFile); //读入原文件  
						// The copy goes to the download folder under the url's last path segment.
						// Any file already there is deleted first, so a second save of the same
						// image replaces the first.
						File newFile = new File(Shanxi_Application.getApplication().ImageDownload() ,name);
						if (newFile.exists()) {
							newFile.delete();
						}
						FileOutputStream outStream = new FileOutputStream(newFile);  
						int byteread = 0;  
						byte[] buffer = new byte[1444];  
						while ( (byteread  = inStream.read(buffer)) != -1) {  
							outStream.write(buffer, 0, byteread);  
						}  
						outStream.close();
						inStream.close();
						Shanxi_Application.getApplication().ShowToast("图片已保存至"+Shanxi_Application.getApplication().ImageDownload());
					} catch (Exception e) {
						e.printStackTrace();
						Shanxi_Application.getApplication().ShowToast("下载失败");
					}
				}else{
					Shanxi_Application.getApplication().ShowToast("下载失败");
				}
			}else{
				Shanxi_Application.getApplication().ShowToast("SD卡不可用");
			}
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
	
	/**
	 * Created while the activity is being built on the main thread, so its messages run on the
	 * main looper and may touch views. PicThread sends it 1 to show the spinner, 2 when beans has
	 * data and 3 when it has none.
	 */
	private Handler PicHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mBar.setVisibility(View.VISIBLE);
				break;
			case 2:
				// Case 2 is sent only after PicThread found beans non-empty, so index 0 exists.
				// The like count and the collected icon come from the first bean only.
				pager.setAdapter(new ImagePagerAdapter(beans));
				pic_title.setText(beans.get(0).getTitle());
				pic_position.setText("1/"+beans.size());
				pic_content.setText(beans.get(0).getExplain());
				num.setText(beans.get(0).getCount()+"");
				mBar.setVisibility(View.GONE);
				if (beans.get(0).getIscollection() == 1) {
					collect.setBackgroundResource(R.drawable.bm_icon_white_collect_h);
					iscollected = true;
				}
				break;
			case 3:
				mBar.setVisibility(View.GONE);
				break;
			}
		};
	};

	/**
	 * 多图设置类
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<AtlasBean> beans;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<AtlasBean> beans) {
			this.beans=beans;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		@Override
		public void finishUpdate(View container) {
		}
		@Override
		public int getCount() {
			// Holds the list handed in at construction, so the page count follows whatever list
			// beans held when message 2 arrived.
			return beans.size();
		}

		/*填充布局 */
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Each page inflates its own layout, and the image is loaded into the PhotoView so it
			// can be zoomed. The spinner shows from load start until the image completes or fails.
			View imageLayout = inflater.inflate(R.layout.picture_gallery_images, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.image2);
			final ProgressBar spinner  = (ProgressBar) imageLayout.findViewById(R.id.loading);
			
			Tools.imageLoader(Shanxi_Application.getApplication().get23GNetWork()).displayImage(beans.get(position).getImagesUrl(), photoView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					String message = null;
					// Maps the image loader's failure type to a toast text; a type not listed
					// leaves message null.
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
					}
					Shanxi_Application.getApplication().ShowToast(message);
	
					spinner.setVisibility(View.GONE);
				}
	
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});
			
			// instantiateItem returns the inflated layout itself as the page key, which is why
			// isViewFromObject can compare the view with the object directly.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View container) {
		}

	}
	/*请求网络获取数据*/
	private class  PicThread extends Thread{
		@Override
		public void run() {
			PicHandler.sendEmptyMessage(1);
			LoginBean loginBean=Shanxi_Application.getApplication().getmLoginBean();
			// With no one logged in, a null user id is passed to build the request url. The parsed
			// list replaces beans, and its size then decides which message PicHandler gets.
			beans= Parse.ParseAtlasDetial(HttpTookit.doGet(UrlAddr.AtlasDetial(id,newsid,loginBean==null?null:loginBean.getUserid()),true));
			/* 判断是否为空 */
			if (beans!=null&& !beans.isEmpty()) {
				PicHandler.sendEmptyMessage(2);
			} else {
				PicHandler.sendEmptyMessage(3);/*获取到数据为空*/
			}
		}
	}
	
	
	private class MyCollectListener implements CollectInterface{
		/**
		 * 1 marks an add-to-collection request and 0 a removal; this picks both the icon set on
		 * success and the toast text when the call returns nothing.
		 */
		private int state;
		
		public MyCollectListener(int state) {
			this.state = state;
		}

		@Override
		public void onBegin() {
			
		}
		@Override
		public void onComplemte(MsgBean result) {
			if (result != null) {
				// The icon and iscollected change only when the reply's state is 1. Any non-null
				// reply still shows the server's message, so a refused request is reported but
				// leaves the button as it was.
				if (result.getState() == 1) {
					if (state == 1) {
						collect.setBackgroundResource(R.drawable.bm_icon_white_collect_h);
						iscollected = true;
					}else{
						collect.setBackgroundResource(R.drawable.bm_icon_white_collect);
						iscollected = false;
					}
				}
				Shanxi_Application.getApplication().ShowToast(result.getMsg());
			} else {
				String toastString = "删除收藏失败";
				if (state == 1) {
					toastString = "收藏失败";
				}
				Shanxi_Application.getApplication().ShowToast(toastString);
			}
		}
		
	}
	
	
	@Override
	public void onBackPressed() {
		// Routes the system back key through Tools.onBack, the same call the top back button
		// makes.
		Tools.onBack(this);
	}
	
	@Override
	public void onResume() {
		// MobclickAgent.onResume and onPause are called as a pair so the analytics library can
		// time each visit to this screen.
		super.onResume();
//友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
//友盟统计
		MobclickAgent.onPause(this);
	}
}
