package com.gartavia.callback;

// Stand-in for the JuHe pay callback.
public interface OnPayCallBack {
    void onPaySuccess(String msg);

    void onPayFailed(String code, String msg, String extra);
}
