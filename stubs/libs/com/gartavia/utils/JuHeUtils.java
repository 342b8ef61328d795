package com.gartavia.utils;

import android.content.Context;

// Stand-in for the JuHe helpers: the package id from the assets file juhe_config.xml.
public class JuHeUtils {

    public static String getPackageId(Context context) {
        return JuHeXmlTools.readXmlMsg(context, "juhe_config.xml", "JuHe_PackageId");
    }
}
