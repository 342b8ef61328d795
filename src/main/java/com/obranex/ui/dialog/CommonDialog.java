/*
 * Builds a title-and-message dialog whose left and right buttons appear only after setLeftButton
 * or setRightButton has been called. Those setters only set flags, and show() turns the flags into
 * button visibility through onRefresh just before displaying. onStart widens the window to 300 dp
 * each time it starts. The text and button setters use views found in setupView, so they work only
 * after construction.
 */
package com.obranex.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obranex.ui.ResLoader;

public class CommonDialog extends BaseDialog {

	private TextView obranex_tv_msg, obranex_tv_title;

	private Button obranex_btn_left, obranex_btn_center, obranex_btn_right;

	/**
	 * These initializers run after BaseDialog's constructor has called setupView; setupView does
	 * not touch these flags, so nothing is lost.
	 */
	private boolean showLeftBtn = false;
	private boolean showRightBtn = false;

	public CommonDialog(Context context) {
		super(context);
	}

	@Override
	protected int getContentLayoutId() {
		return loadLayout("obranex_dialog_common");
	}

	@Override
	protected void setupView(View contentView) {
		obranex_tv_title = contentView.findViewById(loadId("obranex_tv_title"));
		obranex_tv_msg = contentView.findViewById(loadId("obranex_tv_msg"));
		obranex_btn_left = contentView.findViewById(loadId("obranex_btn_left"));
		obranex_btn_center = contentView.findViewById(loadId("obranex_btn_center"));
		obranex_btn_right = contentView.findViewById(loadId("obranex_btn_right"));
	}

	/**
	 * A String argument selects this overload over Dialog.setTitle(CharSequence), so the text goes
	 * to the layout's title view rather than the window title.
	 */
	public void setTitle(String title) {
		obranex_tv_title.setText(title);
	}

	public void setContent(String content) {
		obranex_tv_msg.setText(content);
	}

	public void setLeftButton(String str, final View.OnClickListener listener) {
		showLeftBtn = true;
		obranex_btn_left.setText(str);
		// The listener must be non-null. It runs before dismiss, so it acts while the dialog is
		// still open.
		obranex_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dismiss();
			}
		});
	}

	public void setRightButton(String str, final View.OnClickListener listener) {
		showRightBtn = true;
		obranex_btn_right.setText(str);
		obranex_btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dismiss();
			}
		});
	}

	@Override
	public void setCancelable(boolean cancel) {
		super.setCancelable(cancel);
	}

	@Override
	public void show() {
		// Visibility is settled here rather than in the setters, so a button set after an earlier
		// show takes effect on the next show.
		onRefresh();
		super.show();
	}

	/**
	 * 根据是否有左右按钮来选择显示几个按钮
	 */
	private void onRefresh() {
		// The center button shows only when both side buttons do. For example, calling only
		// setRightButton makes left and center GONE and right VISIBLE.
		if(showLeftBtn && showRightBtn) {
			obranex_btn_left.setVisibility(View.VISIBLE);
			obranex_btn_center.setVisibility(View.VISIBLE);
			obranex_btn_right.setVisibility(View.VISIBLE);
		} else if(!showLeftBtn && showRightBtn) {
			obranex_btn_left.setVisibility(View.GONE);
			obranex_btn_center.setVisibility(View.GONE);
			obranex_btn_right.setVisibility(View.VISIBLE);
		} else if(showLeftBtn && !showRightBtn) {
			obranex_btn_left.setVisibility(View.VISIBLE);
			obranex_btn_center.setVisibility(View.GONE);
			obranex_btn_right.setVisibility(View.GONE);
		} else {
			obranex_btn_left.setVisibility(View.GONE);
			obranex_btn_center.setVisibility(View.GONE);
			obranex_btn_right.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// This runs after super.onStart, so the 300 dp width replaces the theme's width on every
		// start.
		params.width = ResLoader.dp2px(mContext, 300);
		getWindow().setAttributes(params);
	}
}
