/*
 * Shows the comments on one news item in a pull-to-refresh list and lets the user post a comment
 * or a reply. DiscussThread fetches a page in the background and hands the merged rows to the main
 * thread, which swaps them into the shared list and sends handler codes that drive the loading
 * text, the empty-state views and the progress bar. Tapping a comment block stores replyid and
 * userid and opens a popup; its buttons either prepare a reply through headid or open that user's
 * profile. CommonThread posts the typed text with headid as its parent and, on success, reloads
 * from page 1.
 */
package com.fenvatro.shanxi.news.activity;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatro.bean.DiscussBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.BaseContentActivity;
import com.fenvatro.shanxi.member.activity.FriendDetailActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.LoadingDialog;
import com.seltavio.android.views.MyPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//评论的列表
public class DisscussListActivity extends BaseContentActivity
{

    /**
     * Popup shown over a tapped comment block. Its buttons act on whatever replyid and userid the
     * last tap stored.
     */
    private MyPopupWindow popupWindow;

    /**
     * Numeric form of newsid that is sent in every list and post request. It is 0 when the extra
     * is missing or not a number.
     */
    private int newsID;

    private TextView tv;

    private TextView title_tag_null;

    private TextView content_null;

    private ProgressBar mBar;

    private String newsid;

    private PullToRefreshListView mPullToRefreshListView;

    private ListView mListView;

    private DissCussBaseAdapte mAdapte;

    /**
     * Rows the adapter displays. Only the main thread changes it, inside the Runnable that
     * DiscussThread posts.
     */
    ArrayList<DiscussBean> list = new ArrayList<DiscussBean>();

    private int mPageSize = 10;

    /**
     * One-based page number. Pull-down resets it to 1 and pull-up increments it. DiscussThread
     * steps it back when a later page returns nothing.
     */
    private int mPageIndex = 1;

    private EditText et;

    private LoadingDialog Dialog;

    /**
     * Parent comment id for the next post. "0" means a top-level comment. AddReply sets it, and
     * the submit button resets it after each send.
     */
    private String headid = "0";

    /**
     * Comment id and author id stored when a comment block is tapped. The popup buttons read these
     * values later.
     */
    private String replyid = "0";

    private String userid = "0";

    private PicturesContentActivity mActivity = null;
    DisplayImageOptions options;

    /**
     * Button btn1 turns the stored replyid into the reply target and focuses the input. Button
     * btn2 opens the stored user's profile. The popup is closed first in both cases.
     */
    private View.OnClickListener PopupWindowListenr = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn1:
                    dissmis();
                    AddReply(replyid);
                    break;
                case R.id.btn2:
                    dissmis();
                    Intent intent = new Intent(DisscussListActivity.this, FriendDetailActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBaseContent(R.layout.discuss_layout);
        setBottomVisable(View.GONE);
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.list_pic_d).showImageForEmptyUri(R.drawable.list_pic_d)
                .showImageOnFail(R.drawable.list_pic_d).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();

        // A missing extra or a non-numeric value such as "abc" falls back to 0 instead of failing.
        newsid = getIntent().getStringExtra("newsid");
        if (newsid != null)
        {
            try
            {
                newsID = Integer.parseInt(newsid);
            }
            catch (Exception e)
            {
                newsID = 0;
            }
        }
        else
        {
            newsID = 0;
        }

        mActivity = new PicturesContentActivity();
        mBar = (ProgressBar) findViewById(R.id.center_progressbar);
        title_tag_null = (TextView) findViewById(R.id.title_tag_null);
        content_null = (TextView) findViewById(R.id.content_null);

