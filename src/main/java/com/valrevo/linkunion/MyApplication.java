/*
 * Application entry point that keeps a static handle to itself, reads the manifest meta-data once,
 * and starts a background task that sets up the WebView resource cache. MainActivity reads
 * metaData through getInstance, which works because the platform runs Application.onCreate before
 * any activity is created.
 */
package com.valrevo.linkunion;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.obranex.ObraNexApplication;

import java.io.File;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class MyApplication extends ObraNexApplication {
    private static MyApplication mApplication;
    public static MyApplication getInstance(){
        return mApplication;
    }
    private static Context applicationContext;
    public Bundle metaData;
    @Override
    public void onCreate() {
        super.onCreate();

        mApplication = this;
        applicationContext=getApplicationContext();
        metaData = readMetaData(applicationContext);

        new InitAsyncTask().execute();
    }

    /**
     * Returns the manifest's application meta-data, or an empty Bundle when there is none or the
     * package lookup fails. Callers therefore get a Bundle whose getInt defaults apply instead of
     * a null.
     */
    public Bundle readMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null){
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    private class InitAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(MyApplication.this);

            // The size is 1024*1024*2000 = 2,097,152,000 bytes, which is just under
            // Integer.MAX_VALUE (2,147,483,647), so the int product does not overflow.
            builder.setCachePath(new File(getCacheDir(), "syCacheWebViewCache")) // 改成自己的缓存目录
                    .setCacheSize(1024 * 1024 * 2000)
                    .setConnectTimeoutSecond(20)
                    .setReadTimeoutSecond(20);


            CacheExtensionConfig extensionConfig = new CacheExtensionConfig();
            // Adds json, fnt, cfg, data, mp3, png and jpg to the extensions the interceptor
            // caches.
            extensionConfig.addExtension("json")
                    .addExtension("fnt")
                    .addExtension("cfg")
                    .addExtension("data")
                    .addExtension("mp3")
                    .addExtension("png")
                    .addExtension("jpg");
            builder.setCacheExtensionConfig(extensionConfig);

            // Initialises the shared interceptor that SampleWebViewClient in MainActivity consults
            // for every resource request.
            WebViewCacheInterceptorInst.getInstance().init(builder);

            return null;
        }
    }
}
