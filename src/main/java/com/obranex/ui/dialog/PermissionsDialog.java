/*
 * Shows a consent dialog with two text links and two buttons. The links open PermissionsActivity
 * with the agreement or privacy address from PermissionsManager in the "weburl" extra. The left
 * button clears the stored show rule and reports disagree; the right button stores the rule and
 * reports agree. Either button then dismisses the dialog.
 */
package com.obranex.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obranex.manager.PermissionsManager;
import com.obranex.ui.activity.PermissionsActivity;

public class PermissionsDialog extends BaseDialog {

	private TextView obranex_tv_protocol, obranex_tv_privacy;
	private Button obranex_btn_left, obranex_btn_right;

	public PermissionsDialog(Context context) {
		super(context);
	}

	@Override
	protected int getContentLayoutId() {
		return loadLayout("obranex_dialog_permissions");
	}

	@Override
	protected void setupView(View contentView) {
		obranex_tv_protocol = contentView.findViewById(loadId("obranex_tv_protocol"));
		obranex_tv_privacy = contentView.findViewById(loadId("obranex_tv_privacy"));
		obranex_btn_left = contentView.findViewById(loadId("obranex_btn_left"));
		obranex_btn_right = contentView.findViewById(loadId("obranex_btn_right"));
	}

	@Override
	public void show() {
		// Listeners are attached here rather than in setupView because the listener field is
		// initialized only after BaseDialog's constructor has run setupView.
		onRefresh();
		super.show();
	}

	private void onRefresh() {
		obranex_tv_protocol.setOnClickListener(listener);
		obranex_tv_privacy.setOnClickListener(listener);
		obranex_btn_left.setOnClickListener(listener);
		obranex_btn_right.setOnClickListener(listener);
	}

	/**
	 * One listener serves all four views. It picks a branch by comparing the clicked view's id
	 * with each field's id, and the first match wins.
	 */
	protected View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == obranex_tv_protocol.getId()) {
				Intent intent = new Intent(mContext, PermissionsActivity.class);
				intent.putExtra("weburl", PermissionsManager.getInstance().mAgreement);
				mContext.startActivity(intent);
			} else if(id == obranex_tv_privacy.getId()) {
				Intent intent = new Intent(mContext, PermissionsActivity.class);
				intent.putExtra("weburl", PermissionsManager.getInstance().mPrivacy);
				mContext.startActivity(intent);
			} else if(id == obranex_btn_left.getId()) {
				// The show rule is cleared before the callback runs. PermissionsManager's listener
				// must be set before either button is pressed.
				PermissionsManager.clearShowRule(mContext);
				PermissionsManager.getInstance().mPermissionsListener.disagree();
				dismiss();
			} else if(id == obranex_btn_right.getId()) {
				PermissionsManager.putShowRule(mContext);
				PermissionsManager.getInstance().mPermissionsListener.agree();
				dismiss();
			}
		}
	};
}