        title_tag_null.setVisibility(View.GONE);
        content_null.setVisibility(View.GONE);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new onrefreshListener());
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setOnItemClickListener(new OnDisscusListener());
        // The thread only reports back through the handler. Its messages are handled on the main
        // thread after onCreate returns, and by then tv and mAdapte are assigned.
        new DiscussThread().start();
        mAdapte = new DissCussBaseAdapte();
        mListView.setAdapter(mAdapte);
        tv = (TextView) findViewById(R.id.loading_text_);
        Button btn = (Button) findViewById(R.id.et_submit);
        et = (EditText) findViewById(R.id.content_bottom_edit_text);

        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only an exactly empty string is rejected. Text made of spaces is still sent.
                if (et.getText().toString().equals(""))
                    Shanxi_Application.getApplication().ShowToast("当输入内容为空");
                else
                {
                    // CommonThread copies headid into its parentid field when it is constructed.
                    // Resetting headid to "0" on the next line therefore does not change the reply
                    // target of the post that is already in flight.
                    new CommonThread(et.getText().toString()).start();
                    et.setText("");
                    headid = "0";
                }

            }
        });

        findViewById(R.id.line).setVisibility(View.VISIBLE);
        findViewById(R.id.discussbottom).setVisibility(View.VISIBLE);

        popupWindow = new MyPopupWindow(this);
        popupWindow.setonClickListener(PopupWindowListenr);
    }

    // 回复指定评论
    public void AddReply(String headid)
    {
        // The id is kept in the field so that CommonThread sends it as the parent of the new
        // comment. It starts as "0" and is reset to "0" once a comment is sent.
        this.headid = headid;
        // Focusing the input is all that marks reply mode. Nothing in the field itself shows which
        // comment is being answered.
        showEtDialog();

    }

    /**
     * Reports false when no popup exists, so callers need not check for null.
     */
    public boolean isShow()
    {
        if (popupWindow != null)
            return popupWindow.isShow();
        return false;

    }

    public void dissmis()
    {
        if (popupWindow != null)
            popupWindow.cancel();
    }

    // 输入框获取焦点并弹出软键盘
    private void showEtDialog()
    {
        // The keyboard toggle runs 100 ms later on a Timer thread, after the focus request.
        // toggleSoftInput hides the keyboard if it is already showing.
        et.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {

            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 100);
    }

    /**
     * Each bound row gets its own instance so that a tap knows which bean it came from.
     * second_layout holds the reply itself, and first_layout holds the parent comment when there
     * is one.
     */
    private class LayoutOnClickListener implements View.OnClickListener
    {

        public DiscussBean bean;

        public LayoutOnClickListener(DiscussBean bean)
        {
            this.bean = bean;
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.second_layout:
                    replyid = bean.getCommentid();
                    userid = bean.getUserid();
                    // Centres the popup over the tapped view and lifts it above the view's lower
                    // third. For example, a view 600 wide and 150 high with a popup 200 by 60
                    // gives an x of 300-100=200 and a y of -100-60=-160.
                    popupWindow.showAsDropDown(v, v.getWidth() / 2 - popupWindow.getWidth() / 2, (-v.getHeight() * 2 / 3) - popupWindow.getHeight());
                    break;

                case R.id.first_layout:
                    // In a reply row the top block shows the parent comment. Tapping it therefore
                    // targets the parent's id and author rather than the reply's.
                    if (bean.parentcomment == null)
                    {
                        replyid = bean.getCommentid();
                        userid = bean.getUserid();
                    }
                    else
                    {
                        replyid = bean.parentcomment.getCommentid();
                        userid = bean.parentcomment.getUserid();
                    }
                    popupWindow.showAsDropDown(v, v.getWidth() / 2 - popupWindow.getWidth() / 2, (-v.getHeight() * 2 / 3) - popupWindow.getHeight());
                    break;
            }

        }

    }

    private class DiscussThread extends Thread
    {

        @Override
        public void run()
        {
            // The loading text is shown only while nothing is displayed yet, so a refresh of a
            // filled list keeps the old rows visible.
            if (list.size() == 0)
                handler.sendEmptyMessage(0);
            // 在子线程里拼好新的评论，再交给主线程换进列表（适配器的数据只在主线程改）
            final ArrayList<DiscussBean> rows = new ArrayList<DiscussBean>(list);

            // Page 1 discards the current rows and starts with the hot comments (flag "1"). The
            // full comments (flag "0") are added after them, which is the order the section
            // headers rely on.
            if (mPageIndex == 1)
            {
                ArrayList<DiscussBean> listTop = Parse.ParseDiscuss(HttpTookit.doGet(UrlAddr.getDiscuss(newsID, "1", mPageIndex, mPageSize), true));
                rows.clear();
                if (listTop != null)
                    rows.addAll(listTop);

            }
            ArrayList<DiscussBean> listAll = Parse.ParseDiscuss(HttpTookit.doGet(UrlAddr.getDiscuss(newsID, "0", mPageIndex, mPageSize), true));

            if (mPageIndex == 1)
            {
                if (listAll != null)
                    rows.addAll(listAll);
            }
            else
            {
                if (listAll != null)
                {
                    rows.addAll(listAll);
                }
                else
                {
                    // The rows stay unchanged and the page number steps back, so the next pull-up
                    // asks for the same page again. For example, on page 3 with no result,
                    // mPageIndex becomes 2 and the next pull requests 3.
                    mPageIndex--;
                }
            }

            // The swap runs on the main thread because the adapter reads list there. Code 1 or -1
            // then also sends code 4, which ends the pull-refresh animation.
            handler.post(new Runnable()
            {
                public void run()
                {
                    list.clear();
                    list.addAll(rows);
                    if (list.size() != 0)
                        handler.sendEmptyMessage(1);
                    else
                        handler.sendEmptyMessage(-1);
                }
            });

        }

    }

    private class DissCussBaseAdapte extends BaseAdapter
    {
        private LayoutInflater inflater = getLayoutInflater();

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public DiscussBean getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Rows are recycled through ViewHolder, so every view, listener and visibility is set
         * again on each call. This keeps a recycled row from showing stale data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final DiscussBean bean = getItem(position);
            final ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.discuss_list_layout, null);
                holder.second_layout = convertView.findViewById(R.id.second_layout);
                holder.first_layout = convertView.findViewById(R.id.first_layout);
                holder.title_tag = (TextView) convertView.findViewById(R.id.title_tag);

                holder.title = (TextView) convertView.findViewById(R.id.title_text);
                holder.content = (TextView) convertView.findViewById(R.id.content_text);
                holder.member_logo = (ImageView) convertView.findViewById(R.id.discuss_logo);
                holder.number = (TextView) convertView.findViewById(R.id.discuss_number);

                holder.title2 = (TextView) convertView.findViewById(R.id.title_text1);
                holder.content2 = (TextView) convertView.findViewById(R.id.content_text1);
                holder.member_logo2 = (ImageView) convertView.findViewById(R.id.discuss_logo1);
                holder.number2 = (TextView) convertView.findViewById(R.id.discuss_number1);

                convertView.setTag(holder);
            }
            else
                holder = (ViewHolder) convertView.getTag();
            boolean tag = bean.isIshot();

            LayoutOnClickListener listener = new LayoutOnClickListener(bean);
            holder.second_layout.setOnClickListener(listener);
            holder.first_layout.setOnClickListener(listener);
            // A section header appears on the first row and wherever the hot flag changes from the
            // previous row. For example, hot, hot, all gives headers on rows 0 and 2.
            if (position == 0)
            {
                holder.title_tag.setVisibility(View.VISIBLE);
                holder.title_tag.setText(tag ? "热门评论" : "全部评论");
            }
            else
            {
                boolean pre_tag = getItem(position - 1).isIshot();
                if (tag == pre_tag)
                {
                    holder.title_tag.setVisibility(View.GONE);
                }
                else
                {
                    holder.title_tag.setVisibility(View.VISIBLE);
                    holder.title_tag.setText(tag ? "热门评论" : "全部评论");
                }
            }

            // A plain comment fills only the top block. A reply shows its parent in the top block
            // and itself in the lower second_layout.
            if (bean.parentcomment == null)
            {

                holder.second_layout.setVisibility(View.GONE);
                setText(holder, bean);
            }
            else
            {

                holder.second_layout.setVisibility(View.VISIBLE);
                setText(holder, bean.parentcomment);
                setText2(holder, bean);
            }

            return convertView;
        }

    }

    /**
     * Fields ending in 2 belong to the lower reply block, and the others belong to the top block.
     */
    private class ViewHolder
    {
        View second_layout, first_layout;
        TextView title;
        TextView content;
        ImageView member_logo;
        TextView number;
        TextView title_tag;

        TextView title2;
        TextView content2;
        ImageView member_logo2;
        TextView number2;

    }

    /**
     * Loads the avatar with the rounded stub options and the fade-in listener, then fills the
     * name, text and time of the top block. setText2 does the same for the reply block.
     */
    private void setText(ViewHolder holder, DiscussBean bean)
    {
        Tools.imageLoader(Shanxi_Application.getApplication().get23GNetWork()).displayImage(bean.getPortrait(), holder.member_logo, options,
                new AnimateFirstDisplayListener());
        holder.title.setText(bean.getUsername());
        holder.content.setText(bean.getComment());
        holder.number.setText(bean.getDiscusstime());

    }

    private void setText2(ViewHolder holder, DiscussBean bean)
    {
        Tools.imageLoader(Shanxi_Application.getApplication().get23GNetWork()).displayImage(bean.getPortrait(), holder.member_logo2, options,
                new AnimateFirstDisplayListener());
        holder.title2.setText(bean.getUsername());
        holder.content2.setText(bean.getComment());
        holder.number2.setText(bean.getDiscusstime());

    }

    /**
     * Created on the main thread, so its messages and posted Runnables run there. The what codes
     * are 0 for loading text, -1 for empty or failed, 1 for data ready, 2 and 3 to show or hide
     * the progress bar, and 4 to end a refresh.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("数据正在加载中");

                    break;
                // 失败后的提示
                case -1:
                    title_tag_null.setVisibility(View.VISIBLE);
                    content_null.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);

                    // A working network with no rows means there are no comments. Without a
                    // network the text asks the user to pull down and try again.
                    if (Shanxi_Application.getApplication().checkNetwork())
                        tv.setText("暂无评论");

                    else
                        tv.setText("评论获取失败，下拉重新获取");
                    handler.sendEmptyMessage(4);
                    break;
                case 1:
                    title_tag_null.setVisibility(View.GONE);
                    content_null.setVisibility(View.GONE);
                    mAdapte.notifyDataSetChanged();
                    tv.setVisibility(View.GONE);
                    handler.sendEmptyMessage(4);

                    break;
                case 2:
                    mBar.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mBar.setVisibility(View.GONE);
                    break;
                case 4:
                    mBar.setVisibility(View.GONE);
                    mPullToRefreshListView.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Posts a comment on a background thread, as a guest (id "0") unless someone is logged in. On
     * success it reloads the list from page 1.
     */
    private class CommonThread extends Thread
    {

        /**
         * These fields shadow the activity's userid. The post uses "0" and the guest name unless a
         * login bean exists when run starts.
         */
        private String userid = "0";

        private String username = "游客";

        /**
         * Initialised while the constructor runs on the main thread, so it holds the headid from
         * the moment the submit button was pressed.
         */
        private String parentid = headid;

        private String comment;

        public CommonThread(String comment)
        {
            this.comment = comment;
        }

        @Override
        public void run()
        {
            handler.sendEmptyMessage(2);
            if (Shanxi_Application.getApplication().getmLoginBean() != null)
            {
                userid = Shanxi_Application.getApplication().getmLoginBean().getUserid();
                username = Shanxi_Application.getApplication().getmLoginBean().getUserName();
            }
            MsgBean mb = Parse.ParseRegister(HttpTookit.doGet(UrlAddr.AddDiscuss(String.valueOf(newsID), parentid, userid, username, comment), true));
            if (mb != null)
            {
                // State 1 is success. The list restarts at page 1, and the new DiscussThread's
                // final code 4 hides the progress bar. Any other state shows the server's message
                // and hides the bar with code 3.
                if (mb.getState() == 1)
                {
                    Shanxi_Application.getApplication().ShowToast("评论提交成功,刷新数据");
                    handler.sendEmptyMessage(5);
                    mPageIndex = 1;
                    new DiscussThread().start();
                }
                else
                {
                    Shanxi_Application.getApplication().ShowToast(mb.getMsg());
                    handler.sendEmptyMessage(3);
                }
            }
            else
            {
                Shanxi_Application.getApplication().ShowToast("评论提交失败");
                handler.sendEmptyMessage(3);
            }

        }
    }

    /**
     * Both directions reuse DiscussThread, and mPageIndex alone tells it whether to replace the
     * list or append to it.
     */
    private class onrefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
    {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            mPageIndex = 1;
            new DiscussThread().start();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            mPageIndex++;
            new DiscussThread().start();
        }

    }

    private class OnDisscusListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The bean is taken through the list view rather than from list by index.
            // getItemAtPosition maps the position through the adapter, which also covers any
            // header rows the list view holds.
            DiscussBean item = (DiscussBean) parent.getItemAtPosition(position);
            Intent intent = new Intent(DisscussListActivity.this, FriendDetailActivity.class);
            intent.putExtra("userid", item.getUserid());
            startActivity(intent);
        }

    }

    /**
     * Fades an avatar in only the first time its URI finishes loading. The URIs are kept in a
     * static list shared by all instances, and a synchronized list keeps concurrent access from
     * corrupting it.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
    {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            if (loadedImage != null)
            {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay)
                {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clearing the static set means avatars fade in again the next time this screen opens.
        AnimateFirstDisplayListener.displayedImages.clear();
    }

    @Override
    public void onBackPressed()
    {
        // An open popup takes the back press first, and only a second press leaves the screen.
        if (popupWindow.isShow())
            popupWindow.cancel();
        else
            super.onBackPressed();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // onResume and onPause report to MobclickAgent in pairs so it can time each visit to this
        // screen.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
