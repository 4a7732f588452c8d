/*
 * 本应用后台的替身（backend replacement）：真实服务器无法获得，测试和手动试用时运行它来代替。
 * 这里是各个 Method 的实现：状态全部在内存里（从 seed.json 读入后随请求变化），每个回答都由状态和请求算出。
 * 字段名、类型和取值以 com.fenvatro.util.Parse 及各调用处为准（见 shared/PROTOCOL.md）。
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Answers API calls from an in-memory JSON state: call switches on the method name, reads its
 * parameters from the request object, and builds each reply with list (verification, total, error,
 * data) or result (a single {userid, state, msg} row). The constructor turns each seeded row's
 * "ago" hours into an absolute "_t" timestamp in milliseconds, rounded down to the second. Lists
 * sort on "_t", newest first, and show it as a formatted time. Tables are JSON arrays in db that
 * table creates empty on first use; rows, where and find scan them in order, and nextId returns
 * the largest numeric id plus one. Writes such as comments, replies, speeches, chats, collections
 * and wins change db directly. Because call is synchronized, requests apply these changes one at a
 * time, and a method name it does not know gets an empty list with verification false and an error
 * text.
 */
class Api {
	/** 显示用的时间格式 */
	static final String T_SHOW = "yyyy-MM-dd HH:mm:ss";
	/** 客户端 MyDateUtil 解析聊天时间所用的服务器时间格式 */
	static final String T_SERVER = "MM/dd/yyyy HH:mm:ss";
	static final long HOUR = 3600000L;

	/** 全部状态：seed.json 的内容，之后被请求修改 */
	final JsonObject db;
	private final Random random = new Random();
	private long lastTick;

	Api(JsonObject seed) {
		db = seed;
		long now = System.currentTimeMillis();
		for (String name : db.keySet()) {
			if (!db.get(name).isJsonArray())
				continue;
			for (JsonElement e : db.getAsJsonArray(name)) {
				if (e.isJsonObject() && e.getAsJsonObject().has("ago")) {
					JsonObject o = e.getAsJsonObject();
					o.addProperty("_t", now - (long) (o.get("ago").getAsDouble() * HOUR) / 1000 * 1000);
				}
			}
		}
	}

	JsonArray table(String name) {
		if (!db.has(name))
			db.add(name, new JsonArray());
		return db.getAsJsonArray(name);
	}

	/** 聊天和直播发言的时间：按秒递增，同一秒里写入的两条也先后分明（这两处按时间翻页） */
	private long tick() {
		long t = System.currentTimeMillis() / 1000 * 1000;
		if (t <= lastTick)
			t = lastTick + 1000;
		lastTick = t;
		return t;
	}

