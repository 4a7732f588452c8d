/*
 * Backs a list of StagBean rows, each with a title, an add time and an optional logo loaded
 * through AsyncImageView. getView inflates one layout, reuses its holder when a view is recycled,
 * and binds text only for source types 1 to 3. updateList replaces the list and refreshes the
 * view, while addItem only appends.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.bean.StagBean;
import com.seltavio.android.views.AsyncImageView;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class OpenFragmentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Fixed at construction; only the values 1, 2 and 3 make getView bind the title and time.
	 */
	private int sourcetype;
	private ArrayList<StagBean> mListData;

	public OpenFragmentAdapter(Context context, ArrayList<StagBean> list,int source) {
		this.mListData=list;
		this.sourcetype=source;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.open_list_item, null);
			holder.open_list_title = (TextView) convertView.findViewById(R.id.open_list_item_top_title);
			holder.open_list_intro = (TextView) convertView.findViewById(R.id.open_list_item_text_intro);
			holder.imageview = (AsyncImageView) convertView.findViewById(R.id.open_list_item_logo);
			// The image parameters are applied once when the view is inflated, and recycled views
			// keep them.
			holder.imageview.setParams(R.drawable.list_pic_d, 2, 0, 0);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StagBean bean=mListData.get(position);
		if (sourcetype==3) {
			holder.open_list_title.setText(bean.getTitle());
			holder.open_list_intro.setText(bean.getAddtime());
		}
		if (sourcetype==1||sourcetype==2) {
			holder.open_list_title.setText(bean.getTitle());
			holder.open_list_intro.setText(bean.getAddtime());
		}
			
		// The image field may hold several comma-separated URLs, and only the first is loaded.
		// split can return an empty array (",," gives length 0), in which case the whole string is
		// passed to load. A null or empty field hides the logo.
		if (bean.getImage() != null&&!bean.getImage().equals("")) {
			holder.imageview.setVisibility(View.VISIBLE);
			 String[] urls = bean.getImage().split(",");
			 if (urls.length>0) {
				 holder.imageview.load(urls[0], false);
			}else {
				holder.imageview.load(bean.getImage(), false);
			}
			
		} else {
			holder.imageview.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView open_list_title;
		TextView open_list_intro;
		AsyncImageView imageview;
	}
	/**
	 * Does not call notifyDataSetChanged; the caller must call it before the list shows the new
	 * row.
	 */
	public void addItem(StagBean mOpenBean){
		mListData.add(mOpenBean);
	}
	public void updateList(ArrayList<StagBean> data){
		this.mListData = data;
		 this.notifyDataSetChanged();
	}
	
}
