/*
 * Shows a list of live items under a picture gallery header, loading them on a background thread
 * and applying them on the UI thread. LiveDataThread fetches the pictures for mNum and one page of
 * the live list, then posts both in a single message to UIhandle. UIhandle replaces or extends
 * lists and pic_list and refreshes both adapters. A pull-down refresh resets the page to 1 and
 * starts the same thread, so its result replaces the rows. Tapping a row opens
 * LiveFragmentAcitivity for that item, and selecting a gallery picture shows its notes.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.bean.LiveBean;
import com.fenvatro.bean.LivePictureBean;
import com.fenvatro.fragment.adapter.HotLiveFragmentAdapter;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.seltavio.android.views.AsyncImageView;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.MyListView;
import com.seltavio.android.views.TextPointGallery;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

/*
 * 热门活动fragment
 */
public class HotLiveFragment extends BaseFragment implements
        AdapterView.OnItemSelectedListener , AdapterView.OnItemClickListener {
    /**
     * Set in onCreate from the "id" argument, the key under which newInstance stores its value.
     */
    private int mNum;
    private MyListView myListView;
    private HotLiveFragmentAdapter mAdapter;
    private GalleryAdapter mGalleryAdapter;
    private TextPointGallery gallery;
    /**
     * LiveDataThread reads this for its request and sends it back as arg1, so the handler can tell
     * that a page-1 result must replace the rows.
     */
    private int mCurrentPage = 1;// 当前页加载页
    private ArrayList<LiveBean> lists = null;
    /**
     * GalleryAdapter holds this same list object, so the handler clears and fills it in place
     * rather than assigning a new list.
     */
    private ArrayList<LivePictureBean> pic_list = null;
    private TextView noDateloadTip;

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * fragment. Worker threads post here so that list and view changes happen on that thread.
     */
    private UIhandle handler = new UIhandle();

    /**
     * Stores num in the arguments bundle rather than passing it to a constructor, so the value
     * comes back with the arguments when the system recreates the fragment.
     */
    static HotLiveFragment newInstance(int num) {
        HotLiveFragment f = new HotLiveFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("id", num);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created here, not in onCreateView, so they outlive a rebuilt view and the
        // empty check there can skip a reload.
        lists = new ArrayList<LiveBean>();
        pic_list = new ArrayList<LivePictureBean>();

        if (getArguments() != null) {
            // newInstance writes its number under this same key.
            mNum = getArguments().getInt("id");
        }
    }

    public int getNum() {
        return mNum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the list layout.
        View v = inflater.inflate(R.layout.new_mylistview_fragment_layout,
                container, false);

        noDateloadTip = (TextView) v.findViewById(R.id.loading_text_);
        myListView = (MyListView) v.findViewById(R.id.new_fragment_list);

        gallery = new TextPointGallery(getActivity(), 8);
        gallery.setGalleryOnItemSelectListener(this);
        // The adapter wraps pic_list itself, so changes the handler makes show up after
        // notifyDataSetChanged.
        mGalleryAdapter = new GalleryAdapter(pic_list);
        gallery.setGalleryAdapter(mGalleryAdapter);

        myListView.setDividerHeight(0);
        myListView.addHeaderView(gallery);
        // The last argument is true only when mNum is 0.
        mAdapter = new HotLiveFragmentAdapter(getActivity(), lists,
                mNum == 0);
        myListView.setAdapter(mAdapter);
        myListView.reMoveFooterView();
        myListView.setOnItemClickListener(this);
        myListView.setonRefreshListener(new HotLiveOnrefreshListen());

        // Loads only when nothing is held yet, so a view rebuilt over existing rows shows them
        // without a new request.
        if(lists.isEmpty()){
            new LiveDataThread().start();
            noDateloadTip.setVisibility(View.VISIBLE);
            noDateloadTip.setText("数据加载中...");
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions include the gallery header, so the item is taken from the parent rather than
        // indexed into lists. A row without an item gives null and the tap is ignored.
        LiveBean lb = (LiveBean) parent.getItemAtPosition(position);
        if (lb == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), LiveFragmentAcitivity.class);
        intent.putExtra("title", lb.getLiveName());
        intent.putExtra("liveid", lb.getLiveID());
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // pic_list indices line up with gallery positions because GalleryAdapter reads this same
        // list.
        gallery.setText(pic_list.get(position).getNotes());
        gallery.RadioGroupCheck(position + 4000);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private class GalleryAdapter extends BaseAdapter {

        private ArrayList<LivePictureBean> lists;

        public GalleryAdapter(ArrayList<LivePictureBean> lists) {
            this.lists = lists;
        }

        public int getCount() {
            // Reports one item whenever any picture exists and zero otherwise; for example, 5
            // pictures give a count of 1, so only the first is shown.
            return lists.size()> 0 ? 1 : lists.size();
        }

        public Object getItem(int position) {
            return lists.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is built on every call, and convertView is not reused.
            AsyncImageView iv = new AsyncImageView(getActivity());
            android.widget.Gallery.LayoutParams LP = new android.widget.Gallery.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(LP);
            iv.setParams(R.drawable.gallery_pic_d, 1,0,0);
            iv.load(lists.get(position).getBreviaryimges(),false);
            return iv;
        }
    }


    private class LiveDataThread extends Thread {
        @Override
        public void run() {
            // Two requests run one after the other on this thread. The picture request uses mNum,
            // while the list request uses category -1, 20 rows per page and the current page.
            String jsonString = HttpTookit.doGet(
                    UrlAddr.LivePicture(String.valueOf(mNum)), true);
            // The pictures go to the handler with the page and fill pic_list there.
            ArrayList<LivePictureBean> pictures = Parse.ParseLivePicture(jsonString);
            jsonString = HttpTookit.doGet(UrlAddr.LiveOnline(
                    String.valueOf(-1), 20, mCurrentPage), true);
            ArrayList<LiveBean> tem_list = Parse.ParseLiveList(jsonString);
            // A failed fetch leaves the current rows in place; the handler clears rows on the UI
            // thread only when page 1 actually arrives.
            handler.sendMessage(handler.obtainMessage(1, mCurrentPage, 0,
                    new Object[] { tem_list, pictures }));
        }
    }

    private class UIhandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries the fetched page or null, and the pictures; a null page shows
                // an error tip only while on page 1.
                case 1:
                    Object[] data = (Object[]) msg.obj;
                    // data[0] is the page of rows and data[1] the pictures, in the order
                    // LiveDataThread packs them.
                    ArrayList<LiveBean> tmp = (ArrayList<LiveBean>) data[0];
                    if (tmp != null) {
                        // Only a page-1 result replaces both lists and takes in the pictures; a
                        // null picture list leaves the gallery empty. Any other page is appended
                        // to lists.
                        if (msg.arg1 == 1) {
                            lists.clear();
                            pic_list.clear();
                            if (data[1] != null)
                                pic_list.addAll((ArrayList<LivePictureBean>) data[1]);
                        }
                        lists.addAll(tmp);
                        noDateloadTip.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        mGalleryAdapter.notifyDataSetChanged();
                        // Called in both branches, so the pull indicator ends whether or not data
                        // arrived.
                        myListView.onRefreshComplete();
                    } else {
                        if (mCurrentPage == 1){
                            noDateloadTip.setVisibility(View.VISIBLE);
                            noDateloadTip.setText("获取数据失败，稍后尝试");
                        }
                        myListView.onRefreshComplete();
                    }
                    break;
                case 2:
                    // Message 2 resets the gallery's indicator when there are pictures, or removes
                    // the gallery header from the list when there are none.
                    if (pic_list.size() > 0) {
                        gallery.clear();
                    } else {
                        myListView.removeHeaderView(gallery);
                    }
                    break;
            }
        }
    }

    private class HotLiveOnrefreshListen implements MyListView.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Reset before the thread starts, because the thread reads mCurrentPage both for the
            // request and for the arg1 it sends back.
            mCurrentPage = 1;
            new LiveDataThread().start();
        }

    }

    @Override
    public PullToRefreshAdapterViewBase getPullView() {
        // Returns null; this fragment's list is a MyListView, not a view from the pull-to-refresh
        // library.
        return null;
    }

}
