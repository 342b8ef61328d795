/*
 * Shows a payment confirmation built from the order and role data in DataManager, plus the order
 * number passed in the arguments. The left button reports a pay result of -1 through the SDK
 * callback. The right button sends the order number, with the shared request parameters, to the
 * connector's pay check. Both buttons then close the dialog.
 */
package com.obranex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obranex.manager.DataManager;
import com.obranex.manager.SDKManager;
import com.obranex.network.UrlHttpUtil;

import java.util.SortedMap;

public class PayFragment extends BaseFragment {

	/**
	 * Stays empty until onRefresh reads it from the arguments, where a missing key gives null.
	 */
	public String mOrderNo = "";

	private TextView obranex_tv_order_detail;
	private Button obranex_btn_left,obranex_btn_right;


	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(loadLayout("obranex_fragment_pay"),container);
		setTitleText(view, "\u652f\u4ed8");
		obranex_tv_order_detail = view.findViewById(loadId("obranex_tv_order_detail"));
		obranex_btn_left = view.findViewById(loadId("obranex_btn_left"));
		obranex_btn_left.setOnClickListener(listener);

		obranex_btn_right = view.findViewById(loadId("obranex_btn_right"));
		obranex_btn_right.setOnClickListener(listener);
		// This runs after the detail view has been found, because onRefresh writes into it.
		onRefresh();
		return view;
	}

	public void onRefresh(){
		// Arguments must be set before the view is built. The order number is read even when the
		// details are skipped.
		mOrderNo = getArguments().getString("union_orderNo");
		// Both records must be present; otherwise the detail view keeps its layout text. The text
		// has one key=value line per field and ends with "No=" plus the order number, with no
		// trailing newline.
		if(DataManager.getInstance().mOrderInfo != null && DataManager.getInstance().mRoleInfo != null) {
			String strDetail = "";
			strDetail += "amount=" + DataManager.getInstance().mOrderInfo.getAmount()+"\n";
			strDetail += "goodsId="+ DataManager.getInstance().mOrderInfo.getGoodsId()+"\n";
			strDetail += "goodsName="+ DataManager.getInstance().mOrderInfo.getGoodsName()+"\n";
			strDetail += "roleId="+ DataManager.getInstance().mRoleInfo.getRoleId()+"\n";
			strDetail += "roleName="+ DataManager.getInstance().mRoleInfo.getRoleName()+"\n";
			strDetail += "roleLevel="+ DataManager.getInstance().mRoleInfo.getRoleLevel()+"\n";
			strDetail += "serverId="+ DataManager.getInstance().mRoleInfo.getServerId()+"\n";
			strDetail += "serverName="+ DataManager.getInstance().mRoleInfo.getServerName()+"\n";
			strDetail += "No="+ mOrderNo;
			obranex_tv_order_detail.setText(strDetail);
		}
	}

	@Override
	public void onClicks(int id) {
		if(id == obranex_btn_left.getId()) {
			SDKManager.getManager().getBaseSDK().iPresenter.getSDKCallBack().onPayResult(-1);
			close();
		} else if(id == obranex_btn_right.getId()) {
			SortedMap<String, String> map = UrlHttpUtil.getPublicParams(getActivity());
			map.put("orderNo", mOrderNo);
			SDKManager.getManager().getBaseSDK().iConnector.verifyPayUnionSDK(getActivity(),map);
			close();
		}
	}

}
