/*
 * Feeds LeftBean items into a list, builds each row from a cached holder, looks up the row icon by
 * name through reflection on the drawable resource class, and highlights one row as selected. The
 * selected index lives in one field set by setSelectItem, and getView compares each row's position
 * against it to choose the background and checked state. Changing the selection does not redraw
 * anything, so callers follow it with notifyDataSetChangeds. showTag switches the drag handle on
 * every row and refreshes at once.
 */
package com.fenvatro.left;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 侧滑数据适配器
 */
public class LeftListViewAdapter extends ArrayAdapter<LeftBean> 
{
	/**
	 * Shared by all rows; when false the handle is GONE rather than INVISIBLE, so it takes no
	 * space in the row.
	 */
	private boolean isShowTag = false;
	private LayoutInflater inflater;
	/**
	 * Index of the selected row; as an int field it starts at 0, so the first row shows as
	 * selected until setSelectItem is called.
	 */
	private int position;

	private Context context;
	public LeftListViewAdapter(Context context,  int textViewResourceId,
			ArrayList<LeftBean> objects) {
		super(context, textViewResourceId,objects);
		this.context = context;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public LeftBean getItem(int position) 
	{
		return super.getItem(position);
	}
	
	@Override
	public int getPosition(LeftBean item) {
		return super.getPosition(item);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if (convertView == null) 
		{
			holder = new ViewHolder();
			// Only runs for a new row; recycled rows reuse the holder stored in the tag, so the
			// findViewById lookups happen once per inflated view.
			convertView = inflater.inflate(R.layout.sort_list_item_layout, null);
			holder.imageView = (CheckBox) convertView.findViewById(R.id.left_imageView);
			holder.textView = (CheckedTextView) convertView.findViewById(R.id.sort_item_textView1);
			holder.holdTag = (ImageView) convertView.findViewById(R.id.drag_handle);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// 按名称反射查找左侧图标的资源 id
		Class<?> drawable;
		Field field;
		try 
		{
			// The class is loaded by name so that the string from getImageid can be matched to a
			// field; any failure below is only logged, and a recycled row then keeps the icon it
			// showed before.
			drawable = Class.forName("com.dorrilin.tongchuan.R$drawable");
			field = drawable.getField(getItem(position).getImageid());
			// For a static field getInt ignores its object argument, so passing the field itself
			// still returns the resource id.
			int  ResourceIid = field.getInt(field);
		    holder.imageView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(ResourceIid), null, null, null);
		}catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {

			e.printStackTrace();
		} catch (NoSuchFieldException e) {

			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		}
		holder.textView.setText(getItem(position).getTitle());
		holder.holdTag.setVisibility(isShowTag ? View.VISIBLE : View.GONE);
		// Example: after setSelectItem(2) only row 2 gets the highlight background, checked box
		// and selected text; every other row is reset explicitly because a recycled view would
		// otherwise keep the old highlight.
		if (this.position == position) 
		{
			convertView.setBackgroundResource(R.drawable.left_list_bg_h);
			holder.imageView.setChecked(true);
			holder.textView.setSelected(true);
		} else {
			convertView.setBackgroundResource(R.drawable.transparent_shape);
			holder.imageView.setChecked(false);
			holder.textView.setSelected(false);
		}
		return convertView;
	}
	/**
	 * 是否显示 拖动图标
	 * @param showtag
	 */
	public void showTag(boolean showtag) {
		isShowTag = showtag;
		notifyDataSetChanged();
	}

	/**
	 * 设置当前扫选哪个项目
	 * @param position
	 * ***/
	public void setSelectItem(int position) {
		// Stores the index only; nothing is redrawn until notifyDataSetChangeds or showTag is
		// called.
		this.position = position;
	}

	/**
	 * 刷新ListView
	 */
	public void notifyDataSetChangeds() {
		notifyDataSetChanged();
	}
	/** 获取当前  选择的 */
	public int getselectItem() {
		return  this.position;
	}
	/**
	 * 获取当前的 item 对象
	 */
	public LeftBean getselectItemObject(){
		// Uses the stored index, so it throws if the list is empty or shorter than that index.
		return getItem(position);
	}
	/**
	 * Caches the three child views of a row so they are looked up once per inflated view.
	 */
	private class ViewHolder 
	{
		CheckBox imageView;
		TextView textView;
		ImageView holdTag;
	}

}
