/*
 * Tests the consent step that runs before the game. A splash or main screen fetches the privacy
 * agreement and shows the permissions dialog. Agreeing records the consent; disagreeing exits the
 * app. Other tests check the two agreement links, and the cases where no dialog is shown: a failed
 * fetch, an empty agreement, or a consent already recorded.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.gartavia.container.JuHeQuDaoSplashActivity;
import com.obranex.base.Constants;
import com.obranex.manager.PermissionsManager;
import com.obranex.ui.activity.PermissionsActivity;
import com.obranex.ui.dialog.PermissionsDialog;

import org.junit.Test;

import host.RecordingWebView;
import org.robolectric.shadow.api.Shadow;

public class ConsentTest extends AppTestBase {

    @Test
    public void agreeRecordsTheConsentAndGoesOnToTheGame() {
        host.launch(JuHeQuDaoSplashActivity.class, null);
        // Launching the splash fetches the agreement exactly once and opens PermissionsDialog
        // first.
        assertEquals(1, host.server.calls("apiH5/getPrivacyAgreement").size());
        assertTrue(host.dialogs().get(0) instanceof PermissionsDialog);

        host.click("obranex_btn_right");
        assertTrue(PermissionsManager.hasShowRule(host.app));
        // After the recorded consent, MainActivity takes over within 2.5 s.
        host.waitFor(2500);
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void disagreeEndsTheApp() {
        host.launch(JuHeQuDaoSplashActivity.class, null);
        // The left button exits with status 0 and records nothing.
        assertEquals(0, exitStatus(() -> host.click("obranex_btn_left")));
        assertFalse(PermissionsManager.hasShowRule(host.app));
    }

    @Test
    public void theLinksOpenTheirPagesAndAnEmptyAddressClosesThePage() {
        host.launch(JuHeQuDaoSplashActivity.class, null);
        host.click("obranex_tv_protocol");
        assertTrue(host.top() instanceof PermissionsActivity);
        // The pages load through RecordingWebView, which keeps the last loaded address.
        RecordingWebView page = Shadow.extract(host.webView(host.top()));
        assertEquals(host.server.baseUrl() + "h5/agreement.html", page.getLastLoadedUrl());
        host.click("obranex_iv_back");
        host.click("obranex_tv_privacy");
        page = Shadow.extract(host.webView(host.top()));
        assertEquals(host.server.baseUrl() + "h5/privacy.html", page.getLastLoadedUrl());
        host.click("obranex_iv_back");
        assertTrue(host.top() instanceof JuHeQuDaoSplashActivity);

        // With an empty privacy address the link opens no page, and the dialog stays showing over
        // the splash.
        PermissionsManager.getInstance().mPrivacy = "";
        host.click("obranex_tv_privacy");
        assertTrue(host.top() instanceof JuHeQuDaoSplashActivity);
        assertTrue(host.dialogs().get(0).isShowing());
    }

    @Test
    public void withoutTheDialogTheAppGoesOn() {
        // a failed fetch goes on without recording
        Constants.UNION_PRIVACY_HOST = "http://127.0.0.1:1/";
        // Nothing listens on port 1, so the fetch fails. The app still asks for permissions but
        // records no consent.
        MainActivity first = host.launch(MainActivity.class, null);
        assertTrue(host.dialogs().isEmpty());
        assertNotNull(shadowOf(first).getLastRequestedPermission());
        assertFalse(PermissionsManager.hasShowRule(host.app));

        // no agreement pages: goes on and records
        Constants.UNION_PRIVACY_HOST = host.server.baseUrl();
        // An empty privacy value from the server means no dialog, yet the consent is recorded.
        host.server.set("privacy", "");
        host.launch(MainActivity.class, null);
        assertTrue(host.dialogs().isEmpty());
        assertTrue(PermissionsManager.hasShowRule(host.app));

        // a recorded consent asks nothing
        host.launch(MainActivity.class, null);
        assertTrue(host.dialogs().isEmpty());
        // Only the second launch fetched; the recorded consent made the third launch skip the
        // fetch.
        assertEquals(1, host.server.calls("apiH5/getPrivacyAgreement").size());
    }
}
