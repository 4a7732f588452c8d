/*
 * Lists four social accounts (Sina Weibo, Tencent Weibo, QZone, Renren) as toggle buttons, so the
 * user can bind or unbind each one through ShareSDK. onCreate builds one MyAccountButtonView for
 * each index from 0 to 3. A button is checked, with the saved nickname shown, when the platform's
 * login is valid. getWeibo turns an index into a platform, and the drawables and texts arrays give
 * the icon and label for the same index. Clicking a bound button asks for confirmation and removes
 * the account. Clicking an unbound one starts authorization, whose callbacks reach the handler;
 * the handler finds the index from the platform name and updates that button.
 */
package com.fenvatro.shanxi.right.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.seltavio.android.views.CustomDialog;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.MyAccountButtonView;

import java.util.HashMap;

public class AccountBoundActivity extends WithTopActivitys {
	private LinearLayout ll;
	/**
	 * Indexed the same way as getWeibo, texts and drawables. The click listener and the handler
	 * update buttons by that index.
	 */
	MyAccountButtonView[] buttonView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.list_layout);
		initView();
		// ShareSDK has to be initialised before the loop below calls getWeibo, which asks ShareSDK
		// for platform objects.
		ShareSDK.initSDK(this);
		ll = (LinearLayout) findViewById(R.id.view_block);

		buttonView = new MyAccountButtonView[4];
		for (int i = 0; i < buttonView.length; i++) {
			buttonView[i] = new MyAccountButtonView(this);
			// view ids are offset by 60000 so the click handler can recover the index
			buttonView[i].setId(60000 + i);
			// isValid reflects the authorization data ShareSDK holds for that platform, so bound
			// accounts appear checked, with their nickname, as soon as the page opens.
			buttonView[i].setCheck(getWeibo(i).isValid());
			buttonView[i].initButton(texts[i], drawables[i]);
			if (buttonView[i].IsCheck()) {
				buttonView[i].setText(getWeibo(i).getDb().get("nickname"));
			}
			ll.addView(buttonView[i]);

			// Dividers go only between rows, so four buttons get three lines and the last button
			// has none.
			if (i!=3) {
				new ImageView(this);
				ImageView iv = new ImageView(this);
				iv.setImageResource(R.drawable.list_line);
				ll.addView(iv);

			}

			buttonView[i].setOnClickListener(new LOnClickLister());
		}

	}

	private void initView() {
		setTopTitle("帐号绑定");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class LOnClickLister implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			if (v instanceof MyAccountButtonView) {

				// Example: the Tencent button has id 60001, which gives index 1, and getWeibo maps
				// that back to TencentWeibo.
				final int id = ((MyAccountButtonView) v).getId()-60000;
				final Platform weibo = getWeibo(id);
				// ShareSDK callbacks are forwarded to the handler with the platform as payload: 1
				// for success, -1 for error or cancel. This lets button updates run on the main
				// thread.
				weibo.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						handler.sendMessage(handler.obtainMessage(-1, arg0));
					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						handler.sendMessage(handler.obtainMessage(1, arg0));
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
						handler.sendMessage(handler.obtainMessage(-1, arg0));
					}
				});
				// A checked button means the account is bound, so the click offers unbinding
				// behind a confirmation dialog. Choosing cancel leaves everything unchanged.
				if (((MyAccountButtonView) v).IsCheck()) {
					new CustomDialog.Builder(AccountBoundActivity.this)
							.setTitle("温馨提示").setMessage("你确定解除绑定?")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											weibo.removeAccount();
											buttonView[id].setText(texts[id]);
											buttonView[id].setCheckText("绑定");
											// The clicked view is buttonView[id] itself, so this
											// flips its own check state from bound to unbound.
											buttonView[id]
													.setCheck(!((MyAccountButtonView) v)
															.IsCheck());
										}

									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				} else {
					// The authorization result arrives later through the listener above, not here.
					weibo.authorize();
				}
			}
		}

	}

	/**
	 * Maps index 0 to 3 onto Sina Weibo, Tencent Weibo, QZone and Renren. This order must match
	 * drawables, texts and the handler's name checks. Any other index leaves name null before the
	 * lookup.
	 */
	private Platform getWeibo(int position) {
		String name = null;
		switch (position) {
		case 0:
			name = SinaWeibo.NAME;
			break;
		case 1:
			name = TencentWeibo.NAME;
			break;
		case 2:
			name = QZone.NAME;
			break;
		case 3:
			name = Renren.NAME;
			break;
		default:
			break;
		}
		return ShareSDK.getPlatform(this, name);
	}

	private int[] drawables = { R.drawable.link_icon_sina,
			R.drawable.link_icon_tencent, R.drawable.link_icon_zone,
			R.drawable.link_icon_renren };
	private int[] texts = { R.string.link_sina, R.string.link_tencent,
			R.string.link_zoen, R.string.link_renren };

	private class OnViewTouchListener implements View.OnTouchListener {

		boolean consumed = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				if (v instanceof MyAccountButtonView) {

					if (((MyAccountButtonView) v).IsCheck()) {
					} else {
					}
				}

			}
			return consumed;
		}
	}

	class AccountBoundActivityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return texts[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = getLayoutInflater().inflate(
					R.layout.accountbound_list_item, null);
			TextView tv = (TextView) view.findViewById(R.id.list_titile);
			ImageView iv = (ImageView) view.findViewById(R.id.left_image_);
			CheckBox cb = (CheckBox) view.findViewById(R.id.list_checkbox);
			if (position == 2) {
				cb.setChecked(false);
			} else if (getWeibo(position).isValid()) {
				cb.setChecked(true);
				cb.setText("取消");
			} else {
				cb.setChecked(false);
				cb.setText("绑定");
			}
			tv.setText(texts[position]);
			iv.setBackgroundResource(drawables[position]);

			// Checking the box starts authorization and unchecking removes the account. Completion
			// or cancel calls notifyDataSetChanged, which rebuilds the rows from the current
			// isValid state.
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						final boolean isChecked) {
					final Platform weibo = getWeibo(position);
					weibo.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform arg0, int arg1,
								Throwable arg2) {

						}

						@Override
						public void onComplete(Platform arg0, int arg1,
								HashMap<String, Object> arg2) {
							arg0.showUser(null);
							notifyDataSetChanged();
						}

						@Override
						public void onCancel(Platform arg0, int arg1) {
							notifyDataSetChanged();
						}
					});
					if (isChecked) {
						weibo.authorize();
					} else {
						weibo.removeAccount();
					}
				}
			});

			return view;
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

	/**
	 * Created during construction on the main thread, so messages from ShareSDK callbacks are
	 * handled there. Any platform name other than the first three is treated as index 3.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Platform weibo = (Platform) msg.obj;
			int id = 0;
			if (weibo.getName().equals(SinaWeibo.NAME)) {
				id = 0;
			} else if (weibo.getName().equals(TencentWeibo.NAME)) {
				id = 1;
			} else if (weibo.getName().equals(QZone.NAME)) {
				id = 2;
			} else {
				id = 3;
			}
			// Only success (1) changes the button: it flips the check state, shows the nickname
			// ShareSDK stored and sets the action text to cancel. Errors and cancels (-1) leave
			// the button as it was.
			switch (msg.what) {
			case 1:
				buttonView[id].setCheck(!buttonView[id].IsCheck());
				buttonView[id].setText(weibo.getDb().get("nickname"));
				buttonView[id].setCheckText("取消");
				break;
			default:
				break;
			}
		};
	};
}
