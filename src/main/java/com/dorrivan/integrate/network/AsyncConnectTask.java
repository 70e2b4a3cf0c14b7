package com.dorrivan.integrate.network;

import java.util.Map;

/**
 * 
 * 异步网络请求
 * 
 *
 */
class AsyncConnectTask implements Runnable{
	private final HttpConnectionUtil.HttpConnectionCallback callback;
	private final String url;
	private final Map params;
	private final HttpConnectionUtil.HttpMethod method;
	private final boolean reportLog;
	private final Object custom;

	AsyncConnectTask(
			HttpConnectionUtil.HttpConnectionCallback callback,
			String url,
			Map params,
			HttpConnectionUtil.HttpMethod method,
			boolean reportLog,
			Object custom
			){
		this.callback = callback;
		this.url = url;
		this.params = params;
		this.method = method;
		this.reportLog = reportLog;
		this.custom = custom;
	}

	@Override
	public void run(){
		// Executes the request on whichever thread runs this task, then passes the result string
		// and custom to the callback, or calls onFault when the request threw.
		String result = HttpConnectionUtil.connect(url, params, this.method);
		if(result == null){
			callback.onFault();
		}else{
			callback.onComplete(result,custom);
		}
	}
}
