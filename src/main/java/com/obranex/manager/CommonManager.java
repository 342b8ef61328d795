/*
 * Drives the prompts shown after login: a notice dialog, a lottery turntable web page, a scrolling
 * marquee banner, and polling of a payment order's status. Every delayed step runs on one shared
 * static Handler made in getInstance, so getInstance must run before any method that posts to
 * mHandler, and logout cancels all pending steps at once. Settings come from DataManager's
 * mLoginData and mRoleInfo, which must be non-null when these methods or the scheduled runnables
 * run. Each network call builds a sorted public parameter map, adds its own fields, and treats a
 * JSON reply whose "code" is 0 as success.
 */
package com.obranex.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obranex.base.Constants;
import com.obranex.base.UnionAppInfo;
import com.obranex.network.RequestCallBack;
import com.obranex.network.UrlHttpUtil;
import com.obranex.ui.activity.LaunchActivity;
import com.obranex.ui.activity.WebViewActivity;
import com.obranex.ui.fragment.NoticeFragment;
import com.obranex.ui.marquee.MaqueeLayout;
import com.obranex.utils.SpUtils;
import com.obranex.utils.Utils;

import java.util.List;
import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonManager {

    /**
     * Lazily created singleton, shared by every caller in the process.
     */
    private static CommonManager mInstance;
    /**
     * Handler() binds to the Looper of the thread that makes it, so the first getInstance call
     * must come from a thread that has a Looper; all runnables then run on that thread.
     */
    private static Handler mHandler = null;
    /**
     * Holds the last notice text received; it is set just before the notice dialog is shown.
     */
    public String mNoticeContent = "";
    /**
     * Set by dealEnterGameEvent and reset by logout.
     */
    public boolean isEnterGame = false;

    /**
     * Banner container that createLayout adds once to the activity's content view and every
     * marquee show reuses; logout nulls it so the next createLayout builds a new one.
     */
    FrameLayout mBannerView = null;

    public static CommonManager getInstance() {
        if (mInstance == null) {
            mInstance = new CommonManager();
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mInstance;
    }

    public void logout(){
        isEnterGame = false;
        // Passing null drops every pending runnable on this handler: the turntable timer, the
        // repeating marquee loop and the order poll.
        mHandler.removeCallbacksAndMessages(null);
        if (mBannerView != null){
            mBannerView.removeAllViews();
            mBannerView = null;
        }
    }

    public void dealInitResult(){

    }

    public void dealLoginResult(){
        // The notice is fetched 666 ms after login, and only when the login data's notice switch
        // is on.
        if (DataManager.getInstance().mLoginData.getNoticeSwitch()){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getNoticeContent(UnionAppInfo.get().mainActivity);
                }
            },666);
        }
    }

    public void dealEnterGameEvent(){
        isEnterGame = true;
        // Lottery time is in minutes, so 1.5 becomes 1.5 * 60 * 1000 = 90000 ms; removeCallbacks
        // first keeps repeated enter-game events from stacking two timers.
        if (DataManager.getInstance().mLoginData.getIsLottery() == 1) {
            mHandler.removeCallbacks(runnableTurntable);
            mHandler.postDelayed(runnableTurntable, (long)(DataManager.getInstance().mLoginData.getLotteryTime() * 60.0 * 1000));
        }

        // Same scheduling for the marquee; radio broadcast time is also in minutes.
        if (DataManager.getInstance().mLoginData.getRadioBroadcastSwitch() == 1) {
            mHandler.removeCallbacks(runnablemarquee);
            mHandler.postDelayed(runnablemarquee, (long)(DataManager.getInstance().mLoginData.getRadioBroadcastTime() * 60.0 * 1000));
        }
    }

    /**
     * Timed popup opens the turntable with type 2; a purchase found by checkOrder opens it with
     * type 0.
     */
    Runnable runnableTurntable = new Runnable() {
        @Override
        public void run() {
            showTurntable(UnionAppInfo.get().mainActivity,2);
        }
    };

    Runnable runnablemarquee = new Runnable() {
        @Override
        public void run() {
            checkMarquee(UnionAppInfo.get().mainActivity);
        }
    };

    /**
     * Reads currentOrderNo when it runs, not when it is posted, so each retry polls the order
     * number stored at that moment.
     */
    Runnable runnableCheckOrder = new Runnable() {
        @Override
        public void run() {
            checkOrder(UnionAppInfo.get().mainActivity,DataManager.getInstance().currentOrderNo);
        }
    };

    public void getNoticeContent(final Activity activity) {
        SortedMap<String, String> paramsMap = UrlHttpUtil.getPublicParams(activity);
        // The signature is computed over the sorted map after all other fields are in, then added
        // under "sign".
        paramsMap.put("sign", Utils.createSign("UTF-8", paramsMap));
        UrlHttpUtil.post(Constants.UNION_HOST + "api/c/noticeContent", paramsMap, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int code = jsonObject.getInt("code");
                    // A non-zero code is dropped without a log; JSON errors only print a stack
                    // trace.
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        mNoticeContent = data.getString("noticeContent");
                        NoticeFragment noticeFragment = new NoticeFragment();
                        noticeFragment.setCancelable(true);
                        noticeFragment.show(activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("UnionSDK-1.0.7", "api/c/noticeContent code = " + code + "; errorMessage = " + msg);
            }
        });
    }

    public void showTurntable(Activity activity, int type){
        SortedMap<String, String> paramsMap = UrlHttpUtil.getPublicParams(activity);
        paramsMap.put("appKey", UnionAppInfo.get().appKey);
        paramsMap.put("uid",DataManager.getInstance().cp_uid);
        paramsMap.put("token", DataManager.getInstance().mLoginData.getToken());
        paramsMap.put("timeDiff", String.valueOf(DataManager.getInstance().mTimeDifference));
        paramsMap.put("type",String.valueOf(type));
        // Flag is "1" when a customer-service URL is set and "0" when it is empty or null.
        paramsMap.put("serviceUrl", TextUtils.isEmpty(DataManager.getInstance().mLoginData.getKfUrl()) ? "0" : "1");
        paramsMap.put("serverId", DataManager.getInstance().mRoleInfo.getServerId());
        paramsMap.put("serverName", DataManager.getInstance().mRoleInfo.getServerName());
        paramsMap.put("roleId", DataManager.getInstance().mRoleInfo.getRoleId());
        paramsMap.put("roleName", DataManager.getInstance().mRoleInfo.getRoleName());
        paramsMap.put("roleLevel", DataManager.getInstance().mRoleInfo.getRoleLevel());

        String kUrl = null;
        // Landscape screens get the fuseTurntable2 route, portrait the fuseTurntable route; the
        // route fragment follows the query string built from the map.
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            kUrl = Constants.UNION_H5_HOST + Utils.createUrl(paramsMap) + "&#/fuseTurntable2";
        }
        else {
            kUrl = Constants.UNION_H5_HOST + Utils.createUrl(paramsMap) + "&#/fuseTurntable";
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("obranex_weburl",kUrl);
        activity.startActivity(intent);
    }

    public void checkMarquee(final Activity activity) {
        // Mode 1 shows the marquee at most once per day per uid, by comparing the stored date
        // string with today's.
        if(DataManager.getInstance().mLoginData.getRadioBroadcastIsOne() == 1) {
            String kUid = DataManager.getInstance().mLoginData.getUid();
            String kShowTime = SpUtils.getString(activity, "show_marquee_time_" + kUid, null);
            boolean hasShowToday = (!TextUtils.isEmpty(kShowTime) && kShowTime.equals(Utils.getTodayStr()));
            if (hasShowToday == false) {
                SpUtils.putString(activity, "show_marquee_time_" + kUid, Utils.getTodayStr());
                createLayout(activity);
                showMarquee(activity);
            }
        }
        else if(DataManager.getInstance().mLoginData.getRadioBroadcastIsOne() == 0){
            // Broadcast time is in minutes and show time in seconds; with 5 and 30 this gives
            // 300000 ms and 30000 ms, so the banner shows, is cleared after 30 s, and shows again
            // 5 minutes after the previous start.
            final double radioBroadcastTime = DataManager.getInstance().mLoginData.getRadioBroadcastTime() * 60.0 * 1000;
            final double radioBroadcastShowTime = DataManager.getInstance().mLoginData.getRadioBroadcastShowTime() * 1000;
            if(DataManager.getInstance().mLoginData.getRadioBroadcastIsAutoClose() == 1 && radioBroadcastTime > radioBroadcastShowTime) {
                createLayout(activity);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMarquee(activity);
                        // The runnable reposts itself, so the loop continues until logout clears
                        // the handler.
                        mHandler.postDelayed(this, (long)radioBroadcastTime);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBannerView.removeAllViews();
                            }
                        },(long)radioBroadcastShowTime);
                    }
                },0);
            }
            else{
                // Without auto-close, or when the show time is not shorter than the interval, the
                // marquee is shown once and stays until the user closes it.
                createLayout(activity);
                showMarquee(activity);
            }
        }
    }

    public void createLayout(Activity activity){
        // Builds the container only while mBannerView is null; it is centered horizontally at the
        // top of the content area with wrap-content size.
        if (mBannerView == null){
            mBannerView = new FrameLayout(activity);
            RelativeLayout.LayoutParams frameLayout = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mBannerView.setLayoutParams(frameLayout);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            activity.addContentView(mBannerView, layoutParams);
        }
    }

    public void showMarquee(final Activity activity) {
        // An empty message list is only logged; a MaqueeLayout is still created for it.
        List<String> messages = Utils.stringToList(DataManager.getInstance().mLoginData.getRadioBroadcastTextarea());
        if (messages.size() < 1){
            Log.i("UnionSDK-1.0.7", "广播信息为空");
        }
        // Renders into mBannerView, so createLayout must run first.
        MaqueeLayout maqueeLayout = new MaqueeLayout(activity, messages, mBannerView);
        maqueeLayout.setListener(new MaqueeLayout.MarqueeClickListener() {

            @Override
            public void onItemClick(int index, TextView textView) {
                // A click on any message opens customer service, whatever its index.
                toService(activity);
            }

            @Override
            public void onClose() {
                if (mBannerView != null) {
                    mBannerView.removeAllViews();
                }
            }
        });
    }

    public void toService(Activity activity){
        // Opens the service URL only when the jump switch is 1 and a customer-service URL is set;
        // otherwise the click does nothing.
        if ( DataManager.getInstance().mLoginData.getRadioBroadcastIsJumpWxkf() == 1 && !TextUtils.isEmpty(DataManager.getInstance().mLoginData.getKfUrl())){
            Intent intent = new Intent(activity,LaunchActivity.class);
            intent.putExtra("obranex_launch_url",DataManager.getInstance().mLoginData.getKfUrl());
            activity.startActivity(intent);
        }
    }

    /**
     * Empties the stored order number and stops any pending poll for it.
     */
    public void clearLastOrderNo(){
        DataManager.getInstance().currentOrderNo = "";
        mHandler.removeCallbacks(runnableCheckOrder);
    }

    public void checkOrder(final Activity activity,final String orderNo){
        SortedMap<String, String> paramsMap = UrlHttpUtil.getPublicParams(activity);
        paramsMap.put("orderNo", orderNo);
        paramsMap.put("sign", Utils.createSign("UTF-8", paramsMap));
        UrlHttpUtil.post(Constants.UNION_HOST + "api/c/checkOrder", paramsMap, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int code = jsonObject.getInt("code");
                    // On code 0 the poll stops; if the order bought the lottery, the turntable
                    // opens with type 0.
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int isBuyLottery = data.getInt("isLottery"); //是否购买转盘
                        if(isBuyLottery == 1){
                            showTurntable(activity,0);
                        }
                    }else{
                        // Any non-zero code retries after 3 s, so polling continues until code 0,
                        // a JSON error, clearLastOrderNo or logout.
                        mHandler.postDelayed(runnableCheckOrder,3000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("UnionSDK-1.0.7", "api/c/checkOrder code = " + code + "; errorMessage = " + msg);
                // A network failure is retried on the same 3 s schedule.
                mHandler.postDelayed(runnableCheckOrder,3000);
            }
        });
    }

}
