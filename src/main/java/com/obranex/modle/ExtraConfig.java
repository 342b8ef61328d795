package com.obranex.modle;

/**
 * Extra settings of the login answer that the game reads.
 */
public class ExtraConfig {

    // 是否会长
    public int is_president;

    public ExtraConfig(SYLoginData loginData) {
        if (loginData != null) {
            is_president = loginData.getIsPresident();
        }
    }
}
