/*
 * Keeps one process-wide URL in a lazily created, synchronized singleton. getUrl returns null
 * until setUrl runs, and each new value is logged before it replaces the old one.
 */
package com.dorrivan.integrate.network;

import com.dorrivan.integrate.util.LogUtil;

public class HttpUrl {

    public synchronized static HttpUrl getInstance() {
        if (instance == null) {
            instance = new HttpUrl();
        }
        return instance;
    }

    private String url;

    private static HttpUrl instance;

    private HttpUrl() {

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        LogUtil.d("setUrl=" + url);
        this.url = url;
    }
}
