package com.valrevo.linkunion;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dalrevex.cpsdk.YybSDK;
import com.gartavia.container.JuHeQuDaoSplashActivity;
import com.obranex.manager.SDKManager;
import com.obranex.ui.ResLoader;
import com.obranex.ui.dialog.PermissionsDialog;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherComesUpWithTheYsdkChannelAndTheLayoutsInflate() {
        host.launch(JuHeQuDaoSplashActivity.class, null);

        assertTrue(host.app instanceof MyApplication);
        assertTrue(host.top() instanceof JuHeQuDaoSplashActivity);
        assertTrue(SDKManager.getManager().getBaseSDK() instanceof YybSDK);
        assertTrue(host.dialogs().get(0) instanceof PermissionsDialog);
        LayoutInflater inflater = LayoutInflater.from(host.top());
        for (String layout : new String[]{"activity_main", "juhe_splash", "cpsdk_activity_login_ysdk", "obranex_dialog_common",
                "obranex_dialog_kefu", "obranex_dialog_loading", "obranex_dialog_permissions", "obranex_activity_webview",
                "obranex_activity_permissions", "obranex_fragment_login", "obranex_fragment_notice", "obranex_fragment_pay",
                "obranex_fragment_user", "obranex_fragment_kefu"}) {
            assertNotNull(layout, inflater.inflate(ResLoader.get(host.top()).layout(layout), new FrameLayout(host.top()), false));
        }
    }
}
