package com.tencent.ysdk.framework.common;

// Stand-in for the YSDK login platform choice.
public enum ePlatform {
    QQ,
    WX
}
