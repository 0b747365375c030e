/*
 * Drives the More panel. start shows the main-speaker and share rows and enables sharing only when
 * the meeting has an invite code. A three-value main-speaker state kept in this presenter decides
 * which layout the view shows. Phone-meeting checks read flags from the config-channel map, and
 * recording start and stop store a shared-preference flag.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.contract.IMoreContract;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.log.Logger;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.ConfigChannelModel;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.util.ShareUtil;

/**
 * 更多页面的 Presenter：会议信息、分享、主讲、录制和电话入会的判断
 */
public class MorePresenter implements IMoreContract.IMorePresenter {

    private static final String TAG = "MorePresenter";

    /**
     * 配置中心的配置项："1" 表示已购买电话入会服务 / 有电话入会权限
     */
    private static final String CONFIG_PHONE_MEETING_SERVER = "pm_enable";
    /**
     * Config key for phone-meeting permission; compared against CONFIG_ON.
     */
    private static final String CONFIG_PHONE_MEETING_PERMISSION = "pm_permission";
    /**
     * A config value counts as on only when it is exactly this string.
     */
    private static final String CONFIG_ON = "1";

    /**
     * Main-speaker states: none, waiting after a request, and granted.
     */
    private static final int MAIN_SPEAKER_NONE = 0;
    private static final int MAIN_SPEAKER_WAIT = 1;
    private static final int MAIN_SPEAKER_DONE = 2;

    private MeetingActivity activity;
    private IMoreContract.IMoreView view;
    /**
     * Lives only in this presenter, so a new presenter starts at none.
     */
    private int mainSpeakerState = MAIN_SPEAKER_NONE;

    public MorePresenter(MeetingActivity activity, IMoreContract.IMoreView view) {
        this.activity = activity;
        this.view = view;
        // Hands itself to the view so view events call back into this presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.setMainSpeakerLayoutVisibility(true);
        updateMainSpeakerLayout();
        view.setShareLayoutVisibility(true);
        // TextUtils.isEmpty covers both null and empty, so a meeting without an invite code shows
        // a disabled share row.
        view.setShareLayoutEnable(!TextUtils.isEmpty(getRoomNumber()));
    }

    @Override
    public void onMeetingInfo() {
        view.showMeetingInfo();
    }

    @Override
    public void onShare() {
        // The room number is inserted into the localized share text.
        view.showShare(activity.getString(R.string.hst_share_room, getRoomNumber()));
    }

    @Override
    public void onBack() {
        activity.showMoreFragment(false);
    }

    /**
     * 申请或放弃主讲：有最高权限的用户直接成为主讲，其他用户进入申请中
     */
    @Override
    public void onMainSpeaker() {
        if (mainSpeakerState == MAIN_SPEAKER_NONE) {
            BaseUser localUser = UserModel.getInstance().getLocalUser();
            // Example: a chair tapping from none goes straight to granted, and an ordinary user
            // goes to waiting; another tap from either state returns to none.
            mainSpeakerState = localUser.isChair() || localUser.checkHighestPermission()
                    ? MAIN_SPEAKER_DONE : MAIN_SPEAKER_WAIT;
        } else {
            mainSpeakerState = MAIN_SPEAKER_NONE;
        }
        Logger.info(TAG, "main speaker state:" + mainSpeakerState);
        updateMainSpeakerLayout();
    }

    @Override
    public boolean checkBuyServers() {
        // A missing key gives null, and CONFIG_ON.equals(null) is false, so an absent entry means
        // not bought.
        return CONFIG_ON.equals(ConfigChannelModel.getInstance().getConfigMap().get(CONFIG_PHONE_MEETING_SERVER));
    }

    @Override
    public boolean checkPMPermissions() {
        return CONFIG_ON.equals(ConfigChannelModel.getInstance().getConfigMap().get(CONFIG_PHONE_MEETING_PERMISSION));
    }

    @Override
    public void onRecordStart() {
        Logger.info(TAG, "record start");
        // Persists that recording is on.
        ShareUtil.setShare(activity, Constant.MEETING_RECORD, true);
    }

    @Override
    public void onRecordStop(boolean isMissSpace) {
        Logger.info(TAG, "record stop, miss space:" + isMissSpace);
        ShareUtil.setShare(activity, Constant.MEETING_RECORD, false);
        // The flag is cleared and the box unchecked whatever isMissSpace is; that value is only
        // logged.
        view.setRecordCheckBox(false);
    }

    @Override
    public void onResume() {
        updateMainSpeakerLayout();
    }

    @Override
    public void onMoreViewVisible(boolean visible) {
        // Showing the panel reruns start so the rows reflect the current state; hiding it closes
        // the phone permission dialog.
        if (visible) {
            start();
        } else {
            view.dismissPhonePremissionDialog();
        }
    }

    private void updateMainSpeakerLayout() {
        // default covers none and any unexpected value, so the layout always falls back to the
        // none form.
        switch (mainSpeakerState) {
            case MAIN_SPEAKER_WAIT:
                view.setMainSpeakerLayoutWait();
                break;
            case MAIN_SPEAKER_DONE:
                view.setMainSpeakerLayoutDone();
                break;
            default:
                view.setMainSpeakerLayoutNone();
                break;
        }
    }

    /**
     * 会议室号：当前会议的邀请码
     */
    private String getRoomNumber() {
        // The share row is enabled from this value and the share text is built from it.
        return MeetingModel.getInstance().getMeetingInfo().inviteCode;
    }
}
