package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

// Stand-in for the YSDK entry point: a local login record, and payments answered unpaid unless a test set the next result.
public class YSDKApi {

    public static final int FLAG_NOT_LOGGED_IN = 3000;
    public static final int FLAG_PAY_CANCELLED = 4001;
    public static final int FLAG_PAY_FAILED = -1;
    private static final String TAG = "YSDKApi";

    private static UserListener sUserListener;
    private static int sPlatform = 0;
    private static String sOpenId;
    private static String sAccessToken;
    private static String sPayToken;
    private static String sRefreshToken;
    private static String sPf;
    private static String sPfKey;
    private static String sNextPayResult;

    public static void init(boolean debug) {
        // The stored login state goes to whichever user listener is set when the post runs.
        post(new Runnable() {
            @Override
            public void run() {
                notifyLogin();
            }
        });
    }

    public static void setUserListener(UserListener listener) {
        sUserListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
    }

    /**
     * The anti-addiction listener is dropped in this stub, so no limit notice ever arrives, unlike
     * YSDK, which reports login and play-time limits through it.
     */
    public static void setAntiAddictListener(AntiAddictListener listener) {
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void setAntiAddictGameStart() {
    }

    /**
     * Unlike YSDK, which gets the login from QQ or WeChat authorization, this stub makes up the
     * open id, tokens and pf key as random hex strings and reports success on the main thread
     * without showing any UI.
     */
    public static void login(ePlatform platform) {
        // 1 = QQ, 2 = WeChat
        sPlatform = platform == ePlatform.QQ ? 1 : 2;
        sOpenId = newId();
        sAccessToken = newId();
        sPayToken = newId();
        sRefreshToken = newId();
        sPf = platform == ePlatform.QQ ? "qq" : "wx";
        sPfKey = newId();
        post(new Runnable() {
            @Override
            public void run() {
                notifyLogin();
            }
        });
    }

    public static void logout() {
        sPlatform = 0;
        sOpenId = null;
        sAccessToken = null;
        sPayToken = null;
        sRefreshToken = null;
        sPf = null;
        sPfKey = null;
    }

    public static int getLoginRecord(UserLoginRet ret) {
        if (sPlatform == 0) {
            ret.flag = FLAG_NOT_LOGGED_IN;
            return 0;
        }
        ret.flag = 0;
        ret.open_id = sOpenId;
        ret.platform = sPlatform;
        ret.pf = sPf;
        ret.pf_key = sPfKey;
        ret.setTokens(sAccessToken, sPayToken, sRefreshToken);
        return sPlatform;
    }

    /** Test hook: "paid" or "cancelled" for the next payment answer only; otherwise it is unpaid. */
    public static void setNextPayResult(String result) {
        sNextPayResult = result;
    }

    /**
     * No Midas payment screen opens here, unlike YSDK; the answer comes from answerPay, and price
     * times num only fills realSaveNum.
     */
    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey,
            byte[] appResData, String midasExt, String ysdkExtInfo, PayListener listener) {
        answerPay(listener, item.price * item.num, ysdkExtInfo);
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
            String ysdkExtInfo, PayListener listener) {
        answerPay(listener, Integer.parseInt(saveValue), ysdkExtInfo);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    private static void answerPay(final PayListener listener, int saveNum, String ysdkExtInfo) {
        String result = sNextPayResult;
        sNextPayResult = null;
        final PayRet ret = new PayRet();
        if ("paid".equals(result)) {
            ret.ret = 0;
            ret.flag = 0;
            ret.payState = 0;
            ret.realSaveNum = saveNum;
            ret.payChannel = 0;
            ret.provideState = 0;
            ret.extendInfo = "";
        } else if ("cancelled".equals(result)) {
            ret.ret = 1;
            ret.flag = FLAG_PAY_CANCELLED;
            ret.payState = -1;
        } else {
            ret.ret = 1;
            ret.flag = FLAG_PAY_FAILED;
            ret.payState = -1;
        }
        ret.ysdkExtInfo = ysdkExtInfo;
        ret.platform = sPlatform;
        post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    private static void notifyLogin() {
        if (sUserListener != null) {
            UserLoginRet ret = new UserLoginRet();
            getLoginRecord(ret);
            sUserListener.OnLoginNotify(ret);
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
