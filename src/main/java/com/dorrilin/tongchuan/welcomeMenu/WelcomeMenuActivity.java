/*
 * Arranges six menu icons around a centre icon once their real sizes are known, then opens the
 * main tabbed screen with the chosen tab. setView registers one-shot global-layout listeners that
 * record the frame size, the zhibo icon size (min) and the zhengwu icon size (max). A background
 * thread waits 300ms, then polls until those sizes are positive and posts one message. The
 * handler, on the UI thread, computes each icon's box from the sizes and lays the icons out. Each
 * icon's tag is an array whose second slot holds its tab letter, and onClick passes that letter as
 * titleNum to ShanxiFragmentActivity.
 */
package com.dorrilin.tongchuan.welcomeMenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import java.util.ArrayList;

public class WelcomeMenuActivity extends Activity implements View.OnClickListener {

	private FrameLayout layout;

	private ImageView zhengwuIv;

	private ImageView zhiboIv;

	/**
	 * volatile because the layout listeners write these fields on the UI thread while the polling
	 * thread reads them.
	 */
	protected volatile int layout_width;
	protected volatile int layout_height;
	/**
	 * Keeps the polling loop running, and is cleared right after the message is sent so only one
	 * layout message goes out.
	 */
	private boolean isFlag;

	protected volatile int maxHeight;
	protected volatile int maxWidth;
	protected volatile int minWidth;
	protected volatile int minHeight;

	private Handler hander = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (null != msg) {
				// The positions are worked out here on the UI thread (getArrayViewPoint also sets
				// the click listeners), and each view's tag is {MenuViewPoint, tab} by that point.
				ArrayList<View> list = getArrayViewPoint();
				for (int i = 0; i < list.size(); i++) {
					View v = list.get(i);
					MenuViewPoint point = (MenuViewPoint) ((Object[]) v
							.getTag())[0];
					// MenuViewPoint's width and height hold the right and bottom edges, not sizes,
					// matching the left, top, right, bottom order of layout.
					v.layout(point.getX(), point.getY(), point.getWidth(),
							point.getHeight());
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_menu);
		setView();

	}

