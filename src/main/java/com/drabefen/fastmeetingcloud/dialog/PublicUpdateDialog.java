/*
 * Update prompt that shows a title and a scrollable description from an UpdateResultDto and offers
 * update-now or later/quit. Callers set the data with either setUpdateResponse overload before
 * show, which fills the text and picks the second button's label from isOptionalUpdate. Every
 * dismissal except update-now goes through dismissWithFinishActivity(true) and tells the
 * DismissCallback whether the app may continue: false for a mandatory update, true otherwise.
 * Update-now records the time, closes without that callback and starts an APK download, whose own
 * dismiss result is forwarded to the same DismissCallback.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.fastmeetingcloud.callback.DownloadAPKCallback;
import com.drabefen.fastmeetingcloud.model.DownloadManager;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateResultDto;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.SDUtils;

import java.io.File;

public class PublicUpdateDialog extends BaseDialog implements View.OnClickListener {

    private Activity activity;
    /**
     * Set when update-now is clicked; stays 0 until then.
     */
    private long updateTime;

    public interface DismissCallback{
        /**
         * 界面消失后是否可以继续操作
         * @param canContinue true表示可以继续操作，false表示不可继续操作
         */
        void canContinueAfterDismiss(boolean canContinue);
    }
   /**
    * Optional; every use checks it for null.
    */
   DismissCallback dismissCallback=null;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_update_now)
    Button btnUpdateNow;
    @BindView(R.id.btn_update_later)
    Button btnUpdateLater;

    public PublicUpdateDialog(Activity activity, int themeResId) {
        super(activity, themeResId);

        this.activity = activity;
        // Touching outside does not close the dialog, so it ends only through its buttons or a
        // dismiss or cancel.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set here rather than in the constructor, so the bound views exist only
        // after the dialog is first created.
        setContentView(R.layout.dialog_update);
        initViews();
        initValues();
        initListener();
    }

    @Override
    public void dismiss() {
        // Routes every outside dismissal through the callback path with finishActivity true.
        dismissWithFinishActivity(true);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initValues() {
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        btnUpdateLater.setOnClickListener(this);
        btnUpdateNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_later:
                dismissWithFinishActivity(true);
                break;
            case R.id.btn_update_now:
                // Kept for getUpdateTime; the dialog closes without notifying DismissCallback
                // because the download callback reports later.
                updateTime = System.currentTimeMillis();
                dismissWithFinishActivity(false);
                downloadAPK();
                break;
            default:
                break;
        }
    }

    public long getUpdateTime() {
        return updateTime;
    }

    private void dismissWithFinishActivity(boolean finishActivity) {
        super.dismiss();
        // Reports only when finishActivity is true; a null dto reports true, the same as an
        // optional update.
        if (finishActivity) {
            if (updateResultDto != null &&
                    !updateResultDto.isOptionalUpdate()) {
                if (dismissCallback!=null)
                dismissCallback.canContinueAfterDismiss(false);
            } else {
                if (dismissCallback!=null)
                dismissCallback.canContinueAfterDismiss(true);
            }
        }
    }

    private void setTitle(String title) {
        String newTitle;
        // A null or empty title falls back to the dto's title; it dereferences updateResultDto, so
        // data must be set first.
        if (TextUtils.isEmpty(title)) {
            newTitle = updateResultDto.getTitle();
        } else {
            newTitle = title;
        }
        tvTitle.setText(newTitle);
    }

    private void setDesc(String desc) {
        String newDesc;
        // Optional update: the given text, or a default line when empty. Mandatory update: the
        // must-update line, plus a blank line and the given text when present, e.g. desc "Bug
        // fixes" gives the must-update string followed by "\n\nBug fixes".
        if (updateResultDto.isOptionalUpdate()) {
            if (!TextUtils.isEmpty(desc)) {
                newDesc = desc;
            } else {
                newDesc = activity.getString(R.string.hst_find_new_version_optional_update);
            }
        } else {
            newDesc = activity.getString(R.string.hst_find_new_version_must_update) + (TextUtils.isEmpty(desc) ? "" : "\n\n" + desc);
        }
        tvDesc.setText(newDesc);
    }

    private UpdateResultDto updateResultDto;


    public void setUpdateResponse(UpdateResultDto updateResultDto) {
        this.updateResultDto=updateResultDto;
    }
    /**
     * Copies the response's fields into a new UpdateResultDto, replacing any dto set before.
     */
    public void setUpdateResponse(UpdateResponse updateResponse) {
        UpdateResultDto updateResultDto=new UpdateResultDto();
        updateResultDto.setDesc(updateResponse.desc);
        updateResultDto.setUpdateUrl(updateResponse.downloadUrl);
        updateResultDto.setNewVersion(updateResponse.newVersion);
        updateResultDto.setOptionalUpdate(updateResponse.optionalUpdate);
        updateResultDto.setTitle(updateResponse.title);
        this.updateResultDto=updateResultDto;
    }
    private void downloadAPK() {
        // Returns without any message when there is no data or the URL is empty.
        if (updateResultDto == null) {
            return;
        }
        String url = updateResultDto.getUpdateUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //这段代码实现的功能是如果没检测到SD卡，进行提示，不再继续并返回
        if (!SDUtils.isExistSD()) {
            ToastUtils.shortToast(activity.getString(R.string.hst_no_sd_card));
            return;
        }
        // Downloads to fsmeeting.apk at the external storage root; an old copy is deleted first
        // and the result is only logged, so a failed delete does not stop the download.
        File apkFile = new File(Environment.getExternalStorageDirectory().getPath(), "fsmeeting.apk");
        if(apkFile.exists()){
            boolean result=apkFile.delete();
            if(result){
                Logger.info("PublicUpdateDialog","File deleted success");
            }else{
                Logger.info("PublicUpdateDialog","File deleted fail");
            }
        }
        // The second argument is true for a mandatory update.
        DownloadAPKCallback downloadAPKCallback = new DownloadAPKCallback(activity, !updateResultDto.isOptionalUpdate());
        downloadAPKCallback.setDismissCallback(new DownloadAPKCallbackDismissCallback());
        DownloadManager.downloadAPK(url,apkFile, downloadAPKCallback);
    }
    /**
     * Passes the download callback's canContinue value unchanged to this dialog's DismissCallback.
     */
    class DownloadAPKCallbackDismissCallback implements DownloadAPKCallback.DismissCallback {
        @Override
        public void canContinueAfterDismiss(boolean canContinue) {
            if (dismissCallback!=null)
                dismissCallback.canContinueAfterDismiss(canContinue);
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the views are bound before the text is
        // set; without data the layout's own text remains.
        super.show();
        if (updateResultDto != null) {
            setTitle(updateResultDto.getTitle());
            setDesc(updateResultDto.getDesc());
            setCancelButtonText();
        }
    }

    private void setCancelButtonText() {
        // Optional updates label the button with the later string and mandatory ones with the quit
        // string, matching the false canContinue reported on dismiss.
        if (updateResultDto.isOptionalUpdate()) {
            btnUpdateLater.setText(activity.getString(R.string.hst_updateLater));
        } else {
            btnUpdateLater.setText(activity.getString(R.string.hst_update_quit));
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}
