/*
 * Screen where the user enters a name and a contact detail. On submit the values are validated and
 * stored in the Bundle received under the intent extra "data", then a worker thread signals
 * myHandler to show the loading dialog. The handler also maps codes 1, -1 and -2 to result toasts,
 * closing the screen when a MsgBean has state 1.
 */
package com.fenvatro.shanxi.open.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatro.bean.MsgBean;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.seltavio.android.views.LoadingDialog;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 类描述:填写个人信息界面
 */
public class OpenInformationActivity extends WithTopActivitys implements OnClickListener{
	private EditText etUserName;//用户名
	private EditText etPhone;//联系方式
	private Button btnCommit;//提交申请
	/**
	 * Checked in onClick so a second worker is not started while it is true; myThread sets and
	 * clears it.
	 */
	private boolean isCommiting = false;
	private Bundle mBundle;
	private LoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBaseContent(R.layout.open_content_selfinformation_layout);
		getIntentData();
		initView();
	}
	/**
	 * 获取intent的数据
	 */
	private void getIntentData() {
		// Null when the intent has no "data" bundle; getData later writes the entered values into
		// it.
		mBundle = this.getIntent().getBundleExtra("data");
	}
	private void initView() {
		dialog = new LoadingDialog(OpenInformationActivity.this,
				R.style.moreDialogNoAnimation);
		setTopTitle("填写个人信息");
		etUserName = (EditText)findViewById(R.id.open_information_edittext);
		etPhone = (EditText)findViewById(R.id.open_information_editqq);
		btnCommit = (Button)findViewById(R.id.open_information_submit);
		btnCommit.setOnClickListener(this);
		initLeftButton(1);
		setLeftButtonText(R.string.fenvatro_back);
		setOnLeftButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenInformationActivity.this.finish();
			}
			
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_information_submit:
			if(this.getData()){
				if(!isCommiting){
					new myThread().start();
				}else{
					Toast.makeText(getApplicationContext(), "提交中。。请稍后再提交", 1000).show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取用户数据并校验是否符合条件
	 * @return
	 */
	private boolean getData() {
		boolean b = false;
		String userName = etUserName.getText().toString().trim();
		String phone =  etPhone.getText().toString().trim();
		if(userName.equals("")){
			Toast.makeText(getApplicationContext(), "您还没填写名字", 1000).show();
			etUserName.requestFocus();
		}else if(phone.equals("")){
			Toast.makeText(getApplicationContext(), "您还没填写联系方式", 1000).show();
			etPhone.requestFocus();
		}else{
			mBundle.putString("userName", userName);
			mBundle.putString("phone", phone);
 			b = true;
		}
	 return b;
	}
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialog.show();
				dialog.setShowMsg("提交中..");
				break;
			case 1:
				dialog.dismiss();
				MsgBean bean = (MsgBean) msg.obj;
				// Code 1 expects msg.obj to be a MsgBean; state 1 shows success and closes the
				// screen, and any other state shows failure with the server message.
				if(bean.getState() == 1){
					Toast.makeText(getApplicationContext(), "提交成功"+bean.getMsg(), 1000).show();
					OpenInformationActivity.this.finish();
				}else{
					Toast.makeText(getApplicationContext(), "提交失败"+bean.getMsg(), 1000).show();
				}
				break;
			case -1:
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "提交异常", 1000).show();
				break;
			case -2:
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "提交失败", 1000).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Raises the flag, posts code 0 so the loading dialog appears on the main thread, then clears
	 * the flag.
	 */
	private class myThread extends Thread{
		@Override
		public void run() {
			isCommiting = true;
			myHandler.sendEmptyMessage(0);
			isCommiting = false;
		}
	}
	/**
	 * Pairs with onPause so Umeng analytics can track the time spent on this screen.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
