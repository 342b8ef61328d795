/*
 * Exercises the SDK's own screens and plugin managers after a QQ login. It covers the user panel's
 * integration text before and after entering a game, and its switch-account and logout buttons. It
 * checks the Kefu panel's texts, code image and links, or the toasts shown when the links are
 * empty, and that the loading dialog shows only once. The last test names Plugin to the ad, H5 and
 * OAID managers and compares, in order, the calls that Plugin records in its static list.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.cpsdk.YSDKLoginActivity;
import com.obranex.api.SYAdCallBack;
import com.obranex.modle.UserInfo;
import com.obranex.module.DouyinAd.SYDouyinAdListener;
import com.obranex.module.DouyinAd.SYDouyinAdManager;
import com.obranex.module.TTAd.SYTTAdListener;
import com.obranex.module.TTAd.SYTTAdManager;
import com.obranex.module.h5.H5GameListener;
import com.obranex.module.h5.H5GameManager;
import com.obranex.module.oaid.SYMSAListener;
import com.obranex.module.oaid.SYMSAManager;
import com.obranex.ui.ResLoader;
import com.obranex.ui.activity.LaunchActivity;
import com.obranex.ui.dialog.LoadingDialog;
import com.obranex.ui.fragment.KefuFragment;
import com.obranex.ui.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SdkScreensTest extends GameTestBase {

    /**
     * Finds the view by resource id name on the current screen; a missing view or one that is not
     * a TextView fails with an exception, not an assert.
     */
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void userPanelShowsTheAccountAndIntegrationAndSwitchesAccountOrLogsOut() {
        host.server.set("noticeSwitch", "false");
        MainActivity main = loginQQ();
        new UserFragment().show(main);
        host.settle();
        // Before a game is entered the detail has no role lines; after ENTER the same text gains
        // roleId r1 and serverId s1 between appKey and the flags.
        assertEquals("appId: 1001\nappKey: 6f8e06d487ebad538a65ac75d5881715\n"
                + "showPermissionsDialog: true\nisHaveExitDialog: false\nexit: false\nact_onCreate: true", text("obranex_tv_access_detail"));
        host.click("obranex_img_close");

        host.page(ENTER);
        new UserFragment().show(main);
        host.settle();

        assertEquals(lastCall("api/c/login").get("uid"), text("obranex_tv_account"));
        assertEquals("appId: 1001\nappKey: 6f8e06d487ebad538a65ac75d5881715\nroleId: r1\nserverId: s1\n"
                + "showPermissionsDialog: true\nisHaveExitDialog: false\nexit: false\nact_onCreate: true", text("obranex_tv_access_detail"));
        // The left button switches account: the panel's detail view is gone and a login form with
        // an account field is shown; back leaves that form.
        host.click("obranex_btn_left");
        assertNull(host.find("obranex_tv_access_detail"));
        assertNotNull(host.find("obranex_et_login_account"));
        host.back();

        new UserFragment().show(main);
        host.settle();
        // Called once and discarded before the click, so the page() read after the click is judged
        // on the right button's effect.
        page();
        host.click("obranex_btn_right");
        // The right button logs out: the page gets akresultcallback code 3 and the YSDK login
        // screen is on top.
        assertPageGot("javascript:akresultcallback(3,)", page());
        assertTrue(host.top() instanceof YSDKLoginActivity);
    }

    @Test
    public void kefuPanelShowsTheServiceTextsAndCodeAndOpensTheLinksOrSaysNoneIsSet() {
        host.server.set("noticeSwitch", "false");
        MainActivity main = loginQQ();
        new KefuFragment().show(main);
        host.settle();

        assertEquals("扫码添加VIP客服", text("obranex_tv_wx"));
        assertEquals("领取专属福利礼包", text("obranex_tv_welfare"));
        // The service code image is expected as a bitmap 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) ((ImageView) host.find("obranex_img_kf")).getDrawable()).getBitmap().getWidth());
        host.click("obranex_btn_left");
        // Each button starts a new top screen whose intent carries the full link under
        // obranex_launch_url, built on the server's base URL.
        assertEquals(host.server.baseUrl() + "kefu/account.html", host.top().getIntent().getStringExtra("obranex_launch_url"));
        host.back();
        host.click("obranex_btn_right");
        assertEquals(host.server.baseUrl() + "kefu/index.html", host.top().getIntent().getStringExtra("obranex_launch_url"));
        host.back();
        host.click("obranex_img_close");
        assertTrue(host.dialogs().isEmpty());

        logout();
        // With both links empty on the server, a fresh login is made before the panel is opened
        // again.
        host.server.set("kfUrl", "");
        host.server.set("kfUrl2", "");
        host.click("cpsdk_btn_login_qq");
        KefuFragment kefu = new KefuFragment();
        kefu.show(main);
        host.settle();
        // host.find gives null for the left button here, so the test clicks it through the
        // dialog's own view.
        assertNull(host.find("obranex_btn_left"));
        kefu.getDialog().findViewById(ResLoader.get(main).id("obranex_btn_left")).performClick();
        assertEquals("未配置公众号链接", lastToast());
        host.click("obranex_btn_right");
        assertEquals("未配置客服链接", lastToast());
        // Still the game screen: neither empty link started an activity.
        assertTrue(host.top() == main);
    }

    @Test
    public void theLoadingDialogShowsOnceAndHides() {
        host.server.set("noticeSwitch", "false");
        MainActivity main = loginQQ();
        // Counted first, because dialogs shown earlier stay in this list; the two show calls below
        // must add only one.
        int shown = ShadowDialog.getShownDialogs().size();
        LoadingDialog.show(main, "wait");
        LoadingDialog.show(main, "wait");
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("wait", text("obranex_tv_load_tip"));
        LoadingDialog.hide(main);
        assertTrue(host.dialogs().isEmpty());
    }

    /**
     * The one class behind all four managers: each method appends a fixed tag to CALLS, and
     * getOaid gives a fixed value that the role report carries. CALLS is static and nothing shown
     * clears it.
     */
    public static class Plugin implements SYTTAdListener, SYDouyinAdListener, H5GameListener, SYMSAListener {
        static final List<String> CALLS = new ArrayList<>();

        /**
         * By the expected order below, this overload serves both the TT ad manager and the OAID
         * manager; only the Douyin manager reaches the Activity overload.
         */
        public void doInit(Context context) {
            CALLS.add("init");
        }

        public void doInit(Activity activity) {
            CALLS.add("douyin init");
        }

        /**
         * Type and id are joined with no space: a banner with id a1 is expected as "preload 3a1".
         */
        public void preLoadAd(Activity activity, int adType, String adId) {
            CALLS.add("preload " + adType + adId);
        }

        /**
         * Shared by the TT and Douyin managers, so the list holds "reward 1" twice.
         */
        public void showRewardVideoAd(Activity activity, int adType, SYAdCallBack.RewardVideoAdCallBack callBack) {
            CALLS.add("reward " + adType);
        }

        public void showFullScreenVideoAd(Activity activity, int adType, SYAdCallBack.FullScreenVideoAdCallBack callBack) {
            CALLS.add("full " + adType);
        }

        public void onAppCreate(Application app) {
            CALLS.add("app");
        }

        public void startGame(Activity activity, UserInfo userInfo) {
            CALLS.add("game " + userInfo.getUid());
        }

        public String getOaid(Context context) {
            return "oaid-7";
        }
    }

    /**
     * Calls each manager once, nine calls in a fixed order, and the expected list in the test
     * mirrors that order; the reward and full-screen calls pass null callbacks, which Plugin
     * ignores.
     */
    private void callAll(Activity activity) {
        UserInfo user = new UserInfo();
        user.setUid("u1");
        SYTTAdManager.doInit(host.app);
        SYTTAdManager.preLoadAd(activity, SYTTAdManager.Ad_Type_Banner, "a1");
        SYTTAdManager.showRewardVideoAd(activity, SYTTAdManager.Ad_Type_RewardVideo, null);
        SYTTAdManager.showFullScreenVideoAd(activity, SYTTAdManager.Ad_Type_FullScreenVideo, null);
        SYDouyinAdManager.doInit(activity);
        SYDouyinAdManager.showRewardVideoAd(activity, 1, null);
        H5GameManager.onAppCreate(host.app);
        H5GameManager.getInstance().startGame(activity, user);
        SYMSAManager.doInit(activity);
    }

    @Test
    public void pluginManagersForwardToTheNamedPluginAndDoNothingWithoutOne() {
        host.server.set("noticeSwitch", "false");
        MainActivity main = loginQQ();
        callAll(main);
        host.page(ENTER);
        // Before any plugin is named, every call does nothing and the role report's oaidIdfa is
        // empty.
        assertTrue(Plugin.CALLS.isEmpty());
        assertEquals("", lastCall("api/c/role").get("oaidIdfa"));

        String name = Plugin.class.getName();
        // Each manager is given Plugin's class name; after this, each of the nine calls in callAll
        // adds one entry.
        SYTTAdManager.initPlugin(name);
        SYDouyinAdManager.initPlugin(name);
        H5GameManager.initPlugin(name);
        SYMSAManager.initPlugin(name);
        callAll(main);
        assertEquals(Arrays.asList("init", "preload 3a1", "reward 1", "full 2", "douyin init", "reward 1", "app", "game u1", "init"), Plugin.CALLS);
        host.page(ENTER);
        // With the plugin set, the value from getOaid reaches the role report.
        assertEquals("oaid-7", lastCall("api/c/role").get("oaidIdfa"));
    }
}
