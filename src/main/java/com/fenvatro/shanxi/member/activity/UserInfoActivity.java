/*
 * Shows the signed-in member's profile from the application's LoginBean and lets the top-right
 * button switch the form between read-only and editable, then submits the edits on a background
 * thread. A new avatar comes either from a cropped picture (onActivityResult, startPhotoZoom,
 * setPicToView) or from a URL handed back by MyUserIconDialog and downloaded by myGetImgThread.
 * Both paths fill img_path, file_name and img_drawable, which the commit thread and the handler
 * read later. checkData must run before myCommitThread starts because it fills mTempUserInfo.
 * Thread results reach the views only through myHandle messages.
 */
package com.fenvatro.shanxi.member.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.google.gson.Gson;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.PostFile;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.AsyncImageView;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.BitmapChange;
import fenvatro.seltavio.tools.MyDateUtil;
import fenvatro.seltavio.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the avatar and profile rows, but only while editAble(true) has
 * attached it.
 */
public class UserInfoActivity extends WithTopActivitys implements OnClickListener {

	/**
	 * Dialog ids passed to showDialog and matched again in onCreateDialog.
	 */
	private final static int DAILOG_DATE = 1;
	private final static int DAILOG_SEX = 2;
	private LoginBean mLoginBean;
	private Button btnRight;

	/**
	 * What codes myHandle receives from the commit thread; the avatar download uses the extra
	 * codes 10 and -1.
	 */
	private final static int COMMIT_SUCESS = 12, COMMIT_BEGIN = 11, COMMIT_ERR = -2, COMMIT_ERR_NOCOUNT = -11;

