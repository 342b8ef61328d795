/*
 * Tests the broadcast marquee that runs over the game screen once a role has entered the game.
 * Each test first sets the server's broadcast options through settings, then logs in, enters the
 * game and advances the clock. It then counts the marquee views found in the activity's window.
 * The three option combinations checked are: auto-close with a jump, staying open without a jump,
 * and once a day.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dalrevex.cpsdk.YSDKLoginActivity;
import com.obranex.ui.activity.LaunchActivity;
import com.obranex.ui.marquee.MaqueeLayout;
import com.obranex.utils.SpUtils;
import com.obranex.utils.Utils;

import org.junit.Test;

public class BroadcastTest extends GameTestBase {

    /**
     * The notice is switched off so that no notice dialog covers the marquee. Both messages "m1"
     * and "m2" go out in one text, split by a newline.
     */
    private void settings(String isOne, String autoClose, String jump) {
        host.server.set("noticeSwitch", "false");
        host.server.set("radioBroadcastTime", "0.1");
        host.server.set("radioBroadcastShowTime", "2");
        host.server.set("radioBroadcastTextarea", "m1\nm2");
        host.server.set("radioBroadcastIsOne", isOne);
        host.server.set("radioBroadcastIsAutoClose", autoClose);
        host.server.set("radioBroadcastIsJumpWxkf", jump);
    }

    /** How many marquees are over the game. */
    private static int marquees(View view) {
        // Counts this view, then walks every child recursively, so a marquee at any depth of the
        // decor view is counted.
        int n = view instanceof MaqueeLayout ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += marquees(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    private static int marquees(MainActivity main) {
        return marquees(main.getWindow().getDecorView());
    }

    @Test
    public void withAutoCloseTheMarqueeComesBackEveryIntervalUntilLogout() {
        settings("0", "1", "1");
        MainActivity main = loginQQ();
        host.page(ENTER);
        // These waits show that the first marquee appears between 5.9 s and 6.1 s after entering.
        host.waitFor(1000);
        assertNull(host.find("m1"));
        host.waitFor(4900);
        assertNull(host.find("m1"));
        host.waitFor(200);
        View line = host.find("m1");
        // The text line sits two levels below its MaqueeLayout.
        assertTrue(line.getParent().getParent() instanceof MaqueeLayout);
        assertTrue(host.find("m2") != null && host.top() == main);

        host.click("m1");
        assertTrue(host.top() instanceof LaunchActivity);
        // With the jump option on, tapping a line opens LaunchActivity on the server's kefu page.
        assertEquals(host.server.baseUrl() + "kefu/index.html", host.top().getIntent().getStringExtra("obranex_launch_url"));
        host.back();
        assertTrue(line.isAttachedToWindow());
        // The marquee is still attached right after returning from that page, and is gone one
        // second later.
        host.waitFor(1000);
        assertFalse(line.isAttachedToWindow());
        assertEquals(0, marquees(main));
        // It stays away for at least 3 s and is back within the next second.
        host.waitFor(3000);
        assertEquals(0, marquees(main));
        host.waitFor(1000);
        assertEquals(1, marquees(main));

        // Logging out removes the marquee, and it does not return even after 30 s.
        logout();
        assertEquals(0, marquees(main));
        host.waitFor(30000);
        assertEquals(0, marquees(main));
        assertTrue(host.top() instanceof YSDKLoginActivity);
    }

    @Test
    public void withoutAutoCloseItShowsOnceAndStaysAndItsCloseEmptiesIt() {
        settings("0", "0", "0");
        MainActivity main = loginQQ();
        host.page(ENTER);
        // Without auto-close, one marquee is still up after 20 s.
        host.waitFor(20000);
        assertEquals(1, marquees(main));

        // Without the jump option, tapping a line leaves the game on top.
        host.click("m2");
        assertTrue(host.top() == main);
        host.click("关闭");
        assertEquals(0, marquees(main));
    }

    @Test
    public void onceADayShowsItOnlyToAUserWhoHasNotSeenItToday() {
        settings("1", "1", "1");
        MainActivity main = loginQQ();
        // Storing today's date under this user's key marks the marquee as already seen today, so
        // nothing shows after entering.
        SpUtils.putString(main, "show_marquee_time_" + lastCall("api/c/login").get("uid"), Utils.getTodayStr());
        host.page(ENTER);
        host.waitFor(7000);
        assertEquals(0, marquees(main));

        logout();
        host.click("cpsdk_btn_login_qq");
        host.page(ENTER);
        host.waitFor(20000);
        assertEquals(1, marquees(main));
    }
}
