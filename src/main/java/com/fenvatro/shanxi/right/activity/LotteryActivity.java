/*
 * Shake-to-draw screen: a shake is an accelerometer reading above 14 on any axis. A logged-out
 * user gets the shake sound and a login dialog; a logged-in user gets a rotation animation, the
 * shake sound and a draw request on a new thread. myRunnable fetches the result, parses a
 * LotteryBean and posts to myHandler, which shows either the win dialog or a toast. FLAG_LOADING
 * keeps to one request at a time, and FLAG_FINISHED_IN_2S blocks new draws until a Timer clears
 * it. The two MediaPlayers and the sensor listener live only between onResume and onPause, which
 * recreate and release them.
 */
package com.fenvatro.shanxi.right.activity;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.bean.LotteryBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.Tools;

import java.util.Timer;
import java.util.TimerTask;

public class LotteryActivity extends WithTopActivitys implements SensorEventListener{
	private SensorManager sensorManager = null;
	private ImageView mImageView;
	private AnimationSet mAnimationSet;
	private boolean isfinish = true;
	private Dialog isLoginDialog;
	private TextView tv;
	private Dialog LuckDialog;
	private LotteryBean bean;
	private LotteryBean luckyBean;
	/**
	 * Both flags are set on worker or Timer threads and read in onSensorChanged on the main
	 * thread.
	 */
	private boolean FLAG_LOADING=false;//正在加载
	private boolean FLAG_FINISHED_IN_2S=false;//5秒钟内刚刚加载完成
	private Runnable myRunnable=new Runnable() {

		@Override
		public void run() {
			// Locks the Runnable itself, so two threads running it would take turns.
			synchronized (this) {
					myHandler.sendEmptyMessage(12);
					// Only started after onSensorChanged has checked that a login bean exists, so
					// getUserid has a bean to call.
					String json=HttpTookit.doGet(UrlAddr.getLotter(Tools.getLocaldeviceId(LotteryActivity.this), Shanxi_Application.getApplication().getmLoginBean().getUserid()),true);
					bean = Parse.getObjectByJson(json, LotteryBean.class);
					// Cleared here, but FLAG_FINISHED_IN_2S, set next, still blocks a new request.
					FLAG_LOADING=false;
					
					FLAG_FINISHED_IN_2S=true;
					// Busy-waits on this worker thread until both sounds stop, so the finish sound
					// never overlaps the shake sound. The sound is skipped if onPause has released
					// the players.
					try {
						while(soundFinish.isPlaying()||soundShake.isPlaying()){}
						soundFinish.start();
					} catch (IllegalStateException e) {
					}
					// A new Timer for every draw; its own thread clears the flag 5000 ms later.
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							FLAG_FINISHED_IN_2S=false;
						}
					}, 5000);

