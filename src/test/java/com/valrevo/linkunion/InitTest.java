/*
 * Tests SDK init. A normal start keeps the offset between the server clock and the device clock,
 * initialises YSDK and reaches the YSDK login screen. Failures are reported through the union
 * notifier with one code per cause: a refused key (10002), a reply that is not a JSON object
 * (10401) and an unreachable host (10404).
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrevex.cpsdk.YSDKLoginActivity;
import com.dalrevex.cpsdk.YybSDK;
import com.obranex.ObraNexSDK;
import com.obranex.base.Constants;
import com.obranex.manager.DataManager;
import com.obranex.manager.PermissionsManager;
import com.obranex.modle.UserInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InitTest extends AppTestBase {

    @Test
    public void initKeepsTheServerTimeInitsYsdkAndGoesOnToLogin() {
        // The server reports its time 100 off, and the kept difference must come out at 100 within
        // one either way.
        host.server.set("timeOffset", "-100");
        startMain();
        long difference = DataManager.getInstance().mTimeDifference;
        assertTrue("difference " + difference, difference >= 99 && difference <= 101);
        assertTrue(YybSDK.getInstance().initSucc);
        assertTrue(DataManager.getInstance().isInitSuccess);
        assertTrue(host.top() instanceof YSDKLoginActivity);
        // The first init call is flagged isFirst=1.
        assertEquals("1", lastCall("api/c/init").get("isFirst"));
    }

    @Test
    public void aRefusedInitAnUnreadableAnswerAndATransportFailureReportTheirCodes() {
        PermissionsManager.putShowRule(host.app);
        // The consent is recorded but no permissions are answered here. The callbacks are set
        // before the explicit init calls below.
        MainActivity activity = host.launch(MainActivity.class, null);
        final List<Integer> results = new ArrayList<>();
        ObraNexSDK.getInstance().setUnionNotifiers(new ObraNexSDK.SDKCallBack() {
            public void onInitResult(int result) {
                results.add(result);
            }

            public void onLoginResult(UserInfo userInfo) {
            }

            public void onLogoutResult(int result) {
            }

            public void onSwitchAccount(UserInfo userInfo) {
            }

            public void onExit() {
            }

            public void onPayResult(int result) {
            }
        });

        // A key the server refuses gives a toast and code 10002, and init stays unsuccessful.
        ObraNexSDK.getInstance().initSDK(activity, "1001", "a-wrong-key");
        host.settle();
        assertEquals("签名错误", lastToast());
        assertFalse(DataManager.getInstance().isInitSuccess);

        // api/time answers a bare number, a body that is not a JSON object.
        Constants.UNION_HOST = host.server.baseUrl() + "api/time?";
        // Every init request now lands on api/time, which answers a bare number.
        ObraNexSDK.getInstance().initSDK(activity, "1001", "6f1c2a9e4b7d4e3a8c5f0d2b9a7e1c34");
        host.settle();

        // Port 1 is unreachable, so the request fails in transport.
        Constants.UNION_HOST = "http://127.0.0.1:1/";
        ObraNexSDK.getInstance().initSDK(activity, "1001", "6f1c2a9e4b7d4e3a8c5f0d2b9a7e1c34");
        host.settle();
        // One code arrives per attempt, in call order.
        assertEquals(Arrays.asList(10002, 10401, 10404), results);
    }
}
