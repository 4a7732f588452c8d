/*
 * Shows a contact list in a fragment, loaded on a worker thread from a SharedPreferences cache or
 * an HTTP GET, parsed into AddressBookInfo rows and shown through an inner adapter with letter
 * headers and a side index bar. The worker thread reports its outcome as message codes to a
 * Handler, which updates the loading text, the adapter and the pull-to-refresh state. Text typed
 * in the search box filters the last parsed list by phone, letter key or name without reloading.
 * The isopen argument selects the cache file, the row layout, the second text field and the detail
 * activity. Calls run in lifecycle order: onCreate builds the adapter, onCreateView wires the
 * views, onActivityCreated adds the letter overlay and starts the first load, and onDestroyView
 * removes the overlay.
 */
package com.fenvatro.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenvatro.bean.AddressBookInfo;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.communication.Activity_Communication;
import com.fenvatro.shanxi.communication.Activity_Communication_Open;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.SideBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.Tools;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AddressBookFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    /**
     * Returned by getNum; taken from the "num" argument, or 1 when there are no arguments.
     */
    private int mItemId = 0;
    private AddressAdapter mAdapter;
    private TextView mLoadingText;
    /**
     * Last successfully parsed result, which is the data the search filters. Only a non-null parse
     * replaces it, so a failed load keeps the previous list.
     */
    ArrayList<AddressBookInfo> mListData = new ArrayList<AddressBookInfo>();
    ArrayList<AddressBookInfo> mSearchList = new ArrayList<AddressBookInfo>();
    
    /**
     * 1-based page number sent with each request; handler cases 2 and 3 decrement it when a page
     * after the first fails, undoing the increment from a pull-up.
     */
    private int page = 1;
    /**
     * Filter values sent with the request and concatenated into the cache key; onCreate turns null
     * into "" so the key never gains the text "null".
     */
    private String name = null;
    private String company = null;
    private String position =null;
    /**
     * Fixed in onCreate and read by the loader, the adapter and the click handler, so every
     * recycled row view was inflated with the same layout choice.
     */
    private boolean isopen = false;

    private EditText etsearch;
    
    private ListView listView;
    
    /**
     * Set only by pull-down; once true, every later load on this fragment goes to the network
     * instead of reading the cache first.
     */
    private boolean isfresh = false;
    private PullToRefreshListView mPullRefreshListView;
    private SideBar indexBar;
    private WindowManager mWindowManager;

    /* 索引显示提示特效 */
    private TextView mDialogText;
    

    /**
     * Receives outcome codes from RefreshThread: 0 show loading, 10 hide it, 1 data arrived, 2
     * parse returned null, 3 parse returned an empty list.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    mLoadingText.setText("数据加载中。。");
                    mLoadingText.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // Code 1 is sent only for a non-empty list, so get(0) exists; a first element
                    // with state 0 carries a server message that replaces the rows.
                    if(mListData.get(0).state==0){
                        mAdapter.clear();
                        mPullRefreshListView.onRefreshComplete();
                        mLoadingText.setVisibility(View.VISIBLE);
                        mLoadingText.setText(mListData.get(0).msg);
                        return;
                    }
                    setTimes();
                    mLoadingText.setVisibility(View.GONE);
                    // Page 1 replaces the adapter rows; a later page is appended to them.
                    if (page == 1)
                    {
                        mAdapter.notifyDataSetChanged(mListData,true);
                    }else
                    {
                        mAdapter.notifyDataSetChanged(mListData,false);
                    }
                    mPullRefreshListView.onRefreshComplete();
                    break;
                case 2:
                    // No usable response: on the first page the message replaces the list area, on
                    // later pages only a toast is shown and the page counter rolls back.
                    if (AddressBookFragment.this.page == 1)
                    {
                        mLoadingText.setVisibility(View.VISIBLE);
                        mLoadingText.setText("服务器无响应");
                    } else
                    {
                        Shanxi_Application.getApplication().ShowToast("服务器无响应");
                        AddressBookFragment.this.page--;
                    }
                    mPullRefreshListView.onRefreshComplete();
                    break;
                case 3:
                    // Empty result: on page 1 there is nothing to show, on later pages it means
                    // the end of the list.
                    if (AddressBookFragment.this.page == 1)
                    {
                        mLoadingText.setVisibility(View.VISIBLE);
                        mLoadingText.setText("暂无数据");
                    } else
                    {
                        Shanxi_Application.getApplication().ShowToast("当前已是最后一页了");
                        AddressBookFragment.this.page--;
                    }
                    mPullRefreshListView.onRefreshComplete();
                    break;
                // Sent when the adapter already has rows, so a reload hides the loading text
                // instead of showing it over existing data.
                case 10:
                	mLoadingText.setVisibility(View.GONE);
                	break;
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b!=null)
        {
            this.mItemId = b.getInt("num");
            // Missing strings become "" so both the request and the cache key receive empty
            // filters.
            this.name = b.getString("name")==null?"":b.getString("name");
            this.company = b.getString("company")==null?"":b.getString("company");
            this.position = b.getString("position")==null?"":b.getString("position");
            isopen = b.getBoolean("isopen",false);
        } else
        {
            this.mItemId = 1;
            this.name ="";
            this.company ="";
            this.position ="";
        }
        // Built here because the adapter's inflater field calls getActivity() during construction,
        // which needs the fragment to be attached; it also outlives view recreation, so existing
        // rows survive.
        mAdapter = new AddressAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Re-reads the id; with arguments present but no "num" key, getInt yields 0 here.
        this.mItemId = getArguments() != null ? getArguments().getInt("num") : 1;
        View v = inflater.inflate(R.layout.new_fragment_layout_addressbook, container, false);
        mLoadingText = (TextView) v.findViewById(R.id.loading_text_);
        mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.new_fragment_list);
        mPullRefreshListView.setOnRefreshListener(new RefreshListen());
        // Only pull-down is enabled, so onPullUpToRefresh is not triggered from the gesture in
        // this mode.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 设置只能下拉刷新
        etsearch = (EditText) v.findViewById(R.id.ettext);
        etsearch.requestFocus();
        etsearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A change starting at index 0 that inserts nothing, such as deleting the only
				// character of "a" (start 0, before 1, count 0), restores the full list instead of
				// filtering.
				if(count==0&&start==0){
					mAdapter.notifyDataSetChanged(mListData, true);
					listView.setSelection(1);
				}else{
					serachList(s);
				}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        // The inner ListView is shared by the adapter, the item click listener and the side bar.
        listView = mPullRefreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        indexBar = (SideBar) v.findViewById(R.id.sideBar);
        indexBar.setListView(listView);
        listView.setAdapter(mAdapter);
        
        listView.setOnItemClickListener(this);
        return v;
    }
    

    
    /**
     * Picks the field to match: a single character gives 0 when Tools.isQQ accepts it, 1 when
     * Tools.isABC accepts it, else 2; longer text gives 0 or 2, so multi-letter input is never
     * matched against the letter key.
     */
    protected void serachList(CharSequence keyword) {
    	String str=""+keyword;
    	if(str.length()==1){
    		if(Tools.isQQ(str)){	//数字
    			searchList(0,str);
    		}else if(Tools.isABC(str)){
    			searchList(1,str);
    		}else{
    			searchList(2,str);
    		}
    	}else{
    		if(Tools.isQQ(str)){
    			searchList(0,str);
    		}else{
    			searchList(2,str);
    		}
    	}
		
	}
    
    
    /**
     * Scans mListData and keeps rows whose phone (type 0), upper-cased letter key (type 1) or name
     * (type 2) contains key; any other type yields no rows. Only the adapter rows are replaced, so
     * mListData stays whole for the next search. Example: key "b" with type 1 matches abc "ZB".
     */
    public void searchList(int type,String key){
    	ArrayList<AddressBookInfo> tem=new ArrayList<AddressBookInfo>();
    	int len=mListData.size();
    	for(int i=0;i<len;i++){
    		if(type==0){
    			if(mListData.get(i).phone.contains(key)){
    				tem.add(mListData.get(i));
    			}
    		}else if(type==1){
    			if(mListData.get(i).abc.contains(key.toUpperCase())){
    				tem.add(mListData.get(i));
    			}
    		}else if(type==2){
    			if(mListData.get(i).name.contains(key)){
    				tem.add(mListData.get(i));
    			}
    		}
    	}
    	mAdapter.notifyDataSetChanged(tem, true);
    	listView.setSelection(1);
    }

    /** 初始化汉语拼音首字母弹出提示框 */
    private void initDialog()
    {
        // The overlay is not focusable or touchable, so touches still reach the list beneath it.
        // The SideBar receives it to display the current letter.
        mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        mDialogText = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, 
                							WindowManager.LayoutParams.WRAP_CONTENT,
                							WindowManager.LayoutParams.TYPE_APPLICATION, 
                							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                							PixelFormat.TRANSLUCENT);
        // Attached directly to the window manager, so it must be removed in onDestroyView, which
        // nulls the reference to avoid a second removal.
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);
    }

    @Override
    public void onDestroyView()
    {
        if (mWindowManager != null && mDialogText != null)
        {
            mWindowManager.removeView(mDialogText);
            mDialogText = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initDialog();
        // The adapter lives across view recreation, so a recreated view with rows already loaded
        // does not trigger a new load.
        if (mAdapter.getCount() == 0)
        {
            new RefreshThread().start();
        }
    }

    // 刷新事件监听
    class RefreshListen implements PullToRefreshBase.OnRefreshListener2<ListView>
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // Restarting from page 1 with isfresh set makes the thread fetch from the network and
            // overwrite the cache.
            AddressBookFragment.this.page = 1;
            AddressBookFragment.this.isfresh = true;
            new RefreshThread().start();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // Advances before loading; a failed or empty page is undone by the handler.
            AddressBookFragment.this.page++;
            new RefreshThread().start();
        }
    }

    // 刷新线程
    class RefreshThread extends Thread
    {
        @Override
        public void run()
        {
            // Runs off the main thread, so it only posts codes and never touches views directly.
            if (AddressBookFragment.this.mAdapter.getCount() == 0)
            {
                AddressBookFragment.this.handler.sendEmptyMessage(0);
            }else
            {
                AddressBookFragment.this.handler.sendEmptyMessage(10);
            }
            SharedPreferences sp;
            // Open and non-open lists keep their caches in separate preference files.
            if (isopen)
            {
               sp  = AddressBookFragment.this.getActivity().getSharedPreferences("Ad", Context.MODE_PRIVATE);
            }else
            {
               sp  = AddressBookFragment.this.getActivity().getSharedPreferences("proAd", Context.MODE_PRIVATE);
            }
            String json;
            // 缓存按站点和搜索条件分开，搜索结果不与整个通讯录混用
            String key = UrlAddr.getSiteid() + name + company + position;
            if(isfresh){
            	// A refresh always goes to the network, and only a non-empty response replaces the
            	// cached JSON, so a failed request keeps the old cache.
            	json = HttpTookit.doGet(UrlAddr.get_contacts_list("", name, company, position, page,isopen), true, false);
                if(!TextUtils.isEmpty(json)){
               	 sp.edit().putString(key, json).commit();
                }
            }else{
            	// Otherwise the cached JSON is used first, and the network is asked only when
            	// nothing is cached.
            	json = sp.getString(key, "");
                if(TextUtils.isEmpty(json)){
               	 json = HttpTookit.doGet(UrlAddr.get_contacts_list("", name, company, position, page,isopen), true, false);
               	 sp.edit().putString(key, json).commit();
                }
            }
           
            
            // mListData is reassigned here on the worker thread when parsing succeeds and then read
            // by the handler on the main thread.
            ArrayList<AddressBookInfo> list = Parse.ParseAddressBookInfo(json);
            // Null keeps the previous list, so search and later appends still use the last good
            // data.
            if (list != null)
            {
                mListData = list;
            }
            // Non-empty lists go to code 1, null to code 2 and empty lists to code 3; exactly one
            // message is sent per load.
            if (list != null && list.size() > 0)
            {
                handler.sendEmptyMessage(1);
            } else if (list == null)
            {
                handler.sendEmptyMessage(2);
            } else if (list != null && list.isEmpty())
            {
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Only getPositionForSection is implemented in a meaningful way; the side bar uses it to jump
     * to the first row for a letter.
     */
    private class AddressAdapter extends BaseAdapter implements SectionIndexer
    {

        /**
         * Shadows the fragment's field of the same name: the adapter keeps its own list and copies
         * elements into it, so reassigning the outer list changes nothing on screen until the
         * handler pushes it.
         */
        private ArrayList<AddressBookInfo> mListData;
        private LayoutInflater inflater = getActivity().getLayoutInflater();

        public AddressAdapter()
        {
        }

        @Override
        public int getCount()
        {
            // Zero before the first load; the loader and onActivityCreated both use this count to
            // decide what to do.
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public AddressBookInfo getItem(int position)
        {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * With clear true the rows become a copy of list; with false list is appended. Passing an
         * empty list with clear true empties the view.
         */
        public void notifyDataSetChanged(ArrayList<AddressBookInfo> list,boolean clear)
        {
            if (mListData == null)
            {
                mListData = new ArrayList<AddressBookInfo>();
            }
            if(clear){
            	mListData.clear();
            }
            mListData.addAll(list);
            this.notifyDataSetChanged();
        }
        
        /**
         * Used when the server answers with state 0, so its message shows without stale rows.
         */
        public void clear()
        {
            if (mListData != null)
            {
                mListData.clear();;
            }
            this.notifyDataSetChanged();
        }

        public void Add(ArrayList<AddressBookInfo> list)
        {
            if (mListData == null)
            {
                mListData = new ArrayList<AddressBookInfo>();
            }
            mListData.addAll(list);
            this.notifyDataSetChanged();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // Standard holder recycling: views are looked up once per inflated row and read back
            // from the tag afterwards.
            if (convertView == null)
            {
                holder = new ViewHolder();
                
                if (isopen)
                {
                    convertView = inflater.inflate(R.layout.item_addressbook2, null);
                }else
                {
                    convertView = inflater.inflate(R.layout.item_addressbook, null);
                }

                holder.mName = (TextView) convertView.findViewById(R.id.grid_text);
                holder.mPosition = (TextView) convertView.findViewById(R.id.grid_text_next);
                holder.mAddress = (TextView) convertView.findViewById(R.id.grid_text_below);
                holder.Photo = (ImageView) convertView.findViewById(R.id.userphoto);
                holder.mTopName = (TextView) convertView.findViewById(R.id.city_name_top);
                holder.Call = (ImageView) convertView.findViewById(R.id.call);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            final AddressBookInfo item = getItem(position);
            
            // Open rows show the phone in the second line; other rows show the job position there.
            if (isopen)
            {
                holder.mName.setText(item.name);
                holder.mPosition.setText(item.phone);
                holder.mAddress.setText(item.address);
            }else
            {
                holder.mName.setText(item.name);
                holder.mPosition.setText(item.position);
                holder.mAddress.setText(item.address);
            }
            // A letter header appears at row 0 and wherever the upper-cased first letter differs
            // from the previous row's, or the previous row has an empty key. Example: abc "ZHANG"
            // then "ZHAO" shows "Z" only above the first.
            if (mListData.get(position).abc.length() >= 1)
            {
                String catalog = mListData.get(position).abc.substring(0, 1).toUpperCase();
                if (position == 0)
                {
                    holder.mTopName.setVisibility(View.VISIBLE);
                    holder.mTopName.setText(catalog);
                } else
                {
                	if(mListData.get(position - 1).abc.length()>=1){
                		 String lastCatalog = mListData.get(position - 1).abc.substring(0, 1)
                                 .toUpperCase();
                		  if (catalog.equals(lastCatalog))
                          {
                              holder.mTopName.setVisibility(View.GONE);
                          } else
                          {
                              holder.mTopName.setVisibility(View.VISIBLE);
                              holder.mTopName.setText(catalog);
                          }
                	}else
                	{
                		holder.mTopName.setVisibility(View.VISIBLE);
                        holder.mTopName.setText(catalog);
                	}

                }
            }
            // A new listener is set on each bind so a recycled row dials the contact it currently
            // shows.
            holder.Call.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    Intent intent=new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    // Dialling uses ACTION_CALL, which places the call directly; an empty or null
                    // number shows a toast instead.
                    if(item.phone!=null&&!item.phone.equals("")&&item.phone.length()!=0){
                    	intent.setData(Uri.parse("tel:"+item.phone));
                    	startActivity(intent);
                    }else{
                    	Shanxi_Application.getApplication().ShowToast("电话号码为空！");
                    }           
                }
            });
            
            // The default avatar is shown while loading, for an empty URI and on failure; images
            // are cached in memory and on disk.
            ImageLoader.getInstance().displayImage(item.icon, holder.Photo,
            		new DisplayImageOptions.Builder().cacheInMemory()
            		.cacheOnDisc()
            		.showImageForEmptyUri(R.drawable.xxzl_touxian)
            		.showImageOnFail(R.drawable.xxzl_touxian)
            		.showStubImage(R.drawable.xxzl_touxian).build());
            return convertView;
        }

        @Override
        public int getPositionForSection(int section)
        {
            // Section is compared as a char code with the upper-cased first letter, so 66 matches
            // 'B'. The result is one past the adapter index (first 'B' row at index 3 gives 4),
            // and -1 when no row matches.
            if (mListData == null || mListData.isEmpty())
                return 0;
            for (int i = 0; i < mListData.size(); i++)
            {
            	if(mListData.get(i).abc.length()>=1){
            		String l = mListData.get(i).abc.substring(0, 1);
                    char firstChar = l.toUpperCase().charAt(0);
                    if (firstChar == section)
                    {
                        return i + 1;
                    }
            	}
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int arg0)
        {
            // Every position reports section 0 and getSections returns null, so section headers
            // come only from getView.
            return 0;
        }

        @Override
        public Object[] getSections()
        {
            return null;
        }
    }

    private class ViewHolder
    {
        private TextView mName;
        private TextView mPosition;
        private TextView mAddress;
        private TextView mTopName;
        private ImageView Photo;
        private ImageView Call;
    }

    @Override
    public int getNum()
    {
        // Identifier taken from the "num" argument in onCreateView.
        return mItemId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Open contacts can be viewed without logging in; other contacts need a login bean.
        if(Shanxi_Application.getApplication().getmLoginBean()==null&&!isopen){
        	Shanxi_Application.getApplication().ShowToast("你还未登录，暂无权利看详细资料");
        }else{
        	 // getItemAtPosition on the parent maps the clicked position through the list's header
        	 // rows to the right contact. The choice is passed to the detail screen through a
        	 // field on the application object, not through intent extras.
        	 AddressBookInfo info = (AddressBookInfo) parent.getItemAtPosition(position);
             Shanxi_Application.getApplication().info = info;
             Intent intent = new Intent();
             if (isopen)
             {
                 intent.setClass(getActivity(), Activity_Communication_Open.class);
             }else
             {
                 intent.setClass(getActivity(), Activity_Communication.class);
             }
             startActivity(intent);
        }
    }

    @Override
    public PullToRefreshAdapterViewBase getPullView()
    {
        // Lets the base class work with the pull-to-refresh view.
        return mPullRefreshListView;
    }
    @Override
	public void onDetach() {
		super.onDetach();
		// Clears Fragment's private mChildFragmentManager by reflection after detach; if that
		// field does not exist, the fragment throws a RuntimeException here.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
