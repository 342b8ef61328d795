package com.obranex.base;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's config: the key=value pairs of an assets properties file.
 */
public class SDKParams {

    private final Properties mProperties = new Properties();

    public static SDKParams load(Context context, String assetsFile) {
        SDKParams params = new SDKParams();
        try (InputStream in = context.getAssets().open(assetsFile)) {
            params.mProperties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(Constants.TAG, "SDKParams: can't read " + assetsFile + ": " + e.getMessage());
        }
        return params;
    }

    /**
     * 没有该配置时返回 null
     */
    public String getString(String key) {
        String value = mProperties.getProperty(key);
        return value == null ? null : value.trim();
    }

    /**
     * 没有该配置或不是整数时返回 0
     */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
