/*
 * Read-only result of a draw; Gson fills the private fields by reflection, so the class needs no
 * setters.
 */
package com.fenvatro.bean;

/**
 * 抽奖结果(get.draw.lucky),由 Gson 填充,字段名即 JSON 键名。
 * state 为 -1 或 0 表示未中奖;number 为中奖号,领奖时作为 winnerid 传递
 */
public class LotteryBean {
	private int state;
	private String msg;
	private String number;

	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public String getNumber() {
		return number;
	}

}
