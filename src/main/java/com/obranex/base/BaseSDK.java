package com.obranex.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obranex.ObraNexSDK;
import com.obranex.api.IConnector;
import com.obranex.api.IPresenter;
import com.obranex.modle.SYOrderInfo;
import com.obranex.modle.SYRoleInfo;

/**
 * The channel base. SDKPresentImpl hands each channel its presenter and connector through init,
 * then calls the channel for every SDK call and lifecycle hook. A hook a channel need not act on
 * does nothing here.
 */
public abstract class BaseSDK {

    public IPresenter iPresenter;
    public IConnector iConnector;
    // 游戏的回调，渠道的登出结果经由它通知
    protected ObraNexSDK.SDKCallBack mSDKCallBack;

    /**
     * The shared default channel, for a BaseUser without an owner SDK.
     */
    public static BaseSDK getInstance() {
        return DefaultSDK.getInstance();
    }

    public void init(IPresenter presenter, IConnector connector) {
        iPresenter = presenter;
        iConnector = connector;
        mSDKCallBack = presenter.getSDKCallBack();
    }

    public abstract void initSDK(Activity activity);

    public abstract void login(Activity activity);

    public abstract void setGameRoleInfo(Activity activity, SYRoleInfo roleInfo);

    public abstract void logout(Activity activity);

    public abstract boolean isHaveExitDialog();

    public abstract void exit(Activity activity);

    /**
     * 渠道自己下单时 (isCreateOrder) 调用
     */
    public void pay(Activity activity, SYOrderInfo orderInfo, SYRoleInfo roleInfo) {
    }

    /**
     * 联运服务器下单后调用
     */
    public void pay(Activity activity, SYOrderInfo orderInfo, SYRoleInfo roleInfo, String orderNo) {
    }

    /**
     * 渠道是否自己下单
     */
    public boolean isCreateOrder() {
        return false;
    }

    public abstract String getChannelId();

    public void testAPI(Activity activity) {
    }

    /**
     * The channel's OAID where no MSA plugin is loaded; none by default.
     */
    public String getOaid(Context context) {
        return "";
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent newIntent) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void handleIntent(Activity activity) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
