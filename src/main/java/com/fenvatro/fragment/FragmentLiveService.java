/*
 * Shows a three-column grid of service tiles and opens a screen for the tapped tile. On each
 * resume, MyAsyTask reads the stored tiles from DBManager off the main thread. If nothing is
 * stored, it fetches the list over HTTP and sets isneedAdd so that onPostExecute writes that list
 * to the database. onPostExecute then appends a blank-named tile and refills the shared list that
 * the adapter draws. A long press puts the adapter into its delete-visible state, and the next tap
 * only clears that state instead of opening anything.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvatro.bean.PlugBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.fenvatro.fragment.adapter.LiveServiceFragmentAdapter;
import com.fenvatro.myactivity.DianyingActivity;
import com.fenvatro.myactivity.JiayouActivity;
import com.fenvatro.myactivity.XuexiaoActivity;
import com.fenvatro.myactivity.YiLiaoweishengActivity;
import com.fenvatro.myactivity.YinHangWangdianActivity;
import com.fenvatro.shanxi.liveservice.Activity_Live_Service_Choose;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.seltavio.android.views.BaseFragment;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

/**
 * 生活服务
 */
public class FragmentLiveService extends BaseFragment {
	private View view;
	/**
	 * Page counter; the shown code never raises it above 1, so every successful load clears the
	 * grid before adding the new tiles.
	 */
	private int mPageIndex = 1;
	/**
	 * The adapter draws this same list instance, so it is changed in place (clear, addAll) and
	 * then notifyDataSetChanged is called.
	 */
	private ArrayList<PlugBean> list = new ArrayList<PlugBean>();
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private LiveServiceFragmentAdapter mAdapter;
	private TextView loading_text_;
	/**
	 * Written in doInBackground and read in onPostExecute; true means the result came from the
	 * network and still has to be written to the database.
	 */
	private boolean isneedAdd = false;
	/**
	 * The full stored set; when it is null or empty, the task falls back to the network.
	 */
	private ArrayList<PlugBean> list2;
	private int mItemId=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the "num" argument, defaulting to 1 when the fragment has no arguments; getNum
		// returns it.
		mItemId=getArguments()!=null?getArguments().getInt("num"):1;
	}
	@Override
	public int getNum() {
		return mItemId;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.vidio_layout,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView looks up views inside the view inflated in onCreateView, so it depends on
		// onCreateView having run first.
		initView();
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setOnItemClickListener(new GridViewOnItemClickListener());
		// Pull-to-refresh is turned off, so new data arrives only through the task started in
		// onResume.
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
		loading_text_ = (TextView) view.findViewById(R.id.loading_text_);
		mAdapter = new LiveServiceFragmentAdapter(getActivity(),list);
		mGridView.setNumColumns(3);
		mGridView.setAdapter(mAdapter);
		// A colour of 0 is fully transparent, which hides the grid's pressed highlight.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so no item click follows it.
				mAdapter.setDeleteVisable(true);
				return true;
			}
		});
	}
	/**
	 * Item点击事件
	 */
	private class GridViewOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mAdapter.isDeleteVisable())//如果是在编辑状态，就不跳转
			{
				// A tap while in delete mode only leaves the mode and starts nothing.
				mAdapter.setDeleteVisable(false);
			}else{
				PlugBean item = (PlugBean)parent.getItemAtPosition(position);
				// An empty name marks the trailing tile added in onPostExecute; it opens the
				// chooser with request code 15, and onResume reloads the grid on return.
				if (item.Plugname.equals(""))
				{
					Intent intent = new Intent(getActivity(), Activity_Live_Service_Choose.class);
					startActivityForResult(intent, 15);
				}else if (item.Plugname.equals("学校")) {
					Intent intentgongjiao = new Intent(getActivity(),XuexiaoActivity.class);
					startActivity(intentgongjiao);
				} else if (item.Plugname.equals("加油")) {
					Intent intentgongjiao = new Intent(getActivity(),JiayouActivity.class);
					startActivity(intentgongjiao);
				} else if (item.Plugname.equals("医疗卫生")) {
					Intent intentgongjiao = new Intent(getActivity(),YiLiaoweishengActivity.class);
					startActivity(intentgongjiao);
				} else if (item.Plugname.equals("银行网点")) {
					Intent intentgongjiao = new Intent(getActivity(),YinHangWangdianActivity.class);
					startActivity(intentgongjiao);
				} else if (item.Plugname.equals("电影院")) {
					Intent intentDianYing = new Intent(getActivity(),DianyingActivity.class);
					startActivity(intentDianYing);
				}else if (!item.Plugname.equals("学校")
						&& !item.Plugname.equals("加油")
						&& !item.Plugname.equals("银行网点")
						&& !item.Plugname.equals("电影院")
						&& !item.Plugname.equals("医疗卫生")) {
					// Any other name opens WebActivity, passing the tile's Plugaddress as "url".
					Intent intent = new Intent(getActivity(), WebActivity.class);
					intent.putExtra("url", item.Plugaddress);
					startActivity(intent);
				}
			}
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// A new task runs on every resume, so the grid reflects changes made in the chooser.
		new MyAsyTask().execute();
	}
	private class MyAsyTask extends AsyncTask<Void,Integer,ArrayList<PlugBean>>{

		@Override
		protected ArrayList<PlugBean> doInBackground(Void... params) {
			list2=DBManager.getAllListLiveService();
			// This local list hides the field; it is returned as-is unless the network branch
			// replaces it.
			ArrayList<PlugBean> list=DBManager.getListLiveService(true);
			if(list2==null||list2.size()<1){
				isneedAdd=true;
				list=Parse.ParsePlugList(HttpTookit.doGet(UrlAddr.getPlugList(), true));
			}else{
				isneedAdd=false;
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<PlugBean> result) {
			if (result == null || result.isEmpty()) { //没有数据更新了
				// Stored tiles exist, so the empty-result branch is skipped and the code falls
				// through to the normal path.
				if (list2.size()>0)
				{
					//不做处理
				}else{
					if (mPageIndex == 1) {
						if (list.size() == 0) {

							// The "no data" text appears only when nothing is stored, the result
							// is empty and the grid is empty on page 1.
							loading_text_.setVisibility(View.VISIBLE);
							loading_text_.setText("暂无便民数据..");
						}
					}
					if (mPageIndex != 1) {
						Shanxi_Application.getApplication().ShowToast(
								"当前已经是最后一页");
					}
					// An empty load on page 1 keeps mPageIndex at 1.
					if (mPageIndex > 1) {
						mPageIndex--;
					}
					mPullRefreshGridView.onRefreshComplete();
					return;
				}
			} 
			if(isneedAdd){
				// The result is stored before the blank tile is added, so the placeholder is never
				// written to the database.
				DBManager.insertLiveService(result);
			}
			PlugBean lastone=new PlugBean();
			lastone.Plugname="";
			result.add(lastone);
			// With mPageIndex at 1, a result of 5 tiles plus the blank tile replaces the list,
			// leaving 6 tiles instead of adding to earlier ones.
			if (mPageIndex == 1) {
				list.clear();
			}
			list.addAll(result);
			loading_text_.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			mPullRefreshGridView.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			// The loading text shows only while the grid is empty, so a reload on resume keeps the
			// old tiles on screen.
			if (list.size() == 0) {
				if (mPageIndex == 1) {
					loading_text_.setVisibility(View.VISIBLE);
					loading_text_.setText("便民数据加载中");
				}
			}
		}
		
	}
	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return null;
	}

}
