package com.obranex.base;

/**
 * Channel specific configuration.
 */
public class Constants {

    // Define a tag for debugging information for the channel
    public static final String UNIONSDK_VERSION = "1.0.7";
    /**
     * The tag embeds the version, for example "UnionSDK-1.0.7".
     */
    public static final String TAG = "UnionSDK-" + UNIONSDK_VERSION;
    public static final String USER_AGENT_NAME = "syNativeAndroid";

    // Define in the AndroidMainfest file data field
    public static final String META_DATA_MODULE_MSA = "OBRANEX_MODULE_MSA";

    /**
     * The hosts are not final, so other code may replace them at runtime. Each one ends with a
     * slash.
     */
    public static String UNION_HOST = "https://center-api.sdk-center.example/";
    public static String UNION_H5_HOST = "https://h5game.sdk-h5.example/androidFusion/";
    public static String UNION_PRIVACY_HOST = "https://sdk-api.union-host.example/";

    public static final String ASSETS_UNION_SDK_CONFIG = "union_sdk_config.properties";
    public static final String SP_FIRST_RUN = "union_first_run";
    public static final String SP_DEVICEID = "union_deviceid";
    public static final String SP_IMEI = "union_imei";

    /**
     * Whether the game has made each of these calls; UserFragment shows them.
     */
    public static boolean MARK_showPermissionsDialog = false;
    public static boolean MARK_isHaveExitDialog = false;
    public static boolean MARK_exit = false;
    public static boolean MARK_onCreate = false;
}
