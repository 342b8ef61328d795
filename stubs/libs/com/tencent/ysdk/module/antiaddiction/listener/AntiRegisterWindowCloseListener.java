package com.tencent.ysdk.module.antiaddiction.listener;

// Stand-in for the YSDK account window close listener.
public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
