/*
 * Uploads one local file as a multipart POST, optionally with extra UTF-8 text fields, and pulls
 * the stored file's address out of the JSON reply. In encrypted mode the reply body is first
 * DES-decrypted and URL-decoded. A non-200 status becomes an IOException, and parse or decryption
 * failures propagate to the caller. The connection is released on every path.
 */
package com.fenvatro.util;

import com.fenvatro.config.Shanxi_Application;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件：把本地文件以 multipart/form-data（文件在 "file" 部分）POST 到接口地址
 * （set.picture.add / set.audio.add / set.video.add），返回服务器给出的文件地址。
 */
public class PostFile {

	/**
	 * @param filePath 本地文件
	 * @param url      上传接口地址（UrlAddr.getPostImage / getPostreCoder / getPostVideo）
	 * @param params   随文件一起提交的表单字段，可为 null
	 * @param type     0、4 图片，回答 {"data":["地址"]}；1 音频、2 视频，回答 {"data":[{"url":"地址"}]}
	 * @return 上传后的文件地址
	 */
	public static String post(String filePath, String url, Map<String, String> params, int type)
			throws IOException, JSONException, InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeySpecException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		PostMethod post = new PostMethod(url);
		try {
			List<Part> parts = new ArrayList<Part>();
			// The file part comes first and is always named file. A missing file makes the
			// FilePart constructor throw before any request is sent.
			parts.add(new FilePart("file", new File(filePath)));
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					parts.add(new StringPart(entry.getKey(), entry.getValue(), "UTF-8"));
				}
			}
			post.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]), post.getParams()));
			HttpClient client = new HttpClient();
			// Only the connection attempt is limited to 15 seconds; no socket read timeout is set
			// here.
			client.getHttpConnectionManager().getParams().setConnectionTimeout(15000);
			if (client.executeMethod(post) != HttpStatus.SC_OK) {
				throw new IOException("上传失败：" + post.getStatusLine());
			}
			String result = new String(post.getResponseBody(), "UTF-8");
			// 与 HttpTookit 一样，加密模式下回答是 DES 密文
			if (Shanxi_Application.getApplication().getISDesCode()) {
				// The reply is trimmed first because Decrypt rejects any non-hex character,
				// including a trailing newline.
				result = URLDecoder.decode(DES.Decrypt(result.trim(), "CHANGEME"), "UTF-8");
			}
			JSONArray data = new JSONObject(result).getJSONArray("data");
			// Types 1 and 2 read data[0].url. Every other type, not only 0 and 4, reads data[0] as
			// a string. An empty data array throws JSONException.
			return type == 1 || type == 2 ? data.getJSONObject(0).getString("url") : data.getString(0);
		} finally {
			post.releaseConnection();
		}
	}
}
