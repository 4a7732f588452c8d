/*
 * Loads the news section once so the app keeps a reply, then stops the fake server and listens on
 * the same port with a thread that answers every request with an empty 503. A second main activity
 * must still list the earlier article. Closing the socket in finally makes accept throw, which
 * ends the answering thread through its empty catch.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.ListView;

/** 服务器出错时（HttpTookit 的回退），新闻栏目显示上次缓存的答复（不加密的 JSON 原样使用）。 */
public class NewsOfflineTest extends NewsJobsTestBase {

	@Test
	public void newsListShowsTheCachedReplyWhenTheServerFails() throws Exception {
		ShanxiFragmentActivity main = openSection("新闻");
		// This first successful load supplies the reply that the second activity falls back on.
		rows(main.findViewById(R.id.content_frame), ListView.class, 3);
		int port = server.getPort();
		server.stop();
		server = null;
		// 同一端口上换成只答 503 的服务器，请求不再有数据
		ServerSocket down = new ServerSocket(port);
		Thread answer = new Thread(() -> {
			try {
				while (true)
					try (Socket s = down.accept()) {
						// Reads up to 4096 bytes of the request once, without parsing it, before
						// replying.
						s.getInputStream().read(new byte[4096]);
						OutputStream out = s.getOutputStream();
						// Content-Length 0 and Connection: close give the client an empty body and
						// end the exchange, and try-with-resources closes the socket after each
						// reply.
						out.write("HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
					}
			} catch (Exception closed) {
			}
		});
		answer.start();
		try {
			ShanxiFragmentActivity again = Robolectric.buildActivity(ShanxiFragmentActivity.class).setup().get();
			ListView list = rows(again.findViewById(R.id.content_frame), ListView.class, 3);
			assertTrue(texts(list).contains("全市经济工作会议召开"));
		} finally {
			down.close();
		}
	}
}
