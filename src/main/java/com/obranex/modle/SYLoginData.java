/*
 * Holds the values parsed from a login response JSON string: the uid and token, lottery and notice
 * settings, broadcast popup settings and customer-service contact text. The constructor is the
 * only parser. It reads every key through the matching setter in a fixed order, and every key is
 * required. If a key is missing or cannot be coerced to its type, a JSONException stops parsing at
 * that key and is logged and swallowed. The object is still built, with the fields read so far
 * filled and the rest left at Java defaults (null, 0, 0.0, false).
 */
package com.obranex.modle;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SYLoginData {

    private String  uid;
    private String  token;          //登录凭证
    private int     isLottery;      //自动抽奖开关
    private double  lotteryTime;    //自动抽奖时间
    private boolean noticeSwitch;   //公告开关
    private String  kfUrl;  //客服地址

    /**
     * 语音播报弹窗开关 开：1    关：0
     */
    private int radioBroadcastSwitch;
    /**
     * 弹出间隔时间
     */ 
    private double radioBroadcastTime;
    /**
     * Read with getInt from the key of the same name, so it stays 0 if parsing stopped earlier.
     */
    private int radioBroadcastIsOne;
    /**
     * 弹窗停留时间
     */ 
    private double  radioBroadcastShowTime;
    /**
     * 是否自动关闭  开：1 关：0
     */
    private int radioBroadcastIsAutoClose;
    /**
     * 文案
     */
    private String  radioBroadcastTextarea;
    /**
     * 是否跳转微信客服
     */
    private int radioBroadcastIsJumpWxkf;
    private String  kfUrl2;         //公众号地址
    private String  loginKFWeiXin;  //VIP客服微信号
    private String  loginKFImage;   //客服二维码
    private String  loginKFTxt1;    //客服文案1
    private String  loginKFTxt2;    //客服文案2
    /**
     * Filled from the snake_case key is_president; the key for every other field matches the field
     * name exactly.
     */
    private int     isPresident;    //是否会长

    /**
     * A string that is not a JSON object throws at the first line, so every field keeps its
     * default and the caller still gets an instance.
     */
    public SYLoginData(String loginData) {
        try {
            JSONObject dt = new JSONObject(loginData);
            // Keys are read in this order, and a failure skips everything after it. For example, a
            // missing kfUrl leaves kfUrl and every broadcast and contact field unset, while uid,
            // token and the lottery and notice values are already stored.
            setUid(dt.getString("uid"));
            setToken(dt.getString("token"));
            setIsLottery(dt.getInt("isLottery"));
            setLotteryTime(dt.getDouble("lotteryTime"));
            setNoticeSwitch(dt.getBoolean("noticeSwitch"));

            setKfUrl(dt.getString("kfUrl"));

            setRadioBroadcastSwitch(dt.getInt("radioBroadcastSwitch"));
            // Time values are read as doubles, so a JSON integer such as 30 is stored as 30.0.
            setRadioBroadcastTime(dt.getDouble("radioBroadcastTime"));
            setRadioBroadcastIsOne(dt.getInt("radioBroadcastIsOne"));
            setRadioBroadcastShowTime(dt.getDouble("radioBroadcastShowTime"));
            setRadioBroadcastIsAutoClose(dt.getInt("radioBroadcastIsAutoClose"));
            setRadioBroadcastTextarea(dt.getString("radioBroadcastTextarea"));
            setRadioBroadcastIsJumpWxkf(dt.getInt("radioBroadcastIsJumpWxkf"));
            setKfUrl2(dt.getString("kfUrl2"));
            setLoginKFWeiXin(dt.getString("loginKFWeiXin"));
            setLoginKFImage(dt.getString("loginKFImage"));
            setLoginKFTxt1(dt.getString("loginKFTxt1"));
            setLoginKFTxt2(dt.getString("loginKFTxt2"));
            setIsPresident(dt.getInt("is_president"));
        } catch (JSONException e) {
            // Only a log line and a stack trace result; no exception reaches the caller, who can
            // detect a partial parse only by checking fields, such as a null token.
            Log.e("UnionSDK-1.0.7","SYLoginData generate error");
            e.printStackTrace();
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns 0 both when the server sent 0 and when parsing failed before isLottery.
     */
    public int getIsLottery() {
        return isLottery;
    }

    public void setIsLottery(int isLottery) {
        this.isLottery = isLottery;
    }

    public double getLotteryTime() {
        return lotteryTime;
    }

    public void setLotteryTime(double lotteryTime) {
        this.lotteryTime = lotteryTime;
    }

    public void setNoticeSwitch(boolean noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    /**
     * Returns false both when the server disabled notices and when parsing stopped before
     * noticeSwitch.
     */
    public boolean getNoticeSwitch() {
        return noticeSwitch;
    }

    public void setKfUrl(String kfUrl) {
        this.kfUrl = kfUrl;
    }

    public String getKfUrl() {
        return kfUrl;
    }

    public int getRadioBroadcastSwitch() {
        return radioBroadcastSwitch;
    }

    public void setRadioBroadcastSwitch(int radioBroadcastSwitch) {
        this.radioBroadcastSwitch = radioBroadcastSwitch;
    }

    public double getRadioBroadcastTime() {
        return radioBroadcastTime;
    }

    public void setRadioBroadcastTime(double radioBroadcastTime) {
        this.radioBroadcastTime = radioBroadcastTime;
    }

    public int getRadioBroadcastIsOne() {
        return radioBroadcastIsOne;
    }

    public void setRadioBroadcastIsOne(int radioBroadcastIsOne) {
        this.radioBroadcastIsOne = radioBroadcastIsOne;
    }

    public double getRadioBroadcastShowTime() {
        return radioBroadcastShowTime;
    }

    public void setRadioBroadcastShowTime(double radioBroadcastShowTime) {
        this.radioBroadcastShowTime = radioBroadcastShowTime;
    }

    public int getRadioBroadcastIsAutoClose() {
        return radioBroadcastIsAutoClose;
    }

    public void setRadioBroadcastIsAutoClose(int radioBroadcastIsAutoClose) {
        this.radioBroadcastIsAutoClose = radioBroadcastIsAutoClose;
    }

    public String getRadioBroadcastTextarea() {
        return radioBroadcastTextarea;
    }

    public void setRadioBroadcastTextarea(String radioBroadcastTextarea) {
        this.radioBroadcastTextarea = radioBroadcastTextarea;
    }

    public int getRadioBroadcastIsJumpWxkf() {
        return radioBroadcastIsJumpWxkf;
    }

    public void setRadioBroadcastIsJumpWxkf(int radioBroadcastIsJumpWxkf) {
        this.radioBroadcastIsJumpWxkf = radioBroadcastIsJumpWxkf;
    }

    public String getKfUrl2() {
        return kfUrl2;
    }

    public void setKfUrl2(String kfUrl2) {
        this.kfUrl2 = kfUrl2;
    }

    public String getLoginKFWeiXin() {
        return loginKFWeiXin;
    }

    public void setLoginKFWeiXin(String loginKFWeiXin) {
        this.loginKFWeiXin = loginKFWeiXin;
    }

    public String getLoginKFImage() {
        return loginKFImage;
    }

    public void setLoginKFImage(String loginKFImage) {
        this.loginKFImage = loginKFImage;
    }

    public String getLoginKFTxt1() {
        return loginKFTxt1;
    }

    public void setLoginKFTxt1(String loginKFTxt1) {
        this.loginKFTxt1 = loginKFTxt1;
    }

    public String getLoginKFTxt2() {
        return loginKFTxt2;
    }

    public void setLoginKFTxt2(String loginKFTxt2) {
        this.loginKFTxt2 = loginKFTxt2;
    }

    public int getIsPresident() {
        return isPresident;
    }

    public void setIsPresident(int isPresident) {
        this.isPresident = isPresident;
    }
}
