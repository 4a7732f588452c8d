/*
 * Shows another member's profile, fetched in the background with the "userid" intent extra and the
 * logged-in user's id, and lets the viewer add or remove that member as a friend with a single
 * button. MyAsyTask hides the content while loading, then fills the text views and sets isfriend
 * and the button label from the result. A button tap starts a worker thread that calls the add or
 * delete service and posts the outcome to the main-thread handler. The handler re-enables the
 * button, shows a toast and, on success, loads the profile again so the button follows the new
 * friendship state.
 */
package com.fenvatro.shanxi.member.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

public class FriendDetailActivity extends WithTopActivitys implements
		View.OnClickListener {

	private TextView nickName;

	private TextView realName;

	/**
	 * Hidden at the start of every load and shown again only when a load returns a profile, so
	 * after a failed load the content stays hidden.
	 */
	private ScrollView sl;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopView();
		setBaseContent(R.layout.frienddetail);
		// Must run before the task starts, because execute() calls onPreExecute at once on this
		// thread and that method touches sl.
		findview();
		// Must be set before the first result arrives, since setFriendInfo passes options to the
		// image loader.
		initOptiones();
		new MyAsyTask().execute();
	}

	/**
	 * ImageLoader图片框架所需东西
	 */
	private DisplayImageOptions options;

	/**
	 * 初始化图片框架
	 */
	private void initOptiones() {
		// The same drawable is used as placeholder, for an empty URI and on failure, and images
		// are drawn with corners rounded by 5.
		this.options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.member_photo_boy)
				.showImageForEmptyUri(R.drawable.member_photo_boy)
				.showImageOnFail(R.drawable.member_photo_boy)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();

	}

	private TextView sex;

	private TextView age;

	private TextView jifen;

	private TextView dahebi;

	private TextView birthday;

	private TextView nowwhere;

	private TextView address;

	private TextView tel;

	private ImageView friendIcon;

	private Button addFriend;

	/**
	 * 寻找控件
	 */
	private void findview() {
		nickName = (TextView) findViewById(R.id.friend_name);
		realName = (TextView) findViewById(R.id.real_name);
		sex = (TextView) findViewById(R.id.friend_sex);
		age = (TextView) findViewById(R.id.friend_age);
		jifen = (TextView) findViewById(R.id.friend_jifen);
		// Hidden here, though setFriendInfo still fills in its text.
		jifen.setVisibility(View.GONE);
		dahebi = (TextView) findViewById(R.id.friend_dahebi);
		dahebi.setVisibility(View.GONE);
		birthday = (TextView) findViewById(R.id.friend_brithday);
		nowwhere = (TextView) findViewById(R.id.wherefrom);
		address = (TextView) findViewById(R.id.adress);
		tel = (TextView) findViewById(R.id.tel);
		friendIcon = (ImageView) findViewById(R.id.friend_image);
		addFriend = (Button) findViewById(R.id.addFriend);
		addFriend.setOnClickListener(this);
		sl = (ScrollView) findViewById(R.id.scorllView);
	}

	/**
	 * 初始化头部
	 */
	private void initTopView() {
		setTopTitle("好友资料");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Built on the main thread, so handleMessage runs there and may touch views: what 1 carries
	 * the server's message string in obj, and what -1 means the request or parsing gave nothing.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				addFriend.setEnabled(true);
				Shanxi_Application.getApplication().ShowToast(
						(String) msg.obj);
				// 重新取资料，按钮跟着好友关系变
				new MyAsyTask().execute();
				break;
			case -1:
				addFriend.setEnabled(true);
				Shanxi_Application.getApplication().ShowToast(
						"访问服务失败,请稍后尝试");
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Stays -1 until a loaded profile sets it; 1 marks an existing friend and any other value
	 * counts as not a friend. It also stays unchanged when the profile is the viewer's own.
	 */
	private int isfriend = -1;

	@Override
	public void onClick(View v) {
		// The button stays disabled until the handler gets 1 or -1; each branch that starts no
		// request enables it again itself.
		addFriend.setEnabled(false);
		switch (isfriend) {
		// No profile has been loaded yet, so there is nothing to add or remove.
		case -1:
			addFriend.setEnabled(true);
			break;
		// Written before case 1, but Java still matches 1 exactly, so default catches every other
		// value, e.g. 0, and adds the friend.
		default:
			if (Shanxi_Application.getApplication().getmLoginBean() == null) {
				addFriend.setEnabled(true);
				Intent intent = new Intent(this, MemberLoginActivity.class);
				intent.putExtra("loginforaddfriend", true);
				// A negative request code makes this behave like startActivity, so no
				// onActivityResult callback comes back.
				startActivityForResult(intent, -1);
				return;
			}
			// Sends the same "userid" extra that was used to load this profile.
			new addMemberFriendThread(getIntent()
					.getStringExtra("userid")).start();
			break;
		case 1:
			if (Shanxi_Application.getApplication().getmLoginBean() == null) {
				addFriend.setEnabled(true);
				Intent intent = new Intent(this, MemberLoginActivity.class);
				intent.putExtra("loginforaddfriend", true);
				startActivityForResult(intent, -1);
				return;
			}
			new DeleteMemberFriendThread().start();
			break;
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

	private class MyAsyTask extends AsyncTask<Void, Integer, LoginBean> {

		@Override
		protected LoginBean doInBackground(Void... params) {
			// Stays empty when nobody is logged in, so the profile can still be requested.
			String loginid = "";
			if (Shanxi_Application.getApplication().getmLoginBean() != null) {
				loginid = Shanxi_Application.getApplication().getmLoginBean()
						.getUserid();
			}
			return Parse.ParseFriendDetail(HttpTookit.doGet(
					UrlAddr.getUserInfo(
							getIntent().getStringExtra("userid"), loginid),
					true));

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			sl.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(LoginBean result) {
			super.onPostExecute(result);
			if (result != null) {
				sl.setVisibility(View.VISIBLE);
				// 处理用户信息
				setFriendInfo(result);
			} else {
				Shanxi_Application.getApplication().ShowToast("连接服务器失败");
			}
		}

		/**
		 * 设置用户信息
		 * 
		 * @param result
		 */
		private void setFriendInfo(LoginBean result) {
			// With no portrait URL the image view is left as it is, with no loader call.
			if (result.getPortrait() != null) {
				Tools
						.imageLoader(
								Shanxi_Application.getApplication()
										.get23GNetWork()).displayImage(
								result.getPortrait(), friendIcon, options);
			}
			nickName.setText(result.getLocke());
			realName.setText(getString(R.string.friend_readname,
					result.getRealname()));
			// true shows 男, false shows 女.
			sex.setText(getString(R.string.friend_sex,
					(result.isUsersex() ? "男" : "女")));
			age.setText(getString(R.string.friend_age, result.getUserage()));
			jifen.setText(getString(R.string.friend_jifen, result.getItegral()));
			dahebi.setText(getString(R.string.friend_dahebi, result.getMoney()));
			birthday.setText(getString(R.string.friend_brithday,
					result.getUserbirthday()));
			nowwhere.setText(getString(R.string.friend_nowwhere,
					result.getUsercity()));
			address.setText(getString(R.string.friend_address,
					result.getUseraddress()));
			tel.setText(getString(R.string.friend_tel, result.getUsermobile()));

			// On the viewer's own profile the button is hidden and isfriend is not updated.
			if (Shanxi_Application.getApplication().getmLoginBean() != null
					&& Shanxi_Application.getApplication().getmLoginBean()
							.getUserid().equals(result.getUserid())) {
				addFriend.setVisibility(View.GONE);
			} else {
				isfriend = result.getIsmyfriend();
				addFriend.setText(result.getIsmyfriend() == 1 ? "取消好友" : "加为好友");
			}

		}

	}

	/**
	 * Runs only after onClick has checked that a login bean exists, and uses its id together with
	 * the viewed "userid" extra.
	 */
	private class DeleteMemberFriendThread extends Thread {

		@Override
		public void run() {
			MsgBean bean = Parse.ParseRegister(HttpTookit.doGet(
					UrlAddr.DeleteMemberFriend(Shanxi_Application
							.getApplication().getmLoginBean().getUserid(),
							getIntent().getStringExtra("userid")), true));
			// Only a null parse result counts as failure; any parsed bean sends its message with
			// what 1.
			if (bean != null) {
				handler.sendMessage(handler.obtainMessage(1, bean.getMsg()));
			} else {
				handler.sendEmptyMessage(-1);
			}

		}
	}

	private class addMemberFriendThread extends Thread {
		/**
		 * Captured when the thread is built, so the request uses the id taken at tap time.
		 */
		private String friendid;

		public addMemberFriendThread(String friendid) {
			this.friendid = friendid;
		}

		@Override
		public void run() {
			MsgBean bean = Parse.ParseRegister(HttpTookit.doGet(
					UrlAddr.AddMemberFriend(Shanxi_Application
							.getApplication().getmLoginBean().getUserid(),
							friendid), true));
			if (bean != null) {
				handler.sendMessage(handler.obtainMessage(1, bean.getMsg()));
			} else {
				handler.sendEmptyMessage(-1);
			}
		}
	}
}
