package com.seltavio.android.views;

/**
 * Callback for moving an item from one position to another.
 */
public abstract interface OnRearrangeListener {
	/**
	 * Called on rearrange happened. Note you can only get the rearrange result.
	 * 
	 * @param oldIndex
	 *            Previous index of the item.
	 * @param newIndex
	 *            New index of the item.
	 */
	public abstract void onRearrange(int oldIndex, int newIndex);
}
