/*
 * Reads the city from JSON shaped {"result":{"addressComponent":{"city":...}}}, logging and
 * returning null when any level is missing or the text is not JSON.
 */
package com.fenvatro.push;

import android.util.Log;

import org.json.JSONObject;

public class JsonPrise {

	private static final String TAG = "com.seltavio.locationhelper.JsonPrise";

	/**
	 * 解析获取Json中城市名称信息
	 * @param json
	 * @return String 城市名称
	 */
	public static String ParseLocationCity(String json) {
		String city = null;
		try {
			JSONObject obj = new JSONObject(json);
			JSONObject result = obj.getJSONObject("result");
			JSONObject addressComponent = result.getJSONObject("addressComponent");
			city = addressComponent.getString("city");
		} catch (Exception e) {
			Log.e(TAG, "\u5b9a\u4f4d\u57ce\u5e02\u4fe1\u606f\u89e3\u6790\u5931\u8d25", e);
		}
		return city;
	}

}
