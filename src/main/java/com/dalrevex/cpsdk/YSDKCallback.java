/*
 * Receives YSDK's login, wake-up, relation, anti-addiction, crash-report and payment notifications
 * and turns them into state on the YybSDK singleton and into results for the host SDK's callback.
 * Login results either store the user on YybSDK or, for the two real-name flags, show a toast and
 * log out. Payment results map to onPayResult codes 0, 10400 (cancel) or -1, except that in
 * "gameCurrency" pay mode a success is handed to YybSDK's order verification instead. The Activity
 * given at construction is the context for toasts, dialogs, logout and order checks.
 */
package com.dalrevex.cpsdk;

import static com.dalrevex.cpsdk.YybSDK.TAG;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.obranex.manager.SDKManager;
import com.obranex.ui.UnionToast;
import com.obranex.ui.dialog.LoadingDialog;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKCallback implements UserListener,BuglyListener,PayListener,AntiAddictListener,
        AntiRegisterWindowCloseListener{

    /**
     * Set once by the constructor and never cleared; it is the context for every toast, loading
     * dialog, logout and order check below.
     */
    Activity mActivity = null;

    protected YSDKCallback(Activity activity) {
        mActivity = activity;
    }

    /**
     * 监听ysdk登录成功或失败的事件通知；未实名认证的账号会被登出。
     */
    @Override
    public void OnLoginNotify(UserLoginRet ysdk_user) {
        Log.d(TAG, "YSDKCallback OnLoginNotify = " + ysdk_user.toString());
        // Set on every login notification whatever the flag, so initSucc records that YSDK
        // answered, not that the login succeeded.
        YybSDK.getInstance().initSucc = true;
        switch (ysdk_user.flag) {
            case 0:
                // Only flag 0 replaces the stored login result on the singleton; every other flag
                // leaves the earlier value as it was.
                YybSDK.getInstance().ysdk_user = ysdk_user;
                break;
            case 3101:
                UnionToast.showToast(mActivity, "您的账号没有进行实名认证，请实名认证后重试");
                YybSDK.getInstance().logout(mActivity);
                break;
            case 3103:
                UnionToast.showToast(mActivity, "您的账号没有进行实名认证，请完成实名认证后重试");
                YybSDK.getInstance().logout(mActivity);
                break;
            // Any other flag only produces the log line above; nothing else is reported.
            default://登录失败的情况
                break;
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d(TAG, "YSDKCallback OnWakeupNotify");
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        Log.d(TAG, "YSDKCallback OnRelationNotify");
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
        Log.d(TAG, "YSDKCallback onLoginLimitNotify");
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
        Log.d(TAG, "YSDKCallback onTimeLimitNotify");

    }

    @Override
    public void onWindowClose() {
        Log.d(TAG, "YSDKCallback onWindowClose");
    }

    @Override
    public String OnCrashExtMessageNotify() {
        Log.d(TAG, "YSDKCallback OnCrashExtMessageNotify");
        // Both crash hooks only log and return null.
        return null;
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        Log.d(TAG, "YSDKCallback OnCrashExtDataNotify");
        return null;
    }

    @Override
    public void OnPayNotify(final PayRet ret) {

        Log.d(TAG, "YSDKCallback OnPayNotify payRet = " + ret.toString());

        // A zero ret is sorted by payState (0 success, 1 cancel, anything else -1); any other ret
        // is sorted by flag below.
        if (ret.ret == 0) {
            switch (ret.payState) {
                case 0:
                    String extendInfo = "业务类型：" + ret.extendInfo;

                    Log.d(
                            TAG,
                            "用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel + ";发货状态："
                                    + ret.provideState + ";" + extendInfo + ";建议查询余额：");
                    // In any mode but "gameCurrency", success is reported as 0 at once and the
                    // union order check starts; equals is called on payMode, so payMode must be
                    // non-null here.
                    if (!YybSDK.getInstance().payMode.equals("gameCurrency")) {
                        SDKManager.getManager().getBaseSDK().iPresenter.getSDKCallBack().onPayResult(0);
                        SDKManager.getManager().getBaseSDK().iConnector.checkOrderUnionSDK(mActivity);

                    } else {
                        // For "gameCurrency", the loading dialog covers a 2000 ms wait on a
                        // Handler bound to the calling thread's looper, after which the dialog is
                        // hidden and YybSDK.onVerifyOrder receives the final PayRet captured by
                        // the Runnable.
                        LoadingDialog.show(mActivity, "查询订单...");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.hide(mActivity);
                                YybSDK.getInstance().onVerifyOrder(ret);
                            }
                        }, 2000);
                    }
                    break;
                case 1: // 用户取消支付
                    // 10400 is the cancel code sent to the host callback; flag 4001 below sends
                    // the same code.
                    SDKManager.getManager().getBaseSDK().iPresenter.getSDKCallBack().onPayResult(10400);
                    break;
                default:
                    SDKManager.getManager().getBaseSDK().iPresenter.getSDKCallBack().onPayResult(-1);
                    break;
            }
        } else {
            switch (ret.flag) {
                case 4001: // 用户取消
                    Log.d(TAG, "用户取消支付");
                    SDKManager.getManager().getBaseSDK().iPresenter.getSDKCallBack().onPayResult(10400);
                    // Returning here skips the trailing -1, so a cancel is reported once, as
                    // 10400.
                    return;
                case 3100: // 登录态过期
                    Log.d(TAG, "登录态过期，请重新登录");
                // Case 3100 has no break, so it falls into this case and logs both messages before
                // the shared -1 report.
                case 4002: // 参数错误
                    Log.d(TAG, "支付失败，参数错误");
                    break;
            }
            // Reached for 3100, 4002 and any unlisted flag, all reported as -1.
            SDKManager.getManager().getBaseSDK().iPresenter.getSDKCallBack().onPayResult(-1);
            // 其他失败情况
        }
    }
}
