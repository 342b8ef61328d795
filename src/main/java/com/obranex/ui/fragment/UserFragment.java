/*
 * Account panel that shows the current cp_uid and a block of integration details, and offers
 * switching account or logging out. getContentView binds the views and fills them once through
 * initData, so the text reflects the state at creation. The close image and both buttons share one
 * listener and are told apart by id in onClicks.
 */
package com.obranex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obranex.ObraNexSDK;
import com.obranex.base.Constants;
import com.obranex.base.UnionAppInfo;
import com.obranex.manager.DataManager;

public class UserFragment extends BaseFragment {

    //关闭按钮
    private ImageView obranex_img_close;
    private TextView obranex_tv_account;
    private TextView obranex_tv_access_detail;//接入信息明细

    private Button obranex_btn_left;
    private Button obranex_btn_right;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout("obranex_fragment_user"), container);
        obranex_img_close = view.findViewById(loadId("obranex_img_close"));
        obranex_btn_left = view.findViewById(loadId("obranex_btn_left"));
        obranex_btn_right = view.findViewById(loadId("obranex_btn_right"));
        obranex_img_close.setOnClickListener(listener);
        obranex_btn_left.setOnClickListener(listener);
        obranex_btn_right.setOnClickListener(listener);
        obranex_tv_account = view.findViewById(loadId("obranex_tv_account"));
        obranex_tv_access_detail = view.findViewById(loadId("obranex_tv_access_detail"));
        initData();
        return view;
    }

    //初始化数据
    public void initData(){
        // Shows cp_uid as stored in DataManager, not the login-data uid that KefuDialog uses.
        obranex_tv_account.setText(DataManager.getInstance().cp_uid);
        // Each entry is one "label: value" line; the last one has no trailing newline, so the text
        // ends on the act_onCreate line.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("appId: "+ UnionAppInfo.get().appId+"\n");
        stringBuffer.append("appKey: "+ UnionAppInfo.get().appKey+"\n");
        // The role lines need a reported role, as in PayFragment; before one they are left out.
        if (DataManager.getInstance().mRoleInfo != null) {
            stringBuffer.append("roleId: "+ DataManager.getInstance().mRoleInfo.getRoleId()+"\n");
            stringBuffer.append("serverId: "+ DataManager.getInstance().mRoleInfo.getServerId()+"\n");
        }
        // The four flags are read from Constants at the moment initData runs.
        stringBuffer.append("showPermissionsDialog: "+ Constants.MARK_showPermissionsDialog+"\n");
        stringBuffer.append("isHaveExitDialog: "+ Constants.MARK_isHaveExitDialog+"\n");
        stringBuffer.append("exit: "+ Constants.MARK_exit+"\n");
        stringBuffer.append("act_onCreate: "+ Constants.MARK_onCreate);
        obranex_tv_access_detail.setText(stringBuffer);
    }

    @Override
    public void onClicks(int id) {
        if (id == obranex_img_close.getId()) {
            close();
        } else if (id == obranex_btn_left.getId()) {
            // From the UI thread, runOnUiThread runs the Runnable at once, so the LoginFragment
            // with union_jump_page_flag 2 is shown before this panel closes.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginFragment loginFragment = new LoginFragment();
                    Bundle b = new Bundle();
                    b.putInt("union_jump_page_flag", 2);
                    loginFragment.setArguments(b);
                    loginFragment.show(getActivity());
                }
            });
            close();
        } else if (id == obranex_btn_right.getId()) {
            // The panel closes first, then logout runs with the hosting activity.
            close();
            ObraNexSDK.getInstance().logout(getActivity());
        }
    }

}
