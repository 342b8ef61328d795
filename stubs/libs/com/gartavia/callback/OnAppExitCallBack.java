package com.gartavia.callback;

// Stand-in for the JuHe app exit callback.
public interface OnAppExitCallBack {
    void ChannelSDKExit();

    void GameExit();
}
