package com.tencent.ysdk.module.pay;

// Stand-in for the YSDK payment result.
public class PayRet {
    public int ret;
    public int flag;
    public int payState;
    public int realSaveNum;
    public int payChannel;
    public int provideState;
    public String extendInfo;
    public String ysdkExtInfo;
    public int platform;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum=" + realSaveNum
                + ", ysdkExtInfo=" + ysdkExtInfo + ", platform=" + platform + "}";
    }
}
