/*
 * Public entry point the game calls: a lazily created singleton that receives the Application
 * hooks and then passes every game-facing call and Activity lifecycle event on to one IPresenter.
 * onAppAttachBaseContext gets an optional application listener from SDKManager and creates the
 * proxy. onAppCreate replays the create hook to that listener, builds the SDKPresentImpl presenter
 * and initialises SYMSAManager. Every later method delegates to mPresenter, so onAppCreate must
 * run first. A few methods also set static Constants MARK_ flags that record that the game made
 * the call.
 */
package com.obranex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obranex.api.IApplicationListener;
import com.obranex.api.IPresenter;
import com.obranex.base.Constants;
import com.obranex.impl.SDKPresentImpl;
import com.obranex.manager.SDKManager;
import com.obranex.modle.ExtraConfig;
import com.obranex.modle.SYOrderInfo;
import com.obranex.modle.SYRoleInfo;
import com.obranex.modle.UserInfo;
import com.obranex.module.oaid.SYMSAManager;

public class ObraNexSDK {

    /**
     * 通用回调
     */
    public interface BaseCallBack {
        void onCallback(String result);
    }

    /**
     * Handed to the presenter by showPermissionsDialog; agree and disagree are the two outcomes it
     * can be told.
     */
    public interface PermissionsListener{
        void agree();

        void disagree();
    }

    /**
     * SDK接口回调
     */
    public interface SDKCallBack {

        void onInitResult(int result);

        /**
         * 用户登录成功的回调
         * @param userInfo 用户信息
         */
        void onLoginResult(UserInfo userInfo);

        /**
         * 登出回调
         * @param result 结果码
         */
        void onLogoutResult(int result);
        void onSwitchAccount(UserInfo userInfo);
        void onExit();
        void onPayResult(int result);
    }

    /**
     * Static, so the single instance made by the first getInstance call is kept for the life of
     * the process.
     */
    private static ObraNexSDK mInstance = null;

    /**
     * Set in onAppAttachBaseContext and may stay null; the three Application hooks skip forwarding
     * when it is null.
     */
    private IApplicationListener listener = null;
    /**
     * Null until onAppCreate builds it, and no delegating method checks it, so any game call
     * before onAppCreate throws a NullPointerException.
     */
    private IPresenter mPresenter = null;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ObraNexSDK() {
    }

    public static ObraNexSDK getInstance() {
        // The class lock makes the null check and the creation one step, so concurrent first
        // callers get the same instance.
        synchronized (ObraNexSDK.class) {
            if (mInstance == null) {
                mInstance = new ObraNexSDK();
            }
        }
        return mInstance;
    }

    /**
     * Called from the Application's attachBaseContext, before onCreate; the listener is created
     * and given the base context before the proxy is created.
     */
    public void onAppAttachBaseContext(Application application,Context base){
        listener = SDKManager.getInstance(base).newApplicationInstance();
        if(listener!=null){
            listener.onProxyAttachBaseContext(base);
        }
        //初始化代理类
        SDKManager.getManager().newInstanceProxy();
    }
    /**
     * Forwards the create hook before building the presenter. The null check keeps the first
     * presenter if this runs more than once, and SYMSAManager is then initialised with the
     * Application.
     */
    public void onAppCreate(Application application){
        if(listener!=null){
            listener.onProxyCreate();
        }
        if(mPresenter == null){
            mPresenter = new SDKPresentImpl();
        }
        SYMSAManager.doInit(application);
    }
    /**
     * Only the application listener sees configuration changes here; the presenter gets them
     * through onConfigurationChanged(Activity, Configuration).
     */
    public void onAppConfigurationChanged(Configuration newConfig){
        if(listener!=null){
            listener.onProxyConfigurationChanged(newConfig);
        }
    }
    /**
     * 权限弹框
     * @param activity
     */
    public void showPermissionsDialog(Activity activity,PermissionsListener listener){
        // The flag is set before delegating, so it records the call even if the presenter then
        // fails.
        Constants.MARK_showPermissionsDialog = true;
        mPresenter.showPermissionsDialog(activity,listener);
    }
    /**
     * 设置
     * 回调
     * @param callBack
     */
    public void setUnionNotifiers(SDKCallBack callBack) {
        mPresenter.setUnionNotifiers(callBack);
    }

