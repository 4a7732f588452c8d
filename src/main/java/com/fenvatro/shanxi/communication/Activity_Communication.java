/*
 * Shows one contact's detail page from the AddressBookInfo held on the application object. The
 * name, position and avatar go into the header, and a list pairs each label from the communication
 * string array with the matching contact field. The first row also offers call and SMS buttons,
 * and their clicks start a dialer or messaging intent for the contact's phone number.
 */
package com.fenvatro.shanxi.communication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.AddressBookInfo;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilin.tongchuan.R;

public class Activity_Communication extends WithTopActivitys {
	private TextView tv1, tv2;
	private ImageView imageView;
	private ListView list;
	private AddressBookInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_communicationdetail);
		setTopTitle("详细资料");
		initLeftButton(1);
		// Reads the contact stored on the application. The adapter constructor reads this field,
		// so it must be assigned before the adapter is created.
		info = Shanxi_Application.getApplication().info;
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(new CommunicationAdapter());
		tv1 = (TextView) findViewById(R.id.username);
		tv2 = (TextView) findViewById(R.id.userposition);
		imageView = (ImageView) findViewById(R.id.userlogo);
		tv1.setText(info.name);
		tv2.setText(info.position);
		// Loads the avatar with memory and disk caching, and shows the default head image while
		// loading, for an empty URI and on failure.
		ImageLoader.getInstance().displayImage(info.icon, imageView,
				new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
						.showImageForEmptyUri(R.drawable.xxzl_touxian)
						.showImageOnFail(R.drawable.xxzl_touxian)// 设置图片Uri为空或是错误的时候显示的图片
						.showStubImage(R.drawable.xxzl_touxian).build());
	}

	public class CommunicationAdapter extends BaseAdapter {
		/**
		 * Labels from the communication array; arrContent holds the value shown under each label
		 * at the same index.
		 */
		private String[] arr = null;
		private String[] arrContent = null;

		public CommunicationAdapter() {
			arr = getResources().getStringArray(R.array.communication);
			arrContent = new String[arr.length];
			// Fills the first five slots in a fixed order (phone, email, company, url, address),
			// so the array needs at least five labels. With no contact, every value stays null.
			if (info != null) {
				arrContent[0] = info.phone;
				arrContent[1] = info.email;
				arrContent[2] = info.company;
				arrContent[3] = info.url;
				arrContent[4] = info.address;
			}
		}

		@Override
		public int getCount() {
			return arr.length;
		}

		@Override
		public Object getItem(int position) {
			return arr[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_communicationdetail, null);
				holder.tv1 = (TextView) convertView.findViewById(R.id.username);
				holder.tv2 = (TextView) convertView.findViewById(R.id.userposition);
				holder.call = (ImageView) convertView.findViewById(R.id.call);
				holder.message = (ImageView) convertView.findViewById(R.id.message);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv1.setText(arr[position]);
			// Only the phone row gets call and SMS buttons. Other rows set them GONE explicitly
			// because a recycled row may still show them from position 0.
			if (position == 0) {
				holder.call.setVisibility(View.VISIBLE);
				holder.message.setVisibility(View.VISIBLE);
				// Argument 1 means a phone call and 0 means an SMS.
				holder.call.setOnClickListener(new MyOnclick(1));
				holder.message.setOnClickListener(new MyOnclick(0));
			} else {
				holder.call.setVisibility(View.GONE);
				holder.message.setVisibility(View.GONE);
			}
			holder.tv2.setText(arrContent[position]);

			return convertView;
		}
	}

	private class MyOnclick implements View.OnClickListener {
		private int i;

		public MyOnclick(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// An empty or missing number only shows a toast and starts nothing.
			if (info.phone == null || info.phone.equals("") || info.phone.length() == 0) {
				Shanxi_Application.getApplication().ShowToast("电话号码为空！");
			} else {
				if (i == 0) {// 短信
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("smsto://" + info.phone));
				} else {// 电话
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + info.phone));
				}
				startActivity(intent);
			}

		}
	}

	private class ViewHolder {
		TextView tv1;
		TextView tv2;
		ImageView call;
		ImageView message;
	}
}
