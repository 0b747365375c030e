/*
 * Base class for panels anchored to the end edge. The constructor sets the layout, window gravity,
 * width and back button. It then runs the subclass hooks in order: initViews, initValues,
 * initListener.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.manager.util.ScreenUtils;

/**
 * 会议中的侧边对话框：竖屏全屏显示，横屏显示在右半边；标题栏高度随屏幕方向调整，返回关闭
 */
abstract class SidePanelDialog extends BaseDialog {

    private View toolbar;

    SidePanelDialog(Context context, boolean isPortrait, int layoutResId) {
        super(context);
        setContentView(layoutResId);
        getWindow().setGravity(Gravity.END);
        // Width is fixed at construction: full width in portrait, half the display width in
        // landscape (1920 px gives 960 px). Height always fills the screen.
        getWindow().setLayout(isPortrait ? ViewGroup.LayoutParams.MATCH_PARENT
                : context.getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        toolbar = findViewById(R.id.dialog_toolbar);
        findViewById(R.id.tv_dialog_back).setOnClickListener(v -> dismiss());
        // These hooks run inside this constructor, before subclass field initializers run. They
        // must rely only on views found from the layout, not on initialized subclass fields.
        initViews();
        initValues();
        initListener();
    }

    /**
     * Empty default, so subclasses without listeners need not override it.
     */
    @Override
    protected void initListener() {
    }

    /**
     * Chooses the height from the current orientation rather than the constructor flag, so it can
     * be called again after a rotation.
     */
    public void setToolBarHeight() {
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height = (int) context.getResources().getDimension(
                ScreenUtils.isPortrait(context) ? R.dimen.toolbarHeight : R.dimen.toolbarHeightLand);
        toolbar.setLayoutParams(layoutParams);
    }
}
