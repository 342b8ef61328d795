package com.valrevo.linkunion;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers the game's WebView with a loading indicator until the game's address loads.
 */
public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        addView(new ProgressBar(context));
        TextView tip = new TextView(context);
        tip.setText("加载中...");
        tip.setTextColor(Color.WHITE);
        addView(tip);
    }
}
