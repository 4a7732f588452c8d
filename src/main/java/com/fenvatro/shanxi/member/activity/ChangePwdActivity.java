/*
 * Changes the user's password. Submit checks the three fields on the UI thread, then a background
 * Runnable sends the user id, old password and new password to the server. myHandler turns the
 * outcome into a toast, and on success it updates a remembered password and closes the screen.
 */
package com.fenvatro.shanxi.member.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.LoadingDialog;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改密码
 * 
 */
public class ChangePwdActivity extends WithTopActivitys {
	private EditText etOldPwd;
	private EditText etNewPwd;
	private EditText etOkNewPwd;
	private Context mContext;
	/**
	 * Shown on message 0 and dismissed in every other branch of myHandler.
	 */
	LoadingDialog dialog;
	/**
	 * getData fills these on the UI thread before the request thread starts, and myRunnable reads
	 * them.
	 */
	private String oldpwd;
	private String newpwd;
	private String newokpwd;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_change_pwd);
		initView();
	}

	private void initView() {

		setTopTitle("修改密码");
		initRightButton(3);
		setRightButtonText("提交");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		setOnRightButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request starts only after every check in getData passes.
				if (getData()) {
					new Thread(myRunnable).start();
				}
			}
		});
		dialog = new LoadingDialog(this,
				R.style.moreDialogNoAnimation);
		mContext = getApplicationContext();
		etOldPwd = (EditText) findViewById(R.id.et_change_oldpwd);
		etNewPwd = (EditText) findViewById(R.id.et_change_newpwd);
		etOkNewPwd = (EditText) findViewById(R.id.et_change_newokpwd);
		// The id comes from the "UserId" intent extra and is null if the caller left it out.
		userid = getIntent().getStringExtra("UserId");

	}

	/**
	 * Checks run in order and stop at the first failure with one toast. Input is trimmed, so
	 * whitespace alone counts as empty, and the confirmation must equal the new password after
	 * trimming.
	 */
	private boolean getData() {
		boolean isValid = false;
		oldpwd = etOldPwd.getText().toString().trim();
		if (oldpwd.equals("")) {
			Toast.makeText(mContext, "请输入旧密码", 1000).show();
		} else {
			newpwd = etNewPwd.getText().toString().trim();
			if (newpwd.equals("")) {
				Toast.makeText(mContext, "新密码不能为空", 1000).show();
			} else {
				newokpwd = etOkNewPwd.getText().toString().trim();
				if (newokpwd.equals("")) {
					Toast.makeText(mContext, "确定新密码不能为空", 1000).show();
				} else {
					if (!newpwd.equals(newokpwd)) {
						Toast.makeText(mContext, "两次密码输入不同", 1000).show();
					} else {
						isValid = true;
					}
				}
			}
		}
		return isValid;
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialog.show();
				dialog.setShowMsg("修改中。。");
				break;
			case 1:
				// A stored password is replaced only when remember-password is on, so saved
				// credentials match the new password.
				dialog.dismiss();
				// 记住的密码也换成新的
				if (SharedPreferencesHelper.getRememberPaw(mContext))
					SharedPreferencesHelper.addPwd(mContext, newpwd);
				Toast.makeText(mContext, "密码修改成功，下次登将请用新密码", 1000).show();
				finish();
				break;
			case 2:
				dialog.dismiss();
				Toast.makeText(mContext, "密码修改失败", 1000).show();
				break;
			case 3:
				dialog.dismiss();
				Shanxi_Application.getApplication().ShowToast((String)msg.obj);
				break;
			// Also covers -1, which myRunnable sends when the server returns null.
			default:
				dialog.dismiss();
				Toast.makeText(mContext, "密码修改异常", 1000).show();
				break;
			}
		}
	};

	private Runnable myRunnable = new Runnable() {

		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			String url = UrlAddr.Modifypwd(userid, oldpwd, newpwd);
			// Unlike the other requests, this one goes through DoGet_Encryp.
			String r = HttpTookit.DoGet_Encryp(url);
			if (r != null) {
				MsgBean temp = Parse.ParseRegister(r);
				// State 1 is success; any other parsed state sends 3 with the server's message,
				// and an unparsable reply sends 2.
				if (temp != null && temp.getState() == 1) {
					myHandler.sendEmptyMessage(1);
				} else {
					if (temp != null) {
						myHandler.sendMessage(myHandler.obtainMessage(3, temp.getMsg()));
					} else {
						myHandler.sendEmptyMessage(2);
					}
				}
			} else {
				myHandler.sendEmptyMessage(-1);
			}
		}
	};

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


}
