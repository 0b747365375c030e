/*
 * Extends StandardDialog with a title, chainable setters for the two buttons and the message, and
 * an optional auto-dismiss timer and looping vibration. The timer and vibration start in initShow
 * and stop in dismiss. Because setters return this, a dialog can be configured in one expression.
 * openTimer and openVibrator must be called before initShow to take effect, since plain show
 * starts neither. The IOnClickListener form of setListener turns view clicks into callbacks that
 * receive this dialog.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 带标题的双按钮对话框，可定时关闭、显示时振动
 */
public class DoubleButtonDialog extends StandardDialog {

    /** 打开定时器后，显示 AUTO_CLOSE_TIME 毫秒后自动关闭 */
    private static final int AUTO_CLOSE_TIME = 30 * 1000;
    /**
     * Used with repeat index 0: the vibrator waits 500 ms, vibrates for 1000 ms, and then loops
     * from the start until it is cancelled.
     */
    private static final long[] VIBRATE_PATTERN = {500, 1000};

    private TextView titleTextView;
    private boolean isTimerOpen;
    private boolean isVibratorOpen;
    private Handler handler = new Handler();
    /**
     * Kept in a field so dismiss can remove the same callback that initShow posted.
     */
    private Runnable autoCloseRunnable = this::dismiss;

    public DoubleButtonDialog(Context context) {
        super(context, R.layout.dialog_double_button);
        titleTextView = findViewById(R.id.title_textview);
    }

    /**
     * Takes string resource ids. The left id becomes the cancel button text and the right id the
     * ok button text.
     */
    public DoubleButtonDialog(Context context, int titleRes, int contentRes, int leftRes, int rightRes) {
        this(context);
        titleTextView.setText(titleRes);
        setMsgText(contentRes);
        setCancelButtonText(leftRes);
        setOkButtonText(rightRes);
    }

    public static DoubleButtonDialog initInstance(Context context) {
        return new DoubleButtonDialog(context);
    }

    public DoubleButtonDialog setTitle(String title) {
        titleTextView.setText(title);
        return this;
    }

    public DoubleButtonDialog setContentData(String content) {
        setMsgText(content);
        return this;
    }

    public DoubleButtonDialog setLeftButtonColor(int color) {
        leftButton.setTextColor(color);
        return this;
    }

    public DoubleButtonDialog setRightButtonColor(int color) {
        rightButton.setTextColor(color);
        return this;
    }

    public DoubleButtonDialog setLeftButtonText(String text) {
        leftButton.setText(text);
        return this;
    }

    public DoubleButtonDialog setRightButtonText(String text) {
        rightButton.setText(text);
        return this;
    }

    public DoubleButtonDialog hideLeftButton() {
        leftButton.setVisibility(View.GONE);
        return this;
    }

    public DoubleButtonDialog setListener(IButtonClickListener listener) {
        setButtonClickListener(listener);
        return this;
    }

    /**
     * Wraps the listener so each callback receives this dialog instead of the clicked view.
     */
    public DoubleButtonDialog setListener(IOnClickListener listener) {
        setButtonClickListener(new IButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                listener.leftButtonClick(DoubleButtonDialog.this);
            }

            @Override
            public void onRightButtonClick(View view) {
                listener.rightButtonClick(DoubleButtonDialog.this);
            }
        });
        return this;
    }

    /**
     * Non-chaining form of setListener for callers that do not chain.
     */
    public void setOnClickListener(IOnClickListener listener) {
        setListener(listener);
    }

    public DoubleButtonDialog openTimer(boolean open) {
        isTimerOpen = open;
        return this;
    }

    public DoubleButtonDialog openVibrator(boolean open) {
        isVibratorOpen = open;
        return this;
    }

    /**
     * Shows the dialog first, then arms the 30-second auto close and the vibration, each only if
     * its flag was set beforehand.
     */
    public void initShow() {
        show();
        if (isTimerOpen) {
            handler.postDelayed(autoCloseRunnable, AUTO_CLOSE_TIME);
        }
        if (isVibratorOpen) {
            // Repeat index 0 keeps the pattern looping until dismiss cancels it.
            getVibrator().vibrate(VIBRATE_PATTERN, 0);
        }
    }

    /**
     * Every call to dismiss also clears the pending auto close and stops vibration, including the
     * call made by the timer's own runnable.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Removing a callback that already ran or was never posted has no effect, so this runs
        // unconditionally.
        handler.removeCallbacks(autoCloseRunnable);
        // Cancels only when vibration was enabled, matching the start condition in initShow.
        if (isVibratorOpen) {
            getVibrator().cancel();
        }
    }

    private Vibrator getVibrator() {
        return (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The button callbacks receive the dialog itself, so a handler can dismiss it directly.
     */
    public interface IOnClickListener {
        void leftButtonClick(Dialog dialog);

        void rightButtonClick(Dialog dialog);
    }
}
