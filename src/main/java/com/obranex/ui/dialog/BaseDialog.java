/*
 * Supplies the shared setup for this package's dialogs. Construction resolves a theme, then
 * inflates the layout a subclass names through getContentLayoutId. It installs that layout as the
 * content view and hands it to setupView, so the subclass can find its child views. It also
 * answers resource-id lookups by name through ResLoader, both while building and afterwards.
 */
package com.obranex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obranex.ui.IActionContainer;
import com.obranex.ui.IResourceStore;
import com.obranex.ui.ResLoader;

public abstract class BaseDialog extends Dialog implements IResourceStore, IActionContainer {

	/** 上下文 */
	protected Context mContext;

	/**
	 * 使用默认的 obranex_dialog_style 样式创建dialog
	 * @param context 上下文
	 */
	public BaseDialog(Context context) {
		// The one-argument form resolves the theme by resource name before delegating, so both
		// constructors end in init.
		this(context, ResLoader.get(context).style("obranex_dialog_style"));
	}

	/**
	 * 构造方法，创建dialog
	 * @param context 上下文
	 * @param theme 自定义的style样式
	 */
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		// init runs inside the constructor, before any subclass field initializers. A field that a
		// subclass assigns in setupView is overwritten afterwards if it also has an initializer,
		// and such a field reads as null or default while setupView runs.
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(getContentLayoutId(), null);
		setContentView(layout);
		setupView(layout);
	}

	/**
	 * 设置内容布局ID
	 * @return 布局ID
	 */
	protected abstract int getContentLayoutId();

	/**
	 * 设置布局内容
	 * @param contentView 内容view
	 */
	protected abstract void setupView(View contentView);

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void setCancelable(boolean cancel) {
		super.setCancelable(cancel);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public int loadLayout(String name) {
		return ResLoader.get(getContext()).layout(name);
	}

	@Override
	public int loadId(String name) {
		// Because id starts at 0, a name whose lookup throws yields 0 instead of an exception;
		// loadString works the same way.
		int id = 0;
		try {
			id = ResLoader.get(getContext()).id(name);
		} catch (Exception e) {
		}
		return id;
	}

	@Override
	public int loadDrawable(String resName) {
		return ResLoader.get(getContext()).drawable(resName);
	}

	@Override
	public int loadStyle(String resName) {
		return ResLoader.get(getContext()).style(resName);
	}

	@Override
	public int loadString(String resName) {
		int id = 0;
		try {
			id = ResLoader.get(getContext()).string(resName);
		} catch (Exception e) {
		}
		return id;
	}

	@Override
	public int loadColor(String resName) {
		return ResLoader.get(getContext()).color(resName);
	}

	@Override
	public int loadDimen(String resName) {
		return ResLoader.get(getContext()).dimen(resName);
	}

	@Override
	public int loadAnim(String resName) {
		return ResLoader.get(getContext()).anim(resName);
	}

	/**
	 * 获取字符串资源值
	 * @param name 字符串名字
	 * @return 字符串资源值
	 */
	public String getString(String name) {
		// Resolves the id through loadString and reads the text from mContext, so a name that
		// fails lookup passes 0 to getString.
		return mContext.getString(loadString(name));
	}

}
