/*
 * Shows the image addresses from the "piclist" extra as full-screen pages in a ViewPager, starting
 * at the "position" extra, with an "n/total" counter that updates on each page change. Each page
 * is a PhotoView loaded through Universal Image Loader with options that cache images on disc.
 * Tapping an image or the back view closes the activity. The download button takes the current
 * page's address and starts a DownThread, which copies that image's disc-cache file into the
 * application's download directory, so saving only works for images the loader has already cached.
 */
package com.fenvatro.shanxi.picture.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.CollectInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class NewsPicturesActivity extends Activity implements View.OnClickListener {
	ViewPager pager;
	
	private TextView pic_position;
	private int currentPage = 0;
	private int position ;
	private Button download;
	private ProgressBar mBar;
	private ArrayList<String > piclist=null;
	private Handler PicHandler=new Handler(){
	    public void handleMessage(Message msg) {
	    	switch (msg.what) {
			case 1:
                mBar.setVisibility(View.VISIBLE);
				break;
            case 3://获取数据失败；
            	Shanxi_Application.getApplication().ShowToast("获取数据失败");
            	mBar.setVisibility(View.GONE);
                break;
			default:
				break;
			}
	    };
	};
	private CollectInterface listen = new CollectInterface() {
		@Override
		public void onBegin() {
		
		}
		@Override
		public void onComplemte(MsgBean result) {
			if (result != null) {
				Shanxi_Application.getApplication().ShowToast(
						result.getMsg());
			} else {
				Shanxi_Application.getApplication().ShowToast("收藏失败");
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictures_content_layout);
		 piclist = getIntent().getStringArrayListExtra("piclist");
	     position = getIntent().getIntExtra("position", 0);
	     // The display options must be built before the adapter is set at the end of onCreate,
	     // because instantiateItem passes them to every load.
	     initLoadingImage();
	     findViewById(R.id.content_top_back).setOnClickListener(this);
	     findViewById(R.id.content_bottom_btn_share).setVisibility(View.GONE);
	     findViewById(R.id.content_bottom_btn_collect).setVisibility(View.GONE);
	     findViewById(R.id.textview_scroll).setVisibility(View.GONE);
	     findViewById(R.id.content_top_right_artical).setVisibility(View.GONE);
	     download=(Button)findViewById(R.id.content_bottom_btn_dl);
	     ((RelativeLayout.LayoutParams)download.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	     download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Any exception here, such as get on an empty list, shows the not-yet-loaded toast
				// instead of downloading.
				try{
					String url=piclist.get(pager.getCurrentItem());
					// Null, empty and the literal text "null" are all rejected as addresses.
					if(url!=null&&!url.equals("")&&!url.equals("null")){
						new DownThread(url).start();
					}else{
						Shanxi_Application.getApplication().ShowToast("图片地址不存在");
					}
				}catch(Exception e){
					Shanxi_Application.getApplication().ShowToast("图片未加载完，操作无效");
				}
			}
		});
	     pager = (ViewPager) findViewById(R.id.viewpager);
	     mBar=(ProgressBar) findViewById(R.id.center_progressbar);
	     mBar.setVisibility(View.GONE);
	     pic_position=(TextView)findViewById(R.id.picture_content_picture_current_number);
	     if(piclist.isEmpty()==false){
	     // The counter is 1-based: position 2 with five addresses shows "3/5". With an empty list
	     // the text keeps its layout value.
	     pic_position.setText((position+1)+"/"+piclist.size());
	     }
	     pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) { }
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) { }
			@Override
			public void onPageSelected(int position) {
				pic_position.setText((position+1)+"/"+piclist.size());
				currentPage=position;
			}
		});
		pager.setAdapter(new ImagePagerAdapter(piclist));
		// setCurrentItem comes after setAdapter because the pager can only move to an item the
		// adapter reports.
		pager.setCurrentItem(position,true);
	}
	DisplayImageOptions options;//显示图片默认设置
	
	private void initLoadingImage(){
		// DownThread relies on cacheOnDisc, because it copies the disc-cache file rather than
		// downloading the image again. RGB_565 uses half the memory per pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.avtive_zhuanti_pic_d)// 空的URI的图片
		.showImageOnFail(R.drawable.avtive_zhuanti_pic_d)// 加载失败的图片
		.resetViewBeforeLoading()
		.cacheOnDisc()//缓存到磁盘
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565 )//低质,高效
		.displayer(new FadeInBitmapDisplayer(300))//淡入式
		.build();
	}
	//获取本地文件 
		private File getFile(String url){
			String name=null;
			try{
				// The name keeps its leading slash, so ".../img/a.jpg" gives "/a.jpg". An address
				// without "/" makes substring(-1) throw, which leaves name null, and the method
				// returns null.
				name=url.substring(url.lastIndexOf("/"), url.length());
			}catch(Exception e){
				
			}
			if(name != null&&!name.equals("")){
				File file=new File(StorageUtils.getCacheDirectory(getApplicationContext()), name);
				return file;
			}else	return null;
		}
	private class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<String> piclist;
		private LayoutInflater inflater;
		/**
		 * getCount and instantiateItem read this list, so its size is the page count.
		 */
		ImagePagerAdapter( ArrayList<String> piclist) {
			this.piclist=piclist;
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
			return piclist.size();
		}
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Each page is inflated without being attached. It is added to the pager at index 0
			// below and returned as the page key, which isViewFromObject and destroyItem compare
			// against.
			View imageLayout =inflater.inflate(R.layout.picture_gallery_images, view, false);
			PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image2);
			imageView.setOnClickListener(closeListener);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			Tools.imageLoader(
					Shanxi_Application.getApplication().get23GNetWork())
					.displayImage(piclist.get(position), imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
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
							// message stays null for any reason type not listed in the switch.
							Shanxi_Application.getApplication().ShowToast(message);

							spinner.setVisibility(View.GONE);
						}
						
                        @Override

						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// A loaded image's view is sized to the full screen width and height.
							// If the view has no layout params yet, new ones are created with
							// those sizes.
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(dm);
							int width = dm.widthPixels;
							int height = dm.heightPixels;
							ViewGroup.LayoutParams lp = view.getLayoutParams();
							if(lp == null)
								lp = new ViewGroup.LayoutParams(
									width,
									height);
							lp.width = width;
							lp.height = height;
							view.setLayoutParams(lp);// 设置图片的大小
							spinner.setVisibility(View.GONE);
						}
					});
			((ViewPager) view).addView(imageLayout, 0);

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
			// Returning null saves no pager state, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	View.OnClickListener closeListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	@Override
	public void onClick(View v) {
		finish();		
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume( this );
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause( this );
	}
	private class DownThread extends Thread{
		private String url;
		private DownThread(String url){
			this.url=url;
		}
		@Override
		public void run() {
			// The looper is quit before each Looper.loop(), so this thread ends after each
			// download.
			Looper.prepare();	
			String name=null;
			try{
				name=url.substring(url.lastIndexOf("/"), url.length());
			}catch(Exception e){}
			// The name is derived as in getFile: the part from the last "/", with the slash kept.
			if(name == null||name.equals("")){
				Shanxi_Application.getApplication().ShowToast("图片地址不存在");
				Looper.myLooper().quit();
				Looper.loop();
				return ;
			}	
			// Copying only happens while external storage is mounted; otherwise a
			// storage-unavailable toast is shown.
			if(Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)){
					try{
						// The cached copy is looked up under the name Md5FileNameGenerator makes
						// from the address. If no such file exists, for example because the page
						// never loaded, the download fails.
						File oldFile=new File(StorageUtils.getCacheDirectory(getApplicationContext()),  new Md5FileNameGenerator().generate(url));
						if(oldFile.exists()&&oldFile.isFile()){
							InputStream inStream = new FileInputStream(oldFile); //读入原文件
							File newFile=new File(Shanxi_Application.getApplication().ImageDownload(),name);
							// An existing file with the same name in the download directory is
							// removed before writing.
							if(newFile.exists()){
								newFile.delete();
							}
					        FileOutputStream fs = new FileOutputStream(newFile);
					        byte[] buffer = new byte[1444];
					        int byteread = 0;
					          // read returns -1 at end of file. Only byteread bytes are written
					          // each time because the last 1444-byte chunk may be partial.
					          while ( (byteread = inStream.read(buffer)) != -1) {
					              
					              fs.write(buffer, 0, byteread);
						        }
					          fs.close();
					          inStream.close();
					          Shanxi_Application.getApplication().ShowToast("图片已保存至"+Shanxi_Application.getApplication().ImageDownload());        
					    }else{
					    	Shanxi_Application.getApplication().ShowToast("下载失败");
					    }
					   }
					  catch (Exception e) { 
						  e.printStackTrace();
					      Shanxi_Application.getApplication().ShowToast("下载失败"); 
					   }
			}else{
				Shanxi_Application.getApplication().ShowToast("SD卡不可用");
				
			}
			Looper.myLooper().quit();
			Looper.loop();
		 }
	}
}
