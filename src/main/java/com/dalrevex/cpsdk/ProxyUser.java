package com.dalrevex.cpsdk;

import com.obranex.base.BaseSDK;
import com.obranex.base.BaseUser;

/**
 * The channel entry SDKManager loads by name: the YSDK channel.
 */
public class ProxyUser extends BaseUser {

    @Override
    protected BaseSDK getOwnerSDK() {
        return YybSDK.getInstance();
    }
}
