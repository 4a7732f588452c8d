/*
 * Shows a chat conversation with the friend whose id and name come from the launching intent. It
 * keeps the messages in datalist, which is shared with a ChatListAdapter. Worker threads fetch or
 * send over HTTP and hand results to the UI handler, which is the only place that changes
 * datalist. The first page loads on create, pull-to-refresh loads older messages, and a repeating
 * alarm broadcast every 10 seconds fetches newer ones. Sending a message is followed by the same
 * fetch of newer messages. An emoji picker inserts images into the input box, and sendlist keeps
 * the text that is actually sent, with each image replaced by its "[name]" token.
 */
package com.fenvatro.shanxi.member.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.fenvatro.bean.ChatListBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.shanxi.live.activity.GridAdapter;
import com.fenvatro.shanxi.live.activity.GridPagerAdapter;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.FaceGetter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面
 *
 */
public class ChatActivity extends WithTopActivitys {

	/**
	 * Fetch modes for chatthread. FIRST_STATE and TOP_STATE results are both delivered to the
	 * handler as TOP_STATE and inserted at the head of the list, while BOTTOM_STATE results are
	 * appended.
	 */
	protected static final int FIRST_STATE = 0;
	protected static final int TOP_STATE = 1;
	protected static final int BOTTOM_STATE = 2;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private ChatListAdapter mAdapter;

