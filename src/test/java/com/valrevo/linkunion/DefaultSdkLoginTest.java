/*
 * Tests login through the default SDK's own account and password form. An empty account or an
 * empty password shows a toast and sends no login call. A valid login removes the form and loads
 * the game address into the main web view. A rejected password is logged with code 10005, and the
 * form stays up.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DefaultSdkLoginTest extends AppTestBase {

    /**
     * Fills both fields and then presses login.
     */
    private void login(String account, String password) {
        host.type("obranex_et_login_account", account);
        host.type("obranex_et_login_password", password);
        host.click("obranex_btn_login");
    }

    @Test
    public void emptyFieldsAreRefusedAndALoginLoadsTheGame() {
        MainActivity main = startMain();
        host.click("obranex_btn_login");
        assertEquals("\u8bf7\u8f93\u5165\u8d26\u53f7", lastToast());
        host.type("obranex_et_login_account", "alice");
        host.click("obranex_btn_login");
        assertEquals("\u8bf7\u8f93\u5165\u5bc6\u7801", lastToast());
        assertNotNull(host.find("obranex_btn_login"));
        // Neither refusal reached the server.
        assertTrue(host.server.calls("api/c/login").isEmpty());

        login("alice", "secret");
        assertNull(host.find("obranex_btn_login"));
        assertEquals(host.server.baseUrl() + "game/index.html", shadowOf(host.webView(main)).getLastLoadedUrl());
    }

    @Test
    public void aWrongPasswordIsRefusedAndLoginAskedAgain() {
        startMain();
        login("alice", "secret");
        // The page's logout brings the form back for the second attempt.
        host.page("aksyapi://logout");
        login("alice", "other");
        assertTrue(ShadowLog.getLogsForTag("SdkHelper").stream().anyMatch(l -> l.msg.equals("登录失败 code = 10005")));
        assertNotNull(host.find("obranex_btn_login"));
    }
}
