/*
 * Collects a form (title, detail and a QQ number) with attached images, audio recordings and
 * videos, uploads each attachment and then submits the form to the server. The picker and capture
 * buttons start other activities, and their results reach onActivityResult or the recording
 * confirm listener, which append entries to arrlist behind the list adapter. The submit button
 * runs getData first, because it fills the stag fields that myThread later reads. The worker
 * thread uploads every entry, joins the returned paths by type, sends one GET request and reports
 * each stage to myHandler as a message code that the UI thread turns into dialogs and toasts.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvatro.bean.MsgBean;
import com.fenvatro.bean.OpenActivityBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.shanxi.member.activity.MyUserIconDialog;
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

public class OpenActivity extends WithTopActivitys implements View.OnClickListener
{
	private LoadingDialog dialog;

	/**
	 * Category value taken from the launching intent's extras and sent with the form as a string.
	 */
	private int provideway = 0;
	private EditText etStagTitle;

	private EditText etStagDetail;

	private EditText etStagQQ;

	private String img_path;

	private ListView myListView;
	private OpenAcitivityAdapter mAdapter;
	/**
	 * Attachments in the order they were added; the adapter displays them and myThread uploads
	 * them in this order. Type 0 is an image, 1 is audio and any other value is treated as video.
	 */
	private ArrayList<OpenActivityBean> arrlist = new ArrayList<OpenActivityBean>();
	/** 是否正在提交 */
 
	private boolean isCommiting = false;
	private MyUserIconDialog upLoadDialog;
	private String path;
  protected void onCreate(Bundle savedInstanceState){
	  super.onCreate(savedInstanceState);
	  setBaseContent(R.layout.open_content_layout);
	  // Created before initView so that the submit path and the handler always have a dialog to
	  // show or dismiss.
	  dialog = new LoadingDialog(this, R.style.moreDialogNoAnimation);
	  initView();
  }
 //获得控件
  private void initView(){
       
        	 etStagTitle=(EditText) findViewById(R.id.open_right_editText);
        	 etStagDetail=(EditText) findViewById(R.id.open_bottom_edit);
        	 etStagQQ =(EditText) findViewById(R.id.open_qq_editText);
        	 myListView = (ListView) findViewById(R.id.mylistView);
           myListView.setDivider(new ColorDrawable(0));
          //分隔线高度
           myListView.setDividerHeight(12);
           myListView.setOnItemClickListener(new listviewOnItemClickListener());
           //点击事件
          findViewById(R.id.open_image).setOnClickListener(this);
          findViewById(R.id.open_vidio).setOnClickListener(this);
          findViewById(R.id.open_record).setOnClickListener(this);
          // Assumes the launching intent carries extras with "provideway" and "title".
          Bundle b=getIntent().getExtras();
          provideway=b.getInt("provideway");
          setTopTitle(b.getString("title"));
          initLeftButton(1);
          setOnLeftButtonClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			
				// 退出
				finish();
			}
		});
          initRightButton(3);
  		setRightButtonText(R.string.fenvatro_submit);
  		setOnRightButtonClickListener(new View.OnClickListener()
  		{

  			@Override
  			public void onClick(View v)
  			{
  				
  				// Submission starts only when every required field is filled; getData has already
  				// toasted the first missing field otherwise.
  				if (getData())
  				{
  					new myThread().start();
  				}
  				// 保存

  			}
  		});
        mAdapter = new OpenAcitivityAdapter(this, arrlist, myListView);
		myListView.setAdapter(mAdapter);
		// The list height is recomputed here and after every change to arrlist.
		ListHeightUtils.setListViewHeightBasedOnChildren(myListView);
  }
	// 打开图片剪切

	public void startPhotoZoom(Uri uri)
	{
		// Asks a crop activity for a 3:4 crop scaled to 240x320, returned as a bitmap in the
		// result extras (return-data), under request code 12.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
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

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		// Gallery result: only a non-null intent is used, and its URI is added as an image (type
		// 0).
		case 10:
			// 相册
			if (null != data)
			{
				 
				// 将图片转换为字符串，添加到集合中
				addToList(null, data.getData(), 0);
			}
			break;
		case 11:
			// 相机
			if (resultCode == RESULT_OK)
			{
				// The camera wrote to a fixed DCIM file named by UrlAddr.tupianming; the handler
				// deletes this same file after the server answers.
				File temp = new File(Environment.getExternalStorageDirectory() + "/DCIM/" + UrlAddr.tupianming + ".jpg");
				addToList(temp, null, 0);
			}
			break;
		case 31:// 录音

			if (data != null)
			{
				filePath = data.getStringExtra("filePath");
				// Keeps the leading slash, so "/sdcard/rec/a.amr" gives "/a.amr" as the name shown
				// in the confirm dialog, whose choice comes back through listener.getType.
				recorder_fileName = filePath.substring(filePath.lastIndexOf("/"));
				sureDialog = new OpenRecoderSureDialog(this, R.style.moreDialogNoAnimation, recorder_fileName, listener);
				sureDialog.show();
			}
			break;
		case 32:// 摄像
			if (data != null)
			{
				Uri uri = data.getData();

				if (uri != null)
				{
					addToList(null, uri, 2);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 将文件或uri对应的路径添加到列表
	 */
	private void addToList(File file, Uri uri, int type)
	{

		// Exactly one of file and uri must be given. If both or neither are given, nothing is
		// added, but the list is still refreshed.
		if (null == uri && null != file)
		{
			arrlist.add(new OpenActivityBean(file.getAbsolutePath(), type));
		}
		else if (null != uri && null == file)
		{
			// The URI is resolved to a filesystem path through a MediaStore query; a null path is
			// stored as is.
			String fileName = uirtoString(uri);
			
			arrlist.add(new OpenActivityBean(fileName, type));
		}
		mAdapter.notifyDataSetChanged();
		ListHeightUtils.setListViewHeightBasedOnChildren(myListView);
	}

	private class listviewOnItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			OpenActivityBean item = (OpenActivityBean) parent.getItemAtPosition(position);
		 
			// Audio entries open a player and images open a viewer; video entries (type 2) do
			// nothing on click.
			if (item.getType() == 1)
			{  
				Intent intent = new Intent(OpenActivity.this, RecoderPlayAcitivity.class);
				intent.putExtra("filepath", item.getFilePath());
				startActivity(intent);
			}
			else if (item.getType() == 0)
			{
				Intent intent = new Intent(OpenActivity.this, ShowImgActivity.class);
				intent.putExtra("filepath", item.getFilePath());
				startActivity(intent);
			}

		}
	}
	/**
	 * Filled by getData on the UI thread and read later by myThread.
	 */
	String stagTitle;
	String stagDetail;
	String stagQQ;
	
	private boolean getData()
	{
		boolean b=false;
		  stagTitle = etStagTitle.getText().toString().trim();
		 stagDetail = etStagDetail.getText().toString().trim();
		 stagQQ= etStagQQ.getText().toString().trim();
		// Fields are checked in the order QQ, title, detail, all after trimming, so a field of
		// only spaces counts as empty. Only the first empty field is reported and focused.
		if (stagQQ.equals(""))
		{
			Shanxi_Application.getApplication().ShowToast("\u60a8\u8fd8\u6ca1\u6709\u586b\u5199qq");
			etStagQQ.requestFocus();
	 
		}
		else if(stagTitle.equals(""))
		{
			Shanxi_Application.getApplication().ShowToast("\u60a8\u8fd8\u6ca1\u6709\u586b\u5199\u6807\u9898");
			etStagTitle.requestFocus();
		}
		else if (stagDetail.equals(""))
		{
			Shanxi_Application.getApplication().ShowToast("\u60a8\u8fd8\u6ca1\u6709\u5185\u5bb9");
			etStagDetail.requestFocus();
		 
		}
		else
		{
			b=true;
		}
		return b;
	}
	

	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread even though myThread sends the codes.
	 */
	private Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				dialog.show();
				dialog.setShowMsg("\u63d0\u4ea4\u4e2d..");
				break;
			// Server answer parsed into a MsgBean: its message is shown and the camera temp file
			// is deleted. The screen closes only when the state is 1.
			case 1:
				dialog.dismiss();
				MsgBean msgBean = (MsgBean) msg.obj;

				Shanxi_Application.getApplication().ShowToast(msgBean.getMsg());
				File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/" + UrlAddr.tupianming + ".jpg");
				file.delete();
				if (msgBean.getState() == 1)
				{
				 

					finish();
					// 提交成功
				}
 
				break;
			// Sent when the response could not be parsed into a MsgBean.
			case -2:
				dialog.dismiss();
 
				Shanxi_Application.getApplication().ShowToast("\u63d0\u4ea4\u5931\u8d25");
			 
				break;
			// Sent when the request returned null or an empty string.
			case -1:
				// 异常
				dialog.dismiss();
				Shanxi_Application.getApplication().ShowToast("\u63d0\u4ea4\u5f02\u5e38");
				break;
			case 10:
				dialog.dismiss();
				break;
			case 11:
				dialog.show();
				dialog.setShowMsg("\u56fe\u7247\u4e0a\u4f20\u4e2d");
				break;
			case 12:
				// 图片上传失败
				dialog.dismiss();
				Shanxi_Application.getApplication().ShowToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
				break;
			}
		}
	};
 

	/**
	 * Each uploaded path is appended with a leading comma, and the first comma is stripped before
	 * the request. For example, ",a.jpg,b.jpg" becomes "a.jpg,b.jpg", and an empty builder stays
	 * "".
	 */
	private StringBuilder imagepath = null;

	private StringBuilder videopath = null;

	private StringBuilder audiopath = null;

	private class myThread extends Thread
	{
		public void run()
		{
			// New builders on every run, so paths from an earlier, aborted submission are not sent
			// again.
			imagepath = new StringBuilder();
			audiopath = new StringBuilder();
			videopath = new StringBuilder();
			isCommiting = true;
			myHandler.sendEmptyMessage(0);
			for (int i = 0; i < arrlist.size(); i++)
			{
				OpenActivityBean item = arrlist.get(i);
				String path;
				try
				{
					// An I/O error (no connection, a non-200 answer or an unreadable file) stops
					// the submission and reports the upload failure; any other error is logged and
					// the file skipped, so the form is still sent without it.
					path = PostFile.post(item.getFilePath(), item.getUrlAddr(item.getFileName()), null, item.getType());
					if (item.getType() == 0)
					{
						imagepath.append(",").append(path);
					}
					else if (item.getType() == 1)
					{
						audiopath.append(",").append(path);
					}
					else
					{
						videopath.append(",").append(path);
					}

				}
				catch (InvalidKeyException e)
				{
					e.printStackTrace();
				}
				catch (ClientProtocolException e)
				{
					e.printStackTrace();
					isCommiting = false;
					myHandler.sendEmptyMessage(12);
					return;
				}
				catch (NoSuchAlgorithmException e)
				{
					e.printStackTrace();
				}
				catch (NoSuchPaddingException e)
				{
					e.printStackTrace();
				}
				catch (InvalidKeySpecException e)
				{
					e.printStackTrace();
				}
				catch (InvalidAlgorithmParameterException e)
				{
					e.printStackTrace();
				}
				catch (IllegalBlockSizeException e)
				{
					e.printStackTrace();
				}
				catch (BadPaddingException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					isCommiting = false;
					myHandler.sendEmptyMessage(12);
					return;
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}

			// One GET request carries the logged-in user name, the QQ number, provideway, title,
			// detail and the three comma-joined path lists.
			String result = HttpTookit.doGet(
					UrlAddr.Stag(Shanxi_Application.getApplication().getmLoginBean()
							.getUserName(),stagQQ,
							String.valueOf(provideway), stagTitle, stagDetail, imagepath.toString()
									.replaceFirst(",", ""), audiopath.toString().replaceFirst(",", ""), videopath
									.toString().replaceFirst(",", "")), true);

			if (null == result || result.equals(""))
			{
				myHandler.sendEmptyMessage(-1);
			}
			else
			{
				// A null bean means the body could not be parsed, which is reported as code -2
				// rather than -1.
				MsgBean msgBean = Parse.ParseRegister(result);
				if (null != msgBean)
				{
					Message msg = new Message();
					msg.what = 1;
					msg.obj = msgBean;
					myHandler.sendMessage(msg);
				}
				else
				{
					myHandler.sendEmptyMessage(-2);
				}

			}
			isCommiting = false;
		}
	}

	/**
	 * 将裁剪后的图片存入媒体库并添加到列表
	 */
	private void setPicToView(Intent picdata)
	{
		Bundle extras = picdata.getExtras();
		if (extras != null)
		{
			Bitmap photo = extras.getParcelable("data");
			// The cropped bitmap is inserted into the image MediaStore, and the new entry's URI is
			// resolved back to a file path that is added as an image.
			Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, null, null));
			img_path = uirtoString(uri);
			int position = img_path.lastIndexOf("/");
			String filename = img_path.substring(position + 1, img_path.length());
			arrlist.add(new OpenActivityBean(img_path, 0));
			mAdapter.notifyDataSetChanged();
			ListHeightUtils.setListViewHeightBasedOnChildren(myListView);
		}
	}

	/**
	 * 根据返回的uri返回绝对路径
	 */
	public String uirtoString(Uri uri)
	{
		String path = null;
		String[] pojo = { MediaStore.Images.Media.DATA };
		// Reads the DATA column from the first row of the result; null is returned when the query
		// yields no cursor.
		Cursor cursor = managedQuery(uri, pojo, null, null, null);
		if (cursor != null)
		{
			this.getContentResolver();
			int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(colunm_index);
		}

		return path;

	}
  
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.open_image:
			// 图片
			upLoadDialog = new MyUserIconDialog(OpenActivity.this, R.style.moreDialog, "\u8bf7\u9009\u62e9\u63d0\u53d6\u56fe\u7247\u7684\u65b9\u5f0f");
			upLoadDialog.show();
			break;
		case R.id.open_record:
			// 录音
			Intent intent = new Intent(OpenActivity.this, OpenRecoderActivity.class);
			// The recording activity answers under code 31, and its result goes through the
			// confirm dialog before anything is added.
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(intent, 31);
			break;
		case R.id.open_vidio:
			// 摄像
			Intent intent2 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// The system video capture answers under code 32, with the clip's URI in the result
			// intent.
			startActivityForResult(intent2, 32);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Reports the page to the Umeng analytics session; onPause closes it.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private OpenRecoderSureDialog sureDialog = null;
	private String filePath;
	private String recorder_fileName;
	private OpenRecoderSureDialog.OpenRecoderSuerDialogListener listener = new OpenRecoderSureDialog.OpenRecoderSuerDialogListener()
	{

		@Override
		public void getType(int type)
		{
			// Type 0 discards the recording by deleting the file; any other value keeps it as an
			// audio entry (type 1). filePath was set in onActivityResult before the dialog was
			// shown.
			if (type == 0)
			{
				File recorder = new File(filePath);
				recorder.delete();
			}
			else
			{
				arrlist.add(new OpenActivityBean(filePath, 1));
				mAdapter.notifyDataSetChanged();
				ListHeightUtils.setListViewHeightBasedOnChildren(myListView);
			}
		}
	};
}
