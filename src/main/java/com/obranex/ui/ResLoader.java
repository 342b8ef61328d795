package com.obranex.ui;

import android.content.Context;

/**
 * Resource ids by name in the app's package, so the SDK's screens need no R class. An unknown
 * name gives 0.
 */
public class ResLoader {

    private final Context mContext;

    private ResLoader(Context context) {
        mContext = context;
    }

    public static ResLoader get(Context context) {
        return new ResLoader(context);
    }

    private int identifier(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public int layout(String name) {
        return identifier(name, "layout");
    }

    public int id(String name) {
        return identifier(name, "id");
    }

    public int drawable(String name) {
        return identifier(name, "drawable");
    }

    public int style(String name) {
        return identifier(name, "style");
    }

    public int string(String name) {
        return identifier(name, "string");
    }

    public int color(String name) {
        return identifier(name, "color");
    }

    public int dimen(String name) {
        return identifier(name, "dimen");
    }

    public int anim(String name) {
        return identifier(name, "anim");
    }

    public String getString(String name) {
        return mContext.getString(string(name));
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
