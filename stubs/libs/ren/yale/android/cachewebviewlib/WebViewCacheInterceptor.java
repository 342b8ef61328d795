package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Locale;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

// Stand-in for the WebView cache library: answers GETs of configured extensions from a disk cache, fetching on a miss.
public class WebViewCacheInterceptor {
    private static final String TAG = "WebViewCacheInterceptor";

    private final File mCachePath;
    private final long mCacheSize;
    private final long mConnectTimeoutSecond;
    private final long mReadTimeoutSecond;
    private final CacheExtensionConfig mExtensionConfig;

    WebViewCacheInterceptor(Builder builder) {
        mCachePath = builder.mCachePath;
        mCacheSize = builder.mCacheSize;
        mConnectTimeoutSecond = builder.mConnectTimeoutSecond;
        mReadTimeoutSecond = builder.mReadTimeoutSecond;
        mExtensionConfig = builder.mExtensionConfig;
        mCachePath.mkdirs();
    }

    WebResourceResponse interceptRequest(String method, String url) {
        if (!"GET".equalsIgnoreCase(method) || url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return null;
        }
        String extension = getExtension(uri.getPath());
        if (extension == null || !mExtensionConfig.isCacheExtension(extension)) {
            return null;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(uri.getPath());
        }
        try {
            File file = new File(mCachePath, md5(url));
            // A cached file is served for as long as it exists, with no expiry or revalidation,
            // whereas the library follows HTTP cache headers unless it is set to force caching.
            if (file.exists()) {
                return new WebResourceResponse(mimeType, null, new FileInputStream(file));
            }
            byte[] data = fetch(url);
            if (data == null) {
                return null;
            }
            // Unlike the library, whose OkHttp disk cache evicts old entries, this stub never
            // evicts: once the folder total plus the new body passes mCacheSize, each later
            // response is served from memory and not stored.
            if (folderSize() + data.length <= mCacheSize) {
                File tmp = File.createTempFile(file.getName(), ".tmp", mCachePath);
                try (OutputStream out = new FileOutputStream(tmp)) {
                    out.write(data);
                }
                if (tmp.renameTo(file)) {
                    return new WebResourceResponse(mimeType, null, new FileInputStream(file));
                }
                tmp.delete();
            }
            return new WebResourceResponse(mimeType, null, new ByteArrayInputStream(data));
        } catch (Exception e) {
            Log.e(TAG, "interceptRequest " + url, e);
            return null;
        }
    }

    private byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout((int) (mConnectTimeoutSecond * 1000));
        connection.setReadTimeout((int) (mReadTimeoutSecond * 1000));
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private long folderSize() {
        long total = 0;
        File[] files = mCachePath.listFiles();
        if (files != null) {
            for (File f : files) {
                total += f.length();
            }
        }
        return total;
    }

    private static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static class Builder {
        private File mCachePath;
        private long mCacheSize = 100 * 1024 * 1024;
        private long mConnectTimeoutSecond = 20;
        private long mReadTimeoutSecond = 20;
        private CacheExtensionConfig mExtensionConfig = new CacheExtensionConfig();

        public Builder(Context context) {
            mCachePath = new File(context.getCacheDir(), "webview_cache");
        }

        public Builder setCachePath(File cachePath) {
            mCachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            mCacheSize = cacheSize;
            return this;
        }

        public Builder setConnectTimeoutSecond(long connectTimeoutSecond) {
            mConnectTimeoutSecond = connectTimeoutSecond;
            return this;
        }

        public Builder setReadTimeoutSecond(long readTimeoutSecond) {
            mReadTimeoutSecond = readTimeoutSecond;
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            mExtensionConfig = config;
            return this;
        }
    }
}
