/*
 * Shows a live broadcast's speech list in a pull-to-refresh list with a header image, and lets the
 * user post speeches or replies through a text dialog. Background threads do the network work:
 * reFreshThread fetches the broadcast detail and pages of speeches, and myThread submits a speech.
 * Neither thread touches views; each posts numeric codes to the handler, which updates the list,
 * texts, dialogs and image on the thread that created it. onCreate must run before onCreateView,
 * because the handler and view setup use the loading dialog and image options made there.
 */
package com.fenvatro.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.LiveDetail;
import com.fenvatro.bean.LiveSpeak;
import com.fenvatro.bean.LiveSpeakList;
import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.fragment.adapter.LiveContentFragmentAdapter;
import com.fenvatro.shanxi.live.activity.EditTextDialog;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.AsyncImageView;
import com.seltavio.android.views.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Live直播内容
 */
public class LiveListFragment_Live extends Fragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mPullRefreshListView;
    private LiveContentFragmentAdapter mAdapter;
    private ListView listView;
    private TextView mLoadText;

    /**
     * Read from the arguments: 0 adds an extra speech fetch with user type "2" on full reloads,
     * and 3 opens the reply dialog on every resume.
     */
    private int type;
    private String userType;
    /**
     * Speak id of the item being replied to, set by the adapter callback; null submits a top-level
     * speech.
     */
    private String headid = null;
    private LoadingDialog loadingDialog;
    /**
     * Used only for the first load; both pull-to-refresh directions request page 0.
     */
    private int mPageIndex = 1;
    /**
     * Empty means a full reload that replaces the list; otherwise it holds the adapter's last item
     * time, and the next page is appended.
     */
    private String lastSpeakTime = "";
    private String liveid;
    private String speckContent;
    private String imageUrl = null;

    /**
     * Name, introduction and URL of the broadcast, filled once the detail loads; null before that.
     */
    public String[] shares = null;

    private ArrayList<LiveSpeakList> liveSpeakList = new ArrayList<LiveSpeakList>();

    boolean isfirst = true;

    /**
     * Codes: 0 shows loading text, 1 hands liveSpeakList to the adapter, -1 shows empty or failure
     * text, 2 shows the submit dialog, 3/-2/-3 toast a result, 4 closes the loading dialog, 10
     * loads the header image.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:// 处理刷新
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("数据正在加载中..");
                    break;
                case 1:// 处理状态
                    mLoadText.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged(liveSpeakList);
                    mPullRefreshListView.onRefreshComplete();
                    // Mode BOTH is set only after a successful load, so paging upward is enabled
                    // once items exist.
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    break;
                case -1:// 处理状态
                    mPullRefreshListView.onRefreshComplete();
                    // The same empty result reads as "no data" when the network is up and as a
                    // network failure when it is down.
                    if (Shanxi_Application.getApplication().checkNetwork()) {
                        mLoadText.setText("暂无数据，请下拉刷新");
                    } else {
                        mLoadText.setText("加载失败，请检查网络");
                    }
                    break;
                case 2:// 数据提交处理中
                    // The reply dialog is closed first so the loading dialog is not stacked behind
                    // it.
                    if (etDialog.isShowing())
                        etDialog.dismiss();
                    loadingDialog.show();
                    loadingDialog.setShowMsg("数据提交中");
                    break;
                case -2:
                    // Dismissal goes through code 4 so every result path closes the loading dialog
                    // in one place.
                    handler.sendEmptyMessage(4);
                    Shanxi_Application.getApplication().ShowToast((String) msg.obj);
                    break;
                case -3:
                    handler.sendEmptyMessage(4);
                    Shanxi_Application.getApplication().ShowToast("发言失败");
                    break;
                case 3:
                    handler.sendEmptyMessage(4);
                    Shanxi_Application.getApplication().ShowToast("回复成功");
                    break;
                case 4:
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 10:
                    // imageUrl stays null until a detail response arrives, and then the header
                    // keeps the placeholder from the options.
                    if (imageUrl != null) {
                        Tools.imageLoader(
                                Shanxi_Application.getApplication().get23GNetWork()).displayImage(imageUrl,
                                AImageView, options);
                    }

                    break;

                default:
                    break;
            }
        };
    };

    private LiveContentFragmentAdapter.onFeedBackListener listener = new LiveContentFragmentAdapter.onFeedBackListener() {

        @Override
        public void getPosition(int position) {
            // The position indexes liveSpeakList directly, so the adapter must report positions
            // into that same list.
            headid = liveSpeakList.get(position).getSpeakid();
            etDialog.show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, liveid and userType stay null and type is 0.
        if (getArguments() != null) {
            liveid = getArguments().getString("liveid");
            userType = getArguments().getString("userType");
            type = getArguments().getInt("type");
        }
        // Created here, not in onCreateView, because handler codes 2 and 4 use it and
        // initPicConfig must run before any code-10 message.
        loadingDialog = new LoadingDialog(getActivity(), R.style.moreDialogNoAnimation);
        isfirst = true;
        initPicConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_fragment_layout, container, false);
        mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.new_fragment_list);
        mPullRefreshListView.setOnRefreshListener(new LiveRefreshListener());
        // The refresh threads build a new list; message 1 hands it to the adapter.
        mAdapter = new LiveContentFragmentAdapter(getActivity(), type, liveSpeakList, listener);
        // Must exist before onResume or the adapter callback calls show on it.
        etDialog = new EditTextDialog(getActivity(), R.style.moreDialogNoAnimation, etlistener, 0);
        mLoadText = (TextView) v.findViewById(R.id.loading_text_);

        // 用于加载图片
        // 对于该ImageView设置显示的图片
        AImageView = new AsyncImageView(getActivity());
        // 加载项部图片的
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the drawable's size is decoded, not its pixels, to size the header.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.news_zhuanti_pic_d, opts);
        int screenwidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕的宽度

        // The header fills the screen width and keeps the drawable's aspect ratio: a 480x240
        // drawable on a 1080-pixel screen gives scale 2.25 and height 540.
        float scale = (float) screenwidth / opts.outWidth;
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(screenwidth, (int) (opts.outHeight * scale));

        AImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        AImageView.setLayoutParams(lp);
        listView = mPullRefreshListView.getRefreshableView();
        // 为ListView添加图片
        listView.addHeaderView(AImageView);

        listView.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);
        // When the view is rebuilt and items are still held, the list and image are redisplayed
        // from memory instead of being fetched again.
        if (liveSpeakList.size() == 0)
            new reFreshThread(mPageIndex).start();
        else {
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessage(10);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, the keyboard is toggled from a Timer thread after 100 ms, giving
        // the dialog time to show.
        if (type == 3) {
            etDialog.show();
            if (isfirst) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                getActivity().INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                }, 100);
                isfirst = false;
            }
            // isfirst is already false here on the first pass too, so this call runs on every
            // resume.
            if (!isfirst) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        getActivity().INPUT_METHOD_SERVICE);
                imm.showSoftInput(etDialog.getEditView(), 0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private EditTextDialog etDialog;
    private EditTextDialog.EditTextListener etlistener = new EditTextDialog.EditTextListener() {

        @Override
        public void getMessage(String str) {
            // 判断是否登录
            speckContent = str;
            // State 1 means logged in; any other state, or no login, posts as user id "0".
            LoginBean lb = Shanxi_Application.getApplication().getmLoginBean();
            if (lb == null || lb.getState() != 1) {
                Shanxi_Application.getApplication().ShowToast("当前未登录，以游客身份发言");
                new myThread("0", "游客", headid).start();
            } else {
                new myThread(lb.getUserid(), lb.getUserName(), headid).start();
            }
            // Safe to clear at once, because the thread copied headid in its constructor.
            headid = null;
        }
    };

    private class reFreshThread extends Thread {

        private int mPage;

        public reFreshThread(int mPage) {
            super();
            this.mPage = mPage;
        }

        public void run() {
            // The loading text appears only when nothing is loaded yet and a full reload is
            // running.
            if (lastSpeakTime.equals("") && liveSpeakList.isEmpty()) {
                handler.sendEmptyMessage(0);
            }
            // 获取详情information信息
            LiveDetail ld = Parse.ParseLiveDetail(HttpTookit.doGet(UrlAddr.getLiveOnLinedetail(liveid), true));
            if (ld != null) {
                imageUrl = ld.getLiveimgage();
                // 赋值内容
                shares = new String[3];
                shares[0] = ld.getLivename();
                shares[1] = ld.getLiveintroduce();
                shares[2] = ld.getUrl();
                handler.sendMessage(handler.obtainMessage(10));
            }
            ArrayList<LiveSpeakList> tem_list = null;
            // The type-0 extra list comes first, so its items precede the userType list.
            if (lastSpeakTime.equals("") && type == 0) {
                tem_list = Parse.ParseLiveSpeakList(HttpTookit.doGet(
                        UrlAddr.LiveOnlineList(liveid, "2", lastSpeakTime, 20, mPage),
                        true));
            }
            // 刷新状态
            ArrayList<LiveSpeakList> tem_list2 = Parse.ParseLiveSpeakList(HttpTookit.doGet(
                    UrlAddr.LiveOnlineList(liveid, userType, lastSpeakTime, 20, mPage), true));// 发言列表

            // An empty lastSpeakTime means a full reload, so old items are replaced. Otherwise new
            // pages are appended.
            // 在新列表上拼好，由 message 1 在界面线程交给 adapter（不在工作线程改 adapter 正在显示的列表）
            ArrayList<LiveSpeakList> list = lastSpeakTime.equals("") ? new ArrayList<LiveSpeakList>()
                    : new ArrayList<LiveSpeakList>(liveSpeakList);
            if (tem_list != null) {
                list.addAll(tem_list);
            }
            if (tem_list2 != null) {
                list.addAll(tem_list2);// 发言列表
            }
            // On paging, the copy already holds the old items, so -1 is sent only when nothing was
            // loaded before and nothing came back.
            if (list.size() == 0) {
                handler.sendEmptyMessage(-1);
            } else {
                // The reference is swapped, not mutated, and message 1 passes the new list to the
                // adapter.
                liveSpeakList = list;
                handler.sendEmptyMessage(1);
            }
        }

    }

    private class LiveRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Clearing the time turns the next fetch into a full replace.
            lastSpeakTime = "";
            new reFreshThread(0).start();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Paging needs at least one item to take a time from, and a null time ends the refresh
            // without a request.
            if (mAdapter.getCount() > 0) {
                lastSpeakTime = mAdapter.getLasttime();
                if (lastSpeakTime == null) {
                    mPullRefreshListView.onRefreshComplete();
                } else {
                    new reFreshThread(0).start();
                }
            }
        }

    }

    /**
     * Submits one speech; the two-argument constructor leaves headid null, which makes the speech
     * top-level.
     */
    class myThread extends Thread {

        private String headid = null;
        private String userid, userName;

        public myThread(String userid, String userName) {
            super();
            this.userid = userid;
            this.userName = userName;
        }

        public myThread(String userid, String userName, String headid) {
            super();
            this.userid = userid;
            this.userName = userName;
            this.headid = headid;
        }

        public void run() {
            handler.sendEmptyMessage(2);// 提示用户，提交中
            // speckContent is read when the thread runs, from the fragment field set in
            // getMessage.
            LiveSpeak ls = new LiveSpeak(liveid, headid, null, userid, speckContent, null, null, null);
            String json = UrlAddr.getJson(ls);
            MsgBean msg = Parse.ParseRegister(HttpTookit.doGet(UrlAddr.LiveSpeak(json), true));
            // Clears only this thread's copy; getMessage has already reset the fragment's headid.
            if (headid != null)
                headid = null;
            // State 1 is success, -1 shows the server's message, and a null parse or any other
            // state gives the generic failure.
            if (msg != null && msg.getState() == 1) {
                // 回复成功
                handler.sendEmptyMessage(3);
            } else if (msg != null && msg.getState() == -1) {
                handler.sendMessage(handler.obtainMessage(-2, msg.getMsg()));
            } else {
                handler.sendEmptyMessage(-3);
            }
        }
    }

    /**
     * Returns null until a detail response has been parsed.
     */
    public String[] getShareMSG() {
        return shares;
    }

    private void initPicConfig() {
        // The same placeholder is used while loading, for an empty URL and on failure; images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.news_zhuanti_pic_d)
                .showImageForEmptyUri(R.drawable.news_zhuanti_pic_d).showImageOnFail(R.drawable.news_zhuanti_pic_d)
                .cacheInMemory().cacheOnDisc().build();
    }

    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private AsyncImageView AImageView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter lifecycle calls rely on onCreateView having set mAdapter.
        mAdapter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdapter.OnPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        mAdapter.onRestart();
    }
}
