/*
 * Base for dialogs without a title, binding Butter Knife fields to the dialog as soon as a layout
 * is set. Subclasses set their layout and then call initViews, initValues and initListener
 * themselves, as CallInDialog does in its constructor.
 */
package com.drabefen.fastmeetingcloud.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.Window;

import butterknife.ButterKnife;

/**
 * 对话框基类：设置布局后绑定 Butter Knife 字段
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Must run before any content is set, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding straight after the layout means annotated fields are ready when the subclass's
        // init methods run; the returned Unbinder is not kept.
        ButterKnife.bind(this);
    }

    protected abstract void initViews();

    protected abstract void initValues();

    protected abstract void initListener();
}
