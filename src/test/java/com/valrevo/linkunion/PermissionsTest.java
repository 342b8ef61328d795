/*
 * Checks the permission step on the main screen. When the show rule is stored, the api/c/init call
 * waits until the permission request is answered, and a denial counts as an answer. A second
 * launch runs init without asking again. DANGEROUS_PERMISSIONS set to 2 skips the request. Without
 * link_app_key in the meta-data, only a toast appears and init is never called.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obranex.manager.PermissionsManager;

import org.junit.Test;

public class PermissionsTest extends AppTestBase {

    @Test
    public void permissionsAreAskedOnceADayThenInitRunsEvenWhenDenied() {
        // Stored before launch so that this launch raises a request; no init call is made until it
        // is answered.
        PermissionsManager.putShowRule(host.app);
        host.launch(MainActivity.class, null);
        assertTrue(host.server.calls("api/c/init").isEmpty());
        assertTrue(host.answerPermissions(false));
        assertEquals(1, host.server.calls("api/c/init").size());

        host.launch(MainActivity.class, null);
        // False means no request was pending: the second launch does not ask again, yet init still
        // runs and the count reaches 2.
        assertFalse(host.answerPermissions(true));
        assertEquals(2, host.server.calls("api/c/init").size());
    }

    @Test
    public void dangerousPermissionsTwoGoesStraightToInit() {
        MyApplication.getInstance().metaData.putInt("DANGEROUS_PERMISSIONS", 2);
        PermissionsManager.putShowRule(host.app);
        host.launch(MainActivity.class, null);
        assertFalse(host.answerPermissions(true));
        assertEquals(1, host.server.calls("api/c/init").size());
    }

    @Test
    public void withoutTheAppKeyNothingIsInitialised() {
        // The key is removed from the package's own meta-data before the first start, so the start
        // ends at the toast.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName())
                .applicationInfo.metaData.remove("link_app_key");
        startMain();
        assertEquals("初始化参数为空，无法初始化游戏", lastToast());
        assertTrue(host.server.calls("api/c/init").isEmpty());
    }
}
