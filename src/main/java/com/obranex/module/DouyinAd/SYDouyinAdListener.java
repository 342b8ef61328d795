/*
 * Contract a plug-in class must implement so SYDouyinAdManager can forward reward-video ad setup
 * and display to it.
 */
package com.obranex.module.DouyinAd;

import android.app.Activity;

import com.obranex.api.SYAdCallBack;

public interface SYDouyinAdListener {

    void doInit(Activity activity);

    void showRewardVideoAd(Activity activity, int adType, SYAdCallBack.RewardVideoAdCallBack adCallBack);
}
