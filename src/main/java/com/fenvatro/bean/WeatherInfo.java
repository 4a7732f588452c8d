/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR returns a fresh instance, so
 * passing it only tells the receiving page that weather was supplied.
 */
package com.fenvatro.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 以 "weather" 传给天气详情页的天气信息。详情页不读取其中内容,故没有字段
 */
public class WeatherInfo implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must stay empty while createFromParcel reads nothing, or the parcel positions would fall out
	 * of step.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<WeatherInfo> CREATOR = new Parcelable.Creator<WeatherInfo>() {
		@Override
		public WeatherInfo createFromParcel(Parcel source) {
			return new WeatherInfo();
		}

		@Override
		public WeatherInfo[] newArray(int size) {
			return new WeatherInfo[size];
		}
	};

}
