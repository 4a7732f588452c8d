/*
 * Submits one stored crash report to a server as a form POST and tells whether the server accepted
 * it. Null text fields are sent as empty strings. The log file is read as UTF-8 and DES-encrypted
 * to hex before it is added. Any exception, from a bad key to an unreachable host, becomes false,
 * and the connection is released in finally on every path.
 */
package com.fenvatro.pullcrash;

import android.util.Log;

import com.fenvatro.util.DES;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * @describe 提交一份错误报告：设备信息以表单字段 POST 到 url，日志文件的内容用 key（8 位）DES 加密后放在 log 字段
 */
public class ReportUtil {

	private static final String TAG = "ReportUtil";

	/**
	 * @param log 是否在控制台输出提交过程
	 * @return 服务器回答 OK 时为 true
	 */
	public static boolean Report(String url, String key, boolean log, ReportBean bean) {
		PostMethod post = new PostMethod(url);
		try {
			// Makes non-ASCII field values, such as device model names, go out encoded as UTF-8.
			post.getParams().setContentCharset("UTF-8");
			post.addParameter("time", String.valueOf(bean.getTime()));
			post.addParameter("exceptionClass", text(bean.getExceptionClass()));
			post.addParameter("app", text(bean.getApp()));
			post.addParameter("versionCode", text(bean.getVersionCode()));
			post.addParameter("versionName", text(bean.getVersionName()));
			post.addParameter("imei", text(bean.getImei()));
			post.addParameter("manufacturer", text(bean.getManufacturer()));
			post.addParameter("model", text(bean.getModel()));
			post.addParameter("sdkInt", text(bean.getSdkInt()));
			post.addParameter("release", text(bean.getRelease()));
			// An empty log still goes through DES, so the field is never empty: PKCS5 padding
			// gives one 8-byte block, which is 16 hex characters.
			post.addParameter("log", DES.Encrypt(readFile(bean.getLogFilePath()), key));
			HttpClient client = new HttpClient();
			// Both the connect wait and the read wait are capped at 15 seconds, so a stalled
			// server makes this return false instead of blocking the calling thread.
			client.getHttpConnectionManager().getParams().setConnectionTimeout(15000);
			client.getParams().setSoTimeout(15000);
			int status = client.executeMethod(post);
			// Success needs both HTTP 200 and a body that is exactly OK after trimming. A 200 with
			// any other text returns false.
			boolean ok = status == 200 && "OK".equals(post.getResponseBodyAsString().trim());
			if (log) {
				Log.i(TAG, "report " + bean.getTime() + " -> " + url + " : " + (ok ? "OK" : "failed, HTTP " + status));
			}
			return ok;
		} catch (Exception e) {
			if (log) {
				Log.e(TAG, "report " + bean.getTime() + " failed", e);
			}
			return false;
		} finally {
			post.releaseConnection();
		}
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	/** 日志文件已不在时按空日志提交，免得这份报告一直重试 */
	private static String readFile(String path) throws IOException {
		// A null path, or a path that is missing or not a regular file, gives an empty log rather
		// than an exception.
		if (path == null || !new File(path).isFile()) {
			return "";
		}
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The whole file is copied into memory in 4 KB chunks, so the file size bounds the
			// memory used.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
