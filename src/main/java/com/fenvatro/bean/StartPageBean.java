package com.fenvatro.bean;

/**
 * 启动页对象实体类
 */
public class StartPageBean {
}
