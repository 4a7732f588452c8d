/*
 * Shows the member centre screen for the logged-in user: it draws the cached profile at once,
 * fetches a fresh one on a worker thread, and fills the menu list. onCreate sets up views and
 * image options, and posts message 2 so the menu is built after onCreate returns. getIntentInfo or
 * onResume starts getUserThread, which reports back through myUIHandler: 0 shows the loading
 * dialog, 1 publishes the new bean and redraws, and -1 or -2 report a failure. The field lb is
 * shared: worker threads assign it before posting, and the main thread reads it in the handler.
 * Logging out clears the application's login bean and closes the screen.
 */
package com.fenvatro.shanxi.member.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.AsyncImageView;
import com.seltavio.android.views.CustomDialog;
import com.seltavio.android.views.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.ListHeightUtils;

public class UserCentreActivity extends WithTopActivitys implements
		OnClickListener {
	private ListView lisetView;
	private UserCentreAdapter mAdapter;
	private TextView tvUserName_Email;
	private TextView tvDaheMoney;
	private TextView tvCode;
	private TextView checkstate;
	private Button btnLoginOut;
	private AsyncImageView imgUserIcon;
	private LoginBean lb;
	private int userid;
	LoadingDialog dialog;
	private DisplayImageOptions options;
	private View checkView;

	/**
	 * Created while the activity is constructed, so its messages run on the main thread. That is
	 * why worker threads change the dialog, views and list only through these codes.
	 */
	private Handler myUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialog.show();
				dialog.setShowMsg("数据加载中..");
				break;
			case 1:
				dialog.dismiss();
				// Stores the fresh bean in the application, so onResume and other screens see the
				// reloaded profile.
				Shanxi_Application.getApplication().setmLoginBean(lb);
				setUserInfo();
				// Menu clicks are enabled only after a successful fetch; cases -1 and -2 remove
				// the listener again.
				lisetView.setOnItemClickListener(lvListeren);
				break;
			case 2:
				initData();
				break;
			case 3:
				// Sent by sendChenkThread after the server answers an apply request. It refetches
				// the profile, and parseInt throws if the user id is not numeric.
				new getUserThread(Integer.parseInt(lb.getUserid())).start();
				break;
			case -1:
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "未获取到用户信息", 1000)
						.show();
				lisetView.setOnItemClickListener(null);
				break;
			case -2:
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "数据获取异常", 1000).show();
				lisetView.setOnItemClickListener(null);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_user);
		// The default member image is used while loading, for an empty URI and on failure. Images
		// are cached in memory and on disc and drawn with rounded corners of radius 100.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.member_photo_boy)
				.showImageForEmptyUri(R.drawable.member_photo_boy)
				.showImageOnFail(R.drawable.member_photo_boy).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(100))
				.cacheOnDisc().build();
		// initView must run first because it assigns the views that setUserInfo writes to.
		// getIntentInfo sets lb before setUserInfo draws the cached bean.
		initView();
		initParentTopView();
		ShareSDK.initSDK(this);
		getIntentInfo();
		setUserInfo();
	}

	private void initView() {
		dialog = new LoadingDialog(this, R.style.moreDialogNoAnimation);
		lisetView = (ListView) findViewById(R.id.lv_user_contorl);
		checkView = findViewById(R.id.checkView);
		checkstate = (TextView) findViewById(R.id.img_arrow);
		tvUserName_Email = (TextView) findViewById(R.id.tv_name_email);
		tvCode = (TextView) findViewById(R.id.tv_code);
		tvDaheMoney = (TextView) findViewById(R.id.tv_dahemoney_value);
		btnLoginOut = (Button) findViewById(R.id.btn_loginout);
		imgUserIcon = (AsyncImageView) findViewById(R.id.asyimg_user_icon);
		imgUserIcon.setParams(R.drawable.member_photo_boy, 2, 0, 0);
		imgUserIcon.setImageResource(R.drawable.member_photo_boy);

		btnLoginOut.setOnClickListener(this);
		// Posting instead of calling directly defers initData until the main loop next handles
		// messages, after onCreate has finished.
		myUIHandler.sendEmptyMessage(2);
	}

	private void initParentTopView() {
		setTopTitle("会员中心");
		initLeftButton(1);
		setOnLeftButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setUserICon(String pUrl) {
		Tools.imageLoader(
				Shanxi_Application.getApplication().get23GNetWork())
				.displayImage(pUrl, imgUserIcon,options );
	}

	private void getIntentInfo() {
		// A value of 0 means no "userid" extra was given. Only then is the cached bean used and
		// fetched. With a non-zero extra, lb stays null here, and the fetch waits for onResume,
		// which runs only if the application holds a login bean.
		userid = getIntent().getIntExtra("userid", 0);
		if (userid == 0
				&& Shanxi_Application.getApplication().getmLoginBean() != null) {
			lb = Shanxi_Application.getApplication().getmLoginBean();
			userid = Integer.parseInt(lb.getUserid());
			new getUserThread(userid).start();
		}
	}

	private void setUserInfo() {
		if (lb != null) {
			if (lb.getPortrait() != null) {
				setUserICon(lb.getPortrait());
			}
			if (lb.getEmail() != null && !lb.getEmail().equals("")) {
				tvUserName_Email.setText(lb.getLocke() + "(" + lb.getEmail()
						+ ")");
			} else {
				tvUserName_Email.setText(lb.getLocke());
			}
			if (!lb.Isgovernment()) {// 不是部门会员
				// The city id string resource is the fallback; the application's current site id
				// overrides it when site info is loaded.
				String siteid = getString(R.string.city_id);
				if (Shanxi_Application.getApplication().getSiteInfo() != null) {
					siteid = Shanxi_Application.getApplication().getSiteInfo().siteid
							+ "";
				}
				// 所属地市相同
				if (lb.getSiteid().equals(siteid)) {
					checkView.setVisibility(View.VISIBLE);
					// The SMS screen opens on click only for beans whose isaudit is 1; otherwise
					// checkView is shown without a listener set here.
					if (1 == lb.getIsaudit()) {
						checkView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										UserCentreActivity.this,
										MemberSmsActivity.class);
								intent.putExtra("isbinder", false);
								startActivity(intent);
							}
						});
					}
				}
				tvCode.setText(lb.getGroupname());
			} else {// 部门会员
				// 非本机登录，提示绑定设备
				if (lb.getIslocatlogin() == 0) {
					CustomDialog dialog = new CustomDialog.Builder(
							UserCentreActivity.this)
							.setTitle(getString(R.string.dialog_title))
							.setMessage("您已更换了设备进行登录，为了确保您的信息安全，必须进行与此设备绑定才允许登录")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialogInterface,
												int which) {
											dialogInterface.cancel();
										}
									}).create();
					dialog.getWindow().setType(
							WindowManager.LayoutParams.TYPE_APPLICATION);
					dialog.show();

				} else {
					checkView.setVisibility(View.GONE);
					tvCode.setText(lb.getGroupname());
				}
			}
			tvDaheMoney.setText((lb.getPriceNum()));
		}
	}

	/**
	 * The adapter indexes icons by row position, so the user_control array may hold at most three
	 * entries, one per drawable given here.
	 */
	private void initData() {
		String[] arrayLv = getApplicationContext().getResources()
				.getStringArray(R.array.user_control);
		mAdapter = new UserCentreAdapter(getApplicationContext(), arrayLv,
				new int[] { R.drawable.user_cell_img0,
						R.drawable.user_cell_img1, R.drawable.user_cell_img2 });
		lisetView.setAdapter(mAdapter);
		ListHeightUtils.setListViewHeightBasedOnChildren(lisetView);
		lisetView.setVisibility(View.VISIBLE);
	}

	private OnItemClickListener lvListeren = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 设置跳转的activity
			Intent intent = getItentByID(position);
			startActivity(intent);
		}

	};

	/**
	 * Maps a menu row to its screen. Row 2 also passes the user id as a string under "UserId".
	 */
	private Intent getItentByID(int pPosition) {
		Intent intent = new Intent();
		switch (pPosition) {
		case 0:
			intent.setClass(getApplicationContext(), UserInfoActivity.class);

			break;
		case 1:
			intent.setClass(getApplicationContext(),
					MemberFriendListActivity.class);
			break;
		case 2:
			intent.setClass(getApplicationContext(), ChangePwdActivity.class);
			intent.putExtra("UserId", userid + "");
			break;
		default:
			break;
		}
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The flag reset runs before the application's login bean is cleared and the screen
		// finishes, so the next login starts with these preferences.
		case R.id.btn_loginout:
			SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
			if (sp.IsOther())// 快捷登陆 切换账号后 设置为第一次登陆
				sp.setIsOther(false);
			if (sp.NeedLogin()) {// 登陆
				// When login is still pending, UrlAddr.denglu is set to 1 and the pending flag is
				// cleared.
				UrlAddr.denglu = 1;
				sp.setIsNeedLogin(false);
			}
			Shanxi_Application.getApplication().setmLoginBean(null);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches one user's profile by id. It posts 0 first so the loading dialog appears. A null
	 * response posts -2, an unparsable one posts -1 with lb set to null, and otherwise it posts 1.
	 */
	private class getUserThread extends Thread {
		int userid;

		public getUserThread(int userid) {
			this.userid = userid;
		}

		@Override
		public void run() {
			// The looper is quit before Looper.loop() below, so the thread ends after the request finishes.
			Looper.prepare();
			myUIHandler.sendEmptyMessage(0);
			String jsonStr = HttpTookit.doGet(
					UrlAddr.getUserInfo(userid + ""), true);
			if (jsonStr != null) {
				lb = Parse.ParseFriendDetail(jsonStr);
				if (lb != null) {
					myUIHandler.sendEmptyMessage(1);
				} else {
					myUIHandler.sendEmptyMessage(-1);
				}
			} else {
				myUIHandler.sendEmptyMessage(-2);
			}
			Looper.myLooper().quit();
			Looper.loop();
		}

	}

	/**
	 * Sends the group application request for lb's user. lb must be non-null when it starts. A
	 * parsed reply posts 3 to reload the profile and toasts the server message.
	 */
	private class sendChenkThread extends Thread {

		@Override
		public void run() {
			Looper.prepare();
			myUIHandler.sendEmptyMessage(0);
			String jsonStr = HttpTookit.doGet(
					UrlAddr.get_member_applygroup(lb.getUserid()), true);
			MsgBean msg = Parse.ParseRegister(jsonStr);
			if (msg == null) {
				Shanxi_Application.getApplication().ShowToast("服务器无响应");
			} else {
				myUIHandler.sendEmptyMessage(3);
				Shanxi_Application.getApplication().ShowToast(msg.getMsg());
			}
			Looper.loop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// This local bean shadows the field and comes from the application. The fetch uses the
		// userid field, so on the first launch both getIntentInfo and this call may start a fetch.
		LoginBean lb = Shanxi_Application.getApplication().getmLoginBean();
		if (lb != null) {
			setUserICon(lb.getPortrait());
			new getUserThread(userid).start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng analytics: it is paired with the onResume call so the page session is recorded.
		MobclickAgent.onPause(this);
	}

}
