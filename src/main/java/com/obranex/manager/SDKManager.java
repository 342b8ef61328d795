/*
 * Holds the app context, the manifest metadata and the SDK config loaded through PluginFactory,
 * and the BaseSDK chosen when the singleton is built. Proxy classes are looked up by name through
 * reflection; when the user proxy cannot be loaded or yields null, DefaultSDK is used instead.
 * getInstance(context) must run once before getManager, which throws otherwise.
 */
package com.obranex.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.obranex.api.IApplicationListener;
import com.obranex.base.BaseSDK;
import com.obranex.base.BaseUser;
import com.obranex.base.DefaultSDK;
import com.obranex.base.SDKParams;
import com.obranex.base.UnionAppInfo;
import com.obranex.module.oaid.SYMSAManager;
import com.obranex.plugin.PluginFactory;

public class SDKManager {

    private static SDKManager mInstance;
    private BaseSDK mBaseSDK;

    private SDKParams sdkConfig;
    private Bundle metaData;


    private SDKManager(Context context)
    {
        UnionAppInfo.get().appContext = context;
        metaData = PluginFactory.getInstance().getMetaData(context);
        sdkConfig = PluginFactory.getInstance().getSDKConfig(context);
        // A non-null result from the first reflective call leads to a second call, whose result is
        // kept; null falls back to DefaultSDK.
        if (newBaseSDKInstance() != null) {
            mBaseSDK = newBaseSDKInstance();
        } else {
            mBaseSDK = DefaultSDK.getInstance();
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static SDKManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SDKManager(context);
        }
        return mInstance;
    }

    public static SDKManager getManager() {
        if(mInstance == null)
            throw new NullPointerException("Please create(context) method before SDKManager use");
        return mInstance;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public SDKParams getSDKConfig() {
        return sdkConfig;
    }

    public BaseSDK getBaseSDK() {
        return mBaseSDK;
    }

    public IApplicationListener newApplicationInstance() {
        try {
            // The class needs a public no-arg constructor; the three checked reflection errors are
            // logged and give null, while a failed cast still throws.
            Class<?> clazz = Class.forName("com.dalrevex.cpsdk.ProxyApplication");
            return (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            Log.d("UnionSDK-1.0.7", "Didn't find class ProxyApplication");
        } catch (InstantiationException e) {
            Log.d("UnionSDK-1.0.7", "Didn't find class ProxyApplication");
        } catch (IllegalAccessException e) {
            Log.d("UnionSDK-1.0.7", "Didn't find class ProxyApplication");
        }
        return null;
    }

    public BaseSDK newBaseSDKInstance() {
        try {
            Class<?> clazz = Class.forName("com.dalrevex.cpsdk.ProxyUser");
            BaseUser baseUser = (BaseUser) clazz.newInstance();
            // Returns whatever the proxy user reports, which the constructor also treats as absent
            // when null.
            return baseUser.getBaseSDK();
        } catch (ClassNotFoundException e) {
            Log.d("UnionSDK-1.0.7", "Didn't find class ProxyUser");
        } catch (InstantiationException e) {
            Log.d("UnionSDK-1.0.7", "Didn't find class ProxyUser");
        } catch (IllegalAccessException e) {
            Log.d("UnionSDK-1.0.7", "Didn't find class ProxyUser");
        }
        return null;
    }

    // oaid ms
    public void newInstanceProxy() {

        //MSA proxy
        if(metaData.containsKey("OBRANEX_MODULE_MSA")){
            // Only runs when the metadata declares OBRANEX_MODULE_MSA. Its value is the proxy name
            // handed to SYMSAManager, and metaData must not be null.
            String kMSAProxy = metaData.getString("OBRANEX_MODULE_MSA");
            Log.d("UnionSDK-1.0.7", "kMSAProxy = " + kMSAProxy);
            // getString yields null when the key maps to a non-String value, and that null is
            // passed on.
            SYMSAManager.initPlugin(kMSAProxy);
        }
    }
}
