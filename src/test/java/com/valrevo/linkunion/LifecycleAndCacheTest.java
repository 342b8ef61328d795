/*
 * Tests two things. Activity results on the main screen are forwarded to YSDK. The web client's
 * cache answers image requests and leaves the game page to the WebView. The cache test fetches the
 * same PNG through both shouldInterceptRequest overloads, then compares the bytes and the number
 * of server hits.
 */
package com.valrevo.linkunion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import host.RecordingWebView;

public class LifecycleAndCacheTest extends AppTestBase {

    @Test
    public void activityResultsReachYsdk() {
        MainActivity activity = loginQQ();
        // Any request and result codes will do, since the test only looks for YSDK's
        // onActivityResult log.
        shadowOf(activity).callOnActivityResult(3, 7, null);
        assertTrue(ShadowLog.getLogsForTag("YSDKApi").toString().contains("onActivityResult"));
    }

    @Test
    public void theWebCacheAnswersConfiguredExtensionsAndHandsOthersBack() throws Exception {
        MainActivity activity = startMain();
        WebView view = host.webView(activity);
        WebViewClient client = ((RecordingWebView) Shadow.extract(view)).getWebViewClient();
        String png = host.server.baseUrl() + "static/qr.png";

        // The first fetch goes through the request-object overload, the second through the
        // URL-string overload.
        byte[] first = read(client.shouldInterceptRequest(view, request(png)));
        byte[] second = read(client.shouldInterceptRequest(view, png));
        assertArrayEquals(first, second);
        // The server was hit once, so the second answer came from the cache.
        assertEquals(1, host.server.calls("static/qr.png").size());
        // A null answer leaves the HTML page to the WebView's own loading.
        assertNull(client.shouldInterceptRequest(view, request(gameUrl())));
    }

    /**
     * Fails on a null response; otherwise reads the whole body and closes the stream.
     */
    private static byte[] read(WebResourceResponse response) throws Exception {
        assertNotNull(response);
        try (InputStream in = response.getData()) {
            return in.readAllBytes();
        }
    }

    /**
     * A minimal GET request: not the main frame, no redirect, no gesture, no headers.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
