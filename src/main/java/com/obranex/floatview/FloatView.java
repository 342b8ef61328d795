/*
 * Keeps a floating logo on screen and changes its state after a quiet period. The constructor
 * places the logo at the position saved in SharedPreferences, adds it, sets listeners and posts
 * HiddenTask on the main looper. A touch or an animation start cancels that task, and a completed
 * show or an animation end posts it again. The logo's window position is saved after each
 * animation end and after each hide step that runs. A valid click opens UserFragment.
 */
package com.obranex.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.obranex.floatview.logo.FloatLogo;
import com.obranex.floatview.logo.LogoState;
import com.obranex.ui.fragment.UserFragment;

public class FloatView {

    private Context mContext;
    private FloatLogo floatLogo;
    private WindowManager wm;

    private Handler handler;
    /**
     * One Runnable instance is kept so that removeCallbacks can cancel the queued post before a
     * new one is added; without that, two hide runs could be pending at once.
     */
    private HiddenTask hiddenTask;//延时隐藏
    /**
     * Delay in milliseconds before HiddenTask runs. setHideDelay changes only the posts made after
     * it, not one that is already queued.
     */
    private int hideDelay = 1500;

    public FloatView(Context context) {
        mContext = context;
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        floatLogo = new FloatLogo(mContext, wm);
        // The saved position is applied before the view is added. When nothing has been saved, the
        // defaults are x 0 and y 80.
        floatLogo.updateLogoLocation(getFloatViewLocation());
        addFloatView();
        initCallback();
        // The Handler uses the context's main looper, so HiddenTask runs on the main thread.
        handler = new Handler(mContext.getMainLooper());
        hiddenTask = new HiddenTask();
        // The first countdown starts at once, so an untouched logo has its state changed hideDelay
        // ms after creation (1500 by default).
        handler.postDelayed(hiddenTask, hideDelay);
    }


    public void addFloatView(){
        floatLogo.addFloatView();
    }

    public void removeFloatView() {
        floatLogo.removeFloatView();
    }

    public void showFloatView() {
        // Activity 正在结束时不再显示悬浮窗
        if (mContext instanceof Activity) {
            boolean finishing = ((Activity) mContext).isFinishing();
            if (finishing) {
                return;
            }
        }
        addFloatView();
        floatLogo.show(new FloatLogo.ShowCallback() {
            @Override
            public void complete() {
                // Any queued hide is cancelled before reposting, so the countdown restarts from
                // the end of the show and runs only once.
                handler.removeCallbacks(hiddenTask);
                handler.postDelayed(hiddenTask, hideDelay);
            }
        });
    }

    public void hideFloatView() {
        removeFloatView();
        floatLogo.hide();
    }

    public void setHideDelay(int millisecond) {
        hideDelay = millisecond;
    }

    private void initCallback(){
        floatLogo.setLogoActionListener(new LogoActionListener());
        floatLogo.setLogoAnimListener(new LogoAnimListener());
    }

    private class LogoActionListener implements FloatLogo.LogoActionListener {

        @Override
        public void onTouchValid(MotionEvent event) {
            // A touch cancels the pending hide without posting it again. The countdown restarts
            // only after a show completes or an animation ends.
            handler.removeCallbacks(hiddenTask);
        }

        @Override
        public void onClickValid(View v) {
            logoClick();
        }
    }

    private class LogoAnimListener implements FloatLogo.LogoAnimListener {

        @Override
        public void onAnimatetart() {
            handler.removeCallbacks(hiddenTask);
        }

        @Override
        public void onAnimateEnd() {
            // The countdown restarts and the final window position is persisted, so the next
            // FloatView reads it back in getFloatViewLocation.
            handler.removeCallbacks(hiddenTask);
            handler.postDelayed(hiddenTask, hideDelay);
            saveFloatViewLocation(floatLogo.getLogoViewParams());
        }
    }


    private class HiddenTask implements Runnable{

        @Override
        public void run() {
            Log.d("UnionSDK-6.1.6", "[HiddenTask] LogoState = " + floatLogo.getLogoState());
            // In a state that is already hidden, nothing changes and the position is not saved
            // again.
            if(floatLogo.getLogoState() == LogoState.LOGO_LEFT_HIDE || floatLogo.getLogoState() == LogoState.LOGO_RIGHT_HIDE)
            {
                //当前已经在半隐藏的状态，就不动了
            }
            else {
                // An edge state moves to the hidden state for the same side, and an open state is
                // set to half at its side. Any other state is left alone, but the position is
                // still saved below.
                switch (floatLogo.getLogoState()){
                    case LOGO_LEFT_EDGE:{
                        floatLogo.changeLogoState(LogoState.LOGO_LEFT_HIDE);
                    }
                    break;
                    case LOGO_RIGHT_EDGE:{
                        floatLogo.changeLogoState(LogoState.LOGO_RIGHT_HIDE);
                    }
                    break;
                    case LOGO_LEFT_OPEN:{
                        floatLogo.setLogoHalfAtLeft();
                    }
                    break;
                    case LOGO_RIGHT_OPEN:{
                        floatLogo.setLogoHalfAtRight();
                    }
                    break;
                    default:
                        break;
                }
                //只要启动了延时任务，就代表有可能发生了位置的改变，就保存一次
                saveFloatViewLocation(floatLogo.getLogoViewParams());
            }
        }
    }

    public void logoClick()
    {
        Log.d("UnionSDK-6.1.6", "logoClick LogoState = " + floatLogo.getLogoState());
        // Opens UserFragment on the hosting Activity for every valid click; the logo state is only
        // logged.
        new UserFragment().show((Activity) mContext);
    }

    private Point getFloatViewLocation() {
        // Reads the coordinates from the same preference file and keys that saveFloatViewLocation
        // writes.
        SharedPreferences sp = mContext.getSharedPreferences("obranex_floatview_location", Context.MODE_PRIVATE);
        int x = sp.getInt("floatview_location.x", 0);
        int y = sp.getInt("floatview_location.y", 80);
        Point point = new Point(x, y);
        return point;
    }

    private void saveFloatViewLocation(WindowManager.LayoutParams params) {
        SharedPreferences sp = mContext.getSharedPreferences("obranex_floatview_location", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("floatview_location.x", params.x);
        editor.putInt("floatview_location.y", params.y);
        // apply writes asynchronously, so listener callbacks on the main thread do not block on
        // disk.
        editor.apply();
    }

}
