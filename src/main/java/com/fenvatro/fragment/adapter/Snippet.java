/*
 * Holds an attribute-id array and the index of each attribute within it.
 */
package com.fenvatro.fragment.adapter;

public class Snippet {
	public static final int[] CustomImageView = { 0x7f010000, 0x7f010001, 0x7f010002 };
	public static final int CustomImageView_borderRadius = 0;
	public static final int CustomImageView_type = 1;
	public static final int CustomImageView_src = 2;
}
