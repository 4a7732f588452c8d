/*
 * Turns the server's JSON replies into the app's bean objects, with one static method per kind of
 * reply. Each reply is an object whose "data" array holds the records. List methods map every
 * element to a bean, single-record methods read only element 0, and a few hand element 0 to Gson
 * instead of copying fields one by one. Fields are read with the strict org.json getters, so one
 * missing or mistyped key fails the whole reply; most methods then log and return null. The
 * methods share no state beyond the Tag constant, so they can be called in any order.
 */
package com.fenvatro.util;

import com.fenvatro.bean.AboutOrGuideBean;
import com.fenvatro.bean.AddFriendStateBean;
import com.fenvatro.bean.AddressBookInfo;
import com.fenvatro.bean.ApplyBean;
import com.fenvatro.bean.AtlasBean;
import com.fenvatro.bean.AtlasListBean;
import com.fenvatro.bean.BangBan;
import com.fenvatro.bean.BaoliaoDiscussBean;
import com.fenvatro.bean.CategoryBean;
import com.fenvatro.bean.ChatListBean;
import com.fenvatro.bean.CollectBean;
import com.fenvatro.bean.ConfigBean;
import com.fenvatro.bean.DiscussBean;
import com.fenvatro.bean.FriendBean;
import com.fenvatro.bean.GiftListBean;
import com.fenvatro.bean.GuangGaoBean;
import com.fenvatro.bean.HotkeyWords;
import com.fenvatro.bean.LiveBean;
import com.fenvatro.bean.LiveDetail;
import com.fenvatro.bean.LivePictureBean;
import com.fenvatro.bean.LiveSpeakList;
import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.MorningNightPaperBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.bean.NewsBean;
import com.fenvatro.bean.NewsListBean;
import com.fenvatro.bean.PictureBean;
import com.fenvatro.bean.PictureListBean;
import com.fenvatro.bean.PlugBean;
import com.fenvatro.bean.ProjectBean;
import com.fenvatro.bean.RightPicture;
import com.fenvatro.bean.RightString;
import com.fenvatro.bean.SiteInfo;
import com.fenvatro.bean.SiteInfoOut;
import com.fenvatro.bean.StagBean;
import com.fenvatro.bean.SubscriptionInfo;
import com.fenvatro.bean.SurveyBean;
import com.fenvatro.bean.VideoDetailBean;
import com.fenvatro.bean.WeiBoBean;
import com.fenvatro.bean.XiangguanBean;
import com.google.gson.Gson;
import com.fenvatro.push.PushBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parse {

	/**
	 * Log tag used by the methods that pass Tag. Several methods pass the same text as a literal
	 * instead, and ParseVideoList logs under its own tag, so renaming this does not change their
	 * output.
	 */
	private static final String Tag = "Parse";

	/**
	 * 解析新闻栏目列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<CategoryBean> ParseCategory(String json) {
		// The list is created before parsing, so the empty-input path returns it empty, not null.
		// For example, "" returns an empty list, "{}" returns an empty list, and text that is not
		// a JSON object returns null through the catch.
		ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
		try {
			// The guard short-circuits on an empty string before any parsing. A non-empty string
			// is parsed as a JSONObject several times here, and malformed text throws
			// JSONException at the first parse. A null json makes json.length() throw
			// NullPointerException, which the catch below also turns into a null result.
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				// "data" must be present and must be an array; otherwise getJSONArray throws and
				// the whole call yields null.
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					CategoryBean bean = new CategoryBean();
					// categoryid and oid are read with getInt, which in org.json also accepts a
					// numeric string such as "12". Any other value throws, and then the items
					// already built are discarded along with the rest.
					bean.setCategoryid(obj.getInt("categoryid"));
					bean.setCategoryname(obj.getString("categoryname"));
					bean.setOid(obj.getInt("oid"));
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			// Any exception, including a single missing key in one item, logs and replaces the
			// partly built list with null. Callers therefore see either a complete list or null,
			// never a truncated list.
			Log.e(Tag, "新闻栏目解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return list;
	}
	
	
	/*
	 * 舉報
	 */
	public static ArrayList<BangBan> ParseCluegroupList(String json) 
	{
		// Builds one BangBan per element of "data" by assigning its public fields directly. Every
		// one of the seven values, including cid, oid and rankid, is fetched with getString.
		ArrayList<BangBan> list = new ArrayList<BangBan>();
		
		try{
			
			// Same guard as the other list parsers: an empty string or an empty object returns the
			// empty list, and malformed text throws.
			if(json.length()>0&&json!=null&&new JSONObject(json)!=null&&new JSONObject(json).length()>0)
			{
							
				JSONArray jsonarray = new JSONObject(json).getJSONArray("data");
				for(int i=0;i<jsonarray.length();i++)
				{
					JSONObject jsonitem = jsonarray.getJSONObject(i);
					BangBan bangban=new BangBan();
					bangban.icon=jsonitem.getString("icon");
					bangban.cid=jsonitem.getString("cid");
					bangban.cname=jsonitem.getString("cname");
					bangban.oid=jsonitem.getString("oid");
					bangban.cdescription=jsonitem.getString("cdescription");
					bangban.cstate=jsonitem.getString("cstate");
					bangban.rankid=jsonitem.getString("rankid");
					
					list.add(bangban);
					
				}
			}
		
		}
		catch(JSONException e)
		{
			// Only JSONException is caught here. A null json therefore fails with a
			// NullPointerException from json.length(), which reaches the caller instead of
			// becoming a null result.
			list=null;
						
			Log.e("Parse", "举报辟谣解析失败", e);
		}
		
		return list;
		
	}
	
	/**
	 * 解析图片滚动新闻列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<GuangGaoBean> ParseGuangGao(String json) {
		// Each element must carry all five keys, with exactly the casing written below, for
		// example SEOTlilte and Watermarkimage. A missing key turns the whole result into null.
		ArrayList<GuangGaoBean> list = new ArrayList<GuangGaoBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					GuangGaoBean bean = new GuangGaoBean();
					bean.setSEOKeyWord(obj.getString("SEOKeyWord"));
					bean.setSEONotes(obj.getString("SEONotes"));
					bean.setSEOTlilte(obj.getString("SEOTlilte"));
					bean.setThumbnailImg(obj.getString("ThumbnailImg"));
					bean.setWatermarkimage(obj.getString("Watermarkimage"));
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "图片滚动新闻列表解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return list;
	}

	/**
	 * 解析下级栏目列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<CategoryBean> ParseNextCategory(String json) {
		// Reuses CategoryBean for a lower level of columns. categoryid comes from mobilecolumnid
		// and categoryname comes from mobilecolumnname, and this method also stores
		// mobilecolumnurl, which ParseCategory never sets.
		ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					CategoryBean bean = new CategoryBean();
					bean.setCategoryid(obj.getInt("mobilecolumnid"));
					bean.setCategoryname(obj.getString("mobilecolumnname"));
					bean.setOid(obj.getInt("oid"));
					bean.setMobilecolumnurl(obj.getString("mobilecolumnurl"));
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "新闻栏目解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return list;
	}

	/**
	 * 解析新闻栏目列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<CategoryBean> ParseCategory2(String json) {
		// Reads a mixed column list in which the first entry keeps its categoryid and the others
		// use their mobilecolumnid. Every element must therefore carry categoryid, mobilecolumnid,
		// mobilecolumnname and oid.
		ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					CategoryBean bean = new CategoryBean();
					// The id source is chosen per element. For {"categoryid":1,"mobilecolumnid":7}
					// the bean gets id 1, while {"categoryid":3,"mobilecolumnid":7} gets id 7. A
					// missing categoryid throws and nulls the whole list.
					if (obj.getInt("categoryid") == 1) {
						bean.setCategoryid(obj.getInt("categoryid"));
					} else {
						bean.setCategoryid(obj.getInt("mobilecolumnid"));
					}
					bean.setCategoryname(obj.getString("mobilecolumnname"));
					bean.setOid(obj.getInt("oid"));
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "新闻栏目解析失败", e);
			try {
				// Unlike most list parsers here, this one clears the list only once in its catch,
				// but the result is the same: null on any failure.
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return list;
	}

	/**
	 * 解析图片对应新闻列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<PictureListBean> ParseNewsPicture(String json) {
		// Copies seven string fields per element. Note that the JSON key connectid is stored
		// through setConnectedid, so a search for one name will not find the other.
		ArrayList<PictureListBean> list = new ArrayList<PictureListBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					PictureListBean bean = new PictureListBean();
					bean.setNewsid(obj.getString("newsid"));
					bean.setNotes(obj.getString("notes"));
					bean.setArticletype(obj.getString("articletype"));
					bean.setBreviaryimges(obj.getString("breviaryimges"));
					bean.setTitle(obj.getString("title"));
					bean.setConnectedid(obj.getString("connectid"));
					bean.setLinkurl(obj.getString("linkurl"));
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "图片滚动新闻列表解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return list;
	}
	
	/**
	 * 解析直播图片对应新闻列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<LivePictureBean> ParseLivePicture(String json) {
		// Reads only newsid, notes and breviaryimges for each element. Any extra keys in the reply
		// are ignored.
		ArrayList<LivePictureBean> list = new ArrayList<LivePictureBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					LivePictureBean bean = new LivePictureBean();
					bean.setNewsid(obj.getString("newsid"));
					bean.setNotes(obj.getString("notes"));
					bean.setBreviaryimges(obj.getString("breviaryimges"));
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "直播图片滚动新闻列表解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return list;
	}
	

	/**
	 * 解析新闻列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<NewsListBean> ParseNewsList(String json) {
		ArrayList<NewsListBean> list = new ArrayList<NewsListBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					NewsListBean bean = new NewsListBean();
					// state and msg are read for every element, so both keys are required even on
					// entries that carry nothing else.
					bean.state = obj.getInt("state");
					bean.msg = obj.getString("msg"); // 提示
					// A state of 0 marks an entry that carries only its message. For example,
					// {"state":0,"msg":"..."} is still added to the list, with its news fields
					// left at their defaults. Any non-zero state requires all fifteen news keys
					// below.
					if (bean.state != 0) {
						bean.setNewsidl(obj.getString("newsid"));
						bean.setTlilte(obj.getString("tlilte"));
						bean.setNewsOrigin(obj.getString("newsOrigin"));
						bean.setNotes(obj.getString("notes"));
						bean.setExistimages(obj.getString("existimages"));
						bean.setUpdatetime(obj.getString("updatetime"));
						bean.setArticletype(obj.getString("articletype"));
						bean.setIstop(obj.getString("istop"));
						bean.setSeokeyword(obj.getString("seokeyword"));
						bean.setBreviaryimges(obj.getString("breviaryimges"));
						bean.setIscommend(obj.getString("iscommend"));
						bean.setConnectid(obj.getString("connectid"));
						bean.setLinkurl(obj.getString("linkurl"));
						bean.setPlace(obj.getString("place"));
						bean.setSettitle(obj.getString("settitle"));
					}
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "新闻列表解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return list;
	}

	/**
	 * 解析新闻详细
	 * 
	 * @param json
	 * @return
	 */
	public static NewsBean ParseNews(String json) {
		// Returns a fresh NewsBean even when the guard fails, for example for an empty string or
		// an empty "data" array. A non-null result therefore does not prove that the fields were
		// filled; only an exception yields null.
		NewsBean bean = new NewsBean();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0
					&& new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false) {
				// Only the first record of "data" is read, and any further records are ignored.
				JSONObject obj = new JSONObject(json).getJSONArray("data").getJSONObject(0);
				bean.setCellphonetlilte(obj.getString("cellphonetlilte"));
				bean.setPadtlilte(obj.getString("padtlilte"));
				bean.setUpdatetime(obj.getString("updatetime"));
				bean.setBodys(obj.getString("bodys"));
				bean.setArticletype(obj.getString("articletype"));
				bean.setConnectid(obj.getString("connectid"));
				bean.setConnecttitle(obj.getString("connecttitle"));
				bean.setSeokeyword(obj.getString("seokeyword"));
				bean.setNewsorigin(obj.getString("newsorigin"));
				bean.setClicknum(obj.getString("clicknum"));
				// setcomment goes through getBoolean, which also accepts the strings "true" and
				// "false" in any case. iscollection goes through getInt, while plnum and clicknum
				// stay strings.
				bean.setSetcomment(obj.getBoolean("setcomment"));
				bean.setPlnum(obj.getString("plnum"));
				bean.setNotes(obj.getString("notes"));
				bean.setUrl(obj.getString("url"));
				bean.setIscollection(obj.getInt("iscollection"));
			}
		} catch (Exception e) {
			Log.e(Tag, "新闻详细解析失败", e);
			try {
				bean = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return bean;
	}

	/**
	 * 解析用場調查
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<SurveyBean> ParseSurvery(String json) {
		// Builds a two-level structure: one SurveyBean per question, each holding its own list of
		// options read from the nested "answerdata" array.
		ArrayList<SurveyBean> list = new ArrayList<SurveyBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					SurveyBean bean = new SurveyBean();
					bean.setQuestionID(obj.getString("QuestionID"));
					bean.setQuestionName(obj.getString("QuestionName"));
					bean.setQuestionType(obj.getString("QuestionType"));
					// IsSubmitAll and OneCompareOne must be booleans or boolean strings; any other
					// value nulls the whole survey list.
					bean.setIsSubmitAll(obj.getBoolean("IsSubmitAll"));
					bean.setOneCompareOne(obj.getBoolean("OneCompareOne"));

					// Every question must carry an "answerdata" array. An empty array gives the
					// question an empty option list rather than failing.
					JSONArray arrayInner = obj.getJSONArray("answerdata");
					ArrayList<SurveyBean.AnswerBean> ans = new ArrayList<SurveyBean.AnswerBean>();
					for (int j = 0; j < arrayInner.length(); j++) {
						JSONObject objInner = arrayInner.getJSONObject(j);
						// AnswerBean is an inner class, so each option is created through its own
						// question bean and stays bound to that instance.
						SurveyBean.AnswerBean ansBean = bean.new AnswerBean();
						ansBean.setOptionID(objInner.getString("OptionID"));
						ansBean.setOptionName(objInner.getString("OptionName"));
						ans.add(ansBean);
					}
					bean.setAnswerdata(ans);
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "调查详情解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return list;
	}

	/**
	 * 解析用戶注册提交或用戶修改密码提交結果 或解析 修改用户信息接口结果 或意见反馈接口结果
	 * 
	 * @param json
	 * @return
	 */
	public static MsgBean ParseRegister(String json) {
		// Shared by several endpoints whose replies have the same shape. userid, state and msg are
		// all required in the first record, so a reply that omits userid on failure still yields
		// null instead of carrying its msg.
		MsgBean bean = new MsgBean();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0
					&& new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false) {
				JSONObject obj = new JSONObject(json).getJSONArray("data").getJSONObject(0);
				bean.setUserid(obj.getString("userid"));
				bean.setState(obj.getInt("state"));
				bean.setMsg(obj.getString("msg"));
			}
		} catch (Exception e) {
			Log.e(Tag, "用户注册/用户修改密码/修改用户信息/意见反馈结果解析失败", e);
			try {
				bean = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return bean;
	}

	/**
	 * 解析用戶 登录结果
	 * 
	 * @param json
	 * @return
	 */
	public static LoginBean ParseLogin(String json) {
		// Reads a login reply. A state of 1 unpacks the full profile; any other state keeps only
		// the message.
		LoginBean bean = new LoginBean();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0
					&& new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false) {
				JSONObject obj = new JSONObject(json).getJSONArray("data").getJSONObject(0);
				// state is read only when present. Without it, the bean keeps the state LoginBean
				// starts with, which decides which branch runs below.
				if (obj.has("state")) {
					bean.setState(obj.getInt("state"));
				}				
				// Success branch: the core profile keys here are mandatory, and a single missing
				// one nulls the bean. The keys checked after them are optional and get defaults.
				if (bean.getState() == 1) {
					bean.setUserid(obj.getString("userid"));
					bean.setUserName(obj.getString("userName"));
					bean.setLocke(obj.getString("Locke"));
					bean.setPriceNum(obj.getString("priceNum"));
					bean.setItegral(obj.getString("itegral"));
					bean.setHonour(obj.getString("honour"));
					bean.setPortrait(obj.getString("portrait"));
					bean.setEmail(obj.getString("email"));
					bean.setInterview(obj.getBoolean("interview"));
					bean.setApplyIp(obj.getString("applyIp"));
					bean.setRegisterTime(obj.getString("registerTime"));
					bean.setLastLoginTime(obj.getString("lastLoginTime"));
					bean.setLastIp(obj.getString("lastIp"));
					bean.setMemberId(obj.getString("memberId"));
					bean.setRealname(obj.getString("realname"));
					bean.setUsersex(obj.getBoolean("usersex"));
					bean.setUserbirthday(obj.getString("userbirthday"));
					bean.setUserage(obj.getString("userage"));
					bean.setUsercity(obj.getString("usercity"));
					bean.setUseraddress(obj.getString("useraddress"));
					bean.setUsermobile(obj.getString("usermobile"));
					
					
					//判断是否有審核資料返回
					if (obj.toString().contains("isgovernment")) {
						bean.setIsgovernment(obj.getBoolean("isgovernment"));
					}else{
						bean.setIsgovernment(false);
					}
					if (obj.toString().contains("siteid")) {
						bean.setSiteid(obj.getString("siteid"));
					}else{
						// When the record has no siteid, the member id is reused as the site id.
						// For example, memberId "15" with no siteid stores siteid "15".
						bean.setSiteid(obj.getString("memberId"));;
					}
					if (obj.toString().contains("islocatlogin")) {
						bean.setIslocatlogin(obj.getInt("islocatlogin"));
					}else{
						// A missing islocatlogin defaults to 1, and a missing groupname defaults
						// to the fixed group name below.
						bean.setIslocatlogin(1);
					}
					if (obj.toString().contains("groupname")) {
						bean.setGroupname(obj.getString("groupname"));
					}else{
						bean.setGroupname("普通会员");
					}
					// has() tests for the key itself. When isaudit is absent, the bean keeps its
					// initial value rather than getting a default.
					if (obj.has("isaudit")) {
						bean.setIsaudit(obj.getInt("isaudit"));
					}
					
					
				}else {
					// Failure branch: only msg is copied, so callers must check state before
					// trusting any profile field.
					bean.setMsg(obj.getString("msg"));
				}
			}
		} catch (Exception e) {
			Log.e(Tag, "用户登录结果解析失败", e);
			try {
				bean = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return bean;
	}
	
	
	
	/**
	 * 解析好友 信息结果
	 * 
	 * @param json
	 * @return
	 */
	public static LoginBean ParseFriendDetail(String json) {
		// Fills a LoginBean with another user's profile. Unlike ParseLogin there is no state check
		// and no defaults: every key except isaudit is mandatory, including userlevel, usernext,
		// levelcount and ismyfriend. One missing key returns null.
		LoginBean bean = new LoginBean();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0
					&& new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false) {
				JSONObject obj = new JSONObject(json).getJSONArray("data").getJSONObject(0);
					
					bean.setUserid(obj.getString("userid"));
					bean.setUserName(obj.getString("userName"));
					bean.setLocke(obj.getString("Locke"));
					bean.setPriceNum(obj.getString("priceNum"));
					bean.setItegral(obj.getString("itegral"));
					bean.setHonour(obj.getString("honour"));
					bean.setPortrait(obj.getString("portrait"));
					bean.setEmail(obj.getString("email"));
					bean.setRealname(obj.getString("realname"));
					bean.setUsersex(obj.getBoolean("usersex"));
					bean.setUserbirthday(obj.getString("userbirthday"));
					bean.setUserage(obj.getString("userage"));
					bean.setUsercity(obj.getString("usercity"));
					bean.setUseraddress(obj.getString("useraddress"));
					bean.setUsermobile(obj.getString("usermobile"));
					bean.setGroupname(obj.getString("groupname"));
					bean.setUserlevel(obj.getInt("userlevel"));
					bean.setUsernext(obj.getInt("usernext"));
					bean.setLevelcount(obj.getInt("levelcount"));
					bean.setIsmyfriend(obj.getInt("ismyfriend"));
					bean.setMemberId(obj.getString("memberId"));
					bean.setIsgovernment(obj.getBoolean("isgovernment"));
					bean.setSiteid(obj.getString("siteid"));
					bean.setIslocatlogin(obj.getInt("islocatlogin"));
					
					// isaudit is the only optional field here; when it is absent, the bean keeps
					// its initial value.
					if (obj.has("isaudit")) {
						bean.setIsaudit(obj.getInt("isaudit"));
					}
			}
		} catch (Exception e) {
			Log.e(Tag, "用户登录结果解析失败", e);
			try {
				bean = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return bean;
	}
	
	

	/**
	 * 解析用戶 报名字段结果
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<ApplyBean> ParseApply(String json) {
		// Each element describes one sign-up form field. Every value except isselectimage is kept
		// as a string, even lengths, sizes and counts such as txtlen, oneimagesize and
		// uploadnumber, so callers convert them as needed.
		ArrayList<ApplyBean> list = new ArrayList<ApplyBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					ApplyBean bean = new ApplyBean();
					bean.setFieldId(obj.getString("fieldId"));
					bean.setName(obj.getString("name"));
					bean.setField(obj.getString("field"));
					bean.setFieldtype(obj.getString("fieldtype"));
					bean.setTips(obj.getString("tips"));
					bean.setTxtlen(obj.getString("txtlen"));
					bean.setTxtdefval(obj.getString("txtdefval"));
					bean.setTxttype(obj.getString("txttype"));
					bean.setTxtdeclen(obj.getString("txtdeclen"));
					bean.setTimeformat(obj.getString("timeformat"));
					bean.setTxtwith(obj.getString("txtwith"));
					bean.setTxtheight(obj.getString("txtheight"));
					bean.setTxttooblbar(obj.getString("txttooblbar"));
					bean.setTxtoption(obj.getString("txtoption"));
					bean.setUpimgtype(obj.getString("upimgtype"));
					bean.setOneimagesize(obj.getString("oneimagesize"));
					bean.setUploadnumber(obj.getString("uploadnumber"));
					bean.setLinkageid(obj.getString("linkageid"));
					bean.setTxtminlength(obj.getString("txtminlength"));
					bean.setTxtmaxlength(obj.getString("txtmaxlength"));
					bean.setPattern(obj.getString("pattern"));
					bean.setErrortips(obj.getString("errortips"));
					bean.setStartstate(obj.getString("startstate"));
					bean.setSort(obj.getString("sort"));
					// isselectimage is the only boolean and must be a boolean or a boolean string.
					// Anything else nulls the whole list.
					bean.setIsselectimage(obj.getBoolean("isselectimage"));
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "用户报名字段结果解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "报名字段解析失败", e);
			}
		}
		return list;
	}
	
	/**
	 * 解析直播列表结果
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<LiveBean> ParseLiveList(String json) {
		// Most keys here start with a capital letter, as in LiveID and LiveName, while liveimage
		// is lower case. Keys are matched exactly.
		ArrayList<LiveBean> list = new ArrayList<LiveBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					LiveBean bean  = new LiveBean();
					bean.setLiveID(obj.getString("LiveID"));
					bean.setLiveName(obj.getString("LiveName"));
					bean.setLiveStartTime(obj.getString("LiveStartTime"));
					bean.setLiveEndTime(obj.getString("LiveEndTime"));
					bean.setLiveType(obj.getString("LiveType"));
					bean.setLiveState(obj.getString("LiveState"));
					bean.setLiveIntroduce(obj.getString("LiveIntroduce"));
					bean.setLiveOnlinePeople(obj.getString("LiveOnlinePeople"));
					bean.setLiveTime(obj.getString("LiveTime"));
					bean.setLiveimage(obj.getString("liveimage"));
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "直播列表结果解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "直播列表结果解析失败", e);
			}
		}
		return list;
	}
	
	/**
	 * 解析图集列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<AtlasListBean> ParseAtlasList(String json) {
		// Copies eight string fields per album, including the cover image id and URL. The same key
		// set is read by ParsePicture into PictureBean.
		ArrayList<AtlasListBean> list = new ArrayList<AtlasListBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					AtlasListBean bean= new AtlasListBean();
					bean.setAlbumId(obj.getString("albumId"));
					bean.setAlbumTitle(obj.getString("albumTitle"));
					bean.setAlbumexplain(obj.getString("albumexplain"));
					bean.setCoverImageId(obj.getString("CoverImageId"));
					bean.setCoverImageUrl(obj.getString("CoverImageUrl"));
					bean.setImgcontent(obj.getString("imgcontent"));
					bean.setCreateTime(obj.getString("CreateTime"));
					bean.setNewsid(obj.getString("newsid"));
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "图集列表解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "图集列表解析失败", e);
			}
		}
		return list;
	}
	
	/**
	 * 解析图集详细列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<AtlasBean> ParseAtlasDetial(String json) {
		// Besides each image, this reads a "total" value from the top-level object, outside
		// "data".
		ArrayList<AtlasBean> list = new ArrayList<AtlasBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				// The top-level object is kept in Jobj because "total" sits beside "data", not
				// inside any element.
				JSONObject Jobj=new JSONObject(json);
				JSONArray array = Jobj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					AtlasBean bean= new AtlasBean();
					bean.setImageid(obj.getString("imageid"));
					bean.setTitle(obj.getString("title"));
					bean.setExplain(obj.getString("explain"));
					bean.setSize(obj.getString("size"));
					bean.setImagesUrl(obj.getString("imagesUrl"));
					bean.setUpdateTime(obj.getString("UpdateTime"));
					bean.setUrl(obj.getString("url"));
					bean.setIscollection(obj.getInt("iscollection"));
					// total is stored only on the first bean. For example, three images with total
					// 12 give bean 0 a count of 12, while beans 1 and 2 keep their default count.
					if (i==0) {
						bean.setCount(Jobj.getInt("total"));
					}
					
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "图集详细列表解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "图集详细列表解析失败", e);
			}
		}
		return list;
	}
	
	/**
	 * 解析关于我们/新手引导
	 * 
	 * @param json
	 * @return
	 */
	public static AboutOrGuideBean ParseAboutOrGuide(String json) {
		// Reads only the first record of "data". Like ParseNews, it returns an unfilled bean, not
		// null, when the guard fails.
		AboutOrGuideBean bean = new AboutOrGuideBean();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0
					&& new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false) {
				JSONObject obj = new JSONObject(json).getJSONArray("data").getJSONObject(0);
				bean.setAboutorguideid(obj.getString("aboutorguideid"));
				bean.setAboutorguidetitle(obj.getString("aboutorguidetitle"));
				bean.setAboutorguidetext(obj.getString("aboutorguidetext"));
				bean.setAboutorguidetimage(obj.getString("aboutorguidetimage"));
				bean.setAboutorguidetime(obj.getString("aboutorguidetime"));
				bean.setAboutorguidetype(obj.getString("aboutorguidetype"));
			}
		} catch (Exception e) {
			Log.e(Tag, "关于我们/新手引导解析失败", e);
			try {
				bean = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return bean;
	}
	
	
	/**
	 * 解析爆料列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<StagBean> ParseStag(String json) {
		// Builds one StagBean per element; isfollow and isreply go through getInt, and the other
		// values are strings.
		ArrayList<StagBean> list = new ArrayList<StagBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					StagBean bean  = new StagBean();
					bean.setSourceid(obj.getString("sourceid"));;
					bean.setUsername(obj.getString("username"));
					bean.setSourceway(obj.getString("sourceway"));
					bean.setProvidesource(obj.getString("providesource"));
					bean.setTitle(obj.getString("title"));
					bean.setIsfollow(obj.getInt("isfollow"));
					bean.setIsreply(obj.getInt("isreply"));
					bean.setPhone(obj.getString("phone"));
					bean.setAddtime(obj.getString("addtime"));
					// image is optional. The test runs on the serialized text, so it passes
					// whenever "image" appears anywhere in the element, including inside a value.
					if (obj.toString().indexOf("image") != -1) {
						bean.setImage(obj.getString("image"));
					}
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "爆料列表解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "爆料列表解析失败", e);
			}
		}
		return list;
		
	}
	
	/**
	 * 解析爆料详细
	 * 
	 * @param json
	 * @return
	 */
	public static StagBean ParseStagDetail(String json) {
		// Reads a single report from the first record. Every key below is mandatory, and one
		// missing key returns null.
		StagBean bean  = new StagBean();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0
					&& new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false) {
				JSONObject obj = new JSONObject(json).getJSONArray("data").getJSONObject(0);
					bean.setSourceid(obj.getString("sourceid"));;
					bean.setUsername(obj.getString("username"));
					bean.setSourceway(obj.getString("sourceway"));
					bean.setProvidesource(obj.getString("providesource"));
					bean.setTitle(obj.getString("title"));
					bean.setDetails(obj.getString("details"));
					bean.setAddtime(obj.getString("addtime"));
					bean.setPhone(obj.getString("phone"));
					bean.setAudio(obj.getString("audio"));
					// The JSON key "video" is stored through setVidio.
					bean.setVidio(obj.getString("video"));
					bean.setUrl(obj.getString("url"));
					// plnum is read as an int here, while NewsBean keeps its plnum as a string.
					bean.setPlnum(obj.getInt("plnum"));
					bean.setIscollection(obj.getInt("iscollection"));
			}
		} catch (Exception e) {
			Log.e(Tag, "爆料详细解析失败", e);
			try {
				bean = null;
			} catch (Exception e2) {
				Log.e(Tag, "爆料详细解析失败", e);
			}
		}
		return bean;
	}
	
	/**
	 * 解析直播主播发言列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<LiveSpeakList> ParseLiveSpeakList(String json) {
		// One LiveSpeakList per speech entry; all seven values are strings, including usertype and
		// speaktime.
		ArrayList<LiveSpeakList> liveSpeakList = new ArrayList<LiveSpeakList>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					LiveSpeakList mLiveSpeakList  = new LiveSpeakList();
					mLiveSpeakList.setSpeakid(obj.getString("speakid"));
					mLiveSpeakList.setUsername(obj.getString("username"));
					mLiveSpeakList.setLivespeak(obj.getString("livespeak"));
					mLiveSpeakList.setSpeakimage(obj.getString("speakimage"));
					mLiveSpeakList.setSpeakvideo(obj.getString("speakvideo"));
					mLiveSpeakList.setUsertype(obj.getString("usertype"));
					mLiveSpeakList.setSpeaktime(obj.getString("speaktime"));
					liveSpeakList.add(mLiveSpeakList);
				}
				return liveSpeakList;
			}
		} catch (Exception e) {
			Log.e(Tag, "直播主播发言列表解析失败", e);
			try {
				liveSpeakList = null;
				liveSpeakList = null;
			} catch (Exception e2) {
				Log.e(Tag, "直播主播发言列表解析失败", e);
			}
		}
		return liveSpeakList;
		
	}
	
	
	/**
	 * 解析微博
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<WeiBoBean> ParseWeiBo(String json){
		// isrecommend must be a boolean or a boolean string; the other values are strings.
		ArrayList<WeiBoBean> listBeans=new ArrayList<WeiBoBean>();
		
		try{
			if (json.length()>0&&json!=null&&new JSONObject(json)!=null&&new JSONObject(json).length()>0) {
						
				JSONArray array=new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj=array.getJSONObject(i);
					
					WeiBoBean bean=new WeiBoBean();
					bean.setWeiboid(obj.getString("weiboid"));
					bean.setContent(obj.getString("content"));
					bean.setIsrecommend(obj.getBoolean("isrecommend"));
					bean.setWeibofrom(obj.getString("weibofrom"));
					bean.setTitle(obj.getString("title"));
					bean.setVideourl(obj.getString("videourl"));
					bean.setImgurl(obj.getString("imgurl"));
					bean.setPublishtime(obj.getString("publishtime"));
					listBeans.add(bean);
				}
				return listBeans;
				
			}
			
		}
		catch(Exception e){
			// All exceptions are caught here, so a null json also yields null rather than
			// propagating.
			listBeans=null;
			
			Log.e("Parse", "微博解析失败", e);
		}
		
		return listBeans;
	}
	
	/**
	 * 解析检测更新
	 * 
	 * @param json
	 * @return
	 */
	public static ConfigBean ParseUpdata(String json) {
		// Reads the update and startup settings from the first record. All keys except kuaijieimg
		// are required, and a missing one returns null instead of a partly filled ConfigBean.
		ConfigBean cb = new ConfigBean();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0
					&& new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false) {
				JSONObject obj = new JSONObject(json).getJSONArray("data").getJSONObject(0);
				cb.setVersionid(obj.getString("versionid"));
				cb.setVersions(obj.getString("versions"));
				cb.setName(obj.getString("name"));
				cb.setBewrite(obj.getString("bewrite"));
				// isupdate, ISImg and isDesCode are booleans, while isdown stays a string.
				cb.setIsupdate(obj.getBoolean("isupdate"));
				cb.setUrl(obj.getString("url"));
				cb.setUrltype(obj.getString("urltype"));
				// 下载更新的更新内容
				cb.setContent(obj.getString("content"));
				cb.setStartimage(obj.getString("startimage"));
				cb.setStartnewsid(obj.getString("startnewsid"));
				cb.setISImg(obj.getBoolean("ISImg"));
				cb.setIsDown(obj.getString("isdown"));
				// 是否进行DES解密
				cb.setisDesCode(obj.getBoolean("isDesCode"));
				cb.setRequestURL(obj.getString("requestURL"));
				
				// kuaijieimg is optional and written straight to the public field. When it is
				// absent, the field keeps its initial value.
				if (obj.has("kuaijieimg")) {
					cb.kuaijieimg = obj.getString("kuaijieimg");
				}
				
			}
		} catch (Exception e) {
			Log.e(Tag, "更新解析失败", e);
			try {
				cb = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return cb;
	}
	
	
	/**
	 * 解析评论
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<DiscussBean> ParseDiscuss(String json){
		// Each comment is filled by ParseDiscussBean. The first entry of its "parentcomment"
		// array, if any, is parsed the same way and attached as the quoted parent.
		ArrayList<DiscussBean> listBeans=new ArrayList<DiscussBean>();
		
		try{
			if (json.length()>0&&json!=null&&new JSONObject(json)!=null&&new JSONObject(json).length()>0) {
						
				JSONArray array=new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj=array.getJSONObject(i);
					
					DiscussBean bean=ParseDiscussBean(obj);
					// "parentcomment" must exist on every comment, even as an empty array; without
					// it getJSONArray throws and the whole list becomes null.
					JSONArray arr= obj.getJSONArray("parentcomment");
					// Only the first parent is kept. An empty array leaves parentcomment unset, so
					// that is the case callers must handle.
					if (arr!=null&&arr.length()!=0) {
						JSONObject obj2=arr.getJSONObject(0);
						DiscussBean disbean=ParseDiscussBean(obj2);
						bean.parentcomment=disbean;
					}
					
					
					listBeans.add(bean);
				}
				return listBeans;
				
			}
			
		}
		catch(Exception e){
			listBeans=null;
			
			Log.e("Parse", "评论解析失败", e);
		}
		
		return listBeans;
	}
	
	/**
	 * Shared by both levels of ParseDiscuss. It lets JSONException propagate, so the caller's
	 * catch decides the outcome. An object with no keys returns a blank bean instead of throwing.
	 */
	private static DiscussBean ParseDiscussBean(JSONObject obj)throws JSONException{
		DiscussBean bean=new DiscussBean();
		if (obj.length()>0&&obj!=null) {
			bean.setCommentid(obj.getString("commentid"));
			bean.setComment(obj.getString("comment"));
			bean.setUserid(obj.getString("userid"));
			bean.setUsername(obj.getString("username"));
			bean.setIshot(obj.getBoolean("ishot"));
			bean.setDiscusstime(obj.getString("discusstime"));
			bean.setNewsid(obj.getString("newsid"));
			bean.setPortrait(obj.getString("portrait"));
			return bean;
		}else {
			return bean;
		}
	}

/**
 * Reads the reply comments on a report. replyid goes through getInt, and the other five values are
 * strings.
 */
public static ArrayList<BaoliaoDiscussBean> ParseBaoLiaoDiscuss(String json) 
{
		
		ArrayList<BaoliaoDiscussBean> listBeans=new ArrayList<BaoliaoDiscussBean>();
		
		try{
			
			if(json.length()>0&&json!=null&&new JSONObject(json)!=null&&new JSONObject(json).length()>0)
			{
							
				JSONArray jsonarray = new JSONObject(json).getJSONArray("data");
				for(int i=0;i<jsonarray.length();i++){
					JSONObject jsonitem = jsonarray.getJSONObject(i);
					BaoliaoDiscussBean baoliaodiscussbean = new BaoliaoDiscussBean();
					
					baoliaodiscussbean.replycontent=jsonitem.getString("replycontent");
					baoliaodiscussbean.replyid=jsonitem.getInt("replyid");
					baoliaodiscussbean.replytime=jsonitem.getString("replytime");
					baoliaodiscussbean.replyusername=jsonitem.getString("replyusername");
					baoliaodiscussbean.portrait=jsonitem.getString("portrait");
					baoliaodiscussbean.userid=jsonitem.getString("userid");
					
					listBeans.add(baoliaodiscussbean);
					
				}
				return listBeans;
				
			}
			
		}
		catch(Exception e){
			// Any exception, including a missing key in one reply, replaces the whole list with
			// null.
			listBeans=null;
			
			Log.e("Parse", "报料评论解析失败", e);
		}
		
		return listBeans;
		
	}
	/**
	 * 解析直播详情
	 * 
	 * @param json
	 * @return
	 */
	public static LiveDetail ParseLiveDetail(String json) {
		// Reads a single live event from the first record. Note that the JSON key onlinepeople is
		// stored through setLiveOnlinePeople.
		LiveDetail ld = new LiveDetail();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0
					&& new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false) {
				JSONObject obj = new JSONObject(json).getJSONArray("data").getJSONObject(0);
				ld.setLiveid(obj.getString("liveid"));
				ld.setLiveimgage(obj.getString("liveimgage"));
				ld.setLiveintroduce(obj.getString("liveintroduce"));
				ld.setLivename(obj.getString("livename"));
				ld.setLiveOnlinePeople(obj.getInt("onlinepeople"));
				ld.setLivestarttime(obj.getString("livestarttime"));
				// livestate and livetype are ints here, while ParseLiveList keeps its state and
				// type as strings.
				ld.setLivestate(obj.getInt("livestate"));
				ld.setLivetype(obj.getInt("livetype"));
				ld.setUrl(obj.getString("url"));
			}
		} catch (Exception e) {
			Log.e(Tag, "直播详情解析失败", e);
			try {
				ld = null;
			} catch (Exception e2) {
				Log.e(Tag, "直播详情解析失败", e);
			}
		}
		return ld;
	}
	
	
	
	/**
	 * 解析视频列表
	 * @param json
	 * @return
	 */
	public static ArrayList<VideoDetailBean> ParseVideoList(String json){
		
		// Unlike most list parsers, this one keeps the list on failure. Only JSONException is
		// caught and the list is not cleared, so items parsed before the failing element are
		// returned.
		ArrayList<VideoDetailBean> list=new ArrayList<VideoDetailBean>();
		try{
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0) {
				
				JSONArray arr= new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj=arr.getJSONObject(i);
					
					VideoDetailBean been =new VideoDetailBean();
					been.setNewsId(obj.getString("newsid"));
					been.setTitle(obj.getString("title"));
					been.setExplain(obj.getString("explain"));
					been.setVideourl(obj.getString("videourl"));
					been.setThumbnail(obj.getString("thumbnail"));
					been.setUpdatetime(obj.getString("updatetime"));
					been.setVideoid(obj.getString("videoId"));
					// Example: if element 2 of 5 lacks "videoId", elements 0 and 1 are already in
					// the list. The JSONException is caught, and a two-item list is returned.
					list.add(been);
				}
				
				return list;
			}
		}
		catch(JSONException e){
			Log.v("Quinn", "视频列表解析失败",e);
		}
		return list;
	}
	
	
	/**
	 * 解析视频详情
	 * @param json
	 * @return
	 */
	public static VideoDetailBean ParseVideoDetail(String json){
		
		// The bean stays null unless "data" has at least one record, so an empty string, an empty
		// object or an empty array all return null.
		VideoDetailBean been=null;
		
		try{
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0
					&& new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false) {
				    JSONObject obj=new JSONObject(json).getJSONArray("data").getJSONObject(0);
				
				    been=new VideoDetailBean();
					been.setTitle(obj.getString("title"));
					been.setExplain(obj.getString("explain"));
					been.setVideosize(obj.getString("videosize"));
					been.setVideourl(obj.getString("videourl"));
					been.setThumbnail(obj.getString("thumbnail"));
					been.setUpdatetime(obj.getString("updatetime"));
					
			}
		}
		catch(Exception e){
			been=null;
			// All exceptions are caught and printed to standard error; the caller receives null.
			e.printStackTrace();
		}
		return been;
	}

	
	/**
	 * One MorningNightPaperBean per element. timenewsid and timenewstype are read with getInt, and
	 * the other three values are strings.
	 */
	public static ArrayList<MorningNightPaperBean> ParseMorningNight(String json) 
	{
		
		ArrayList<MorningNightPaperBean> listBeans=new ArrayList<MorningNightPaperBean>();
		
		try{
			
			if(json.length()>0&&json!=null&&new JSONObject(json)!=null&&new JSONObject(json).length()>0)
			{
							
				JSONArray jsonarray = new JSONObject(json).getJSONArray("data");
				for(int i=0;i<jsonarray.length();i++)
				{
					JSONObject jsonitem = jsonarray.getJSONObject(i);
					MorningNightPaperBean morningNightPaperBean = new MorningNightPaperBean();
					
					morningNightPaperBean.setNewstime(jsonitem.getString("newstime"));
					morningNightPaperBean.setTimenewsid(jsonitem.getInt("timenewsid"));
					morningNightPaperBean.setTimenewsimgurl(jsonitem.getString("timenewsimgurl"));
					morningNightPaperBean.setTimenewslilte(jsonitem.getString("timenewslilte"));
					morningNightPaperBean.setTimenewstype(jsonitem.getInt("timenewstype"));
					
					listBeans.add(morningNightPaperBean);
					
				}
				return listBeans;
				
			}
			
		}
		catch(JSONException e)
		{
			listBeans=null;
						
			Log.e("Parse", "早晚报解析失败", e);
		}
		
		return listBeans;
		
	}
	
	
	public static MorningNightPaperBean ParseMorningNightList(String json) 
	{
		// null is both the no-data and the failure result, so callers cannot tell the two apart.
		MorningNightPaperBean bean=null;
		
		try{
			
			if(json.length()>0&&json!=null&&new JSONObject(json)!=null&&new JSONObject(json).length()>0&&
					new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false)
			{
								
				// The first element of "data" is taken as text and mapped by Gson onto
				// MorningNightPaperBean, so the bean's field names must match the JSON keys.
				String jsonobj=new JSONObject(json).getJSONArray("data").getString(0);
		
		        Gson gson=new Gson();
				
				bean=gson.fromJson(jsonobj, MorningNightPaperBean.class);
			
			}
			
		}
		catch(JSONException e)
		{
			// Only JSONException is caught. An exception thrown by Gson while mapping, which is
			// unchecked, reaches the caller.
			bean=null;
						
			Log.e("Parse", "早晚报解析失败", e);
		}
		
		return bean;
		
	}
	
	public static ProjectBean ParseProject(String json) 
	{
		// Same pattern as ParseMorningNightList: Gson maps the first element of "data" onto
		// ProjectBean, and null means either no data or a JSONException.
		ProjectBean bean=null;
		
		try{
			
			if(json.length()>0&&json!=null&&new JSONObject(json)!=null&&new JSONObject(json).length()>0&&
					new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false)
			{
							

				String jsonobj=new JSONObject(json).getJSONArray("data").getString(0);
		
		        Gson gson=new Gson();
				
				bean=gson.fromJson(jsonobj, ProjectBean.class);
			
			}
			
		}
		catch(JSONException e)
		{
			bean=null;
						
			Log.e("Parse", "专题报解析失败", e);
		}
		
		return bean;
		
	}
	
	
	/**
	 * 解析收藏列表
	 * @param json
	 * @return
	 */
	public static ArrayList<CollectBean> ParseCollection(String json) 
	{
		
		// addtime, breviaryimges, collectionid, connectid, connectname and connecttype are
		// required for each item; connecttype is an int.
		ArrayList<CollectBean> listBeans=new ArrayList<CollectBean>();
		
		try{
			
			if(json.length()>0&&json!=null&&new JSONObject(json)!=null&&new JSONObject(json).length()>0)
			{
							
				JSONArray jsonarray = new JSONObject(json).getJSONArray("data");
				for(int i=0;i<jsonarray.length();i++)
				{
					JSONObject jsonitem = jsonarray.getJSONObject(i);
					CollectBean bean=new CollectBean();
					bean.setAddtime(jsonitem.getString("addtime"));
					bean.setBreviaryimges(jsonitem.getString("breviaryimges"));
					bean.setCollectionid(jsonitem.getString("collectionid"));
					bean.setConnectid(jsonitem.getString("connectid"));
					bean.setConnectname(jsonitem.getString("connectname"));
					bean.setConnecttype(jsonitem.getInt("connecttype"));
					// newsid and imagecount are optional, tested with has(). Absent keys leave the
					// bean's initial values in place.
					if (jsonitem.has("newsid")) {
						bean.setNewsid(jsonitem.getString("newsid"));
					}
					if (jsonitem.has("imagecount")) {
						
						bean.setImagecount(jsonitem.getString("imagecount"));
					}
					
					listBeans.add(bean);
					
				}
				return listBeans;
				
			}
			
		}
		catch(JSONException e)
		{
			listBeans=null;
						
			Log.e("Parse", "早晚报解析失败", e);
		}
		
		return listBeans;
		
	}
	
	/**
	 * 解析获奖列表
	 * @param json
	 * @return
	 */
	public static ArrayList<GiftListBean> ParseGiftList(String json){
		
		// winissue is read with getInt; the other six values are strings.
		ArrayList<GiftListBean> list=new ArrayList<GiftListBean>();
		try{
			
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0) {
				JSONArray arr= new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
						
					GiftListBean bean = new GiftListBean();
					bean.setLevel(obj.getString("level"));
					bean.setWinnerid(obj.getString("winnerid"));
					bean.setRealname(obj.getString("realname"));
					bean.setUserphone(obj.getString("userphone"));
					bean.setWinnernumber(obj.getString("winnernumber"));
					bean.setWinningtime(obj.getString("winningtime"));
					bean.setWinissue(obj.getInt("winissue"));
					list.add(bean);
				}
				return list;
				
				
			}
			
		}
		catch(JSONException e)
		{
			list=null;
					
			Log.e("Parse", "获奖列表解析失败", e);
		}
		return list;
	}
	
	/**
	 * 解析好友列表
	 * @param json
	 * @return
	 */
	public static ArrayList<FriendBean> ParseFriendList(String json) 
	{
		
		// usersex and isnew are ints here, while LoginBean reads usersex as a boolean.
		ArrayList<FriendBean> list=new ArrayList<FriendBean>();
		
		try{
			
			if(json.length()>0&&json!=null&&new JSONObject(json)!=null&&new JSONObject(json).length()>0)
			{
							
				JSONArray jsonarray = new JSONObject(json).getJSONArray("data");
				for(int i=0;i<jsonarray.length();i++)
				{
					JSONObject jsonitem = jsonarray.getJSONObject(i);
					
					FriendBean bean = new FriendBean();
					bean.setLocke(jsonitem.getString("Locke"));
					bean.setPortrait(jsonitem.getString("portrait"));
					bean.setUserid(jsonitem.getString("userid"));
					bean.setUserName(jsonitem.getString("userName"));
					bean.setUsersex(jsonitem.getInt("usersex"));
					bean.setIsnew(jsonitem.getInt("isnew"));
					
					list.add(bean);
					
				}
				return list;
				
			}
			
		}
		catch(JSONException e)
		{
			list=null;
						
			Log.e("Parse", "好友列表解析失败", e);
		}
		
		return list;
		
	}
	
	
	/**
	 * 解析聊天内容列表
	 * @param json
	 * @return 
	 */
	public static ArrayList<ChatListBean> ParseChatList(String json){
		// Copies the sender and receiver names, ids and images for each message, plus its content
		// and time. All eight keys must exist in every element.
		ArrayList<ChatListBean> list=new ArrayList<ChatListBean>();
		try{
			
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0) {
				JSONArray arr= new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
						
					ChatListBean bean = new ChatListBean();
					bean.setContent(obj.getString("content"));
					bean.setReceivename(obj.getString("receivename"));
					bean.setReceiveuid(obj.getString("receiveuid"));
					bean.setReciveimage(obj.getString("reciveimage"));
					bean.setSendimage(obj.getString("sendimage"));
					bean.setSendname(obj.getString("sendname"));
					bean.setSenduid(obj.getString("senduid"));
					bean.setSpeaktime(obj.getString("speaktime"));
					
					list.add(bean);
				}
				return list;
				
				
			}
			
		}
		catch(JSONException e)
		{
			list=null;
						
			Log.e("Parse", "聊天列表解析失败", e);
		}
		return list;
	}
	
	
	/**
	 * Reads friend-request states. ispass is the only int; id, userid, username, portrait and
	 * otherid are strings.
	 */
	public static ArrayList<AddFriendStateBean> ParseFriendState(String json){
		ArrayList<AddFriendStateBean> list=new ArrayList<AddFriendStateBean>();
		
		try{
			
			  if (json.length() > 0 && json != null && new JSONObject(json) != null
					  && new JSONObject(json).length() > 0) {
				  JSONArray arr = new JSONObject(json).getJSONArray("data");
				  for (int i = 0; i < arr.length(); i++) {
					  JSONObject obj = arr.getJSONObject(i);
					  
					  AddFriendStateBean bean = new AddFriendStateBean();
					  bean.setId(obj.getString("id"));
					  bean.setIspass(obj.getInt("ispass"));
					  bean.setPortrait(obj.getString("portrait"));
					  bean.setUserid(obj.getString("userid"));
					  bean.setUsername(obj.getString("username"));
					  bean.setOtherid(obj.getString("otherid"));
					  list.add(bean);
				  }
				  return list;
				  
				  
			  }
			
		}
		catch(JSONException e)
		{
			list=null;
						
			Log.e("Parse", "添加好友状解析失败", e);
		}
		return list;
		
	}
	
	

	
	/**
	 * 解析通讯录列表
	 * @param json
	 * @return
	 */
	public static ArrayList<AddressBookInfo> ParseAddressBookInfo(String json) 
	{
		
		// Each contact is copied into AddressBookInfo's public fields; groupid is the only int.
		ArrayList<AddressBookInfo> list=new ArrayList<AddressBookInfo>();
		try{
			
			if(json.length()>0&&json!=null&&new JSONObject(json)!=null&&new JSONObject(json).length()>0)
			{
				
				JSONArray Jsonarr = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < Jsonarr.length(); i++) {
					
					JSONObject JsonObj = Jsonarr.getJSONObject(i);
					
					AddressBookInfo info= new AddressBookInfo();
					// state and msg are not in the reply; every parsed contact is stamped with
					// state 1 and an empty message.
					info.state=1;
					info.msg="";
					info.name=JsonObj.getString("name");
					info.abc=JsonObj.getString("abc");
					info.phone=JsonObj.getString("phone");
					info.company=JsonObj.getString("company");
					info.position=JsonObj.getString("position");
					info.email=JsonObj.getString("email");
					info.url=JsonObj.getString("url");
					info.groupid=JsonObj.getInt("groupid");
					info.createtime=JsonObj.getString("createtime");
					info.groupname=JsonObj.getString("groupname");
					info.address=JsonObj.getString("address");
					info.icon=JsonObj.getString("icon");
					
					list.add(info);
					
				}
				return list;
			}
		}
		catch(JSONException e)
		{
			list=null;
						
			Log.e("Parse", "通讯录列表解析失败", e);
		}
		return list;
	}
	
	
	/**
	 * 解析推送列表
	 * @param json
	 * @return
	 */
	public static ArrayList<PushBean> ParsePushList(String json) 
	{
		
		// Each push record needs id, content and sendtime as strings.
		ArrayList<PushBean> list=new ArrayList<PushBean>();
		try{
			
			if(json.length()>0&&json!=null&&new JSONObject(json)!=null&&new JSONObject(json).length()>0)
			{
				
				JSONArray Jsonarr = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < Jsonarr.length(); i++) {
					
					JSONObject JsonObj = Jsonarr.getJSONObject(i);
					
					PushBean bean= new PushBean();
					bean.setId(JsonObj.getString("id"));
					bean.setContent(JsonObj.getString("content"));
					bean.setSendtime(JsonObj.getString("sendtime"));
					
					list.add(bean);
					
				}
				return list;
			}
		}
		catch(JSONException e)
		{
			list=null;
						
			Log.e("Parse", "推送列表解析失败", e);
		}
		return list;
	}
	/**
	 * 解析插件列表
	 * @param json
	 * @return
	 */
	public static ArrayList<PlugBean> ParsePlugList(String json) 
	{
		
		// The lower-case key "icon" fills the capitalised Icon field; the other keys match their
		// field names.
		ArrayList<PlugBean> list=new ArrayList<PlugBean>();
		try{
			
			if(json.length()>0&&json!=null&&new JSONObject(json)!=null&&new JSONObject(json).length()>0)
			{
				
				JSONArray Jsonarr = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < Jsonarr.length(); i++) {
					
					JSONObject JsonObj = Jsonarr.getJSONObject(i);
					
					PlugBean bean= new PlugBean();
					bean.Icon=JsonObj.getString("icon");
					bean.Plugaddress=JsonObj.getString("Plugaddress");
					bean.Plugid=JsonObj.getString("Plugid");
					bean.Plugname=JsonObj.getString("Plugname");
					
					list.add(bean);
					
				}
				return list;
			}
		}
		catch(JSONException e)
		{
			list=null;
						
			Log.e("Parse", "推送列表解析失败", e);
		}
		return list;
	}
	
	
	/**
	 * 热词列表
	 * @param json
	 * @return
	 */
	public static ArrayList<HotkeyWords> ParseHotkeyWords(String json) 
	{
		
		// curxWordId and useNum are ints and isRecommend is a boolean; a bad value in any word
		// nulls the list.
		ArrayList<HotkeyWords> list=new ArrayList<HotkeyWords>();
		try{
			
			if(json.length()>0&&json!=null&&new JSONObject(json)!=null&&new JSONObject(json).length()>0)
			{
				
				JSONArray Jsonarr = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < Jsonarr.length(); i++) {
					
					JSONObject JsonObj = Jsonarr.getJSONObject(i);
					
					HotkeyWords bean=new HotkeyWords();
					
					bean.curxWord=JsonObj.getString("curxWord");
					bean.curxWordId=JsonObj.getInt("curxWordId");
					bean.isRecommend=JsonObj.getBoolean("isRecommend");
					bean.useNum=JsonObj.getInt("useNum");
					
					list.add(bean);
					
				}
				return list;
			}
		}
		catch(JSONException e)
		{
			list=null;
						
			Log.e("Parse", "推送列表解析失败", e);
		}
		return list;
	}
	
	/**
	 * 订阅列表接口解析
	 * @param json
	 * @return
	 */
	public static ArrayList<SubscriptionInfo> ParseSubscriptionInfoList(String json)
	{
		// Every value is required; issubscription is a boolean, while subscriptioncount and
		// subscriptionid are ints.
		ArrayList<SubscriptionInfo> sl = new ArrayList<SubscriptionInfo>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0) {
				JSONArray arr= new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					SubscriptionInfo Subscription = new SubscriptionInfo();
					Subscription.author=obj.getString("author");
					Subscription.icon=obj.getString("icon");
					Subscription.issubscription=obj.getBoolean("issubscription");
					Subscription.link=obj.getString("link");
					Subscription.name=obj.getString("name");
					Subscription.node=obj.getString("node");
					Subscription.notes=obj.getString("notes");
					Subscription.sourceAdd=obj.getString("sourceAdd");
					Subscription.subscriptioncount=obj.getInt("subscriptioncount");
					Subscription.subscriptionid=obj.getInt("subscriptionid");
					Subscription.time=obj.getString("time");
					Subscription.title=obj.getString("title");
					sl.add(Subscription);
				}
			}
			// This return sits outside the guard, so an empty string returns the empty list, and
			// the trailing return null is reached only through the catch.
			return sl;
		} catch (Exception e) {
			Log.e(Tag, "订阅列表接口解析失败", e);
			try {
				sl = null;
			} catch (Exception e2) {
				Log.e(Tag, "订阅列表接口解析失败", e);
			}
		}
		return null;
	}
	
	
	/**
	 * 分享域名解析
	 * @param json
	 * @return
	 */
	public static String Parsesharedo(String json) {
		// Returns the first element of "data" as text, or null when the input is empty, the array
		// is empty or parsing fails.
		String sharedo=null;
	try {
		if (json.length() > 0 && json != null && new JSONObject(json) != null
				&& new JSONObject(json).length() > 0) {
			JSONArray arr= new JSONObject(json).getJSONArray("data");
			// An empty "data" array makes getString(0) throw; the catch logs it and returns the
			// still-null value.
			sharedo=arr.getString(0);
		}
		return sharedo;
	} catch (Exception e) {
		Log.e(Tag, "分享域名解析失败", e);
		
	}
	return sharedo;
	}
	
	
	
	/**
	 * 分站列表解析
	 * @param json
	 * @return
	 */
	public static ArrayList<SiteInfo> ParseSiteInfo(String json) {
		// Flattens grouped sites into one list. Each site record is combined with the groupid and
		// name of the group that contains it.
		ArrayList<SiteInfo> SiteInfoList = new ArrayList<SiteInfo>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0) {
				JSONArray arr= new JSONObject(json).getJSONArray("data");
				
				for (int j = 0; j < arr.length(); j++) {
					JSONObject objIner=arr.getJSONObject(j);
					JSONArray arrIner=objIner.getJSONArray("site");
					
					
					for (int i = 0; i < arrIner.length(); i++) {
						JSONObject obj = arrIner.getJSONObject(i);
						SiteInfo SiteInfo = new SiteInfo();
						SiteInfo.ispublish=obj.getInt("ispublish");
						SiteInfo.name=obj.getString("name");
						SiteInfo.publicID=obj.getString("PublicID");
						SiteInfo.publicKey=obj.getString("PublicKey");
						SiteInfo.siteid=obj.getInt("siteid");
						
						// Group data is copied onto every site. For example, groups A with three
						// sites and B with one site give four SiteInfo entries, the first three
						// carrying A's id and name.
						SiteInfo.groupid=objIner.getInt("groupid");
						SiteInfo.groupname=objIner.getString("name");
						SiteInfoList.add(SiteInfo);
					}
				}
			}
			return SiteInfoList;
		} catch (Exception e) {
			Log.e(Tag, "分站列表解析失败", e);
			try {
				SiteInfoList = null;
			} catch (Exception e2) {
				Log.e(Tag, "分站列表解析失败", e);
			}
		}
		return null;
	}
	
	
	/**
	 * 
	 * 解析分站列表
	 * @param json
	 * @return
	 */
	public static ArrayList<SiteInfoOut> ParseSiteInfos(String json) {
		// Keeps the grouping: one SiteInfoOut per element of "data", each with its own list of
		// sites. Every site also copies the group id and name, as in ParseSiteInfo.
		ArrayList<SiteInfoOut> SiteInfoList = new ArrayList<SiteInfoOut>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null
					&& new JSONObject(json).length() > 0) {
				JSONArray arr= new JSONObject(json).getJSONArray("data");
				
				for (int j = 0; j < arr.length(); j++) {
					JSONObject objIner=arr.getJSONObject(j);
					
					
					SiteInfoOut infoout = new SiteInfoOut();
					
					List<SiteInfo> SiteChildList = new ArrayList<SiteInfo>();
					
					JSONArray arrIner=objIner.getJSONArray("site");
					
					infoout.groupid=objIner.getInt("groupid");
					infoout.name=objIner.getString("name");
					// infoout holds the same list object that the loop fills through
					// infoout.siteInfos, so the group is complete when it is added below.
					infoout.siteInfos=SiteChildList;
					
					for (int i = 0; i < arrIner.length(); i++) {
						JSONObject obj = arrIner.getJSONObject(i);
						SiteInfo SiteInfo = new SiteInfo();
						SiteInfo.ispublish=obj.getInt("ispublish");
						SiteInfo.name=obj.getString("name");
						SiteInfo.siteid=obj.getInt("siteid");
						
						SiteInfo.groupid=objIner.getInt("groupid");
						SiteInfo.groupname=objIner.getString("name");
						SiteInfo.CodeUrl=obj.getString("CodeUrl");
						SiteInfo.catalogue=obj.getString("catalogue");						
						infoout.siteInfos.add(SiteInfo);
					}
					SiteInfoList.add(infoout);
				}
			}
			// Example: two groups holding two and three sites give a list of two SiteInfoOut
			// entries, with two and three sites inside them.
			return SiteInfoList;
		} catch (Exception e) {
			Log.e(Tag, "分站列表解析失败", e);
			try {
				SiteInfoList = null;
			} catch (Exception e2) {
				Log.e(Tag, "分站列表解析失败", e);
			}
		}
		return null;
	}
	
	
	/**
	 * 上传图片解析
	 * @param json
	 * @return
	 */
	public static  String  UpLoadPic(String json){		
		// Returns the first element of "data" as text. An empty "data" array gives "", and so does
		// any JSONException, including a reply without "data".
		try {
			if (json.length() > 0 && json != null
					&& new JSONObject(json) != null
					&& new JSONObject(json).length() > 0
					&& new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false) {
				
				return new JSONObject(json).getJSONArray("data").getString(0);
			}

		} catch (JSONException e) {
			
			// Only JSONException is caught, so a null json fails with NullPointerException from
			// json.length() instead of returning "".
			e.printStackTrace();
		}
		return "";
	}
	
	
	/**
	 * 上传音频解析
	 * @param json
	 * @return
	 */
	public static  String  UpLoadAudio(String json){		
		// Returns the "url" of the first record; the first element must be an object. Any
		// JSONException gives "".
		try {
			if (json.length() > 0 && json != null
					&& new JSONObject(json) != null
					&& new JSONObject(json).length() > 0
					&& new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false) {
				return new JSONObject(json).getJSONArray("data").getJSONObject(0).getString("url");
			}

		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return "";
	}
	
	
	/**
	 * Generic version of the Gson pattern. The first record of "data" is serialized back to text
	 * and mapped onto pClass. Every exception, Gson's included, is caught, so the result is either
	 * the mapped object or null.
	 */
	public static <T> T  getObjectByJson(String json,Class<T> pClass){
		T res=null;
		try {
			if (json.length() > 0 && json != null
					&& new JSONObject(json) != null
					&& new JSONObject(json).length() > 0
					&& new JSONObject(json).getJSONArray("data") != null
					&& new JSONObject(json).getJSONArray("data").length() > 0
					&& new JSONObject(json).getJSONArray("data").equals("") == false) {
				
				// getJSONObject(0) requires the first element to be an object. A string or number
				// there throws and gives null.
				String datejson=new JSONObject(json).getJSONArray("data").getJSONObject(0).toString();
				
				   Gson gson=new Gson();				
			       res=gson.fromJson(datejson, pClass);
			}

		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 解析相关推荐图集新闻列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<PictureBean> ParsePicture(String json) {
		// Reads the same album keys as ParseAtlasList, with newsid read first, into PictureBean.
		// Any missing key returns null.
		ArrayList<PictureBean> list = new ArrayList<PictureBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					PictureBean bean = new PictureBean();
					bean.setNewsid(obj.getString("newsid"));
					bean.setAlbumId(obj.getString("albumId"));
					bean.setAlbumTitle(obj.getString("albumTitle"));
					bean.setAlbumexplain(obj.getString("albumexplain"));
					bean.setCoverImageId(obj.getString("CoverImageId"));
					bean.setCoverImageUrl(obj.getString("CoverImageUrl"));
					bean.setImgcontent(obj.getString("imgcontent"));
					bean.setCreateTime(obj.getString("CreateTime"));
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "图片滚动新闻列表解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "图片新闻车解析失败", e);
			}
		}
		return list;
	}
	
	/**
	 * 相关推荐 新闻列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<XiangguanBean> ParseXiangguan(String json) {
		// Keys are camel case here, as in newsId and computerTitle, and are matched exactly.
		ArrayList<XiangguanBean> list = new ArrayList<XiangguanBean>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					XiangguanBean bean = new XiangguanBean();
					bean.setNewsId(obj.getString("newsId"));
					bean.setComputerTitle(obj.getString("computerTitle"));
					bean.setArticleType(obj.getString("articleType"));
					bean.setConnectId(obj.getString("connectId"));
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "图片滚动新闻列表解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return list;
	}
	
	/**
	 * Reads column entries as strings only. ParseNextCategory reads mobilecolumnid and oid from
	 * the same kind of record with getInt.
	 */
	public static ArrayList<RightString> ParseRightString(String json) {
		ArrayList<RightString> list = new ArrayList<RightString>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					RightString bean = new RightString();
					bean.setMobilecolumnid(obj.getString("mobilecolumnid"));
					bean.setMobilecolumnname(obj.getString("mobilecolumnname"));
					bean.setOid(obj.getString("oid"));
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "图片滚动新闻列表解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return list;
	}

	/**
	 * Only ThumbnailImg is read from each element. An empty "data" array gives an empty list, and
	 * a missing key in any element gives null.
	 */
	public static ArrayList<RightPicture> ParseRightPicture(String json) {
		ArrayList<RightPicture> list = new ArrayList<RightPicture>();
		try {
			if (json.length() > 0 && json != null && new JSONObject(json) != null && new JSONObject(json).length() > 0) {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					RightPicture bean = new RightPicture();
					bean.setThumbnailImg(obj.getString("ThumbnailImg"));
					list.add(bean);
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(Tag, "图片滚动新闻列表解析失败", e);
			try {
				list = null;
				list = null;
			} catch (Exception e2) {
				Log.e(Tag, "新闻栏目解析失败", e);
			}
		}
		return list;
	}
}
