/* Stand-in for the Baidu map SDK's PopupClickListener: a click on a shown PopupOverlay. */
package com.baidu.mapapi.map;

public interface PopupClickListener {

	void onClickedPopup(int index);
}
