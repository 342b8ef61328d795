package ren.yale.android.cachewebviewlib.config;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

// Stand-in for the WebView cache library's extension list: the file extensions that are cached.
public class CacheExtensionConfig {
    private final Set<String> mExtensions = new HashSet<>();

    public CacheExtensionConfig addExtension(String extension) {
        mExtensions.add(extension.toLowerCase(Locale.US));
        return this;
    }

    public boolean isCacheExtension(String extension) {
        return mExtensions.contains(extension);
    }
}
