/*
 * Contract for the plug-in that runs the H5 game: app-level setup, then starting the game for a
 * given UserInfo.
 */
package com.obranex.module.h5;

import android.app.Activity;
import android.app.Application;

import com.obranex.modle.UserInfo;

public interface H5GameListener {

    void onAppCreate(Application app);

    void startGame(Activity activity, UserInfo userInfo);
}
