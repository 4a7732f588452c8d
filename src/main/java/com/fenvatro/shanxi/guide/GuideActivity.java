/*
 * Shows the introduction pages. A ViewPager holds three inflated intro layouts plus a trailing
 * blank view; tapping the start image on the third page, or swiping onto the blank page, leaves
 * the guide. When opened from settings the activity just finishes; otherwise it opens the main
 * fragment activity, finishes and records the open time on the application. The back key is
 * ignored, and the background bitmap decoded here is recycled in onDestroy.
 */
package com.fenvatro.shanxi.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvatro.config.Shanxi_Application;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends Activity {

	private Bitmap mBgBitmap = null;
	private boolean isFromSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the fromsetting extra is true, leaving the guide only closes it instead of opening
		// the main screen.
		isFromSetting = getIntent().getBooleanExtra("fromsetting", false);

		RelativeLayout intro_view = new RelativeLayout(this);

		android.widget.RelativeLayout.LayoutParams params01 = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
		intro_view.setLayoutParams(params01);
		// Kept in a field so onDestroy can recycle it.
		mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide_bg01);
		intro_view.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));

		ViewPager intro_page = new ViewPager(this);
		List<View> views = new ArrayList<View>();
		views.add(getLayoutInflater().inflate(R.layout.introduce01, null));
		views.add(getLayoutInflater().inflate(R.layout.introduce02, null));
		View last_view = getLayoutInflater().inflate(R.layout.introduce03, null);
		final View view = new View(this);
		((View) last_view.findViewById(R.id.startimage)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFromSetting) {
					GuideActivity.this.finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(GuideActivity.this, ShanxiFragmentActivity.class);
					startActivity(intent);
					finish();
					Shanxi_Application.getApplication().setOpenTime();
				}

			}
		});
		views.add(last_view);
		// Index 3. Selecting this page is what triggers leaving, so the swipe past the third page
		// has a target.
		views.add(view);// 增加一个 空的View 主要解决 last_view 不能触发滑动时间
		final IntroducePageAdapter adapter = new IntroducePageAdapter(views);
		intro_page.setAdapter(adapter);
		intro_page.setLayoutParams(params01);
		intro_view.addView(intro_page);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		intro_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// With four pages getCount() - 2 is 2, so only index 3, the blank page, passes
				// this test.
				if (arg0 > adapter.getCount() - 2) {

					if (isFromSetting) {
						GuideActivity.this.finish();
					} else {
						Intent intent = new Intent();
						intent.setClass(GuideActivity.this, ShanxiFragmentActivity.class);
						startActivity(intent);
						finish();
						Shanxi_Application.getApplication().setOpenTime();
					}

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		setContentView(intro_view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns without calling super, so the default back handling never starts and the key
			// is ignored.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class IntroducePageAdapter extends PagerAdapter {
		private List<View> views = null;

		public IntroducePageAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the cached views themselves, so an identity comparison matches a page to
			// its key.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			// Removes the same cached instance that instantiateItem added, so the page can be
			// added again later.
			pViewPager.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	public static void Debug(String msg) {
		// Writes msg at verbose level under a fixed tag.
		Log.v("Terry", msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check keeps recycle from running on an already recycled bitmap; clearing the field
		// drops the reference.
		if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
			mBgBitmap.recycle();
			mBgBitmap = null;
		}
	}
}
