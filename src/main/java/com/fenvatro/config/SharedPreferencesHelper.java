/*
 * Stores app settings and login data in three private SharedPreferences files: the per-instance
 * text settings, plus user and hot-city stores held in static fields shared across the process.
 * Each accessor runs its lazy init method first, so callers need no setup order. Instance methods
 * use the Context given to the constructor. Static methods take a Context on every call, but only
 * the first call's Context opens the file. Lists such as search history and hot cities are saved
 * as one string joined with "|" and split again on read, and every write uses commit(), which
 * saves before returning.
 */
package com.fenvatro.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvatro.bean.UserBean;

/**
 * SharedPreferences辅助类
 * 使用：sp = getSharedPreferences(SharedPreferencesHelper.TEXTSETTINGNAME,
				Context.MODE_PRIVATE); 初始化 即可获取对象
 */
public class SharedPreferencesHelper {
	private Context context;

	public static final String DirName = "username";
	public static final String DirPwd = "pwd";

	public static final String TEXTSETTINGNAME = "textsetting";// 文本信息SP
	public static final String CITYS = "citys";// 热门城市的key
	public static final String SYSTEM_PARAMETER = "system_parameter";// 系统参数SP
	public static final String isRemember = "isRemember";
	/**
	 * These static handles are opened once per process and then reused by all callers, so once
	 * set, later Context arguments do not change which file is used.
	 */
	private static SharedPreferences user;
	private static SharedPreferences hotCity;
	/**
	 * Opened on first use by initTextSetting and kept for the life of this helper instance.
	 */
	private SharedPreferences textSetting;

	public static boolean SHAREDOMAIN = false;

	public static final String DirUser = "user_info";
	public static final String HOTCITYS = "HotCitys";

	/*
	 * 构造方法
	 */
	public SharedPreferencesHelper(Context context) {
		super();
		this.context = context;
	}

	private static void initUserSP(Context context) {
		if (user == null) {
			user = context.getSharedPreferences(DirUser,
					Context.MODE_PRIVATE);
		}
	}
	private static void initHotCity(Context context) {
		if (hotCity == null) {
			hotCity = context.getSharedPreferences(HOTCITYS,
					Context.MODE_PRIVATE);
		}
	}

	private void initTextSetting() {
		if (textSetting == null) {
			textSetting = context.getSharedPreferences(TEXTSETTINGNAME,
					Context.MODE_PRIVATE);
		}
	}
	
	public void setCity(String city)
	{
		initTextSetting();
		textSetting.edit().putString("CITY_", city).commit();
	}
	public String getCity()
	{
		initTextSetting();
		// Returns the fixed default city string when no city has been saved.
		return textSetting.getString("CITY_", "西安");
	}
	
	/**
	 * 设置是否开启推送
	 * @param push
	 */
	public void setPush(boolean push) {
		initTextSetting();
		textSetting.edit().putBoolean("push", push).commit();
	}
	public boolean getPush()
	{
		initTextSetting();
		// Push defaults to on when never set; the key matches the PUSH constant.
		return textSetting.getBoolean("push", true);
	}
	
	// 全屏显示
	public static final String FULLSCREEN = "fullscreen";
	/**
	 * @param Full
	 * 全屏显示
	 */
	public void setFullScreen(boolean Full)
	{
		initTextSetting();
		textSetting.edit().putBoolean(FULLSCREEN, Full).commit();
	}/**
	 * 获取全屏显示
	 */
	public boolean getFullScreen()
	{
		initTextSetting();
		return textSetting.getBoolean(FULLSCREEN, false);
	}
	
	
	/**
	 * 更新搜索历史记录
	 * */
	private static final String SEARCHTEXT = "serachhistory";

	public void AddSearch(String keyword) {
		initTextSetting();
		// New keywords are prepended, so the list is newest first, and the first add stores "k|"
		// with a trailing separator. Duplicates are kept and nothing caps the length.
		textSetting.edit().putString(SEARCHTEXT, keyword + "|" + textSetting.getString(SEARCHTEXT, "")).commit();
	}
	
	public String getSearchText() {
		initTextSetting();
		return textSetting.getString(SEARCHTEXT, "");
	}

	public String[] getStringArr() {
		initTextSetting();
		// split drops trailing empty strings, so "b|a|" gives ["b","a"]; with no history the
		// result is a one-element array holding an empty string, not an empty array.
		return getSearchText().split("\\|");
	}
	
