/*
 * Shows a contact list fetched over HTTP on a background thread, stores the reply in
 * SharedPreferences and filters it locally as the user types. Loading starts from
 * onActivityCreated or pull-to-refresh: RefreshThread fetches and parses the JSON, replaces
 * mListData, then posts a message that the handler turns into adapter and loading-text updates on
 * the main thread. Typing in the search box sends the text through serachList to searchList, which
 * filters mListData into the adapter without changing mListData itself. The isopen flag picks the
 * row layout, the preferences file and whether tapping a row needs a login.
 */
package com.fenvatro.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenvatro.bean.AddressBookInfo;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.communication.Activity_Communication;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.Tools;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AddressBookFragmentApi7 extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private XListView listView;

	private TextView mLoadingText;

	/**
	 * Value returned by getNum; it becomes 1 when the fragment has no arguments.
	 */
	private int mItemId = 0;

	private AddressAdapter mAdapter;

	/**
	 * Last successfully parsed list. Searches filter this list, while the adapter keeps its own
	 * separate copy.
	 */
	ArrayList<AddressBookInfo> mListData = new ArrayList<AddressBookInfo>();
	/**
	 * One-based page sent to the server. A failed or empty load of a later page steps it back so
	 * the same page is asked for again.
	 */
	private int page = 1;
	/**
	 * These three filters go into the request URL; onCreate turns missing arguments into empty
	 * strings so the URL builder never gets null.
	 */
	private String name = null;
	private String company = null;
	private String position = null;
	private boolean isopen = false;// 判断是否是通信录(false是登录后的通信录，true是登陆前的通信录)

	private EditText etsearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read once here, but onCreateView reads "num" again, and getInt returns 0
		// when the bundle lacks that key.
		Bundle b = getArguments();
		if (b != null) {
			mItemId = b.getInt("num");
			name = b.getString("name") == null ? "" : b.getString("name");
			company = b.getString("company") == null ? "" : b
					.getString("company");
			position = b.getString("position") == null ? "" : b
					.getString("position");
			isopen = b.getBoolean("isopen", false);
		} else {
			mItemId = 1;
			name = "";
			company = "";
			position = "";
		}

		// The adapter constructor calls getActivity(), so it can only be built once the fragment
		// is attached. Building it here also keeps its rows when only the view is recreated.
		mAdapter = new AddressAdapter();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mItemId = getArguments() != null ? getArguments().getInt("num") : 1;
		View v = inflater.inflate(
				R.layout.new_xlistview_fragment_layout_address, container,
				false);
		mLoadingText = (TextView) v.findViewById(R.id.loading_text_);
		listView = (XListView) v.findViewById(R.id.new_fragment_list);
		// Only pull-to-refresh is offered; paging by pulling up starts disabled.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setTextVisable(View.INVISIBLE);
		listView.setXListViewListener(new RefreshListen());
		listView.setDividerHeight(0);
		etsearch = (EditText) v.findViewById(R.id.ettext);
		etsearch.requestFocus();//焦点
		etsearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int start, int before,
					int count) {
				// A change that inserts nothing at offset 0, such as clearing the box, shows the
				// whole mListData again instead of filtering.
				if (count == 0 && start == 0) {
					mAdapter.notifyDataSetChanged(mListData, true);
					listView.setSelection(1);

				} else {
					serachList(arg0);
				}
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			public void afterTextChanged(Editable arg0) {

			}
		});

		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		return v;
	}

	// 各种搜索条件
	protected void serachList(CharSequence arg0) {
		String str = "" + arg0;
		if (str.length() == 1) {// 单字符的情况下进行全部单字符查询判断
			if (Tools.isQQ(str)) {
				searchList(0, str);
			} else if (Tools.isABC(str)) {
				searchList(1, str);
			} else {
				searchList(2, str);
			}
		} else {
			if (Tools.isQQ(str))

			{
				searchList(0, str);
			} else

			{
				searchList(2, str);
			}
		}
	}

	// type为0表示号码，为1表示字母缩写，为2表示姓名

	public void searchList(int type, String key) {
		ArrayList<AddressBookInfo> tem = new ArrayList<AddressBookInfo>();
		int len = mListData == null ? 0 : mListData.size();
		for (int i = 0; i < len; i++) {
			if (type == 0) {// 联系方式的情况
				if (mListData.get(i).phone.contains(key)) {
					tem.add(mListData.get(i));
				}

			} else if (type == 1) // 缩写处理
			{
				if (mListData.get(i).abc.contains(key.toUpperCase())) {
					tem.add(mListData.get(i));
				}
			} else if (type == 2) {

				if (mListData.get(i).name.contains(key)) {
					tem.add(mListData.get(i));
				}
			}
		}
		mAdapter.notifyDataSetChanged(tem, true);
		listView.setSelection(1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A fetch starts only while the adapter is empty, so a view recreated over a retained
		// adapter keeps its rows without reloading.
		if (mAdapter.getCount() == 0) {
			page = 1;
			new RefreshThread().start();
		}
	}

	@Override
	public int getNum() {
		return mItemId;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Details open only for a logged-in user or when isopen is set. The chosen item reaches
		// the detail screen through the application's info field, not through the Intent.
		if (Shanxi_Application.getApplication().getmLoginBean() != null
				|| isopen) {
			AddressBookInfo info = (AddressBookInfo) parent
					.getItemAtPosition(position);
			Shanxi_Application.getApplication().info = info;
			Intent intent = new Intent(getActivity(),
					Activity_Communication.class);
			startActivity(intent);
		} else
			Shanxi_Application.getApplication().ShowToast("你还未登录，暂无权利看详细资料");

	}

	/**
	 * Holds its own row list, separate from the fragment's mListData. Of the SectionIndexer
	 * methods, only getPositionForSection computes anything.
	 */
	private class AddressAdapter extends BaseAdapter implements SectionIndexer {
		private LayoutInflater inflater;
		private ArrayList<AddressBookInfo> mListData;

		public AddressAdapter() {
			inflater = getActivity().getLayoutInflater();

		}

		@Override
		public int getCount() {
			return mListData == null ? 0 : mListData.size();
		}

		@Override
		public AddressBookInfo getItem(int arg0) {
			return mListData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * With clear set the rows are replaced; otherwise the list is appended, which is how pages
		 * after the first are added.
		 */
		public void notifyDataSetChanged(ArrayList<AddressBookInfo> list,
				boolean clear) {
			if (mListData == null) {
				mListData = new ArrayList<AddressBookInfo>();
			}
			if (clear)
				mListData.clear();
			mListData.addAll(list);
			this.notifyDataSetChanged();
		}

		public void clear() {
			if (mListData != null)
				mListData.clear();
			this.notifyDataSetChanged();
		}

		public void Add(ArrayList<AddressBookInfo> list) {
			if (mListData == null) {
				mListData = new ArrayList<AddressBookInfo>();
			}
			mListData.addAll(list);
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are reused through the ViewHolder stored as the view's tag, so
			// findViewById runs only when a view is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				if (isopen) {
					convertView = inflater.inflate(R.layout.item_addressbook2,
							null);
				} else {
					convertView = inflater.inflate(
							R.layout.item_addressbook, null);
				}
				holder.mName = (TextView) convertView
						.findViewById(R.id.grid_text);
				holder.mPosition = (TextView) convertView
						.findViewById(R.id.grid_text_next);
				holder.mAddress = (TextView) convertView
						.findViewById(R.id.grid_text_below);
				holder.Photo = (ImageView) convertView
						.findViewById(R.id.userphoto);
				holder.mTopName = (TextView) convertView
						.findViewById(R.id.city_name_top);
				holder.Call = (ImageView) convertView.findViewById(R.id.call);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AddressBookInfo item = getItem(position);
			// The second text line shows the phone number when isopen is set and the job position
			// otherwise.
			if (isopen) {
				holder.mName.setText(item.name);
				holder.mPosition.setText(item.phone);
				holder.mAddress.setText(item.address);
			} else {
				holder.mName.setText(item.name);
				holder.mPosition.setText(item.position);
				holder.mAddress.setText(item.address);
			}
			// *************头字段操作*****************
			if (mListData.get(position).abc.length() >= 1) // 有超值的可能性不管了反正应该不是第零个
			{
				// A letter header shows on row 0, and on any row whose first abc letter differs
				// from the row above or whose previous row has an empty abc. For abc values "ZS",
				// "ZL", "LM" the header shows Z, then nothing, then L.
				String catalog = mListData.get(position).abc.substring(0, 1)
						.toUpperCase();
				if (position == 0) // 第一个
				{
					holder.mTopName.setVisibility(View.VISIBLE);
					holder.mTopName.setText(catalog);

				} else {
					if (mListData.get(position - 1).abc.length() >= 1) // 防止出现没有的情况
					{
						String lastCatalog = mListData.get(position - 1).abc
								.substring(0, 1).toUpperCase();
						if (catalog.equals(lastCatalog)) // 首字母相同
						{
							holder.mTopName.setVisibility(View.GONE);
						} else // 首字母不同
						{
							holder.mTopName.setVisibility(View.VISIBLE);
							holder.mTopName.setText(catalog);
						}

					} else {
						holder.mTopName.setVisibility(View.VISIBLE);
						holder.mTopName.setText(catalog);
					}

				}

			}
			// ****************COA电话*******************
			holder.Call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A new listener is set on each bind so it dials the item of the current row.
					// ACTION_CALL dials at once and needs the phone-call permission.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					if (item.phone != null && !item.phone.equals("")
							&& item.phone.length() != 0) {
						intent.setData(Uri.parse("tel:" + item.phone));
						startActivity(intent);
					} else {
						Shanxi_Application.getApplication().ShowToast("电话号码为空！");
					}

				}
			});

			// ****************COA电话******************
			ImageLoader.getInstance().displayImage(
					item.icon,
					holder.Photo,
					new DisplayImageOptions.Builder().cacheInMemory()
							.cacheOnDisc()
							.showImageForEmptyUri(R.drawable.xxzl_touxian)
							.showImageOnFail(R.drawable.xxzl_touxian)
							.showStubImage(R.drawable.xxzl_touxian).build());
			return convertView;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int arg0) {
			// Scans from the top for the first row whose upper-cased first abc letter equals the
			// section code, and returns its index plus one. For the rows above, section 'L' gives
			// 3. It returns 0 for an empty list and -1 when nothing matches.
			if (mListData == null || mListData.isEmpty()) {
				return 0;
			} else {

				for (int i = 0; i < mListData.size(); i++) {
					if (mListData.get(i).abc.length() >= 1) {
						String l = mListData.get(i).abc.substring(0, 1);
						char firstChar = l.toUpperCase().charAt(0);
						if (firstChar == arg0) {
							return i + 1;
						}
					}

				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int arg0) {
			return 0;
		}

		private class ViewHolder {
			private TextView mName;
			private TextView mPosition;
			private TextView mAddress;
			private TextView mTopName;
			private ImageView Photo;
			private ImageView Call;
		}

	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Sets the support Fragment's private mChildFragmentManager field to null by reflection.
		// If that field does not exist, detaching throws a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, (Object) null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	class RefreshListen implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// Setting isfresh sends this and every later run of RefreshThread down the branch that
			// requests the list and saves a non-empty reply.
			page = 1;
			isfresh = true;
			new RefreshThread().start();
		}

		@Override
		public void onLoadMore() {
			page++;
			new RefreshThread().start();
		}
	}

	class RefreshThread extends Thread {
		public void run() {
			// Message 0 shows the loading text only while the list is empty; message 10 hides it
			// when rows are already visible.
			if (mAdapter.getCount() == 0)
				handler.sendEmptyMessage(0);
			else
				handler.sendEmptyMessage(10);
			SharedPreferences sp;
			// The preferences file depends on isopen, and the reply is stored under the site id
			// key.
			if (isopen)
				sp = getActivity().getSharedPreferences("Ad",
						Context.MODE_PRIVATE);
			else
				sp = getActivity().getSharedPreferences("proAd",
						Context.MODE_PRIVATE);
			String json = "";
			if (isfresh)// 是从刷新按钮进的话
			{
				String url = UrlAddr.get_contacts_list(json, name, company,
						position, page, isopen);
				json = HttpTookit.doGet(url, true, false);
				if (!TextUtils.isEmpty(json)) {

					sp.edit().putString(UrlAddr.getSiteid(), json).commit();
				}
			} else// 非刷新按钮
			{
				sp.getString(UrlAddr.getSiteid(), "");
				// With json still empty at this test, this path also requests the list, and it
				// saves the reply even when the reply is empty.
				if (TextUtils.isEmpty(json)) {
					String url = UrlAddr.get_contacts_list(json, name, company,
							position, page, isopen);
					json = HttpTookit.doGet(url, true, false);
					sp.edit().putString(UrlAddr.getSiteid(), json).commit();
				}
			}
			// The parsed list replaces the fragment's own mListData, which is what searching
			// filters, only when parsing succeeds. Messages 1-3 are handled on the main thread, and
			// the branch chosen here decides which of them runs.
			ArrayList<AddressBookInfo> list = Parse.ParseAddressBookInfo(json);
			if (list != null) {
				mListData = list;
			}
			if (list != null && list.size() > 0) {
				handler.sendEmptyMessage(1);
			} else if (list == null) {
				handler.sendEmptyMessage(2);
			} else if (list != null && list.isEmpty()) {
				handler.sendEmptyMessage(3);
			}
		};
	}

	/**
	 * Ends both the refresh and load-more indicators; each result message 1 to 3 calls it.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	private boolean isfresh = false;
	/**
	 * Runs on the looper of the thread that built the fragment, so RefreshThread's messages update
	 * views there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mLoadingText.setText("数据加载中。。");
				mLoadingText.setVisibility(View.VISIBLE);
				break;
			case 1:
				listView.setTextVisable(View.VISIBLE);
				// A first item with state 0 means the server sent a message instead of contacts.
				// The rows are cleared and that message text is shown.
				if (mListData.get(0).state == 0) {
					mAdapter.clear();
					onLoad();
					mLoadingText.setVisibility(View.VISIBLE);
					mLoadingText.setText(mListData.get(0).msg);
				} else {
					setTimes();
					mLoadingText.setVisibility(View.GONE);
					// Page 1 replaces the rows and later pages append them.
					if (page == 1)
						mAdapter.notifyDataSetChanged(mListData, true);
					else
						mAdapter.notifyDataSetChanged(mListData, false);
					onLoad();
				}
				break;
			// A null parse means no usable reply. On page 1 this shows a notice in place of the
			// list; on later pages it shows a toast and steps page back.
			case 2:
				if (page == 1) {
					mLoadingText.setVisibility(View.VISIBLE);
					mLoadingText.setText("服务器无响应");
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(false);
					Shanxi_Application.getApplication().ShowToast("服务器无响应");
					page--;
				}
				onLoad();
				break;
			// An empty but parsed list ends paging. For example, if loading page 3 returns
			// nothing, the last-page toast shows and page goes back to 2.
			case 3:
				if (page == 1) {
					mLoadingText.setVisibility(View.VISIBLE);
					mLoadingText.setText("暂无数据");
					listView.setPullLoadEnable(false);
				} else {
					Shanxi_Application.getApplication().ShowToast("当前已是最后一页了");
					listView.setPullLoadEnable(false);
					page--;
				}
				onLoad();
				break;
			// Falls through to default, which only breaks.
			case 10:
				mLoadingText.setVisibility(View.GONE);
			default:
				break;
			}
		}
	};

}
