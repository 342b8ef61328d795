/*
 * Static helpers that read manifest meta-data, turn a URL query into a JSON string, URL-decode
 * text and allow the permissions dialog at most once per calendar day. getMetaData and
 * getDecodeStr print or log their failures and return an empty string instead of throwing.
 */
package com.valrevo.linkunion.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SYUtils {
    /**
     * Preference file and key that hold the last day the permissions dialog was allowed, stored as
     * a yyyy-MM-dd string.
     */
    private static final String DEFAULT_SP_NAME = "obranex_sp_default_key";
    private static final String KEY_PERMISSIONS = "permissions_dialog_time";

    /**
     * The value is returned as a string even for entries that are not strings; for example, an
     * integer 5 comes back as "5". A missing key or a failed lookup gives an empty string, so
     * callers cannot tell an absent key from an empty value.
     */
    public static String getMetaData(Context ctx, String key) {
        try {
            String packName = ctx.getPackageName();
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packName, PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.containsKey(key)) {
                return "" + applicationInfo.metaData.get(key); //保证是string类型
            } else {
                Log.e("SYUtils", "The meta-data key is not exists. key = "+key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses the part after the first '?' into a JSON object of decoded values. With no '?',
     * indexOf gives -1 and the whole url is parsed. For example, "a?x=1&y=b%3Dc=d&z" gives x "1",
     * y "b=c=d" (the pieces after the first '=' are each decoded and joined again with '='), and z
     * "". Keys are not decoded, and a repeated key keeps its last value.
     */
    public static String getUrlParam(String url) {
        String substring = url.substring(url.indexOf("?") +1,url.length());
        String[] strings = substring.split("&");
        JSONObject resultObject = new JSONObject();
        if ( strings.length > 0) {
            for( String info : strings){
                String[] keyValue = info.split("=");
                if ( keyValue.length>=2){
                    String key = keyValue[0];
                    String value = getDecodeStr(keyValue[1]);
                    if ( keyValue.length > 2 ) {
                        for ( int i = 2;i < keyValue.length;i++) {
                            value = value + "=" + getDecodeStr(keyValue[i]);
                        }
                    }
                    try {
                        resultObject.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String key = keyValue[0];
                    try {
                        resultObject.put(key,"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String[] keyValue = substring.split("=");
            String key = keyValue[0];
            String value = getDecodeStr(keyValue[1]);
            try {
                resultObject.put(key,value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return resultObject.toString();
    }

    /**
     * Decodes percent escapes, and '+' as a space, using UTF-8. On a malformed escape the error is
     * printed and an empty string is returned.
     */
    public static String getDecodeStr(String str) {
        String result = "";
        try {
            result = URLDecoder.decode(str, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断是否显示权限对话框（它是跟时间绑定的，一天只来一次）
     */
    public static boolean isShowPermissionsDialog(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DEFAULT_SP_NAME, Context.MODE_PRIVATE);
        String oldTime = sharedPreferences.getString(KEY_PERMISSIONS, null);

        // True when no day is stored or the stored day differs from today. Today's date is stored
        // before returning true, so later calls on the same day return false until the date string
        // changes.
        if (TextUtils.isEmpty(oldTime) || (!TextUtils.isEmpty(oldTime) && !oldTime.equals(getTodayStr())))
        {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(KEY_PERMISSIONS,getTodayStr());
            edit.apply();
            return true;
        }
        else
            return false;
    }

    /**
     * 获取当前的日期（格式按照yyyy-MM-dd）
     */
    public static String getTodayStr()
    {
        // The formatter uses the device's default time zone, so the day boundary follows local
        // time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(System.currentTimeMillis()));
    }
}
