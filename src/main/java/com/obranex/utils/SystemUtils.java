package com.obranex.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obranex.base.Constants;

import java.util.UUID;

public class SystemUtils {

    /**
     * 设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 设备唯一标识：首次生成后保存，安装期间不变
     */
    public static String deviceUniqueId(Context context) {
        String deviceId = SpUtils.getString(context, Constants.SP_DEVICEID, null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            SpUtils.putString(context, Constants.SP_DEVICEID, deviceId);
        }
        return deviceId;
    }

    /**
     * IMEI，未授予读取手机状态权限或取不到时为空
     */
    public static String getImei(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
