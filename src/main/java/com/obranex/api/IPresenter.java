/*
 * Contract that the single presenter behind ObraNexSDK fulfils. It has three groups: game-facing
 * operations (permissions, init, login, role info, logout, exit, pay, guild and support dialogs,
 * extra config), accessors for the SDK configuration, callback and metadata, and Activity
 * lifecycle hooks. ObraNexSDK builds its implementation as SDKPresentImpl in onAppCreate and sets
 * MARK_ flags before some of these calls.
 */
package com.obranex.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obranex.ObraNexSDK;
import com.obranex.base.SDKParams;
import com.obranex.modle.ExtraConfig;
import com.obranex.modle.SYOrderInfo;
import com.obranex.modle.SYRoleInfo;

/**
 * Contract behind ObraNexSDK, which forwards each public call and lifecycle event here one to one.
 */
public interface IPresenter {


    /**
     * 权限弹框
     */
    void showPermissionsDialog(Activity activity, ObraNexSDK.PermissionsListener listener);
    /**
     * SDKManager 设置相应接口的管理
     */
    void setUnionNotifiers(final ObraNexSDK.SDKCallBack callBack);
    /**
     * SDKManager初始化
     */
    void init(final Activity mActivity,String appId,String appKey);
    /**
     * SDKManager打开登录界面
     */
    void login(Activity mActivity);
    /**
     * SDKManager 配置角色数据
     *
     * @param roleInfo
     */
    void setGameRoleInfo(Activity mActivity,SYRoleInfo roleInfo);

    /**
     * SDKManager 退出登录
     */
    void logout(Activity activity);
    /**
     * SDKManager 是否存在退出弹框
     */
    boolean isHaveExitDialog();

    /**
     * SDKManager 退出
     */
    void exit(Activity activity);

    /**
     * SDKManager 支付
     */
    void pay(Activity mActivity, SYOrderInfo orderInfo, SYRoleInfo roleInfo);


    /**
     * SDKManager 测试
     */
    void testAPI(Activity mActivity);

    /**
     * 加入公会弹框
     */
    void showJoinGuild(Activity mActivity, ObraNexSDK.BaseCallBack callBack);

    /**
     * 会长微信客服弹框
     */
    void addPresidentWX(Activity mActivity);

    /**
     * 登录返回的扩展配置
     */
    ExtraConfig getExtraConfig();

    /**
     * SDKManager获取SDK配置对象
     *
     * @return
     */
    SDKParams getSDKConfig();

    /**
     * ObraNexSDK does not expose getSDKConfig, getSDKCallBack or getMetaData; they are reachable
     * only through an IPresenter reference.
     */
    ObraNexSDK.SDKCallBack getSDKCallBack();

    Bundle getMetaData();

    /**
     * The lifecycle hooks take the Activity the game passes to the matching ObraNexSDK method;
     * onCreate is preceded there by MARK_onCreate being set.
     */
    void onCreate(final Activity activity);

    void onStart(final Activity activity);

    void onPause(final Activity activity);

    void onResume(final Activity activity);

    void onNewIntent(final Activity activity, final Intent newIntent);

    void onStop(final Activity activity);

    void onDestroy(final Activity activity);

    void onRestart(final Activity activity);

    void onBackPressed(final Activity activity);

    void onConfigurationChanged(final Activity activity, final Configuration newConfig);

    void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data);

    void onSaveInstanceState(final Activity activity, final Bundle outState);

    void handleIntent(final Activity activity);

    /**
     * Receives the Activity's permission results with the arrays passed through unchanged.
     */
    void onRequestPermissionsResult(final Activity activity,final int requestCode,
                                    final String[]permissions,final int[]grantResults);
}
