package com.tencent.ysdk.module.pay;

// Stand-in for the YSDK goods item passed to buyGoods.
public class PayItem {
    public String id;
    public String name;
    public String desc;
    public int price;
    public int num;
}
