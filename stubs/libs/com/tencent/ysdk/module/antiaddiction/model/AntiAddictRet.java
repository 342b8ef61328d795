package com.tencent.ysdk.module.antiaddiction.model;

// Stand-in for the YSDK anti-addiction notice.
public class AntiAddictRet {
    public int ret;
    public String ruleFamily;
}
