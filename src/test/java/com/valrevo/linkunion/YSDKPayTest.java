/*
 * Sends aksyapi pay links after a QQ login and checks the order request and the akresultcallback
 * code the page gets: 6 for failure, 5 for success. In the default mode a paid order waits for the
 * server and is confirmed through api/c/doPay. In directPurchase mode, success goes to the page at
 * once and the order is checked about 2 seconds later.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obranex.ui.dialog.LoadingDialog;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

public class YSDKPayTest extends AppTestBase {

    private static final String PAY = "aksyapi://pay?amount=6&goodsId=g1&goodsName=gems&cpBill=cp1"
            + "&roleId=r1&roleName=hero&roleLevel=1&serverId=s1&serverName=one";

    @Test
    public void anUnpaidRechargeAnswersFailure() {
        loginQQ();
        host.page(PAY);
        Map<String, String> order = lastCall("api/c/order");
        // amount=6 is sent as 6.0, and cpBill goes out as cpOrderNo.
        assertEquals("6.0", order.get("amount"));
        assertEquals("qq", order.get("type"));
        assertEquals("cp1", order.get("cpOrderNo"));
        // No pay result was set for YSDK, so the recharge stays unpaid and the page gets code 6.
        assertEquals("javascript:akresultcallback(6,)\n", page());
    }

    @Test
    public void aPaidDirectPurchaseAnswersSuccessThenChecksTheOrder() {
        host.server.set("payMode", "directPurchase");
        loginQQ();
        YSDKApi.setNextPayResult("paid");
        host.page(PAY);
        assertEquals("javascript:akresultcallback(5,)\n", page());
        assertTrue(host.server.calls("api/c/checkOrder").isEmpty());
        host.waitFor(2100);
        assertEquals(host.server.lastOrderNo(), lastCall("api/c/checkOrder").get("orderNo"));
    }

    @Test
    public void aPaidRechargeIsVerifiedByDoPay() {
        loginQQ();
        YSDKApi.setNextPayResult("paid");
        host.page(PAY);
        assertTrue(host.dialogs().get(host.dialogs().size() - 1) instanceof LoadingDialog);
        // Nothing reaches the page while the LoadingDialog waits; the order is then marked paid on
        // the server before the check at about 2 seconds.
        assertEquals("", page());
        host.server.markPaid(host.server.lastOrderNo());
        host.waitFor(2100);
        Map<String, String> doPay = lastCall("api/c/doPay");
        assertEquals(host.server.lastOrderNo(), doPay.get("orderNo"));
        // Amount 6 gives gameCurrency 60 here.
        assertEquals("60", doPay.get("gameCurrency"));
        assertEquals("qq", doPay.get("type"));
        assertEquals("javascript:akresultcallback(5,)\n", page());
    }

    @Test
    public void aRefusedOrderAndACancelReportTheirCodes() {
        loginQQ();
        // A zero amount is refused with a toast and code 6 before any payment starts.
        host.page(PAY.replace("amount=6", "amount=0"));
        assertEquals("金额错误", lastToast());
        assertEquals("javascript:akresultcallback(6,)\n", page());
        YSDKApi.setNextPayResult("cancelled");
        host.page(PAY);
        assertEquals("javascript:akresultcallback(6,)\n", page());
        // The cancel's line is the last log, resultCode 10400; 10007 is only required to appear
        // somewhere in the SdkHelper log.
        String last = ShadowLog.getLogsForTag("SdkHelper").get(ShadowLog.getLogsForTag("SdkHelper").size() - 1).msg;
        assertEquals("充值回调 resultCode = 10400", last);
        assertTrue(ShadowLog.getLogsForTag("SdkHelper").toString().contains("充值回调 resultCode = 10007"));
    }
}
