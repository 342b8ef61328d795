/*
 * Dialog that shows customer-service contact details from the login data: a WeChat ID line and a
 * QR-code image fetched over HTTP. setupView binds the views and starts the download. Each show
 * re-attaches the close and checkbox listeners before displaying. The checkbox writes a per-user
 * flag through SpUtils under union_show_kefu_ plus the uid.
 */
package com.obranex.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obranex.manager.DataManager;
import com.obranex.network.RequestCallBack;
import com.obranex.network.UrlHttpUtil;
import com.obranex.ui.ResLoader;
import com.obranex.utils.SpUtils;

public class KefuDialog extends BaseDialog {

    //关闭按钮
    private Button obranex_btn_close;
    //客服图片
    private ImageView obranex_img_kf;
    /**
     * Its state is written to preferences on each change and is not read back here.
     */
    private CheckBox obranex_cb_tip;

    public KefuDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("obranex_dialog_kefu");
    }

    @Override
    protected void setupView(View view) {
        obranex_img_kf = view.findViewById(loadId("obranex_img_kf"));
        TextView tvWx = view.findViewById(loadId("obranex_tv_wx"));
        obranex_cb_tip = view.findViewById(loadId("obranex_cb_tip"));
        obranex_btn_close = view.findViewById(loadId("obranex_btn_close"));
        tvWx.setText("VIP客服微信号："+DataManager.getInstance().getLoginData().getLoginKFWeiXin());
        downloadQRCode();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Fixes the window height at 345 dp, converted to pixels for the current density; the
        // width keeps the window's existing value.
        layoutParams.height = ResLoader.dp2px(mContext,345.0F);
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        // Runs before super.show so the listeners are in place when the dialog appears; it needs
        // the views already bound by setupView.
        onRefresh();
        super.show();
    }

    private void onRefresh() {
        obranex_btn_close.setOnClickListener(listener);
        // The uid is captured at show time, so the key follows the user logged in when the dialog
        // opened; for example, uid 1001 writes union_show_kefu_1001.
        final String kUid = DataManager.getInstance().getLoginData().getUid();
        obranex_cb_tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores false and unchecked stores true, so ticking the box turns the
                // flag off.
                if (isChecked) {
                    SpUtils.putBoolean(mContext, "union_show_kefu_" + kUid, false);
                } else {
                    SpUtils.putBoolean(mContext, "union_show_kefu_" + kUid, true);
                }
            }
        });
    }

    protected View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the close button is handled; any other view using this listener does nothing.
            if (id == obranex_btn_close.getId()) {
                dismiss();
            }
        }
    };


    public void downloadQRCode() {
        String url = DataManager.getInstance().getLoginData().getLoginKFImage();
        // A URL without http is skipped and the image keeps its layout default; a failed fetch is
        // only logged.
        if (url.contains("http")) {
            UrlHttpUtil.getBitmap(url, new RequestCallBack.CallBackBitmap() {
                @Override
                public void onSuccess(Bitmap b) {
                    obranex_img_kf.setImageBitmap(b);
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    Log.d("UnionSDK-6.1.6", "获取客服二维码失败 code = " + code + "; errorMessage = " + errorMessage);
                }
            });
        }


    }
}