	public static final String NETWORK = "network";
	public void setNetWork(boolean network)
	{
		initTextSetting();
		textSetting.edit().putBoolean(NETWORK, network).commit();
	}/**
	 * 获取网络模式显示
	 */
	public boolean getNetWork()
	{
		initTextSetting();
		return textSetting.getBoolean(NETWORK, false);
	}
	
	
	//字体大小
	public void updateTextSize(int textsize)
	{
		initTextSetting();
		textSetting.edit().putInt("textsize", textsize).commit();
	}
	public int getTextSize()
	{
	    initTextSetting();
		// Returns 18 until updateTextSize stores a value.
		return textSetting.getInt("textsize", 18);
	}
	public static final String PUSH="push";
    
	
	/***
	 * 是否是第三方登录成功,默认false为站内用户
	 * 
	 */
	public void setIsOther(boolean isOther)
	{
		initTextSetting();
		textSetting.edit().putBoolean("isOther", isOther).commit();
	}
	
	//获取用户是否是第三方登录成功,默认false为站内用户
	public boolean IsOther()
	{
		initTextSetting();
		return textSetting.getBoolean("isOther",false);
	}
	
	//设置是否需要登录
	public void setIsNeedLogin(boolean Islogin)
	{
		initTextSetting();
		textSetting.edit().putBoolean("NeedLogin", Islogin).commit();
	}
	//获取是否需要登录
	public boolean NeedLogin()
	{
		initTextSetting();
		return textSetting.getBoolean("NeedLogin",false);
	}
	
	//添加第三方登录授权信息
	public void addOther(String app,String openid,String realname)
	{
		initTextSetting();
		// Each value goes through its own edit and commit, so the three keys are written one after
		// another.
		textSetting.edit().putString("app", app).commit();
		textSetting.edit().putString("openid", openid).commit();
		textSetting.edit().putString("realname", realname).commit();
	}
	
	//获取第三方登录授权信息
	public String[] getOther()
	{
		initTextSetting();
		String app=textSetting.getString("app","");
		String openid=textSetting.getString("openid","");
		String realname=textSetting.getString("realname","");
		// The order is app, openid, realname; missing entries come back as empty strings.
		String[] data = { app,openid,realname};
		return data;
	}
	
	
	//添加历史记录
	public static void addHot(Context  context ,String city)
	{
		initHotCity(context);
		String[] list = getHot(context);
		StringBuffer sb=new StringBuffer();
		sb.append(city);
		// At most three earlier cities follow the new one, so the stored list holds up to four
		// entries.
		int number=3;
		
		if (list!=null)
		{
			if (list.length<number) {
				number=list.length;
			}
			
            for (int i = 0; i <number; i++) 
            {
				// Earlier copies of the new city are skipped, so it appears once, at the front.
				// Example: with "A|B|C|D" stored, adding "B" walks A, B, C, skips B and saves
				// "B|A|C", dropping D.
				if (!list[i].equals(city)) {
					sb.append("|"+list[i]);
				}
			}
            hotCity.edit().putString(CITYS, sb.toString()).commit();
		}
		else {
			hotCity.edit().putString(CITYS, city).commit();
		}
	}
	//获取名为HotCitys的sp文件，获取key为CITYS的String值，以“|”为间隔分割成字符串数组
	public static String[] getHot(Context  context)
	{
		initHotCity(context);
		String s=hotCity.getString(CITYS, "");
		// Null, not an empty array, means nothing was saved; addHot relies on this to store the
		// first city on its own.
		if (s.equals("")) {
			return null;
		}
		String[] data =null;
		if (s.contains("|")) {
			// The bracket pattern matches a literal pipe, and a string with no pipe becomes a
			// one-element array.
			data =s.split("[|]");
		}
		else {
			data=new String[1];
			data[0]=s;
		}
		return data;
		
	}
	
	public static void addUser(Context  context ,String username)
	{
		initUserSP(context);
		user.edit().putString(DirName, username).commit();
		
	}
	public static void addPwd(Context  context ,String pwd)
	{
		initUserSP(context);
		user.edit().putString(DirPwd, pwd).commit();
	}
	
	public static void addRememberPassword(Context  context ,boolean IsRememeber)
	{
		initUserSP(context);
		user.edit().putBoolean(isRemember, IsRememeber).commit();
	}
	public static boolean getRememberPaw(Context  context )
	{
		initUserSP(context);
		// Remember-password defaults to true when never set.
		return user.getBoolean(isRemember, true);
	}
	
	
	
	
    public static UserBean getUserInfor(Context  context)
	{
		initUserSP(context);
		// A missing name or password comes back as an empty string, never null.
		UserBean sBean=new UserBean(user.getString(DirName, ""), user.getString(DirPwd, ""));
		return sBean;
	}
	
	public static String getPwd(Context  context ) 
	{
		initUserSP(context);
		return user.getString(DirPwd,"");
	}

}
