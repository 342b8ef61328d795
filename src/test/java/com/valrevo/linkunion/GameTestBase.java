package com.valrevo.linkunion;

/** The game entered after the YSDK login (loginQQ), and left by the page's logout. */
public abstract class GameTestBase extends AppTestBase {

    static final String ENTER = "aksyapi://entergame?roleId=r1&roleName=hero&roleLevel=1&serverId=s1&serverName=one";

    protected void logout() {
        host.page("aksyapi://logout");
    }
}
