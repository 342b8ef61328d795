/*
 * Holds session state for the whole process: the init flag, server time offset, uid, current order
 * number, parsed login, user, role and order models, and a string-keyed map for other values.
 * clear resets the session for a logout and also calls CommonManager.logout; destroy drops the
 * singleton so the next getInstance builds a new one.
 */
package com.obranex.manager;

import android.util.Log;

import com.obranex.modle.SYLoginData;
import com.obranex.modle.SYOrderInfo;
import com.obranex.modle.SYRoleInfo;
import com.obranex.modle.UserInfo;

import java.util.HashMap;

public class DataManager {

    private static DataManager mDataManager;
    private HashMap<String, Object> mDatas;
    public boolean isInitSuccess = false;
    /**
     * Offset sent as "timeDiff" when the turntable page is opened.
     */
    public long mTimeDifference = 0;
    public String cp_uid = "";
    /**
     * Order number that CommonManager's poll reads on each retry.
     */
    public String currentOrderNo = "";
    public SYLoginData mLoginData = null;
    public UserInfo mUserInfo = null;
    public SYRoleInfo mRoleInfo = null;
    public SYOrderInfo mOrderInfo = null;

    private DataManager() {
        if (mDatas == null) {
            mDatas = new HashMap<>();
        }
    }

    public static DataManager getInstance() {
        if (mDataManager == null) {
            mDataManager = new DataManager();
        }
        return mDataManager;
    }

    /**
     * Drops the static instance, so fields such as cp_uid and mRoleInfo that are not reset here
     * start fresh only in the next instance getInstance creates.
     */
    public void destroy() {
        mTimeDifference = 0;
        mLoginData = null;
        mUserInfo = null;
        mDatas = null;
        mDataManager = null;
    }

    public void clear() {
        mDatas.clear();
        cp_uid = "";
        mLoginData = null;
        mUserInfo = null;
        mRoleInfo = null;
        mOrderInfo = null;
        CommonManager.getInstance().logout();
    }

    public Object getData(String key) {
        // Returns null and logs when the key is absent or mapped to null.
        if (mDatas.get(key) != null)
            return mDatas.get(key);
        else
            Log.e("UnionSDK-1.0.7", "mDatas not the key");
        return null;
    }

    public void putData(String key, Object obj) {
        mDatas.put(key, obj);
    }

    public SYLoginData getLoginData() {
        return mLoginData;
    }

    public UserInfo getLoginResult() {
        // Returns a new empty UserInfo rather than null when no user is set; that object is not
        // stored.
        if (mUserInfo == null) {
            return new UserInfo();
        } else {
            return mUserInfo;
        }
    }
}
