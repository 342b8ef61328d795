/*
 * Sends the SDK's calls to the union server and turns each answer into a result for the game's
 * callback. Each POST starts from UrlHttpUtil's public parameters or from a map the caller built.
 * It adds its own fields, puts the sign last and sends the map. Code 0 in the answer means
 * success; any other code is passed on with a toast or a log. Results are written to the
 * DataManager singleton (time difference, init flag, uid, login data, current order number), which
 * later calls and the presenter read. The presenter lets login run only after init has set
 * isInitSuccess, and a successful verify schedules the order check.
 */
package com.obranex.impl;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.obranex.api.IConnector;
import com.obranex.api.IPresenter;
import com.obranex.base.Constants;
import com.obranex.base.UnionAppInfo;
import com.obranex.manager.CommonManager;
import com.obranex.manager.DataManager;
import com.obranex.manager.SDKManager;
import com.obranex.modle.SYLoginData;
import com.obranex.modle.SYOrderInfo;
import com.obranex.modle.SYRoleInfo;
import com.obranex.modle.UserInfo;
import com.obranex.network.RequestCallBack;
import com.obranex.network.UrlHttpUtil;
import com.obranex.ui.UnionToast;
import com.obranex.utils.SpUtils;
import com.obranex.utils.Utils;

import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKConnectorImpl implements IConnector {

    /**
     * The presenter that built this connector. Every answer reaches the game through its
     * getSDKCallBack(), which is read when the answer arrives, not when the request is sent.
     */
    private final IPresenter mPresenter;

    SDKConnectorImpl(IPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getserverTime() {
        // The stored difference is local time minus server time. A local stamp of 1000 and an
        // answer of 990 give 10, meaning the local clock is 10 ahead. A failure only logs and
        // leaves the previous difference in place.
        UrlHttpUtil.get(Constants.UNION_HOST + "api/time", new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String response) {
                DataManager.getInstance().mTimeDifference = Utils.getTimeStamp() - Long.parseLong(response);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.d("UnionSDK-1.0.7", "获取服务器时间失败 code = " + code + "; errorMessage = " + errorMessage);
            }
        });
    }

    @Override
    public void initUnionSDK(final Activity activity) {
        // Public parameters come from the main activity stored by the presenter's init, not from
        // the activity passed in.
        SortedMap<String, String> paramsMap = UrlHttpUtil.getPublicParams(UnionAppInfo.get().mainActivity);
        boolean isFirst = SpUtils.getBoolean(UnionAppInfo.get().mainActivity, "union_first_run", true);
        // The first-run flag is cleared as soon as it is read, before the server answers. Only the
        // first call on an install sends isFirst 1, whatever that call's outcome.
        if (isFirst) {
            paramsMap.put("isFirst", "1");
            SpUtils.putBoolean(activity, "union_first_run", false);
        } else {
            paramsMap.put("isFirst", "0");
        }
        // The sign is computed from the map as it stands, so every field has to be put before this
        // line.
        paramsMap.put("sign", Utils.createSign("UTF-8", paramsMap));
        UrlHttpUtil.post(Constants.UNION_HOST + "api/c/init", paramsMap, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Code 0 sets isInitSuccess, which the presenter's login checks, and tells the
                    // game 0 before dealInitResult runs. Any other server code goes to the game
                    // unchanged, with the server's message shown as a toast.
                    if (code == 0) {
                        DataManager.getInstance().isInitSuccess = true;
                        mPresenter.getSDKCallBack().onInitResult(0);
                        CommonManager.getInstance().dealInitResult();
                    } else {
                        mPresenter.getSDKCallBack().onInitResult(code);
                        UnionToast.showToast(UnionAppInfo.get().mainActivity, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON or lacks its code reaches the game as 10401, as a
                    // login or pay answer that can't be read does.
                    mPresenter.getSDKCallBack().onInitResult(10401);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // A request that fails in transport reports 10404 to the game. The login, pay and
                // verify requests use the same code for their transport failures.
                mPresenter.getSDKCallBack().onInitResult(10404);
            }
        });
    }

    @Override
    public void loginUnionSDK(final Activity activity, final SortedMap<String, String> paramsMap) {
        // The sign is added to the caller's own map, which the success callback later reads again
        // for the uid.
        paramsMap.put("sign", Utils.createSign("UTF-8", paramsMap));
        UrlHttpUtil.post(Constants.UNION_HOST + "api/c/login", paramsMap, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String response) {
                UserInfo userInfo = new UserInfo();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    userInfo.setCode(code);
                    // On code 0, a missing uid, token or gameUrl throws before cp_uid is set and
                    // turns the code into 10401. cp_uid is taken from the request's uid, not the
                    // answer's, and the presenter treats a non-empty cp_uid as logged in.
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        userInfo.setUid(dataObject.getString("uid"));
                        userInfo.setToken(dataObject.getString("token"));
                        userInfo.setGameUrl(dataObject.getString("gameUrl"));
                        DataManager.getInstance().cp_uid = paramsMap.get("uid");
                        DataManager.getInstance().mLoginData = new SYLoginData(jsonObject.getString("data"));
                        CommonManager.getInstance().dealLoginResult();
                    } else {
                        UnionToast.showToast(activity, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    userInfo.setCode(10401);
                    e.printStackTrace();
                }
                // Every answer that reaches onSuccess is stored and delivered, whether it parsed
                // or not, so the game gets one login result per request with the failing code
                // included.
                DataManager.getInstance().mUserInfo = userInfo;
                mPresenter.getSDKCallBack().onLoginResult(userInfo);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // A transport failure delivers a fresh UserInfo carrying 10404 but leaves the
                // stored mUserInfo as it was.
                UnionToast.showToast(activity, errorMessage);
                UserInfo userInfo = new UserInfo();
                userInfo.setCode(10404);
                mPresenter.getSDKCallBack().onLoginResult(userInfo);
            }
        });
    }

    @Override
    public void setRoleInfoUnionSDK(Activity activity, final SYRoleInfo roleInfo) {
        SortedMap<String, String> paramsMap = UrlHttpUtil.getPublicParams(activity);
        // The uid sent is the cp_uid saved by a successful login.
        paramsMap.put("uid", DataManager.getInstance().cp_uid);
        paramsMap.put("type", String.valueOf(roleInfo.getDataType()));
        paramsMap.put("serverId", roleInfo.getServerId());
        paramsMap.put("serverName", roleInfo.getServerName());
        paramsMap.put("roleId", roleInfo.getRoleId());
        paramsMap.put("roleName", roleInfo.getRoleName());
        paramsMap.put("roleLevel", roleInfo.getRoleLevel());
        paramsMap.put("roleCreateTime", roleInfo.getRoleCreateTime());
        paramsMap.put("vipLevel", roleInfo.getVipLevel());
        paramsMap.put("balance", roleInfo.getBalance());
        paramsMap.put("partyName", roleInfo.getPartyName());
        paramsMap.put("combatEffectiveness", roleInfo.getCombatPower());

        // Data type 1 marks a role creation: type 1 sends isCreateRole 1, and every other type
        // sends 0.
        if (roleInfo.getDataType() == 1) {
            paramsMap.put("isCreateRole", "1");
        } else {
            paramsMap.put("isCreateRole", "0");
        }

        paramsMap.put("sign", Utils.createSign("UTF-8", paramsMap));
        UrlHttpUtil.post(Constants.UNION_HOST + "api/c/role", paramsMap, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        Log.d("UnionSDK-1.0.7", "角色信息上报成功");
                        // Role report outcomes never reach the game's callback; they only log. The
                        // enter-game event fires after a successful report with a non-empty
                        // roleId, and only while isEnterGame is false.
                        if (!TextUtils.isEmpty(roleInfo.getRoleId()) && !CommonManager.getInstance().isEnterGame) {
                            CommonManager.getInstance().dealEnterGameEvent();
                        }
                    } else {
                        Log.d("UnionSDK-1.0.7", "角色信息上报失败 code = " + code + "; message = " + jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.d("UnionSDK-1.0.7", "角色信息上报失败 code = " + code + "; errorMessage = " + errorMessage);
            }
        });
    }

    @Override
    public void payUnionSDK(final Activity activity, final SYOrderInfo orderInfo, final SYRoleInfo roleInfo) {
        // An order number left from an earlier pay is handed to clearLastOrderNo before a new
        // order starts.
        if (!TextUtils.isEmpty(DataManager.getInstance().currentOrderNo)) {
            CommonManager.getInstance().clearLastOrderNo();
        }

        // When the base SDK makes its own orders, the server order step is skipped. In that case
        // pay gets no server order number and currentOrderNo is not set here.
        if (SDKManager.getManager().getBaseSDK().isCreateOrder()) {
            SDKManager.getManager().getBaseSDK().pay(activity, orderInfo, roleInfo);
        } else {
            SortedMap<String, String> paramsMap = UrlHttpUtil.getPublicParams(activity);
            paramsMap.put("uid", DataManager.getInstance().cp_uid);
            paramsMap.put("cpOrderNo", orderInfo.getCpOrderNo());
            paramsMap.put("amount", String.valueOf(orderInfo.getAmount()));
            paramsMap.put("orderGoodsId", orderInfo.getGoodsId());
            paramsMap.put("orderSubject", orderInfo.getGoodsName());
            paramsMap.put("extrasParams", orderInfo.getExtrasParams());
            paramsMap.put("serverId", roleInfo.getServerId());
            paramsMap.put("serverName", roleInfo.getServerName());
            paramsMap.put("roleId", roleInfo.getRoleId());
            paramsMap.put("roleName", roleInfo.getRoleName());
            paramsMap.put("roleLevel", roleInfo.getRoleLevel());
            paramsMap.put("sign", Utils.createSign("UTF-8", paramsMap));
            UrlHttpUtil.post(Constants.UNION_HOST + "api/c/order", paramsMap, new RequestCallBack.CallBackString() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        // On code 0 the server's orderNo is stored as currentOrderNo, which
                        // checkOrderUnionSDK reads later, and is passed to the base SDK's pay. On
                        // this path no pay result goes to the game; results are reported only on
                        // the failure paths.
                        if (code == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            DataManager.getInstance().currentOrderNo = data.getString("orderNo");
                            SDKManager.getManager().getBaseSDK().pay(activity, orderInfo, roleInfo, data.getString("orderNo"));
                        } else {
                            UnionToast.showToast(activity, jsonObject.getString("message"));
                            mPresenter.getSDKCallBack().onPayResult(code);
                        }
                    } catch (JSONException e) {
                        mPresenter.getSDKCallBack().onPayResult(10401);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    Log.d("UnionSDK-1.0.7", "支付结果 code = " + code + "; errorMessage = " + errorMessage);
                    mPresenter.getSDKCallBack().onPayResult(10404);
                }
            });
        }
    }

    @Override
    public void verifyPayUnionSDK(final Activity activity, SortedMap<String, String> paramsMap) {
        // uid is overwritten with cp_uid before signing, whatever value the caller put there.
        paramsMap.put("uid", DataManager.getInstance().cp_uid);
        paramsMap.put("sign", Utils.createSign("UTF-8", paramsMap));
        UrlHttpUtil.post(Constants.UNION_HOST + "api/c/doPay", paramsMap, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // On code 0 the game gets 0 at once, and the order check runs two seconds
                    // later without being waited for.
                    if (code == 0) {
                        mPresenter.getSDKCallBack().onPayResult(code);
                        checkOrderUnionSDK(activity);
                    } else {
                        UnionToast.showToast(activity, jsonObject.getString("message"));
                        mPresenter.getSDKCallBack().onPayResult(code);
                    }
                } catch (JSONException e) {
                    mPresenter.getSDKCallBack().onPayResult(10401);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                UnionToast.showToast(activity, errorMessage);
                mPresenter.getSDKCallBack().onPayResult(10404);
            }
        });
    }

    @Override
    public void checkOrderUnionSDK(final Activity activity) {
        // The Handler is bound to the calling thread's Looper, which runs the check.
        // currentOrderNo is read when the runnable runs, 2000 ms later, so a pay started in
        // between changes which order gets checked.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonManager.getInstance().checkOrder(activity, DataManager.getInstance().currentOrderNo);
            }
        }, 2000);
    }
}