	synchronized JsonObject call(String m, JsonObject p) {
		switch (m) {
		// ---------------- 站点、配置类 ----------------
		case "get.site.list":
			return list(table("sites").deepCopy());
		case "get.plug.list":
			return list(copy(rows("plugs"), "icon", "Plugaddress", "Plugid", "Plugname"));
		case "get.subscription.list":
			return list(copy(rows("subscriptions"), "author", "icon", "issubscription", "link", "name", "node",
					"notes", "sourceAdd", "subscriptioncount", "subscriptionid", "time", "title"));
		case "get.dahe.aboutorguide": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject a : rows("about"))
				if (s(a, "aboutorguidetype").equals(s(p, "aboutorguidetype")))
					l.add(a);
			return list(copy(l, "aboutorguideid", "aboutorguidetitle", "aboutorguidetext", "aboutorguidetimage",
					"aboutorguidetime", "aboutorguidetype"));
		}
		case "set.dahe.feedback": {
			if (s(p, "userfeedback").trim().isEmpty())
				return result("0", 0, "请填写反馈内容");
			JsonObject f = p.deepCopy();
			f.addProperty("_t", System.currentTimeMillis());
			table("feedback").add(f);
			return result("0", 1, "提交成功，感谢您的反馈");
		}
		case "get.curxword.search": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject w : rows("hotwords"))
				if (s(w, "curxWord").contains(s(p, "curxword").trim()))
					l.add(w);
			sort(l, "useNum");
			return list(copy(l, "curxWord", "curxWordId", "isRecommend", "useNum"));
		}
		case "get.cluegroup.list":
			return list(copy(rows("cluegroups"), "icon", "cid", "cname", "oid", "cdescription", "cstate", "rankid"));

		// ---------------- 栏目和新闻 ----------------
		case "get.news.category": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : rows("categories"))
				if (s(p, "mobilecoulmntype").isEmpty() || s(c, "mobilecoulmntype").equals(s(p, "mobilecoulmntype")))
					l.add(c);
			return list(copy(l, "categoryid", "categoryname", "oid"));
		}
		case "get.nextcolumn.list": {
			boolean gov = isGov(p);
			JsonArray a = new JsonArray();
			for (JsonObject c : rows("columns")) {
				if (!s(c, "parent").equals(s(p, "oid")) || (b(c, "memberonly") && !gov))
					continue;
				JsonObject o = new JsonObject();
				o.add("mobilecolumnid", c.get("mobilecolumnid"));
				o.add("categoryid", c.get("mobilecolumnid"));
				o.add("mobilecolumnname", c.get("mobilecolumnname"));
				o.add("oid", c.get("oid"));
				o.add("mobilecolumnurl", c.get("mobilecolumnurl"));
				a.add(o);
			}
			return list(a);
		}
		case "get.nextcolumnseo.list": {
			String id = p.has("mobilecolumnid") ? s(p, "mobilecolumnid") : s(p, "oid");
			JsonObject c = find("columns", "mobilecolumnid", id);
			String name = c == null ? "" : s(c, "mobilecolumnname");
			JsonObject o = new JsonObject();
			o.addProperty("SEOKeyWord", "{host}/AppPage/page.aspx?column=" + id);
			o.addProperty("SEONotes", name);
			o.addProperty("SEOTlilte", name);
			o.addProperty("ThumbnailImg", "{host}/img/column" + id + ".png");
			o.addProperty("Watermarkimage", "{host}/img/ad" + id + ".png");
			return list(one(o));
		}
		case "get.news.list": {
			String key = s(p, "searchkey").trim();
			List<JsonObject> l = new ArrayList<JsonObject>();
			if (!key.isEmpty()) {
				for (JsonObject n : rows("news"))
					if (s(n, "title").contains(key) || s(n, "notes").contains(key))
						l.add(n);
			} else {
				JsonObject c = find("columns", "mobilecolumnid", s(p, "coulmntype"));
				if (c != null && b(c, "memberonly") && !isGov(p)) {
					JsonObject o = new JsonObject();
					o.addProperty("state", 0);
					o.addProperty("msg", "该栏目仅对政务会员开放，请以政务会员身份登录");
					return list(one(o));
				}
				for (JsonObject n : rows("news"))
					if (s(n, "column").equals(s(p, "coulmntype")))
						l.add(n);
				// 图片栏目的新闻是它的图集（图集新闻，articletype 10）
				for (JsonObject al : where("albums", "column", s(p, "coulmntype"))) {
					JsonObject n = copy(al, "_t", "newsid", "title");
					n.add("notes", al.get("explain"));
					n.addProperty("articletype", "10");
					n.add("connectid", al.get("albumId"));
					n.addProperty("images", s(al.getAsJsonArray("images").get(0).getAsJsonObject(), "image"));
					l.add(n);
				}
			}
			sort(l, "_t");
			Collections.sort(l, new Comparator<JsonObject>() {
				public int compare(JsonObject x, JsonObject y) {
					return s(y, "istop").compareTo(s(x, "istop"));
				}
			});
			JsonArray a = new JsonArray();
			for (JsonObject n : page(l, p, "pageIndex", "pageSize", 20))
				a.add(newsRow(n));
			return list(a, l.size());
		}
		case "get.news.picture": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject n : rows("news"))
				if (s(n, "column").equals(s(p, "coulmntype")) && !s(n, "images").isEmpty() && s(n, "place").isEmpty())
					l.add(n);
			sort(l, "_t");
			JsonArray a = new JsonArray();
			for (JsonObject n : l.subList(0, Math.min(4, l.size()))) {
				JsonObject o = new JsonObject();
				o.addProperty("newsid", s(n, "newsid"));
				o.addProperty("notes", s(n, "notes"));
				o.addProperty("articletype", s(n, "articletype"));
				o.addProperty("breviaryimges", first(s(n, "images")));
				o.addProperty("title", s(n, "title"));
				o.addProperty("connectid", def(s(n, "connectid"), "0"));
				o.addProperty("linkurl", s(n, "linkurl"));
				a.add(o);
			}
			return list(a);
		}
		case "get.news.detial": {
			JsonObject n = find("news", "newsid", s(p, "newsid"));
			if (n == null)
				return list(new JsonArray());
			n.addProperty("clicknum", i(n, "clicknum", 0) + 1);
			JsonObject o = new JsonObject();
			o.addProperty("cellphonetlilte", s(n, "title"));
			o.addProperty("padtlilte", s(n, "title"));
			o.addProperty("updatetime", time(n, "yyyy-MM-dd HH:mm"));
			o.addProperty("bodys", body(n));
			o.addProperty("articletype", s(n, "articletype"));
			o.addProperty("connectid", def(s(n, "connectid"), "0"));
			o.addProperty("connecttitle", "");
			o.addProperty("seokeyword", "");
			o.addProperty("newsorigin", s(n, "origin"));
			o.addProperty("clicknum", s(n, "clicknum"));
			o.addProperty("setcomment", true);
			o.addProperty("plnum", String.valueOf(comments(s(n, "newsid")).size()));
			o.addProperty("notes", s(n, "notes"));
			o.addProperty("url", "{host}/AppPage/newdetail.aspx?newsid=" + s(n, "newsid"));
			o.addProperty("iscollection", collected(s(p, "userid"), s(n, "newsid"), s(n, "articletype").equals("9") ? 9 : 0));
			return list(one(o));
		}
		case "get.relatednews.list": {
			JsonObject n = find("news", "newsid", s(p, "newid"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject x : rows("news"))
				if (n != null && x != n && s(x, "column").equals(s(n, "column")) && s(x, "place").isEmpty())
					l.add(x);
			sort(l, "_t");
			JsonArray a = new JsonArray();
			for (JsonObject x : l.subList(0, Math.min(5, l.size()))) {
				JsonObject o = new JsonObject();
				o.addProperty("newsId", s(x, "newsid"));
				o.addProperty("computerTitle", s(x, "title"));
				o.addProperty("articleType", s(x, "articletype"));
				o.addProperty("connectId", def(s(x, "connectid"), "0"));
				a.add(o);
			}
			return list(a);
		}
		case "get.discuss.list": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : comments(s(p, "newsid")))
				if (!s(p, "ishot").equals("1") || b(c, "ishot"))
					l.add(c);
			sort(l, "_t");
			JsonArray a = new JsonArray();
			for (JsonObject c : page(l, p, "pageIndex", "pageSize", 10)) {
				JsonObject o = commentRow(c);
				o.addProperty("ishot", s(p, "ishot").equals("1")); // 行所在的一组：热门评论 / 全部评论
				JsonArray parent = new JsonArray();
				JsonObject h = s(c, "headid").equals("0") ? null : find("comments", "commentid", s(c, "headid"));
				if (h != null)
					parent.add(commentRow(h));
				o.add("parentcomment", parent);
				a.add(o);
			}
			return list(a, l.size());
		}
		case "set.discuss.list": {
			if (s(p, "comment").trim().isEmpty())
				return result(s(p, "userid"), 0, "评论内容不能为空");
			JsonObject src = find("sources", "sourceid", s(p, "newsid"));
			if (src != null) // 报料的评论页用 set.discuss.list 发表、从 get.source.reply 读
				return addReply(src, s(p, "userid"), s(p, "username"), s(p, "comment"));
			JsonObject c = new JsonObject();
			c.addProperty("commentid", nextId("comments", "commentid"));
			c.addProperty("newsid", s(p, "newsid"));
			c.addProperty("headid", def(s(p, "headid"), "0"));
			c.addProperty("userid", def(s(p, "userid"), "0"));
			c.addProperty("username", def(s(p, "username"), "游客"));
			c.addProperty("comment", s(p, "comment"));
			c.addProperty("ishot", false);
			c.addProperty("_t", System.currentTimeMillis());
			table("comments").add(c);
			return result(s(p, "userid"), 1, "评论提交成功");
		}

		// ---------------- 图集、视频、早晚报、专题 ----------------
		case "get.atlas.list": {
			List<JsonObject> l = where("albums", "column", s(p, "coulmntype"));
			sort(l, "_t");
			JsonArray a = new JsonArray();
			for (JsonObject al : page(l, p, "pageIndex", "pageSize", 20)) {
				JsonArray imgs = al.getAsJsonArray("images");
				JsonObject o = new JsonObject();
				o.addProperty("albumId", s(al, "albumId"));
				o.addProperty("albumTitle", s(al, "title"));
				o.addProperty("albumexplain", s(al, "explain"));
				o.addProperty("CoverImageId", imgs.size() > 0 ? s(imgs.get(0).getAsJsonObject(), "imageid") : "");
				o.addProperty("CoverImageUrl", imgs.size() > 0 ? s(imgs.get(0).getAsJsonObject(), "image") : "");
				o.addProperty("imgcontent", String.valueOf(imgs.size()));
				o.addProperty("CreateTime", time(al, "yyyy-MM-dd HH:mm"));
				o.addProperty("newsid", s(al, "newsid"));
				a.add(o);
			}
			return list(a, l.size());
		}
		case "get.atlas.detial": {
			JsonObject al = find("albums", "albumId", s(p, "albumid"));
			JsonArray a = new JsonArray();
			if (al != null) {
				int col = collected(s(p, "userid"), s(al, "albumId"), 1);
				for (JsonElement e : al.getAsJsonArray("images")) {
					JsonObject im = e.getAsJsonObject();
					JsonObject o = new JsonObject();
					o.addProperty("imageid", s(im, "imageid"));
					o.addProperty("title", s(im, "title"));
					o.addProperty("explain", s(im, "explain"));
					o.addProperty("size", "");
					o.addProperty("imagesUrl", s(im, "image"));
					o.addProperty("UpdateTime", time(al, "yyyy-MM-dd HH:mm"));
					o.addProperty("url", "{host}/AppPage/atlasdetail.aspx?albumid=" + s(al, "albumId"));
					o.addProperty("iscollection", col);
					a.add(o);
				}
			}
			// total：图集（按它的 newsid）的评论数
			return list(a, al == null ? 0 : comments(s(al, "newsid")).size());
		}
		case "get.video.list": {
			List<JsonObject> l = where("videos", "column", s(p, "coulmntype"));
			sort(l, "_t");
			JsonArray a = new JsonArray();
			for (JsonObject v : page(l, p, "pageIndex", "pageSize", 20)) {
				JsonObject o = copy(v, "newsid", "title", "explain", "videourl", "thumbnail", "videoId");
				o.addProperty("updatetime", time(v, "yyyy-MM-dd HH:mm"));
				a.add(o);
			}
			return list(a, l.size());
		}
		case "get.video.detial": {
			JsonObject v = find("videos", "videoId", s(p, "videoid"));
			if (v == null)
				v = find("videos", "newsid", s(p, "newsid"));
			if (v == null)
				return list(new JsonArray());
			JsonObject o = copy(v, "title", "explain", "videosize", "videourl", "thumbnail");
			o.addProperty("updatetime", time(v, "yyyy-MM-dd HH:mm"));
			return list(one(o));
		}
		case "get.timenews.list": {
			List<JsonObject> l = new ArrayList<JsonObject>(rows("papers"));
			Collections.sort(l, new Comparator<JsonObject>() {
				public int compare(JsonObject x, JsonObject y) {
					int d = i(x, "daysago", 0) - i(y, "daysago", 0);
					return d != 0 ? d : i(y, "timenewsid", 0) - i(x, "timenewsid", 0);
				}
			});
			JsonArray a = new JsonArray();
			for (JsonObject t : page(l, p, "pageIndex", "pageSize", 10)) {
				JsonObject o = new JsonObject();
				o.addProperty("newstime", paperDate(t));
				o.addProperty("timenewsid", i(t, "timenewsid", 0));
				o.addProperty("timenewsimgurl", s(t, "image"));
				o.addProperty("timenewslilte", s(t, "title"));
				o.addProperty("timenewstype", i(t, "type", 0));
				a.add(o);
			}
			return list(a, l.size());
		}
		case "get.timenews.detial": {
			JsonObject t = find("papers", "timenewsid", s(p, "timenewsid"));
			if (t == null)
				return list(new JsonArray());
			JsonObject o = new JsonObject();
			o.addProperty("timenewsid", i(t, "timenewsid", 0));
			o.addProperty("timenewslilte", s(t, "title"));
			o.addProperty("timenewsimgurl", s(t, "image"));
			o.addProperty("newstime", paperDate(t));
			o.addProperty("timenewstype", i(t, "type", 0));
			headNews(o, t);
			return list(one(o));
		}
		case "get.project.detial": {
			JsonObject t = find("projects", "projectid", s(p, "projectid"));
			if (t == null)
				return list(new JsonArray());
			JsonObject o = new JsonObject();
			o.addProperty("projectid", s(t, "projectid"));
			o.addProperty("projectname", s(t, "projectname"));
			o.addProperty("notes", s(t, "notes"));
			o.addProperty("projectimage", s(t, "image"));
			o.addProperty("linkurl", s(t, "linkurl"));
			headNews(o, t);
			return list(one(o));
		}

		// ---------------- 直播 ----------------
		case "get.live.online": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject v : rows("lives"))
				if (s(p, "livetype").equals("-1") || s(p, "livetype").isEmpty() || s(v, "livetype").equals(s(p, "livetype")))
					l.add(v);
			JsonArray a = new JsonArray();
			for (JsonObject v : page(l, p, "pageIndex", "pageSize", 20)) {
				JsonObject o = new JsonObject();
				o.addProperty("LiveID", s(v, "liveid"));
				o.addProperty("LiveName", s(v, "name"));
				o.addProperty("LiveStartTime", liveTime(v, "start_ago"));
				o.addProperty("LiveEndTime", liveTime(v, "end_ago"));
				o.addProperty("LiveType", s(v, "livetype"));
				o.addProperty("LiveState", s(v, "state"));
				o.addProperty("LiveIntroduce", s(v, "introduce"));
				o.addProperty("LiveOnlinePeople", s(v, "online"));
				o.addProperty("LiveTime", liveTime(v, "start_ago"));
				o.addProperty("liveimage", s(v, "image"));
				a.add(o);
			}
			return list(a, l.size());
		}
		case "get.live.picture": {
			JsonArray a = new JsonArray();
			for (JsonObject v : rows("lives")) {
				if (!s(p, "livetypeid").equals("-1") && !s(v, "livetype").equals(s(p, "livetypeid")))
					continue;
				JsonObject o = new JsonObject();
				o.addProperty("newsid", s(v, "liveid"));
				o.addProperty("notes", s(v, "name"));
				o.addProperty("breviaryimges", s(v, "image"));
				a.add(o);
			}
			return list(a);
		}
		case "get.live.detial": {
			JsonObject v = find("lives", "liveid", s(p, "liveid"));
			if (v == null)
				return list(new JsonArray());
			JsonObject o = new JsonObject();
			o.addProperty("liveid", s(v, "liveid"));
			o.addProperty("liveimgage", s(v, "image"));
			o.addProperty("liveintroduce", s(v, "introduce"));
			o.addProperty("livename", s(v, "name"));
			o.addProperty("onlinepeople", i(v, "online", 0));
			o.addProperty("livestarttime", liveTime(v, "start_ago"));
			o.addProperty("livestate", i(v, "state", 0));
			o.addProperty("livetype", i(v, "livetype", 0));
			o.addProperty("url", "{host}/AppPage/livedetail.aspx?liveid=" + s(v, "liveid"));
			return list(one(o));
		}
		case "get.live.speak": {
			// type：0 主播发言，2 嘉宾发言，1 网友发言；按时间从新到旧，lastspeaktime 之后取更早的
			String type = s(p, "type");
			long before = s(p, "lastspeaktime").isEmpty() ? Long.MAX_VALUE : parse(s(p, "lastspeaktime"), T_SHOW);
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject sp : where("speeches", "liveid", s(p, "liveid"))) {
				String ut = s(sp, "usertype");
				boolean match = type.equals("0") ? ut.equals("1") : type.equals("2") ? ut.equals("2")
						: !ut.equals("1") && !ut.equals("2");
				if (match && sp.get("_t").getAsLong() < before)
					l.add(sp);
			}
			sort(l, "_t");
			JsonArray a = new JsonArray();
			for (JsonObject sp : l.subList(0, Math.min(size(p, "pageSize", 20), l.size()))) {
				JsonObject o = new JsonObject();
				o.addProperty("speakid", s(sp, "speakid"));
				o.addProperty("userid", s(sp, "userid"));
				o.addProperty("username", s(sp, "username"));
				o.addProperty("livespeak", s(sp, "content"));
				o.addProperty("speakimage", "");
				o.addProperty("speakvideo", "");
				o.addProperty("usertype", s(sp, "usertype"));
				o.addProperty("speaktime", time(sp, T_SHOW));
				a.add(o);
			}
			return list(a);
		}
		case "set.live.speak": {
			JsonObject v = find("lives", "liveid", s(p, "liveid"));
			if (v == null)
				return result(s(p, "userid"), -1, "直播不存在");
			if (i(v, "state", 0) == 4)
				return result(s(p, "userid"), -1, "直播已结束，不能发言");
			if (s(p, "content").trim().isEmpty())
				return result(s(p, "userid"), -1, "发言内容不能为空");
			JsonObject u = user(s(p, "userid"));
			JsonObject sp = new JsonObject();
			sp.addProperty("speakid", nextId("speeches", "speakid"));
			sp.addProperty("liveid", s(v, "liveid"));
			sp.addProperty("usertype", "3");
			sp.addProperty("userid", u == null ? "0" : s(u, "userid"));
			sp.addProperty("username", u == null ? "游客" : s(u, "Locke"));
			sp.addProperty("headid", s(p, "headid"));
			sp.addProperty("content", s(p, "content"));
			sp.addProperty("_t", tick());
			table("speeches").add(sp);
			return result(s(p, "userid"), 1, "发言成功");
		}

		// ---------------- 报料、帮办、举报 ----------------
		case "get.source.list": {
			// sourcetype 是提交时的 provideway（1 求助、举报，2 报料）；3（报料栏目）列出全部
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject src : rows("sources"))
				if (s(p, "sourcetype").isEmpty() || s(p, "sourcetype").equals("3") || s(src, "sourcetype").equals(s(p, "sourcetype")))
					l.add(src);
			sort(l, "_t");
			JsonArray a = new JsonArray();
			for (JsonObject src : page(l, p, "pageIndex", "pageSize", 10)) {
				JsonObject o = new JsonObject();
				o.addProperty("sourceid", s(src, "sourceid"));
				o.addProperty("username", s(src, "username"));
				o.addProperty("sourceway", "客户端");
				o.addProperty("providesource", s(src, "username"));
				o.addProperty("title", s(src, "title"));
				o.addProperty("isfollow", i(src, "isfollow", 0));
				o.addProperty("isreply", where("replies", "sourceid", s(src, "sourceid")).isEmpty() ? 0 : 1);
				o.addProperty("phone", s(src, "phone"));
				o.addProperty("addtime", time(src, T_SHOW));
				o.addProperty("image", s(src, "images"));
				a.add(o);
			}
			return list(a, l.size());
		}
		case "get.source.detial": {
			JsonObject src = find("sources", "sourceid", s(p, "sourceid"));
			if (src == null)
				return list(new JsonArray());
			StringBuilder html = new StringBuilder("<p>" + s(src, "details") + "</p>");
			for (String im : s(src, "images").split(","))
				if (!im.isEmpty())
					html.append("<p><img src=\"").append(im).append("\" /></p>");
			JsonObject o = new JsonObject();
			o.addProperty("sourceid", s(src, "sourceid"));
			o.addProperty("username", s(src, "username"));
			o.addProperty("sourceway", "客户端");
			o.addProperty("providesource", s(src, "username"));
			o.addProperty("title", s(src, "title"));
			o.addProperty("details", html.toString());
			o.addProperty("addtime", time(src, T_SHOW));
			o.addProperty("phone", s(src, "phone"));
			o.addProperty("audio", s(src, "audios"));
			o.addProperty("video", s(src, "videos"));
			o.addProperty("url", "{host}/AppPage/sourcedetail.aspx?sourceid=" + s(src, "sourceid"));
			o.addProperty("plnum", where("replies", "sourceid", s(src, "sourceid")).size());
			o.addProperty("iscollection", collected(s(p, "userid"), s(src, "sourceid"), 2));
			return list(one(o));
		}
		case "set.source.add": {
			if (s(p, "title").trim().isEmpty())
				return result("0", 0, "请填写标题");
			JsonObject u = find("users", "userName", s(p, "username"));
			JsonObject src = new JsonObject();
			src.addProperty("sourceid", nextId("sources", "sourceid"));
			src.addProperty("sourcetype", i(p, "provideway", 1));
			src.addProperty("username", u == null ? def(s(p, "username"), "网友") : s(u, "Locke"));
			src.addProperty("userid", u == null ? "0" : s(u, "userid"));
			src.addProperty("phone", s(p, "phone"));
			src.addProperty("title", s(p, "title"));
			src.addProperty("details", s(p, "details"));
			src.addProperty("images", s(p, "images"));
			src.addProperty("audios", s(p, "audios"));
			src.addProperty("videos", s(p, "videos"));
			src.addProperty("isfollow", 0);
			src.addProperty("_t", System.currentTimeMillis());
			table("sources").add(src);
			return result(s(src, "userid"), 1, "提交成功，感谢您的参与");
		}
		case "get.source.reply": {
			List<JsonObject> l = where("replies", "sourceid", s(p, "sourceid"));
			sort(l, "_t");
			JsonArray a = new JsonArray();
			for (JsonObject r : page(l, p, "pageIndex", "pageSize", 10)) {
				JsonObject o = new JsonObject();
				o.addProperty("replycontent", s(r, "content"));
				o.addProperty("replyid", i(r, "replyid", 0));
				o.addProperty("replytime", time(r, T_SHOW));
				o.addProperty("replyusername", s(r, "username"));
				o.addProperty("portrait", portrait(s(r, "userid")));
				o.addProperty("userid", s(r, "userid"));
				a.add(o);
			}
			return list(a, l.size());
		}
		case "set.source.reply":
		case "set.clue.discuss": {
			JsonObject src = find("sources", "sourceid", s(p, "sourceid"));
			if (src == null)
				return result(s(p, "userid"), 0, "该报料不存在");
			String text = m.equals("set.clue.discuss") ? s(p, "disscusscontent") : s(p, "comment");
			if (text.trim().isEmpty())
				return result(s(p, "userid"), 0, "评论内容不能为空");
			return addReply(src, s(p, "userid"), s(p, "username"), text);
		}

		// ---------------- 会员 ----------------
		case "set.member.register": {
			String name = s(p, "username").trim();
			if (name.isEmpty() || s(p, "password").length() < 6)
				return result("", 0, "用户名或密码格式不正确");
			if (login(name) != null)
				return result("", 0, "该用户名已被注册");
			JsonObject u = new JsonObject();
			u.addProperty("userid", nextId("users", "userid"));
			u.addProperty("userName", name);
			u.addProperty("password", s(p, "password"));
			u.addProperty("Locke", def(s(p, "nickname"), name));
			u.addProperty("email", name.contains("@") ? name : "");
			u.addProperty("usermobile", name.matches("\\d+") ? name : "");
			u.addProperty("siteid", s(p, "siteid"));
			u.addProperty("registerTime", fmt(System.currentTimeMillis(), T_SHOW));
			table("users").add(u);
			return result(s(u, "userid"), 1, "注册成功");
		}
		case "set.member.login": {
			JsonObject u = login(s(p, "username").trim());
			if (u == null || !s(u, "password").equals(s(p, "password"))) {
				JsonObject o = new JsonObject();
				o.addProperty("state", 0);
				o.addProperty("msg", "用户名或密码错误");
				return list(one(o));
			}
			if (b(u, "isgovernment") && s(u, "sn").isEmpty())
				u.addProperty("sn", s(p, "SN"));
			u.addProperty("lastLoginTime", fmt(System.currentTimeMillis(), T_SHOW));
			JsonObject o = profile(u, "", s(p, "SN"));
			o.addProperty("msg", "登录成功");
			return list(one(o));
		}
		case "set.member.otherlogin": {
			JsonObject u = null;
			for (JsonObject x : rows("users"))
				if (s(x, "app").equals(s(p, "app")) && !s(p, "openid").isEmpty() && s(x, "openid").equals(s(p, "openid")))
					u = x;
			if (u == null) {
				u = new JsonObject();
				u.addProperty("userid", nextId("users", "userid"));
				u.addProperty("userName", s(p, "app") + "_" + s(p, "openid"));
				u.addProperty("password", "");
				u.addProperty("Locke", def(s(p, "realname"), s(p, "app") + "用户"));
				u.addProperty("portrait", s(p, "icon"));
				u.addProperty("app", s(p, "app"));
				u.addProperty("openid", s(p, "openid"));
				u.addProperty("siteid", s(p, "siteid"));
				u.addProperty("registerTime", fmt(System.currentTimeMillis(), T_SHOW));
				table("users").add(u);
			}
			u.addProperty("lastLoginTime", fmt(System.currentTimeMillis(), T_SHOW));
			JsonObject o = profile(u, "", s(p, "SN"));
			o.addProperty("msg", "登录成功");
			return list(one(o));
		}
		case "update.member.modifypwd": {
			JsonObject u = user(s(p, "userid"));
			if (u == null)
				return result(s(p, "userid"), 0, "用户不存在");
			if (!s(u, "password").equals(s(p, "oldpwd")))
				return result(s(p, "userid"), 0, "原密码不正确");
			if (s(p, "newpwd").length() < 6)
				return result(s(p, "userid"), 0, "新密码不能少于6位");
			u.addProperty("password", s(p, "newpwd"));
			return result(s(p, "userid"), 1, "密码修改成功");
		}
		case "get.member.repwd": {
			JsonObject u = login(s(p, "username").trim());
			if (u == null)
				return result("", 0, "该用户不存在");
			return result(s(u, "userid"), 1, "密码已发送到您的注册邮箱或手机，请注意查收");
		}
		case "get.member.information": {
			JsonObject u = user(s(p, "userid"));
			if (u == null)
				return list(new JsonArray());
			return list(one(profile(u, s(p, "otherid"), s(p, "SN"))));
		}
		case "update.member.information": {
			JsonObject u = user(s(p, "userid"));
			if (u == null)
				return result(s(p, "userid"), 0, "用户不存在");
			if (!s(p, "headimage").isEmpty())
				u.addProperty("portrait", s(p, "headimage"));
			if (!s(p, "nickname").isEmpty())
				u.addProperty("Locke", s(p, "nickname"));
			u.addProperty("usersex", s(p, "usersex").equals("true") || s(p, "usersex").equals("1"));
			for (String k : new String[] { "realname", "userbirthday", "userage", "usercity", "useraddress", "usermobile" })
				u.addProperty(k, s(p, k));
			return result(s(u, "userid"), 1, "资料修改成功");
		}
		case "set.member.sendcode": {
			JsonObject u = user(s(p, "userid"));
			if (u == null)
				return result(s(p, "userid"), 0, "请先登录");
			String mobile = s(p, "mobile").isEmpty() && s(p, "type").equals("2") ? s(u, "usermobile") : s(p, "mobile");
			if (!mobile.matches("1\\d{10}"))
				return result(s(p, "userid"), 0, "请填写正确的手机号码");
			String code = String.valueOf(100000 + random.nextInt(900000));
			u.addProperty("smscode", code);
			u.addProperty("smsmobile", mobile);
			// 这里没有短信网关，验证码随回答一起给出
			return result(s(p, "userid"), 1, "验证码已发送至" + mobile + "，验证码：" + code);
		}
		case "set.member.checkapply": {
			JsonObject u = user(s(p, "userid"));
			if (u == null)
				return result(s(p, "userid"), 0, "请先登录");
			if (s(u, "smscode").isEmpty() || !s(u, "smscode").equals(s(p, "code").trim()))
				return result(s(p, "userid"), 0, "验证码错误");
			u.remove("smscode");
			if (s(p, "type").equals("2")) {
				u.addProperty("sn", s(p, "SN"));
				return result(s(p, "userid"), 1, "设备绑定成功");
			}
			u.addProperty("usermobile", s(u, "smsmobile"));
			u.addProperty("isaudit", 0);
			return result(s(p, "userid"), 1, "手机验证成功，请等待审核");
		}
		case "set.member.applygroup": {
			JsonObject u = user(s(p, "userid"));
			if (u == null)
				return result(s(p, "userid"), 0, "请先登录");
			if (b(u, "isgovernment"))
				return result(s(p, "userid"), 0, "您已经是政务会员");
			u.addProperty("isaudit", 0);
			return result(s(p, "userid"), 1, "申请已提交，请等待审核");
		}

		// ---------------- 好友、聊天 ----------------
		case "get.member.friend": {
			String me = s(p, "userid");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonElement e : table("friends")) {
				JsonArray pair = e.getAsJsonArray();
				String a0 = pair.get(0).getAsString(), a1 = pair.get(1).getAsString();
				JsonObject f = user(me.equals(a0) ? a1 : me.equals(a1) ? a0 : null);
				if (f != null)
					l.add(f);
			}
			JsonArray a = new JsonArray();
			for (JsonObject f : page(l, p, "pageindex", "pagesize", 10)) {
				int unread = 0;
				for (JsonObject c : rows("chats"))
					if (s(c, "from").equals(s(f, "userid")) && s(c, "to").equals(me) && !b(c, "read"))
						unread++;
				JsonObject o = new JsonObject();
				o.addProperty("Locke", s(f, "Locke"));
				o.addProperty("portrait", portrait(s(f, "userid")));
				o.addProperty("userid", s(f, "userid"));
				o.addProperty("userName", s(f, "userName"));
				o.addProperty("usersex", b(f, "usersex") ? 1 : 0);
				o.addProperty("isnew", unread > 0 ? 1 : 0);
				a.add(o);
			}
			return list(a, l.size());
		}
		case "set.member.friend": {
			String me = s(p, "userid"), other = s(p, "friendid");
			if (user(me) == null)
				return result(me, 0, "请先登录");
			if (user(other) == null || me.equals(other))
				return result(me, 0, "不能添加该用户为好友");
			if (isFriend(me, other))
				return result(me, 0, "你们已经是好友了");
			for (JsonObject r : rows("requests"))
				if (i(r, "ispass", 0) == 1 && (s(r, "from").equals(me) && s(r, "to").equals(other)
						|| s(r, "from").equals(other) && s(r, "to").equals(me)))
					return result(me, 0, "已有待验证的好友请求");
			JsonObject r = new JsonObject();
			r.addProperty("id", nextId("requests", "id"));
			r.addProperty("from", me);
			r.addProperty("to", other);
			r.addProperty("ispass", 1);
			r.addProperty("_t", System.currentTimeMillis());
			table("requests").add(r);
			return result(me, 1, "好友请求已发送，请等待对方验证");
		}
		case "update.member.friend": {
			String me = s(p, "userid"), other = s(p, "friendid");
			JsonArray fr = table("friends");
			for (int k = 0; k < fr.size(); k++) {
				JsonArray pair = fr.get(k).getAsJsonArray();
				if (samePair(pair, me, other)) {
					fr.remove(k);
					return result(me, 1, "已删除好友");
				}
			}
			return result(me, 0, "对方不是你的好友");
		}
		case "get.member.validation": {
			String me = s(p, "userid");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject r : rows("requests"))
				if (s(r, "from").equals(me) || s(r, "to").equals(me))
					l.add(r);
			sort(l, "_t");
			JsonArray a = new JsonArray();
			for (JsonObject r : page(l, p, "pageindex", "pageSize", 10)) {
				String other = s(r, "from").equals(me) ? s(r, "to") : s(r, "from");
				JsonObject ou = user(other);
				JsonObject o = new JsonObject();
				o.addProperty("id", s(r, "id"));
				o.addProperty("ispass", i(r, "ispass", 1));
				o.addProperty("portrait", portrait(other));
				o.addProperty("userid", s(r, "from"));
				o.addProperty("username", ou == null ? "" : s(ou, "Locke"));
				o.addProperty("otherid", other);
				a.add(o);
			}
			return list(a, l.size());
		}
		case "set.member.validation": {
			String me = s(p, "userid"), other = s(p, "friendid");
			for (JsonObject r : rows("requests")) {
				if (i(r, "ispass", 0) != 1 || !s(r, "from").equals(other) || !s(r, "to").equals(me))
					continue;
				if (s(p, "addtype").equals("1")) {
					r.addProperty("ispass", 2);
					JsonArray pair = new JsonArray();
					pair.add(other);
					pair.add(me);
					table("friends").add(pair);
					return result(me, 1, "已同意，你们已经是好友了");
				}
				r.addProperty("ispass", 0);
				return result(me, 1, "已拒绝该好友请求");
			}
			return result(me, 0, "没有待处理的好友请求");
		}
		case "get.member.chat": {
			// 从旧到新；speaktime 为空取最新的，pageSize 为正取其后的，为负取其前的
			String me = s(p, "userid"), other = s(p, "friendid");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : rows("chats"))
				if (s(c, "from").equals(me) && s(c, "to").equals(other) || s(c, "from").equals(other) && s(c, "to").equals(me))
					l.add(c);
			sort(l, "_t");
			Collections.reverse(l);
			int size = i(p, "pageSize", 10);
			long t = s(p, "speaktime").isEmpty() ? 0 : parse(s(p, "speaktime"), T_SERVER);
			List<JsonObject> sel = new ArrayList<JsonObject>();
			if (t == 0) {
				sel = l.subList(Math.max(0, l.size() - Math.abs(size)), l.size());
			} else if (size >= 0) {
				for (JsonObject c : l)
					if (c.get("_t").getAsLong() > t && sel.size() < size)
						sel.add(c);
			} else {
				for (JsonObject c : l)
					if (c.get("_t").getAsLong() < t)
						sel.add(c);
				sel = sel.subList(Math.max(0, sel.size() + size), sel.size());
			}
			JsonArray a = new JsonArray();
			for (JsonObject c : sel) {
				if (s(c, "to").equals(me))
					c.addProperty("read", true);
				JsonObject from = user(s(c, "from")), to = user(s(c, "to"));
				JsonObject o = new JsonObject();
				o.addProperty("content", s(c, "content"));
				o.addProperty("senduid", s(c, "from"));
				o.addProperty("sendname", from == null ? "" : s(from, "Locke"));
				o.addProperty("sendimage", portrait(s(c, "from")));
				o.addProperty("receiveuid", s(c, "to"));
				o.addProperty("receivename", to == null ? "" : s(to, "Locke"));
				o.addProperty("reciveimage", portrait(s(c, "to")));
				o.addProperty("speaktime", time(c, T_SERVER));
				a.add(o);
			}
			return list(a);
		}
		case "set.member.chat": {
			String me = s(p, "userid"), other = s(p, "friendid");
			if (user(me) == null || user(other) == null)
				return result(me, 0, "用户不存在");
			if (s(p, "speakcontent").trim().isEmpty())
				return result(me, 0, "消息不能为空");
			JsonObject c = new JsonObject();
			c.addProperty("from", me);
			c.addProperty("to", other);
			c.addProperty("content", s(p, "speakcontent"));
			c.addProperty("_t", tick());
			table("chats").add(c);
			return result(me, 1, "发送成功");
		}

		// ---------------- 收藏 ----------------
		case "set.member.collection": {
			String me = s(p, "userid");
			if (user(me) == null)
				return result(me, 0, "请先登录");
			int type = i(p, "connecttype", 0);
			if (collected(me, s(p, "connectid"), type) == 1)
				return result(me, 1, "已经收藏过了");
			JsonObject c = new JsonObject();
			c.addProperty("collectionid", nextId("collections", "collectionid"));
			c.addProperty("userid", me);
			c.addProperty("connectid", s(p, "connectid"));
			c.addProperty("connecttype", type);
			c.addProperty("connectname", s(p, "connectname"));
			c.addProperty("breviaryimges", s(p, "breviaryimges"));
			c.addProperty("newsid", s(p, "newsid"));
			JsonObject al = type == 1 ? find("albums", "albumId", s(p, "connectid")) : null;
			c.addProperty("imagecount", al == null ? "" : String.valueOf(al.getAsJsonArray("images").size()));
			c.addProperty("_t", System.currentTimeMillis());
			table("collections").add(c);
			return result(me, 1, "收藏成功");
		}
		case "get.member.collection": {
			int type = i(p, "collectiontype", -1);
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : where("collections", "userid", s(p, "userid")))
				if (type == -1 || sameType(i(c, "connecttype", 0), type))
					l.add(c);
			sort(l, "_t");
			JsonArray a = new JsonArray();
			for (JsonObject c : page(l, p, "pageindex", "pagesize", 0)) {
				JsonObject o = copy(c, "breviaryimges", "collectionid", "connectid", "connectname", "connecttype",
						"newsid", "imagecount");
				o.addProperty("addtime", time(c, T_SHOW));
				a.add(o);
			}
			return list(a, l.size());
		}
		case "update.member.collection": {
			JsonArray t = table("collections");
			for (int k = 0; k < t.size(); k++) {
				JsonObject c = t.get(k).getAsJsonObject();
				if (!s(c, "userid").equals(s(p, "userid")))
					continue;
				boolean hit = p.has("collectionid") ? s(c, "collectionid").equals(s(p, "collectionid"))
						: s(c, "connectid").equals(s(p, "connectid")) && sameType(i(c, "connecttype", 0), i(p, "connecttype", 0));
				if (hit) {
					t.remove(k);
					return result(s(p, "userid"), 1, "取消收藏成功");
				}
			}
			return result(s(p, "userid"), 0, "该收藏不存在");
		}

		// ---------------- 抽奖 ----------------
		case "get.draw.lucky": {
			String me = s(p, "userid");
			JsonObject out = new JsonObject();
			if (user(me) == null) {
				out.addProperty("state", -1);
				out.addProperty("msg", "请先登录后再抽奖");
				return list(one(out));
			}
			String today = fmt(System.currentTimeMillis(), "yyyy-MM-dd");
			for (JsonObject w : where("wins", "userid", me)) {
				if (time(w, "yyyy-MM-dd").equals(today)) {
					out.addProperty("state", 0);
					out.addProperty("msg", "今天已经抽过奖了，明天再来吧");
					return list(one(out));
				}
			}
			// 每人每天一次，按权重抽一个奖
			int sum = 0;
			for (JsonObject pz : rows("prizes"))
				sum += i(pz, "weight", 1);
			int r = random.nextInt(Math.max(sum, 1));
			JsonObject prize = null;
			for (JsonObject pz : rows("prizes")) {
				prize = pz;
				if ((r -= i(pz, "weight", 1)) < 0)
					break;
			}
			String id = nextId("wins", "winnerid");
			JsonObject w = new JsonObject();
			w.addProperty("winnerid", id);
			w.addProperty("userid", me);
			w.addProperty("level", s(prize, "level"));
			w.addProperty("prize", s(prize, "name"));
			w.addProperty("winnernumber", String.valueOf(100000 + Integer.parseInt(id)));
			w.addProperty("winissue", 0); // 新中奖尚未发奖
			w.addProperty("realname", "");
			w.addProperty("userphone", "");
			w.addProperty("useraddress", "");
			w.addProperty("_t", System.currentTimeMillis());
			table("wins").add(w);
			out.addProperty("state", 1);
			out.addProperty("msg", "恭喜您抽中" + s(prize, "level") + "：" + s(prize, "name"));
			out.addProperty("number", s(w, "winnernumber"));
			return list(one(out));
		}
		case "set.draw.addinfo": {
			for (JsonObject w : where("wins", "winnernumber", s(p, "winnumber"))) {
				if (!s(w, "userid").equals(s(p, "userid")))
					continue;
				if (s(p, "username").trim().isEmpty() || s(p, "userphone").trim().isEmpty())
					return result(s(p, "userid"), 0, "请填写姓名和电话");
				w.addProperty("realname", s(p, "username"));
				w.addProperty("userphone", s(p, "userphone"));
				w.addProperty("useraddress", s(p, "useraddress"));
				return result(s(p, "userid"), 1, "信息提交成功，我们会尽快与您联系");
			}
			return result(s(p, "userid"), 0, "中奖信息不存在");
		}
		case "get.draw.userlist": {
			List<JsonObject> l = where("wins", "userid", s(p, "uid"));
			sort(l, "_t");
			JsonArray a = new JsonArray();
			for (JsonObject w : page(l, p, "pageindex", "pagesize", 10)) {
				JsonObject o = copy(w, "level", "winnerid", "realname", "userphone", "winnernumber", "winissue");
				o.addProperty("winningtime", time(w, T_SHOW));
				a.add(o);
			}
			return list(a, l.size());
		}

		// ---------------- 通讯录 ----------------
		case "get.contacts.list": {
			String open = def(s(p, "ISopen"), "1");
			List<JsonObject> l = new ArrayList<JsonObject>();
			if (open.equals("1") || isGov(p)) {
				for (JsonObject c : rows("contacts")) {
					if (s(c, "isopen").equals(open) && s(c, "name").contains(s(p, "name"))
							&& s(c, "company").contains(s(p, "company")) && s(c, "position").contains(s(p, "position"))
							&& (s(p, "groupid").isEmpty() || s(c, "groupid").equals(s(p, "groupid"))))
						l.add(c);
				}
			}
			Collections.sort(l, new Comparator<JsonObject>() {
				public int compare(JsonObject x, JsonObject y) {
					return s(x, "abc").compareTo(s(y, "abc"));
				}
			});
			JsonArray a = new JsonArray();
			for (JsonObject c : page(l, p, "pageIndex", "pageSize", 20))
				a.add(copy(c, "name", "abc", "phone", "company", "position", "email", "url", "groupid", "createtime",
						"groupname", "address", "icon"));
			return list(a, l.size());
		}

		// ---------------- 推送 ----------------
		case "set.mobile.pushuser": {
			if (s(p, "sn").isEmpty())
				return result("", 0, "缺少设备号");
			JsonObject d = find("devices", "sn", s(p, "sn"));
			if (d == null) {
				d = new JsonObject();
				table("devices").add(d);
			}
			for (String k : new String[] { "sn", "city", "model", "type" })
				d.addProperty(k, s(p, k));
			d.addProperty("_t", System.currentTimeMillis());
			return result("", 1, "设备已登记");
		}
		case "get.mobile.pushmsg": {
			JsonObject d = find("devices", "sn", s(p, "sn"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject m2 : rows("pushes"))
				if (s(m2, "city").isEmpty() || d != null && s(d, "city").contains(s(m2, "city")))
					l.add(m2);
			sort(l, "_t");
			JsonArray a = new JsonArray();
			for (JsonObject m2 : page(l, p, "pageIndex", "pageSize", 10)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", s(m2, "id"));
				o.addProperty("content", s(m2, "newsid") + "|" + s(m2, "type") + "|" + s(m2, "title") + "|"
						+ def(s(m2, "url"), "000"));
				o.addProperty("sendtime", time(m2, T_SHOW));
				a.add(o);
			}
			return list(a, l.size());
		}
		default: {
			JsonObject o = list(new JsonArray());
			o.addProperty("verification", false);
			o.addProperty("error", "不支持的接口：" + m);
			return o;
		}
		}
	}

	// ---------------- 组装回答 ----------------

	/** 客户端各解析方法都读 data 数组；morenpicbean 等还声明了 verification、total、error */
	static JsonObject list(JsonArray data) {
		return list(data, data.size());
	}

	static JsonObject list(JsonArray data, int total) {
		JsonObject o = new JsonObject();
		o.addProperty("verification", true);
		o.addProperty("total", total);
		o.addProperty("error", "");
		o.add("data", data);
		return o;
	}

	/** 大多数 set./update. 接口的结果对象 {userid, state, msg} */
	static JsonObject result(String userid, int state, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("userid", userid);
		o.addProperty("state", state);
		o.addProperty("msg", msg);
		return list(one(o));
	}

	private JsonObject newsRow(JsonObject n) {
		JsonObject o = new JsonObject();
		o.addProperty("state", 1);
		o.addProperty("msg", "");
		o.addProperty("newsid", s(n, "newsid"));
		o.addProperty("tlilte", s(n, "title"));
		o.addProperty("newsOrigin", s(n, "origin"));
		o.addProperty("notes", s(n, "notes"));
		o.addProperty("existimages", s(n, "images").isEmpty() ? "0" : "1");
		o.addProperty("updatetime", time(n, "yyyy-MM-dd HH:mm"));
		o.addProperty("articletype", s(n, "articletype"));
		o.addProperty("istop", def(s(n, "istop"), "0"));
		o.addProperty("seokeyword", "");
		o.addProperty("breviaryimges", s(n, "images"));
		o.addProperty("iscommend", "0");
		o.addProperty("connectid", def(s(n, "connectid"), "0"));
		o.addProperty("linkurl", s(n, "linkurl"));
		o.addProperty("place", s(n, "place"));
		o.addProperty("settitle", "");
		return o;
	}

	/** 正文：种子里没写 body 时由摘要、首图和来源拼成 */
	private static String body(JsonObject n) {
		if (n.has("body"))
			return s(n, "body");
		String img = first(s(n, "images"));
		return (img.isEmpty() ? "" : "<p><img src=\"" + img + "\" /></p>") + "<p>" + s(n, "notes") + "</p><p>（来源："
				+ s(n, "origin") + "）</p>";
	}

	private JsonObject commentRow(JsonObject c) {
		JsonObject o = new JsonObject();
		o.addProperty("commentid", s(c, "commentid"));
		o.addProperty("comment", s(c, "comment"));
		o.addProperty("userid", s(c, "userid"));
		o.addProperty("username", s(c, "username"));
		o.addProperty("ishot", b(c, "ishot"));
		o.addProperty("discusstime", time(c, T_SHOW));
		o.addProperty("newsid", s(c, "newsid"));
		o.addProperty("portrait", portrait(s(c, "userid")));
		return o;
	}

	private List<JsonObject> comments(String newsid) {
		return where("comments", "newsid", newsid);
	}

	private JsonObject addReply(JsonObject src, String userid, String username, String text) {
		JsonObject u = user(userid);
		JsonObject r = new JsonObject();
		r.addProperty("replyid", Integer.parseInt(nextId("replies", "replyid")));
		r.addProperty("sourceid", s(src, "sourceid"));
		r.addProperty("userid", u == null ? "0" : userid);
		r.addProperty("username", u == null ? def(username, "游客") : s(u, "Locke"));
		r.addProperty("content", text);
		r.addProperty("_t", System.currentTimeMillis());
		table("replies").add(r);
		return result(userid, 1, "评论提交成功");
	}

	/** 早晚报、专题的栏目和新闻，以及顶部大图对应的新闻 */
	private void headNews(JsonObject o, JsonObject t) {
		JsonObject head = find("news", "newsid", s(t, "imgtonewsid"));
		o.addProperty("imgtonewsid", head == null ? "0" : s(head, "newsid"));
		o.addProperty("imgtonewstitle", head == null ? "" : s(head, "title"));
		o.addProperty("imgtonewstype", head == null ? 0 : i(head, "articletype", 0));
		JsonArray cols = new JsonArray();
		for (JsonElement e : t.getAsJsonArray("columns")) {
			JsonObject c = e.getAsJsonObject();
			JsonArray items = new JsonArray();
			for (JsonElement id : c.getAsJsonArray("news")) {
				JsonObject n = find("news", "newsid", id.getAsString());
				if (n == null)
					continue;
				JsonObject x = new JsonObject();
				x.addProperty("connectid", def(s(n, "connectid"), "0"));
				x.addProperty("newsid", s(n, "newsid"));
				x.addProperty("cellphonetlilte", s(n, "title"));
				x.addProperty("padtlilte", s(n, "title"));
				x.addProperty("updatetime", time(n, "yyyy-MM-dd HH:mm"));
				x.addProperty("articletype", i(n, "articletype", 0));
				x.addProperty("breviaryimges", first(s(n, "images")));
				x.addProperty("newsorigin", s(n, "origin"));
				x.addProperty("notes", s(n, "notes"));
				x.addProperty("linkurl", s(n, "linkurl"));
				items.add(x);
			}
			JsonObject col = new JsonObject();
			col.addProperty("columnid", i(c, "columnid", 0));
			col.addProperty("columnname", s(c, "columnname"));
			col.add("news", items);
			cols.add(col);
		}
		o.add("column", cols);
	}

	/** 登录、第三方登录和 get.member.information 共用的会员资料（ParseLogin 与 ParseFriendDetail 的键的并集） */
	private JsonObject profile(JsonObject u, String viewer, String sn) {
		int points = i(u, "itegral", 0);
		boolean gov = b(u, "isgovernment");
		JsonObject o = new JsonObject();
		o.addProperty("state", 1);
		o.addProperty("msg", "");
		o.addProperty("userid", s(u, "userid"));
		o.addProperty("userName", s(u, "userName"));
		o.addProperty("Locke", s(u, "Locke"));
		o.addProperty("priceNum", def(s(u, "priceNum"), "0"));
		o.addProperty("itegral", String.valueOf(points));
		o.addProperty("honour", def(s(u, "honour"), "0"));
		o.addProperty("portrait", portrait(s(u, "userid")));
		o.addProperty("email", s(u, "email"));
		o.addProperty("interview", false);
		o.addProperty("applyIp", "");
		o.addProperty("registerTime", s(u, "registerTime"));
		o.addProperty("lastLoginTime", s(u, "lastLoginTime"));
		o.addProperty("lastIp", "127.0.0.1");
		o.addProperty("memberId", def(s(u, "memberId"), "1"));
		o.addProperty("realname", s(u, "realname"));
		o.addProperty("usersex", !u.has("usersex") || b(u, "usersex"));
		for (String k : new String[] { "userbirthday", "userage", "usercity", "useraddress", "usermobile" })
			o.addProperty(k, s(u, k));
		o.addProperty("groupname", def(s(u, "groupname"), "普通会员"));
		o.addProperty("userlevel", points / 100 + 1);
		o.addProperty("usernext", (points / 100 + 1) * 100 - points);
		o.addProperty("levelcount", points);
		o.addProperty("ismyfriend", isFriend(s(u, "userid"), viewer) ? 1 : 0);
		o.addProperty("isgovernment", gov);
		o.addProperty("siteid", s(u, "siteid"));
		// 政务会员绑定了设备：换了设备登录时为 0，客户端会要求重新绑定
		o.addProperty("islocatlogin", gov && !sn.isEmpty() && !s(u, "sn").isEmpty() && !s(u, "sn").equals(sn) ? 0 : 1);
		o.addProperty("isaudit", u.has("isaudit") ? i(u, "isaudit", 1) : 1);
		return o;
	}

	// ---------------- 查询状态 ----------------

	private JsonObject user(String userid) {
		return userid == null || userid.isEmpty() ? null : find("users", "userid", userid);
	}

	/** 按用户名、邮箱或手机号找会员 */
	private JsonObject login(String name) {
		for (JsonObject u : rows("users"))
			if (!name.isEmpty() && (s(u, "userName").equals(name) || s(u, "email").equals(name) || s(u, "usermobile").equals(name)))
				return u;
		return null;
	}

	private boolean isGov(JsonObject p) {
		JsonObject u = user(s(p, "userid"));
		return u != null && b(u, "isgovernment");
	}

	private String portrait(String userid) {
		JsonObject u = user(userid);
		return u != null && !s(u, "portrait").isEmpty() ? s(u, "portrait") : "{host}/img/portrait_default.png";
	}

	private boolean isFriend(String a, String b) {
		for (JsonElement e : table("friends"))
			if (samePair(e.getAsJsonArray(), a, b))
				return true;
		return false;
	}

	private static boolean samePair(JsonArray pair, String a, String b) {
		String x = pair.get(0).getAsString(), y = pair.get(1).getAsString();
		return x.equals(a) && y.equals(b) || x.equals(b) && y.equals(a);
	}

	/** 报料的收藏类型客户端有时记 2、有时记 3，两者按同一类算 */
	private static boolean sameType(int a, int b) {
		return a == b || (a == 2 || a == 3) && (b == 2 || b == 3);
	}

	private int collected(String userid, String connectid, int type) {
		for (JsonObject c : where("collections", "userid", userid))
			if (s(c, "connectid").equals(connectid) && sameType(i(c, "connecttype", 0), type))
				return 1;
		return 0;
	}

	List<JsonObject> rows(String name) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : table(name))
			l.add(e.getAsJsonObject());
		return l;
	}

	private List<JsonObject> where(String name, String key, String value) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : rows(name))
			if (s(o, key).equals(value))
				l.add(o);
		return l;
	}

	private JsonObject find(String name, String key, String value) {
		List<JsonObject> l = where(name, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	private String nextId(String name, String key) {
		int max = 0;
		for (JsonObject o : rows(name))
			max = Math.max(max, i(o, key, 0));
		return String.valueOf(max + 1);
	}

	// ---------------- 小工具 ----------------

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	static int i(JsonObject o, String k, int def) {
		try {
			return (int) Double.parseDouble(s(o, k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static boolean b(JsonObject o, String k) {
		return s(o, k).equals("true");
	}

	private static String def(String v, String d) {
		return v.isEmpty() ? d : v;
	}

	private static String first(String images) {
		return images.split(",")[0];
	}

	private static JsonArray one(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	private static JsonObject copy(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys)
			o.add(k, src.has(k) ? src.get(k).deepCopy() : new JsonPrimitive(""));
		return o;
	}

	private static JsonArray copy(List<JsonObject> l, String... keys) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l)
			a.add(copy(o, keys));
		return a;
	}

	/** 按 key 从大到小（新的在前） */
	private static void sort(List<JsonObject> l, final String key) {
		Collections.sort(l, new Comparator<JsonObject>() {
			public int compare(JsonObject x, JsonObject y) {
				return Double.compare(y.has(key) ? y.get(key).getAsDouble() : 0, x.has(key) ? x.get(key).getAsDouble() : 0);
			}
		});
	}

	/** 页码从 1 开始；页大小 0 或缺省为 def，def 为 0 表示不分页 */
	private static List<JsonObject> page(List<JsonObject> l, JsonObject p, String indexKey, String sizeKey, int def) {
		int size = size(p, sizeKey, def);
		if (size <= 0)
			return l;
		int from = (Math.max(i(p, indexKey, 1), 1) - 1) * size;
		return from >= l.size() ? new ArrayList<JsonObject>() : l.subList(from, Math.min(l.size(), from + size));
	}

	private static int size(JsonObject p, String key, int def) {
		int size = i(p, key, def);
		return size <= 0 ? def : size;
	}

	static String fmt(long t, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(t));
	}

	private static String time(JsonObject o, String pattern) {
		return o.has("_t") ? fmt(o.get("_t").getAsLong(), pattern) : "";
	}

	private static long parse(String t, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(t).getTime();
		} catch (Exception e) {
			return Long.MAX_VALUE;
		}
	}

	private static String paperDate(JsonObject t) {
		return fmt(System.currentTimeMillis() - i(t, "daysago", 0) * 24 * HOUR, "yyyy-MM-dd");
	}

	private static String liveTime(JsonObject v, String key) {
		return fmt(System.currentTimeMillis() - i(v, key, 0) * HOUR, "yyyy-MM-dd HH:mm");
	}
}
