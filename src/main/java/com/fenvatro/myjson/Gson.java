package com.fenvatro.myjson;

/** 对 com.google.gson.Gson 的包装：解析失败时抛出的都是非检查异常。 */
public class Gson {
	private final com.google.gson.Gson gson = new com.google.gson.Gson();

	public <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	public String toJson(Object src) {
		return gson.toJson(src);
	}
}
