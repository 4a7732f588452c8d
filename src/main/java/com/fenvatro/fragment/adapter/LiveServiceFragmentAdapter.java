/*
 * Shows service entries with an icon and a name. The final entry is a fixed item with a bundled
 * icon rather than a loaded one. setDeleteVisable switches on a delete mode that shows a close
 * button on every other entry. Tapping that button marks the service as removed through DBManager
 * and removes it from the list reference passed in by the caller.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.PlugBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class LiveServiceFragmentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<PlugBean> list;
	private Context context;
	private boolean isDeleteVisable = false;
	private DisplayImageOptions options = null;

	/**
	 * The two-argument constructor calls this one and then supplies the inflater, list and
	 * context.
	 */
	public LiveServiceFragmentAdapter() {
		this.list = null;
		this.isDeleteVisable = false;
		// Icons are cached in memory and on disk and drawn with rounded corners of radius 90.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.list_pic01_d)
				.showImageForEmptyUri(R.drawable.list_pic01_d)
				.showImageOnFail(R.drawable.list_pic01_d).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(90))
				.cacheOnDisc().build();
	}

	@SuppressWarnings("deprecation")
	public LiveServiceFragmentAdapter(Context context, ArrayList<PlugBean> list) {
		this();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.context = context;
	}

	public boolean isDeleteVisable() {
		return isDeleteVisable;
	}

	/**
	 * Redraws at once so close buttons appear or vanish on every row.
	 */
	public void setDeleteVisable(boolean isDeleteVisable) {
		this.isDeleteVisable = isDeleteVisable;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_living_services, null);
			holder.imagecontent = (ImageView) convertView
					.findViewById(R.id.content_img);
			holder.imageclose = (ImageView) convertView
					.findViewById(R.id.dismiss);
			holder.title = (TextView) convertView
					.findViewById(R.id.content_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlugBean item = list.get(position);
		holder.title.setText(item.Plugname);
		// The last position always shows bm_icon5 and never loads from item.Icon.
		if (position == list.size() - 1) {
			holder.imagecontent.setImageResource(R.drawable.bm_icon5);
		} else {
			Tools.imageLoader(
					Shanxi_Application.getApplication().get23GNetWork())
					.displayImage(item.Icon, holder.imagecontent, options);
		}
		// The last entry never gets a close button, even in delete mode.
		if (isDeleteVisable && position != list.size() - 1) {
			holder.imageclose.setVisibility(View.VISIBLE);
			holder.imageclose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The database is updated before the entry leaves the list.
					// notifyDataSetChanged then rebinds the rows, so each close button captures
					// its new position.
					DBManager.UpdateLiveService(list.get(position).Plugid, false);
					list.remove(position);
					notifyDataSetChanged();
				}
			});
		} else {
			holder.imageclose.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imagecontent, imageclose;
		TextView title;
	}
}
