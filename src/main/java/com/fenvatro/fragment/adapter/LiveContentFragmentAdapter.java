/*
 * Binds the speech entries of a live session into list rows. Each row shows the speaker, the time,
 * HTML text with optional face images, a row of tappable pictures and an optional voice clip. All
 * rows share one MediaPlayer, and state, clickposition and clildiv record which row owns it and
 * whether it is idle (0), playing (1), paused (2) or finished (3). getView reads that state to
 * redraw the animated icon on recycled rows. OnPause, onRestart and onDestroy tie playback to the
 * host screen's lifecycle.
 */
package com.fenvatro.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fenvatro.bean.LiveSpeakList;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.member.activity.FriendDetailActivity;
import com.fenvatro.shanxi.picture.activity.NewsPicturesActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.FaceGetter;

import java.io.IOException;
import java.util.ArrayList;

public class LiveContentFragmentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	// 数据集源
	private ArrayList<LiveSpeakList> liveSpeakList;
	/**
	 * Display mode. 0 renders plain HTML with no feedback button and no name link. 1 adds the
	 * feedback button. Any non-zero value enables the name link and face images.
	 */
	private int type = 0;
	/**
	 * Called with the row position that is stored in the feedback view's tag.
	 */
	private onFeedBackListener listener;
	// 默认占位图
	private DisplayImageOptions options;
	// 播放类
	private MediaPlayer mediaPlayer;
	AnimationDrawable animationDrawable;
	// 点击位置
	private int clickposition = -1;
	// 上次点击的语音图标
	private ImageView clildiv = null;
	// 播放状态
	private int state = 0;;
	// Set while the screen is paused, so a source that finishes preparing then is held.
	private boolean paused = false;

	public LiveContentFragmentAdapter() {

	}

	/**
	 * Sets up only the inflater and the placeholder options. context stays null here, yet getView,
	 * replaceFace and getId all read it.
	 */
	public LiveContentFragmentAdapter(Context context) {
		this();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 图片占位
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.list_pic01_d)
				.showImageForEmptyUri(R.drawable.list_pic01_d)
				.showImageOnFail(R.drawable.list_pic01_d).cacheInMemory()
				.cacheOnDisc().build();
	}

	@SuppressWarnings("deprecation")
	public LiveContentFragmentAdapter(Context context, int type,
			ArrayList<LiveSpeakList> liveSpeakList,
			onFeedBackListener listener) {
		this(context);
		this.type = type;
		this.liveSpeakList = liveSpeakList;
		this.listener = listener;
		// The only place context is assigned.
		this.context = context;

	}

	@Override
	public int getCount() {

		return liveSpeakList.size();
	}

	@Override
	public LiveSpeakList getItem(int position) {

		return liveSpeakList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder v;
		if (convertView == null) {
			v = new ViewHolder();
			convertView = inflater.inflate(R.layout.live_content_list_item,
					null);
			v.title = (TextView) convertView
					.findViewById(R.id.live_content_item_title);
			v.time = (TextView) convertView
					.findViewById(R.id.live_content_item_time);
			v.content = (TextView) convertView
					.findViewById(R.id.live_content_item_intro);
			v.feedback = (TextView) convertView
					.findViewById(R.id.live_content_item_feedback);
			v.pic = (LinearLayout) convertView.findViewById(R.id.picture);
			v.voice = (ImageView) convertView.findViewById(R.id.voice);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}
		final LiveSpeakList item = liveSpeakList.get(position);
		// usertype "1" prefixes the name with 主播 (host) and "2" with 嘉宾 (guest), each with its own
		// background. Any other value shows the name in brackets.
		if (item.getUsertype().equals("1")) {
			v.title.setText("主播：" + item.getUsername());
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.main_color));
		} else if (item.getUsertype().equals("2")) {
			v.title.setText("嘉宾：" + item.getUsername());
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.jiabin));
		} else {
			v.title.setText("[" + item.getUsername() + "]");
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.main_color));
		}
		v.time.setText(item.getSpeaktime());
		if (type == 1) {
			v.feedback.setVisibility(View.VISIBLE);
			// The position is stored on the button so the click listener set further down can
			// report it.
			v.feedback.setTag(position);
			// 获取焦点
			v.feedback.requestFocus();
		} else {

			v.feedback.setVisibility(View.GONE);
		}

		if (type != 0) {
			v.title.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// A user id of "0" opens no detail screen and shows a toast instead.
					if (!item.getUserid().equals("0")) {
						Intent intent = new Intent(context,
								FriendDetailActivity.class);
						intent.putExtra("userid", item.getUserid());
						((Activity) context).startActivity(intent);
					} else {
						Shanxi_Application.getApplication().ShowToast(
								"无法查看游客信息");
					}

				}
			});

		}
		// 是否支持HTML解析
		if (type == 0) {
			v.content.setText(Html.fromHtml(item.getLivespeak()));
		} else {
			// Non-zero types first turn bracketed face codes into img tags, and FaceGetter then
			// supplies the drawable for each src.
			v.content.setText(Html.fromHtml(replaceFace(item.getLivespeak()),
					new FaceGetter(context), null));

		}
		// 直播图文混排
		if (item.getImage() != null && !item.getImage().isEmpty()) {
			// A recycled row may still hold another item's pictures, so the container is cleared
			// before this item's images are added.
			v.pic.removeAllViews();
			v.pic.setVisibility(View.VISIBLE);
			final ImageView ivs[] = new ImageView[item.getImage().size()];
			for (int i = 0; i < item.getImage().size(); i++) {
				ivs[i] = new ImageView(context);
				ivs[i].setLayoutParams(getLp());
				// Only the first string of each image entry is used as the URL. A URL ending in
				// gif keeps its aspect ratio with FIT_CENTER, and others are stretched to the
				// view.
				if (item.getImage().get(i)[0].endsWith("gif")) {
					ivs[i].setScaleType(ScaleType.FIT_CENTER);
				} else {
					ivs[i].setScaleType(ScaleType.FIT_XY);
				}

				// The id is the image index plus 8765. The click handler subtracts the same offset
				// to find which URL was tapped, so both places must change together.
				ivs[i].setId(i + 8765);
				Tools.imageLoader(
						Shanxi_Application.getApplication().get23GNetWork())
						.displayImage(item.getImage().get(i)[0], ivs[i],
								options, new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
										// The Boolean tag records whether the bitmap has finished
										// loading. Only onLoadingComplete sets it to true.
										view.setTag(false);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										view.setTag(false);
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
										view.setTag(true);
									}

									@Override
									public void onLoadingCancelled(String imageUri,
											View view) {
										view.setTag(false);
									}
								});
				ivs[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Until loading completes, a tap only shows a wait message and nothing
						// opens.
						if (!(Boolean) view.getTag()) {
							Shanxi_Application.getApplication().ShowToast(
									"请等待图片加载完成..");
							return;
						}
						// Takes the URL's tail from its last slash, slash included; for example
						// a/b/c.jpg gives /c.jpg. That tail is appended to the cache directory to
						// form the path passed to NewsPicturesActivity.
						String filename = item
								.getImage()
								.get(view.getId() - 8765)[0]
								.substring(item
										.getImage()
										.get(view.getId() - 8765)[0]
										.lastIndexOf("/"));
						String path = StorageUtils
								.getCacheDirectory(LiveContentFragmentAdapter.this.context)
								.getAbsolutePath() + filename;
						Intent intent = new Intent(
								LiveContentFragmentAdapter.this.context,
								NewsPicturesActivity.class);
						ArrayList<String> list = new ArrayList<String>();
						list.add(path);
						intent.putStringArrayListExtra("piclist", list);
						LiveContentFragmentAdapter.this.context
								.startActivity(intent);
					}
				});
				v.pic.addView(ivs[i]);
			}
		} else {
			v.pic.setVisibility(View.GONE);
		}
		if (item.getVoice() != null && !item.getVoice().isEmpty()) {
			// 直播语音

			v.voice.setVisibility(View.VISIBLE);
			// A recycled row that belongs to the playing clip redraws the animated icon, and every
			// other row shows the static one.
			if (state == 1 && clickposition == position) {
				AddAnimation(v.voice).start();
			} else {
				v.voice.setImageResource(R.drawable.live_list_voice);

			}

			v.voice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d("LiveVoice", "item.getVoice().get(0)[0]----->"+item.getVoice().get(0)[0]);
					// A tap on a different row stops and releases the shared player, resets the
					// previous row's icon and sets state to 0. That makes the branch below create
					// a new player.
					if (clickposition != position) {
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						}
						if (mediaPlayer != null) {
							mediaPlayer.release();
						}
						if (clildiv != null) {
							clildiv.setImageResource(R.drawable.live_list_voice);
						}
						// 丢弃原播放器
						mediaPlayer = null;
						// 重新设置状态
						state = 0;
					}
					// If preparation fails, the player is dropped, state stays 0 and the next tap
					// tries again with a new player.
					if (mediaPlayer == null && state == 0) {
						initMediePlayer(item.getVoice().get(0)[0],
								(ImageView) v);
						// initMediePlayer leaves mediaPlayer null when setup throws, so the
						// animation starts only for a player that is preparing.
						if (mediaPlayer != null) {
							item.isrunning = true;
							AddAnimation((ImageView) v).start();
						}
					} else if (state == 1) {
						// State 1: pause and show the static icon.
						Pause();
						((ImageView) v)
								.setImageResource(R.drawable.live_list_voice);
						item.isrunning = false;
					} else if (state == 2) {
						// State 2 resumes from the point where playback was paused.
						Start();
						item.isrunning = true;
						AddAnimation((ImageView) v).start();
					} else if (state == 3) {
						// State 3 comes after completion, and calling start then plays the clip
						// again from the beginning.
						Start();
						item.isrunning = true;
						AddAnimation((ImageView) v).start();
					}
					// Recorded after every tap so the next tap can tell whether it is on the same
					// row and which icon to reset.
					clickposition = position;
					clildiv = (ImageView) v;
				}
			});
		} else {
			v.voice.setVisibility(View.GONE);

		}
		// The listener is set on every row, but it can only be reached where type is 1, because
		// the button is gone otherwise.
		v.feedback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.getPosition((Integer) v.getTag());
			}

		});

		return convertView;
	}
	/**
	 * 添加动画
	 */
	private AnimationDrawable AddAnimation(ImageView image){
		// The voice_on drawable is cast to AnimationDrawable, so that resource must stay an
		// animation list. The caller starts the animation.
		image.setImageResource(R.drawable.voice_on);
		AnimationDrawable ad= (AnimationDrawable) image.getDrawable();
		return ad;
	}
	/**
	 * 获取最后一条发言时间
	 */
	public String getLasttime() {
		// Returns the speak time of the last entry, or null for an empty list.
		return getCount() > 0 ? getItem(getCount() - 1).getSpeaktime() : null;
	}

	/**
	 * 通知数据集变化
	 */
	public void notifyDataSetChanged(ArrayList<LiveSpeakList> liveSpeakList) {
		// Keeps the given list reference as it is, then redraws.
		this.liveSpeakList = liveSpeakList;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView title, time, content, feedback;
		LinearLayout pic;
		ImageView voice;
	}

	public interface onFeedBackListener {
		public void getPosition(int position);
	}

	/**
	 * 将表情文字替换为图片标签
	 */
	private String replaceFace(String content) {
		// Each entry i of face_text_, wrapped in square brackets, is replaced by an img tag whose
		// src is the id of drawable face<i>. For example, entry 0 in brackets becomes <img src='id
		// of face0'/>. Entries are matched as regular expressions, and their order must follow the
		// face drawable numbering.
		String text[] = context.getResources().getStringArray(
				R.array.face_text_);
		for (int i = 0; i < text.length; i++) {
			int id = getId(String.format("face%d", i));
			content = content.replaceAll("([\\[])" + text[i] + "([\\]])",
					"<img src='" + id + "'/>");
		}
		return content;
	}

	/**
	 * 获取容器属性
	 */
	private LayoutParams getLp() {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Top and bottom margins of 3 pixels space out stacked pictures.
		lp.setMargins(0, 3, 0, 3);
		return lp;
	}

	// 获取RES下Id
	private int getId(String name) {
		// Returns 0 when no drawable has that name.
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/**
	 * 初始化播放控件
	 */
	private void initMediePlayer(String resorce, final ImageView v) {
		// Cleared so the newly tapped clip starts as soon as it is prepared.
		paused = false;
		mediaPlayer = new MediaPlayer();// 实例化MediaPlayer
		boolean started = false;
		try {
			mediaPlayer.setDataSource(resorce);
			// 设置组件监听事件
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// State 3 lets the next tap on this row replay the clip.
							state = 3;
							v.setImageResource(R.drawable.live_list_voice);
						}
					});
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							if (paused) {
								// Held as paused; onRestart starts it.
								state = 2;
							} else {
								mp.start();
								state = 1;
							}
						}
					});
			mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							// Releasing the player and nulling the field returns the adapter to
							// state 0, so the next tap builds a new player. Returning true keeps
							// the completion listener from also firing.
							mp.release();
							mediaPlayer = null;
							state = 0;
							v.setImageResource(R.drawable.live_list_voice);
							return true;
						}
					});
			// prepareAsync() returns at once and playback starts when the source is ready.
			mediaPlayer.prepareAsync();
			started = true;
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		// Any exception leaves started false. The half-built player is released and set to null so
		// the caller sees the failure.
		if (!started) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Pause and Start both assume mediaPlayer is non-null. Their callers check state or isPlaying
	 * first.
	 */
	private void Pause() {
		mediaPlayer.pause();
		state = 2;
	}

	private void Start() {
		mediaPlayer.start();
		state = 1;
	}

	// 正在播放时暂停播放
	public void OnPause() {
		// Recorded so that a clip still preparing is held rather than started (see onPrepared).
		paused = true;
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			Pause();
		}
	}

	// 已暂停时恢复播放
	public void onRestart() {
		paused = false;
		// Resumes only a paused clip. A finished one (state 3) stays stopped.
		if (mediaPlayer != null && state == 2) {
			Start();
		}

	}

	public void onDestroy() {

		// Later taps find the player null and state at 0, so they build a new one.
		if (mediaPlayer != null) {

			mediaPlayer.release(); // 释放多媒体资源
			mediaPlayer = null;
			state = 0;
		}

	}
}
