package com.obranex.network;

import android.graphics.Bitmap;

/**
 * The answer of a request, delivered on the main thread.
 */
public interface RequestCallBack {

    /**
     * @param code    the HTTP status, or 10404 when the request could not be made, 10401 when the
     *                answer could not be read
     * @param message what went wrong
     */
    void onFailure(int code, String message);

    interface CallBackString extends RequestCallBack {
        void onSuccess(String response);
    }

    interface CallBackBitmap extends RequestCallBack {
        void onSuccess(Bitmap bitmap);
    }
}
