/*
 * Pairs the more page's view with its presenter. The view receives its presenter through
 * setPresenter and exposes setters for the share, main-speaker and record controls. The presenter
 * receives the page's actions and lifecycle calls. checkBuyServers and checkPMPermissions return
 * booleans for the caller to act on.
 */
package com.drabefen.fastmeetingcloud.contract;

/**
 * 更多页面的 View 与 Presenter 约定
 */
public interface IMoreContract {

    interface IMoreView {
        void setPresenter(IMorePresenter presenter);

        void setShareLayoutEnable(boolean enable);

        void setMainSpeakerLayoutVisibility(boolean visibility);

        void setShareLayoutVisibility(boolean visibility);

        void setMainSpeakerLayoutNone();

        void setMainSpeakerLayoutWait();

        void setMainSpeakerLayoutDone();

        void showMeetingInfo();

        void showShare(String content);

        void showMissSpaceDialog();

        boolean getCallOutDialogShowState();

        void setRecordCheckBox(boolean isChecked);

        void dismissPhonePremissionDialog();
    }

    interface IMorePresenter {
        void start();

        void onMeetingInfo();

        void onShare();

        void onBack();

        void onMainSpeaker();

        boolean checkBuyServers();

        boolean checkPMPermissions();

        void onRecordStart();

        void onRecordStop(boolean isMissSpace);

        void onResume();

        void onMoreViewVisible(boolean visible);
    }
}
