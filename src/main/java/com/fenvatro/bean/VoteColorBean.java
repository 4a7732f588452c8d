/*
 * Carries a question title and an index value between Android components by implementing
 * Parcelable. writeToParcel writes the title and then the int, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Changing one order without the other would
 * hand each field the other's data.
 */
package com.fenvatro.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问卷调查（主题是彩色的）===>颜色类
 */
public class VoteColorBean implements Parcelable {
	private String questionTitle; // 搜索的内容标题
	/**
	 * The code places no bound on this index; any int is stored and parcelled as given.
	 */
	private int thisnumber; // 该颜色对应的下标值。

	public VoteColorBean(String questionTitle, int thisnumber) {
		super();
		this.questionTitle = questionTitle;
		this.thisnumber = thisnumber;
	}

	/**
	 * Reads must match the write order in writeToParcel: string first, then int.
	 */
	public VoteColorBean(Parcel source) {
		this.questionTitle = source.readString();
		this.thisnumber = source.readInt();
	}

	public VoteColorBean() {
		super();
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public int getThisnumber() {
		return thisnumber;
	}

	public void setThisnumber(int thisnumber) {
		this.thisnumber = thisnumber;
	}

	@Override
	public String toString() {
		return "VoteColorBean [questionTitle=" + questionTitle
				+ ", thisnumber=" + thisnumber + "]";
	}

	@Override
	public int describeContents() {

		// Returns 0, meaning the flattened content holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(questionTitle);
		dest.writeInt(thisnumber);

	}

	// 把一个类变成Parcelable，必须要有一个名字叫做CREATOR的变量，这个变量必须要实现Parcelable.Creator接口
	public static final Parcelable.Creator<VoteColorBean> CREATOR = new Parcelable.Creator<VoteColorBean>() {

		@Override
		public VoteColorBean createFromParcel(Parcel source) {
			return new VoteColorBean(source);
		}

		@Override
		public VoteColorBean[] newArray(int size) {
			// Gives the Parcel framework a typed array of the requested size, with every element
			// null.
			return new VoteColorBean[size];
		}
	};

}
