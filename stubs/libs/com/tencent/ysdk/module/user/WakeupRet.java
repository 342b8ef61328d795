package com.tencent.ysdk.module.user;

// Stand-in for the YSDK wakeup notice (no fields are read).
public class WakeupRet {
}
