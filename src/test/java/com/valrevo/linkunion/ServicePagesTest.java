/*
 * Follows the turntable and service web pages opened after entering a game. A link loads with
 * Constants.UNION_HOST as Referer. A weixin link shows a CommonDialog when no app takes it, or
 * starts that app once one is registered. A load error closes the top web screen. The helpers act
 * on host.top() and are run first on the turntable, then on the service page that the turntable's
 * locationWxService opens.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.obranex.base.Constants;
import com.obranex.ui.activity.LaunchActivity;
import com.obranex.ui.activity.WebViewActivity;
import com.obranex.ui.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;

import host.RecordingWebView;

public class ServicePagesTest extends GameTestBase {

    static final String WX = "weixin://dl/business/?t=kf";

    /** The front page follows a link: it loads with the union host as Referer. */
    private void linkLoadsWithReferer() {
        String link = host.server.baseUrl() + "kefu/next.html";
        host.page(link);
        RecordingWebView web = Shadow.extract(host.webView(host.top()));
        assertEquals(link, web.getLastLoadedUrl());
        assertEquals(Constants.UNION_HOST, web.getLastAdditionalHttpHeaders().get("Referer"));
    }

    /** WeChat is not installed: the dialog says so, and its button closes it. */
    private void noWeChatDialog() {
        host.page(WX);
        // Nothing handles weixin links yet, so the link is expected to raise the dialog; its
        // message is clicked, then 确定 closes it.
        assertTrue(host.dialogs().get(0) instanceof CommonDialog);
        host.click("未检测到微信客户端，请安装后重试!");
        host.click("确定");
        assertTrue(host.dialogs().isEmpty());
    }

    /** WeChat is installed: the link goes to it. */
    private void handToWeChat() {
        WebView view = host.webView(host.top());
        ((RecordingWebView) Shadow.extract(view)).getWebViewClient().shouldOverrideUrlLoading(view, WX);
        // The started intent carries the weixin link as its data, and no dialog is left open
        // afterwards.
        assertEquals(WX, shadowOf(host.app).peekNextStartedActivity().getDataString());
        host.settle();
        assertTrue(host.dialogs().isEmpty());
    }

    private void loadError() {
        WebView view = host.webView(host.top());
        RecordingWebView web = Shadow.extract(view);
        // Reports a failed load of the last URL through the page's own WebViewClient, as a network
        // failure would.
        web.getWebViewClient().onReceivedError(view, -2, "no network", web.getLastLoadedUrl());
        host.settle();
    }

    @Test
    public void servicePagesLoadLinksWithRefererHandWeChatLinksOnAndCloseOnLoadErrors() throws Exception {
        host.server.set("noticeSwitch", "false");
        // 0.02 here against 0.05 in TurntableTest: on that test's timing of 0.05 to about 3000 ms,
        // this is about 1200 ms, inside the 1300 ms wait below.
        host.server.set("lotteryTime", "0.02");
        loginQQ();
        host.page(ENTER);
        host.waitFor(1300);
        WebViewActivity turntable = (WebViewActivity) host.top();
        linkLoadsWithReferer();
        noWeChatDialog();
        assertTrue(host.top() == turntable);

        // locationWxService opens the service page as a LaunchActivity; here the weixin link with
        // no app also ends that page, leaving the turntable on top.
        host.js("locationWxService");
        assertTrue(host.top() instanceof LaunchActivity);
        linkLoadsWithReferer();
        noWeChatDialog();
        assertTrue(host.top() == turntable);

        // Registers an activity that takes VIEW intents for weixin links, so the link now resolves
        // and is started instead of raising the dialog.
        ComponentName weChat = new ComponentName("com.example.wechat", "com.example.wechat.Open");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("weixin");
        ShadowPackageManager pm = shadowOf(host.app.getPackageManager());
        pm.addActivityIfNotPresent(weChat);
        pm.addIntentFilterForActivity(weChat, filter);
        // Run first on the turntable, which stays, then on a fresh service page, which the
        // handover closes.
        handToWeChat();
        assertTrue(host.top() == turntable);
        host.js("locationWxService");
        handToWeChat();
        assertTrue(host.top() == turntable);

        host.js("locationWxService");
        // The first error closes the service page and the second closes the turntable, leaving the
        // game screen.
        loadError();
        assertTrue(host.top() == turntable);
        loadError();
        assertTrue(host.top() instanceof MainActivity);
    }
}
