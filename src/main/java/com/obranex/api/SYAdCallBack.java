/*
 * Groups the callbacks through which rewarded and full-screen video ads report closing or an
 * error.
 */
package com.obranex.api;

public class SYAdCallBack {

    public interface RewardVideoAdCallBack {
        void onCompleteAndClose();
        void onError(String msg);
    }

    public interface FullScreenVideoAdCallBack {
        void onAdClose();
        void onError(String msg);
    }
}
