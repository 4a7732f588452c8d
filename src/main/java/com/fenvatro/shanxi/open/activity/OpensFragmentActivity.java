/*
 * Shows one content item in a two-page pager, with a detail page and a discussion list. A bottom
 * button posts comments, and top buttons collect, share or jump to the discussion. The item id and
 * title come from the launching intent and feed the comment, collect and share paths. Typed
 * comments go to a background task that posts them, then bumps the discussion counter and reloads
 * the list. Collect and uncollect run through separate tasks whose listener toggles the collect
 * button, and all these tasks share one loading dialog.
 */
package com.fenvatro.shanxi.open.activity;

import android.content.Intent;
import android.os.AsyncTask;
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

import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.bean.ShareBean;
import com.fenvatro.bean.StagBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.fragment.BaoliaoDisscussListFragment;
import com.fenvatro.fragment.StagDetailFragment;
import com.fenvatro.shanxi.baseactivity.BaseContentActivity;
import com.fenvatro.shanxi.live.activity.EditTextDialog;
import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.share.Main_Activity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.LoadingDialog;
import com.nostra13.universalimageloader.utils.StorageUtils;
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

public class OpensFragmentActivity extends BaseContentActivity {
    private ViewPager Pager;

    /**
     * mNewsId and mTitle are filled from the "Id" and "Title" extras. They are read when posting
     * comments, collecting and sharing.
     */
    public String mTitle, mNewsId, picUrl,articalType;
    private Button et_common;
    private EditTextDialog et_dialog = null;
    /**
     * Toggle read by the adapter's getItem. At 0 the next call returns the detail fragment; at 1
     * it returns the discussion fragment.
     */
    private int pagerindex = 0;
    private boolean isCanFinish = false;
    private ContentFragmentPagerAdapater mAdapter = null;
    /**
     * Set to "0" by the bottom edit button, and to a given id by AddReply, before the same input
     * dialog is shown.
     */
    private String headid = "0";//默认下是评论
    public LoadingDialog dialog;//讨论区评论以及收藏对话框
    /**
     * Counts pager reports of page 0 with no offset. It resets whenever the pager leaves the idle
     * state, and reaching 2 finishes the screen.
     */
    private int scrollCount = 0;
    public String connectedid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContent(R.layout.contentfragment);
        initBack();
        // initView runs before getIntentData, but it reads neither mNewsId nor mTitle. They are
        // only used later, from clicks and tasks.
        initView();
        getIntentData();
        Pager = (ViewPager) findViewById(R.id.pager);
        setBackground(getResources().getColor(R.color.white));
        // Created before any task can start. MyAsyTask, MyCollectListener and the handler all show
        // and dismiss this one dialog.
        dialog = new LoadingDialog(this, R.style.moreDialogNoAnimationDim);
        mAdapter = new ContentFragmentPagerAdapater(getSupportFragmentManager());
        Pager.setAdapter(mAdapter);
        Pager.setOnPageChangeListener(new Listener());

    }

    private void getIntentData() {
        Intent intent = getIntent();
        mNewsId = intent.getStringExtra("Id");
        mTitle = intent.getStringExtra("Title");
    }

    private void initView() {
        setBottomRightButtonVisable(View.VISIBLE);
        initRightButton(1);
        et_common = (Button) findViewById(R.id.content_bottom_edit_text);
        et_dialog = new EditTextDialog(this, R.style.moreDialogNoAnimation,
                listener, 1);
        et_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                headid = "0";
                showEtDialog();
            }
        });
    }

    private void showEtDialog() {
        if (!this.isFinishing())
            et_dialog.show();
        // A Timer thread toggles the soft keyboard 100 ms later, after show() has returned. It
        // passes 0 as the show flag and HIDE_NOT_ALWAYS as the hide flag.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * Each submitted message starts its own MyAsyTask, with the text as its only parameter.
     */
    private EditTextDialog.EditTextListener listener = new EditTextDialog.EditTextListener() {

        @Override
        public void getMessage(String message) {
            MyAsyTask task = new MyAsyTask();
            task.execute(message);

        }
    };

    /**
     * Sets a reply target, then shows the same input dialog the bottom button uses.
     */
    public void AddReply(String headid) {
        this.headid = headid;
        showEtDialog();
    }

    public void setCollectButton(int isCollect) {
        // Only the value 1 marks the item as collected; any other value leaves the button as it
        // is.
        if (isCollect == 1)
            setCollectButton();
    }

    @Override
    public void onBackPressed() {

        onBack();

    }

    private void onBack() {
        // When "forstart" is true, this builds a launcher-style MAIN intent for
        // ShanxiFragmentActivity in a new task, then finishes, so backing out lands on the main
        // screen. Otherwise it only finishes.
        if (getIntent().getBooleanExtra("forstart", false)) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setClass(this.getApplicationContext(),
                    ShanxiFragmentActivity.class);
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * 通用标题头
     */
    private void initBack() {
        Button mBack = (Button) findViewById(R.id.content_top_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBack();

            }
        });
    }

    /**
     * Shows number on the right button. The collect button is switched on only when isshow is
     * true; false does not switch it off.
     */
    public void setView(String number, boolean isshow) {
        setRightButtonText(number);
        if (isshow)
            setCollectButton();
    }

    /**
     * 添加右上角讨论数目
     *
     * @param number 数目
     */
    public void rightButtonAdd(int number) {
        setRightButtonText(String.valueOf(getRightButtonText() + number));
    }

    @Override
    protected void collectButtonOnClick() {
        // Without a login bean, the user is sent to login with request code 34 and the
        // "loginforcollect" flag, and nothing is collected yet.
        LoginBean lb = Shanxi_Application.getApplication().getmLoginBean();
        if (lb == null) {
            Intent i = new Intent(this, MemberLoginActivity.class);
            i.putExtra("loginforcollect", true);
            startActivityForResult(i, 34);
        } else {
            int connecttype = 2;
            // The "sourcetype" extra defaults to 3. A value of 3 gives connecttype 3, and any
            // other value, e.g. 1, gives 2.
            if (getIntent().getIntExtra("sourcetype", 3) == 3) {
                connecttype = 3;
            }
            String userid = Shanxi_Application.getApplication()
                    .getmLoginBean().getUserid();
            // An already collected item is removed through the delete task, with listener state 0.
            // Otherwise the add task, with state 1, gets the user id, item id, connecttype, title,
            // the "pic" extra and the item id again.
            if (isCollecte()) {
                String collectId = mNewsId;
                ColletDeleteAsyTask cda = new ColletDeleteAsyTask(
                        new MyCollectListener(0));
                cda.execute(userid, collectId, "", String.valueOf(connecttype));
            } else {
                CollectAsyTask cat = new CollectAsyTask(new MyCollectListener(1));
                cat.execute(userid,
                        mNewsId,
                        String.valueOf(connecttype),
                        mTitle, getIntent().getStringExtra("pic"), mNewsId);
            }
        }
    }

    @Override
    protected void shareButtonOnClick() {
        Intent i = new Intent(this, Main_Activity.class);
        // Sharing needs the detail fragment's bean; until it has loaded, only a toast is shown.
        StagBean mStag = mAdapter.fragment1.getBean();
        if (mStag == null) {
            Shanxi_Application.getApplication().ShowToast("数据还未获取到，请稍后");
        } else {
            File file = null;
            String content = getResources().getString(R.string.app_downurl);
            String imagepath = null;
            // An image path is attached only when picUrl is non-empty and a file already exists in
            // the image loader's cache directory. That file's name is the one URLFileNameGenerator
            // makes from the URL; without it, imagepath stays null.
            if (picUrl != null && !picUrl.equals("")) {
                file = new File(StorageUtils.getCacheDirectory(this),
                        new URLFileNameGenerator().generate(picUrl));
                if (file.exists())
                    imagepath = file.getAbsolutePath();
            }
            // The share text is 【title】, the notes, the download URL string, a newline and the app
            // name framed by 来自 and 客户端. For example, title A and notes B give 【A】B, the URL, a
            // newline, then 来自 plus the app name plus 客户端.
            ShareBean sb = new ShareBean(mTitle, content, "【" + mTitle + "】"
                    + mStag.getNotes() + content + "\n" + "来自"
                    + getString(R.string.app_name) + "客户端",
                    imagepath, picUrl, content,getString(R. string.app_name),"");
            i.putExtra("sb", sb);

            startActivity(i);
        }
    }

    @Override
    protected void rightButtonOnClick() {
        super.rightButtonOnClick();
        // Page 1 is the discussion list; passing true animates the change.
        Pager.setCurrentItem(1, true);

    }


    /**
     * Both fragments are built in the constructor, so the activity can reach them through
     * fragment1 and fragment2 before the pager shows them.
     */
    private class ContentFragmentPagerAdapater extends FragmentPagerAdapter {
        StagDetailFragment fragment1 = null;
        BaoliaoDisscussListFragment fragment2 = null;

        public ContentFragmentPagerAdapater(FragmentManager fm) {
            super(fm);
            fragment1 = new StagDetailFragment();
            fragment2 = new BaoliaoDisscussListFragment();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // The fragment is chosen by the pagerindex toggle, not by position. The first call
            // yields the detail fragment, the next the discussion list, and calls alternate after
            // that.
            if (pagerindex == 0) {

                pagerindex = 1;
                fragment = fragment1;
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
            if (item instanceof StagDetailFragment)
                fragment1 = (StagDetailFragment) item;
            else if (item instanceof BaoliaoDisscussListFragment)
                fragment2 = (BaoliaoDisscussListFragment) item;
            return item;
        }

    }

    private class Listener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Idle sets isCanFinish. Dragging or settling clears it and resets scrollCount.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                isCanFinish = true;
            } else {
                isCanFinish = false;
                scrollCount = 0;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Each report of page 0 with zero offset counts once. Two such reports with no state
            // change in between finish the activity.
            if (arg0 == 0 && arg1 == 0 && arg2 == 0) {
                scrollCount++;
            }
            if (scrollCount == 2) {
                finish();
            }
        }

        @Override
        public void onPageSelected(int arg0) {

        }
    }

    private class MyAsyTask extends AsyncTask<String, Integer, MsgBean> {

        @Override
        protected MsgBean doInBackground(String... params) {
            // Guests post as uid "0" under the name 游客. A logged-in user supplies the user id and
            // getLocke.
            String uid = "0";
            String uname = "游客";
            LoginBean lb = Shanxi_Application.getApplication().getmLoginBean();
            if (lb != null) {
                uid = lb.getUserid();
                uname = lb.getLocke();
            }
            // The comment text is params[0]. It goes into the GET URL along with the item id and
            // user fields, and the response is parsed into a MsgBean.
            String json = HttpTookit.doGet(

                    UrlAddr.setBaolistDiscuss(mNewsId, uid, uname, params[0]), true);
            MsgBean mBean = Parse.ParseRegister(json);
            return mBean;
        }

        @Override
        protected void onPostExecute(MsgBean result) {
            dialog.dismiss();
            // A null result means no usable response, and the toast then depends on whether the
            // network is up. A non-null result with a state other than 1 shows the server's
            // message.
            if (result == null) {
                if (!Shanxi_Application.getApplication().checkNetwork()) {
                    Shanxi_Application.getApplication().ShowToast("评论提交失败,请检查网络");
                } else {
                    Shanxi_Application.getApplication().ShowToast("评论提交失败，请稍后尝试");
                }
            } else {
                if (result.getState() != 1) {
                    Shanxi_Application.getApplication().ShowToast(
                            result.getMsg());
                } else {
                    Shanxi_Application.getApplication().ShowToast("评论提交成功");
                    // On success, the counter goes up by one and the discussion list is reloaded
                    // through fragment2.start().
                    rightButtonAdd(1);
                    mAdapter.fragment2.start();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setShowMsg("评论提交中..");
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

    private class MyCollectListener implements CollectInterface {
        /**
         * 1 means adding a collection and 0 means removing one. It picks the loading text, the
         * button change and the failure toast.
         */
        private int state;

        public MyCollectListener(int state) {
            this.state = state;
        }

        @Override
        public void onBegin() {
            dialog.show();
            if (state == 1) {
                dialog.setShowMsg("收藏中。。");
            } else {
                dialog.setShowMsg("删除收藏中。。");
            }
        }

        @Override
        public void onComplemte(MsgBean result) {
            dialog.dismiss();
            // With a result, the button changes only when the server state is 1, but the server
            // message is toasted either way. A null result shows a local failure toast.
            if (result != null) {
                if (result.getState() == 1) {
                    if (state == 1) {
                        setCollectButton();
                    } else {
                        setUnCollectButton();
                    }
                }
                Shanxi_Application.getApplication().ShowToast(
                        result.getMsg());
            } else {
                String toastString = "删除收藏失败";
                if (state == 1) {
                    toastString = "收藏失败";
                }
                Shanxi_Application.getApplication().ShowToast(toastString);

            }

        }
    }

    // 31: 显示提交对话框, 34: 评论数加一, 32: 关闭对话框
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 31 does nothing while the activity is finishing. 32 dismisses only when the dialog
            // exists and is showing.
            switch (msg.what) {
                case 31:
                    if (!isFinishing()) {
                        dialog.show();
                        dialog.setShowMsg("评论提交中");
                    }
                    break;
                case 34:
                    String number = String.valueOf(getRightButtonText() + 1);
                    setRightButtonText(number);
                    break;
                case 32:
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    break;

                default:
                    break;
            }
        }

    };


}
