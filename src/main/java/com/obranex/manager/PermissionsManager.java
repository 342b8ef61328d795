/*
 * Gates start-up on privacy and agreement consent. showPermissionDialog checks a SharedPreferences
 * flag and calls the listener's agree at once when it is set; otherwise it fetches this package's
 * privacy and agreement texts and shows a non-cancelable PermissionsDialog when both are
 * non-empty. A network failure, malformed JSON or an empty text calls agree instead, so start-up
 * goes on, but of these only the empty-text case stores the flag. The context and listener are
 * kept in fields so the dialog and callbacks can reach them later.
 */
package com.obranex.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obranex.ObraNexSDK;
import com.obranex.base.Constants;
import com.obranex.base.UnionAppInfo;
import com.obranex.network.RequestCallBack;
import com.obranex.network.UrlHttpUtil;
import com.obranex.ui.dialog.PermissionsDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionsManager {

    /**
     * Used as both the preferences file name and the boolean key inside it.
     */
    public static final String KEY_PERMISSION_STATE = "obranex_sp_permission_state";
    private static final String TAG_PERMISSION = "TAG_PERMISSION";

    private Context mContext;
    public ObraNexSDK.PermissionsListener mPermissionsListener;
    public String mPrivacy = "";
    public String mAgreement = "";

    private static PermissionsManager mInstance;

    public static PermissionsManager getInstance() {
        if (null == mInstance) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    public void showPermissionDialog(Context context, final ObraNexSDK.PermissionsListener listener) {
        // The context must be an Activity or the cast throws; it is also stored as the main
        // activity that CommonManager's scheduled runnables use.
        UnionAppInfo.get().mainActivity = (Activity) context;
        mContext = context;
        mPermissionsListener = listener;
        if(hasShowRule(context)) {
            mPermissionsListener.agree();
        }
        else{
            String kPackage = "";
            PackageManager pm = context.getPackageManager();
            try {
                // If the lookup fails, kPackage stays empty and the request is still sent with an
                // empty package value.
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                if (pi != null) {
                    kPackage = pi.packageName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String lUrl = String.format(Constants.UNION_PRIVACY_HOST + "apiH5/getPrivacyAgreement?package=%s", kPackage);
            Log.d("UnionSDK-1.0.7", "lUrl = " + lUrl);
            UrlHttpUtil.get(lUrl, new RequestCallBack.CallBackString() {
                @Override
                public void onFailure(int code, String msg) {
                    Log.d("UnionSDK-1.0.7", "onFailure code = " + code + "; errorMessage = " + msg);
                    mPermissionsListener.agree();
                }

                @Override
                public void onSuccess(String jsonStr) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        JSONObject data = jsonObject.getJSONObject("data");
                        mPrivacy = data.getString("privacy");
                        mAgreement = data.getString("agreement");
                        // When both texts are non-empty, agree is not called here; the dialog
                        // takes over.
                        if(mPrivacy.equals("") == false && mAgreement.equals("") == false) {
                            showDialog();
                        }
                        else{
                            mPermissionsListener.agree();
                            // Saving the flag makes later calls skip the request and call agree at
                            // once.
                            putShowRule(mContext);
                        }

                    } catch (JSONException e) {
                        Log.e("UnionSDK-1.0.7", e.getMessage());
                        // A parse error lets start-up continue but stores no flag, so the next
                        // call fetches the texts again.
                        mPermissionsListener.agree();
                    }
                }
            });
        }
    }

    public void showDialog(){
        // Uses the context saved by showPermissionDialog, so that method must run first.
        PermissionsDialog permissionsDialog = new PermissionsDialog(mContext);
        permissionsDialog.setCancelable(false);
        permissionsDialog.show();
    }

    public static boolean hasShowRule(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_PERMISSION_STATE, Context.MODE_PRIVATE);
        // Reads false when the flag was never written.
        return sharedPreferences.getBoolean(KEY_PERMISSION_STATE, false);
    }

    public static void putShowRule(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_PERMISSION_STATE, Context.MODE_PRIVATE);
        // commit writes synchronously; its boolean result is not checked.
        sharedPreferences.edit().putBoolean(KEY_PERMISSION_STATE, true).commit();
    }


    public static void clearShowRule(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_PERMISSION_STATE, Context.MODE_PRIVATE);
        // Writing false makes the next showPermissionDialog fetch the texts again.
        sharedPreferences.edit().putBoolean(KEY_PERMISSION_STATE, false).commit();
    }
}
