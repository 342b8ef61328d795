package com.valrevo.linkunion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.valrevo.linkunion.Utils.SYUtils;
import com.obranex.ObraNexSDK;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class MainActivity extends Activity {
	public final static String TAG = "MainActivity";

	private WebView mWebView;
	private LoadingView mLoadingView;

	RelativeLayout rootView;
	/**
	 * Created in onCreate before the consent dialog is shown, so its SDK callbacks are registered
	 * before agree can call initSDK.
	 */
	public SdkHelper mSdkHelper = null;

	/**
	 * Links the permission request made in agree to the result handled in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_PERMISSION_CODE = 999;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mSdkHelper = new SdkHelper(this);

        initChildView();
        rootView = findViewById(R.id.rootView);
        // Added after the WebView is already in the layout, so it draws on top of the game until
        // loadGame removes it.
        mLoadingView = new LoadingView(this);
        rootView.addView(mLoadingView);

		//生命周期
		ObraNexSDK.getInstance().onCreate(this);
        //弹出权限对话框
		ObraNexSDK.getInstance().showPermissionsDialog(this, new ObraNexSDK.PermissionsListener() {
			@Override
			public void agree() {
				Log.i(TAG,"agree");
				// 各种合规校验
				if (MyApplication.getInstance().metaData.getInt("DANGEROUS_PERMISSIONS",1) == 2){
					mSdkHelper.initSDK();

				}else {
                    // When SYUtils reports that no dialog is needed, init runs without checking
                    // any permission.
                    if (!SYUtils.isShowPermissionsDialog(MainActivity.this)){
						mSdkHelper.initSDK();
                    }else {
                        try {
                            // Init runs at once only if both phone-state and external-storage are
                            // already granted. Otherwise both are requested, and init resumes in
                            // onRequestPermissionsResult.
                            if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                                mSdkHelper.initSDK();
                            }else {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                        android.Manifest.permission.READ_PHONE_STATE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
                            }
                        }catch (Exception e){
                            // If the check itself throws, the request is still made, so the flow
                            // still reaches onRequestPermissionsResult and init.
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                    android.Manifest.permission.READ_PHONE_STATE,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
                        }
                    }
				}
			}
			@Override
			public void disagree() {
				Log.i(TAG,"disagree");
				// Declining consent ends the whole process, not just this activity.
				System.exit(0);
			}
		});
    }

    private void initChildView() {
        mWebView = findViewById(R.id.yw_wv_game);
        String ua = mWebView.getSettings().getUserAgentString();
        // The marker is appended with no separator, so a UA ending in "Safari/537.36" becomes
        // "Safari/537.36syNativeAndroid". Page code can detect the native host only by searching
        // for the marker as a substring.
        mWebView.getSettings().setUserAgentString(ua + "syNativeAndroid");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        mWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        // Exposes this activity to page scripts as window.SYJSInterface. On API 17 and later only
        // methods marked @JavascriptInterface, here androidHelperHide, are callable.
        mWebView.addJavascriptInterface(this, "SYJSInterface");
        mWebView.setWebViewClient(new SampleWebViewClient());
    }

    /**
     * Called by SdkHelper after login, account switch and logout. The first call removes the
     * loading overlay and nulls it, so later calls skip that step. An empty URL still removes the
     * overlay but loads nothing, and the load is posted with runOnUiThread so callers need not be
     * on the UI thread.
     */
    public void loadGame(final String gameUrl) {
        if (mLoadingView != null) {
            rootView.removeView(mLoadingView);
            mLoadingView = null;
        }

        Log.i(TAG,"gameUrl = " + gameUrl);
        if (!TextUtils.isEmpty(gameUrl)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(gameUrl);
                }
            });
        }
    }


    // JS调用Android 隐藏游戏
    @JavascriptInterface
    public void androidHelperHide() {
        Log.d(TAG, "JsCallAndroid androidHelperHinde");
        // Closes only this activity, unlike the exit paths that call System.exit.
        finish();
    }

    public void callJsFunc(final String jsStr) {
        // The script runs by loading it as a javascript: URL on the UI thread. For example,
        // akresultcallback(5,) becomes javascript:akresultcallback(5,) and is logged as
        // javascript:akresultcallback.
        final String script = "javascript:" + jsStr;
        // 参数中可能包含登录 token，不写入日志
        int argsStart = script.indexOf('(');
        Log.d(TAG, "callJsFunc:" + (argsStart < 0 ? script : script.substring(0, argsStart)));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(script);
            }
        });
    }

    public void laborUnion() {
        // Posts the message to the page's own window, so any message listener in the page receives
        // it. evaluateJavascript is called directly here, so this must run on the UI thread.
        final String script = "window.postMessage({action: 'laborUnion'}, '*')";
        Log.d(TAG, "evaluateJavascript:" + script);
        mWebView.evaluateJavascript(script, null);
    }

    public void showGift() {
        // Uses the same message path as laborUnion. SdkHelper.openNotice picks it when the SDK
        // callback returns "2".
        final String script = "window.postMessage({action: 'showGift'}, '*')";
        Log.d(TAG, "evaluateJavascript:" + script);
        mWebView.evaluateJavascript(script, null);
    }

    private class SampleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "url = " + url);
            // init is matched with contains and the other commands with startsWith, so command
            // parameters can follow the name in the URL. Returning true keeps the WebView from
            // navigating to the custom scheme.
            if (url.contains("aksyapi://init")) {
                mSdkHelper.callbackJS_init();
                return true;
            } else if (url.startsWith("aksyapi://login")) {
                mSdkHelper.callbackJS_login();
                return true;
            } else if (url.startsWith("aksyapi://logout")) {
                mSdkHelper.logout();
                return true;
            } else if (url.startsWith("aksyapi://createrole")) {
                // The second argument is the role data type: 1 create role, 2 level up, 3 enter
                // game.
                mSdkHelper.setGameRoleInfo(url, 1);
                return true;
            } else if (url.startsWith("aksyapi://roleuplevel")) {
                mSdkHelper.setGameRoleInfo(url, 2);
                return true;
            } else if (url.startsWith("aksyapi://entergame")) {
                mSdkHelper.setGameRoleInfo(url, 3);
                return true;
            } else if (url.startsWith("aksyapi://realName")) {
                mSdkHelper.openRealName();
                return true;
            } else if (url.startsWith("aksyapi://pay")) {
                mSdkHelper.pay(url);
                return true;
            } else if (url.startsWith("aksyapi://openNotice")) {
                mSdkHelper.openNotice();
                return true;
            } else if (url.startsWith("aksyapi://openWx")) {
                mSdkHelper.openWx();
                return true;
            }

            // Any other URL gets default handling, which loads it in this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Used on API 21 and later. As with any shouldInterceptRequest, a null result lets the
            // WebView fetch the request itself.
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // String-based overload used on platforms before API 21, sent to the same interceptor.
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //参数keyCode是返回键返回键键吗KeyEvent.KEYCODE_BACK
        //如果当前界面重写了onKeyDown方法，并且后面不想再执行默认的按键事件，则返回一个true
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // If the SDK has its own exit dialog, it handles back. Otherwise a local dialog ends
            // the process on OK and does nothing on cancel.
            if (ObraNexSDK.getInstance().isHaveExitDialog()){
                ObraNexSDK.getInstance().exit(this);
            }else {
                new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                }).setNegativeButton("取消", null).show();
            }
            // Back is always consumed, so the default back handling never finishes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 隐藏状态栏
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged" + hasFocus);
        // The flags can be cleared while focus is away, for example under a dialog, so they are
        // applied again each time focus returns.
        if (hasFocus) {
            hideBottomUIMenu();
        }
    }

    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_PERMISSION_CODE) {
			int count = 0;// 判断是否获取全部权限
			for (int i = 0, len = grantResults.length; i < len; i++) {
				// Below API 23 nothing is counted, so any non-empty result takes the failure
				// branch.
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					count++;
				} else {
					Log.d(TAG, "拒绝授权 permissions = " + permissions[i]);
				}
			}

			// Both branches call initSDK, so init goes ahead even if permissions are refused; the
			// count only decides what is logged. An empty result, as when the request is
			// cancelled, gives 0 == 0 and takes the first branch.
			if (count == grantResults.length) { // 获取权限后执行初始化方法
				mSdkHelper.initSDK();
			} else {
				Log.d(TAG, "onRequestPermissionsResult 权限申请失败");
				mSdkHelper.initSDK();
			}
		}
	}


	/**
	 * 以下为sdk必须生命周期
	 */

	@Override
	protected void onStart() {
		super.onStart();
		ObraNexSDK.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ObraNexSDK.getInstance().onRestart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ObraNexSDK.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ObraNexSDK.getInstance().onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ObraNexSDK.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ObraNexSDK.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ObraNexSDK.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ObraNexSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
