/*
 * Public-field holder whose toString returns curxWord alone, which is null if unset.
 */
package com.fenvatro.bean;

public class HotkeyWords {
	public boolean isRecommend;
	public int useNum;
	public String curxWord;
	public int curxWordId;
	public boolean isIn;

	@Override
	public String toString() {
		return curxWord;
	}

}
