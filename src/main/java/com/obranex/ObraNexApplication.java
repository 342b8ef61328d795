package com.obranex;

import android.content.Context;
import android.content.res.Configuration;

import com.gartavia.juhesdk.JuHeBaseApplication;

/**
 * Forwards each application hook to ObraNexSDK after the base class has run its own handling.
 */
public class ObraNexApplication extends JuHeBaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ObraNexSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run before onCreate, because onAppCreate uses the listener that this call creates.
        ObraNexSDK.getInstance().onAppAttachBaseContext(this,base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ObraNexSDK.getInstance().onAppConfigurationChanged(newConfig);
    }
}
