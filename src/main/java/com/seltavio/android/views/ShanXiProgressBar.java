/*
 * ProgressBar that draws the gengxin_icon bitmap centered on top of its usual drawing. initB
 * decodes the bitmap once per instance and is called from each constructor.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dorrilin.tongchuan.R;

public class ShanXiProgressBar extends ProgressBar {

	Bitmap bitmap = null;

	public ShanXiProgressBar(Context context) {
		super(context);
		initB();
	}

	public ShanXiProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initB();
	}

	public ShanXiProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initB();
	}

	@Override
	synchronized protected void onDraw(Canvas canvas) {
		// Super draws first, so the icon lands on top. For example, a 100 px wide view with a 40
		// px wide bitmap places the bitmap at x = 30.
		super.onDraw(canvas);
		int h = bitmap.getHeight();
		int w = bitmap.getWidth();
		Paint p = new Paint();
		p.setAntiAlias(false);
		canvas.drawBitmap(bitmap, (this.getWidth() - w) / 2,
				(this.getHeight() - h) / 2, p);
	}

	void initB() {
		bitmap = BitmapFactory.decodeResource(this.getContext().getResources(),
				R.drawable.gengxin_icon);
	}
}
