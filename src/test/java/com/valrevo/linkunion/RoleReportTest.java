/*
 * Sends role reports from aksyapi game-page links and reads what reached api/c/role. Create,
 * level-up and enter-game send type 1, 2 and 3, and only create sets isCreateRole to 1. Nothing is
 * sent before login, or when a link lacks role fields.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

public class RoleReportTest extends AppTestBase {

    /**
     * Holds the shared role fields, starting with the ?; each test appends its link's own extras
     * with &.
     */
    private static final String ROLE = "?roleId=r1&roleName=hero&roleLevel=1&serverId=s1&serverName=one";

    @Test
    public void createLevelUpAndEnterGameReachTheServer() {
        loginQQ();
        host.page("aksyapi://createrole" + ROLE + "&roleCreateTime=1700000000");
        Map<String, String> role = lastCall("api/c/role");
        assertEquals("1", role.get("type"));
        assertEquals("1", role.get("isCreateRole"));
        assertEquals("1700000000", role.get("roleCreateTime"));
        assertEquals("hero", role.get("roleName"));

        host.page("aksyapi://roleuplevel" + ROLE + "&combatEffectiveness=900");
        role = lastCall("api/c/role");
        assertEquals("2", role.get("type"));
        assertEquals("0", role.get("isCreateRole"));
        assertEquals("900", role.get("combatEffectiveness"));

        host.page("aksyapi://entergame" + ROLE);
        assertEquals("3", lastCall("api/c/role").get("type"));
        // Exactly three calls, one per link, so no link is reported twice.
        assertEquals(3, host.server.calls("api/c/role").size());
    }

    @Test
    public void nothingIsSentBeforeLoginOrWithAMissingParameter() {
        startMain();
        host.page("aksyapi://entergame" + ROLE);
        assertEquals("请先登录SDK", lastToast());

        host.click("cpsdk_btn_login_qq");
        // This link lacks roleLevel and the server fields: the test expects a parse-error line as
        // the last SdkHelper log and no request at all.
        host.page("aksyapi://createrole?roleId=r1&roleName=hero");
        assertTrue(host.server.calls("api/c/role").isEmpty());
        assertEquals("setGameRoleInfo 参数解析出错", ShadowLog.getLogsForTag("SdkHelper").get(ShadowLog.getLogsForTag("SdkHelper").size() - 1).msg);
    }
}
