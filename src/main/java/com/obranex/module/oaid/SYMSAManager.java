/*
 * Chooses where the OAID comes from at run time. initPlugin loads a class by name, casts it to
 * SYMSAListener and keeps it in a static field, and any later call does nothing once that field is
 * set. doInit and getOaid forward to the plugin; with no plugin, doInit does nothing and getOaid
 * asks the base SDK from SDKManager.
 */
package com.obranex.module.oaid;

import android.content.Context;

import com.obranex.manager.SDKManager;

public class SYMSAManager {

    private  static  SYMSAManager   mInstance       = null;
    private  static  SYMSAListener  implListener    = null;

    public static SYMSAManager getInstance(){
        synchronized (SYMSAManager.class) {
            if (mInstance == null) {
                mInstance = new SYMSAManager();
            }
        }
        return mInstance;
    }

    public static void initPlugin(String path) {
        if (implListener != null) {
            return;
        }
        try {
            // The class needs an accessible no-argument constructor. If loading fails, the error
            // is only printed and the field stays null, so getOaid uses the fallback.
            implListener = (SYMSAListener) Class.forName(path).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void doInit(Context context){
        if (implListener != null) {
            implListener.doInit(context);
        }
    }

    public static String getOaid(Context context){
        String oaid;
        if (implListener != null){
            oaid = implListener.getOaid(context);
        } else {
            oaid = SDKManager.getManager().getBaseSDK().getOaid(context);
        }
        return oaid;
    }
}
