/*
 * Tests the notice shown after login. When the server's switch is on, the app fetches the notice
 * HTML and shows it in NoticeFragment's web view, and the title's right button closes it. With the
 * switch off there is no fetch and no dialog.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obranex.ui.fragment.NoticeFragment;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;

import host.RecordingWebView;

public class NoticeTest extends GameTestBase {

    @Test
    public void noticeShowsTheServersHtmlAfterLoginAndItsRightButtonClosesIt() {
        host.server.set("noticeContent", "<p>news</p>");
        loginQQ();
        // The notice has been fetched and shown within 700 ms of logging in.
        host.waitFor(700);

        assertEquals(1, host.server.calls("api/c/noticeContent").size());
        assertTrue(host.top().getFragmentManager().findFragmentByTag("NoticeFragment") instanceof NoticeFragment);
        RecordingWebView web = Shadow.extract(host.find("obranex_wv_notice"));
        // The HTML is loaded as data with a base URL, not from an address.
        assertEquals("<p>news</p>", web.getLastLoadDataWithBaseURL().data);

        host.click("obranex_iv_title_right");
        assertNull(host.find("obranex_wv_notice"));
        assertTrue(host.dialogs().isEmpty());
    }

    @Test
    public void noNoticeWhenTheSwitchIsOff() {
        host.server.set("noticeSwitch", "false");
        loginQQ();
        host.waitFor(2000);

        assertTrue(host.server.calls("api/c/noticeContent").isEmpty());
        assertTrue(host.dialogs().isEmpty());
    }
}
