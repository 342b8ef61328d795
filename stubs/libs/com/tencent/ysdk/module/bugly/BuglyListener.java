package com.tencent.ysdk.module.bugly;

// Stand-in for the YSDK crash-report listener.
public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
