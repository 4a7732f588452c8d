/*
 * Holds a latitude and longitude pair that can be put into a Bundle or Intent as a Parcelable.
 */
package com.fenvatro.lbs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 周边搜索的中心点（经纬度），随 Intent 传给 LBSSearchActivity。
 */
public class MyPoint implements Parcelable {
	public double latitude;
	public double longitude;

	public MyPoint() {
	}

	public MyPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match createFromParcel: latitude first, then longitude.
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	public static final Parcelable.Creator<MyPoint> CREATOR = new Parcelable.Creator<MyPoint>() {
		@Override
		public MyPoint createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first double read becomes latitude,
			// matching writeToParcel.
			return new MyPoint(source.readDouble(), source.readDouble());
		}

		@Override
		public MyPoint[] newArray(int size) {
			return new MyPoint[size];
		}
	};
}
