/*
 * Shows a list of videos, each row with a title, a thumbnail that fades in the first time its URI
 * loads, a play button and a share button. The list is either replaced with duplicates removed
 * through notifyDataSetChanged(list) or extended through addAllItem. Play opens the video URL in
 * an external viewer and then fetches its detail in the background. Share starts Main_Activity
 * with a ShareBean built from the row. A nested pager adapter alternates between two fragments on
 * successive requests.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.ShareBean;
import com.fenvatro.bean.VideoDetailBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.fragment.ChoicenessFragment;
import com.fenvatro.fragment.DisscussListFragment;
import com.fenvatro.share.Main_Activity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dorrilin.tongchuan.FinalClass;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.URLFileNameGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频Adapter
 */
public class VidioAdapter extends BaseAdapter {

	private boolean isCollect;
	private Context context;
	private ArrayList<VideoDetailBean> list = null;
	private static int mPosition = 0;
	private int pagerindex = 0;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private ContentFragmentPagerAdapater mAdapter = null;
	private int width;
	private int height;

	public VidioAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Drawable d = context.getResources().getDrawable(R.drawable.tuji_pic_d);
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		// Scales the placeholder drawable to full screen width while keeping its aspect ratio: a
		// 1080-pixel screen and a 360x240 drawable give a ratio of 3, so width is 1080 and height
		// is 720.
		float radio = ((float) dm.widthPixels) / dw;

