/*
 * Static entry point for the SDK's HTTP calls. Each get, post, postJson and getBitmap overload
 * passes null for any params or headers it omits and ends by creating a new RequestUtil and
 * calling execute(), which sends the request and reports to the callback. getPublicParams builds
 * the common fields sent to the server: product and channel IDs, a corrected timestamp, a fresh
 * per-request token, and device identifiers. Its TreeMap keeps keys in alphabetical order no
 * matter the order of the put calls.
 */
package com.obranex.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obranex.base.UnionAppInfo;
import com.obranex.manager.DataManager;
import com.obranex.manager.SDKManager;
import com.obranex.module.oaid.SYMSAManager;
import com.obranex.utils.SystemUtils;
import com.obranex.utils.Utils;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

public class UrlHttpUtil {

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    /**
     * 统一获取公用参数  项目ID 渠道ID 时间戳 设备信息
     */
    public static SortedMap<String, String> getPublicParams(Context context){

        // With a null context, the main activity stored in UnionAppInfo is used for the device,
        // IMEI and OAID lookups below.
        if(context == null){
            context = UnionAppInfo.get().mainActivity;
        }
        SortedMap<String, String> parms = new TreeMap<>();
        /**********  参数向服务器提供了游戏ID和渠道ID  **********/
        parms.put("productId", UnionAppInfo.get().appId);  //游戏ID
        parms.put("channelId", SDKManager.getManager().getBaseSDK().getChannelId());  //渠道ID
        // Subtracts the stored time difference from the local timestamp. For example, a local
        // value of 1000 with mTimeDifference 30 sends 970.
        parms.put("timestamp", String.valueOf(Utils.getTimeStamp() - DataManager.getInstance().mTimeDifference)); //校正后的时间戳
        // A random UUID with its dashes removed gives 32 hex characters and is regenerated on
        // every call.
        parms.put("only", UUID.randomUUID().toString().replace("-","")); //此次请求唯一标识
        parms.put("platform", "1"); //平台
        parms.put("sdkVersion", "1.0.7"); //sdk版本
        //设备名称
        parms.put("deviceName", SystemUtils.getModel());
        parms.put("deviceId", SystemUtils.deviceUniqueId(context));
        //设备标识
        if(!TextUtils.isEmpty(SystemUtils.getImei(context))) {
            parms.put("imei", SystemUtils.getImei(context));
        }
        // Comes from the loaded OAID plugin if there is one, otherwise from the base SDK.
        parms.put("oaidIdfa", SYMSAManager.getOaid(context));
        return parms;
    }

    /*******************************************************
     * GET请求
     *******************************************************/
    public static void get(String url, RequestCallBack callBack) {
        get(url, null, null, callBack);
    }

    public static void get(String url, Map<String, String> paramsMap, RequestCallBack callBack) {
        get(url, paramsMap, null, callBack);
    }

    public static void get(String url, Map<String, String> paramsMap, Map<String, String> headerMap,
                           RequestCallBack callBack) {
        // All GET variants, including getBitmap, end here with the method name passed to
        // RequestUtil.
        new RequestUtil(METHOD_GET, url, paramsMap, headerMap, callBack).execute();
    }

    /*******************************************************
     * POST请求(Form表单提交)
     *******************************************************/
    public static void post(String url, RequestCallBack callBack) {
        post(url, null, callBack);
    }

    public static void post(String url, Map<String, String> paramsMap, RequestCallBack callBack) {
        post(url, paramsMap, null, callBack);
    }

    public static void post(String url, Map<String, String> paramsMap, Map<String, String> headerMap,
                            RequestCallBack callBack) {

        // Every post overload reaches this method and so logs the URL and params. postActionMark
        // sends the same kind of request without these log lines.
        Log.i("UnionSDK-1.0.7", "Union_URL = " + url);
        Log.i("UnionSDK-1.0.7", "Union_ParamsMap = " + String.valueOf(paramsMap));
        new RequestUtil(METHOD_POST, url, paramsMap, headerMap, callBack).execute();
    }

    /*******************************************************
     * POST请求(直接把json写入请求body)
     *******************************************************/
    public static void postJson(String url, String json, RequestCallBack callBack) {
        postJson(url, json, null, callBack);
    }

    public static void postJson(String url, String json, Map<String, String> headerMap,
                                RequestCallBack callBack) {

        // Uses the RequestUtil constructor that takes no method name; the json string is sent as
        // the request body instead of form fields.
        new RequestUtil(url, json, headerMap, callBack).execute();
    }

    /**
     * 不打印日志的POST请求
     * @param url       服务器地址
     * @param paramsMap 参数
     * @param callBack  回调
     */
    public static void postActionMark(String url, Map<String, String> paramsMap, RequestCallBack callBack) {
        // Same form POST as post() with no headers, but it skips the logging.
        new RequestUtil(METHOD_POST, url, paramsMap, null, callBack).execute();
    }

    /*******************************************************
     * 获取图片(GET请求)
     *******************************************************/
    public static void getBitmap(String url, RequestCallBack.CallBackBitmap callBack) {
        // The bitmap callback goes down the plain GET path, which compiles only because
        // CallBackBitmap can be passed where a RequestCallBack is expected.
        getBitmap(url, null, callBack);
    }

    /*******************************************************
     * 获取图片(GET请求)
     *******************************************************/
    public static void getBitmap(String url, Map<String, String> paramsMap,
                                 RequestCallBack.CallBackBitmap callBack) {
        get(url, paramsMap, null, callBack);
    }
}