					// bean is null when the request or parsing fails, which myHandler reports as a
					// network error.
					if (bean != null) {
						myHandler.sendMessage(myHandler.obtainMessage(1, bean));
					} else {
						myHandler.sendEmptyMessage(0);
					}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopView();
		initView();
		initData();
		initAnimation();
	}
	private void initTopView() {
		// The layout must be set before initView looks up its views.
		setBaseContent(R.layout.lottery_layout);
		
		setTopTitle("抽奖");
		
		initLeftButton(1);
		setOnLeftButtonClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initRightButton(4);
		setRightButtonText("中奖结果");
		setOnRightButtonClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (Shanxi_Application.getApplication().getmLoginBean() != null) {
					intent.setClass(LotteryActivity.this,
							GiftListActivity.class);
					intent.putExtra("userid", Shanxi_Application
							.getApplication().getmLoginBean().getUserid());
				} else {
					intent.setClass(LotteryActivity.this,
							MemberLoginActivity.class);
					intent.putExtra("loginforgiftlist", true);
				}
				startActivity(intent);
			}
		});
	}
	private void initView() {
		mImageView = (ImageView) findViewById(R.id.top_view);
		initIsLoginDialog();
		initLuckDialog();
	}
	
	private void initIsLoginDialog(){
		View isloginDailogView = getLayoutInflater().inflate(R.layout.islogin_dialog_layout, null);
		Button cancel = (Button) isloginDailogView.findViewById(R.id.btn_cancel);
		Button ok = (Button) isloginDailogView.findViewById(R.id.btn_sure);
		cancel.setOnClickListener(new IsloginOnClickListener());
		ok.setOnClickListener(new IsloginOnClickListener());
		
		isLoginDialog=new Dialog(this, R.style.moreDialogNoAnimationDim);
		isLoginDialog.setContentView(isloginDailogView);
	}
	
	private void initLuckDialog(){
		View luckyDialogView = getLayoutInflater().inflate(R.layout.lucky_dialog_layout, null);
		Button toNext = (Button) luckyDialogView.findViewById(R.id.btn_sure);
		toNext.setOnClickListener(new LuckyDialogClickListener());
		// The win dialog's title; setLuckyDialogText writes the draw message into it.
		tv = (TextView) luckyDialogView.findViewById(R.id.dialog_title);
		LuckDialog=new Dialog(this, R.style.moreDialogNoAnimationDim);
		LuckDialog.setContentView(luckyDialogView);
	}
	
	private void setLuckyDialogText(String str){
		tv.setText(str);
	}
	
	private void initData() {
		sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
	}

	private void initAnimation() {
		// false lets each rotation keep the interpolator from its own resource; all three run
		// together as one set.
		mAnimationSet = new AnimationSet(false);
		
		Animation mAnimation1 = AnimationUtils.loadAnimation(this, R.anim.my_rotate_action1);
		Animation mAnimation2 = AnimationUtils.loadAnimation(this, R.anim.my_rotate_action2);
		Animation mAnimation3 = AnimationUtils.loadAnimation(this, R.anim.my_rotate_action3);
		
		mAnimationSet.addAnimation(mAnimation1);
		mAnimationSet.addAnimation(mAnimation2);
		mAnimationSet.addAnimation(mAnimation3);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int type = event.sensor.getType();
		float[] values = event.values;
		
		if (type == Sensor.TYPE_ACCELEROMETER) {
			// At rest gravity gives about 9.8 on one axis, below 14; e.g. values (3, 15.2, 9.6)
			// pass through the y axis.
			if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
					.abs(values[2]) > 14)) {
					if (Shanxi_Application.getApplication().getmLoginBean() == null) {
						// The login dialog shows only when the shake sound is not already playing,
						// so a long shake opens it once per sound.
						if(!soundShake.isPlaying()){
							soundShake.start();
							isLoginDialog.show();
						}
						
					}else{
						if(!soundShake.isPlaying()&&!FLAG_FINISHED_IN_2S)
						soundShake.start();
						// Restarts the animation only when the set has not started or has ended,
						// so shaking mid-spin does not reset it.
						if (!FLAG_FINISHED_IN_2S&&(!mAnimationSet.hasStarted() || mAnimationSet.hasEnded())) {
							mImageView.clearAnimation();
							mImageView.startAnimation(mAnimationSet);
							if(!soundShake.isPlaying())
							soundShake.start();
						}
						// Starts at most one request at a time and none during the cooldown after
						// a result.
						if(!FLAG_LOADING&&!FLAG_FINISHED_IN_2S){
							FLAG_LOADING=true;
							new Thread(myRunnable).start();
						}
					}
				
			}
		}
	}
	
	private MediaPlayer soundShake;
	private MediaPlayer soundFinish;
	
		@Override
		protected void onPause() {
			super.onPause();
			// 在onPause方法中注销传感器
			MobclickAgent.onPause(this);
			sensorManager.unregisterListener(this);
			
			// After release the worker's isPlaying/start calls throw IllegalStateException, which
			// myRunnable catches.
			if(soundShake!=null)
			soundShake.release();
			if(soundFinish!=null)
			soundFinish.release();
		}

		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
			// Recreated on each resume because onPause released the previous players.
			soundShake=MediaPlayer.create(this, R.raw.sound_shake);
			soundFinish=MediaPlayer.create(this, R.raw.sound_finish);
			// 注册listener，第一个参数是SensorEventListener对象。 
			// 第二个参数是传感器类型。 第三个参数是提供数据的频率
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		}

	/**
	 * Fetches a draw for the user id in params[0] and returns the bean's message; onPostExecute
	 * then handles the result on the main thread the way myHandler does.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPostExecute(String result) { 
			while(soundFinish.isPlaying()||soundShake.isPlaying()){}
			soundFinish.start();
			if(result == null){
				showToast("网络不稳定,请稍后再试");
			}else{
				// States -1 and 0 are shown only as a toast; other states keep the bean and open
				// the win dialog.
				if (bean.getState() == -1 || bean.getState() == 0) {
					showToast(result);
				} else {
					luckyBean = bean;
					setLuckyDialogText(result);
					LuckDialog.show();
				}
				isfinish = true;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String json = HttpTookit
					.doGet(UrlAddr.getLotter(Tools
							.getLocaldeviceId(LotteryActivity.this), params[0]),true);
			bean = Parse.getObjectByJson(json, LotteryBean.class);
			return bean != null ? bean.getMsg() : null;
		}
	}

	/**
	 * Serves both buttons of the login dialog; OK opens the login screen with request code 33, and
	 * the empty onActivityResult leaves any result unused.
	 */
	class IsloginOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				isLoginDialog.cancel();
				break;
			case R.id.btn_sure:
				Intent intent = new Intent(LotteryActivity.this,MemberLoginActivity.class);
				intent.putExtra("forLotter", true);
				startActivityForResult(intent, 33);
				isLoginDialog.dismiss();
				break;
			}
		}

	}
	
	class LuckyDialogClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LotteryActivity.this, GetGiftAcitivity.class);
			// Relies on the draw shown in the dialog and on the user still being logged in.
			intent.putExtra("winnerid", luckyBean.getNumber() + "");
			intent.putExtra("userid", Shanxi_Application.getApplication().getmLoginBean().getUserid());
			startActivity(intent);
			LuckDialog.dismiss();
			finish();
		}
	}
	
	/**
	 * Builds a toast from a custom layout, centered vertically.
	 */
	private void showToast(String result){
		View toastview = getLayoutInflater().inflate(
				R.layout.toast_layout, null);
		TextView tv = (TextView) toastview
				.findViewById(R.id.toast_text);
		tv.setText(result);
		Toast toast = new Toast(
				getApplicationContext());
		toast.setView(toastview);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
	
	
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Cast before the switch; what 0 messages carry no object, so item is null there.
			LotteryBean item = (LotteryBean)(msg.obj);
			switch(msg.what){
				case 0:
					if (item == null) {
						String result = "网络不稳定,请稍后再试";
						showToast(result);
					}
					break;
				case 1:
					// A state of -1 or 0 gives only a toast; any other state stores the bean for
					// LuckyDialogClickListener and opens the win dialog.
					if (item.getState() == -1 || item.getState() == 0) {
						showToast(item.getMsg());
					} else {
						luckyBean = item;
						setLuckyDialogText(item.getMsg());
						LuckDialog.show();
					}
					break;
			}
		}
	};
}
