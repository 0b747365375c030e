/*
 * Two-button message dialog built from one of the DialogLayout layouts, or from any layout id that
 * contains the left, right and message views. The constructor sets the content, binds the views
 * and wires both buttons to onClick, which forwards to the IButtonClickListener if one is set. A
 * back press goes to the OnBackClickListener instead of the default handling when one is set. The
 * text and colour setters read resources through the dialog's context.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;

public class StandardDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.left_button)
    protected Button leftButton;
    @BindView(R.id.right_button)
    protected Button rightButton;
    @BindView(R.id.msg_textview)
    TextView msgTextView;

    protected IButtonClickListener listener;
    protected OnBackClickListener backClickListener;

    /**
     * Everything is set up in the constructor, so the setters work right after construction
     * without showing first.
     */
    public StandardDialog(Context context, int dialogLayout) {
        super(context);
        setContentView(dialogLayout);
        ButterKnife.bind(this);
        initViews();
        initValues();
        initListener();
    }

    public StandardDialog(Context context, DialogLayout dialogLayout) {
        this(context, dialogLayout.getLayoutResId());
    }

    public StandardDialog(Context context, DialogLayout dialogLayout, boolean isSingleButton) {
        this(context, dialogLayout);
        // Single-button mode hides the left button and gives the right one the end-button
        // background.
        if (isSingleButton) {
            leftButton.setVisibility(View.GONE);
            rightButton.setBackground(context.getResources().getDrawable(R.drawable.rect_end_button));
        }
    }

    @Override
    protected void initViews() {

    }


    @Override
    protected void initValues() {
        // Stores getContext() in the context field inherited from BaseDialog.
        context = getContext();
    }

    @Override
    protected void initListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is set; neither button closes the dialog by itself.
        switch (v.getId()) {
            case R.id.left_button:
                if (listener != null) {
                    listener.onLeftButtonClick(v);
                }
                break;
            case R.id.right_button:
                if (listener != null) {
                    listener.onRightButtonClick(v);
                }
                break;
            default:break;
        }
    }

    @Override
    public void onBackPressed() {
        // With a back listener set, the default back handling is skipped and the listener decides
        // whether to close the dialog.
        if (backClickListener != null) {
            backClickListener.onBackClick(this);
        } else {
            super.onBackPressed();
        }
    }

    public void setButtonClickListener(IButtonClickListener listener) {
        this.listener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setCancelButtonTextColor(@ColorRes int colorResId) {
        leftButton.setTextColor(getContext().getResources().getColor(colorResId));
    }

    public void setOkButtonTextColor(@ColorRes int colorResId) {
        rightButton.setTextColor(getContext().getResources().getColor(colorResId));
    }

    public void setCancelButtonText(@StringRes int resId) {
        setViewText(leftButton, resId);
    }

    public void setOkButtonText(@StringRes int resId) {
        setViewText(rightButton, resId);
    }

    /**
     * Returns this so calls can be chained.
     */
    public StandardDialog setMsgText(@StringRes int resId) {
        setViewText(msgTextView, resId);
        return this;
    }

    public StandardDialog setMsgText(String text) {
        setViewText(msgTextView, text);
        return this;
    }

    private void setViewText(TextView textView, String text) {
        textView.setText(text);
    }

    private void setViewText(TextView textView, int resId) {
        textView.setText(getContext().getResources().getString(resId));
    }

    public interface IButtonClickListener {
        void onLeftButtonClick(View view);
        void onRightButtonClick(View view);
    }

    /**
     * No-op defaults, so callers override only the button they need.
     */
    public static class SimpleButtonClickListener implements IButtonClickListener {
        @Override
        public void onLeftButtonClick(View view) {
            // do nothing
        }

        @Override
        public void onRightButtonClick(View view) {
            // do nothing
        }
    }

    /**
     * 标准样式对话框可用的布局
     */
    public enum DialogLayout{
        /**
         * Each constant maps to a layout resource through getLayoutResId; the int constructor
         * takes a layout id directly.
         */
        WRAP_HEIGHT{
            @Override
            int getLayoutResId() {
                return R.layout.dialog_standard_wrap_height;
            }
        },

        MIDDLE_134_HEIGHT{
            @Override
            int getLayoutResId() {
                return R.layout.dialog_standard_middle_134_height;
            }
        },

        LARGE_158_HEIGHT{
            @Override
            int getLayoutResId() {
                return R.layout.dialog_standard_large_158_height;
            }
        },

        LARGE_151_HEIGHT_MATCH_PARENT_WIDTH{
            @Override
            int getLayoutResId() {
                return R.layout.dialog_standard_middle_134_height_match_parent_width;
            }
        };

        /**
         * Package-private, so only code in this package turns constants into layout ids.
         */
        abstract int getLayoutResId();
    }

    public interface OnBackClickListener{
        void onBackClick(DialogInterface dialog);
    }
}
