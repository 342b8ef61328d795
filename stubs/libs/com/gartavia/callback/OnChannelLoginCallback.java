package com.gartavia.callback;

import com.gartavia.utils.ChannelUserInfo;

// Stand-in for the JuHe channel login callback.
public interface OnChannelLoginCallback {
    void onLoginSuccess(ChannelUserInfo userInfo);

    void onLoginFailed(String code, String msg, String extra);

    void onLogoutSuccess(String msg);
}
