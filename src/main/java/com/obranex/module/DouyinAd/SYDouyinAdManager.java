/*
 * Static facade that forwards reward-video ad calls to a plug-in loaded by class name. initPlugin
 * must succeed before doInit or showRewardVideoAd do anything. Until then both calls return
 * silently and the callback is never invoked.
 */
package com.obranex.module.DouyinAd;

import android.app.Activity;

import com.obranex.api.SYAdCallBack;

public class SYDouyinAdManager {
    private static SYDouyinAdListener implListener;

    public static void initPlugin(String className) {
        if (implListener == null) {
            try {
                // The class needs a public no-arg constructor. On a caught failure implListener
                // stays null, so a later initPlugin call may retry.
                implListener = (SYDouyinAdListener) Class.forName(className).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void doInit(Activity activity) {
        if (implListener != null) {
            implListener.doInit(activity);
        }
    }

    public static void showRewardVideoAd(Activity activity, int adType, SYAdCallBack.RewardVideoAdCallBack adCallBack) {
        if (implListener != null) {
            implListener.showRewardVideoAd(activity, adType, adCallBack);
        }
    }
}
