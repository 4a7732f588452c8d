/*
 * Collects a report form (QQ, title and detail text) plus a list of attachments, which can be
 * images from the gallery or camera, recordings or videos, and submits it on a background thread.
 * Activity results feed addToList or the recording confirm dialog, and each appends an
 * OpenActivityBean to arrlist, which the adapter displays. On submit, getData validates the
 * fields, then myThread uploads every attachment through PostFile in list order, joins the
 * returned paths per type into comma lists and sends them with the form through HttpTookit.doGet.
 * The worker reports progress and outcome to myHandler by message code, so dialog and toast work
 * runs on the main thread.
 */
package com.fenvatro.shanxi.open.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvatro.bean.MsgBean;
import com.fenvatro.bean.OpenActivityBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.shanxi.member.activity.MyUserIconDialog;
import com.fenvatro.shanxi.open.activity.OpenRecoderSureDialog.OpenRecoderSuerDialogListener;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.PostFile;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.LoadingDialog;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.ListHeightUtils;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 类描述：帮办栏目我要举报页面
 */
public class OpenBangBanActivity extends WithTopActivitys implements
		OnClickListener {
	// 通过intent传入的参数
	private int provideway = 0;
	/**
	 * Sent as the user name in the report only when the application has no login bean.
	 */
	private String username = "游客";
	private ListView myListView;

	/**
	 * Attachments in display order, shared by the adapter and the upload thread; type 0 is an
	 * image, 1 a recording, and myThread treats any other type as video.
	 */
	private ArrayList<OpenActivityBean> arrlist = new ArrayList<OpenActivityBean>();
	private OpenAcitivityAdapter mAdapter;
	/**
	 * Set true by myThread for the length of a submission and cleared when it ends or stops on a
	 * failed upload.
	 */
	private boolean isCommiting = false;
	private LoadingDialog dialog;
	private OpenRecoderSureDialog sureDialog = null;
	private EditText etStagTitle, etStagDetail, etStagQQ;
	String stagTitle, stagDetail, stagQQ;
	/**
	 * Built fresh by myThread on each submission; each upload appends a comma plus the returned
	 * path, so images a and b give ",a,b", which replaceFirst turns into "a,b" before sending.
	 */
	private StringBuilder imagepath = null;
	private StringBuilder videopath = null;
	private StringBuilder audiopath = null;
	/**
	 * Last segment of filePath including its leading slash, e.g. "/sdcard/rec/a.amr" gives
	 * "/a.amr"; shown in the confirm dialog.
	 */
	private String recorder_fileName;
	/**
	 * Path of the latest recording from request 31; the confirm listener reads it to delete or
	 * keep the file, so it must be set before the dialog answers.
	 */
	private String filePath;
	private MyUserIconDialog upLoadDialog;
	private String img_path;
	private String path;
	private File temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBaseContent(R.layout.open_content_bangban_layout);
		dialog = new LoadingDialog(this,
				R.style.moreDialogNoAnimation);
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		etStagTitle = (EditText) findViewById(R.id.open_right_editText);// 标题
		etStagDetail = (EditText) findViewById(R.id.open_bottom_edit);// 内容
		etStagQQ = (EditText) findViewById(R.id.open_qq_editText);// qq
		myListView = (ListView) findViewById(R.id.mylistView);// listView
		// A colour of 0 is fully transparent, so rows are separated by a blank 12-pixel gap.
		myListView.setDivider(new ColorDrawable(0));
		myListView.setDividerHeight(12);
 		myListView.setOnItemClickListener(new listviewOnItemClickListener());
		
		findViewById(R.id.open_image).setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras; getInt gives 0 when "provideway" is absent.
		provideway = bundle.getInt("provideway");
		setTopTitle("我要举报");
		initLeftButton(1);
		setOnLeftButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenBangBanActivity.this.finish();
			}

		});
		initRightButton(3);
		setRightButtonText(R.string.fenvatro_submit);
		setOnRightButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The worker starts only after getData accepts all three fields.
				if (getData())
					new myThread().start();
			}

		});
 		mAdapter = new OpenAcitivityAdapter(OpenBangBanActivity.this, arrlist, myListView);
		myListView.setAdapter(mAdapter);
		// The list height is recomputed from its rows here and after every change to arrlist.
		ListHeightUtils.setListViewHeightBasedOnChildren(myListView);
	}

	/**
	 * 调用相机截取照片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 3:4 crop scaled to 240 by 320, with the bitmap returned in
		// the result data; it comes back under request code 12, which onActivityResult sends to
		// its default branch.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 240);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 12);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
			// Gallery pick: only data is checked, not resultCode; the content Uri is turned into a
			// file path by addToList.
			if (data != null) {
				addToList(null, data.getData(), 0);
			}
			break;
		case 11:
			if (resultCode != RESULT_OK) {
				break;
			}
			// The camera writes to a fixed DCIM file named from UrlAddr.tupianming, so only its
			// path is rebuilt here; myHandler deletes this file after a server reply.
			temp = new File(Environment
					.getExternalStorageDirectory()
					+ "/DCIM/" + UrlAddr.tupianming + ".jpg");
			addToList(temp, null, 0);
			System.out.println("启动相机拍照图片作为头像");
			break;
		case 31:// 录音
			// The recorder returns a file path; the user then keeps or discards it through
			// OpenRecoderSureDialog, answered by listener.
			if (data != null) {
				filePath = data.getStringExtra("filePath");
				recorder_fileName = filePath.substring(filePath
						.lastIndexOf("/"));
				// 弹出确认提示框
				sureDialog = new OpenRecoderSureDialog(
						OpenBangBanActivity.this,
						R.style.moreDialogNoAnimation, recorder_fileName,
						listener);
				sureDialog.show();
			}
			break;

		case 32:// 视频
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					// Videos are listed as type 2.
					addToList(null, uri, 2);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 类描述:listviewItem点击事件
	 */
	private class listviewOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			OpenActivityBean bean = (OpenActivityBean)arg0.getItemAtPosition(arg2);
			// Only recordings and images open a viewer; tapping any other type does nothing.
			if(bean.getType() == 1){
				Intent recoderPlay = new Intent(OpenBangBanActivity.this, RecoderPlayAcitivity.class);
				recoderPlay.putExtra("filepath", bean.getFilePath());
				OpenBangBanActivity.this.startActivity(recoderPlay);
			}else if(bean.getType() == 0){
				Intent showImge = new Intent(OpenBangBanActivity.this, ShowImgActivity.class);
				showImge.putExtra("filepath", bean.getFilePath());
				OpenBangBanActivity.this.startActivity(showImge);
			}
		}
		
	}
	
	/**
	 * 类描述:相应提示框的点击事件
	 */
	private OpenRecoderSuerDialogListener listener = new OpenRecoderSuerDialogListener() {
		@Override
		public void getType(int type) {
			// 取消
			if (type == 0) {
				File recorder = new File(filePath);
				recorder.delete();
			} else {
				// 确认
				arrlist.add(new OpenActivityBean(filePath, 1));
				mAdapter.notifyDataSetChanged();
				ListHeightUtils.setListViewHeightBasedOnChildren(myListView);
			}
		};
	};

	/**
	 * Exactly one of file or uri must be non-null; if both or neither are given nothing is added,
	 * but the list is still refreshed. A uri is resolved through the media store, so its stored
	 * path may be null.
	 */
	private void addToList(File file, Uri uri, int imagetype) {
		if (uri == null && file != null) {
			arrlist.add(new OpenActivityBean(file.getAbsolutePath(),
					imagetype));
		} else if (uri != null && file == null) {
			String fileName = uirtoString(uri);
			arrlist.add(new OpenActivityBean(fileName, imagetype));
		}
 		mAdapter.notifyDataSetChanged();
		ListHeightUtils.setListViewHeightBasedOnChildren(myListView);
	}

	/**
	 * Checks QQ, then title, then detail, stopping at the first empty one with a toast and focus
	 * on that field; the trimmed values stay in the stag fields that myThread sends.
	 */
	private boolean getData() {
		boolean b = false;
		stagTitle = etStagTitle.getText().toString().trim();
		stagDetail = etStagDetail.getText().toString().trim();
		stagQQ = etStagQQ.getText().toString().trim();
		if (stagQQ.equals("")) {
			Shanxi_Application.getApplication().ShowToast("您还没有填写qq");
			etStagQQ.requestFocus();
		} else if (stagTitle.equals("")) {
			Shanxi_Application.getApplication().ShowToast("您还没有填写标题");
			etStagTitle.requestFocus();
		} else if (stagDetail.equals("")) {
			Shanxi_Application.getApplication().ShowToast("您还没有内容");
			etStagDetail.requestFocus();
		} else {
			b = true;
		}
	 return b;
	}

	private class myThread extends Thread {
		private String result;

		@Override
		public void run() {
			// Resetting the builders each run keeps paths from an earlier failed attempt out of a
			// retry.
			imagepath = new StringBuilder();
			// 音频文件
			audiopath = new StringBuilder();
			// 视频文件
			videopath = new StringBuilder();
			isCommiting = true;
			// Code 0 shows the loading dialog on the main thread.
			myHandler.sendEmptyMessage(0);
			for(int i = 0 ; i < arrlist.size() ;i++){
				OpenActivityBean bean = arrlist.get(i);
				boolean uploaded = false;
				try {
					// Each attachment is uploaded on its own; one that throws is logged, the
					// user is told, and the report is not sent.
					String path = PostFile.post(bean.getFilePath(),
							bean.getUrlAddr(bean.getFileName()), null,
							bean.getType());
					// 上传图片
					if (bean.getType() == 0) {
						// Only the path returned for this type's upload is appended.
						imagepath.append(",").append(path);
						// 上传音频
					} else if (bean.getType() == 1) {
						audiopath.append(",").append(path);
						// 上传视频
					} else {
						videopath.append(",").append(path);
					}
					uploaded = true;
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (NoSuchPaddingException e) {
					e.printStackTrace();
				} catch (InvalidKeySpecException e) {
					e.printStackTrace();
				} catch (InvalidAlgorithmParameterException e) {
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
				} catch (BadPaddingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// One failed upload ends the submission: code -1 shows the error toast and the
				// form request is never sent.
				if (!uploaded) {
					myHandler.sendEmptyMessage(-1);
					isCommiting = false;
					return;
				}
			}
			// A logged-in user's name is sent; otherwise username is sent. Both calls pass the
			// same remaining fields.
			if (Shanxi_Application.getApplication().getmLoginBean() != null) {
				result = HttpTookit.doGet(UrlAddr.Stags(Shanxi_Application
						.getApplication().getmLoginBean().getUserName(),
						stagQQ, String.valueOf(provideway), stagTitle,
						stagDetail, imagepath.toString()
								.replaceFirst(",", ""), audiopath.toString()
								.replaceFirst(",", ""), videopath.toString()
								.replaceFirst(",", ""), "2"), true);
			} else {
				result = HttpTookit.doGet(UrlAddr.Stags(username, stagQQ,
						String.valueOf(provideway), stagTitle, stagDetail,
						imagepath.toString().replaceFirst(",", ""), audiopath
								.toString().replaceFirst(",", ""), videopath
								.toString().replaceFirst(",", ""), "2"),
						true);
			}
			// A null or empty reply gives code -1, a reply Parse.ParseRegister cannot turn into a
			// MsgBean gives -2, and otherwise code 1 carries the bean to the handler.
			if (result != null && !result.equals("")) {
				MsgBean msg = Parse.ParseRegister(result);
				if (msg != null) {
					Message msgMessage = new Message();
					msgMessage.what = 1;
					msgMessage.obj = msg;
					myHandler.sendMessage(msgMessage);
				} else {
					myHandler.sendEmptyMessage(-2);
				}
			} else {
				myHandler.sendEmptyMessage(-1);
			}
			isCommiting = false;
		}
	}

	/**
	 * Created on the main thread, so messages sent by myThread are handled there and can touch the
	 * dialog and views.
	 */
	private Handler myHandler = new Handler() {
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
				Shanxi_Application.getApplication().ShowToast(bean.getMsg());
				// The camera file is deleted whatever the state; the screen closes only when state
				// is 1, so on any other state the user can edit and resubmit.
				File pic = new File(Environment.getExternalStorageDirectory()
						+ "/DCIM/" + UrlAddr.tupianming + ".jpg");
				pic.delete();
				if (bean.getState() == 1) {
					OpenBangBanActivity.this.finish();
				}
				break;
			case -1:
				dialog.dismiss();
				Shanxi_Application.getApplication().ShowToast("提交异常");
				break;
			case -2:
				dialog.dismiss();
				Shanxi_Application.getApplication().ShowToast("提交失败");
				break;
				
			case 11:
				dialog.show();
				dialog.setShowMsg("图片上传中");
				break;
			case 12:
				dialog.dismiss();
				Shanxi_Application.getApplication().ShowToast("图片上传失败");
				break;
			case 10:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 裁剪图片
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
					getContentResolver(), photo, null, null));
			img_path = uirtoString(uri);
			img_path.substring(img_path.lastIndexOf("/") + 1,
					img_path.length());
			arrlist.add(new OpenActivityBean(img_path, 0));
  			mAdapter.notifyDataSetChanged();
			ListHeightUtils.setListViewHeightBasedOnChildren(myListView);
		}
	}

	/**
	 * uir-->path
	 * 
	 * @param uri
	 * @return
	 */
	public String uirtoString(Uri uri) {
		String imgPath = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			getContentResolver();
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			imgPath = cursor.getString(column_index);
		}
		return imgPath;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_image:
			// The image button opens MyUserIconDialog to pick how to obtain a picture.
			upLoadDialog = new MyUserIconDialog(OpenBangBanActivity.this,
					R.style.moreDialog, "请选择提取图片的方式");
			upLoadDialog.show();
			break;
		default:
			break;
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
