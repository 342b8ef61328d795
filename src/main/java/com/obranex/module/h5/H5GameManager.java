/*
 * Forwards app-create and game-start calls to an H5GameListener plug-in created by reflection from
 * a class name. The plug-in is held in a static field, so the static onAppCreate and the
 * singleton's startGame reach the same instance. Both do nothing until initPlugin has succeeded.
 */
package com.obranex.module.h5;

import android.app.Activity;
import android.app.Application;

import com.obranex.modle.UserInfo;

public class H5GameManager {
    private static H5GameManager mInstance;
    private static H5GameListener implListener;

    public static H5GameManager getInstance() {
        // Locking on the class makes concurrent first calls create only one instance.
        synchronized (H5GameManager.class) {
            if (mInstance == null) {
                mInstance = new H5GameManager();
            }
        }
        return mInstance;
    }

    public static void initPlugin(String className) {
        if (implListener == null) {
            try {
                implListener = (H5GameListener) Class.forName(className).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void onAppCreate(Application app) {
        if (implListener != null) {
            implListener.onAppCreate(app);
        }
    }

    public void startGame(Activity activity, UserInfo userInfo) {
        if (implListener != null) {
            implListener.startGame(activity, userInfo);
        }
    }

}
