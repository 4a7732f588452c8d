/*
 * Html.ImageGetter that reads each img src as a decimal drawable resource id and returns that
 * drawable bounded to a 24dp square, so faces sit inline with chat text. A non-numeric src makes
 * Integer.parseInt throw.
 */
package fenvatro.seltavio.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * 聊天表情：img 的 src 是表情图片的资源 id（十进制）
 */
public class FaceGetter implements Html.ImageGetter {
	private Context context;

	public FaceGetter(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = context.getResources().getDrawable(Integer.parseInt(source));
		int size = Tools.dp2px(context, 24);
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}
}
