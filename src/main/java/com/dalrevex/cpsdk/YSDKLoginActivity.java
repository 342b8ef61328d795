/*
 * Shows a login screen that starts a YSDK login with QQ or WX and passes a successful result on to
 * YybSDK. While the screen exists it installs its own user and anti-addiction listeners on
 * YSDKApi, and onDestroy puts YybSDK's static listeners back, so this screen gets notifications
 * only between onCreate and onDestroy. A successful login closes the screen and passes the open
 * id, access token and platform to YybSDK.requestLogin. Activity results are forwarded to YSDKApi.
 */
package com.dalrevex.cpsdk;

import static com.dalrevex.cpsdk.YybSDK.TAG;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obranex.ui.ResLoader;
import com.obranex.ui.UnionToast;
import com.obranex.ui.dialog.LoadingDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name through ResLoader, and loginClick looks up the button ids
        // the same way.
        setContentView(ResLoader.get(this).layout("cpsdk_activity_login_ysdk"));

        // These replace the listeners set earlier, which stop receiving login and anti-addiction
        // notifications until onDestroy restores YybSDK's.
        YSDKApi.setUserListener(new UserCallback());
        YSDKApi.setAntiAddictListener(new AntiAddictionCallback());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the screen is gone, YybSDK's own listeners get YSDK's notifications again.
        YSDKApi.setUserListener(YybSDK.sUserListener);
        YSDKApi.setAntiAddictListener(YybSDK.sAntiAddictListener);
    }

    @Override
    public void onBackPressed() {
        // Overriding without calling super keeps the back key from closing the screen, so it
        // closes only when a successful login calls finish.
        Log.d(TAG, "onBackPressed");
    }

    /**
     * Matches the clicked view's id against the two buttons found by name; the loading dialog is
     * shown on every call, even when neither id matches, and is hidden only in OnLoginNotify.
     */
    public void loginClick(View v) {
        if (v.getId() == ResLoader.get(this).id("cpsdk_btn_login_qq")) {
            YSDKApi.login(ePlatform.QQ);
        } else if (v.getId() == ResLoader.get(this).id("cpsdk_btn_login_wx")) {
            YSDKApi.login(ePlatform.WX);
        }
        LoadingDialog.show(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "YSDKLoginActivity onActivityResult");
        // Every activity result is forwarded to YSDKApi unfiltered.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    class UserCallback implements UserListener {

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            Log.d(TAG, "YSDKLoginActivity OnLoginNotify = " + ret.toString());
            // Hidden before the flag is checked, so the dialog from loginClick is removed whatever
            // the outcome.
            LoadingDialog.hide(YSDKLoginActivity.this);
            switch (ret.flag) {
                case 0:
                    // finish is requested before requestLogin is called; the trailing true is
                    // passed through unchanged.
                    YSDKLoginActivity.this.finish();
                    YybSDK.getInstance().requestLogin(ret.open_id,ret.getAccessToken(), ret.platform,true);
                    break;
                case 3101:
                    UnionToast.showToast(YSDKLoginActivity.this, "您的账号没有进行实名认证，请实名认证后重试");
                    // Unlike YSDKCallback, this logs out through YSDKApi directly and keeps the
                    // screen open so the user can choose again; flag 3103 is not listed here and
                    // goes to default.
                    YSDKApi.logout();
                    break;
                // Other flags leave the screen open with the dialog hidden.
                default://登陆失败的情况
                    break;
            }
        }

        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
            Log.d(TAG, "OnWakeupNotify");
        }

        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {
            Log.d(TAG, "OnRelationNotify");
        }
    }

    class AntiAddictionCallback implements AntiAddictListener {

        @Override
        public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
            Log.d(TAG, "onLoginLimitNotify");
            // Only a zero ret is inspected, and each listed ruleFamily, like the default, just
            // breaks, so this callback has no effect beyond its log line.
            if (antiAddictRet.ret == 0) {
                switch (antiAddictRet.ruleFamily) {
                    case "xg_holiday_noplay":
                        break;
                    case "xg_alltime_noplaytime":
                        break;
                    case "xg_work_noplay":
                        break;
                    case "xg_guset":
                        break;
                    case "xg_work_tip":
                        break;
                    case "xg_holiday_tip":
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
            Log.d(TAG, "onTimeLimitNotify");
            // Same structure as onLoginLimitNotify, with the same branches that only break.
            if (antiAddictRet.ret == 0) {
                switch (antiAddictRet.ruleFamily) {
                    case "xg_holiday_noplay":
                        break;
                    case "xg_alltime_noplaytime":
                        break;
                    case "xg_work_noplay":
                        break;
                    case "xg_guset":
                        break;
                    case "xg_work_tip":
                        break;
                    case "xg_holiday_tip":
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
