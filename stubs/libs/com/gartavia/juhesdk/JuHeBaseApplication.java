package com.gartavia.juhesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

// Stand-in for the JuHe host application: follows the activity in front for JuHeSdk.
public class JuHeBaseApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                JuHeSdk.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (JuHeSdk.getInstance().getCurrentActivity() == activity) {
                    JuHeSdk.getInstance().setCurrentActivity(null);
                }
            }
        });
    }
}
