/*
 * Takes the game's calls, keeps the game's callback and forwards each call either to the base SDK
 * held by SDKManager or to the connector it creates. Calls are gated by state in the DataManager
 * singleton. Login needs isInitSuccess, and role, logout, pay and addPresidentWX need a non-empty
 * cp_uid; both are set by the connector's server answers. setUnionNotifiers must come before init,
 * since without a callback init only stores the app info and shows a toast. Dialogs are built on
 * the UI thread, and the lifecycle methods pass each event to the base SDK unchanged.
 */
package com.obranex.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obranex.ObraNexSDK;
import com.obranex.api.IConnector;
import com.obranex.api.IPresenter;
import com.obranex.base.SDKParams;
import com.obranex.base.UnionAppInfo;
import com.obranex.manager.DataManager;
import com.obranex.manager.PermissionsManager;
import com.obranex.manager.SDKManager;
import com.obranex.modle.ExtraConfig;
import com.obranex.modle.SYOrderInfo;
import com.obranex.modle.SYRoleInfo;
import com.obranex.ui.UnionToast;
import com.obranex.ui.dialog.CommonDialog;
import com.obranex.ui.dialog.KefuDialog;
import com.obranex.utils.Utils;

public class SDKPresentImpl implements IPresenter {

    private SDKManager sdkManager;
    private IConnector mConnector;
    /**
     * The game's callback: it is null until setUnionNotifiers runs, and the connector reads it
     * through getSDKCallBack each time a server answers.
     */
    private ObraNexSDK.SDKCallBack mSDKCallBack;

    public SDKPresentImpl() {
        sdkManager = SDKManager.getManager();
        // The connector only stores this presenter and reads the callback at answer time, so it
        // can be built before any callback is set.
        mConnector = new SDKConnectorImpl(this);
        initData();
    }

    private void initData() {

    }

    @Override
    public Bundle getMetaData() {
        return sdkManager.getMetaData();
    }

    @Override
    public SDKParams getSDKConfig() {
        return sdkManager.getSDKConfig();
    }

    @Override
    public ObraNexSDK.SDKCallBack getSDKCallBack() {
        return mSDKCallBack;
    }

