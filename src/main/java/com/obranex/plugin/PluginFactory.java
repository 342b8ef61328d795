package com.obranex.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.obranex.base.Constants;
import com.obranex.base.SDKParams;

/**
 * Reads the application's meta-data and the SDK's config from assets.
 */
public class PluginFactory {

    private static PluginFactory mInstance;

    public static PluginFactory getInstance() {
        synchronized (PluginFactory.class) {
            if (mInstance == null) {
                mInstance = new PluginFactory();
            }
        }
        return mInstance;
    }

    /**
     * 应用的 meta-data，没有时返回空 Bundle
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(Constants.TAG, "getMetaData: " + e.getMessage());
        }
        return new Bundle();
    }

    /**
     * SDK 配置，读取 assets 下的 union_sdk_config.properties
     */
    public SDKParams getSDKConfig(Context context) {
        return SDKParams.load(context, Constants.ASSETS_UNION_SDK_CONFIG);
    }
}
