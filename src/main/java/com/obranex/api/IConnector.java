package com.obranex.api;

import android.app.Activity;

import com.obranex.modle.SYOrderInfo;
import com.obranex.modle.SYRoleInfo;

import java.util.SortedMap;

/**
 * The union server's API, as the presenter and the channels call it.
 */
public interface IConnector {

    /**
     * 获取服务器时间，保存本地与服务器的时间差
     */
    void getserverTime();

    /**
     * 联运初始化
     */
    void initUnionSDK(Activity activity);

    /**
     * 联运登录，paramsMap 已含公共参数和登录参数
     */
    void loginUnionSDK(Activity activity, SortedMap<String, String> paramsMap);

    /**
     * 角色信息上报
     */
    void setRoleInfoUnionSDK(Activity activity, SYRoleInfo roleInfo);

    /**
     * 下单并交给渠道支付
     */
    void payUnionSDK(Activity activity, SYOrderInfo orderInfo, SYRoleInfo roleInfo);

    /**
     * 支付校验
     */
    void verifyPayUnionSDK(Activity activity, SortedMap<String, String> paramsMap);

    /**
     * 订单查询
     */
    void checkOrderUnionSDK(Activity activity);
}