	private FrameLayout framelayout = null;
	/**
	 * Face names from resources. Index i pairs with entry i of the face_drawable array and with
	 * the drawable resource named "face" + i.
	 */
	private String[] face_text = null;
	private Drawable drawables[] = null;
	/**
	 * Faces per picker page; with 6 grid columns this gives 4 rows per page.
	 */
	private static final int facepagesize = 24;
	private ViewPager pager;
	private EditText et;
	private CheckBox cb;
	ArrayList<GridView> gridviews = new ArrayList<GridView>();
	private StringBuffer sendText = new StringBuffer();
	/**
	 * One entry per character of the input box: a typed character is stored as itself, and a face
	 * image as its "[" + name + "]" token.
	 */
	private ArrayList<String> sendlist = new ArrayList<String>();
	private List<ChatListBean> datalist = new ArrayList<ChatListBean>();
	/**
	 * Count sent to UrlAddr.ChatList together with speaktime: 10 for the poll and the first load,
	 * -10 when pulling older messages, 20 after a send.
	 */
	private int mPageSize = 10;
	/**
	 * Time cursor for the next fetch, set just before each chatthread is created; it is the first
	 * shown message's time for older pages and the last one's for newer.
	 */
	private String speaktime = "";
	private PendingIntent toPullMessage;
	private AlarmManager alarmManager;
	private PullMessageRecever recever;
	/**
	 * 10 seconds; used both as the delay before the first alarm and as the repeat interval.
	 */
	private static final long PULLTIME = 10 * 1000;
	protected static final String ACTION = "cn.dahe.pull.message";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.chatlayout);
		initTopView();
		initView();
		initLiveFace();
		new chatthread(FIRST_STATE).start();
		initmanager();
	}

	/**
	 * 初始化定时拉取聊天记录
	 */
	private void initmanager() {
		// The receiver is registered before the alarm is set, so no broadcast arrives unhandled;
		// the alarm uses elapsed time and wakes the device, first firing 10 s after creation.
		recever = new PullMessageRecever();
		registerReceiver(recever, new IntentFilter(ACTION));
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent();
		i.setAction(ACTION);
		toPullMessage = PendingIntent
				.getBroadcast(this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + PULLTIME, PULLTIME,
				toPullMessage);
	}

	private class PullMessageRecever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ACTION)) {
				// Polling needs the last shown message's time, so nothing is fetched until the
				// first load or a refresh has put at least one message in the list.
				if (mAdapter.getCount() > 0) {
					speaktime = mAdapter.getlasttime();
					mPageSize = 10;
					new chatthread(BOTTOM_STATE).start();
				}
			}
		}
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		mListView = mPullToRefreshListView.getRefreshableView();
		// The adapter is given the same datalist object, so the handler's edits to datalist
		// followed by notifyDataSetChanged are what it displays; the user id decides which
		// messages count as the user's own.
		mAdapter = new ChatListAdapter(this, datalist, Shanxi_Application.getApplication().getmLoginBean().getUserid());
		mListView.setAdapter(mAdapter);
		mListView.setDivider(new ColorDrawable(0));
		mListView.setDividerHeight(16);
		// Kept hidden until the first handler message, whether success or failure, makes it
		// visible.
		mListView.setVisibility(View.GONE);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						speaktime = mAdapter.getfirsttime();
						// An empty first time means the list is empty, so a refresh repeats the
						// first load instead of asking for messages older than a time.
						if (speaktime.equals("")) {
							mPageSize = 10;
							new chatthread(FIRST_STATE).start();
						} else {
							mPageSize = -10;
							new chatthread(TOP_STATE).start();
						}
					}
				});
		// 输入框
		et = (EditText) findViewById(R.id.content_bottom_edit_text);
		// 表情选择框
		cb = (CheckBox) findViewById(R.id.faceCheck);
		cb.setVisibility(View.VISIBLE);

		cb.requestFocus();
		Button btn = (Button) findViewById(R.id.et_submit);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An input holding only a face image still passes this check, because the image
				// occupies one U+FFFC character.
				if (!et.getText().toString().equals("")) {
					for (int i = 0; i < sendlist.size(); i++) {
						sendText.append(sendlist.get(i));
					}
					// Pasted text can put U+FFFC characters into sendlist as single entries, so
					// they are removed here; face images reach the server only as their tokens.
					new speakthead(sendText.toString()
							.replaceAll("\ufffc", "")).start();
					// sendlist is cleared before et.setText(""), so the text watcher's removal
					// loop finds nothing to remove when the input is emptied.
					sendlist.clear();
					int sb_length = sendText.length();
					sendText.delete(0, sb_length);
					et.setText("");
				} else {
					Shanxi_Application.getApplication().ShowToast("当输入内容为空");
				}
			}
		});
	}

	// 初始化头布局
	private void initTopView() {
		setTopTitle(getIntent().getStringExtra("friendname"));
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ChatActivity.this.finish();
			}
		});
	}

	// 表情布局
	private void initLiveFace() {
		framelayout = (FrameLayout) findViewById(R.id.face_layout);
		face_text = getResources().getStringArray(R.array.face_text_);
		pager = (ViewPager) findViewById(R.id.pager);
		TypedArray face_drawable = getResources().obtainTypedArray(
				R.array.face_drawable);
		drawables = new Drawable[face_drawable.length()];
		for (int i = 0; i < face_drawable.length(); i++) {
			drawables[i] = face_drawable.getDrawable(i);
		}
		face_drawable.recycle();
		int pagecount;
		// Page count is the face count divided by 24, rounded up; for example, 50 faces give 2
		// full pages plus one, so 3 pages.
		if (face_text.length % facepagesize == 0) {
			pagecount = face_text.length / facepagesize;
		} else {
			pagecount = face_text.length / facepagesize + 1;
		}
		for (int i = 0; i < pagecount; i++) {
			final GridView gridView = new GridView(this);
			gridView.setNumColumns(6);
			gridView.setTag(i);
			gridView.setVerticalSpacing(10);
			Drawable[] tem_drawables = new Drawable[facepagesize];
			// The last page copies only the remaining faces, and its unused slots stay null; with
			// 50 faces, page 2 copies 50 - 48 = 2. The face_drawable array must hold at least as
			// many entries as face_text, or arraycopy throws.
			System.arraycopy(drawables, i * facepagesize, tem_drawables, 0,
					(i + 1) * facepagesize < face_text.length ? facepagesize
							: (face_text.length - i * facepagesize));
			gridView.setAdapter(new GridAdapter(tem_drawables, this));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Converts the cell index within the page into the global face index; for
					// example, page tag 1 and cell 5 give 1 * 24 + 5 = 29, resource "face29".
					position = (Integer) gridView.getTag() * facepagesize
							+ position;
					String idname = String.format("face%d", position);
					int resousid = getResources().getIdentifier(idname,
							"drawable", getPackageName());
					et.append(Html.fromHtml("<img src='" + resousid + "'/>",
							new FaceGetter(ChatActivity.this), null));
					// et.append has already fired the text watcher for the one U+FFFC character,
					// which it skips, so the token is added here at the end of sendlist, matching
					// the image's position at the end of the text.
					sendlist.add("[" + face_text[position] + "]");
				}
			});
			gridviews.add(gridView);
		}
		PagerAdapter adapter = new GridPagerAdapter(gridviews);
		pager.setAdapter(adapter);
		// Each page's adapter holds its own copy array, so the full array is no longer needed.
		drawables = null;
		// Unchecked before the listener is attached, so startup does not run the listener and open
		// the keyboard.
		cb.setChecked(false);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					framelayout.setVisibility(View.VISIBLE);
					cb.requestFocus();
					hideInput();
				} else {
					framelayout.setVisibility(View.GONE);
					et.requestFocus();
					showInput(et);
				}
			}
		});

		et.addTextChangedListener(new TextWatcher() {

			int lenth = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps sendlist index-aligned with the edit text: the replaced characters are
				// removed first (sendlist is already empty when the send button clears the text),
				// then the inserted ones are added.
				for (int i = 0; i < before && start < sendlist.size(); i++) {
					sendlist.remove(start);
				}
				// A single inserted U+FFFC is a face image that the picker's click handler adds as
				// a token itself, so it is not added here.
				if (count == 1) {
					String addText = s.subSequence(start, start + count)
							.toString();
					if (!addText.equals("\ufffc")) {
						sendlist.add(start, addText);
					}
				} else if (count > 1) {
					// Multi-character inserts such as a paste add every character one by one at
					// its own index; any U+FFFC among them is stripped at send time.
					for (int i = 0; i < count; i++) {
						String addText = s
								.subSequence(start + i, start + i + 1)
								.toString();
						sendlist.add(start + i, addText);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				lenth = s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		et.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the input while the face panel is open unchecks the box, and the
				// checkbox listener then hides the panel and shows the keyboard.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(cb.isChecked()){
						cb.setChecked(false);
					}
				}
					
				// Returning false lets the EditText still handle the touch itself, for example to
				// place the cursor.
				return false;
			}
		});

	}

	private void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void showInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	// 拉取数据
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Failure from either fetch mode; the list is shown even when empty, and any running
			// pull-to-refresh is ended.
			case -1:
				mListView.setVisibility(View.VISIBLE);
				Shanxi_Application.getApplication().ShowToast("数据获取失败");
				mPullToRefreshListView.onRefreshComplete();
				break;
			case TOP_STATE:
				mListView.setVisibility(View.VISIBLE);
				List<ChatListBean> tmp2 = (List<ChatListBean>) msg.obj;
				// Older pages and the first load are inserted before the current messages.
				datalist.addAll(0, tmp2);
				mAdapter.notifyDataSetChanged();
				mPullToRefreshListView.onRefreshComplete();
				break;
			case BOTTOM_STATE:
				mListView.setVisibility(View.VISIBLE);
				// A fetch from an older last time than the one shown now overlaps messages that
				// another fetch has already added, so it is dropped; the next poll goes on from here.
				if (!msg.getData().getString("speaktime").equals(mAdapter.getlasttime()))
					break;
				// Newer messages are appended at the end. No refresh animation is ended here,
				// because polls and post-send fetches do not start one.
				List<ChatListBean> tmp3 = (List<ChatListBean>) msg.obj;
				datalist.addAll(tmp3);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 拉去聊天记录线程
	 * 
	 */
	private class chatthread extends Thread {
		private int state;
		private String time = speaktime;
		private int size = mPageSize;

		public chatthread(int state) {
			this.state = state;
		}

		@Override
		public void run() {
			// speaktime and mPageSize were captured when the thread was made, on the UI thread, so
			// a later caller setting them does not change this fetch.
			ArrayList<ChatListBean> tmp = Parse.ParseChatList(
					HttpTookit.doGet(UrlAddr.ChatList(Shanxi_Application
							.getApplication().getmLoginBean().getUserid(),
							getIntent().getStringExtra("friendid"), time,
							size), true));
			// A null parse result, whatever its cause, is reported to the handler as code -1.
			if (tmp == null) {
				handler.sendEmptyMessage(-1);
			} else {
				if (state == FIRST_STATE || state == TOP_STATE) {
					handler.sendMessage(handler.obtainMessage(TOP_STATE, tmp));
				} else {
					Message m = handler.obtainMessage(BOTTOM_STATE, tmp);
					// The cursor this fetch used travels with the result, so the handler can
					// compare it against the list's current last time.
					m.getData().putString("speaktime", time);
					handler.sendMessage(m);
				}
			}
		}
	}

	/**
	 * 发表聊天记录线程
	 * 
	 * 
	 */
	private class speakthead extends Thread {
		private String speakcontent;
		private int state;

		public speakthead(String speakcontent) {
			this.speakcontent = speakcontent;
		}

		@Override
		public void run() {

			MsgBean msg = Parse.ParseRegister(HttpTookit.doGet(
					UrlAddr.Chat(Shanxi_Application.getApplication()
							.getmLoginBean().getUserid(),
							getIntent().getStringExtra("friendid"),
							speakcontent), true));
			// After a successful send, it fetches up to 20 messages newer than the last shown one
			// so the sent message appears; the list is read and the fetch started on the UI thread.
			if (msg != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						speaktime = mAdapter.getlasttime();
						mPageSize = 20;
						new chatthread(BOTTOM_STATE).start();
					}
				});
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

	// 停止定时拉取并注销广播
	@Override
	protected void onDestroy() {
		// Stops the 10-second alarm and unregisters the receiver before the activity goes away;
		// recever is set to null so a second pass does not unregister it again.
		if (alarmManager != null && toPullMessage != null) {
			alarmManager.cancel(toPullMessage);
		}
		if (recever != null) {
			unregisterReceiver(recever);
			recever = null;
		}
		super.onDestroy();
	}

}
