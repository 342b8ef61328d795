package com.tencent.ysdk.module.pay;

// Stand-in for the YSDK payment listener.
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
