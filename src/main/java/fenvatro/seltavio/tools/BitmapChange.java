/*
 * Makes a rounded-corner copy of a bitmap. It draws an anti-aliased rounded rectangle as a mask on
 * a new ARGB_8888 bitmap of the same size, then paints the source through that mask. The input
 * bitmap is never drawn on.
 */
package fenvatro.seltavio.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片处理
 */
public class BitmapChange {

	/**
	 * 圆角图片，roundPx 为圆角半径（像素）；bitmap 为空时返回空
	 */
	public static Bitmap getRoundedCornerBitmapSecond(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the mask drawn above is opaque, so the order
		// matters: mask first, then the bitmap. The corners outside the rounded rectangle stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