	private ImageView imgChangeUserIcon;
	private AsyncImageView asyimgUserIcon;
	private EditText etUserNickName, etRealName, etAge, etCity, etPhone, etAddr;
	private TextView tvUserNo, tvSex, tvBirthDay;
	private Button btnUserName, btnBandPhone;
	private RelativeLayout rlSex, rlBirthDay, rlCity;
	private MyUserIconDialog dialog;
	Drawable drawable_img;
	/**
	 * Absolute path of the chosen avatar image; when it is non-null, the commit thread uploads it.
	 */
	private String img_path;
	/**
	 * Age that gets submitted, taken from the stored profile or recomputed from a picked birthday,
	 * never parsed from etAge.
	 */
	private int mAge;
	/**
	 * Snapshot of the form that checkData builds and myCommitThread reads.
	 */
	private LoginBean mTempUserInfo;
	/**
	 * Last path segment of the avatar file, used to build the upload URL.
	 */
	private String  file_name;
	private BitmapDrawable img_drawable;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because setUserData and setRight use the views it looks up.
		setBaseContent(R.layout.activity_user_info);
		initView();
		initTopView();
		setUserData();
		setRight();
	}

	private void initTopView() {
		setTopTitle("个人信息");
		initLeftButton(1);
		setOnLeftButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 初始化view
	 */

	private void initView() {
		btnRight = (Button) super.findViewById(R.id.btn_top_right_small);
		btnRight.setVisibility(View.VISIBLE);
		asyimgUserIcon = (AsyncImageView) findViewById(R.id.asyimg_user_icon);
		asyimgUserIcon.setParams(R.drawable.member_photo_boy, 3, 80, 80);
		asyimgUserIcon.setImageResource(R.drawable.member_photo_boy);

		imgChangeUserIcon = (ImageView) findViewById(R.id.img_change_icon);
		etUserNickName = (EditText) findViewById(R.id.tv_nickname_value);
		tvUserNo = (TextView) findViewById(R.id.tv_userno_value);
		etRealName = (EditText) findViewById(R.id.tv_realname_value);
		btnUserName = (Button) findViewById(R.id.btn_realname);
		tvSex = (TextView) findViewById(R.id.tv_sex_value);
		rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
		etAge = (EditText) findViewById(R.id.tv_age_value);
		rlBirthDay = (RelativeLayout) findViewById(R.id.rl_birthday);
		tvBirthDay = (TextView) findViewById(R.id.tv_birthday_value);
		rlCity = (RelativeLayout) findViewById(R.id.rl_city);
		etCity = (EditText) findViewById(R.id.tv_city_value);
		etPhone = (EditText) findViewById(R.id.tv_phone_value);
		etAddr = (EditText) findViewById(R.id.tv_addr_value);
		btnBandPhone = (Button) findViewById(R.id.btn_phone);
		// Age is display-only; it changes only through the birthday picker.
		etAge.setEnabled(false);

	}

	/**
	 * 右侧按钮设为"编辑"，控件设为不可编辑
	 */

	private void setRight() {
		btnRight.setText("编辑");
		// The screen opens read-only, with the row click listeners detached.
		editAble(false);
		btnRight.setOnClickListener(edit);
		
	}

	/**
	 * Validates the form and uploads it; the button keeps this listener until COMMIT_SUCESS puts
	 * edit back, so a failed submit can be retried.
	 */
	private OnClickListener commit = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (checkData()) {
				new myCommitThread().start();
			}
		}
	};
	/**
	 * Unlocks the form and turns the same button into the submit button.
	 */
	private OnClickListener edit = new OnClickListener() {
		@Override
		public void onClick(View v) {
			editAble(true);
			btnRight.setText("提交");
			btnRight.setOnClickListener(commit);
		}
	};

	/**
	 * 检查数据
	 * 
	 * @return true:通过 false:不通过
	 */

	private boolean checkData() {
		boolean valid=false;
		mTempUserInfo = new LoginBean();
		String nickname = etUserNickName.getText().toString().trim();
		String realName = etRealName.getText().toString().trim();
		String sex = tvSex.getText().toString().trim();
		etAge.getText().toString().trim();
		String birthday = tvBirthDay.getText().toString().trim();
		String city = etCity.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		String addr = etAddr.getText().toString().trim();

		// Accepts an empty phone or one that passes Tools.isPhone; for example "" is accepted and
		// stored as an empty mobile, while a rejected number shows a toast and nothing is sent.
		if (phone.equals("") || Tools.isPhone(phone)) {
			mTempUserInfo.setLocke(nickname);
			mTempUserInfo.setRealname(realName);
			// The age comes from mAge and not from the field text; for example an mAge of 25 is
			// stored as "25".
			mTempUserInfo.setUserage(mAge + "");
			mTempUserInfo.setUserbirthday(birthday);
			mTempUserInfo.setUsercity(city);
			mTempUserInfo.setUsermobile(phone);
			mTempUserInfo.setUseraddress(addr);
			// Any text other than "男" is stored as false.
			if (sex.equals("男")) {
				mTempUserInfo.setUsersex(true);
			} else {
				mTempUserInfo.setUsersex(false);
			}
			valid=true;
		} else {
			Toast.makeText(getApplicationContext(), "手机号码填写错误！", 1000).show();
			valid=false;
		}
		return valid;
	}

	/**
	 * 设置控件是否可以操作
	 * 
	 */
	private void editAble(boolean isAble) {
		// Listeners, focus and enabled state are switched together, so in read-only mode taps on
		// rows do nothing and the text fields cannot take input.
		if (isAble) {
			imgChangeUserIcon.setVisibility(View.VISIBLE);
			imgChangeUserIcon.setOnClickListener(this);
			btnUserName.setOnClickListener(this);
			btnBandPhone.setOnClickListener(this);
			rlSex.setOnClickListener(this);
			rlBirthDay.setOnClickListener(this);
			rlCity.setOnClickListener(this);
			etAddr.setFocusableInTouchMode(true);
			etRealName.setFocusableInTouchMode(true);
			etPhone.setFocusableInTouchMode(true);
			etUserNickName.setFocusableInTouchMode(true);
			etCity.setFocusableInTouchMode(true);
			etCity.setEnabled(true);
			etUserNickName.setEnabled(true);
			etAddr.setEnabled(true);
			etPhone.setEnabled(true);
			etRealName.setEnabled(true);
		} else {
			imgChangeUserIcon.setVisibility(View.GONE);
			imgChangeUserIcon.setOnClickListener(null);
			btnUserName.setOnClickListener(null);
			btnBandPhone.setOnClickListener(null);
			rlSex.setOnClickListener(null);
			rlBirthDay.setOnClickListener(null);
			rlCity.setOnClickListener(null);
			etAddr.setFocusableInTouchMode(false);
			etRealName.setFocusableInTouchMode(false);
			etPhone.setFocusableInTouchMode(false);
			etUserNickName.setFocusableInTouchMode(false);
			etCity.setFocusableInTouchMode(false);
			etCity.setEnabled(false);
			etUserNickName.setEnabled(false);
			etAddr.setEnabled(false);
			etPhone.setEnabled(false);
			etRealName.setEnabled(false);
		}
	}

	/**
	 * 初始化数据
	 */

	private void setUserData() {
		// Reads the global login bean; an empty age string leaves mAge at 0, so an age of "30"
		// gives mAge 30 and shows "30岁".
		mLoginBean = Shanxi_Application.getApplication().getmLoginBean();
		etUserNickName.setText(mLoginBean.getLocke());
		tvUserNo.setText(mLoginBean.getUserid());
		etRealName.setText(mLoginBean.getRealname());
		// A true usersex is shown as "男", otherwise "女"; checkData maps it back the same way.
		if (mLoginBean.isUsersex()) {
			tvSex.setText("男");
		} else {
			tvSex.setText("女");
		}
		tvBirthDay.setText(mLoginBean.getUserbirthday());
		if (!mLoginBean.getUserage().equals("")) {
			mAge = Integer.parseInt(mLoginBean.getUserage());
		}
		etAge.setText(mLoginBean.getUserage() + "岁");
		etCity.setText(mLoginBean.getUsercity());
		etAddr.setText(mLoginBean.getUseraddress());
		etPhone.setText(mLoginBean.getUsermobile());
		setUserICon(mLoginBean.getPortrait());
	}

	/**
	 * 设置图标信息
	 * 
	 * @param pUrl
	 *            头像的提取路径
	 */

	private void setUserICon(String pUrl) {
		// Loads the portrait as a circular image after trimming surrounding spaces from the URL.
		asyimgUserIcon.isCircularPic(true);
		String url = pUrl.trim();
		asyimgUserIcon.load(url, true);
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 crops the URI returned in data, code 11 crops a fixed file under external
		// storage /DCIM/ named from UrlAddr.tupianming when the result code is not RESULT_CANCELED
		// (0), and code 12 is the crop result itself.
		switch (requestCode) {
		case 10:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case 11:
			if (resultCode != 0) {
				File temp = new File(Environment.getExternalStorageDirectory() + "/DCIM/" + UrlAddr.tupianming
						+ ".jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case 12:
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
	}

	public void startPhotoZoom(Uri uri) {
		// Asks the crop activity for a square 100x100 bitmap returned inline under the "data"
		// extra, which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 12);
	}

	private void setPicToView(Intent picdata) {

		// Rounds the cropped bitmap's corners for display, then stores it in the MediaStore to get
		// a real file path for upload; a path ending in /123.jpg gives the file_name "123.jpg".
		// The new drawable is shown only when message 10 arrives, which happens after a successful
		// commit.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			img_drawable = new BitmapDrawable(BitmapChange.getRoundedCornerBitmapSecond(photo, 6f));
			Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, null, null));
			img_path = uirtoString(uri);
			file_name=img_path.substring(img_path.lastIndexOf("/")+1, img_path.length());

		}
	}

	/**
	 * Replaces every "+" with "|JH|", so "a+b" becomes "a|JH|b".
	 */
	public String frmatBase64String(String value) {
		String result = value.replaceAll("\\+", "|JH|");
		return result;
	}

	// 获取图片文件字节码
	public static byte[] getBytesFromFile(File f) throws IOException {
		// Reads in a loop because one read call may return fewer bytes than asked for; a read of
		// -1 ends it early, which leads to the incomplete-read exception below.
		InputStream is = new FileInputStream(f);
		long length = f.length();
		if (length > Integer.MAX_VALUE) { // File is too large
			throw new IOException("File is to large " + f.getName());
		} // Create the byte array to hold the data
		byte[] bytes = new byte[(int) length]; // Read in the bytes
		int offset = 0;
		int numRead = 0;
		while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		} // Ensure all the bytes have been read in
		if (offset < bytes.length) {
			throw new IOException("Could not completely read file " + f.getName());
		}
		// Close the input stream and return bytes

		is.close();
		return bytes;
	}

	/** 将URI转换为路径 */
	public String uirtoString(Uri uri) {
		// Looks up the MediaStore DATA column for the URI; with no cursor it returns null.
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		int colunm_index;
		Cursor cursor = managedQuery(uri, proj, null, null, null);

		if (cursor != null) {
			this.getContentResolver();
			colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(colunm_index);
		}
		return path;
	}

	@Override
	public void onClick(View v) {
		// Only the avatar, sex and birthday rows have a case here; other ids fall to default.
		switch (v.getId()) {
		case R.id.img_change_icon:
			// OtherLoginInfo receives the dialog's outcome.
			dialog = new MyUserIconDialog(this, R.style.moreDialogNoAnimation,OtherLoginInfo);
			dialog.show();
			break;
		case R.id.rl_sex:
			showDialog(DAILOG_SEX);
			break;
		case R.id.rl_birthday:
			showDialog(DAILOG_DATE);
			break;
		default:
			break;
		}
	}

	/**
	 * 选择其它登录方式的 设置信息
	 */
	private MyUserIconDialog.onOthreSucess OtherLoginInfo = new MyUserIconDialog.onOthreSucess() {

		// A null url skips the download, but the dialog is still dismissed; nick is only logged.
		@Override
		public void onSucceed(String url,String nick) {
			Log.i("getOtherInfo", "this name = " + url+"Name = "+nick);
			if (url != null) {
				new myGetImgThread(url).start();
			}
			dialog.dismiss();
		}

		@Override
		public void onCanceled() {
			Toast.makeText(getApplicationContext(), "操作取消", 1000).show();
		}

		@Override
		public void onError() {
			Toast.makeText(getApplicationContext(), "同步异常", 1000).show();
		}
	};

	/**
	 * 线程获取头像图片
	 */
	private class myGetImgThread extends Thread {
		String url;

		public myGetImgThread(String pUrl) {
			url = pUrl;
		}

		@Override
		public void run() {
			// A URL ending in /b.png gives the cache file b.png in the application's image cache
			// directory. img_path is set before the download, so it stays set even when the
			// download fails.
			file_name=url.substring(url.lastIndexOf("/")+1);
			 File file=new
			 File(Shanxi_Application.getApplication().ImageCache(),file_name);
			 img_path=file.getAbsolutePath();
			Bitmap bitmap= Tools.GetInternetImg(file, url, getApplicationContext());
			// The downloaded bitmap is prepared here off the UI thread; message 10 puts it on
			// screen.
			if(bitmap!=null){
				img_drawable=new BitmapDrawable(BitmapChange.getRoundedCornerBitmapSecond(bitmap, 6f));
				myHandle.sendEmptyMessage(10);
			}else {
				myHandle.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * 处理提交及头像获取的消息
	 */

	private Handler myHandle = new Handler() {
		// Created together with the activity, so messages are handled on the UI thread, where the
		// views may be touched.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both failure codes re-enable editing and leave the button in submit mode.
			case COMMIT_ERR_NOCOUNT:
				Toast.makeText(getApplicationContext(), "修改失败", 1000).show();
				editAble(true);
				break;
			case COMMIT_ERR:
				Toast.makeText(getApplicationContext(), "修改异常err", 1000).show();
				editAble(true);
				break;
			// A successful save returns the form to read-only and puts the edit listener back.
			case COMMIT_SUCESS:
				mTempUserInfo.setUserid(mLoginBean.getUserid());
				Toast.makeText(getApplicationContext(), "修改成功", 1000).show();
				editAble(false);
				btnRight.setText("编辑");
				btnRight.setOnClickListener(edit);
				break;
			// Locks the form while the upload is running.
			case COMMIT_BEGIN:
				editAble(false);
				break;
			case 1:
				asyimgUserIcon.setImageDrawable(drawable_img);
				break;
			case -1:
				Toast.makeText(getApplicationContext(), "头像获取失败", 1000).show();
				break;
			case 10:
				// Shows the new avatar only when an image path exists.
				if(img_path!=null&&!img_path.equals("")){
				asyimgUserIcon.setImageDrawable(img_drawable);
				}
				break;
			}
		}
	};

	/**
	 * 上传线程
	 */
	private String path = null;

	private class myCommitThread extends Thread {
		@Override
		public void run() {
			try {
				// Sent first, so the form is locked before any network work.
				myHandle.sendEmptyMessage(COMMIT_BEGIN);
				// The upload happens before the update request because the update carries the
				// returned image path.
				if (img_path != null) {
					path = PostFile.post(img_path, UrlAddr.getPostImage(file_name), null,4);
					
				}
				if (path == null || path.equals("")) {
					path = "";
				}
				String result = HttpTookit.doGet(
						UrlAddr.UpdateMember(mLoginBean.getUserid(), path, mTempUserInfo.getLocke(),
								mTempUserInfo.getRealname(), mTempUserInfo.isUsersex(), mTempUserInfo.getUserbirthday(), 
								mTempUserInfo.getUserage(),mTempUserInfo.getUsercity(), mTempUserInfo.getUseraddress(), 
								mTempUserInfo.getUsermobile()), true);
				if (result != null) {
					// Success requires a parsed MsgBean whose state is 1; any other reply counts
					// as a rejected change.
					MsgBean msg = (MsgBean) getObjectByJson(result, MsgBean.class);
					if (msg != null && msg.getState() == 1) {
						//获取刷新个人信息
						String tem_str = HttpTookit.doGet(UrlAddr.getUserInfo(mLoginBean.getUserid()), true);
		    			LoginBean Tem_Login =Parse.ParseFriendDetail(tem_str);
		    			if(Tem_Login!=null){
		    				Shanxi_Application.getApplication().setmLoginBean(Tem_Login);
		    			}else{
		    				Shanxi_Application.getApplication().setmLoginBean(mLoginBean);
		    			}
						// Message 10 follows success, so a newly chosen avatar is displayed only
						// after the save.
						myHandle.sendEmptyMessage(COMMIT_SUCESS);
						myHandle.sendEmptyMessage(10);
					} else {
						myHandle.sendEmptyMessage(COMMIT_ERR_NOCOUNT);
					}
				} else {
					myHandle.sendEmptyMessage(COMMIT_ERR);
				}
			} catch (Exception e) {
				// Any exception, network errors included, is reported with the same code as a
				// rejected change.
				myHandle.sendEmptyMessage(COMMIT_ERR_NOCOUNT);
			}

		}
	}

	DatePickerDialog.OnDateSetListener dateChoice = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
			if (checkDate(year, month, dayOfMonth)) {
				// DatePicker months start at 0, so year 1990, month 4, day 7 is shown as
				// "1990-5-7".
				tvBirthDay.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
				Calendar birthday = new GregorianCalendar();
				birthday.set(year, month, dayOfMonth);
				// Age is derived from the picked date, shown with "岁", and kept in mAge for
				// submission.
				mAge = MyDateUtil.getAge(birthday);
				etAge.setText(mAge + "岁");
			}
		}
	};

	private boolean checkDate(int year, int month, int dayOfMonth) {
		// Rejects today and any future date. The chosen calendar keeps the current time of day, so
		// only the date differs from nowTime.
		Calendar nowTime = Calendar.getInstance();
		Calendar Calendar_choice = new GregorianCalendar();
		Calendar_choice.set(year, month, dayOfMonth);
		if (year == nowTime.get(Calendar.YEAR) && month == nowTime.get(Calendar.MONTH)
				&& dayOfMonth == nowTime.get(Calendar.DAY_OF_MONTH)) {
			return false;
		} else if (Calendar_choice.after(nowTime)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// With showDialog, the framework reuses each dialog after it is first created, so the date
		// picker starts at the day it was first opened.
		Calendar nowTime = Calendar.getInstance();
		switch (id) {
		case DAILOG_DATE:
			dialog = new DatePickerDialog(this, dateChoice, nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH),
					nowTime.get(Calendar.DATE));
			dialog.onBackPressed();
			break;
		case DAILOG_SEX:
			dialog = new AlertDialog.Builder(this).setTitle("选择性别").setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(new String[] { "男", "女" }, 0, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								tvSex.setText("男");
							} else {
								tvSex.setText("女");
							}
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消", null).show();
			break;
		}
		return dialog;
	}
	/**
	 * Expects an object with a "data" array and maps its first element onto pClass with Gson. Bad
	 * JSON, a missing key or an empty array all return null.
	 */
	public static <T> Object getObjectByJson(String pData, Class<T> pClass) {
		Object o = null;
		try {
			JSONArray array;
			String datejson;
			o = new Object();
			JSONObject jsonobject = new JSONObject(pData);
			array = jsonobject.getJSONArray("data");
			datejson = array.getJSONObject(0).toString();
			Gson gson = new Gson();
			o = gson.fromJson(datejson, pClass);

		} catch (Exception e) {
			e.printStackTrace();
			o = null;
		}
		return o;
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // Reports the screen to Umeng analytics; onPause below closes the same session.
	    MobclickAgent.onResume(this);
	    }

	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

}
