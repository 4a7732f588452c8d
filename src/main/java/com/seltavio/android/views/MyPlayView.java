/*
 * LinearLayout that holds one inflated play_view ImageView, which takes the click listener and id
 * given to the container.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrilin.tongchuan.R;

public class MyPlayView extends LinearLayout {

	private ImageView image;

	/**
	 * Only the one-argument constructor inflates the image; this constructor leaves image null.
	 */
	public MyPlayView(Context context,AttributeSet attrs ) {
		super(context,attrs);
	}

	public MyPlayView(Context context) {
		super(context);

		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		image = (ImageView) li.inflate(R.layout.play_view, null);
		addView(image);
	}

	public void onClickListenr(View.OnClickListener l) {
		image.setOnClickListener(l);

	}
	/**
	 * The id goes to the ImageView instead of this layout, so findViewById with that id returns
	 * the image.
	 */
	@Override
	public void setId(int id)
	{
		image.setId(id);
	}

}
