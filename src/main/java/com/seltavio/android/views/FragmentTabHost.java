package com.seltavio.android.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 就是 support-v4 的 FragmentTabHost, 保留本包的名字供布局和代码引用。
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