		width = dm.widthPixels;
		height = (int) (dh * radio);
	}

	public VidioAdapter(Context context, DisplayImageOptions options,
			ArrayList<VideoDetailBean> list) {
		this(context);
		this.list = list;
		this.options = options;
		this.context = context;
	}

	public VidioAdapter(Context context, DisplayImageOptions options) {
		this(context);

		list = new ArrayList<VideoDetailBean>();
		this.options = options;
		this.context = context;
	}

	/**
	 * Removes duplicates and keeps the first occurrence of each item in its original order, judged
	 * by VideoDetailBean's own equals and hashCode; the list passed in is left unchanged.
	 */
	public ArrayList<VideoDetailBean> QuChong(ArrayList<VideoDetailBean> list) {
		LinkedHashSet<VideoDetailBean> set = new LinkedHashSet<VideoDetailBean>(
				list);
		ArrayList<VideoDetailBean> li = new ArrayList<VideoDetailBean>(set);
		return li;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public VideoDetailBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 自己刷新
	public void notifyDataSetChanged(ArrayList<VideoDetailBean> list) {
		// Replaces the contents rather than appending, then swaps in a deduplicated copy before
		// the view is told to redraw.
		this.list.clear();
		this.list.addAll(list);
		this.list = QuChong(this.list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Each bind gets its own listener, but all listeners share the static record of URIs
		// already shown, so a thumbnail fades in only once across rows.
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shipin, null);
			holder.title = (TextView) convertView.findViewById(R.id.biaoti);

			holder.shipinfenxiang = (ImageView) convertView
					.findViewById(R.id.shipinfenxiang);
			holder.haohaode = (ImageView) convertView
					.findViewById(R.id.haohaode);
			holder.haohaode1 = (ImageView) convertView
					.findViewById(R.id.haohaode1);
			holder.shipinshoucang = (ImageView) convertView
					.findViewById(R.id.shipinshoucang);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mPosition = position;
		holder.title.setText(getItem(position).getTitle());

		// Listeners are reattached on every bind so a recycled row acts on its current position.
		holder.haohaode1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new VideoDetialAsyTask(position).execute();

			}
		});
		holder.shipinfenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Main_Activity.class);
				// The share address combines the application's share host, the item's news and
				// video ids, and FinalClass.cityid.
				String contenturl = "http://"
						+ Shanxi_Application.getApplication().getShareUrl()
						+ "/AppPage/videodetail.aspx?newsid="
						+ getItem(position).getNewsId() + "&videoid="
						+ getItem(position).getVideoid() + "&siteid="
						+ FinalClass.cityid;
				String imagepath = null;
				String picUrl = getItem(position).getThumbnail();
				if (picUrl != null && !picUrl.equals("")) {
					// Looks for the thumbnail in the image loader's cache directory under the name
					// URLFileNameGenerator gives its URL. A local path is passed on only when that
					// file exists; otherwise imagepath stays null and only the remote URL is sent.
					File file = new File(StorageUtils
							.getCacheDirectory(context),
							new URLFileNameGenerator().generate(picUrl));
					if (file.exists()) {
						imagepath = file.getAbsolutePath();
					}
				}
				String mTitle = getItem(position).getTitle();
				ShareBean sb = new ShareBean(
						mTitle,
						contenturl,
						contenturl
								+ "\n来自"
								+ context.getString(R.string.app_name)
								+ "客户端", imagepath, picUrl, contenturl,
						context.getString(R.string.app_name), contenturl);
				intent.putExtra("sb", sb);
				context.startActivity(intent);
			}
		});
		Tools.imageLoader(
				Shanxi_Application.getApplication().get23GNetWork())
				.displayImage(getItem(position).getThumbnail(),
						holder.haohaode, options, animateFirstListener);

		return convertView;
	}

	// 使用完动画后内存回收。
	public void Close() {
		// Clearing the shared record makes every thumbnail fade in again the next time it loads.
		AnimateFirstDisplayListener.displayedImages.clear();
	}

	private class ViewHolder {
		ImageView haohaode;
		ImageView shipinfenxiang;
		TextView title;
		ImageView shipinshoucang;
		ImageView haohaode1;

	}

	private class VideoDetialAsyTask extends
			AsyncTask<Void, Integer, VideoDetailBean> {

		/**
		 * This is an index into the outer list and is read when the task runs, so the list must
		 * still hold that position at that time.
		 */
		int position;

		public VideoDetialAsyTask(int mIt) {
			this.position = mIt;
		}

		@Override
		protected VideoDetailBean doInBackground(Void... params) {
			// Fetches and parses the video's detail by its video and news ids, off the UI thread.
			String videoDetail = HttpTookit.doGet(
					UrlAddr.getVideoDetail(list.get(position).getVideoid(),
							list.get(position).getNewsId()), true);

			return Parse.ParseVideoDetail(videoDetail);

		}

		@Override
		protected void onPostExecute(VideoDetailBean result) {

		}

		@Override
		protected void onPreExecute() {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(list.get(position).getVideourl());
			it.setDataAndType(uri, "video/*");
			context.startActivity(it);

		}

	}

	private class ContentFragmentPagerAdapater extends FragmentPagerAdapter {
		ChoicenessFragment frament1 = null;
		DisscussListFragment fragment2 = null;

		public ContentFragmentPagerAdapater(FragmentManager fm) {
			super(fm);
			frament1 = new ChoicenessFragment();
			fragment2 = new DisscussListFragment();

		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int arg0) {
			// The page depends only on pagerindex, not on arg0. The first call returns frament1
			// and sets pagerindex to 1; the second returns fragment2 and sets it back to 0.
			Fragment frament = null;
			if (pagerindex == 0) {
				frament = frament1;
				pagerindex = 1;
			} else {
				frament = fragment2;
				pagerindex = 0;
			}

			return frament;
		}

	}

	/**
	 * 实现异步加载图片，每张图片加载完成后进行动画展示
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * The list is static, so every listener instance shares one record, and it is wrapped for
		 * synchronized access.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A null bitmap skips the animation. Otherwise the image fades in over 500 ms only
				// if its URI is not yet recorded, and the URI is then recorded.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public void addAllItem(ArrayList<VideoDetailBean> mPictureDate) {
		// Appends without removing duplicates, unlike notifyDataSetChanged(list).
		list.addAll(mPictureDate);
		notifyDataSetChanged();
	}

}
