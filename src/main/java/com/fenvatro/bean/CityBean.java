/*
 * Weather city that can travel inside an Intent: writeToParcel and CREATOR write and read the four
 * strings in one fixed order, so adding a field means changing both in step.
 */
package com.fenvatro.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 天气城市,来自 assets 中的 citys.xml。可放入 Intent 在城市选择页与天气页之间传递
 */
public class CityBean implements Parcelable {
	private String cityName;
	private String cityId;
	private String cityIdJW;
	private String cityPinYinName;

	public CityBean() {
		super();
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * cityIdJW has no getter; it is kept so that it survives parceling along with the other
	 * fields.
	 */
	public void setCityIdJW(String cityIdJW) {
		this.cityIdJW = cityIdJW;
	}

	public String getCityPinYinName() {
		return cityPinYinName;
	}

	public void setCityPinYinName(String cityPinYinName) {
		this.cityPinYinName = cityPinYinName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cityName);
		dest.writeString(cityId);
		dest.writeString(cityIdJW);
		dest.writeString(cityPinYinName);
	}

	public static final Parcelable.Creator<CityBean> CREATOR = new Parcelable.Creator<CityBean>() {
		@Override
		public CityBean createFromParcel(Parcel source) {
			CityBean city = new CityBean();
			// These reads must follow the write order in writeToParcel exactly, because a Parcel
			// carries no field names.
			city.cityName = source.readString();
			city.cityId = source.readString();
			city.cityIdJW = source.readString();
			city.cityPinYinName = source.readString();
			return city;
		}

		@Override
		public CityBean[] newArray(int size) {
			return new CityBean[size];
		}
	};

}
