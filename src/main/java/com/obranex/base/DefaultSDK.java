/*
 * Fallback channel implementation of BaseSDK, kept as a lazily created singleton. Init and role
 * reporting go to the inherited iConnector. Login and pay open LoginFragment and PayFragment.
 * Logout clears DataManager and reports through the inherited mSDKCallBack. Exit and the lifecycle
 * hooks only log, and the channel id it reports is the fixed string "1".
 */
package com.obranex.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obranex.manager.DataManager;
import com.obranex.modle.SYOrderInfo;
import com.obranex.modle.SYRoleInfo;
import com.obranex.ui.fragment.LoginFragment;
import com.obranex.ui.fragment.PayFragment;

/**
 * The basic interface definition of the subchannel, most functions are pending implementation.
 */
public class DefaultSDK extends BaseSDK {
    /**
     * Evaluates to "DefaultSDK"; testAPI logs under Constants.TAG instead.
     */
    public static final String TAG = DefaultSDK.class.getSimpleName();

    private static DefaultSDK mInstance = null;

    /**
     * Same lazy, class-locked creation as ObraNexSDK.getInstance.
     */
    public static DefaultSDK getInstance() {
        synchronized (DefaultSDK.class) {
            if (mInstance == null) {
                mInstance = new DefaultSDK();
            }
        }
        return mInstance;
    }

    @Override
    public void initSDK(Activity activity) {
        Log.i(TAG, "init");
        // iConnector is inherited from BaseSDK; this class only logs and forwards.
        iConnector.initUnionSDK(activity);
    }

    @Override
    public void login(final Activity activity) {
        Log.d(TAG, "login");

        // Posts the fragment to the UI thread, so login can be called from any thread;
        // setCancelable(false) makes the login dialog non-cancelable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setCancelable(false);
                loginFragment.show(activity);
            }
        });
    }

    @Override
    public void setGameRoleInfo(Activity activity, SYRoleInfo roleInfo) {
        // roleInfo must be non-null, because getDataType is read for the log before forwarding.
        Log.d(TAG, "setGameRoleInfo; dataType = " + roleInfo.getDataType());
        iConnector.setRoleInfoUnionSDK(activity, roleInfo);
    }

    @Override
    public void logout(Activity activity) {
        Log.d(TAG, "logout");
        // Stored data is cleared before the callback, so the listener already sees the logged-out
        // state; the result code passed is always 0.
        DataManager.getInstance().clear();
        mSDKCallBack.onLogoutResult(0);
    }

    @Override
    public boolean isHaveExitDialog() {
        Log.d(TAG, "isHaveExitDialog");
        // Always false for this channel.
        return false;
    }

    @Override
    public void exit(Activity activity) {
        Log.d(TAG, "exit");
    }

    @Override
    public void pay(Activity activity, final SYOrderInfo orderInfo, final SYRoleInfo roleInfo, String orderNo) {
        Log.d(TAG, "pay");
        Bundle bundle = new Bundle();
        bundle.putString("union_orderNo", orderNo);
        PayFragment fragment = new PayFragment();
        fragment.setArguments(bundle);
        fragment.setCancelable(false);
        fragment.show(activity);
    }

    @Override
    public String getChannelId() {
        return "1";
    }

    @Override
    public void testAPI(Activity activity) {
        // 60 * 1.25 * 1000 gives 75000.0, which the cast makes 75000, so the log reads "value =
        // 75000".
        double tres = 1.25;
        long radioBroadcastTime = (long) (60 * tres * 1000);
        Log.i(Constants.TAG, "value = " + radioBroadcastTime);
    }

    /**
     * Each lifecycle hook from here down only writes a debug log line.
     */
    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {
        Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[]permissions, int[]grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
    }
}
