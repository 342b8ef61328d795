package com.obranex.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obranex.base.Constants;
import com.obranex.ui.ResLoader;
import com.obranex.ui.dialog.CommonDialog;

import java.util.HashMap;
import java.util.Map;

public class LaunchActivity extends BaseActivity {

    private WebView obranex_wv_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view IDs are looked up by name through ResLoader. WebViewActivity uses the
        // same layout.
        setContentView(ResLoader.get(this).layout("obranex_activity_webview"));
        initViewUI();
    }

    public void initViewUI() {
        obranex_wv_webview = findViewById(ResLoader.get(this).id("obranex_wv_webview"));
        obranex_wv_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
        obranex_wv_webview.getSettings().setJavaScriptEnabled(true);
        obranex_wv_webview.getSettings().setAllowFileAccess(true);// 设置可以访问文件
        obranex_wv_webview.getSettings().setDomStorageEnabled(true);//启用DOM缓存
        obranex_wv_webview.getSettings().setSupportZoom(false); //禁止缩放
        obranex_wv_webview.getSettings().setBuiltInZoomControls(false); //不使用内置的缩放机制
        // Both the background color and the background drawable's alpha are cleared, so the window
        // behind shows through wherever the page draws nothing.
        obranex_wv_webview.setBackgroundColor(Color.TRANSPARENT);  //设置 webview 背景"透明"化
        obranex_wv_webview.getBackground().setAlpha(0);
        //设置WebViewClient的目的是为了保证url在当前界面加载，不会跳转到系统浏览器里面
        obranex_wv_webview.setWebViewClient(new MyWebViewClient());
        loadUrl();
    }

    public void loadUrl() {
        // WebViewActivity.locationWxService starts this activity with this extra set to the login
        // kfUrl.
        String url = getIntent().getStringExtra("obranex_launch_url");
        Log.d("UnionSDK-1.0.7", "obranex_launch_url = " + url);
        obranex_wv_webview.loadUrl(url);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars are hidden again on every focus gain, because the system can show them when
        // focus leaves the window, for example behind a dialog.
        if (hasFocus) {
            hideBottomUIMenu();    //隐藏虚拟按键，并且全屏
        }
    }

    //隐藏虚拟按键，并且全屏
    public void hideBottomUIMenu() {
        // API 12 to 18 get only HIDE_NAVIGATION and FULLSCREEN. From API 19, IMMERSIVE_STICKY lets
        // a swipe show the bars briefly and then hides them again. On API 11 and below, neither
        // branch runs.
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

    private class MyWebViewClient extends WebViewClient {
        /**
         * 拦截页面内的跳转，微信链接交给系统打开，其余在当前页面加载
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("UnionSDK-1.0.7", "shouldOverrideUrlLoading: " + url);
            if(url.startsWith("weixin://dl")){
                Log.d("UnionSDK-1.0.7", "启动微信");
                try{
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    // Runs only if startActivity did not throw, so the activity closes after
                    // handing the link off. When no app handles the link, startActivity throws and
                    // control jumps to the dialog below.
                    finish();
                }catch(Exception e){
                    //未安装微信客户端
                    e.printStackTrace();
                    // The dialog cannot be dismissed by back or an outside tap, and its only
                    // button finishes the activity, so the activity closes on both paths.
                    final CommonDialog dialog = new CommonDialog(LaunchActivity.this);
                    dialog.setTitle("提示");
                    dialog.setContent("未检测到微信客户端，请安装后重试!");
                    dialog.setRightButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }else{
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", Constants.UNION_HOST);
                // Loading the URL here with the extra header, and returning true below, means the
                // WebView never follows the link on its own.
                view.loadUrl(url, extraHeaders);
            }
            // True is returned for every URL, so each navigation either leaves for the other app
            // or is reloaded by this method.
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("UnionSDK-1.0.7", "onPageFinished");
        }

        //加载错误时关闭页面
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("UnionSDK-1.0.7", "onReceivedError");
            // Any load error reported through this callback closes the activity instead of showing
            // the WebView's error page.
            finish();
        }

        //SSL错误时取消加载并关闭页面
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base implementation cancels the load, and the activity then closes, so a page
            // with a certificate error is never shown.
            super.onReceivedSslError(view, handler, error);
            Log.d("UnionSDK-1.0.7", "onReceivedSslError");
            finish();
        }
    }
}
