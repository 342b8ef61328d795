package com.gartavia.juhesdk;

import android.app.Activity;

// Stand-in for the JuHe host SDK: knows the activity in front, as followed by JuHeBaseApplication.
public class JuHeSdk {
    private static JuHeSdk mInstance;
    private Activity mCurrentActivity;

    public static synchronized JuHeSdk getInstance() {
        if (mInstance == null) {
            mInstance = new JuHeSdk();
        }
        return mInstance;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }
}