    @Override
    public void showPermissionsDialog(final Activity activity, final ObraNexSDK.PermissionsListener listener) {
        // runOnUiThread builds the permission dialog on the activity's UI thread, so this method
        // may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionsManager.getInstance().showPermissionDialog(activity, listener);
            }
        });
    }

    @Override
    public void setUnionNotifiers(ObraNexSDK.SDKCallBack callBack) {
        this.mSDKCallBack = callBack;
    }

    @Override
    public void init(Activity activity, String appId, String appKey) {
        // The app info is stored even when no callback is set, so mainActivity, appId and appKey
        // are replaced on every init call.
        UnionAppInfo.get().mainActivity = activity;
        UnionAppInfo.get().appId = appId;
        UnionAppInfo.get().appKey = appKey;

        if (mSDKCallBack == null) {
            UnionToast.showToast(activity, "请先设置回调监听");
        } else {
            // The server time request does not block. The base SDK receives this presenter and the
            // connector before its initSDK runs.
            mConnector.getserverTime();
            sdkManager.getBaseSDK().init(this, mConnector);
            sdkManager.getBaseSDK().initSDK(activity);
        }
    }

    @Override
    public void login(Activity activity) {
        // A call that isFastDoubleClick flags is dropped with no toast and no callback. Otherwise
        // login also needs isInitSuccess, which is set only when the server's init answer has code
        // 0.
        if (!Utils.isFastDoubleClick(activity)) {
            if (DataManager.getInstance().isInitSuccess) {
                sdkManager.getBaseSDK().login(activity);
            } else {
                UnionToast.showToast(activity, "请先初始化SDK");
            }
        }
    }

    @Override
    public void setGameRoleInfo(Activity activity, SYRoleInfo roleInfo) {
        // A non-empty cp_uid, set by a successful login, is the logged-in test here and in logout,
        // pay and addPresidentWX. The role is stored on DataManager before the base SDK sees it.
        if (TextUtils.isEmpty(DataManager.getInstance().cp_uid)) {
            UnionToast.showToast(activity, "请先登录SDK");
        } else {
            DataManager.getInstance().mRoleInfo = roleInfo;
            sdkManager.getBaseSDK().setGameRoleInfo(activity, roleInfo);
        }
    }

    @Override
    public void logout(Activity activity) {
        if (TextUtils.isEmpty(DataManager.getInstance().cp_uid)) {
            UnionToast.showToast(activity, "请先登录SDK");
        } else {
            sdkManager.getBaseSDK().logout(activity);
        }
    }

    /**
     * Whether an exit dialog exists is the base SDK's answer passed straight through, and exit
     * itself runs with no login check.
     */
    @Override
    public boolean isHaveExitDialog() {
        return sdkManager.getBaseSDK().isHaveExitDialog();
    }

    @Override
    public void exit(Activity activity) {
        sdkManager.getBaseSDK().exit(activity);
    }

    @Override
    public void pay(Activity activity, SYOrderInfo orderInfo, SYRoleInfo roleInfo) {
        // Pay goes through the same double-click filter and then the same cp_uid test as login and
        // role.
        if (!Utils.isFastDoubleClick(activity)) {
            if (TextUtils.isEmpty(DataManager.getInstance().cp_uid)) {
                UnionToast.showToast(activity, "请先登录SDK");
            } else {
                // The order is stored on DataManager, and then payUnionSDK chooses between the
                // base SDK's own order and a server order.
                DataManager.getInstance().mOrderInfo = orderInfo;
                mConnector.payUnionSDK(activity, orderInfo, roleInfo);
            }
        }
    }

    @Override
    public void testAPI(Activity activity) {
        sdkManager.getBaseSDK().testAPI(activity);
    }

    @Override
    public void showJoinGuild(final Activity activity, final ObraNexSDK.BaseCallBack callBack) {
        // The game's callback receives "1" for the left button and "2" for the right; the
        // listeners do nothing but report the choice.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonDialog dialog = new CommonDialog(activity);
                dialog.setTitle("提示");
                dialog.setContent("加入公会，领取专属礼包");
                dialog.setLeftButton("加入公会", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.onCallback("1");
                    }
                });
                dialog.setRightButton("领取礼包", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.onCallback("2");
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void addPresidentWX(final Activity activity) {
        // The dialog reads the WeChat id and QR code of the login data.
        if (TextUtils.isEmpty(DataManager.getInstance().cp_uid)) {
            UnionToast.showToast(activity, "请先登录SDK");
        } else {
            // As with the join-guild dialog, KefuDialog is created and shown on the activity's UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new KefuDialog(activity).show();
                }
            });
        }
    }

    @Override
    public ExtraConfig getExtraConfig() {
        // A new ExtraConfig is built from the current login data on each call.
        return new ExtraConfig(DataManager.getInstance().getLoginData());
    }

    /**
     * This method and the lifecycle methods below forward each event to the base SDK with its
     * arguments unchanged, fetching the base SDK from sdkManager on every call.
     */
    @Override
    public void onCreate(Activity activity) {
        sdkManager.getBaseSDK().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        sdkManager.getBaseSDK().onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        sdkManager.getBaseSDK().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        sdkManager.getBaseSDK().onResume(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        sdkManager.getBaseSDK().onNewIntent(activity, intent);
    }

    @Override
    public void onStop(Activity activity) {
        sdkManager.getBaseSDK().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        sdkManager.getBaseSDK().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        sdkManager.getBaseSDK().onRestart(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        sdkManager.getBaseSDK().onBackPressed(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        sdkManager.getBaseSDK().onConfigurationChanged(activity, configuration);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdkManager.getBaseSDK().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        sdkManager.getBaseSDK().onSaveInstanceState(activity, outState);
    }

    @Override
    public void handleIntent(Activity activity) {
        sdkManager.getBaseSDK().handleIntent(activity);
    }

    /**
     * Permission results go to the base SDK like the other lifecycle events. The presenter's own
     * permission dialog is shown separately through PermissionsManager.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdkManager.getBaseSDK().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
