/*
 * Tests the page's logout. Before any login it only shows a toast. After a login it clears the
 * YSDK login record and the union session, and tells the page with code 3. It then reloads the
 * game address and returns to the YSDK login screen.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrevex.cpsdk.YSDKLoginActivity;
import com.obranex.manager.DataManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;

public class LogoutTest extends AppTestBase {

    @Test
    public void logoutEndsTheSessionAndAsksForLoginAgain() {
        startMain();
        host.page("aksyapi://logout");
        assertEquals("请先登录SDK", lastToast());

        host.click("cpsdk_btn_login_qq");
        // Clears the page events from the login, so that only the logout's output is compared
        // below.
        page();
        host.page("aksyapi://logout");
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(YSDKApi.FLAG_NOT_LOGGED_IN, record.flag);
        assertEquals("", DataManager.getInstance().cp_uid);
        assertNull(DataManager.getInstance().mLoginData);
        // The callback comes first, then the game address loaded again.
        assertEquals("javascript:akresultcallback(3,)\n" + gameUrl() + "\n", page());
        assertTrue(host.top() instanceof YSDKLoginActivity);
    }
}
