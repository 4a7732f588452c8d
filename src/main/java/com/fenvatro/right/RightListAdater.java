/*
 * Supplies icon-and-title rows to a list, choosing one of two fixed icon sets and a matching
 * string-array resource from the constructor's position argument. Row count follows the string
 * array, and row i pairs drawables[i] with texts[i].
 */
package com.fenvatro.right;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

public class RightListAdater extends BaseAdapter{

	private LayoutInflater inflater;
	private int [] topDrawables={R.drawable.more_icon01,R.drawable.more_icon02,R.drawable.more_icon03,R.drawable.more_icon04,R.drawable.more_icon05,R.drawable.more_icon07,
		R.drawable.more_icon06,R.drawable.more_icon08};
	private int[] botttomDrawable={R.drawable.more_icon06,R.drawable.more_icon08,R.drawable.more_icon09};
	private int[] drawables=null;
	private String[] texts=null;
	private int progress=0;
	
	/**
	 * Position 0 selects the eight top icons with right_top_title, any other value the three
	 * bottom icons with right_botton_title; each string array must have no more entries than its
	 * icon array, since getView indexes both by row.
	 */
	public RightListAdater(Context context,int position,View.OnClickListener clickListener){
		if(position==0){
			drawables=topDrawables;
			texts=context.getResources().getStringArray(R.array.right_top_title);
		}else{
			drawables=botttomDrawable;
			texts=context.getResources().getStringArray(R.array.right_botton_title);
		}
		
		
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}
	public RightListAdater(Context context,int position){
		this(context, position,null);
	}
	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView=inflater.inflate(R.layout.right_list_item_layout, null);
		ImageView imageView=(ImageView) convertView.findViewById(R.id.left_imageView);
		imageView.setImageResource(drawables[position]);
		TextView textView1=(TextView) convertView.findViewById(R.id.sort_item_textView1);
		textView1.setText(texts[position]);
		
		return convertView;
	}

	// 更新天气
	public void changeWeather(String weatherStr) {
		// Index 1 is the second row, so the list needs at least two titles; notifyDataSetChanged
		// redraws the rows so the new text shows.
		texts[1] = weatherStr;
		notifyDataSetChanged();
	}

}
