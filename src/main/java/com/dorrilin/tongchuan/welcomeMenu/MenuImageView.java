/*
 * An ImageView subclass with no added behaviour, built only through the XML-inflation constructor.
 */
package com.dorrilin.tongchuan.welcomeMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MenuImageView extends ImageView {

	public MenuImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


}
