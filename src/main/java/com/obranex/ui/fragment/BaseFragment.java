/*
 * Gives this package's dialog fragments a common frame. onCreate applies a theme resolved by name,
 * onCreateView is fixed to call getContentView, and onStart sets the window width to 310 dp.
 * Subclasses attach the shared listener to their views, receive clicks as view ids in onClicks,
 * and are shown by show(Activity), which adds the fragment through a transaction. Resource lookups
 * go through ResLoader on getActivity(), so the fragment must be attached.
 */
package com.obranex.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obranex.ui.IActionContainer;
import com.obranex.ui.IResourceStore;
import com.obranex.ui.ResLoader;

public abstract class BaseFragment extends DialogFragment implements IResourceStore, IActionContainer {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a positive id is applied, so an unresolved style keeps the default. setStyle must
        // run here, before the dialog is created.
        if (getThemeStyle() > 0) {
            setStyle(DialogFragment.STYLE_NORMAL, getThemeStyle());
        }
    }

    /**
     * Subclasses may override this; returning 0 or less keeps the default style.
     */
    protected int getThemeStyle() {
        return loadStyle("obranex_fragment_dialog");
    }

    /**
     * Declared final so subclasses can supply their view only through getContentView.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getContentView(inflater, container, savedInstanceState);
    }

    protected abstract View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart has shown the dialog. getDialog() is not null-checked, so
        // the fragment must be shown as a dialog.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // 设置宽度
        lp.width = ResLoader.dp2px(getActivity(), 310);

        window.setAttributes(lp);
    }

    /**
     * 标题设置
     *
     * @param contentView view
     * @param titleText title
     */
    protected final void setTitleText(View contentView, int titleText) {
        int id = loadId("obranex_tv_title");
        // The string is read before the title view is checked, so titleText must be a valid string
        // resource even when the layout has no title.
        String info = contentView.getContext().getString(titleText);
        // An id of 0 or a missing title view leaves the text unchanged.
        if (id > 0 && contentView.findViewById(id) != null)
            ((TextView) contentView.findViewById(id)).setText(info);
    }

    /**
     * 标题设置
     *
     * @param contentView view
     * @param titleText title
     */
    protected final void setTitleText(View contentView, String titleText) {
        int id = loadId("obranex_tv_title");
        if (id > 0 && contentView.findViewById(id) != null)
            ((TextView) contentView.findViewById(id)).setText(titleText);
    }

    /**
     * 显示标题栏左侧或右侧的关闭按钮，隐藏另一侧
     *
     * @param contentView 内容view
     * @param type        -1：左  其他：右
     * @return 显示的按钮
     */
    protected final View getCloseButton(View contentView, int type) {
        View view;
        // Only -1 selects the left button; any other value, such as NoticeFragment's -2, shows the
        // right button and hides the left. Both views must exist, since neither lookup is
        // null-checked.
        if (type == -1) {
            view = contentView.findViewById(loadId("obranex_iv_title_left"));
            contentView.findViewById(loadId("obranex_iv_title_right")).setVisibility(View.GONE);
        } else {

            view = contentView.findViewById(loadId("obranex_iv_title_right"));
            contentView.findViewById(loadId("obranex_iv_title_left")).setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }


    /**
     * Subclasses share this listener for their clickable views; it forwards only the view id to
     * onClicks.
     */
    protected View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            onClicks(id);
        }
    };


    public void onClicks(int id) {

    }


    /**
     * 传入Activity显示
     *
     * @param activity 宿主Activity
     */
    public void show(Activity activity) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        // Adding with no container makes the fragment show as a dialog, tagged by its simple class
        // name, for example "LoginFragment". commitAllowingStateLoss lets the add run even after
        // the activity has saved its state.
        ft.add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * 关闭
     */
    public void close() {
        dismiss();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public final int loadLayout(String name) {
        return ResLoader.get(getActivity()).layout(name);
    }

    @Override
    public final int loadId(String name) {
        // Unlike BaseDialog.loadId, a failing lookup is not caught here.
        return ResLoader.get(getActivity()).id(name);
    }

    @Override
    public final int loadDrawable(String resName) {
        return ResLoader.get(getActivity()).drawable(resName);
    }

    @Override
    public final int loadStyle(String resName) {
        return ResLoader.get(getActivity()).style(resName);
    }

    @Override
    public final int loadString(String resName) {
        return ResLoader.get(getActivity()).string(resName);
    }

    @Override
    public final int loadColor(String resName) {
        return ResLoader.get(getActivity()).color(resName);
    }

    @Override
    public final int loadDimen(String resName) {
        return ResLoader.get(getActivity()).dimen(resName);
    }

    @Override
    public final int loadAnim(String resName) {
        return ResLoader.get(getActivity()).anim(resName);
    }

    public final String getString(String name) {
        return ResLoader.get(getActivity()).getString(name);
    }
}
