/*
 * Connects the game page to the native SDK. It registers one callback set with the SDK, turns page
 * requests from MainActivity's URL router into SDK calls, and reports outcomes back as
 * akresultcallback(code, data) scripts. Control runs initSDK; onInitResult with code 0 calls
 * login, and a successful onLoginResult stores the user and game URL and has the activity load the
 * game. The stored UserInfo is what callbackJS_login reports, and mGameUrl is reloaded after
 * logout. Page result codes used here are 1 login, 3 logout, 5 pay success, 6 pay failure and 9
 * init.
 */
package com.valrevo.linkunion;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valrevo.linkunion.Utils.SYUtils;
import com.obranex.ObraNexSDK;
import com.obranex.modle.SYOrderInfo;
import com.obranex.modle.SYRoleInfo;
import com.obranex.modle.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelper {
    public static final String TAG = "SdkHelper";
    private MainActivity mActivity;

    /**
     * Null until a login or account switch, and cleared on logout. callbackJS_login reports it
     * only while its code is 0.
     */
    public UserInfo mUserInfo = null;
    /**
     * While empty, loadGame loads nothing and only removes the loading view.
     */
    public String mGameUrl = "";
    /**
     * Last role sent to the SDK by setGameRoleInfo.
     */
    SYRoleInfo mRoleInfo = null;
    public SdkHelper(MainActivity activity) {
        mActivity = activity;

        // Registering here puts the callbacks in place before MainActivity can call initSDK.
        initSDKNotifiers();
    }

    private void initSDKNotifiers() {
        ObraNexSDK.getInstance().setUnionNotifiers(new ObraNexSDK.SDKCallBack() {
            @Override
            public void onInitResult(int code) {
                if (code == 0) {
                    Log.i(TAG,"初始化成功");
                    login();
                }else {
                    Log.i(TAG,"初始化失败");
                }
            }

            @Override
            public void onLoginResult(UserInfo user) {
                // A non-zero code leaves mUserInfo unchanged and calls login again.
                if(user.getCode() == 0){
                    mUserInfo = user;
                    mGameUrl = user.getGameUrl();
                    mActivity.loadGame(mGameUrl);
                }else {
                    Log.i(TAG,"登录失败 code = " + user.getCode());
                    login();
                }
            }

            @Override
            public void onSwitchAccount(UserInfo user) {
                // Replaces the stored user and reloads the page at the new account's game URL.
                mUserInfo = user;
                mGameUrl = user.getGameUrl();
                mActivity.loadGame(mGameUrl);
            }

            @Override
            public void onLogoutResult(int code) {
                Log.i(TAG,"登出成功");
                // Whatever the code, the user is cleared, the page gets code 3, the previous game
                // URL is reloaded and login starts again.
                mUserInfo = null;
                mActivity.callJsFunc("akresultcallback(3,)");
                mActivity.loadGame(mGameUrl);
                login();
            }

            @Override
            public void onExit() {
                Log.i(TAG,"退出游戏");
                System.exit(0);
            }

            @Override
            public void onPayResult(int resultCode) {
                Log.i(TAG,"充值回调 resultCode = " + resultCode);
                // 0 is reported to the page as 5; any other code is reported as 6.
                if (resultCode == 0) {
                    mActivity.callJsFunc("akresultcallback(5,)"); // 支付成功
                } else {
                    mActivity.callJsFunc("akresultcallback(6,)"); // 支付失败
                }
            }
        });
    }

    public void initSDK() {
        String aid = SYUtils.getMetaData(mActivity, "link_app_id");
        String key = SYUtils.getMetaData(mActivity, "link_app_key");

        // Both manifest values must be non-empty. Otherwise a toast is shown and no SDK init is
        // started, so onInitResult and login are not reached this way.
        if(!TextUtils.isEmpty(aid) && !TextUtils.isEmpty(key)){
            ObraNexSDK.getInstance().initSDK(mActivity, aid, key);
        }else {
            Toast.makeText(mActivity, "初始化参数为空，无法初始化游戏", Toast.LENGTH_LONG).show();
        }
    }

    public void login() {
        ObraNexSDK.getInstance().login(mActivity);
    }

    public void logout() {
        ObraNexSDK.getInstance().logout(mActivity);
    }

    // 创建角色、进游戏和升级调用
    public void setGameRoleInfo(String data,int dataType){
        // Parses the JSON carried in the URL. roleId, roleName, roleLevel, serverId and serverName
        // are required; a missing one throws JSONException, so the SDK is not called and mRoleInfo
        // keeps its previous value.
        String paramStr = SYUtils.getUrlParam(data);
        try {
            JSONObject bodyJson = new JSONObject(paramStr);
            SYRoleInfo baseRoleInfo = new SYRoleInfo();

            baseRoleInfo.setDataType(dataType);
            baseRoleInfo.setRoleId(bodyJson.getString("roleId"));
            baseRoleInfo.setRoleName(bodyJson.getString("roleName"));
            baseRoleInfo.setRoleLevel(bodyJson.getString("roleLevel"));
            baseRoleInfo.setServerId(bodyJson.getString("serverId"));
            baseRoleInfo.setServerName(bodyJson.getString("serverName"));

            // Optional fields default to the string "0", as do the VIP level, balance and party
            // name set below.
            if(bodyJson.has("roleCreateTime")){
                baseRoleInfo.setRoleCreateTime(bodyJson.getString("roleCreateTime"));
            }else {
                baseRoleInfo.setRoleCreateTime("0");
            }

            if(bodyJson.has("combatEffectiveness")){
                baseRoleInfo.setCombatPower(bodyJson.getString("combatEffectiveness"));
            }else {
                baseRoleInfo.setCombatPower("0");
            }

            baseRoleInfo.setVipLevel("0");
            baseRoleInfo.setBalance("0");
            baseRoleInfo.setPartyName("0");

            ObraNexSDK.getInstance().setGameRoleInfo(mActivity, baseRoleInfo);

            mRoleInfo = baseRoleInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "setGameRoleInfo 参数解析出错");
        }
    }

    public void pay(String param) {
        String paramStr = SYUtils.getUrlParam(param);
        Log.d(TAG, "pay paramStr = " +paramStr);

        try {
            JSONObject bodyJson = new JSONObject(paramStr);

            SYOrderInfo orderInfo = new SYOrderInfo();
            // amount is read as text and parsed as a double, so "6.00" gives 6.0. extension is
            // optional, and every other field read here is required.
            orderInfo.setAmount(Double.parseDouble(bodyJson.getString("amount")));
            orderInfo.setGoodsId(bodyJson.getString("goodsId")); // 商品ID
            orderInfo.setGoodsName(bodyJson.getString("goodsName"));// 商品名称
            orderInfo.setCpOrderNo(bodyJson.getString("cpBill")); // CP方游戏订单号

            if(bodyJson.has("extension")){
                orderInfo.setExtrasParams(bodyJson.getString("extension"));// 扩展参数
            }

            SYRoleInfo roleInfo = new SYRoleInfo();
            roleInfo.setRoleId(bodyJson.getString("roleId"));
            roleInfo.setRoleName(bodyJson.getString("roleName"));
            roleInfo.setRoleLevel(bodyJson.getString("roleLevel"));
            roleInfo.setServerId(bodyJson.getString("serverId"));
            roleInfo.setServerName(bodyJson.getString("serverName"));

            ObraNexSDK.getInstance().pay(mActivity, orderInfo, roleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "pay 参数解析出错");
            // A JSON error is reported to the page as payment failure (6), the same code
            // onPayResult uses.
            mActivity.callJsFunc("akresultcallback(6,)"); // 支付失败
        }
    }

    public void openRealName() {
    }

    public void openNotice(){
        ObraNexSDK.getInstance().showJoinGuild(mActivity,new ObraNexSDK.BaseCallBack() {
            @Override
            public void onCallback(String str) {
                // "1" posts laborUnion and "2" posts showGift to the page; any other value does
                // nothing.
                if (str.equals("1")){
                    mActivity.laborUnion();
                }else if(str.equals("2")){//领取礼包
                    mActivity.showGift();
                }
            }
        });
    }

    public void openWx(){
        ObraNexSDK.getInstance().addPresidentWX(mActivity);
    }
    public void callbackJS_init() {
        // Replies to the page's init request with code 9 without checking whether SDK init has
        // finished.
        mActivity.callJsFunc("akresultcallback(9,)");
    }

    public void callbackJS_login() {
        try {
            // Replies only after a successful login; before that the page's request is just logged
            // and gets no answer.
            if (mUserInfo != null && mUserInfo.getCode() == 0) { // 已登录
                JSONObject retObject = new JSONObject();
                retObject.put("uid", mUserInfo.getUid());
                retObject.put("token", mUserInfo.getToken());
                retObject.put("isPresident", ObraNexSDK.getInstance().getExtraConfig().is_president);

                String param = retObject.toString();
                // The JSON is wrapped in single quotes, as in
                // akresultcallback(1,'{"uid":"u","token":"t","isPresident":...}'), so the page
                // receives it as a string to parse.
                mActivity.callJsFunc("akresultcallback(1,'" + param + "')");
            }else {
                Log.d(TAG,"尚未登录");
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
