/*
 * Collects feedback text, a name, and a phone number or e-mail, checks them, and sends them to the
 * server in a GET request. A click runs checkEditText; if it passes, getFeedbackInfor copies the
 * fields into a FeedbackBean and reFreshThread sends it off the main thread. The thread talks back
 * only through handler messages: 0 shows the loading dialog, 1 reports success and closes the
 * page, -1 shows the server's own message and -2 a generic failure. While the dialog is up, Back
 * aborts the request held in method.
 */
package com.fenvatro.shanxi.right.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.LoadingDialog;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.Tools;

import org.apache.commons.httpclient.methods.GetMethod;

public class FeedBackActivity extends WithTopActivitys {
	private EditText et_contect, et_userName, et_usertel, et_userEamil;
	private Button submit_button;
	private LoadingDialog ld = null;
	private Handler handler = null;
	/**
	 * Set by the worker thread before the request starts and read by onKeyDown to abort it. It
	 * stays null until the first submission.
	 */
	private GetMethod method;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.feedbacklayout);
		initTopView();
		et_contect = (EditText) findViewById(R.id.feedbackcontent);
		et_userName = (EditText) findViewById(R.id.feedbackuser);
		et_usertel = (EditText) findViewById(R.id.feedbackphone);
		et_userEamil = (EditText) findViewById(R.id.feedbackemail);

		submit_button = (Button) findViewById(R.id.feedback_submint);
		

		submit_button.setOnClickListener(new ClickListener());

		ld = new LoadingDialog(this, R.style.moreDialogNoAnimation);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					ld.show();
					ld.setShowMsg("数据正在提交中");
					break;
				case -1:
					ld.dismiss();
					Shanxi_Application.getApplication().ShowToast(
							(String) msg.obj);
					break;
				case -2:
					ld.dismiss();
					Shanxi_Application.getApplication().ShowToast("提交失败，请稍后尝试。");
					break;
				case 1:
					ld.dismiss();
					Shanxi_Application.getApplication().ShowToast("提交成功");
					finish();
					break;
				default:
					break;
				}
			}
		};
	}

	private void initTopView() {
		setTopTitle("意见反馈");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (checkEditText()) {
				new reFreshThread(getFeedbackInfor()).start();
			}
		}
	}

	/**
	 * Captures the four field values on the main thread, so the worker thread never reads the
	 * EditTexts.
	 */
	private class FeedbackBean {
		private String content;
		private String name;
		private String tel;
		private String email;

		public FeedbackBean(String content, String name, String tel, String email) {
			this.content = content;
			this.name = name;
			this.tel = tel;
			this.email = email;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

	}

	private FeedbackBean getFeedbackInfor() {
		return new FeedbackBean(et_contect.getText().toString(), et_userName
				.getText().toString(), et_usertel.getText().toString(),
				et_userEamil.getText().toString());
	}

	/**
	 * Checks run in order and only the first problem is toasted: content, then name, then that at
	 * least one contact field is filled, then that at least one contact passes its format check
	 * (Tools.isQQ on the e-mail field, Tools.isMobileNO on the phone). A valid phone with an empty
	 * e-mail therefore passes.
	 */
	private boolean checkEditText() {
		boolean isok = false;
		if (et_contect.getText().toString().equals("")) {
			Shanxi_Application.getApplication().ShowToast("请输入你想对我们说的。");
		} else if (et_userName.getText().toString().equals("")) {
			Shanxi_Application.getApplication().ShowToast("请先输入你的姓名。");
		} else if (et_usertel.getText().toString().equals("")
				&& et_userEamil.getText().toString().equals("")) {
			Shanxi_Application.getApplication().ShowToast("请输入的你联系方式");
		} else if (!Tools.isQQ(et_userEamil.getText().toString())
				&& !Tools.isMobileNO(et_usertel.getText().toString())) {
			Shanxi_Application.getApplication().ShowToast("请输入正确的联系方式");
		} else {
			isok = true;
		}

		return isok;
	}

	private class reFreshThread extends Thread {
		private FeedbackBean fb;

		public reFreshThread(FeedbackBean fb) {
			this.fb = fb;
		}

		@Override
		public void run() {
			// Message 0 makes the handler show the loading dialog before the blocking request
			// starts.
			handler.sendEmptyMessage(0);

			method = new GetMethod(UrlAddr.Feedback(fb.getName(),
					fb.getTel(), fb.getEmail(), fb.getContent()));
			MsgBean mb = Parse.ParseRegister(HttpTookit.doGet(method, true));
			// A null parse result means no usable reply (-2). State 1 means the feedback was
			// accepted. Any other state passes the server's msg on for display (-1).
			if (mb == null) {
				handler.sendEmptyMessage(-2);
			} else {
				if (mb.getState() != 1) {
					handler.sendMessage(handler.obtainMessage(-1, mb.getMsg()));
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Back is always consumed here. During a submission it only closes the dialog and aborts the
	 * request, so the page stays open; otherwise it finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ld.isShowing()) {
				ld.dismiss();
				method.abort();
				return true;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
}
