package com.gartavia.callback;

// Stand-in for the JuHe init callback.
public interface OnInitCallBack {
    void onInitSuccess(String msg);

    void onInitFailed(String code, String msg, String extra);
}
