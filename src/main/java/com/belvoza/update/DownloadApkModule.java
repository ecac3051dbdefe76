/*
 * Lets JavaScript hand over an APK URL and title through `downloading`. It first reads whether the
 * system downloads provider package is enabled. If it is, it starts DownApkService with the URL
 * and title in a bundle. If it is not, or if its state can't be read, it opens the URL with a VIEW
 * intent instead.
 */
package com.belvoza.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DownloadApkModule extends ReactContextBaseJavaModule{
	
	Context mContext;
	
	public DownloadApkModule(ReactApplicationContext reactContext) {
		super(reactContext);
		mContext = reactContext;
	}

	@Override
	public boolean canOverrideExistingModule() {
	    // Returning true lets this module replace another registered module that uses the same
	    // name.
	    return true;
	}
	
	@Override
	public String getName() {
		return "DownloadApkModule";
	}
	
	// 检查系统下载权限是否开启
	private boolean canDownloadState(Context context){
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // Only the three disabled states count as blocked, so both the default state and the
            // enabled state allow the service path.
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        }catch (Exception e){
            e.printStackTrace();
            // If the package is missing or the lookup throws, the download is treated as
            // unavailable and the URL falls back to the VIEW intent.
            return false;
        }

	}

	/**
	 * url url地址
	 * title 标题
	 *
	 *
	 * */
	private void checkUpdate(String url, String title){
		// 没打开下载权限，跳转到浏览器下载
        if (canDownloadState(mContext)){
			// 允许使用
			Intent intent = new Intent(mContext, DownApkService.class);
			// DownApkService reads the URL and title from the inner bundle stored under the
			// "download" extra.
			Bundle bundle = new Bundle();
			bundle.putString("downloadUrl", url);
			bundle.putString("title",title);
			intent.putExtra("download", bundle);
			mContext.startService(intent);
        }else{
			// When the downloads provider is off, a VIEW intent on the URL leaves the download to
			// whatever app handles that link.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// Started from the application context, so it needs a task of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			mContext.startActivity(intent);
        }
	}

	@ReactMethod
	public void downloading(String url, String title){
		// Runs on the React Native module thread and passes both arguments through unchanged.
		checkUpdate(url,title);
	}
}
