/*
 * Tests the aggregator container that wraps the union SDK for the DianWan3 channel. The helpers
 * call the container the way the aggregator would: init on a plain activity, then login through
 * the YSDK screen, then pay and role reports. Got records every callback it receives as a short
 * string, and each test asserts on the last one. The container calls are asynchronous, so each one
 * is followed by settle before its result is read.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Intent;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.container.JuHeSdkContainer_DianWan3;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.obranex.manager.DataManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JuHeContainerTest extends AppTestBase {

    /** What the container gives back to the aggregator. */
    static class Got implements OnInitCallBack, OnChannelLoginCallback, OnPayCallBack, OnLogoutCallBack, OnAppExitCallBack {
        final List<String> calls = new ArrayList<>();
        ChannelUserInfo user;

        /**
         * Throws if no callback has arrived yet.
         */
        String last() {
            return calls.get(calls.size() - 1);
        }

        public void onInitSuccess(String msg) { calls.add("initSuccess"); }
        public void onInitFailed(String code, String msg, String extra) { calls.add("initFailed " + code); }
        public void onLoginSuccess(ChannelUserInfo info) { user = info; calls.add("loginSuccess"); }
        public void onLoginFailed(String code, String msg, String extra) { calls.add("loginFailed " + code); }
        public void onLogoutSuccess(String msg) { calls.add("logoutSuccess"); }
        public void onPaySuccess(String msg) { calls.add("paySuccess"); }
        public void onPayFailed(String code, String msg, String extra) { calls.add("payFailed " + code); }
        public void ChannelSDKExit() { calls.add("channelExit"); }
        public void GameExit() { calls.add("gameExit"); }
    }

    private final Got got = new Got();
    private JuHeSdkContainer_DianWan3 container;
    private Activity game;

    /** The host's part, as the aggregator does it: the container on a plain game screen, then init. */
    private void init() {
        // A bare Activity stands in for the game screen.
        game = host.launch(Activity.class, new Intent());
        container = new JuHeSdkContainer_DianWan3();
        // onCreate must run and settle before doChannelInit.
        container.onCreate(game);
        host.settle();
        container.doChannelInit(game, got);
        host.settle();
    }

    private void login() {
        init();
        container.doChannelLogin(got);
        host.settle();
        // The channel's login screen completes the login on this click.
        host.click("cpsdk_btn_login_qq");
    }

    private void pay(String price) {
        JuHePayInfo info = new JuHePayInfo();
        info.setProductPrice(price);
        info.setProductId("goods1");
        info.setProductName("60 gems");
        info.setJuHeOrderId("JH1");
        container.doChannelPay(info, got);
        host.settle();
    }

    private void role(String roleId, String type) {
        JuHeGameData data = new JuHeGameData();
        data.setRoleId(roleId);
        data.setRoleName("hero");
        data.setRoleLevel("1");
        data.setServerId("s1");
        data.setServerName("one");
        container.doChannelSubmitGameData(data, type);
        host.settle();
    }

    @Test
    public void initReportsSuccessOrTheCodeOfARefusedKey() {
        init();
        assertEquals("initSuccess", got.last());

        // Changing the key the server holds for product 1001 makes the same init fail with 10002.
        host.server.set("product.1001", "another-key");
        container.doChannelInit(game, got);
        host.settle();
        assertEquals("initFailed 10002", got.last());
    }

    @Test
    public void loginGoesThroughTheChannelAndGivesTheUnionUser() {
        login();
        assertEquals("loginSuccess", got.last());
        // The channel user carries the uid sent in the union login call and the token kept by
        // DataManager.
        assertEquals(lastCall("api/c/login").get("uid"), got.user.getChannel_userid());
        assertEquals(DataManager.getInstance().getLoginData().getToken(), got.user.getChannel_token());
    }

    @Test
    public void roleDataReachTheServerByTypeAndOthersOnlyUpdateTheRole() {
        login();
        role("r1", JuHeConstants.JUHE_DATA_CREATE_ROLE);
        role("r1", JuHeConstants.JUHE_DATA_ROLE_LEVELUP);
        role("r1", JuHeConstants.JUHE_DATA_ROLE_LOGIN);
        // The three known types go to api/c/role as 1, 2 and 3 in order. The unknown type sends
        // nothing, yet still sets the role that the next order carries.
        role("r2", "other");
        List<Map<String, String>> calls = host.server.calls("api/c/role");
        assertEquals(3, calls.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i + 1), calls.get(i).get("type"));
        }

        pay("6");
        assertEquals("r2", lastCall("api/c/order").get("roleId"));
    }

    @Test
    public void payOrdersThePriceAndReportsTheChannelsResult() {
        login();
        // A price written with decimals throws NumberFormatException; "6" goes through and is sent
        // as "6.0".
        assertThrows(NumberFormatException.class, () -> pay("6.00"));
        pay("6");
        assertEquals("6.0", lastCall("api/c/order").get("amount"));
        // The channel's pay result comes back as a failure with code -1.
        assertEquals("payFailed -1", got.last());
    }

    @Test
    public void logoutReportsSuccess() {
        login();
        container.doChannelLogout(got);
        host.settle();
        assertEquals("logoutSuccess", got.last());
    }

    @Test
    public void exitWithoutAnExitDialogCallsGameExit() {
        init();
        // No settle is needed, because the exit reaches gameExit synchronously.
        container.doChannelAppExit(got);
        assertEquals("gameExit", got.last());
    }
}
