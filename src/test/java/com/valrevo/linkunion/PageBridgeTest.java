/*
 * Tests the bridge between the game page and the app. Commands from the page (init, login,
 * openNotice, openWx) send results back as javascript:akresultcallback(code, payload) calls, or as
 * window.postMessage calls. The Back key asks before quitting. page() reads what the page received
 * since the previous call, so each assertion covers only the commands just sent.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obranex.manager.DataManager;
import com.obranex.modle.UserInfo;
import com.obranex.ui.dialog.CommonDialog;
import com.obranex.ui.dialog.KefuDialog;
import com.obranex.utils.SpUtils;

import org.junit.Test;

public class PageBridgeTest extends AppTestBase {

    @Test
    public void initAndLoginAnswerThePageAndHelperHideCloses() throws Exception {
        // With this server value the login payload below carries isPresident 1.
        host.server.set("is_president", "1");
        MainActivity activity = startMain();
        host.page("aksyapi://init");
        // Init answers with code 9. A login asked for before the player has signed in answers
        // nothing.
        assertEquals("javascript:akresultcallback(9,)\n", page());
        host.page("aksyapi://login");
        assertEquals("", page());

        host.click("cpsdk_btn_login_qq");
        page();
        host.page("aksyapi://login");
        UserInfo user = DataManager.getInstance().mUserInfo;
        // After signing in, login answers code 1 with the uid and token in a JSON string.
        assertEquals("javascript:akresultcallback(1,'{\"uid\":\"" + user.getUid() + "\",\"token\":\"" + user.getToken()
                + "\",\"isPresident\":1}')\n", page());

        // The page's hide call finishes the main activity.
        host.js("androidHelperHide");
        assertFalse(host.activities().contains(activity));
    }

    @Test
    public void openNoticePostsTheChoiceToThePage() {
        loginQQ();
        host.page("aksyapi://openNotice");
        assertTrue(host.dialogs().get(host.dialogs().size() - 1) instanceof CommonDialog);
        // The left choice posts laborUnion and the right choice posts showGift; each choice closes
        // its dialog.
        host.click("obranex_btn_left");
        assertEquals("window.postMessage({action: 'laborUnion'}, '*')\n", page());
        host.page("aksyapi://openNotice");
        host.click("obranex_btn_right");
        assertEquals("window.postMessage({action: 'showGift'}, '*')\n", page());
        assertTrue(host.dialogs().size() <= 1);
    }

    @Test
    public void openWxShowsTheWeChatDialog() {
        loginQQ();
        host.page("aksyapi://openWx");
        assertTrue(host.dialogs().get(host.dialogs().size() - 1) instanceof KefuDialog);
        assertEquals("VIP客服微信号：kefu_vip01", ((TextView) host.find("obranex_tv_wx")).getText().toString());
        assertTrue(((ImageView) host.find("obranex_img_kf")).getDrawable() instanceof BitmapDrawable);

        // The tip checkbox is stored per user under this key.
        String key = "union_show_kefu_" + DataManager.getInstance().cp_uid;
        host.click("obranex_cb_tip");
        // The fallback values are the opposite of the expected ones, so each assertion reads the
        // stored value, not the default.
        assertFalse(SpUtils.getBoolean(host.app, key, true));
        host.click("obranex_cb_tip");
        assertTrue(SpUtils.getBoolean(host.app, key, false));
        host.click("obranex_btn_close");
        assertNull(host.find("obranex_btn_close"));
    }

    @Test
    public void backAsksBeforeQuitting() {
        // The notice is switched off so the first dialog is the quit prompt.
        host.server.set("noticeSwitch", "false");
        MainActivity activity = loginQQ();
        host.back();
        AlertDialog dialog = (AlertDialog) host.dialogs().get(0);
        assertTrue(host.find("是否退出游戏?") != null);
        host.click("取消");
        assertFalse(dialog.isShowing());
        assertTrue(host.top() == activity);

        host.back();
        // Confirming exits the app with status 0.
        assertEquals(0, exitStatus(() -> host.click("确定")));
    }
}
