/*
 * Shows one news article in a two-page pager, with the article body on one page and its discussion
 * list on the other, and handles the comment, reply, collect and share buttons. onCreate reads the
 * intent and starts a background fetch of the article detail, which fills in the article type and
 * video id. It then wires the pager and the resize listener. Comments are posted from the edit
 * dialog on a worker thread, which reports back to the UI thread through myHandler with codes 31,
 * 32 and 34. Collect and share read articalType, so until the fetch sets it they use the
 * plain-article variant "0".
 */
package com.fenvatro.shanxi.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.fenvatro.bean.MsgBean;
import com.fenvatro.bean.NewsBean;
import com.fenvatro.bean.ShareBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.fragment.DisscussListFragment;
import com.fenvatro.fragment.News_Contents_Fragment;
import com.fenvatro.shanxi.baseactivity.BaseContentActivity;
import com.fenvatro.shanxi.live.activity.EditTextDialog;
import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.share.Main_Activity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.LoadingDialog;
import com.seltavio.android.views.ResizeLayout;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dorrilin.tongchuan.FinalClass;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.CollectAsyTask;
import fenvatro.seltavio.tools.CollectInterface;
import fenvatro.seltavio.tools.ColletDeleteAsyTask;
import fenvatro.seltavio.tools.URLFileNameGenerator;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ContentsFragmentActivity extends BaseContentActivity {
	private ViewPager Pager;
	private EditTextDialog et_dialog = null;
	private Button et_common;
	/**
	 * Set by myThread from the fetched article; it is read only when building the video share
	 * link.
	 */
	private String mVideoId = null;
	/**
	 * Filled in by myThread. The value "9" switches collect and share to their video variants, and
	 * anything else, null included, uses the plain-article variant.
	 */
	public String articalType;
	public String mNewsId;
	public String connectedid;
	public String mTitle;
	public String picUrl;
	public LoadingDialog dialog;
	/**
	 * Toggle that getItem reads and flips to alternate between the two fragments.
	 */
	private int pagerindex = 0;
	private boolean isCanFinish = false;
	private ContentFragmentPagerAdapater mAdapter = null;
	private ProgressBar mBar;
	 /**
	  * Counts zero-offset scroll callbacks on the first page; it is reset to 0 whenever the scroll
	  * state leaves idle.
	  */
	 private int i = 0;
	 /**
	  * Parent comment id for the next post: "0" for a new top-level comment, or the id passed to
	  * AddReply.
	  */
	 private String headid = "0";
	 public String xiangguanxinwen = "";
	 /**
	  * 广告ID
	  */
	 private int guanggaoid;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setBaseContent runs first because initBack and initView look up views in that layout.
		setBaseContent(R.layout.contentfragment);
		initBack();
		initView();
		getIntentData();
		
		// The ad id defaults to 0 when absent and is also copied into the static
		// FinalClass.guanggaoid.
		guanggaoid=getIntent().getIntExtra("guanggaoid", 0);
		xiangguanxinwen=getIntent().getStringExtra("xiangguanxinwen");
		FinalClass.guanggaoid=guanggaoid;
		
		Pager = (ViewPager) findViewById(R.id.pager);
		setBackground(getResources().getColor(R.color.white));

		mBar = (ProgressBar) findViewById(R.id.center_progressbar);

		mAdapter = new ContentFragmentPagerAdapater(
				getSupportFragmentManager());
 
		Pager.setAdapter(mAdapter);
		Pager.setOnPageChangeListener(new Listener());

		setOnResizeChange(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A height drop hides the bottom bar and a height rise shows it again; an
				// unchanged height leaves it as it is.
				if (h < oldh) {
					setBottomVisable(View.GONE);
				} else if (h > oldh) {
					setBottomVisable(View.VISIBLE);
				}
			}
		});

	}

	private void getIntentData() {
		Intent intent = getIntent();
		mNewsId = intent.getStringExtra("NewsId");
		mTitle = intent.getStringExtra("Title");
		picUrl = intent.getStringExtra("pic");
		connectedid = intent.getStringExtra("connectid");
		// Without a NewsId no detail is fetched, so articalType and mVideoId stay null.
		if (mNewsId != null && !mNewsId.equals(""))
			new myThread().start();
	}

	private void initView() {
		setBottomRightButtonVisable(View.VISIBLE);
		initRightButton(1);
		et_common = (Button) findViewById(R.id.content_bottom_edit_text);
		// One dialog serves both new comments and replies; its listener hands the typed text to a
		// new CommonThread.
		et_dialog = new EditTextDialog(this, R.style.moreDialogNoAnimation,
				listener, 1);
		et_common.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets headid so a comment started here is top-level, even after an earlier
				// AddReply.
				headid = "0";
				showEtDialog();
			}
		});
	}

	private void showEtDialog() {
		if (!isFinishing())
			et_dialog.show();

		// The soft keyboard is toggled 100 ms later on a Timer thread, after show() has been
		// called.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);
	}

	private EditTextDialog.EditTextListener listener = new EditTextDialog.EditTextListener() {
		@Override
		public void getMessage(String msg) {
			CommonThread commonThread = new CommonThread(msg);
			commonThread.start();
		}
	};
	/**
	 * Posts one comment on a worker thread. The user id and name default to "0" and a guest name
	 * unless a login bean exists, then the AddDiscuss URL is fetched with HttpTookit.doGet.
	 */
	private class CommonThread extends Thread {
		private String comment;
		private String userid = "0";
		private String username = "游客";

		public CommonThread(String str) {
			comment = str;
		}

		@Override
		public void run() {
			// Message 31 shows the progress bar; message 32, sent at the end, hides it on every
			// path, whether or not the post succeeded.
			myHandler.sendEmptyMessage(31);
			if (Shanxi_Application.getApplication().getmLoginBean() != null) {
				userid = Shanxi_Application.getApplication().getmLoginBean()
						.getUserid();
				username = Shanxi_Application.getApplication().getmLoginBean()
						.getUserName();
			}

			String url = UrlAddr.AddDiscuss(mNewsId, headid, userid, username,
					comment);

			String result = HttpTookit.doGet(url, true);

			// A null parse, state 1 and any other state each lead to a different toast. Only state
			// 1 sends message 34 to refresh the count and the discussion list.
			MsgBean mb = Parse.ParseRegister(result);
			if (mb != null) {
				if (mb.getState() == 1) {
					Shanxi_Application.getApplication().ShowToast("评论提交成功");
					myHandler.sendEmptyMessage(34);
				} else
					Shanxi_Application.getApplication().ShowToast(mb.getMsg());
			} else
				Shanxi_Application.getApplication().ShowToast("评论提交失败");
			myHandler.sendEmptyMessage(32);
		}
	}

	private class ContentFragmentPagerAdapater extends FragmentPagerAdapter {
		/**
		 * Both fragments are created up front, and instantiateItem may replace them with the
		 * manager's restored instances.
		 */
		News_Contents_Fragment frament1 = null;
		DisscussListFragment fragment2 = null;

		public ContentFragmentPagerAdapater(FragmentManager fm) {
			super(fm);
			frament1 = new News_Contents_Fragment();
			fragment2 = new DisscussListFragment();
		}

		// Hands out the content and discussion fragments alternately, ignoring the position
		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// With pagerindex starting at 0, the first call returns frament1 and the second
			// returns fragment2. A third call would return frament1 again, whatever position is
			// asked for.
			if (pagerindex == 0) {
				pagerindex = 1;
				fragment = frament1;
			} else {
				pagerindex = 0;
				fragment = fragment2;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		// The pager may hand back fragments restored by the manager, so the fields follow them
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (item instanceof News_Contents_Fragment)
				frament1 = (News_Contents_Fragment) item;
			else if (item instanceof DisscussListFragment)
				fragment2 = (DisscussListFragment) item;
			return item;
		}
	}
 

	 private class Listener implements ViewPager.OnPageChangeListener {
	  
		    // Finishes the activity when the first page is pulled past its left edge
		    @Override
		    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		    	 // Example: a drag starts, the state leaves idle and i is reset to 0. Two
		    	 // callbacks at position 0 with zero offset then bring i to 2, and the activity
		    	 // finishes.
		    	 if(position==0&&positionOffset==0&&positionOffsetPixels==0)
		    	 {
		    		 i++;
		    	 }
		    	 if(i==2)
		    	 {
		    		 finish();
		    	 }
		    }

		    @Override
		    public void onPageSelected(int position) {
		    	
		    }

		    @Override
		    public void onPageScrollStateChanged(int state) {
		    	// State 0 is the pager's idle state; any other state clears the counter.
		    	if(state==0)
		    	{
		    		isCanFinish=true;
		    	}
		    	else{
		    		isCanFinish=false;
		    		i=0;
		    	}
		    }

		}
	 
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 31: {
				if (!isFinishing())
					mBar.setVisibility(View.VISIBLE);
				break;
			}
			case 32: {
				mBar.setVisibility(View.GONE);
				break;
			}
			case 34: {
				// Rebuilds the right button's text from its current value plus one, then asks the
				// discussion fragment to reload through start().
				ContentsFragmentActivity.this.setRightButtonText(ContentsFragmentActivity.this.getRightButtonText() + 1 + "");
				mAdapter.fragment2.start();
				break;
			}
			default:
				break;
			}
		}
	};

	public void AddReply(String parentId) {
		// The next comment posted from the dialog carries this parent id as headid.
		headid = parentId;
		showEtDialog();
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	private void onBack() {
		// If fragment2 reports isShow(), back only calls dissmis() on it; the screen is left on a
		// later back.
		if (mAdapter.fragment2.isShow())
			mAdapter.fragment2.dissmis();
		else {
			// When the intent carries forstart true, ShanxiFragmentActivity is launched in a new
			// task before this activity finishes.
			if (getIntent().getBooleanExtra("forstart", false))
			{
				 
				Intent intent = new Intent();
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClass(getApplicationContext(), ShanxiFragmentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				 
			}
			else
				finish();
		}
	}

	private void initBack() {
		Button back = (Button) findViewById(R.id.content_top_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();

			}
		});

	}

	/**
	 * Detail bean filled by myThread; shareButtonOnClick uses its own local from frament1 instead.
	 */
	NewsBean mNewsBean;

	/**
	 * Fetches the article detail once, passing the user id when logged in and null otherwise. An
	 * empty or null response, or a null parse, leaves mVideoId and articalType unchanged.
	 */
	private class myThread extends Thread {
		@Override
		public void run() {

			String userid = null;
			if (Shanxi_Application.getApplication().getmLoginBean() != null) {
				userid = Shanxi_Application.getApplication().getmLoginBean()
						.getUserid();
			}

			String url = UrlAddr.NewsDetial(mNewsId, userid);
			String result = HttpTookit.doGet(url, true);
			if (result != null && !result.equals("")) {
				mNewsBean = Parse.ParseNews(result);
				if (mNewsBean != null) {
					mVideoId = mNewsBean.getConnectid();
					articalType = mNewsBean.getArticletype();
				}

			}
		}
	}

	/**
	 * Sets the count text and marks the collect button only when isCollected is true; false leaves
	 * the button as it is.
	 */
	public void setView(String number, boolean isCollected) {
		setRightButtonText(number);
		if (isCollected) {
			setCollectButton();
		}
	}

	public void rightButtonAdd(int addnum) {
		ContentsFragmentActivity.this.setRightButtonText(ContentsFragmentActivity.this.getRightButtonText() + addnum + "");
	}

	public void setNum(int number) {
		ContentsFragmentActivity.this.setRightButtonText(number  + "");
	}
	

	@Override
	protected void collectButtonOnClick() {
		if (Shanxi_Application.getApplication().getmLoginBean() == null) {
			Intent intent = new Intent(this, MemberLoginActivity.class);
			intent.putExtra("loginforcollect", true);
			// Without a login, the login screen opens with loginforcollect set and request code
			// 34.
			startActivityForResult(intent, 34);
		} else {
			String userid = Shanxi_Application.getApplication().getmLoginBean()
					.getUserid();
			// isCollecte() chooses delete over add. Article type "9" sends "9" as the type, and
			// every other value sends "0"; for example, a null articalType before the fetch ends
			// gives "0".
			if (isCollecte()) {
				if (articalType != null && !articalType.equals("")
						&& articalType.equals("9"))
					new ColletDeleteAsyTask(new MyCollectListener(0))
							.execute(new String[] { userid, mNewsId, "", "9" });
				else
					new ColletDeleteAsyTask(new MyCollectListener(0))
							.execute(new String[] { userid, mNewsId, "", "0" });
			} else {
				if (articalType != null && !articalType.equals("")
						&& articalType.equals("9"))
					new CollectAsyTask(new MyCollectListener(1)).execute(new String[] {
							userid, mNewsId, "9", mTitle, picUrl, mNewsId });
				else
					new CollectAsyTask(new MyCollectListener(1)).execute(new String[] {
							userid, mNewsId, "0", mTitle, picUrl, mNewsId });
			}
		}

	}

	/**
	 * A state of 1 marks an add request and 0 a delete. A successful result flips the button to
	 * match, and the server message is toasted whether or not the request succeeded.
	 */
	private class MyCollectListener implements CollectInterface {
		private int state;

		public MyCollectListener(int type) {
			state = type;
		}

		@Override
		public void onBegin() {

		}

		@Override
		public void onComplemte(MsgBean result) {
			if (result != null) {
				if (result.getState() == 1) {
					if (state == 1)
						ContentsFragmentActivity.this.setCollectButton();
					else {
						ContentsFragmentActivity.this.setUnCollectButton();
					}
				}
				Shanxi_Application.getApplication().ShowToast(result.getMsg());
			} else {
				// A null result gets a fallback toast whose text depends on whether the request
				// was an add or a delete.
				String toastString = "删除收藏失败";
				if (state == 1)
					toastString = "收藏失败";
				Shanxi_Application.getApplication().ShowToast(toastString);
			}
		}

	}

	@Override
	protected void shareButtonOnClick() {
		Intent mIntent = new Intent(this, Main_Activity.class);
		// Share needs the bean the content fragment loaded; while getbean() returns null, only a
		// wait toast is shown.
		NewsBean mNewsBean = mAdapter.frament1.getbean();
		if (mNewsBean == null)
			Shanxi_Application.getApplication().ShowToast("数据还未获取到，请稍后");
		else {
			String url = null;
			// Type "9" builds the video page link with newsid, videoid and siteid; other types
			// build the news page link with newsid and siteid.
			if (articalType != null && !articalType.equals("")
					&& articalType.equals("9"))
				url = "http://"
						+ Shanxi_Application.getApplication().getShareUrl()
						+ "/AppPage/videodetail.aspx?newsid=" + mNewsId
						+ "&videoid=" + mVideoId + "&siteid="
						+ FinalClass.cityid;
			else
				url = "http://"
						+ Shanxi_Application.getApplication().getShareUrl()
						+ "/AppPage/newdetail.aspx?newsid=" + mNewsId
						+ "&siteid=" + FinalClass.cityid;
			String picpath = null;
			// The image path is set only when the picture already sits in the image cache
			// directory under the name URLFileNameGenerator derives from picUrl; otherwise picpath
			// stays null.
			if (picUrl != null && !picUrl.equals("")) {
				File file = new File(StorageUtils.getCacheDirectory(this),
						new URLFileNameGenerator().generate(picUrl));
				if (file.exists()) {
					picpath = file.getAbsolutePath();
				}
			}
			// The share text is the article notes, followed by the link and a line naming the app.
			ShareBean sb = new ShareBean(mTitle, url, mNewsBean.getNotes() + url
					+ "\n来自" + getString(R.string.app_name) + "客户端", picpath,
					picUrl, url, getString(R.string.app_name), url);
			mIntent.putExtra("sb", sb);
			startActivity(mIntent);
		}

	}

	public void Isfinish() {
		finish();
	}

	@Override
	protected void rightButtonOnClick() {
		super.rightButtonOnClick();
		// After the base handling, the pager scrolls to page index 1, the discussion page.
		Pager.setCurrentItem(1, true);
	}
	 
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics is told of every resume here and every pause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
