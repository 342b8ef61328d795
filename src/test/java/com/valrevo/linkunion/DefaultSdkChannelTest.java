/*
 * Tests the default SDK channel as seen through its log. One test checks that the test API logs a
 * fixed value. The other drives MainActivity through a page opened over it, then a restart, a new
 * intent, an activity result and a hide from the page. It then compares the full sequence of
 * lifecycle names logged under "DefaultSDK".
 */
package com.valrevo.linkunion;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obranex.ObraNexSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

public class DefaultSdkChannelTest extends AppTestBase {

    @Test
    public void testApiLogsTheTime() {
        ObraNexSDK.getInstance().testAPI(startMain());
        assertTrue(ShadowLog.getLogsForTag("UnionSDK-1.0.7").stream().anyMatch(l -> l.msg.equals("value = 75000")));
    }

    @Test
    public void eachLifecycleCallReachesTheChannel() throws Exception {
        MainActivity main = host.launch(MainActivity.class, null);
        // Opening and closing this page adds the first onPause and onResume pair.
        host.click("obranex_tv_protocol"); // a page over the game
        host.click("obranex_iv_back");
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // onRestart is called directly, so no onStop is logged before it.
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnNewIntent(main, new Intent());
        shadowOf(main).callOnActivityResult(1, Activity.RESULT_OK, null);
        // androidHelperHide finishes the activity, which gives the final onPause, onStop and
        // onDestroy.
        host.js("androidHelperHide");
        assertEquals(asList("onCreate", "onStart", "onResume", "onPause", "onResume", "onRestart", "onNewIntent",
                "onActivityResult", "onPause", "onStop", "onDestroy"),
                ShadowLog.getLogsForTag("DefaultSDK").stream().map(l -> l.msg).collect(Collectors.toList()));
    }
}
