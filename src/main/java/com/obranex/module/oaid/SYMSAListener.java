package com.obranex.module.oaid;

import android.content.Context;

/**
 * Contract for the MSA plugin that SYMSAManager loads by name.
 */
public interface SYMSAListener {

    void doInit(Context context);

    String getOaid(Context context);
}
