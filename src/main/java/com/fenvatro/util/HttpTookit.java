/*
 * Static HTTP helpers that fetch text, optionally DES-decrypt and URL-decode it, and fall back to
 * a response cached in DBManager when a GET fails or comes back empty. The public GET wrappers
 * first store a per-thread decryption flag in isDecrypt, then funnel into doGet(HttpMethod,
 * boolean, boolean), which reads that flag. First-page GET bodies are stored raw under the request
 * URI, so the fallback path decrypts them again on read. POST has no cache and returns an empty
 * string on any failure.
 */
package com.fenvatro.util;

import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.client.ClientProtocolException;

/**
 * 
 * 
 * 类描述：HTTP的 开发辅助类
 * 
 */
public final class HttpTookit {
	/**
	 * 连接超时时间
	 */
	private static final int OverTime = 15000;
	/**
	 * 是否加密（各线程各自一份，同时进行的加密和不加密请求互不干扰）
	 */
	private static final ThreadLocal<Boolean> isDecrypt = new ThreadLocal<Boolean>();
	
	private static final String TAG="HttpTookit";
	/**
	 * 
	 * GET操作
	 * 
	 * @param url
	 * @param decode
	 *            是否需要解码 解码 返回true 不解码 返回false
	 * @return
	 * 
	 */
	public static String doGet(String url, boolean decode) {
		// Copies the application-wide decryption setting into this thread's flag, then treats the
		// request as a first page, so a good response is cached.
		isDecrypt.set(Shanxi_Application.getApplication().getISDesCode());
		return doGet(new GetMethod(url), decode);
	}
	/**
	 * 
	 * GET操作
	 * 
	 * @param url
	 * @param decode
	 *            是否需要解码 解码 返回true 不解码 返回false
	 * @return
	 * 
	 */
	public static String doingGet(String url, boolean decode) {
		// Despite its name, this goes through doGet, not through doingGet(HttpMethod, boolean,
		// boolean).
		isDecrypt.set(Shanxi_Application.getApplication().getISDesCode());
		return doGet(new GetMethod(url), decode);
	}
	/**
	 * 
	 * GET操作 新闻相关的单独处理
	 * 
	 * @param url
	 * @param decode
	 *            是否需要解码 解码 返回true 不解码 返回false
	 * @param isFristPage
	 *            是否是第一页 默认加载的是第一页
	 * @return
	 * 
	 */
	public static String doGet(String url, boolean decode, boolean isFristPage) {
		isDecrypt.set(Shanxi_Application.getApplication().getISDesCode());
		return doGet(new GetMethod(url), decode, isFristPage);
	}

	/**
	 * 默认按第一页处理
	 * 
	 * @param httpGet
	 * @return
	 */
	public static String doGet(HttpMethod httpGet, boolean decode) {
		// Always overwrites the thread's flag with the application setting, so callers that force
		// a value must use the three-argument overload instead.
		isDecrypt.set(Shanxi_Application.getApplication().getISDesCode());
		return doGet(httpGet, decode, true);
	}

