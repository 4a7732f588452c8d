/*
 * Lets a user request an SMS verification code and submit it, either to apply (the phone number is
 * typed in) or to rebind (the number comes from the logged-in account, chosen by the "isbinder"
 * intent extra). Network calls run on worker threads that post results to a Handler on the UI
 * thread: what 1 is the send-code reply, 2 is the verification reply, and -1 means nothing could
 * be parsed. After a send, a Timer ticks once a second and counts the visible send button down
 * from 60 before enabling it again.
 */
package com.fenvatro.shanxi.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MemberSmsActivity extends WithTopActivitys implements
		View.OnClickListener, Handler.Callback {
	private EditText phoneNumber, smsCode;
	private Button submit, sendCode1, sendCode2;
	private TextView line, phoneNumberText;
	private Handler handler = null;
	private String mobile = "";
	/**
	 * Seconds left in the resend countdown; it is set back to 60 once the countdown goes below
	 * zero.
	 */
	private int recLen = 60;
	/**
	 * One Timer serves both send buttons and is cancelled in onDestroy.
	 */
	private Timer timer = new Timer();
	private boolean isBinder = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_memer_sms);
		handler = new Handler(this);
		// initTop must run before initView because it sets isBinder, which initView reads to
		// decide which controls to hide.
		initTop();
		initView();
	}

	private void initView() {
		phoneNumber = (EditText) findViewById(R.id.acount);
		smsCode = (EditText) findViewById(R.id.nickName);
		submit = (Button) findViewById(R.id.member_login_submin);
		sendCode1 = (Button) findViewById(R.id.getsms1);
		sendCode2 = (Button) findViewById(R.id.getsms2);
		line = (TextView) findViewById(R.id.sp1);
		phoneNumberText = (TextView) findViewById(R.id.acount_text);

		sendCode1.setOnClickListener(this);
		sendCode2.setOnClickListener(this);
		submit.setOnClickListener(this);

		// In rebind mode the number is taken from the account, so the number field, label,
		// separator and first send button are hidden and only sendCode2 is shown; otherwise
		// sendCode2 is hidden.
		if (isBinder) {
			phoneNumber.setVisibility(View.GONE);
			sendCode1.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			phoneNumberText.setVisibility(View.GONE);
			submit.setText("绑定");
		} else {
			sendCode2.setVisibility(View.GONE);
			submit.setText("申请");
		}
	}

	void initTop() {
		String Title = "申请政务人员";
		boolean b_isbinder = getIntent().getBooleanExtra("isbinder", false);
		if (b_isbinder) {
			isBinder = true;
			Title = "重新绑定";
		}
		setTopTitle(Title);
		initLeftButton(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getsms1:
			if (checkView()) {
				getSmsThread t = new getSmsThread(1);// 获取短信
				t.start();
				sendCode1.setClickable(false);
				// The button stays unclickable while TextTask counts down, first after one second
				// and then every second; TextTask makes it clickable again.
				timer.schedule(new TextTask(), 1000, 1000);
			}
			break;
		case R.id.getsms2:
			if (checkView()) {
				getSmsThread t = new getSmsThread(2);// 获取短信
				t.start();
				sendCode2.setClickable(false);
				timer.schedule(new TextTask(), 1000, 1000);
			}
			break;
		case R.id.member_login_submin:
			if (TextUtils.isEmpty(smsCode.getText().toString())) {
				Shanxi_Application.getApplication().ShowToast("验证码为空");
				return;
			}
			// The verification request carries 1 for apply and 2 for rebind, matching the type
			// sent with the code request.
			int type = 1;
			if (isBinder) {
				type = 2;
			}
			verSmsCodeThread t = new verSmsCodeThread(type);
			t.start();
			break;
		}
	}

	/**
	 * Rebind mode needs no input here; in apply mode only emptiness is checked, not the number's
	 * format.
	 */
	private boolean checkView() {
		if (!isBinder) {
			if (TextUtils.isEmpty(phoneNumber.getText().toString())) {
				Shanxi_Application.getApplication().ShowToast("请先填写正确的手机号码");
				return false;
			}
		}
		return true;
	}

	// 获取短信
	private class getSmsThread extends Thread {
		int type;

		public getSmsThread(int type) {
			super();
			this.type = type;
		}

		public void run() {
			// The number sent is kept in the shared field mobile. If the parse returns null, -1 is
			// posted; otherwise the MsgBean is posted with what 1.
			LoginBean lb = Shanxi_Application.getApplication().getmLoginBean();
			if (isBinder) {
				mobile = lb.getUsermobile();
			} else {
				mobile = phoneNumber.getText().toString();
			}
			MsgBean msg = Parse.ParseRegister(HttpTookit.doGet(
					UrlAddr.set_member_sendcode(lb.getUserid(), mobile, type
							+ ""), true));
			if (msg != null) {
				handler.sendMessage(handler.obtainMessage(1, msg));
			} else {
				handler.sendEmptyMessage(-1);
			}
		}
	}

	// 校验验证码
	private class verSmsCodeThread extends Thread {
		int type;

		public verSmsCodeThread(int type) {
			super();
			this.type = type;
		}

		public void run() {
			MsgBean msg = Parse.ParseRegister(HttpTookit.doGet(
					UrlAddr.set_member_checkapply(Shanxi_Application
							.getApplication().getmLoginBean().getUserid(),
							smsCode.getText().toString(), type + ""), true));
			if (msg != null) {
				handler.sendMessage(handler.obtainMessage(2, msg));
			} else {
				handler.sendEmptyMessage(-1);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// On state 1 of a verification reply the screen closes; in rebind mode it first opens
		// ShanxiFragmentActivity with "refresh" set to true.
		switch (msg.what) {
		case -1:
			Shanxi_Application.getApplication().ShowToast("服务器无响应");
			break;
		case 1:
			MsgBean man = (MsgBean) msg.obj;
			Shanxi_Application.getApplication().ShowToast(man.getMsg());
			break;
		case 2:// 申请返回
			MsgBean man2 = (MsgBean) msg.obj;
			Shanxi_Application.getApplication().ShowToast(man2.getMsg());
			if (man2.getState() == 1) {
				// 提交成功
				if (isBinder) {
					Intent intent = new Intent(MemberSmsActivity.this,
							ShanxiFragmentActivity.class);
					intent.putExtra("refresh", true);
					startActivity(intent);
					finish();
				}
				finish();
			}
			break;
		}
		return false;
	}

	private class TextTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() { // UI thread
				@Override
				public void run() {
					// Each tick decrements before displaying, so the label reads 59 down to 0. At
					// -1 the default label is restored, the button re-enabled and recLen reset.
					// That is 61 ticks in all.
					recLen--;
					if (isBinder) {
						sendCode2.setText(recLen + "秒");
					} else {
						sendCode1.setText(recLen + "秒");
					}
					if (recLen < 0) {
						if (isBinder) {
							sendCode2.setText(getString(R.string.member_get_sms_code));
							sendCode2.setClickable(true);
						} else {
							sendCode1.setText(getString(R.string.member_get_sms_code));
							sendCode1.setClickable(true);
						}
						recLen = 60;
						// This cancels only this TimerTask, so the shared Timer can schedule the
						// next countdown.
						cancel();
					}

				}
			});
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer stops pending ticks from touching views after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	};
}
