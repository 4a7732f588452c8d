/*
 * Builds request URLs, and in one case a bare parameter string, for one signed HTTP endpoint: each
 * public method names a server operation as Method and packs its arguments into JSON as Params.
 * Most builders call GetParams to turn alternating key/value arguments into JSON with a siteid
 * appended, then GetUrl to sign it and join it to the server address from Shanxi_Application. The
 * application's getISDesCode() flag chooses between DES-encrypted Params and URL-encoded plain
 * JSON, and GetParams and GetUrl each read that flag on their own at every call. The static
 * ServerAdd field is shared mutable state that the URL step overwrites every time it runs. Every
 * builder catches all exceptions and returns null instead of a URL.
 */
package com.fenvatro.util;

import com.fenvatro.config.Shanxi_Application;
import com.google.gson.Gson;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.Tools;

import java.net.URLEncoder;

import org.json.JSONObject;

public class UrlAddr {
	/**
	 * Tag passed to every Log.e call in this class, so its failures can be filtered together.
	 */
	private static final String Tag = "UrlAddr";
	public static String WIFINAME = "citynews_wifi";
	
	  public static int denglu=0;
	  
	  public static long tupianming;
	
	  public static String chengshitupian;
	  
	  public static String serveraa = "http://requestapi.newsclient.example/default.aspx";//外网地址
	  
	  public static String serveraa_local = "http://192.168.10.112:5053/default.aspx";//本地地址


	/** 服务器地址,此处需要修改为公司服务器地址 */
	public static String ServerAdd = "http://requestapi.newsclient.example/default.aspx";//外网地址

	  public static String serverAdd_local  = "http://192.168.10.112:5053/default.aspx";//本地地址

	/**
	 * Serves both as the key handed to DES.Encrypt and as the text put before and after the string
	 * hashed for Sign, so changing it changes encrypted Params and every signature at once; the
	 * server has to hold the same value.
	 */
	protected static final String KeyStr = "YOUR_KEY"; // 加密解密key

