/*
 * Adapts a YSDK-based channel to the BaseSDK interface. initSDK makes one YSDKCallback serve as
 * every YSDK listener. login either reuses a cached ysdk_user through requestLogin or opens
 * YSDKLoginActivity, and retries every 1.5 seconds while initSucc is false. pay first creates an
 * order on the union server, then starts recharge or buyGoods depending on the returned payMode;
 * onVerifyOrder later sends the YSDK payment result back for verification. initSucc and ysdk_user
 * are never set to true or to a user in this class, so login relies on other code assigning them.
 */
package com.dalrevex.cpsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.obranex.base.BaseSDK;
import com.obranex.base.Constants;
import com.obranex.manager.DataManager;
import com.obranex.modle.SYOrderInfo;
import com.obranex.modle.SYRoleInfo;
import com.obranex.network.RequestCallBack;
import com.obranex.network.UrlHttpUtil;
import com.obranex.ui.ResLoader;
import com.obranex.ui.UnionToast;
import com.obranex.utils.Utils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YybSDK extends BaseSDK {

    public static final String KEY_CP_MIDAS_APPKEY = "CP_MIDAS_APPKEY";
    public static final String KEY_CP_ZONEID = "CP_ZONEID";
    public static final String KEY_CP_CHANNELID = "CP_CHANNELID";
    public static final String TAG = "YybSDK";
    /**
     * Created lazily by getInstance under the class lock; there is no other assignment.
     */
    private static YybSDK mInstance = null;
    public Activity mActivity;
    /**
     * When non-null, login skips the login screen and goes straight to requestLogin; logout resets
     * it to null.
     */
    public UserLoginRet ysdk_user = null;
    /**
     * All five static listeners point to the same YSDKCallback instance after initSDK. They are
     * static so that code outside this instance can reach them.
     */
    public static AntiAddictListener sAntiAddictListener;
    public static UserListener sUserListener;
    public static PayListener sPayListener;
    public static BuglyListener sBuglyListener;
    public static AntiRegisterWindowCloseListener sRegisterWindowCloseListener;// 账号选择列表窗口关闭回调
    /**
     * Holds the payMode string from the most recent successful order creation.
     */
    public String payMode;
    /**
     * Exists only while login is waiting for initialization; login cancels its pending posts and
     * drops it once initSucc is true.
     */
    private static Handler mHandler;
    /**
     * Starts as "sy"; requestLogin switches it to "qq" or "wx" for platforms 1 and 2, and any
     * other platform keeps the previous value. pay sends it as "type".
     */
    public String loginType = "sy";
    public boolean initSucc = false;

    public static YybSDK getInstance() {
        synchronized (YybSDK.class) {
            if (mInstance == null) {
                mInstance = new YybSDK();
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void initSDK(Activity activity) {
        mActivity = activity;
        YSDKApi.init(true);

        YSDKCallback callback = new YSDKCallback(mActivity);
        sBuglyListener = callback;
        sUserListener = callback;
        sPayListener = callback;
        sAntiAddictListener = callback;
        sRegisterWindowCloseListener = callback;

        // sPayListener is not registered here; buyGoods and recharge pass it with each payment
        // call instead.
        YSDKApi.setBuglyListener(sBuglyListener);
        YSDKApi.setUserListener(sUserListener);
        YSDKApi.setAntiAddictListener(sAntiAddictListener);
        YSDKApi.setAntiRegisterWindowCloseListener(sRegisterWindowCloseListener);

        YSDKApi.setAntiAddictLogEnable(false); //关闭防沉迷接口调试模式

        iConnector.initUnionSDK(mActivity);
    }

    @Override
    public void login(Activity activity) {
        // Two paths when ready: with a cached user, log in directly and mark the anti-addiction
        // game start; otherwise show YSDKLoginActivity to collect credentials.
        if (initSucc) {
            if (ysdk_user != null) {
                requestLogin(ysdk_user.open_id, ysdk_user.getAccessToken(), ysdk_user.platform, false);
                YSDKApi.setAntiAddictGameStart(); //防沉迷：进入游戏
            } else {
                Intent intent = new Intent(activity, YSDKLoginActivity.class);
                activity.startActivity(intent);
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        } else {
            Log.e(TAG, "YSDK初始化未完成");
            // Not ready yet: each call posts runnableLogin 1500 ms later, which calls login again,
            // so login keeps polling until initSucc becomes true.
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.postDelayed(runnableLogin, 1500);
        }
    }

    Runnable runnableLogin = new Runnable() {
        @Override
        public void run() {
            // Retries use the activity stored by initSDK, not the one passed to the first login
            // call.
            login(mActivity);
        }
    };

    @Override
    public void logout(Activity activity) {
        // Clearing the cached user first makes the next login open the login screen; logout is
        // always reported with result 0.
        ysdk_user = null;
        YSDKApi.logout();
        DataManager.getInstance().clear();
        mSDKCallBack.onLogoutResult(0);
    }

    @Override
    public void setGameRoleInfo(Activity activity, SYRoleInfo roleInfo) {
        iConnector.setRoleInfoUnionSDK(activity, roleInfo);
    }

    @Override
    public void pay(final Activity activity, final SYOrderInfo order, final SYRoleInfo roleInfo) {
        // A non-zero login-record flag is treated as an expired session: the user is logged out
        // and shown a toast, and no order is created and no pay result is sent.
        UserLoginRet userLoginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(userLoginRet);
        if (userLoginRet.flag != 0) {
            logout(activity);
            UnionToast.showToast(activity, "登录失效，请重新登录");
            return;
        }
        // The sign is computed over every entry already in the sorted map, so any new parameter
        // must be put before the sign line or it will not be covered.
        final SortedMap<String, String> params = UrlHttpUtil.getPublicParams(activity);
        params.put("uid", DataManager.getInstance().cp_uid);
        params.put("type", loginType);
        params.put("cpOrderNo", order.getCpOrderNo());
        params.put("amount", String.valueOf(order.getAmount()));
        params.put("orderGoodsId", order.getGoodsId());
        params.put("orderSubject", order.getGoodsName());
        params.put("extrasParams", order.getExtrasParams());
        params.put("serverId", roleInfo.getServerId());
        params.put("serverName", roleInfo.getServerName());
        params.put("roleId", roleInfo.getRoleId());
        params.put("roleName", roleInfo.getRoleName());
        params.put("roleLevel", roleInfo.getRoleLevel());
        params.put("sign", Utils.createSign("UTF-8", params));
        UrlHttpUtil.post(Constants.UNION_HOST + "api/c/order", params, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String resultString) {
                try {
                    JSONObject jsonObject = new JSONObject(resultString);
                    int code = jsonObject.getInt("code");
                    // On code 0 the server order number is saved in DataManager. "gameCurrency"
                    // sends data.gameCurrency as the recharge amount, and "directPurchase" sends
                    // data.directPurchase as the goods price; any other payMode only shows a toast
                    // and reports no pay result.
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        DataManager.getInstance().currentOrderNo = data.getString("orderNo");
                        payMode = data.getString("payMode");
                        if (payMode.equals("gameCurrency")) {
                            recharge(data.getString("orderNo"), order, data.getInt("gameCurrency"));
                        } else if (payMode.equals("directPurchase")) {
                            buyGoods(data.getString("orderNo"), order, data.getInt("directPurchase"));
                        } else {
                            Log.d(TAG, "支付方式没配对");
                            UnionToast.showToast(activity, "请配置支付方式");
                        }
                    } else {
                        // A non-zero server code is passed unchanged to onPayResult.
                        UnionToast.showToast(activity, jsonObject.getString("message"));
                        iPresenter.getSDKCallBack().onPayResult(code);
                    }
                } catch (JSONException e) {
                    // 10401 marks an unparseable order response; the network-failure path reports
                    // 10404.
                    iPresenter.getSDKCallBack().onPayResult(10401);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.d(TAG, "支付结果" + " code = " + errorCode + "; errorMessage = " + errorMessage);
                iPresenter.getSDKCallBack().onPayResult(10404);
            }
        });
    }

    @Override
    public boolean isCreateOrder() {
        return true;
    }

    /**
     * Maps the YSDK platform to a login type, for example platform 2 gives "wx", then hands uid,
     * token and type to iConnector.loginUnionSDK.
     */
    public void requestLogin(String openId, String iToken, int platform, boolean isRegLogin) {
        // 1 = QQ, 2 = WeChat
        if (platform == 1) {
            loginType = "qq";
        } else if (platform == 2) {
            loginType = "wx";
        }
        SortedMap<String, String> params = UrlHttpUtil.getPublicParams(mActivity);
        params.put("uid", openId);
        params.put("platformToken", iToken);
        params.put("type", loginType);
        iConnector.loginUnionSDK(mActivity, params);
        YSDKApi.setAntiAddictGameStart(); // 防沉迷：进入游戏
    }

    @Override
    public String getChannelId() {
        // The channel id is read as an int from the SDK config and returned as its decimal string,
        // so 1001 becomes "1001".
        return String.valueOf(iPresenter.getSDKConfig().getInt(KEY_CP_CHANNELID));
    }

    @Override
    public boolean isHaveExitDialog() {
        return false;
    }

    @Override
    public void exit(Activity activity) {

    }

    /**
     * Buys one unit priced by the server, using the union order number as the item id. The
     * cpsdk_yuanbao drawable is PNG-encoded at quality 100 and passed as the icon bytes, and
     * orderNo is passed twice more as string arguments.
     */
    public void buyGoods(String orderNo, SYOrderInfo order, int price) {
        String appKey = iPresenter.getSDKConfig().getString(KEY_CP_MIDAS_APPKEY);
        String zoneId = iPresenter.getSDKConfig().getString(KEY_CP_ZONEID);
        PayItem item = new PayItem();
        item.id = orderNo;
        item.name = order.getGoodsName();
        item.desc = order.getExtrasParams();
        item.price = price;
        item.num = 1;
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(),
                ResLoader.get(mActivity).drawable("cpsdk_yuanbao"));
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] imageData = bStream.toByteArray();
        YSDKApi.buyGoods(false, zoneId, item, appKey, imageData, orderNo, orderNo, sPayListener);
    }

    public void recharge(String orderNo, SYOrderInfo order, int amount) {
        String zoneId = iPresenter.getSDKConfig().getString(KEY_CP_ZONEID);
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(),
                ResLoader.get(mActivity).drawable("cpsdk_yuanbao"));
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] imageData = bStream.toByteArray();
        // Unlike buyGoods, no Midas app key is used; the amount is sent as a string, so 60 becomes
        // "60".
        YSDKApi.recharge(zoneId, String.valueOf(amount), false, imageData, orderNo, sPayListener);
    }

    /**
     * Two flags are used: userLoginRet.flag 0 means the login is still valid, while the return
     * value of getLoginRecord picks the token (1 uses the pay token, 2 the refresh token). The
     * order number is taken from payRet.ysdkExtInfo.
     */
    public void onVerifyOrder(PayRet payRet) {
        UserLoginRet userLoginRet = new UserLoginRet();
        int flag = YSDKApi.getLoginRecord(userLoginRet);
        if (userLoginRet.flag == 0) {
            final SortedMap<String, String> params = UrlHttpUtil.getPublicParams(mActivity);
            params.put("orderNo", payRet.ysdkExtInfo);
            params.put("gameCurrency", String.valueOf(payRet.realSaveNum));
            // 1 = QQ, 2 = WeChat
            if (flag == 1) {
                params.put("platformToken", userLoginRet.getPayToken());
            } else if (flag == 2) {
                params.put("platformToken", userLoginRet.getRefreshToken());
            }
            params.put("pfkey", userLoginRet.pf_key);
            params.put("pf", userLoginRet.pf);
            // The type comes from payRet.platform; for a platform other than 1 or 2 no type is
            // sent.
            if (payRet.platform == 1) {
                params.put("type", "qq");
            } else if (payRet.platform == 2) {
                params.put("type", "wx");
            }
            iConnector.verifyPayUnionSDK(mActivity, params);
        } else {
            // With an invalid login the payment is not verified; the user is logged out instead.
            Log.d(TAG, "登录失效，请重新授权登录后重试 UserLoginRet = " + userLoginRet.toString());
            logout(mActivity);
        }
    }

    @Override
    public void testAPI(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        // Activity results are forwarded so YSDK can complete flows it started in another
        // activity.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

}
