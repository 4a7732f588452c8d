/*
 * Describes one attachment by path and type; the type picks both the list icon and the upload
 * address, and every type other than 0 and 1 is treated as video in both places.
 */
package com.fenvatro.bean;

import java.io.File;

import com.dorrilin.tongchuan.R;
import com.fenvatro.util.UrlAddr;

/**
 * 报料/帮办中的一个附件。type: 0 图片, 1 音频, 其他为视频
 */
public class OpenActivityBean {
	private String filePath;
	private int type;

	public OpenActivityBean(String filePath, int type) {
		super();
		this.filePath = filePath;
		this.type = type;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getType() {
		return type;
	}

	/**
	 * 列表中显示的文件名。从相册取不到路径时 filePath 为 null,此时返回 null
	 */
	public String getFileName() {
		// File.getName keeps the text after the last separator, for example /sdcard/a/b.jpg gives
		// b.jpg.
		return filePath == null ? null : new File(filePath).getName();
	}

	/**
	 * 列表行左侧的类型图标
	 */
	public int getDrawAble() {
		if (type == 0) {
			return R.drawable.open_item_pic;
		} else if (type == 1) {
			return R.drawable.open_item_audio;
		}
		return R.drawable.open_item_video;
	}

	/**
	 * 按附件类型取上传接口地址
	 */
	public String getUrlAddr(String fileName) {
		if (type == 0) {
			return UrlAddr.getPostImage(fileName);
		} else if (type == 1) {
			return UrlAddr.getPostreCoder(fileName);
		}
		return UrlAddr.getPostVideo(fileName);
	}

}
