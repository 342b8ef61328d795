package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obranex.manager.PermissionsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import host.AppHost;

/**
 * Runs the app under the host, against the union server stand-in, one fresh run a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected AppHost host;

    @Before
    public void startHost() {
        host = new AppHost();
    }

    @After
    public void stopHost() {
        host.close();
    }

    /** MainActivity with the consent recorded and the permissions granted: init has run. */
    protected MainActivity startMain() {
        PermissionsManager.putShowRule(host.app);
        MainActivity activity = host.launch(MainActivity.class, null);
        host.answerPermissions(true);
        return activity;
    }

    /** startMain, then the player logs in with QQ: the game's address is loaded. */
    protected MainActivity loginQQ() {
        MainActivity activity = startMain();
        host.click("cpsdk_btn_login_qq");
        host.pageEvents();
        return activity;
    }

    protected String gameUrl() {
        return host.server.baseUrl() + "game/index.html";
    }

    /** What the game page got since the last call, without the activity's name. */
    protected String page() {
        StringBuilder out = new StringBuilder();
        for (String event : host.pageEvents()) {
            out.append(event.substring(event.indexOf(": ") + 2)).append('\n');
        }
        return out.toString();
    }

    protected Map<String, String> lastCall(String path) {
        List<Map<String, String>> calls = host.server.calls(path);
        if (calls.isEmpty()) {
            fail("no call to " + path);
        }
        return calls.get(calls.size() - 1);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The status the app exits with while doing this. */
    protected static int exitStatus(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException e) {
            AppHost.AppExit exit = AppHost.AppExit.of(e);
            if (exit == null) {
                throw e;
            }
            return exit.status;
        }
        fail("the app did not exit");
        return -1;
    }

    protected static void assertPageGot(String expected, String page) {
        if (!page.contains(expected)) {
            assertEquals(expected, page);
        }
    }
}
