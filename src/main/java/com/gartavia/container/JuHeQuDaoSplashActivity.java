/*
 * Shows a full-screen splash image from the assets, asks the SDK for permission consent, then
 * opens the game activity named in this activity's own manifest meta-data. A launch payload is
 * taken from the intent's data URI, or from its "data" extra when the URI is empty, and is passed
 * on as the "data" extra. After consent, a timer waits two seconds and posts message 0 to a
 * main-thread handler, which starts the target activity and finishes the splash.
 */
package com.gartavia.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.obranex.ObraNexSDK;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class JuHeQuDaoSplashActivity extends Activity{
	private String targetClassName;
	private String pullupInfo;
	private ImageView iv;
	private AssetManager assetManager = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout and the image view are looked up by name at run time, so "juhe_splash" and
		// "juhe_splash_imageview" must exist in the host app's package.
		setContentView(getResources().getIdentifier("juhe_splash", "layout", getPackageName()));

		hideBottomUIMenu();

		iv = findViewById(getResources().getIdentifier("juhe_splash_imageview", "id", getPackageName()));
		assetManager = getAssets();
		// A missing or undecodable image is ignored and the view stays blank; try-with-resources
		// closes the stream in both cases.
		try (InputStream in = assetManager.open("juhe_splash_image/splash.png")) {
			Bitmap bmp = BitmapFactory.decodeStream(in);  
			iv.setImageBitmap(bmp);  
			
		} catch (Exception ex) {  
		}  
		
		// "empty" is the marker the handler checks for, returned when there is no meta-data bundle
		// or the key is absent.
		targetClassName = getMetaDataStringFromActivity("JuHeGame.MainActivity.Path", "empty");

		Intent intent = getIntent();
		pullupInfo = intent.getDataString();
		// The data URI wins; the "data" extra is read only when the URI string is null or empty.
		if (TextUtils.isEmpty(pullupInfo)) {
			pullupInfo = intent.getStringExtra("data");
		}
		Log.d("kxd","pullupInfo in splash, pullupInfo = "+pullupInfo);
		ObraNexSDK.getInstance().showPermissionsDialog(this, new ObraNexSDK.PermissionsListener(){

			@Override
			public void agree() {
				Log.d("kxd","do DianWan3 init showPermissionsDialog");
				// The Timer runs its task on its own thread, which must not touch views, so it
				// hands the work to mHandler instead.
				final Timer timer = new Timer();
				//设置定时器
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// 获取需要发送的消息
						Message msg = new Message();
						msg.what = 0;
						mHandler.sendMessage(msg); // 发送消息
						timer.cancel(); // the single task is done; its thread ends
					}},
					2000);

			}
			@Override
			public void disagree() {
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg); // 发送消息
				System.exit(0);
			}

		});
		
		 
	}

	private String getMetaDataStringFromActivity(String key, String defValue) {
		// Reads the meta-data declared on this activity's manifest entry, not the application's.
		Bundle bundle = getActivityMetaDataBundle(getPackageManager(), getComponentName());
		return bundle != null && bundle.containsKey(key) ? bundle.getString(key) : defValue;
	}
	private Bundle getActivityMetaDataBundle(PackageManager packageManager, ComponentName component) {
		Bundle bundle = null;
		try {
			ActivityInfo ai = packageManager.getActivityInfo(component, PackageManager.GET_META_DATA);
			bundle = ai.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getMetaDataBundle", e.getMessage(), e);
		}
		return bundle;
	}
	/**
	 * Created on the main thread during construction with no explicit looper, so messages are
	 * handled there and startActivity and finish run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				Log.d("kxd","targetClassName = "+targetClassName);
				// With no target configured, the splash stays open and only shows a toast.
				if(targetClassName.equals("empty")){
					Toast.makeText(JuHeQuDaoSplashActivity.this, "检查AndroidManifest中闪屏设置！", Toast.LENGTH_SHORT).show();
				}else{
					Intent targetActivity = new Intent();
					targetActivity.setClassName(JuHeQuDaoSplashActivity.this, targetClassName);
					targetActivity.putExtra("data", pullupInfo);
					startActivity(targetActivity);
					JuHeQuDaoSplashActivity.this.finish();
				}
				break;
			}
		}
	};
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	/**
	 * Runs only above API 11. Sticky immersive mode lets a swipe reveal the bars briefly before
	 * they hide again, and the navigation bar is also made translucent.
	 */
	@SuppressLint("NewApi")
	protected void hideBottomUIMenu() {  
		//隐藏虚拟按键，并且全屏    
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){  
			View v = this.getWindow().getDecorView();  
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}  
	} 

}
