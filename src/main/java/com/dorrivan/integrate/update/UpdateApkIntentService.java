/*
 * Downloads an update package on the IntentService worker thread and then launches the system
 * installer for it. startService packs the URL into the intent extras under KEY. onHandleIntent
 * reads it back, downloads into a fixed directory and file name, and passes the resulting path to
 * installApk.
 */
package com.dorrivan.integrate.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.util.LogUtil;

import java.io.File;

public class UpdateApkIntentService extends IntentService {
	private static final String KEY = "downloadUrl";

    public static void startService(Context context, String downloadUrl) {
        Intent intent = new Intent(context, UpdateApkIntentService.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY, downloadUrl);
        intent.putExtras(bundle);

        context.startService(intent);
    }

    public UpdateApkIntentService() {
		super("DybUpdateIntentService");
	}

	@Override
    public void onCreate() {
        super.onCreate();
    }
	
	@Override
	protected void onHandleIntent(Intent intent) {
		String downloadUrl  = intent.getStringExtra(KEY);
		if (downloadUrl != null) {
			// onHandleIntent runs on the service's worker thread, so a blocking download here does
			// not hold up the UI.
			String filepath = new HttpDownloader().downloadFiles(downloadUrl, "DybDownload", "temp.apk");
			installApk(filepath);
		} else {
			LogUtil.e("downloadUrl is null");
		}
	}
	

	private void installApk(String filepath) {
		LogUtil.d("开始安装");
		File apk = new File(filepath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the installer activity is started from a service context,
		// not from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String packageName = SDKDYB.getInstance().getContext().getPackageName();
		// From Android N, handing a file URI to another app throws, so a FileProvider content URI
		// with a temporary read grant is used instead; the authority must match a provider
		// declared in the manifest.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri uri = FileProvider.getUriForFile(this, packageName + ".fileprovider", apk);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		}

		// A missing installer or a URI failure is logged, not rethrown, so the service ends
		// without notifying anyone.
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("安装失败：" + e.getMessage());
		}
	}
}