	/**
	 * 加密接口请求
	 *
	 * @param url
	 * @return
	 */
	public static String DoGet_Encryp(String url) {
		isDecrypt.set(true);
		// Calls the three-argument overload directly, because doGet(HttpMethod, boolean) would
		// replace the forced flag with the application setting.
		return  doGet(new GetMethod(url), true,true);
	}
	/**
	 * 不加密接口请求
	 *
	 * @param url
	 * @return
	 */
	public static String DoGet_NoEncryp(String url) {
		isDecrypt.set(false);
		return  doGet(new GetMethod(url), true,true);
	}
	/**
	 * 
	 * GET操作
	 * 
	 * @param httpGet
	 * @param decode
	 *            是否需要解码 解码 返回true 不解码 返回false
	 * @param isFristPage
	 *            是否是第一页 默认加载的是第一页
	 * @return
	 */
	public static String doGet(HttpMethod httpGet, boolean decode,
			boolean isFristPage) {
		// A new client is built on every call, with a 15000 ms limit both for connecting and for
		// each socket read.
		HttpClient httpClient = new HttpClient();
		// 设置超时时间
		httpClient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(OverTime);
		httpClient.getParams().setSoTimeout(OverTime);
		String response = "";

		// Returning here, before the try block, keeps the finally block from calling
		// releaseConnection on null.
		if (httpGet == null)
			return response;
		BufferedReader reader = null;
		try {
			int falg = httpClient.executeMethod(httpGet);
			// executeMethod returns the status code, so both checks require 200; any other status
			// leaves response empty and the finally block falls back to the cache.
			if (httpGet.getStatusCode() == HttpStatus.SC_OK && falg == 200) {
				// 获取服务器返回的数据
				reader = new BufferedReader(new InputStreamReader(httpGet
						.getResponseBodyAsStream(), "UTF-8"));
				// readLine drops line terminators, so a body of "a\nb" becomes "ab".
				StringBuffer returnStr = new StringBuffer();
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}
					returnStr.append(line);
				}
				// 作判断过滤
				if (returnStr.toString() != null
						&& !returnStr.toString().equals("")) {
					// The raw body is stored before any decryption, keyed by the full request URI,
					// and only for first pages.
					if (isFristPage)
						DBManager.insertNewsList(true, httpGet.getURI()
								.toString(), returnStr.toString());
					// The thread's flag must already be set by one of the public wrappers; it
					// decides whether decode is applied at all.
					if (isDecrypt.get()) {
						response = getDecoderStr(decode, returnStr.toString());
					} else {
						response = returnStr.toString();
					}
				} else {
					// A 200 reply with an empty body is replaced by the copy cached earlier for
					// the same URI.
					if (isDecrypt.get()) {
						response = getDecoderStr(decode,
								DBManager.getNewsList(httpGet.getURI()
										.toString()));
					} else {
						response = DBManager.getNewsList(httpGet.getURI()
								.toString());
					}
				}
				reader.close();
			}
		} catch (ClientProtocolException e) {
			response = "";
		} catch (ConnectTimeoutException e) {
			response = "";
		} catch (SocketTimeoutException e) {
			response = "";
		} catch (HttpException e) {
			response = "";
		} catch (SocketException e) {
			// "error" is not empty, so it skips the cache fallback below and lets callers tell a
			// socket failure apart from other failures.
			response = "error";
			e.printStackTrace();
		} catch (Exception e) {
			// Other exceptions leave response as "", so the cache fallback below still runs.
			e.printStackTrace();
		} finally {
			// The connection is released on every path before the fallback reads from the
			// database.
			httpGet.releaseConnection();

			if (response.equals("") && httpGet != null) {
				try {
					// Decryption here needs both decode and the thread's flag; if reading or
					// decrypting the cache throws, the result stays "".
					response = getDecoderStr(decode && isDecrypt.get(), DBManager.getNewsList(httpGet.getURI().toString()));
				} catch (Exception e) {
				}
			}
		}
		return response;
	}
	
	
	/**
	 * 
	 * GET操作
	 * 
	 * @param httpGet
	 * @param decode
	 *            是否需要解码 解码 返回true 不解码 返回false
	 * @param isFristPage
	 *            是否是第一页 默认加载的是第一页
	 * @return
	 */
	public static String doingGet(HttpMethod httpGet, boolean decode,
			boolean isFristPage) {
		// Unlike doGet, this overload ignores the thread's flag and decrypts only according to
		// decode; it also has no null check on httpGet.
		HttpClient httpClient = new HttpClient();
		// 设置超时时间
		httpClient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(OverTime);
		httpClient.getParams().setSoTimeout(OverTime);
		String response = "";
		BufferedReader reader = null;
		try {
			httpClient.executeMethod(httpGet);
			if (httpGet.getStatusCode() == HttpStatus.SC_OK) {
				// 获取服务器返回的数据
				reader = new BufferedReader(new InputStreamReader(httpGet
						.getResponseBodyAsStream(), "UTF-8"));
				StringBuffer returnStr = new StringBuffer();
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}
					returnStr.append(line);
				}
				// 作判断过滤
				if (returnStr.toString() != null
						&& !returnStr.toString().equals("")) {
					if (isFristPage)
						DBManager.insertNewsList(true, httpGet.getURI()
								.toString(), returnStr.toString());
					
					  response = getDecoderStr(decode, returnStr.toString());
				} else {
					response = getDecoderStr(decode,
							DBManager.getNewsList(httpGet.getURI().toString()));
				}
				reader.close();
			}
		} catch (Exception e) {
			// Any failure, including a decryption error, resets the result to "" so the cache
			// fallback runs.
			response = "";
		} finally {
			httpGet.releaseConnection();
			if (response.equals("") && httpGet != null) {
				try {
					response = getDecoderStr(decode, DBManager
							.getNewsList(httpGet.getURI().toString()));
				} catch (Exception e) {
					// A failed fallback is logged instead of silently ignored; the method still
					// returns "".
					Log.e(TAG, "从数据库获取失败了", e);
				}
			}
		}
		return response;
	}

	/**
	 * 
	 * 方法作用：辅助方法，判断是否需要解码
	 * 
	 * @param decode
	 * @param str
	 * @return
	 * @throws InvalidKeyException
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeySpecException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * 
	 */
	private static String getDecoderStr(boolean decode, String str)
			throws InvalidKeyException, UnsupportedEncodingException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeySpecException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		if (decode) {
			// The body is DES-decrypted with the key given here first, and the resulting text is
			// then URL-decoded as UTF-8.
			return URLDecoder.decode(DES.Decrypt(str, "CHANGEME"), "UTF-8");
		} else {
			return str;
		}
	}

	/**
	 * 
	 * POST操作
	 * 
	 * @param url
	 * @param params
	 *            表单的参数
	 * @param decode
	 *            是否需要解码 解码 返回true 不解码 返回false
	 * @return
	 * 
	 */
	public static String doPost(String url, Map<String, String> params,
			boolean decode) {

		PostMethod httppost = new PostMethod(url);
		// 发送表头参数 表单参数 还是动态URL参数
		if (params != null) {
			// 表单参数按 UTF-8 编码（与 ReportUtil 一致）
			httppost.getParams().setContentCharset("UTF-8");
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// 设置需要传递的参数
				httppost.addParameter(entry.getKey(), entry.getValue());
			}
		}
		return doPost(httppost, decode);
	}

	/**
	 * 
	 * POST操作
	 * 
	 * @param httppost
	 * @param decode
	 *            是否需要解码 解码 返回true 不解码 返回false
	 * @return
	 */
	public static String doPost(HttpMethod httppost, boolean decode) {
		HttpClient httpClient = new HttpClient();

		// 设置超时时间
		httpClient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(OverTime);
		// In Commons HttpClient a socket timeout of 0 means a read waits without limit, unlike the
		// 15000 ms used for GET.
		httpClient.getParams().setSoTimeout(0);

		String response = "";

		BufferedReader reader = null;
		try {
			httpClient.executeMethod(httppost);
			// A non-200 POST returns "" because there is no cache to fall back on.
			if (httppost.getStatusCode() == HttpStatus.SC_OK) {
				// 获取服务器返回的数据
				reader = new BufferedReader(new InputStreamReader(httppost
						.getResponseBodyAsStream(), "UTF-8"));
				StringBuffer returnStr = new StringBuffer();
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}
					returnStr.append(line);
				}
				// Here decode alone decides whether to decrypt; the thread's flag is not
				// consulted.
				if (decode) {
					response = URLDecoder.decode(DES.Decrypt(returnStr
							.toString(), "CHANGEME"), "UTF-8");
				} else {
					response = returnStr.toString();
				}
				reader.close();
			}
		} catch (Exception e) {
			response = "";
		} finally {
			httppost.releaseConnection();
		}
		return response;
	}

}
