package com.obranex.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obranex.ui.ResLoader;

public class LoadingDialog extends Dialog {

	private boolean canNotCancel;
	/** 加载图片的旋转动画 */
	private final Animation animation;
	//存放唯一的 LoadingDialog 实例对象， 此处为了防止重复 loadingDialog 的一产生,必须使用静态
	private static LoadingDialog loadDialog;

	public LoadingDialog(Context context, String loadText, boolean canNotCancel) {
		// The style is resolved by name; the layout is set directly without a BaseDialog wrapper.
		super(context, ResLoader.get(context).style("obranex_fullscreen_style"));
		setContentView(ResLoader.get(context).layout("obranex_dialog_loading"));
		this.canNotCancel = canNotCancel;
		// Default cancelling stays off in every case. Back is handled only in onKeyDown, and only
		// when canNotCancel is true.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		if (loadText != null && loadText.length() > 0) {
			TextView message = findViewById(ResLoader.get(context).id("obranex_tv_load_tip"));
			message.setText(loadText);
			message.setVisibility(View.VISIBLE);
		}
		ImageView kImageView = findViewById(ResLoader.get(context).id("obranex_iv_load_image"));
		// Both 0.5f values are relative to the image itself, so the rotation pivots at its centre.
		// One turn takes 2000 ms and repeats forever.
		animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(2000L);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setFillAfter(true);
		kImageView.startAnimation(animation);
	}

	public static void show(Context context) {
		show(context, "");
	}

	/**
	 * 显示 loadingDialog
	 * @param context 上下文
	 * @param loadtext 文字内容
	 */
	public static void show(Context context, String loadtext) {
		show(context, loadtext, false);
	}

	/**
	 * 显示 loadingDialog
	 * @param context 上下文
	 * @param loadText 文字内容
	 * @param canNotCancel 是否监听返回键
	 */
	public static void show(Context context, String loadText, boolean canNotCancel) {
		//当上下文是Activity并且正在关闭或者已经销毁时，不展示dialog
		if(context instanceof Activity && ((Activity)context).isFinishing()) {
			return;
		}
		//Dialog 显示的唯一控制,isShowing 判断是否正在展示
		if(loadDialog != null && loadDialog.isShowing()) {
			return;
		}
		// This is reached only when no tracked dialog is showing, so any earlier instance is
		// simply replaced.
		loadDialog = new LoadingDialog(context, loadText, canNotCancel);
		loadDialog.show();
	}

	/**
	 * 隐藏 loadingDialog
	 * @param context 上下文
	 */
	public static void hide(Context context) {
		// The finally block always clears the static reference, even after an early return or an
		// exception. The next show therefore always builds a fresh dialog.
		try {
			// With a finishing Activity the showing dialog is dismissed before its window goes, and
			// the reference is dropped.
			if(context instanceof Activity && ((Activity)context).isFinishing()) {
				if(loadDialog != null) {
					loadDialog.dismiss();
				}
				loadDialog = null;
				return;
			}
			//当dialog对象为空或者没有在展示，return
			if(loadDialog == null || !loadDialog.isShowing()) {
				return;
			}
			// The dialog's own context can differ from the one passed in. A dialog of a finishing
			// Activity is dismissed too, and the reference is dropped.
			Context dialogContext = loadDialog.getContext();
			if(dialogContext != null && dialogContext instanceof Activity) {
				if(((Activity)dialogContext).isFinishing()) {
					loadDialog.dismiss();
					loadDialog = null;
					return;
				}
			}

			loadDialog.dismiss();
			loadDialog = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			loadDialog = null;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The rotation repeats infinitely, so it is stopped once the window goes away.
		if (animation != null)
			animation.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// With canNotCancel true, back dismisses the dialog. Otherwise it falls to the default
		// path, which setCancelable(false) keeps from cancelling.
		if (keyCode == KeyEvent.KEYCODE_BACK && canNotCancel) {
			dismiss();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
