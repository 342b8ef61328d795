package com.obranex.api;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The channel's application proxy, which ObraNexSDK forwards the application hooks to.
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration config);
}
