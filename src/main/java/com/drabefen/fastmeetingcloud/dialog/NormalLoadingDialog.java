/*
 * Modal loading dialog with a message, a spinning image and a cancel text that reports to an
 * ICancelListener. show starts an endless rotation and a 30-second CountDownTimer whose onFinish
 * dismisses the dialog, and dismiss cancels that timer, so the dialog closes itself if nothing
 * dismisses it sooner.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;

public class NormalLoadingDialog extends BaseDialog {

    @BindView(R.id.tv_loading)
    TextView loadingTextView;
    @BindView(R.id.iv_loading)
    ImageView loadingImageView;
    @BindView(R.id.tv_cancel)
    TextView cancelTextView;

    private String loadingText;
    private RotateAnimation rotateAnimation;
    private ICancelListener iCancelListener;

    public NormalLoadingDialog(@NonNull Context context) {
        // Delegates with an empty message.
        this(context, "");
    }

    public NormalLoadingDialog(@NonNull Context context, String message) {
        super(context, R.style.NormalDialog);
        // The layout is set before initValues, which dereferences the text views.
        setContentView(R.layout.dialog_loading_normal);
        this.loadingText = message;
        initValues();
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {
        loadingTextView.setText(this.loadingText);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking cancel only notifies the listener; the dialog stays open unless the
                // listener dismisses it.
                if(iCancelListener != null){
                    iCancelListener.onDialogCancel();
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void show() {
        super.show();
        // Turns 3600 degrees about the image centre in 20000 ms, i.e. ten turns in 20 s or one
        // turn every 2 s, repeating forever.
        rotateAnimation = new RotateAnimation(0,3600, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(20000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        loadingImageView.startAnimation(rotateAnimation);

        // The timer starts on every show and is cancelled on every dismiss, so reopening the
        // dialog restarts the full 30 s.
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        countDownTimer.cancel();
    }

    /**
     * Runs 30000 ms with 1000 ms ticks that do nothing; only onFinish has an effect.
     */
    CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    public void setOnCancelListener(ICancelListener iCancelListener){
        this.iCancelListener = iCancelListener;
    }

    public void setMessage(String message){
        // Guarded because the field is null once the bindings have been cleared.
        if(loadingTextView != null){
            loadingTextView.setText(message);
        }
    }

    public interface ICancelListener{
        void onDialogCancel();
    }
}
