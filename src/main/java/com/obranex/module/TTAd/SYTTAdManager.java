/*
 * Static facade that forwards ad init, preload and display to one plug-in instance created by
 * reflection from a class name. The first successful initPlugin fixes the instance for the
 * process. Every other method is a silent no-op until then, so callbacks passed before loading are
 * never called.
 */
package com.obranex.module.TTAd;

import android.app.Activity;
import android.app.Application;

import com.obranex.api.SYAdCallBack;

public class SYTTAdManager {

    /**
     * Int codes for the adType arguments; the value is passed through unchanged to the plug-in.
     */
    public static final int Ad_Type_RewardVideo = 1;
    public static final int Ad_Type_FullScreenVideo = 2;
    public static final int Ad_Type_Banner = 3;

    private static SYTTAdListener implListener;

    public static void initPlugin(String className) {
        if (implListener == null) {
            try {
                implListener = (SYTTAdListener) Class.forName(className).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Application is handed on as the plug-in's Context.
     */
    public static void doInit(Application app) {
        if (implListener != null) {
            implListener.doInit(app);
        }
    }

    public static void preLoadAd(Activity activity,int adType,String adId){
        if (implListener != null) {
            implListener.preLoadAd(activity,adType,adId);
        }
    }

    public static void showRewardVideoAd(Activity activity, int adType, SYAdCallBack.RewardVideoAdCallBack adCallBack) {
        if (implListener != null) {
            implListener.showRewardVideoAd(activity, adType, adCallBack);
        }
    }
    public static void showFullScreenVideoAd(Activity activity, int adType, SYAdCallBack.FullScreenVideoAdCallBack adCallBack) {
        if (implListener != null) {
            implListener.showFullScreenVideoAd(activity, adType, adCallBack);
        }
    }
}
