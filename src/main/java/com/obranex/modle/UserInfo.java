package com.obranex.modle;

/**
 * The union login result handed to the game; code 0 is success.
 */
public class UserInfo {

    private int code; //结果码
    private String uid; //用户ID
    private String token; //登录凭证
    private String gameUrl; //游戏地址

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }
}
