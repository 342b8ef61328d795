package com.obranex.ui;

/**
 * Resource ids looked up by name.
 */
public interface IResourceStore {

    int loadLayout(String name);

    int loadId(String name);

    int loadDrawable(String resName);

    int loadStyle(String resName);

    int loadString(String resName);

    int loadColor(String resName);

    int loadDimen(String resName);

    int loadAnim(String resName);
}
