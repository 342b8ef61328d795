/*
 * Shows the page from the weburl intent extra in a WebView with JavaScript enabled, under a back
 * button that closes the activity. A null or empty weburl closes the activity at once. No
 * WebViewClient is set, so links on the page follow the WebView's default handling. The system
 * bars are hidden whenever the window gains focus.
 */
package com.obranex.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obranex.ui.ResLoader;

public class PermissionsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLoader.get(this).layout("obranex_activity_permissions"));
        initViewUI();
    }

    public void initViewUI() {
        String weburl = getIntent().getStringExtra("weburl");
        if(weburl == null || weburl.equals("")) {
            // The return is needed because finish() does not stop this method; without it the
            // views would still be set up and the WebView would be asked to load a missing URL.
            finish();
            return;
        }

        ImageView obranex_iv_back = this.findViewById(ResLoader.get(this).id("obranex_iv_back"));
        obranex_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebView obranex_wv_webview = this.findViewById(ResLoader.get(this).id("obranex_wv_webview"));
        obranex_wv_webview.getSettings().setJavaScriptEnabled(true);
        //使WebView获得焦点
        obranex_wv_webview.requestFocus();
        obranex_wv_webview.setVerticalScrollBarEnabled(true);
        // The URL is loaded without extra headers.
        obranex_wv_webview.loadUrl(weburl);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideBottomUIMenu();    //隐藏虚拟按键，并且全屏
        }
    }

    //隐藏虚拟按键，并且全屏
    public void hideBottomUIMenu() {
        // Same version split as the other activities: API 12 to 18 hide the bars without sticky
        // immersion, API 19 and up use IMMERSIVE_STICKY, and older versions do nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
