package com.obranex.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obranex.base.UnionAppInfo;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class Utils {

    // 两次点击的最短间隔
    private static final long CLICK_INTERVAL = 500;
    private static long mLastClickTime = 0;

    /**
     * 当前时间戳，单位秒（与服务器 api/time 一致）
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 签名：按 key 排序的非空参数 k=v 以 & 连接，末尾加 key=appKey，取 MD5（小写十六进制）。
     * The "sign" entry itself is never part of its input.
     */
    public static String createSign(String characterEncoding, SortedMap<String, String> parameters) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (!"sign".equals(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        builder.append("key=").append(UnionAppInfo.get().appKey);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest(builder.toString().getBytes(characterEncoding))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 拼接链接参数 "?k=v&k2=v2"，值按 UTF-8 编码
     */
    public static String createUrl(SortedMap<String, String> parameters) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            builder.append(builder.length() == 0 ? '?' : '&').append(entry.getKey()).append('=');
            try {
                builder.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return builder.toString();
    }

    /**
     * 是否快速重复点击：距上次调用不足 CLICK_INTERVAL 毫秒时返回 true
     */
    public static synchronized boolean isFastDoubleClick(Context context) {
        long time = SystemClock.elapsedRealtime();
        boolean fast = mLastClickTime > 0 && time - mLastClickTime < CLICK_INTERVAL;
        mLastClickTime = time;
        return fast;
    }

    /**
     * 获取当前的日期（格式按照yyyy-MM-dd）
     */
    public static String getTodayStr() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }

    /**
     * 广播文案按行拆分为消息，忽略空行
     */
    public static List<String> stringToList(String text) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            for (String line : text.split("\\r?\\n")) {
                if (line.trim().length() > 0) {
                    list.add(line.trim());
                }
            }
        }
        return list;
    }
}
