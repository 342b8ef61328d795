/*
 * Shows notice HTML held by CommonManager in a WebView inside the fragment dialog, with a
 * right-side close button as its only action. The page loads once while the view is built, and
 * onStart resizes the window according to screen orientation.
 */
package com.obranex.ui.fragment;

import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obranex.manager.CommonManager;
import com.obranex.ui.ResLoader;

public class NoticeFragment extends BaseFragment {

	private WebView obranex_wv_notice;
	private ImageView obranex_iv_title_right;

	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(loadLayout("obranex_fragment_notice"),container);
		setTitleText(view, "\u516c\u544a");
		// -2 is a value other than -1, so the right button is shown and the left one hidden.
		obranex_iv_title_right = (ImageView) getCloseButton(view, -2);
		obranex_iv_title_right.setOnClickListener(listener);

		obranex_wv_notice = view.findViewById(loadId("obranex_wv_notice"));
		obranex_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		obranex_wv_notice.getSettings().setJavaScriptEnabled(true);
		obranex_wv_notice.getSettings().setAllowFileAccess(true);
		obranex_wv_notice.getSettings().setDomStorageEnabled(true);
		// 设置WebView是否支持缩放
		obranex_wv_notice.getSettings().setSupportZoom(false);
		obranex_wv_notice.getSettings().setBuiltInZoomControls(false);
		obranex_wv_notice.setWebViewClient(new MyWebViewClient());
		obranex_wv_notice.setWebChromeClient(new WebChromeClient());

		loadUrl();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		assert window != null;
		WindowManager.LayoutParams lp = window.getAttributes();

		// This runs after BaseFragment.onStart, so this width replaces its 310 dp: 380 dp in
		// landscape and 326 dp otherwise.
		int screenOritation = getActivity().getResources().getConfiguration().orientation;
		if (screenOritation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = ResLoader.dp2px(getActivity(), 380);// 宽度
		} else {
			lp.width = ResLoader.dp2px(getActivity(), 326);// 宽度
		}

		window.setAttributes(lp);
	}

	private void loadUrl() {
		// The content is read from the manager when the view is built, so later changes appear
		// only after the view is created again. Empty base and history URLs are passed.
		obranex_wv_notice.loadDataWithBaseURL("", CommonManager.getInstance().mNoticeContent, "text/html", "utf-8", "");
	}
	@Override
	public void onClicks(int id) {
		if(id == obranex_iv_title_right.getId()) {
			close();
		}
	}

	/**
	 * Static, so the client holds no reference to the fragment.
	 */
	private static class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling the handler stops loading the resource whose certificate failed.
			handler.cancel();//拒绝无效的https证书
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
}