    /**
     * 初始化
     * @param mActivity
     */
    public void initSDK(Activity mActivity,String appId,String appKey) {
        // appId and appKey are passed through unchanged; nothing here checks them.
        mPresenter.init(mActivity,appId,appKey);
    }

    /**
     * 登录
     * @param mActivity
     */
    public synchronized void login(Activity mActivity) {
        mPresenter.login(mActivity);
    }

    /**
     * 角色信息提交
     * @param mActivity
     * @param roleInfo
     */
    public void setGameRoleInfo(Activity mActivity, SYRoleInfo roleInfo) {
        mPresenter.setGameRoleInfo(mActivity,roleInfo);
    }

    /**
     * 退出登录
     * @param mActivity
     */
    public void logout(Activity mActivity) {
        mPresenter.logout(mActivity);
    }

    /**
     * 是否存在退出弹框
     * @return
     */
    public boolean isHaveExitDialog() {
       // Records the call, then returns whatever the presenter answers.
       Constants.MARK_isHaveExitDialog = true;
       return mPresenter.isHaveExitDialog();
    }

    /**
     * 退出
     * @param mActivity
     */
    public void exit(Activity mActivity) {
        Constants.MARK_exit = true;
        mPresenter.exit(mActivity);
    }

    /**
     * 支付
     * @param mActivity
     * @param orderInfo
     * @param roleInfo
     */
    public void pay(Activity mActivity, SYOrderInfo orderInfo, SYRoleInfo roleInfo) {
        mPresenter.pay(mActivity, orderInfo, roleInfo);
    }

    /**
     * 测试接口
     * @param mActivity
     */
    public void testAPI(Activity mActivity) {
        mPresenter.testAPI(mActivity);
    }

    /**
     * 加入公会弹框：回调 "1" 加入公会，"2" 领取礼包
     * @param mActivity
     * @param callBack
     */
    public void showJoinGuild(Activity mActivity, BaseCallBack callBack) {
        mPresenter.showJoinGuild(mActivity, callBack);
    }

    /**
     * 会长微信客服弹框
     * @param mActivity
     */
    public void addPresidentWX(Activity mActivity) {
        mPresenter.addPresidentWX(mActivity);
    }

    /**
     * 登录返回的扩展配置
     * @return
     */
    public ExtraConfig getExtraConfig() {
        return mPresenter.getExtraConfig();
    }

    //-------- 生命周期 ---------

    public void onCreate(Activity mActivity) {
        // Sets MARK_onCreate; the other lifecycle methods below forward without setting any flag.
        Constants.MARK_onCreate = true;
        mPresenter.onCreate(mActivity);
    }

    public void onStart(Activity mActivity) {
        mPresenter.onStart(mActivity);
    }

    public void onPause(Activity mActivity) {
        mPresenter.onPause(mActivity);
    }

    public void onResume(Activity mActivity) {
        mPresenter.onResume(mActivity);
    }

    public void onNewIntent(Activity mActivity, Intent newIntent) {
        mPresenter.onNewIntent(mActivity, newIntent);
    }

    public void onStop(Activity mActivity) {
        mPresenter.onStop(mActivity);
    }

    public void onDestroy(Activity mActivity) {
        mPresenter.onDestroy(mActivity);
    }

    public void onRestart(Activity mActivity) {
        mPresenter.onRestart(mActivity);
    }

    public void onBackPressed(Activity mActivity) {
        mPresenter.onBackPressed(mActivity);
    }

    public void onConfigurationChanged(Activity mActivity, Configuration newConfig) {
        mPresenter.onConfigurationChanged(mActivity, newConfig);
    }

    /**
     * Request and result codes and the Intent go to the presenter unchanged.
     */
    public void onActivityResult(final Activity mActivity, final int requestCode, final int resultCode, final Intent data) {
        mPresenter.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onSaveInstanceState(final Activity mActivity, final Bundle outState) {
        mPresenter.onSaveInstanceState(mActivity, outState);
    }

    public void handleIntent(final Activity mActivity) {
        mPresenter.handleIntent(mActivity);
    }

    public void onRequestPermissionsResult(final Activity mActivity,final int requestCode,
                                           final String[]permissions,final int[]grantResults){
        mPresenter.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }
}
