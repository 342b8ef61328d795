package com.tencent.ysdk.module.user;

// Stand-in for the YSDK login result: the stored login record as filled by YSDKApi.
public class UserLoginRet {
    public int flag;
    public String open_id;
    public int platform;
    public String pf;
    public String pf_key;
    private String mAccessToken;
    private String mPayToken;
    private String mRefreshToken;

    public void setTokens(String accessToken, String payToken, String refreshToken) {
        mAccessToken = accessToken;
        mPayToken = payToken;
        mRefreshToken = refreshToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getPayToken() {
        return mPayToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", open_id=" + open_id + ", platform=" + platform
                + ", pf=" + pf + ", pf_key=" + pf_key + "}";
    }
}
