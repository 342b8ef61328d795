/*
 * Collects an account and a password and checks that both are filled. It then passes them, with
 * the shared request parameters, to the SDK connector's login and closes the dialog right after
 * the hand-off.
 */
package com.obranex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obranex.manager.SDKManager;
import com.obranex.network.UrlHttpUtil;
import com.obranex.ui.UnionToast;

import java.util.SortedMap;

public class LoginFragment extends BaseFragment {

	private EditText obranex_et_login_account,obranex_et_login_password;
	private Button obranex_btn_login;

	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(loadLayout("obranex_fragment_login"),container);
		setTitleText(view, "登录");
		obranex_et_login_account = view.findViewById(loadId("obranex_et_login_account"));
		obranex_et_login_password = view.findViewById(loadId("obranex_et_login_password"));

		obranex_btn_login = view.findViewById(loadId("obranex_btn_login"));
		// The shared listener routes this button's clicks to onClicks by id.
		obranex_btn_login.setOnClickListener(listener);
		return view;
	}

	@Override
	public void onClicks(int id) {
		if(id == obranex_btn_login.getId()) {
			String strAccount = obranex_et_login_account.getText().toString();
			String strPassword = obranex_et_login_password.getText().toString();
			// Only the first empty field is reported. A value made of spaces counts as filled,
			// since only length 0 is rejected.
			if(strAccount.length() == 0) {
				UnionToast.showToast(getActivity(),"\u8bf7\u8f93\u5165\u8d26\u53f7");
				return;
			}
			else if(strPassword.length() == 0) {
				UnionToast.showToast(getActivity(),"\u8bf7\u8f93\u5165\u5bc6\u7801");
				return;
			}

			// uid and token are added to the public parameters, replacing any existing keys with
			// the same names.
			SortedMap<String, String> map = UrlHttpUtil.getPublicParams(getActivity());
			map.put("uid", strAccount);
			map.put("token", strPassword);
			SDKManager.getManager().getBaseSDK().iConnector.loginUnionSDK(getActivity(),map);
			// Closes without waiting for the login result.
			close();
		}
	}
}
