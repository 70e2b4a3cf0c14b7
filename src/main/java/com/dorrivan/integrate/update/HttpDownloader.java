/*
 * Fetches a URL with HttpConnectionUtil's connect and read timeouts and hands the response stream
 * to FileUtils.write2SDFromInput, returning the path that gives.
 */
package com.dorrivan.integrate.update;

import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.util.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
	/**
	 * 下载文件到外部缓存目录下的dir/fileName，返回文件路径，失败返回""
	 */
	public String downloadFiles(String url, String dir, String fileName) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(HttpConnectionUtil.CONN_TIMEOUT);
			connection.setReadTimeout(HttpConnectionUtil.READ_TIMEOUT);
			// getInputStream throws for an HTTP error status such as 404, so an error page goes to
			// the catch and isn't saved.
			InputStream input = connection.getInputStream();
			String filepath = new FileUtils().write2SDFromInput(fileName, dir, input);
			input.close();
			return filepath;
		} catch (Exception e) {
			LogUtil.e("下载异常：" + e);
			return "";
		} finally {
			if (connection != null) {
				// Runs on success and failure alike, releasing the connection.
				connection.disconnect();
			}
		}
	}
}
