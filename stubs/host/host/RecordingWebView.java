package host;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Host part (the WebView's renderer is not rebuilt): Robolectric's WebView, which also keeps every
 * address loaded and script evaluated, and the page's JavaScript interfaces, so the console and the
 * tests can see what a page got and play the page's calls.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    /** "Activity: address" for each load and each evaluated script, in order. */
    public static final List<String> LOG = new ArrayList<>();

    @RealObject
    private WebView realView;
    public final Map<String, Object> interfaces = new LinkedHashMap<>();

    /** Robolectric's loadUrl(url) comes here too. */
    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        record(url);
        super.loadUrl(url, headers);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        record(script);
        super.evaluateJavascript(script, callback);
    }

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        interfaces.put(name, object);
        super.addJavascriptInterface(object, name);
    }

    private void record(String what) {
        Context context = realView.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        synchronized (LOG) {
            LOG.add((context == null ? "?" : context.getClass().getSimpleName()) + ": " + what);
        }
    }
}
