/*
 * Covers the YSDK login paths: QQ through the login screen, an earlier WeChat login that skips the
 * screen, and the real-name notice flags that log the player out. Each path is checked against
 * what api/c/login received and whether the game page is loaded.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrevex.cpsdk.YSDKLoginActivity;
import com.dalrevex.cpsdk.YybSDK;
import com.obranex.manager.DataManager;
import com.obranex.ui.dialog.LoadingDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;

import java.util.Map;

public class YSDKLoginTest extends AppTestBase {

    @Test
    public void qqLoginGoesThroughTheLoginScreenToTheGame() {
        startMain();
        assertTrue(host.top() instanceof YSDKLoginActivity);
        // The WeChat button is only checked to be clickable. QQ is pressed, and the LoadingDialog
        // is up until settle lets the login finish.
        assertTrue(host.find("cpsdk_btn_login_wx").isClickable());
        host.find("cpsdk_btn_login_qq").performClick();
        assertTrue(host.dialogs().get(0) instanceof LoadingDialog);
        host.settle();

        UserLoginRet record = new UserLoginRet();
        // YSDK's login record is read back so that uid and platformToken can be compared with the
        // open_id and token of that login.
        YSDKApi.getLoginRecord(record);
        Map<String, String> login = lastCall("api/c/login");
        assertEquals(record.open_id, login.get("uid"));
        assertEquals(record.getAccessToken(), login.get("platformToken"));
        assertEquals("qq", login.get("type"));
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(page().contains(gameUrl()));
    }

    @Test
    public void aCachedWeChatLoginSkipsTheScreen() {
        // Logging in before the app starts leaves a login record, so startMain reaches the game
        // without the login screen.
        YSDKApi.login(ePlatform.WX);
        host.settle();
        startMain();
        for (Object activity : host.activities()) {
            assertFalse(activity instanceof YSDKLoginActivity);
        }
        assertEquals("wx", lastCall("api/c/login").get("type"));
        assertTrue(page().contains(gameUrl()));
    }

    @Test
    public void realNameFlagsLogOut() {
        loginQQ();
        // Both flags must give the same result: a toast, cp_uid emptied, code 3 to the page and
        // the login screen. The QQ click at the end logs in again for the next flag.
        for (int flag : new int[]{3101, 3103}) {
            UserLoginRet notice = new UserLoginRet();
            notice.flag = flag;
            YybSDK.sUserListener.OnLoginNotify(notice);
            host.settle();
            assertTrue(lastToast().startsWith("您的账号没有进行实名认证"));
            assertEquals("", DataManager.getInstance().cp_uid);
            assertTrue(page().contains("javascript:akresultcallback(3,)"));
            assertTrue(host.top() instanceof YSDKLoginActivity);
            host.click("cpsdk_btn_login_qq");
        }
    }
}
