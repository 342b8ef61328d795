/*
 * Customer-service panel shown in a dialog window. It fills two text lines and a QR image from the
 * login data. It offers two buttons that open configured links in LaunchActivity. The left block
 * is shown only when getKfUrl2 is non-empty, the same link the left button opens. Clicks from the
 * close image and both buttons go through one listener into onClicks, which dispatches by view id.
 */
package com.obranex.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obranex.manager.DataManager;
import com.obranex.network.RequestCallBack;
import com.obranex.network.UrlHttpUtil;
import com.obranex.ui.ResLoader;
import com.obranex.ui.UnionToast;
import com.obranex.ui.activity.LaunchActivity;

public class KefuFragment extends BaseFragment {

    //关闭按钮
    private ImageView obranex_img_close;
    //客服图片
    private ImageView obranex_img_kf;
    //客服文字1
    private TextView obranex_tv_wx;
    //客服文字2
    private TextView obranex_tv_welfare;

    private Button obranex_btn_left;
    private Button obranex_btn_right;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout("obranex_fragment_kefu"), container);
        obranex_img_close = view.findViewById(loadId("obranex_img_close"));
        obranex_img_kf = view.findViewById(loadId("obranex_img_kf"));
        obranex_tv_wx = view.findViewById(loadId("obranex_tv_wx"));
        obranex_tv_welfare = view.findViewById(loadId("obranex_tv_welfare"));
        obranex_btn_left = view.findViewById(loadId("obranex_btn_left"));
        obranex_btn_right = view.findViewById(loadId("obranex_btn_right"));
        // All three clickable views share one listener; onClicks tells them apart by id.
        obranex_img_close.setOnClickListener(listener);
        obranex_btn_left.setOnClickListener(listener);
        obranex_btn_right.setOnClickListener(listener);
        LinearLayout obranex_ll_left = view.findViewById(loadId("obranex_ll_left"));
        // A null or empty getKfUrl2 hides obranex_ll_left; any non-empty value shows it, even one
        // that is not a URL.
        if (TextUtils.isEmpty(DataManager.getInstance().getLoginData().getKfUrl2())) {
            obranex_ll_left.setVisibility(View.GONE);
        } else {
            obranex_ll_left.setVisibility(View.VISIBLE);
        }
        downloadQRCode();
        // Both texts come straight from the login data with no added label, unlike KefuDialog,
        // which prefixes its WeChat line.
        obranex_tv_wx.setText(DataManager.getInstance().getLoginData().getLoginKFTxt1());
        obranex_tv_welfare.setText(DataManager.getInstance().getLoginData().getLoginKFTxt2());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sets the dialog window width to 326 dp in pixels each time the fragment starts; the
        // height is left as it was.
        layoutParams.width = ResLoader.dp2px(getActivity(), 326.0F);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClicks(int id) {
        // Ids are compared in order; an id matching none of the three views is ignored.
        if (id == obranex_img_close.getId()) {
            close();
        } else if (id == obranex_btn_left.getId()) {
            gotoOfficialAccounts();
        } else if (id == obranex_btn_right.getId()) {
            gotoWXKefu();
        }
    }

    /**
     * Same fetch as in KefuDialog: only URLs containing http are requested, the bitmap replaces
     * obranex_img_kf on success, and failures are only logged.
     */
    public void downloadQRCode() {
        String url = DataManager.getInstance().getLoginData().getLoginKFImage();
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

    //公众号
    private void gotoOfficialAccounts() {
        // A null or empty link shows a toast and stops. Otherwise the URL goes to LaunchActivity
        // under the extra obranex_launch_url.
        if (TextUtils.isEmpty(DataManager.getInstance().mLoginData.getKfUrl2())) {
            UnionToast.showToast(getActivity(), "未配置公众号链接");
            return;
        }
        Intent intent = new Intent(getActivity(), LaunchActivity.class);
        intent.putExtra("obranex_launch_url", DataManager.getInstance().mLoginData.getKfUrl2());
        // The activity is started from getActivity(), so this needs the fragment to be attached.
        getActivity().startActivity(intent);
    }

    //VIP客服微信号
    private void gotoWXKefu() {
        // Mirrors gotoOfficialAccounts but uses getKfUrl and its own toast; LaunchActivity
        // receives the URL under the same extra key.
        if (TextUtils.isEmpty(DataManager.getInstance().mLoginData.getKfUrl())) {
            UnionToast.showToast(getActivity(), "未配置客服链接");
            return;
        }
        Intent intent = new Intent(getActivity(), LaunchActivity.class);
        intent.putExtra("obranex_launch_url", DataManager.getInstance().mLoginData.getKfUrl());
        getActivity().startActivity(intent);
    }
}
