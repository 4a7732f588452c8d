/*
 * A form for claiming a prize. It takes a name and a mobile number and submits them together with
 * the winnerid and userid extras from the launching intent. onClick checks the input and starts
 * myAsyTask, which shows a loading dialog and sends the GET request in the background. Back on the
 * main thread, the task toasts the outcome and closes the page whether or not the submission
 * worked.
 */
package com.fenvatro.shanxi.right.activity;

import android.os.AsyncTask;
import android.os.Bundle;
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

public class GetGiftAcitivity extends WithTopActivitys implements
		View.OnClickListener {
	private EditText et_name, et_tel;
	private Button submit;
	private String winnerid;
	private String userid;
	private String name;
	private String tel;
	private LoadingDialog Dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.getgift_layout);
		initTop();
		initView();
		getIntents();
	}

	private void initTop() {
		setTopTitle("填写信息");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getIntents() {
		// A missing extra gives null, and that null is passed as is to UrlAddr.getGift.
		winnerid = getIntent().getStringExtra("winnerid");
		userid = getIntent().getStringExtra("userid");
	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.edti_user);
		et_tel = (EditText) findViewById(R.id.edti_tel);
		submit = (Button) findViewById(R.id.getgift_submit);
		submit.setOnClickListener(this);
		Dialog = new LoadingDialog(GetGiftAcitivity.this,R.style.moreDialogNoAnimationDim);
	}

	@Override
	public void onClick(View v) {
		// name and tel are kept in fields because doInBackground reads them later; they are set
		// before the task starts.
		name = et_name.getEditableText().toString();
		tel = et_tel.getEditableText().toString();
		// The order is empty name, then empty phone, then phone format via Tools.isMobileNO. Only
		// the first failure is reported.
		if (name.equals("")) {
			Shanxi_Application.getApplication().ShowToast("请输入姓名");
		} else if (tel.equals("")) {
			Shanxi_Application.getApplication().ShowToast("请输入手机号码");
		} else if (!Tools.isMobileNO(tel)) {
			Shanxi_Application.getApplication().ShowToast("请输入正确手机号码");
		} else {
			new myAsyTask().execute("");
		}
	}

	private class myAsyTask extends AsyncTask<String, Integer, MsgBean> {

		@Override
		protected void onPostExecute(MsgBean result) {
			Dialog.dismiss();
			// Success needs a parsed result with state 1 and shows the server's msg. A null result
			// or any other state shows a fixed message that names the app.
			if (result != null && result.getState() == 1) {
				Shanxi_Application.getApplication().ShowToast(result.getMsg());
			} else
				Shanxi_Application.getApplication().ShowToast(
						"你的信息提交失败,请带着你的信息联系" + getString(R.string.app_name));
			finish();
		}

		@Override
		protected void onPreExecute() {
			Dialog.show();
			Dialog.setShowMsg("数据提交中");
		}

		@Override
		protected MsgBean doInBackground(String... params) {
			// Runs on a worker thread, so the blocking GET never stalls the UI while the dialog is
			// showing.
			return Parse.ParseRegister(HttpTookit.doGet(
					UrlAddr.getGift(winnerid, userid, name, tel), true));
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
}
