/*
 * Process-wide holder, created lazily, for the application context, main Activity, app id and app
 * key. The fields are public and are assigned by other code. The getters return what was stored
 * and give null until it is set.
 */
package com.obranex.base;

import android.app.Activity;
import android.content.Context;

/**
 * Global configuration of the channel.
 */
public final class UnionAppInfo {
    private static UnionAppInfo instance = null;

    public static UnionAppInfo get() {
        synchronized (UnionAppInfo.class) {
            if (instance == null) {
                instance = new UnionAppInfo();
            }
        }
        return instance;
    }

    public Context appContext = null;
    // Activity object
    public Activity mainActivity = null;
    // 游戏id
    public String appId;
    // 密钥
    public String appKey;

    public Context getApplicationContext() {
        return appContext;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

}
