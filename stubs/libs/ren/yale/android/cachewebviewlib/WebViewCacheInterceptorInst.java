/*
 * One lazily created singleton forwards requests; the String overload always sends GET, the other
 * the request's own method and URL.
 */
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

// Stand-in for the WebView cache library's singleton: delegates to the interceptor built at init, null before it.
public class WebViewCacheInterceptorInst {
    private static WebViewCacheInterceptorInst mInstance;
    private volatile WebViewCacheInterceptor mInterceptor;

    public static synchronized WebViewCacheInterceptorInst getInstance() {
        if (mInstance == null) {
            mInstance = new WebViewCacheInterceptorInst();
        }
        return mInstance;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        mInterceptor = new WebViewCacheInterceptor(builder);
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        WebViewCacheInterceptor interceptor = mInterceptor;
        if (interceptor == null) {
            return null;
        }
        return interceptor.interceptRequest(request.getMethod(), request.getUrl().toString());
    }

    public WebResourceResponse interceptRequest(String url) {
        WebViewCacheInterceptor interceptor = mInterceptor;
        if (interceptor == null) {
            return null;
        }
        return interceptor.interceptRequest("GET", url);
    }
}
