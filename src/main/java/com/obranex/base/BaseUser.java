package com.obranex.base;

public abstract class BaseUser {
    /**
     * Get the BaseSDK object of this user.
     *
     * @return BaseSDK object
     */
    public BaseSDK getBaseSDK() {
        // Falls back to the shared BaseSDK instance when the subclass has no owner SDK.
        BaseSDK baseSDK = getOwnerSDK();
        if (baseSDK == null) {
            baseSDK = loadBaseSDK();
        }
        return baseSDK;
    }

    protected abstract BaseSDK getOwnerSDK();

    /**
     * Load the default BaseSDK object.
     *
     * @return BaseSDK object
     */
    public BaseSDK loadBaseSDK() {
        return BaseSDK.getInstance();
    }
}