	/**
	 * 官微引导页 新的接口
	 * 
	 * @return
	 */
	public static String getSharedo() {
		String getUrlAddr = null;
		try {
			// Params starts empty and never passes through GetParams, so this request carries no
			// siteid; it is encrypted only when the DES flag is on, matching the form GetUrl
			// expects in that mode.
			String Method = "get.sharedo.main";
			String Params = "";
			if (Shanxi_Application.getApplication().getISDesCode())
				Params = DES.Encrypt(Params, KeyStr);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {

		}
		// Failures in this method are swallowed without logging, so a null return is the only sign
		// of an error.
		return getUrlAddr;

	}

	/**
	 * Turns alternating key/value arguments into one JSON string, e.g. GetParams("oid", "7") gives
	 * {"oid":"7","siteid":...} with the DES flag off, or that JSON passed through DES.Encrypt when
	 * it is on. Keys are turned into strings with toString, so a null key throws
	 * NullPointerException, which the calling builder turns into a null URL.
	 */
	private static String GetParams(Object... paramsValue) throws Exception {
		// The flag is read on every call, so a change made at runtime takes effect on the next URL
		// built.
		if (!Shanxi_Application.getApplication().getISDesCode()) {
			JSONObject params = new JSONObject();
			// Steps by two: index i is a key and i + 1 its value. With an odd number of arguments
			// the last read runs past the array and throws ArrayIndexOutOfBoundsException, which
			// the caller catches before returning null.
			for (int i = 0; i < paramsValue.length; i++, i++) {
				// accumulate keeps each value's own JSON type, so an int pageIndex of 2 becomes
				// the number 2 while String.valueOf(2) becomes "2". A null value adds no key at
				// all, and a repeated key is merged into a JSON array instead of being replaced.
				params.accumulate(paramsValue[i].toString(), paramsValue[i + 1]);
			}
			// 添加 siteid
			params.accumulate(
					"siteid",
					Shanxi_Application.getApplication().getSiteInfo() == null ? Shanxi_Application
							.getApplication().getString(R.string.city_id)
							: Shanxi_Application.getApplication().getSiteInfo().siteid);
			// siteid is the last entry, after the caller's pairs: getSiteInfo().siteid when site
			// info is loaded, otherwise the city_id string resource. A caller key spelled exactly
			// siteid would be turned into a two-element array by accumulate.
			return params.toString();
		} else
			return GetParams_Encryp(paramsValue);
	}

	/**
	 * Builds a plain query string instead of JSON, e.g. gallery "1" and mobiletype "1" give
	 * siteid=<city_id>&mobiletype=1&gallery=1. It always uses the city_id resource, even when site
	 * info is loaded, and applies no URL encoding, so values must already be safe in a query.
	 */
	private static String GetParams_noEncryp(String pgallery, String pmobiletype)
			throws Exception {
		String param = "siteid=" + Shanxi_Application.getApplication().getString(R.string.city_id)
				+ "&mobiletype=" + pmobiletype + "&gallery=" + pgallery;
		return param;
	}

	/**
	 * Joins base URL and query with '?' and adds no Method or Sign; the result is also printed to
	 * standard output on every call.
	 */
	private static String GetUrl_noEncryp(String params_noEncryp, String url)
			throws Exception {
		String getUrl = url + "?" + params_noEncryp;
		System.out.println("url  " + getUrl);
		return getUrl;

	}

	/**
	 * Builds the same JSON as GetParams but always passes it through DES.Encrypt under KeyStr,
	 * whatever the application flag says. Register, Login and Modifypwd call it directly, so their
	 * credentials take the encrypted form in both modes.
	 */
	private static String GetParams_Encryp(Object... paramsValue)
			throws Exception {

		JSONObject params = new JSONObject();
		for (int i = 0; i < paramsValue.length; i++, i++) {
			params.accumulate(paramsValue[i].toString(), paramsValue[i + 1]);
		}
		// 添加 siteid
		params.accumulate(
				"siteid",
				Shanxi_Application.getApplication().getSiteInfo() == null ? Shanxi_Application
						.getApplication().getString(R.string.city_id)
						: Shanxi_Application.getApplication().getSiteInfo().siteid);
		String json = params.toString();
		// Logs only a fixed banner line, not the JSON, so the plain parameters do not reach the
		// log.
		Log.e(Tag, "====================== Params ======================");
		return DES.Encrypt(json, KeyStr);
	}

	/**
	 * Signs and joins without URL-encoding Params, so it relies on the encrypted text being usable
	 * inside a query string as it stands; plain JSON passed here would go into the URL with its
	 * quotes and braces unchanged.
	 */
	private static String GetUrl_Encryp(String Method, String Params)
			throws Exception {
		// The signed text interleaves the literal words Method and Params with their values, e.g.
		// Method get.news.list and Params P give "Methodget.news.listParamsP"; KeyStr is then put
		// on both ends before MD5.getMd5Value hashes it.
		String str = "Method" + Method + "Params" + Params;
		String Sign = MD5.getMd5Value(KeyStr + str + KeyStr);

		// Reassigns the shared static field on every call, so the address always follows the
		// application's current getUrl() value and the field's initializer only matters until the
		// first URL is built.
		ServerAdd = Shanxi_Application.getApplication().getUrl();

		String getUrl = ServerAdd + "?" + "Method=" + Method + "&Params="
				+ Params + "&Sign=" + Sign;
		return getUrl;
	}

	/**
	 * Reads the DES flag again instead of being told which form Params has, so Params must have
	 * been built while the flag had the same value; otherwise encrypted text gets URL-encoded, or
	 * plain JSON goes unencoded into the URL.
	 */
	private static String GetUrl(String Method, String Params) throws Exception {

		String getUrl;
		if (Shanxi_Application.getApplication().getISDesCode()) {

			getUrl = GetUrl_Encryp(Method, Params);

		} else {
			// The signature covers the raw Params before URL encoding, so the server has to decode
			// the query value before it can check Sign.
			String str = "Method" + Method + "Params" + Params;
			String Sign = MD5.getMd5Value(KeyStr + str + KeyStr);

			ServerAdd = Shanxi_Application.getApplication().getUrl();

			// URLEncoder turns every double quote in Params into %22, so the final replace only
			// touches quotes in the server address or Method, writing each as a backslash followed
			// by the quote.
			getUrl = (ServerAdd
					+ "?"
					+ "Method="
					+ Method
					+ "&Params="
					+ URLEncoder.encode(Params, "utf-8")
					+ "&Sign="
					+ Sign).replace("\"", "\\\"");

		}
		return getUrl;
	}

	/**
	 * 取栏目列表
	 * 
	 * @param siteid
	 * @return
	 */
	public static String getCluegroupList(String siteid) {
		String getUrlAddr = null;
		try {
			String Method = "get.cluegroup.list";
			String Params = GetParams("siteid ", siteid);

			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			// On failure the error is logged and null is returned, the same contract every builder
			// below keeps.
			Log.e(Tag, "举报辟谣获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 下一条栏目地址列表
	 * 
	 * @param oid
	 * @return
	 */
	public static String newsguanggao(String oid, boolean isVisible) {
		String getUrlAddr = null;
		String memberGroupId = "";
		String id = "";
		boolean isEx = false;
		// Login details are read only when a login bean exists; without one the strings stay empty
		// and isEx stays false, so an anonymous session never sends the user fields.
		if (Shanxi_Application.getApplication().getmLoginBean() != null) {
			// The membergroupid parameter takes its value from getMemberId().
			memberGroupId = Shanxi_Application.getApplication().getmLoginBean().getMemberId();
			id = Shanxi_Application.getApplication().getmLoginBean().getUserid();
			isEx = Shanxi_Application.getApplication().getmLoginBean().isEx();
		}
		try {
			String Method = "get.nextcolumnseo.list";

			String Params;

			// Both the caller's isVisible and the bean's isEx must be true to send oid with userid
			// and membergroupid; otherwise the same value goes out under the different key
			// mobilecolumnid.
			if (isVisible && isEx) {
				Params = GetParams("oid", oid, "userid", id, "membergroupid",
						memberGroupId);
			} else {
				Params = GetParams("mobilecolumnid", oid);
			}
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "新闻栏目地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 请求URL
	 * 
	 * @param url
	 * @return
	 */
	public static String Request_URL(String url) {
		String getUrlAddr = null;
		try {
			// Skips GetParams and GetUrl entirely: no Method, no Sign and no encryption whatever
			// the DES flag says, with the caller supplying the whole base URL.
			String Params = GetParams_noEncryp("1", "1");
			getUrlAddr = GetUrl_noEncryp(Params, url);
		} catch (Exception e) {
			Log.e(Tag, "获取更新接口失败", e);
		}
		return getUrlAddr;

	}

	/**
	 * 新闻栏目
	 * 
	 * @param mobilecoulmntype
	 * @return
	 */
	public static String NewsCategory(String mobilecoulmntype) {
		String getUrlAddr = null;
		try {
			String Method = "get.news.category";
			String Params = GetParams("mobilecoulmntype", mobilecoulmntype);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "新闻栏目地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 下一条栏目地址
	 * 
	 * @param oid
	 * @return
	 */
	public static String newsNextCategory(String oid) {
		String getUrlAddr = null;
		try {
			String Method = "get.nextcolumn.list";
			String Params = GetParams("oid", oid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "新闻栏目地址获取失败", e);
		}
		return getUrlAddr;
	}
	/**
	 * 下一条栏目地址
	 * 
	 * @param oid
	 * @return
	 */
	public static String newsNextCategory(String oid,boolean isVisible) {
		String getUrlAddr = null;
		
		String memberGroupId = "";
		String id = "";
		boolean isEx = false;
		if (Shanxi_Application.getApplication().getmLoginBean() != null) {
			memberGroupId = Shanxi_Application.getApplication().getmLoginBean().getMemberId();
			id = Shanxi_Application.getApplication().getmLoginBean().getUserid();
			isEx = Shanxi_Application.getApplication().getmLoginBean().isEx();
		}
		try {
			String Method = "get.nextcolumn.list";
			String Params;

			// Same rule as newsguanggao, isVisible and isEx together add the user fields, but here
			// the plain branch still sends the value under oid.
			if (isVisible && isEx) {
				Params = GetParams("oid", oid, "userid", id, "membergroupid",
						memberGroupId);
			} else {
				Params = GetParams("oid", oid);
			}
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "新闻栏目地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 下一条栏目分组地址
	 * 
	 * @return
	 */
	public static String newsNextCategory() {
		String getUrlAddr = null;
		try {
			String Method = "get.nextcolumngroup.list";
			// The column id is fixed at "2" and the city comes from the city_name string resource,
			// so the request varies only with build resources and the siteid GetParams appends.
			String city = Shanxi_Application.getApplication().getResources()
					.getString(R.string.city_name);
			String Params = GetParams("mobilecolumnid", "2", "mobilecolumnCity", city);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "新闻栏目地址获取失败", e);
		}
		return getUrlAddr;

	}


	/**
	 * 忘记密码接口
	 * 
	 * @param username, email
	 * @return
	 */
	public static String get_member_repwd(String username,String email) {
		String getUrlAddr = null;
		try {
			String Method = "get.member.repwd";
			// Username and email go through GetParams, so they are encrypted only when the DES
			// flag is on, unlike Login and Register, which always encrypt.
			String Params = GetParams("username", username,"email",email);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "忘记密码地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 获取各城市列表
	 * 
	 * @param
	 * @return
	 */
	public static String get_site_list() {
		String getUrlAddr = null;
		try {
			String Method = "get.site.list";
			// Sends the fixed pair "a":"a" plus the appended siteid; no caller input reaches this
			// request.
			String Params = GetParams("a", "a");
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取各城市列表", e);
		}
		return getUrlAddr;
	}

	/**
	 * 图片滚动新闻列表地址
	 * 
	 * @param coulmntype
	 *            栏目类型
	 * @param place
	 *            显示位置
	 * @param topnum
	 *            获取条数
	 * @return
	 */
	public static String NewsPicture(String coulmntype, String place,
			String topnum) {
		String getUrlAddr = null;
		try {
			String Method = "get.news.picture";
			// gallery is always "2" here, whatever the caller's column or place.
			String Params = GetParams("coulmntype", coulmntype, "gallery", "2",
					"place", place);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "图片滚动新闻列表地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 直播图片滚动新闻列表地址
	 * 
	 * @param livetypeid直播类型
	 * @return
	 */
	public static String LivePicture(String livetypeid) {
		String getUrlAddr = null;
		try {
			String Method = "get.live.picture";
			String Params = GetParams("livetypeid", livetypeid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "直播图片滚动新闻列表地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 新闻列表
	 * 
	 * @param coulmntype
	 *            栏目类型
	 * @param articletype
	 *            文章类型
	 * @param gallery
	 *            展示类型
	 * @param istop
	 *            是否置顶
	 * @param place
	 *            轮翻位置
	 * @param pageSize
	 *            每页数量
	 * @param pageIndex
	 *            当前页索引
	 * @return
	 */
	public static String NewsList(String coulmntype, String articletype,
			String gallery, boolean istop, boolean iscommend, String place,
			int pageSize, int pageIndex,boolean isneed) {
		String getUrlAddr = null;
		String memberGroupId = "";
		String id = "";
		boolean isEx = false;
		// User fields are read from the login bean before the try block, so a failure while
		// reading them is not caught here.
		if (Shanxi_Application.getApplication().getmLoginBean() != null) {
			memberGroupId = Shanxi_Application.getApplication()
					.getmLoginBean().getMemberId();
			id = Shanxi_Application.getApplication().getmLoginBean()
					.getUserid();
			isEx = Shanxi_Application.getApplication()
					.getmLoginBean().isEx();
		}
		try {
			String Method = "get.news.list";
			String Params;
			
			// User fields are added only when the caller passes isneed and the logged-in bean
			// reports isEx; istop and iscommend go out as the strings "1" or "0", not as JSON
			// booleans.
			if(isneed&&isEx){
				Params = GetParams("coulmntype", coulmntype, "articletype",
						articletype, "gallery", gallery, "istop", istop ? "1" : "0",
						"iscommend", iscommend ? "1" : "0", "place", place, "pageSize", 20,
						"pageIndex", pageIndex, "userid", id, "membergroupid", memberGroupId);
			}else{
				Params = GetParams("coulmntype", coulmntype, "articletype",
						articletype, "gallery", gallery, "istop", istop ? "1" : "0",
						"iscommend", iscommend ? "1" : "0", "place", place, "pageSize", 20,
						"pageIndex", pageIndex);
			}
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "新闻列表地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 新闻搜索列表
	 * 
	 * @param pageSize
	 *            每页数量
	 * @param pageIndex
	 *            当前页索引
	 * @param searchKey
	 * @return
	 */
	public static String SearchNewsList(int pageSize, int pageIndex,
			String searchKey) {
		String getUrlAddr = null;
		try {
			String Method = "get.news.list";
			// Reuses get.news.list with empty column and article types, gallery "2", and istop,
			// iscommend and place all "0", adding searchkey so the same operation serves as
			// search.
			String Params = GetParams("coulmntype", "", "articletype", "",
					"gallery", "2", "istop", "0", "iscommend", "0", "place",
					"0", "pageSize", 20, "pageIndex", pageIndex, "searchkey",
					searchKey);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "新闻列表地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 新闻详细
	 * 
	 * @param newsid
	 *            新闻ID
	 * @return
	 */
	public static String NewsDetial(String newsid, String user) {
		String getUrlAddr = null;
		try {
			String Method = "get.news.detial";
			String Params;
			// Only null omits userid; an empty user string is still sent as userid "".
			if (user != null) {
				Params = GetParams("newsid", newsid, "userid", user);
			} else {
				Params = GetParams("newsid", newsid);
			}
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "新闻详细地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 联系人详细
	 * 
	 * @param pGroupid
	 *            联系人分类id
	 * @param pName
	 *            联系人名字
	 * @param pCompany
	 *            联系人公司
	 * @param pPosition
	 *            联系人职位
	 * @param pageIndex
	 *            分页索引
	 * @param pPicWidth
	 *            图片宽度
	 * @param pPicHeight
	 *            图片高度
	 * @return
	 */
	public static String get_contacts_list(String pGroupid, String pName,
			String pCompany, String pPosition, int pageIndex, int pPicWidth,
			int pPicHeight,String userid) {
		String getUrlAddr = null;
		try {

			String Method = "get.contacts.list";

			// picwidth and picheight are turned into strings before they go in, while pageIndex
			// and the fixed pageSize 20 stay JSON numbers.
			String Params = GetParams("groupid", pGroupid, "name", pName,
					"company", pCompany, "position", pPosition, "pageIndex",
					pageIndex, "pageSize", 20, "picwidth",
					pPicWidth + "", "picheight", pPicHeight + "","userid",userid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "联系人列表获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * Unlike the first overload, image size is fixed at "170" by "170" and the user fields come
	 * from the login bean instead of an argument; ISopen goes out as the string "1" or "0". The
	 * bean is read inside the try, so a failure there also yields null.
	 */
	public static String get_contacts_list(String pGroupid, String pName,
			String pCompany, String pPosition, int pageIndex,
			boolean isOpen) {
		String getUrlAddr = null;
		String memberGroupId = "";
		String id = "";
		boolean isEx = false;
		try {
			if (Shanxi_Application.getApplication().getmLoginBean() != null) {
				memberGroupId = Shanxi_Application
						.getApplication().getmLoginBean().getMemberId();
				id = Shanxi_Application.getApplication()
						.getmLoginBean().getUserid();
				isEx = Shanxi_Application.getApplication()
						.getmLoginBean().isEx();
			}
			
			String Method = "get.contacts.list";

			String Params;

			// Here isEx alone decides whether userid and membergroupid are added; there is no
			// visibility argument to check.
			if (isEx) {
				Params = GetParams("groupid", pGroupid, "name", pName,
						"company", pCompany, "position", pPosition,
						"pageIndex", pageIndex, "pageSize", 20, "userid", id,
						"membergroupid", memberGroupId, "picwidth", "170",
						"picheight", "170","ISopen",isOpen?1 + "":0 + "");
			} else {
				Params = GetParams("groupid", pGroupid, "name", pName,
						"company", pCompany, "position", pPosition,
						"pageIndex", pageIndex, "pageSize", 20, 
						"picwidth", "170",
						"picheight", "170","ISopen",isOpen?1 + "":0 + "");
			}
			
			
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "联系人列表获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 调查详情
	 * 
	 * @param
	 * @return
	 */
	public static String SurveyDetial(String pThemeid) {
		String getUrlAddr = null;
		try {
			String Method = "get.survey.detial";
			String Params = GetParams("themeid", pThemeid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "调查详情地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 设置发送调查信息
	 * 
	 * @param
	 * @param
	 * @return
	 */
	public static String SurveySet(String pQuestionid, String pAnswerid) {
		String getUrlAddr = null;
		try {
			String Method = "set.survey.detial";
			String Params = GetParams("questionid", pQuestionid, "answerid",
					pAnswerid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "提交调查信息地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 设置调查
	 * 
	 * @param pThemeid
	 * @param pPlname
	 * @param pData
	 * @return
	 */
	public static String SurveySet(String pThemeid, String pPlname,
			String pData) {
		String getUrlAddr = null;
		try {
			// Shares its Method with the two-argument overload but sends themeid, plname and data,
			// so the two requests differ only by the keys present in Params.
			String Method = "set.survey.detial";
			String Params = GetParams("themeid", pThemeid, "plname", pPlname,
					"data", pData);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "提交调查信息地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 注册地址
	 * 
	 * @param nickname
	 * @param username
	 * @param password
	 * @return
	 */
	public static String Register(String nickname, String username,
			String password) {
		String getUrlAddr = null;

		try {
			String Method = "set.member.register";
			// Calls GetParams_Encryp and GetUrl_Encryp directly, so Params take the encrypted form
			// and the URL uses the encrypted layout even when the application's DES flag is off.
			String Params = GetParams_Encryp("nickname", nickname, "username",
					username, "password", password);
			getUrlAddr = GetUrl_Encryp(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "注册地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 登录地址
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	public static String Login(String username, String password) {
		String getUrlAddr = null;
		try {
			String Method = "set.member.login";
			// Adds groupid "" and an SN from Tools.getLocaldeviceId, and like Register always
			// takes the encrypted path.
			String Params = GetParams_Encryp("username", username, "password",
					password, "groupid", "", "SN",
					Tools.getLocaldeviceId(Shanxi_Application.getApplication()));
			getUrlAddr = GetUrl_Encryp(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "登录地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 修改密码
	 * 
	 * @param id
	 * @param oldpwd
	 * @param newpwd
	 * @return
	 */
	public static String Modifypwd(String id, String oldpwd, String newpwd) {
		String getUrlAddr = null;
		try {
			String Method = "update.member.modifypwd";
			// Like Login, always builds Params with GetParams_Encryp, so the old and new passwords
			// are never sent as plain JSON.
			String Params = GetParams_Encryp("userid", id, "oldpwd", oldpwd,
					"newpwd", newpwd);
			getUrlAddr = GetUrl_Encryp(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "修改密码地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 修改用户信息
	 * 
	 * @param id
	 *            用户ID
	 * @param headimage
	 *            头像
	 * @param nickname
	 *            昵称
	 * @param realname
	 *            姓名
	 * @param usersex
	 *            性别
	 * @param userbirthday
	 *            生日
	 * @param userage
	 *            年龄
	 * @param usercity
	 *            居住城市
	 * @param useraddress
	 *            详细住址
	 * @param usermobile
	 *            手机
	 * @return
	 */
	public static String UpdateMember(String id, String headimage,
			String nickname, String realname, boolean usersex,
			String userbirthday, String userage, String usercity,
			String useraddress, String usermobile) {
		String getUrlAddr = null;
		try {
			String Method = "update.member.information";
			// usersex is a boolean, so accumulate writes it as JSON true or false rather than the
			// "1"/"0" strings NewsList uses for its flags.
			String Params = GetParams("userid", id, "headimage", headimage,
					"nickname", nickname, "realname", realname, "usersex",
					usersex, "userbirthday", userbirthday, "userage", userage,
					"usercity", usercity, "useraddress", useraddress,
					"usermobile", usermobile);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "修改用户信息地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 用户报名字段地址
	 * 
	 * @param activeId
	 * @return
	 */
	public static String MemberApply(String activeId) {
		String getUrlAddr = null;
		try {
			String Method = "get.member.apply";
			String Params = GetParams("activeid", activeId);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "用户报名字段地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 用户报名地址
	 * 
	 * @param id
	 * @param ip
	 * @param activeId
	 * @param domdata
	 * @return
	 */
	public static String MembrerSet(String id, String ip, String activeId,
			String domdata) {
		String getUrlAddr = null;
		try {
			String Method = "set.member.apply";
			// The id argument goes out under the key userName and activeId under applyId.
			String Params = GetParams("userName", id, "userIp", ip, "applyId",
					activeId, "applydata", domdata);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "用户报名地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 直播
	 * 
	 * @param id
	 * @param role
	 *            嘉宾或主播 null
	 * @return
	 */
	public static String LiveMember(String id, String role) {
		String getUrlAddr = null;

		try {
			String Method = "get.live.mastersguest";

			// A null role adds no key, so mgrole is simply absent from the JSON.
			String Params = GetParams("mastersguestid", id, "mgrole", role);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取主播地址失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 直播发言列表
	 * 
	 * @param liveId
	 * @param type
	 * @param lastspeaktime
	 * @param pageSize
	 * @param pageIndex
	 * @return
	 */
	public static String LiveOnlineList(String liveId, String type,
			String lastspeaktime, int pageSize, int pageIndex) {
		String getUrlAddr = null;
		try {
			String Method = "get.live.speak";
			String Params = GetParams("liveid", liveId, "type", type,
					"lastspeaktime", lastspeaktime, "pageSize", pageSize,
					"pageIndex", "");
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "直播发言列表地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 直播列表
	 * 
	 * @param livetype
	 * @param pageSize
	 * @param pageIndex
	 * @return
	 */
	public static String LiveOnline(String livetype, int pageSize, int pageIndex) {
		String getUrlAddr = null;
		try {
			String Method = "get.live.online";
			String Params = GetParams("livetype", livetype, "pageSize",
					pageSize, "pageIndex", pageIndex);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "直播列表地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 提交直播内容地址
	 * 
	 * @param json
	 * @return
	 */
	public static String LiveSpeak(String json) {
		String getUrlAddr = null;
		try {
			String Method = "set.live.speak";

			// The caller's string is used as Params exactly as given: it gets no siteid and is
			// never encrypted here, being URL-encoded only when the DES flag is off.
			getUrlAddr = GetUrl(Method, json);
		} catch (Exception e) {
			Log.e(Tag, "直播列表地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 图集列表地址
	 * 
	 * @param coulmntype
	 *            栏目类型
	 * @param pageSize
	 *            每页数量
	 * @param pageIndex
	 *            当前页数
	 * @return
	 */
	public static String AtlasList(String coulmntype, int pageSize, int pageIndex) {
		String getUrlAddr = null;
		try {

			String Method = "get.atlas.list";
			String Params = GetParams("coulmntype", coulmntype, "pageSize",
					pageSize, "pageIndex", pageIndex);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "图集列表地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 图集详情地址
	 * 
	 * @param albumid
	 *            图集的id
	 * @param newsid
	 *            图集加载的条数
	 * @return
	 */
	public static String AtlasDetial(String albumid, String newsid, String user) {
		String getUrlAddr = null;
		try {

			String Method = "get.atlas.detial";
			String Params;
			// Same null test as NewsDetial written the other way round: a null user sends only
			// albumid and newsid.
			if (user == null) {
				Params = GetParams("albumid", albumid, "newsid", newsid);
			} else {
				Params = GetParams("albumid", albumid, "newsid", newsid,
						"userid", user);
			}

			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "图集详情地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 意见反馈
	 * 
	 * @param username
	 *            用户名
	 * @param userphone
	 *            用户手机号
	 * @param userqq
	 *            用户qq
	 * @param userfeedback
	 *            反馈内容
	 * @return
	 */
	public static String Feedback(String username, String userphone,
			String userqq, String userfeedback) {
		String getUrlAddr = null;
		try {
			String Method = "set.dahe.feedback";
			String Params = GetParams("username", username, "userphone",
					userphone, "userqq", userqq, "userfeedback", userfeedback);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "意见反馈地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 获取关于文章的信息地址
	 * 
	 * @param aboutorguidetype
	 *            文章的类型
	 * @return
	 */
	public static String AboutOrGuide(String aboutorguidetype) {
		String getUrlAddr = null;
		try {
			String Method = "get.dahe.aboutorguide";
			String Params = GetParams("aboutorguidetype", aboutorguidetype);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "文章地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 获取天气信息地址
	 * 
	 * @param cityid
	 *            城市id
	 * @return
	 */
	public static String Weather(String cityid) {
		// Needs no signing or parameters: the city id is pasted straight into a fixed path, so it
		// must already be safe inside a URL, and this method cannot return null.
		String getUrlAddr = "http://m.weather.com.cn/data/" + cityid + ".html";
		return getUrlAddr;
	}

	/**
	 * 用户个人信息
	 * 
	 * @param userId
	 * @return
	 */
	public static String getUserInfo(String userId) {
		String getUrlAddr = null;
		try {
			String Method = "get.member.information";
			// Sends the device SN from Tools.getLocaldeviceId alongside the user id.
			String Params = GetParams("userid", userId, "SN",
					Tools.getLocaldeviceId(Shanxi_Application
							.getApplication()));
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
		}
		// As in getSharedo, a failure here is swallowed without a log entry and null comes back.
		return getUrlAddr;
	}

	/**
	 * 该方法用于添加或取消关注
	 * 
	 * @param userId
	 * @param friendid
	 * @return
	 */
	public static String getUserInfo(String userId, String friendid) {
		String getUrlAddr = null;
		try {
			String Method = "get.member.information";
			// Shares get.member.information with the one-argument overload; this request sends
			// otherid instead of SN.
			String Params = GetParams("userid", userId, "otherid", friendid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
		}
		return getUrlAddr;
	}

	/**
	 * 支持一下
	 * 
	 * @param sourceType
	 *            报料类别
	 * @param pageSize
	 *            每页显示多少条
	 * @param pageIndex
	 *            页码
	 * @return
	 */
	public static String StagList(String sourceType, int pageSize, int pageIndex) {
		String getUrlAddr = null;
		try {
			String Method = "get.source.list";

			String city = Shanxi_Application.getApplication().getResources()
					.getString(R.string.city_name);
			// Page numbers are sent as strings here, e.g. pageIndex 3 becomes "3", and the isapp
			// key carries the city_name resource.
			String Params = GetParams("sourcetype", sourceType, "pageSize",
					pageSize + "", "pageIndex", pageIndex + "", "isapp", city);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "爆料列表接口获取失败", e);
		}
		return getUrlAddr;
	}

	/*
	 * 获取爆料详情
	 */
	public static String getStagDetail(String sourceid, String userid) {
		String getUrlAddr = null;
		try {
			String Method = "get.source.detial";
			String Params;
			// A null userid sends sourceid alone; any other value, including an empty string, adds
			// userid.
			if (userid == null) {
				Params = GetParams("sourceid", sourceid);
			} else {
				Params = GetParams("sourceid", sourceid, "userid", userid);
			}
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "爆料列表接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 微博接口
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static String getWeiBoList(int pageIndex, int pageSize) {
		String getUrlAddr = null;
		try {
			String Method = "get.weibo.list";
			String Params = GetParams("pageIndex", pageIndex, "pageSize",
					pageSize);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "微博接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 支持一下接口 人大代表
	 * 
	 * @param username
	 *            用户名
	 * @param phone
	 *            联系方式
	 * @param provideway
	 *            所属城市
	 * @param title
	 *            所属部门
	 * @param details
	 *            详细
	 * @param image
	 *            上传的JSON图片结果
	 * @param audio
	 *            上传的JSON语音结果
	 * @param video
	 *            上传的JSON视频结果
	 * @param cId
	 *            上传的用户id
	 * @return
	 */
	public static String Stags(String username, String phone,
			String provideway, String title, String details, String image,
			String audio, String video, String cId) {
		String getUrlAddr = null;
		try {
			String Method = "set.source.add";
			String city = Shanxi_Application.getApplication().getResources()
					.getString(R.string.city_name);
			// Media results go out under the plural keys images, videos and audios, followed by
			// cId and isapp with the city_name resource.
			String Params = GetParams("username", username, "phone", phone,
					"provideway", provideway, "title", title, "details",
					details, "images", image, "videos", video, "audios", audio,
					"cId", cId, "isapp", city);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "爆料列表接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 支持一下接口
	 * 
	 * @param username
	 *            用户名
	 * @param phone
	 *            联系方式
	 * @param provideway
	 *            所属城市
	 * @param title
	 *            所属部门
	 * @param details
	 *            详细
	 * @param image
	 *            上传的JSON图片结果
	 * @param audio
	 *            上传的JSON语音结果
	 * @param video
	 *            上传的JSON视频结果
	 * @return
	 */
	public static String Stag(String username, String phone,
			String provideway, String title, String details, String image,
			String audio, String video) { 
		String getUrlAddr = null;
		try {
			String Method = "set.source.add";
			String city = Shanxi_Application.getApplication().getResources()
					.getString(R.string.city_name);
			// Same request as Stags without the cId key.
			String Params = GetParams("username", username, "phone", phone,
					"provideway", provideway, "title", title, "details",
					details, "images", image, "videos", video, "audios", audio,
					"isapp", city);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "爆料列表接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 检查更新
	 * 
	 * @param
	 * @return
	 */
	public static String Updata() {
		String getUrlAddr = null;
		try {
			String Method = "get.mobile.version";
			String Params = GetParams("mobiletype", "1");
			// GetUrl runs twice, once for the log line and once for the result; both calls
			// reassign ServerAdd and sign the same Params, so the logged URL matches the returned
			// one as long as getUrl() is unchanged between them.
			android.util.Log.e("===", "GetUrl(Method, Params)=="
					+ GetUrl(Method, Params));
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "更新接口获取失败", e);
		}
		return getUrlAddr;
	}

	public static String AddDiscuss(String newsid, String headimage,
			String userid, String username, String comment) {
		String getUrlAddr = null;
		try {
			String Method = "set.discuss.list";
			// The headimage argument goes out under the key headid.
			String Params = GetParams("newsid", newsid, "headid", headimage,
					"userid", userid, "username", username, "comment", comment);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "添加评论接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 获取评论列表
	 * 
	 * @param newsID
	 * @param hot
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static String getDiscuss(int newsID, String hot, int pageIndex,
			int pageSize) {
		String getUrlAddr = null;
		try {
			String Method = "get.discuss.list";
			// newsID is an int, so it is sent as a JSON number, while ishot keeps the caller's
			// string.
			String Params = GetParams("newsid", newsID, "ishot", hot,
					"pageIndex", pageIndex, "pageSize", pageSize);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取评论接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 直播详情
	 * 
	 * @param liveId
	 * @return
	 */
	public static String getLiveOnLinedetail(String liveId) {
		String getUrlAddr = null;
		try {
			String Method = "get.live.detial";
			String Params = GetParams("liveid", liveId);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取评论接口获取失败", e);
		}
		return getUrlAddr;
	}

	public static String getPostUserPhoto() {
		String getUrlAddr = null;
		try {
			String Method = "set.user.photo";

			// Every value is fixed, buffer "ok" and picturename "123.jpg", so no argument reaches
			// this request.
			String Params = GetParams("buffer", "ok", "picturename", "123.jpg");
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取提交图像接口获取失败", e);
		}
		return getUrlAddr;
	}

	public static String getPostImage(String pictureName) {
		String getUrlAddr = null;
		try {
			String Method = "set.picture.add";
			String Params = GetParams("picturename", pictureName);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取提交图片接口获取失败", e);
		}
		return getUrlAddr;

	}

	/**
	 * 视频栏目列表
	 * 
	 * @param id
	 * @param pageSize
	 * @param pageIndex
	 * @return
	 */
	public static String getVideoList(String id, int pageSize, int pageIndex) {
		String getUrlAddr = null;
		try {
			String Method = "get.video.list";
			// Page values are converted with String.valueOf and sent as JSON strings.
			String Params = GetParams("coulmntype", id, "pageSize",
					String.valueOf(pageSize), "pageIndex", String.valueOf(pageIndex));
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取栏目视频列表接口获取失败", e);
		}
		return getUrlAddr;
	}

	public static String getVideoLists(int pColumnType, int pPageSize,
			int pPageIndex, int pGallery) {
		String getUrlAddr = null;
		try {
			String Method = "get.video.list";
			// This overload of the same Method passes ints, so coulmntype, paging and gallery are
			// sent as JSON numbers.
			String Params = GetParams("coulmntype", pColumnType, "pageSize",
					pPageSize, "pageIndex", pPageIndex, "gallery", pGallery);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取栏目视频列表接口获取失败", e);
		}
		return getUrlAddr;
	}

	public static String getVideoDetail(String videoId, String newsId) {
		String getUrlAddr = null;
		try {
			String Method = "get.video.detial";
			String Params = GetParams("videoid", videoId, "newsid", newsId);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取视频详情接口获取失败", e);
		}
		return getUrlAddr;
	}

	public static String getPostreCoder(String audioname) {
		String getUrlAddr = null;
		try {
			String Method = "set.audio.add";
			String Params = GetParams("audioname", audioname);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取提交音频接口获取失败", e);
		}
		return getUrlAddr;
	}

	public static String getPostVideo(String videoname) {
		String getUrlAddr = null;
		try {
			String Method = "set.video.add";
			String Params = GetParams("videoname", videoname);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取提交视频接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * @param type
	 *            老版接口，如:早、中、晚、无 新版接口 time,small,hong, 早报则不传
	 * @param pagesize
	 * @param pageindex
	 * @return
	 */
	public static String getMorningNightPaper(String type, int pagesize,
			int pageindex) {
		String getUrlAddr = null;

		try {
			String Method = "get.timenews.list";
			// A null type adds no key, so the request can leave type out entirely.
			String Params = GetParams("type", type, "pageIndex", pageindex,
					"pageSize", pagesize);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取早晚报列表接口获取失败", e);
		}
		return getUrlAddr;

	}

	public static String getMorningNightList(String timenewsid) {
		String getUrlAddr = null;
		try {
			String Method = "get.timenews.detial";
			String Params = GetParams("timenewsid", timenewsid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取早晚报详细列表接口获取失败", e);
		}
		return getUrlAddr;

	}

	/**
	 * 获取通告
	 * 
	 * @param projectid
	 * @return
	 */
	public static String getNoticeList(String projectid, String newsId) {
		String getUrlAddr = null;
		try {
			String Method = "get.project.detial";
			String Params = GetParams("projectid", projectid, "newsid", newsId);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取专题详细列表接口获取失败", e);
		}
		return getUrlAddr;

	}


	public static String getLotter(String mac, String userId) {
		String getUrlAddr = null;
		try {
			String Method = "get.draw.lucky";

			String Params = GetParams("userid", userId);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取抽奖接口获取失败", e);
		}
		return getUrlAddr;
	}

	public static String getGift(String winnumber, String userId, String uName,
			String phone) {
		String getUrlAddr = null;
		try {
			String Method = "set.draw.addinfo";

			// useraddress is always sent as an empty string.
			String Params = GetParams("winnumber", winnumber, "userid", userId,
					"username", uName, "userphone", phone, "useraddress", "");
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取抽奖接口获取失败", e);
		}
		return getUrlAddr;
	}

	public static String addBaoliaoDiscuss(String sourceid, String userid,
			String username, String disscusscontent) {
		String getUrlAddr = null;
		try {
			String Method = "set.clue.discuss";
			String Params = GetParams("sourceid", sourceid, "userid", userid,
					"username", username, "disscusscontent", disscusscontent);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "报料评论接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 
	 * @param userid
	 *            用户编号
	 * @param connectid
	 *            收藏的DataId
	 * @param connecttype
	 *            收藏的DataType，文章为1
	 * @param connectname
	 *            收藏的Title
	 * @param breviaryimges
	 *            收藏的图片地址
	 * @param newsid
	 *            新闻地址
	 * @return
	 */
	public static String setCollect(String userid, String connectid,
			int connecttype, String connectname, String breviaryimges,
			String newsid) {
		String getUrlAddr = null;
		try {
			String Method = "set.member.collection";
			// type is always the number 2, while connecttype carries the caller's int as a number.
			String Params = GetParams("userid", userid, "connectid", connectid,
					"connecttype", connecttype, "connectname", connectname,
					"breviaryimges", breviaryimges, "type", 2, "newsid", newsid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "添加收藏接口失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 第三方登录接口
	 * 
	 * @param app获取来源(1、腾讯，2、新浪，3、微信...
	 * @param openid用户在第三方登录的id
	 * @param realname用户在第三方登录的昵称
	 * @param icon用户在第三方登录的头像
	 * @return
	 */
	public static String OtherLogin(String app, String openid, String realname,
			String icon) {
		String getUrlAddr = null;
		try {
			String Method = "set.member.otherlogin";
			String Params = GetParams("app", app, "openid", openid, "realname",
					realname, "icon", icon, "SN",
					Tools.getLocaldeviceId(Shanxi_Application.getApplication()));
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "第三方登录接口失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 收藏列表
	 * 
	 * @param userid
	 * @param type
	 *            1 文章 ， 2 图集 ，3 视频
	 * @param pagesize
	 * @param pageindex
	 * @return
	 */
	public static String GetCollectionList(String userid, int type,
			int pagesize, int pageindex) {
		String getUrlAddr = null;
		try {
			String Method = "get.member.collection";
			// Uses lower-case pagesize and pageindex keys, and the type argument goes out as
			// collectiontype.
			String Params = GetParams("userid", userid, "pagesize", pagesize,
					"pageindex", pageindex, "collectiontype", type);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "收藏列表接口失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 删除收藏
	 * 
	 * @param userid
	 * @param connectid
	 * @param type
	 * @return
	 */
	public static String DeleteCollection(String userid, String connectid,
			String type, String collecttype) {
		String getUrlAddr = null;
		try {
			String Method = "update.member.collection";
			String Params;
			// An empty type sends connectid under its own name; any other value, including null,
			// takes the second form, where connectid goes out as collectid and type as
			// collectionid.
			if ("".equals(type))
				Params = GetParams("userid", userid, "connectid", connectid,
						"connecttype", collecttype);
			else
				Params = GetParams("userid", userid, "collectid", connectid,
						"collectionid", type, "connecttype", collecttype);


			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "删除收藏接口失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 中奖列表
	 * 
	 * @param userid
	 * @param pageindex
	 * @param pagesize
	 * @return
	 */
	public static String GiftList(String userid, int pageindex, int pagesize) {
		String getUrlAddr = null;
		try {
			String Method = "get.draw.userlist";
			String Params = GetParams("uid", userid, "pageindex", pageindex,
					"pagesize", pagesize);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "取中奖接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 获取用户好友
	 * 
	 * @param userid
	 * @param pageindex
	 * @param pagesize
	 * @param type
	 *            0好友1粉丝
	 * @return
	 */
	public static String MemberFriend(String userid, int pageindex,
			int pagesize, int type) {
		String getUrlAddr = null;
		try {
			String Method = "get.member.friend";
			// The type argument goes out under the key usertype.
			String Params = GetParams("userid", userid, "pageindex", pageindex,
					"pagesize", pagesize, "usertype", type);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取用户好友接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 添加好友
	 * 
	 * @param userid
	 * @param friendid
	 * @return
	 */
	public static String AddMemberFriend(String userid, String friendid) {
		String getUrlAddr = null;
		try {
			String Method = "set.member.friend";
			String Params = GetParams("userid", userid, "friendid", friendid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取添加用户好友接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 删除好友
	 * 
	 * @param userid
	 * @param friendid
	 * @return
	 */
	public static String DeleteMemberFriend(String userid, String friendid) {
		String getUrlAddr = null;
		try {
			String Method = "update.member.friend";
			String Params = GetParams("userid", userid, "friendid", friendid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取删除用户好友接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 发言
	 * 
	 * @param userid
	 * @param friendid
	 * @param speakcontent
	 * @return
	 */
	public static String Chat(String userid, String friendid,
			String speakcontent) {
		String getUrlAddr = null;
		try {
			String Method = "set.member.chat";
			String Params = GetParams("userid", userid, "friendid", friendid,
					"speakcontent", speakcontent);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "发言接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 聊天内容列表
	 * 
	 * @param userid
	 * @param friendid
	 * @param speaktime
	 * @param pageSize
	 * @return
	 */
	public static String ChatList(String userid, String friendid,
			String speaktime, int pageSize) {
		String getUrlAddr = null;
		try {
			String Method = "get.member.chat";
			// speaktime is passed through as the caller's string, with pageSize as a JSON number.
			String Params = GetParams("userid", userid, "friendid", friendid,
					"speaktime", speaktime, "pageSize", pageSize);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取聊天内容接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 推荐新闻列表
	 * 
	 * @param coulmntype
	 *            栏目类型
	 * @param articletype
	 *            文章类型
	 * @param gallery
	 *            展示类型
	 * @param istop
	 *            是否置顶
	 * @param place
	 *            轮翻位置
	 * @param pageSize
	 *            每页数量
	 * @param pageIndex
	 *            当前页索引
	 * @return
	 */
	public static String getDown(String coulmntype, String articletype,
			String gallery, boolean istop, boolean iscommend, String place,
			int pageSize, int pageIndex) {
		String getUrlAddr = null;
		try {

			String Method = "get.news.down";
			// Same keys as the plain NewsList request but under get.news.down, with pageSize taken
			// from the argument.
			String Params = GetParams("coulmntype", coulmntype, "articletype",
					articletype, "gallery", gallery, "istop", istop ? "1" : "0",
					"iscommend", iscommend ? "1" : "0", "place", place, "pageSize", pageSize,
					"pageIndex", pageIndex);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "新闻列表地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * @param userid
	 *            用户ID
	 * @param type
	 *            0 第一次请求，返回列表最新一条信息日期， 1获取列表信息
	 * @param pageindex
	 * @param pagesize
	 * @return
	 */
	public static String AddFriendState(String userid, int type,
			int pageindex, int pagesize) {
		String getUrlAddr = null;
		try {

			String Method = "get.member.validation";

			String Params = GetParams("userid", userid, "type", type,
					"pageindex", pageindex, "pageSize", pagesize);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "获取好友请求验证接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * @param userid
	 *            用户ID
	 * @param addtype
	 *            同意或拒绝为4，其他为0
	 * @return
	 */
	public static String ReplyFriendState(String userid, String friendid,
			int addtype) {
		String getUrlAddr = null;
		try {

			String Method = "set.member.validation";

			// addtype is an int, so it is sent as a JSON number.
			String Params = GetParams("userid", userid, "friendid", friendid,
					"addtype", addtype);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "设置好友请求验证接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 
	 * @param userid
	 * @return
	 */
	public static String get_member_applygroup(String userid) {
		String getUrlAddr = null;
		try {

			// Sends the set.member.applygroup operation even though the method name starts with
			// get_.
			String Method = "set.member.applygroup";

			String Params = GetParams("userid", userid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "申请成为政务人员接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 取推送接口
	 * 
	 * @return
	 */
	public static String GetPushList(String sn, int pageindex, int pagesize) {
		String getUrlAddr = null;
		try {

			String Method = "get.mobile.pushmsg";

			// sn, pageIndex and pageSize are all the server sees besides siteid.
			String Params = GetParams("sn", sn, "pageIndex", pageindex,
					"pageSize", pagesize);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "取推送接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 启动页图片接口
	 * 
	 * @return
	 */
	public static String GetWelcomeImage() {
		String getUrlAddr = null;
		try {
			String Method = "get.start.page";
			// gallery is fixed at "1"; no caller input is sent.
			String Params = GetParams("gallery", "1");
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "启动页图片接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 获取报料评论
	 * 
	 * @return
	 */
	public static String getBaoliaoList(String sourceid, int pageIndex,
			int pageSize) {
		String getUrlAddr = null;
		try {
			String Method = "get.source.reply";

			String Params = GetParams("sourceid", sourceid, "pageIndex",
					pageIndex, "pageSize", pageSize);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "取报料评论接口获取失败", e);
		}
		return getUrlAddr;

	}

	/*
	 * 关键词搜索
	 */
	public static String getcurxwordsearch(String curxword) {
		String getUrlAddr = null;
		try {
			String Method = "get.curxword.search";
			String Params = GetParams("curxword", curxword);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "取关键词搜索接口获取失败", e);
		}
		return getUrlAddr;

	}

	/** 添加报料评论 */
	public static String setBaolistDiscuss(String sourceid, String userid,
			String username, String comment) {
		String getUrlAddr = null;
		try {
			String Method = "set.source.reply";
			// Differs from addBaoliaoDiscuss in both Method and the text key: set.source.reply
			// with comment here, set.clue.discuss with disscusscontent there.
			String Params = GetParams("sourceid", sourceid, "userid", userid,
					"username", username, "comment", comment);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "添加报料评论接口获取失败", e);
		}
		return getUrlAddr;
	}

	/** 插件列表 */
	public static String getPlugList() {
		try {
			String Method = "get.plug.list";
			// Same empty-Params pattern as getSharedo, but it returns from inside the try and logs
			// on failure before returning null.
			String Params = "";

			if (Shanxi_Application.getApplication().getISDesCode())
				Params = DES.Encrypt(Params, KeyStr);
			return GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "添加报料评论接口获取失败", e);
		}
		return null;
	}

	/**
	 * 登录验证，
	 * 
	 * @param userid
	 * @param code
	 * @param partnercode
	 *            1：QQ验证 ，2:新浪验证，3:微信验证
	 * @return
	 */
	public static String set_member_checkapply(String userid, String code,
			String partnercode) {
		String getUrlAddr = null;
		try {

			String Method = "set.member.checkapply";

			// partnercode goes out under the key type, and the device SN from
			// Tools.getLocaldeviceId is added.
			String Params = GetParams("userid", userid, "code", code, "type",
					partnercode, "SN",
					Tools.getLocaldeviceId(Shanxi_Application.getApplication()));
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "登录验证接口获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 
	 * @param userid
	 * @param mobile
	 *            发送验证码的手机号号码
	 * @param type
	 *            ，发送的验证码类型。1：QQ登录验证
	 * @return
	 */
	public static String set_member_sendcode(String userid, String mobile,
			String type) {
		String getUrlAddr = null;
		try {

			String Method = "set.member.sendcode";
			String Params = GetParams("userid", userid, "mobile", mobile,
					"type", type);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "发送短信验证码获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 订阅列表地址
	 * 
	 * @return
	 */
	public static String get_subscription_list() {
		String getUrlAddr = null;
		try {
			String Method = "get.subscription.list";
			// Sends only the fixed pair "a":"a" with the appended siteid, as get_site_list does.
			String Params = GetParams("a", "a");
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "直播图片滚动新闻列表地址获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * Creates a new Gson per call and serializes pob with default settings; none of the signing or
	 * encryption above is applied.
	 */
	public static String getJson(Object pob) {
		Gson gson = new Gson();
		// 转换成json数据
		return gson.toJson(pob);
	}

	/**
	 * 推送参数
	 * 
	 * @return
	 */
	public static String PushMsgs(String imei, int pageSize) {
		String getUrlAddr = null;
		try {
			// Returns the parameter string itself, JSON or encrypted depending on the DES flag,
			// not a URL; type is "0" and num is pageSize as a string.
			getUrlAddr = GetParams("sn", imei, "type", "0", "num",
									pageSize + "");
		} catch (Exception e) {
			Log.e(Tag, "PUSH信息的JSON获取失败", e);
		}
		return getUrlAddr;
	}

	/**
	 * 推送用户接口
	 * 
	 * @param sn
	 * @param areaid
	 * @param model
	 * @return
	 */
	public static String PushUsers(String sn, String areaid, String model) {
		String getUrlAddr = null;
		try {

			String Method = "set.mobile.pushuser";

			// areaid goes out under the key city, and type is "1", where PushMsgs sends "0".
			String Params = GetParams("sn", sn, "city", areaid, "model", model,
					"type", "1");
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "添加报料评论接口获取失败", e);
		}
		return getUrlAddr;

	}

	/**
	 * 系统设置省表--市表中展示的数据siteid
	 * 
	 * @return
	 */
	public static String getSiteid() {
		// Falls back to the city_name resource, whereas GetParams falls back to city_id; appending
		// "" turns the loaded siteid into a String.
		String siteid = Shanxi_Application.getApplication().getString(
				R.string.city_name);
		if (Shanxi_Application.getApplication().getSiteInfo() != null) {
			siteid = Shanxi_Application.getApplication().getSiteInfo().siteid
					+ "";
		}
		return siteid;
	}

	public static String Picture(String coulmntype, int pageIndex) {
		String getUrlAddr = null;
		try {
			String Method = "get.atlas.list";
			// Same Method as AtlasList but with a fixed page size of 20 sent as a number.
			String Params = GetParams("coulmntype", coulmntype, "pageIndex", pageIndex,
					"pageSize", 20);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "图集详情地址获取失败", e);
		}
		return getUrlAddr;
	}

	public static String Xiangguan(String newsId) {
		String getUrlAddr = null;
		try {
			String Method = "get.relatednews.list";
			// The news id goes out under the key newid.
			String Params = GetParams("newid", newsId);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "相关新闻地址获取失败", e);
		}
		return getUrlAddr;
	}

	public static String RightString(String oid, String siteid) {
		String getUrlAddr = null;
		try {
			String Method = "get.nextcolumn.list";
			// Builds the same request as newsNextCategory(String); siteid in the JSON still comes
			// from GetParams.
			String Params = GetParams("oid", oid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "相关新闻地址获取失败", e);
		}
		return getUrlAddr;
	}
	
	public static String RightPicture(String mobilecolumnid, String siteid) {
		String getUrlAddr = null;
		try {
			String Method = "get.nextcolumnseo.list";
			// Builds the same request as the plain branch of newsguanggao, sending the column id
			// under mobilecolumnid.
			String Params = GetParams("mobilecolumnid", mobilecolumnid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "相关新闻地址获取失败", e);
		}
		return getUrlAddr;
	}
	/**
	 * 子栏目地址
	 * 
	 * @param oid
	 * @return
	 */
	public static String Zimeiti(String oid) {
		String getUrlAddr = null;
		try {
			String Method = "get.nextcolumn.list";
			// Same Method and Params as newsNextCategory(String), so both return the same URL for
			// the same oid.
			String Params = GetParams("oid", oid);
			getUrlAddr = GetUrl(Method, Params);
		} catch (Exception e) {
			Log.e(Tag, "新闻栏目地址获取失败", e);
		}
		return getUrlAddr;
	}
	
	
}
