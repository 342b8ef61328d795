/*
 * Tests the default SDK's pay screen. The helper logs in, reports a role from the page, then sends
 * a pay request. The screen lists the order, with the amount shown as "6.0" and the server's order
 * number last. Confirming calls doPay and posts a result code to the page; cancelling posts -1 to
 * the log. An order already paid gets code 5, then a checkOrder call about 2 s later.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DefaultSdkPayTest extends AppTestBase {

    /**
     * Role fields shared by the createrole and pay page calls.
     */
    private static final String ROLE = "roleId=r1&roleName=hero&roleLevel=1&serverId=s1&serverName=one";

    /** Logged in with a role reported, the pay screen up. */
    private void payScreen() {
        startMain();
        host.type("obranex_et_login_account", "alice");
        host.type("obranex_et_login_password", "secret");
        host.click("obranex_btn_login");
        host.page("aksyapi://createrole?" + ROLE);
        host.page("aksyapi://pay?amount=6&goodsId=g1&goodsName=gems&cpBill=cp1&" + ROLE);
    }

    @Test
    public void payScreenShowsTheOrderAndConfirmUnpaidOrCancelFails() {
        payScreen();
        // The order number the server issued for this pay request.
        String orderNo = host.server.lastOrderNo();
        assertEquals("amount=6.0\ngoodsId=g1\ngoodsName=gems\nroleId=r1\nroleName=hero\nroleLevel=1\nserverId=s1\nserverName=one\nNo="
                + orderNo, ((TextView) host.find("obranex_tv_order_detail")).getText().toString());
        host.click("obranex_btn_right");
        assertEquals(orderNo, lastCall("api/c/doPay").get("orderNo"));
        // Confirming an unpaid order posts code 6 to the page.
        assertPageGot("javascript:akresultcallback(6,)", page());

        host.page("aksyapi://pay?amount=6&goodsId=g1&goodsName=gems&cpBill=cp1&" + ROLE);
        host.click("obranex_btn_left");
        // Cancelling a second request made no further doPay call.
        assertEquals(1, host.server.calls("api/c/doPay").size());
        assertTrue(ShadowLog.getLogsForTag("SdkHelper").stream().anyMatch(l -> l.msg.equals("充值回调 resultCode = -1")));
    }

    @Test
    public void confirmPaidReportsSuccessThenChecksTheOrder() {
        payScreen();
        // Clears the page events so that only this confirm's callback is read below.
        page();
        host.server.markPaid(host.server.lastOrderNo());
        host.click("obranex_btn_right");
        assertPageGot("javascript:akresultcallback(5,)", page());
        // The order check is delayed: none has happened right after the confirm, and one follows
        // within 2 s.
        assertTrue(host.server.calls("api/c/checkOrder").isEmpty());
        host.waitFor(2000);
        assertEquals(host.server.lastOrderNo(), lastCall("api/c/checkOrder").get("orderNo"));
    }
}
