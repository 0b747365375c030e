// Plain stand-in for the PaaS / instant-meeting service (com.drabefen.manager.model.Instantmeeting.InstantMeetingModel):
// goes online when the login parameters carry an app id, a token and a server link, keeps the online and invite
// state in memory and reports on the main thread. receiveInvite / cancelInvite play an invitation from another user.
package com.drabefen.manager.model.Instantmeeting;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InstantMeetingModel {
    private static final String TAG = "InstantMeetingModel";
    /** offline reason: the login parameters lack the app id, the token or the server link */
    private static final int ERROR_INVALID_PARAM = 1;

    private static final InstantMeetingModel instance = new InstantMeetingModel();

    public interface OnOnlineStateCallBack {
        void onOnline();

        void onOffline(int errorCode);

        void onReadyReconnect();

        void onReconnectStart();

        void onReconnectSuccess();

        void onReconnectFail(int reason);

        void onStopReconnect();
    }

    public interface OnReciverInviteCallBack {
        void onInviteIncome(long callUserId, long inviteCode, InviteData inviteData);

        void onInviteCanceled(long callUserId, long inviteCode, int reason);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnOnlineStateCallBack onlineStateCallBack;
    private volatile OnReciverInviteCallBack inviteCallBack;
    private volatile boolean online;
    private volatile boolean inMeeting;
    /** counts the logins; a result whose number is no longer current was logged out */
    private volatile int loginId;
    private volatile long inviteId = -1L;
    private final List<Integer> invitedUserIds = new CopyOnWriteArrayList<>();

    public static InstantMeetingModel getInstance() {
        return instance;
    }

    public void setOnOnlineStateCallBack(OnOnlineStateCallBack callBack) {
        onlineStateCallBack = callBack;
    }

    public void setOnReciverInviteCallBack(OnReciverInviteCallBack callBack) {
        inviteCallBack = callBack;
    }

    /**
     * @return whether the login started; the result comes to OnOnlineStateCallBack
     */
    public boolean loginPaas(PaasOnlineParam param, boolean isAnonymous) {
        if (param == null) {
            return false;
        }
        final int id = ++loginId;
        final boolean valid = !TextUtils.isEmpty(param.getAppId()) && !TextUtils.isEmpty(param.getToken())
                && !TextUtils.isEmpty(param.getServerAddrLink());
        Logger.info(TAG, "loginPaas anonymous = " + isAnonymous + ", server = " + param.getServerAddrLink());
        mainHandler.post(() -> {
            if (id != loginId) {
                return;
            }
            online = valid;
            OnOnlineStateCallBack callBack = onlineStateCallBack;
            if (callBack == null) {
                return;
            }
            if (valid) {
                callBack.onOnline();
            } else {
                callBack.onOffline(ERROR_INVALID_PARAM);
            }
        });
        return true;
    }

    public void logoutPaas() {
        Logger.info(TAG, "logoutPaas");
        loginId++;
        online = false;
        inMeeting = false;
    }

    public boolean isInMeeting() {
        return inMeeting;
    }

    /** the app sets it once its user is in a meeting room */
    public void setOnlineState(boolean inMeeting) {
        this.inMeeting = inMeeting;
    }

    public long getInviteId() {
        return inviteId;
    }

    public void setInviteId(long inviteId) {
        this.inviteId = inviteId;
    }

    /** an accepted invitation is kept as the invite id the next room login goes by */
    public void acceptInvite(long callUserId, long inviteCode, boolean accept) {
        Logger.info(TAG, "acceptInvite from " + callUserId + ", code " + inviteCode + ", accept = " + accept);
        inviteId = accept ? inviteCode : -1L;
    }

    /** calls these users into the current meeting; the stand-in keeps whom it was asked to call */
    public void inviteUsers(List<Integer> userIds) {
        Logger.info(TAG, "inviteUsers " + userIds);
        invitedUserIds.addAll(userIds);
    }

    public List<Integer> getInvitedUserIds() {
        return invitedUserIds;
    }

    /** an invitation from another user reaches this one (only while online) */
    public void receiveInvite(final long callUserId, final long inviteCode, final InviteData inviteData) {
        mainHandler.post(() -> {
            OnReciverInviteCallBack callBack = inviteCallBack;
            if (online && callBack != null) {
                callBack.onInviteIncome(callUserId, inviteCode, inviteData);
            }
        });
    }

    /** the inviter withdrew the invitation (reason 0: call ended, 1: answered elsewhere, 2: timed out) */
    public void cancelInvite(final long callUserId, final long inviteCode, final int reason) {
        mainHandler.post(() -> {
            OnReciverInviteCallBack callBack = inviteCallBack;
            if (online && callBack != null) {
                callBack.onInviteCanceled(callUserId, inviteCode, reason);
            }
        });
    }
}
