package com.valrevo.linkunion;

/** The app logged in through the YSDK login screen, as the player does it. */
public abstract class GameTestBase extends AppTestBase {

    static final String ENTER = "aksyapi://entergame?roleId=r1&roleName=hero&roleLevel=1&serverId=s1&serverName=one";

    protected MainActivity login() {
        MainActivity main = startMain();
        host.click("cpsdk_btn_login_qq");
        return main;
    }

    protected void logout() {
        host.page("aksyapi://logout");
    }
}
