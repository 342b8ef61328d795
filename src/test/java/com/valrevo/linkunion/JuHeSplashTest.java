/*
 * Tests the aggregator's splash screen. It shows an image and the consent dialog. After the player
 * agrees, it starts the game screen named in its manifest meta-data about two seconds later and
 * finishes itself. The game screen gets a "data" extra: the launch URI when the intent has one,
 * otherwise the incoming "data" extra. Without that meta-data entry it shows a toast and stays;
 * disagreeing exits with status 0.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.gartavia.container.JuHeQuDaoSplashActivity;
import com.obranex.ui.dialog.PermissionsDialog;

import org.junit.Test;

public class JuHeSplashTest extends AppTestBase {

    @Test
    public void agreeStartsTheGameScreenWithTheLaunchDataTwoSecondsLater() {
        JuHeQuDaoSplashActivity splash = host.launch(JuHeQuDaoSplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?id=7")).putExtra("data", "extra"));
        // The splash image must hold a decoded bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) host.find("juhe_splash_imageview")).getDrawable()).getBitmap());
        assertTrue(host.dialogs().get(0) instanceof PermissionsDialog);

        host.click("obranex_btn_right");
        // The splash is still on top at 1.5 s, and MainActivity has replaced it by 2.5 s.
        host.waitFor(1500);
        assertSame(splash, host.top());
        host.waitFor(1000);
        assertTrue(host.top() instanceof MainActivity);
        // The launch URI replaced the "data" extra.
        assertEquals("game://open?id=7", host.top().getIntent().getStringExtra("data"));
        // The splash finished itself after starting the game.
        assertFalse(host.activities().contains(splash));

        // no data address: the "data" extra goes on
        host.launch(JuHeQuDaoSplashActivity.class, new Intent().putExtra("data", "extra"));
        host.waitFor(2500);
        // Takes the most recent MainActivity, because the first one is still alive.
        Activity second = host.activities().stream().filter(a -> a instanceof MainActivity).reduce((a, b) -> b).get();
        assertEquals("extra", second.getIntent().getStringExtra("data"));
    }

    @Test
    public void withoutTheTargetMetaDataItToastsAndStays() throws Exception {
        PackageManager pm = host.app.getPackageManager();
        ActivityInfo info = pm.getActivityInfo(new ComponentName(host.app, JuHeQuDaoSplashActivity.class), PackageManager.GET_META_DATA);
        // Removes the meta-data entry naming the game screen and re-registers the activity info,
        // so the splash cannot find its target.
        info.metaData.remove("JuHeGame.MainActivity.Path");
        shadowOf(pm).addOrUpdateActivity(info);
        JuHeQuDaoSplashActivity splash = host.launch(JuHeQuDaoSplashActivity.class, null);

        host.click("obranex_btn_right");
        host.waitFor(2500);
        assertEquals("检查AndroidManifest中闪屏设置！", lastToast());
        assertSame(splash, host.top());
    }

    @Test
    public void disagreeEndsTheApp() {
        host.launch(JuHeQuDaoSplashActivity.class, null);
        assertEquals(0, exitStatus(() -> host.click("obranex_btn_left")));
    }
}
