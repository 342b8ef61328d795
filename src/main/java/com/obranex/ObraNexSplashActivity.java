package com.obranex;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Subclasses supply the background colour and decide what happens once the splash ends.
 */
public abstract class ObraNexSplashActivity extends Activity {

    private RelativeLayout mLayout;
    private ImageView m_iv_bg; // 图片背景


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before any content is set, and startSplash sets the
        // content later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏

        //透明化状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //    解决异形屏幕空白区域问题，全屏状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
        startSplash();
    }


    /**
     * 开始闪屏
     */
    public void startSplash() {
        // getIdentifier returns 0 when no drawable named obranex_splash_img exists. In that case
        // the splash is skipped and no content view is set.
        if(getResources().getIdentifier("obranex_splash_img", "drawable", getPackageName()) == 0) {
            onSplashStop();
            return;
        }
        mLayout = new RelativeLayout(this);
        mLayout.setBackgroundColor(getBackgroundColor());
        m_iv_bg = new ImageView(this);
        m_iv_bg.setImageResource(getResources().getIdentifier("obranex_splash_img", "drawable", this.getPackageName()));
        m_iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams m_iv_bg_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(m_iv_bg,m_iv_bg_params);
        RelativeLayout.LayoutParams mLayout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(mLayout, mLayout_params);
        // The Handler is created on the UI thread in onCreate, so onSplashStop runs there after
        // 2000 ms, unless the splash was left or destroyed in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    onSplashStop();
                }
            }
        }, 2000);// 启动后倒计时的时间
    }

    /**
     * 闪屏页背景色
     */
    public abstract int getBackgroundColor();


    /**
     * 结束方法
     */
    public abstract void onSplashStop();
}
