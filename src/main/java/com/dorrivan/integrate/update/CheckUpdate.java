/*
 * Asks the update server whether a newer build exists and, if so, offers it in a dialog before
 * handing the download to UpdateApkIntentService. check stores the listener, and checkVersion
 * posts a signed request asynchronously. The response callback then either opens UpdateDlgFragment
 * on the UI thread or finishes at once. A network fault, a non-200 code, a parse error or either
 * dialog button each end with onFinish on the stored listener, so callers treat onFinish as the
 * completion signal.
 */
package com.dorrivan.integrate.update;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckUpdate {
	/**
	 * Set by check and read later from the network and dialog callbacks; a second check made
	 * before the first ends replaces it, and both flows then report to the newer listener.
	 */
	private OnCheckUpdateListener mListener = null;
	public void check(Activity context, OnCheckUpdateListener listener) {
		// With a null activity or listener nothing is sent and onFinish is never called, so the
		// caller gets no completion signal in these cases.
		if (context == null) {
			LogUtil.e("check update activity is null");
			return;
		}
		if (listener == null) {
			LogUtil.e("check update listener is null");
			return;
		}
		mListener = listener;
		checkVersion(context);		
	}
	
	private void checkVersion(final Activity context) {
		SDKConfigData config = ComponentFactory.getInstance().getSDKConfigData(context);
		String logUrl = HttpUrl.getInstance().getUrl();
		// The base URL is appended to as is, so it must already end with a slash for the endpoint
		// path to join correctly.
		StringBuffer versionUrl = new StringBuffer(logUrl).append("api/versionVerify");
		
		String advChannel = config.getValue("advChannel");
		String appKey = config.getValue("logKey");
		String subChannel = config.getValue("subChannel");
		String appId = config.getValue("appId");
		// 日志私钥
		String appSecret = config.getValue("logSecret");
		int gameVersion = DeviceUtil.getVersionCode(context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("operatorOs", "android"+Build.VERSION.RELEASE);
		params.put("gameVersion", gameVersion);
		params.put("device", DeviceUtil.getDeviceId(context));
		params.put("appKey", appKey);
		params.put("advChannel", advChannel);
		params.put("advSubChannel", subChannel);
		
		StringBuffer md5Str = new StringBuffer();
		// The hash input is a plain concatenation in this fixed order with no separators; for
		// example version 12, channel "a", appId "b", key "k" and secret "s" hash "12abks". appId
		// and the secret go only into the hash, not into the sent params.
		md5Str.append(gameVersion).append(advChannel).append(appId).append(appKey).append(appSecret);
		String sign = CryptogramUtil.encryptMD5(md5Str.toString());
		params.put("sign", sign);
		
		// The dialog is posted through runOnUiThread, so nothing below depends on the thread this
		// callback runs on.
		HttpConnectionUtil.asyncConnect(versionUrl.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, 
				new HttpConnectionUtil.HttpConnectionCallback() {
			@Override
			public void onFault() {
				// 不升级
				mListener.onFinish();
			}
			
			@Override
			public void onComplete(String response, Object custom) {
				try {
					JSONObject jsonObj = new JSONObject(response);
	            	// getInt and getJSONObject throw when a field is missing, which lands in the
	            	// catch, while the opt calls fall back to defaults, so a sparse data object
	            	// means no update.
	            	int code = jsonObj.getInt("code");
	            	if(code == 200) {
	            		// 是否需要更新
			            boolean needUpdate = jsonObj.getJSONObject("data").optBoolean("needUpdate", false);              
			            // 更新版本号，需要更新的版本号
			            long gameVersion = jsonObj.getJSONObject("data").optLong("gameVersion", 0);
			            // 新版本下载地址
			            String downloadUrl =jsonObj.getJSONObject("data").optString("downloadUrl", "");

			            // The update is offered only when the server both flags it and names a
			            // higher version code than the installed one; installed 12 with server 13
			            // shows the dialog, and server 12 does not.
			            if (needUpdate && gameVersion > DeviceUtil.getVersionCode(context)) {
			            	String dlgTip = "为了更好的游戏体验，请更新游戏。";
			            	showDownloadDlg(context, dlgTip, downloadUrl);
			            } else {
			            	mListener.onFinish();
			            }
	            	} else {
	            		mListener.onFinish();
	            	}
				} catch (Exception e){
					LogUtil.e("checkVersion exception:" + e.getMessage());
					mListener.onFinish();
				}
			}
		});
	}
	
	/**
	 * The update button reports onFinish first, then shows a toast and starts the background
	 * download, while cancel only reports onFinish.
	 */
	private void showDownloadDlg(final Activity activity, String msg, final String downloadUrl) {
		activity.runOnUiThread(new Runnable() {			

			@Override
			public void run() {
				UpdateDlgFragment.startFragment(activity, new UpdateDlgFragment.UpdateClickListener() {
					@Override
					public void onUpdate() {
						mListener.onFinish();
						Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
						UpdateApkIntentService.startService(activity, downloadUrl);					
					}
					
					@Override
					public void onCannel() {
						mListener.onFinish();
					}
				});
			}
		});
	}

	/**
	 * Single callback telling the caller that the check has ended, whether or not an update was
	 * offered or started.
	 */
	public interface OnCheckUpdateListener {
		/**
		 * 完成检查版本
		 */
		void onFinish();
	}
}
