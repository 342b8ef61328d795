/*
 * Keeps one process-wide floating view and tracks whether it is showing. init must run first,
 * because show and hide do nothing while floatView is null. init creates the view only once and
 * ignores any later context. showState makes repeated show calls no-ops until hide resets it.
 */
package com.obranex.manager;

import android.content.Context;
import android.util.Log;

import com.obranex.floatview.FloatView;

public class FloatViewManager {
    private static FloatViewManager mInstance;
    private FloatView floatView;
    public boolean showState;

    public static FloatViewManager getInstance() {
        if (mInstance == null) {
            mInstance = new FloatViewManager();
        }
        return mInstance;
    }

    public void init(Context c) {
        Log.d("UnionSDK-6.1.6", "floatview init");
        // A second init keeps the first FloatView and does not reset showState.
        if (floatView != null) return;
        floatView = new FloatView(c);
        floatView.setHideDelay(3500);
        showState = false;
    }


    public void show() {
        Log.d("UnionSDK-6.1.6", "floatview show");
        if (showState) return;
        if (floatView != null) {
            floatView.showFloatView();
            showState = true;
        }

    }

    public void hide() {
        Log.d("UnionSDK-6.1.6", "floatview hide");
        if (floatView != null) {
            floatView.hideFloatView();
            showState = false;
        }

    }


}
