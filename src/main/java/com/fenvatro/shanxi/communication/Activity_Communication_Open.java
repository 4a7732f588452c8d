/*
 * Shows a compact contact detail page from the AddressBookInfo stored on the application. Name,
 * phone and address fill three text views, the fourth is cleared, and the avatar is loaded with
 * caching and a default head image. Only the call button is wired, and it starts a dialer intent
 * for the contact's number.
 */
package com.fenvatro.shanxi.communication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.AddressBookInfo;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilin.tongchuan.R;

public class Activity_Communication_Open extends WithTopActivitys{
	private TextView[] tvs=new TextView[4];
	/**
	 * Parallel to tvs: index 0 gets the name, 1 the phone, 2 the address, and 3 is set to an empty
	 * string.
	 */
	private int[] ids={R.id.username,R.id.userposition1,R.id.userposition2,R.id.company_info};
	private TextView tv1,tv2;
	private ImageView imageView,call;
	private AddressBookInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_communicationdetail_open);
		setTopTitle("详细资料");
		initLeftButton(1);
		info=Shanxi_Application.getApplication().info;
		for(int i=0;i<tvs.length;i++){
			tvs[i]=(TextView) findViewById(ids[i]);
		}
		tvs[0].setText(info.name);
		tvs[1].setText(info.phone);
		tvs[2].setText(info.address);
		tvs[3].setText("");
		call=(ImageView)findViewById(R.id.call);
		imageView=(ImageView)findViewById(R.id.userlogo);
		ImageLoader.getInstance().displayImage(info.icon, imageView, new DisplayImageOptions.Builder()
		.cacheInMemory().cacheOnDisc().showImageForEmptyUri(R.drawable.xxzl_touxian)
		.showImageOnFail(R.drawable.xxzl_touxian)//设置图片Uri为空或是错误的时候显示的图片
		.showStubImage(R.drawable.xxzl_touxian).build());
		// Argument 1 selects the phone-call branch in MyOnclick.
		call.setOnClickListener(new MyOnclick(1));
	}
	private class  MyOnclick implements View.OnClickListener{
		private int i;
		public MyOnclick(int i) {
			this.i=i;
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			// With no phone number a toast is shown and no intent starts. Otherwise 0 opens an SMS
			// view and any other value places a call.
			if(info.phone==null||info.phone.equals("")||info.phone.length()==0){
				Shanxi_Application.getApplication().ShowToast("电话号码为空！");
			}else{
				if(i==0){//短信
					 intent.setAction(Intent.ACTION_VIEW);    
				     intent.setData(Uri.parse("smsto://"+info.phone)); 
				}else{//电话
					intent.setAction(Intent.ACTION_CALL);
				    intent.setData(Uri.parse("tel:"+info.phone));
				}
				startActivity(intent);
			}
			
		}
	}
}
