package com.dorrivan.integrate.network;

import com.dorrivan.integrate.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpConnectionUtil {
	public enum HttpMethod{
		GET,
		POST
	}
	
	/**
	 * Timeouts are in milliseconds, 30 seconds each.
	 */
	public static final int CONN_TIMEOUT = 30000;
	public static final int READ_TIMEOUT = 30000;
	
	public interface HttpConnectionCallback{
		public void onComplete(String result,Object custom);
		public void onFault();
	}
	
	/**
	 * Starts a new thread for every request. The callback runs on that worker thread. A request
	 * that throws reaches onFault; a non-200 status reaches onComplete with its status message.
	 */
	public static void asyncConnect(final String url, final Map<String , Object> params, final HttpMethod method, final Object custom, final HttpConnectionCallback callback){
		new Thread(new AsyncConnectTask(callback, url, params, method, false, custom)).start();
	}


	/**
	 * HTTP 请求连接
	 * @param url 接口url
	 * @param params 接口参数
	 * @param method HTTP 请求方法类型,当前只支持post,get
	 */
	static String connect(String url, Map<String , Object> params, HttpMethod method){
		String result = "";
		LogUtil.i("http request:"+url);
		HttpURLConnection connection = null;
		try {
			URL httpURL = new URL(url);
			connection = (HttpURLConnection) httpURL.openConnection();
			connection.setConnectTimeout(CONN_TIMEOUT); 
			connection.setReadTimeout(READ_TIMEOUT);
			// A GET sends nothing from params, so the url must already carry any query.
			if(method.equals(HttpMethod.POST))
			{
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// Zero asks for the default chunk length.
				connection.setChunkedStreamingMode(0);
				OutputStream out = connection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out,"UTF-8"));
				writer.write(buildParams(params));
				writer.flush();
				writer.close();
				out.close();
			}
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream in = new BufferedInputStream(connection.getInputStream());
				// Decodes the body with the platform default charset, while the request body is
				// written as UTF-8.
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				StringBuffer strBuffer = new StringBuffer();
				String temp = "";
				// Every line gets a trailing newline, so a body of "ok" comes back as "ok\n".
				while ( (temp = reader.readLine()) != null ) {
					strBuffer.append(temp).append("\n");
				}
				result = strBuffer.toString();
			}
			else
			{
				// A non-200 status returns the status message, and an exception returns null.
				// The caller cannot tell the status message apart from a body by type.
				result = connection.getResponseMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			if(connection!=null)
			{
				connection.disconnect();
			}
		}
		LogUtil.i("http response="+result);
		return result;
	}
	/**
	 * 组装HTTP请求参数
	 * @param params
	 * @return
	 */
	private static String buildParams(Map<String , Object> params) throws UnsupportedEncodingException
	{
		String paramStr = "";
		if(params == null || params.size() == 0){
			LogUtil.e("buildUrlOrParams params is empty");
			return paramStr;
		}
		StringBuilder buff = new StringBuilder();
		Set<String> keys = params.keySet();
		for(String key : keys){
			// Null values are skipped and values are form-encoded, so {a=1+2, b=null} builds "a=1%2B2".
			if(params.get(key) == null)continue;
			String value = String.valueOf(params.get(key));

			// 表单编码，“+”转义为%2B，避免服务端将其解析为空格
			value = URLEncoder.encode(value, "UTF-8");

			buff.append(key).append("=").append(value);
			buff.append("&");
		}
		// Drops the trailing '&'. If every value is null the buffer is empty and "" is sent.
		if(buff.length() > 0) paramStr = buff.substring(0, buff.length() - 1);
		LogUtil.i("http params:"+paramStr);
		return paramStr;
	}
}
