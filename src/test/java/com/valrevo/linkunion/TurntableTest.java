/*
 * Checks when the turntable web screen opens and what its URL carries. After entering a game it
 * opens once lotteryTime has passed. After a paid direct-purchase order it opens at once, but only
 * when isLottery is 1. The page can close the turntable or open the service page. It also checks
 * that an unpaid order is checked again and again until logout. turntable() asserts that a
 * WebViewActivity is on top and parses its obranex_weburl.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.obranex.base.Constants;
import com.obranex.manager.DataManager;
import com.obranex.ui.activity.LaunchActivity;
import com.obranex.ui.activity.WebViewActivity;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

public class TurntableTest extends GameTestBase {

    static final String PAY = "aksyapi://pay?amount=6&goodsId=g1&goodsName=gems&cpBill=cp1&roleId=r1&roleName=hero&roleLevel=1&serverId=s1&serverName=one";

    private Uri turntable() {
        Activity top = host.top();
        // The top activity is the failure message, so a failure names the screen that is there
        // instead.
        assertTrue(String.valueOf(top), top instanceof WebViewActivity);
        String url = top.getIntent().getStringExtra("obranex_weburl");
        // Must start with UNION_H5_HOST and ?, so the parsed query holds the parameters.
        assertTrue(url, url.startsWith(Constants.UNION_H5_HOST + "?"));
        return Uri.parse(url);
    }

    @Test
    public void turntableOpensLotteryTimeAfterEnteringTheGameAndItsPageClosesItOrOpensTheService() throws Exception {
        host.server.set("lotteryTime", "0.05");
        loginQQ();
        host.page(ENTER);
        // lotteryTime 0.05 is not reached at 2800 ms but is by 3100 ms, which fits 0.05 of a
        // minute, 3000 ms, counted from ENTER.
        host.waitFor(2800);
        assertTrue(host.top() instanceof MainActivity);
        host.waitFor(300);

        Uri uri = turntable();
        assertEquals("/fuseTurntable", uri.getFragment());
        Map<String, String> login = lastCall("api/c/login");
        // type 2 and serviceUrl 1 here, against 0 and 0 for the paid-order page below, where kfUrl
        // is empty; productId matches the appId 1001 shown in the user panel.
        String[][] expected = {{"uid", login.get("uid")}, {"token", DataManager.getInstance().mLoginData.getToken()},
                {"appKey", "6f8e06d487ebad538a65ac75d5881715"},
                {"roleId", "r1"}, {"roleName", "hero"}, {"roleLevel", "1"}, {"serverId", "s1"}, {"serverName", "one"},
                {"type", "2"}, {"serviceUrl", "1"}, {"productId", "1001"}};
        for (String[] pair : expected) {
            // The parameter name is the failure message, so a mismatch names the field.
            assertEquals(pair[0], pair[1], uri.getQueryParameter(pair[0]));
        }

        host.js("locationWxService");
        assertTrue(host.top() instanceof LaunchActivity);
        assertEquals(host.server.baseUrl() + "kefu/index.html", host.top().getIntent().getStringExtra("obranex_launch_url"));
        host.back();
        host.js("androidTurntableClose");
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void aPaidOrderOpensTheTurntableAtOnceWithTheLotteryAndWithoutServiceLinkTheServiceCallOnlyLogs() throws Exception {
        RuntimeEnvironment.setQualifiers("land");
        host.server.set("payMode", "directPurchase");
        host.server.set("kfUrl", "");
        loginQQ();
        host.page(ENTER);
        // The first round with isLottery 0 checks the order but leaves the game screen; the
        // second, with 1, opens the turntable. Each round marks the order paid before the check at
        // about 2 seconds.
        for (String lottery : new String[]{"0", "1"}) {
            host.server.set("isLottery", lottery);
            YSDKApi.setNextPayResult("paid");
            host.page(PAY);
            host.server.markPaid(host.server.lastOrderNo());
            host.waitFor(2100);
            assertEquals(host.server.lastOrderNo(), lastCall("api/c/checkOrder").get("orderNo"));
            assertEquals(lottery.equals("1"), host.top() instanceof WebViewActivity);
        }
        // One check per round: a paid order is checked only once.
        assertEquals(2, host.server.calls("api/c/checkOrder").size());

        Uri uri = turntable();
        assertEquals("/fuseTurntable2", uri.getFragment());
        assertEquals("0", uri.getQueryParameter("type"));
        // With kfUrl empty the page gets serviceUrl 0, and locationWxService opens nothing; it
        // only logs.
        assertEquals("0", uri.getQueryParameter("serviceUrl"));
        host.js("locationWxService");
        assertTrue(host.top() instanceof WebViewActivity);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnionSDK-1.0.7");
        assertEquals("客服链接为空", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void anUnpaidOrderIsAskedAgainEveryThreeSecondsUntilLogout() {
        host.server.set("payMode", "directPurchase");
        loginQQ();
        host.page(ENTER);
        YSDKApi.setNextPayResult("paid");
        host.page(PAY);
        // The first check comes after about 2 seconds, then one every 3 seconds, so 6000 ms more
        // adds two: 1 + 2 = 3.
        host.waitFor(2100);
        assertEquals(1, host.server.calls("api/c/checkOrder").size());
        host.waitFor(6000);
        assertEquals(3, host.server.calls("api/c/checkOrder").size());

        logout();
        // After logout, 10 seconds pass with no further check, and the login screen is on top.
        host.waitFor(10000);
        assertEquals(3, host.server.calls("api/c/checkOrder").size());
        assertTrue(host.top() instanceof com.dalrevex.cpsdk.YSDKLoginActivity);
    }
}