	private void setView() {
		layout = (FrameLayout) findViewById(R.id.frame_layout);
		ViewTreeObserver layout_Vto = layout.getViewTreeObserver();
		layout_Vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Each listener removes itself on its first call, so sizes are captured once from
				// the first layout pass.
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				layout_height = layout.getHeight();
				layout_width = layout.getWidth();
			}
		});

		zhiboIv = (ImageView) findViewById(R.id.welcome_menu_iv_zhibo);
		ViewTreeObserver zhiboIv_Vto = zhiboIv.getViewTreeObserver();
		zhiboIv_Vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				zhiboIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				minHeight = zhiboIv.getHeight();
				minWidth = zhiboIv.getWidth();
			}
		});

		zhengwuIv = (ImageView) findViewById(R.id.welcome_menu_iv_zhengwu);
		ViewTreeObserver zhengwuIv_Vto = zhengwuIv.getViewTreeObserver();
		zhengwuIv_Vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				zhengwuIv.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				maxHeight = zhengwuIv.getHeight();
				maxWidth = zhengwuIv.getWidth();
			}
		});
		// zhengwu is not in getArrayViewPoint's list, so it keeps its XML position and gets its
		// tab "b" here, with no point in slot 0.
		Object[] obj = new Object[2];
		obj[1] = "b";
		zhengwuIv.setTag(obj);
		zhengwuIv.setOnClickListener(this);

		isFlag = true;
		new Thread() {
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 等待各控件尺寸测量完成后再计算摆放位置
				while (isFlag) {
					// maxWidth and layout_width are not polled; they are set in the same listener
					// callbacks as maxHeight and layout_height.
					if (layout_height > 0 && minHeight > 0 && minWidth > 0
							&& maxHeight > 0) {
						Message msg = Message.obtain();
						msg.what = 0;
						hander.sendMessage(msg);
						isFlag = false;
					}

				}
			};
		}.start();

	}

	private ImageView getImageView(int id) {
		return (ImageView) findViewById(id);
	}

	/**
	 * Every icon added here matches one switch case, so point and tab are always set before use,
	 * and each box is minWidth by minHeight. With a 1080x1500 frame, 200px min and 400px max
	 * icons, spaceA is 25. xinwen lands at (440, 433) and bianmin at (440, 867), above and below
	 * centre. tuji and shangxun land at x 632 with y 560 and 740 on the right. zhibo and shipin
	 * land at x 248 with the same y values on the left.
	 */
	private ArrayList<View> getArrayViewPoint() {
		ArrayList<View> list = new ArrayList<View>();
		MenuViewPoint point = null;
		int x = 0;
		int y = 0;
		list.add(zhiboIv);
		list.add(getImageView(R.id.welcome_menu_iv_shipin));
		list.add(getImageView(R.id.welcome_menu_iv_shangxun));
		list.add(getImageView(R.id.welcome_menu_iv_bianmin));
		list.add(getImageView(R.id.welcome_menu_iv_tuji));
		list.add(getImageView(R.id.welcome_menu_iv_xinwen));

		int spaceA = minWidth / 8; // 平均分水平边界
		String tab = null;
		for (int i = 0; i < list.size(); i++) {
			switch (list.get(i).getId()) {
			case R.id.welcome_menu_iv_xinwen:
				point = new MenuViewPoint();
				x = layout_width / 2 - minWidth / 2;
				y = layout_height / 2 - maxHeight / 2 - minHeight + maxWidth
						/ 3 - minWidth / 2 + minWidth / 4;

				tab = "a";
				break;
			case R.id.welcome_menu_iv_tuji:
				point = new MenuViewPoint();
				x = layout_width / 2 + maxWidth / 2 - maxWidth / 3 + spaceA;
				y = layout_height / 2 - minHeight + minWidth / 20;
				tab = "i";
				break;
			case R.id.welcome_menu_iv_shangxun:
				point = new MenuViewPoint();
				x = layout_width / 2 + maxWidth / 2 - maxWidth / 3 + spaceA;
				y = layout_height / 2 - minWidth / 20;
				tab = "d";
				break;
			case R.id.welcome_menu_iv_bianmin:
				point = new MenuViewPoint();
				x = layout_width / 2 - minWidth / 2;
				y = layout_height / 2 + maxHeight / 2 - maxWidth / 3 + minWidth
						/ 2 - minWidth / 4;
				tab = "c";
				break;
			case R.id.welcome_menu_iv_shipin:
				point = new MenuViewPoint();
				x = layout_width / 2 - maxWidth / 2 - minWidth + maxWidth / 3
						- spaceA;
				y = layout_height / 2 - minWidth / 20;
				tab = "n";
				break;
			case R.id.welcome_menu_iv_zhibo:
				point = new MenuViewPoint();
				x = layout_width / 2 - maxWidth / 2 - minWidth + maxWidth / 3
						- spaceA;
				y = layout_height / 2 - minHeight + minWidth / 20;
				tab = "f";
				break;
			default:
				break;
			}
			point.setX(x);
			point.setY(y);
			// Stored as right and bottom edges (x+minWidth, y+minHeight) for the handler's layout
			// call.
			point.setWidth(minWidth + x);
			point.setHeight(minHeight + y);
			Object[] obj = new Object[] { point, tab };
			list.get(i).setOnClickListener(this);
			list.get(i).setTag(obj);
		}
		return list;
	}


	@Override
	public void onClick(View v) {
		ImageView iv = (ImageView) v;
		Bundle b = new Bundle();
		Object[] obj = (Object[]) iv.getTag();
		// An untagged icon falls back to tab "a".
		if (null == obj) {
			obj = new Object[2];
			obj[1] = "a";
		}
		b.putString("titleNum", String.valueOf(obj[1]));
		Intent intent = new Intent();
		intent.setClass(WelcomeMenuActivity.this, ShanxiFragmentActivity.class);
		intent.putExtras(b);
		startActivity(intent);
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
