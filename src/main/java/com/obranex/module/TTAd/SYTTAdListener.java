/*
 * Contract for the plug-in that SYTTAdManager loads and calls: init on a Context, preloading by ad
 * id, and showing reward or full-screen video ads with a result callback.
 */
package com.obranex.module.TTAd;

import android.app.Activity;
import android.content.Context;

import com.obranex.api.SYAdCallBack;

public interface SYTTAdListener {

    void doInit(Context context);

    void preLoadAd(Activity activity, int adType, String adId);

    void showRewardVideoAd(Activity activity, int adType, SYAdCallBack.RewardVideoAdCallBack adCallBack);

    void showFullScreenVideoAd(Activity activity, int adType, SYAdCallBack.FullScreenVideoAdCallBack adCallBack);
}
