/*
 * Performs a blocking HTTP GET that returns the response body on success or a small JSON status
 * string otherwise.
 */
package com.dorrivan.sdk.domain;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class Http {
    /**
     * Milliseconds, applied separately to the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10000;
    static final int RESP_SUCCESS = 1;
    static final int RESP_FAILED = 0;

    /**
     * On 200 the body lines are joined, each followed by "\n". A 404 gives
     * {"status":404,"info":"Not Found"}-style JSON with the server message, and an exception gives
     * status 0 with the exception message.
     */
    public static String get(String host) {
        JSONObject jsonObject;
        int code = RESP_FAILED;
        String info;
        HttpURLConnection con = null;
        try {
            URL url = new URL(host);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);//设置读取超时时间
            int responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = new BufferedInputStream(con.getInputStream());//获取输入流
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));//包装字符流
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {//循环获取字符串
                    sb.append(line).append("\n");
                }
                info = sb.toString();//拿到数据
                return info;
            } else {
                code = responseCode;
                info = con.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            info = e.getMessage();
        } finally {
            // The finally block also runs after the early return of the body, so the connection is
            // disconnected on every path.
            if (con != null) {
                con.disconnect();
            }
        }
        jsonObject = new JSONObject();
        try {
            jsonObject.put("status", code);
            jsonObject.put("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
