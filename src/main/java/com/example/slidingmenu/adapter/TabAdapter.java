/*
 * Contract for supplying the tab view at a given position.
 */
package com.example.slidingmenu.adapter;

import android.view.View;

public interface TabAdapter {

	public View getView(int index);
	
}
