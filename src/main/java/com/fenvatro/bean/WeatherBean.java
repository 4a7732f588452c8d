/*
 * Wraps one WeatherInfo; the field is private with no setter, so it stays null unless it is filled
 * by reflection.
 */
package com.fenvatro.bean;

/**
 * 天气数据,持有传给天气详情页的 WeatherInfo
 */
public class WeatherBean {
	private WeatherInfo weatherinfo;

	public WeatherInfo getWeatherinfo() {
		return weatherinfo;
	}

}
