// Plain stand-in for the native meeting core's enter-room state machine (com.drabefen.nativeapi.interfaces.StartupRoomConfState):
// asks the server at the cached address and port whether the room exists and the password matches (GET /core/room),
// reports the steps on the main thread and, once in, fills MeetingModel and UserModel. A new entry first asks for the
// server's version (GET /core/check) and reports onNeedUpdate when it is newer than the app's; "update later" goes on.
package com.drabefen.nativeapi.interfaces;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.log.Logger;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.ThreadPoolManager;
import com.drabefen.manager.model.UserModel;
import com.drabefen.nativeapi.adaptor.LoginParam;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Random;

public class StartupRoomConfState {
    private static final String TAG = "StartupRoomConfState";

    /** the room is reached once the password is checked; after that the meeting is joined */
    private static final int STATE_ROOM_CHECKED = 3;
    private static final int STATE_ENTERED = 10;
    private static final int STATE_USER_VERIFIED = 11;
    private static final int GUEST_ID_BASE = 10000000;

    private interface Report {
        void to(StartupRoomConfStateNotify notify);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile StartupRoomConfStateNotify notify;
    /** counts the startups; a reply whose number is no longer current was cancelled */
    private volatile int startupId;
    private volatile boolean verifyOnly;

    public void initAction(StartupRoomConfStateNotify notify) {
        this.notify = notify;
    }

    public void startupMeetingRoom() {
        startup(false, true);
    }

    public void startupMeetingRoomWhenUserSelectedRoom() {
        startup(false, true);
    }

    /** goes on with what was asked for the password: verifying the user or entering the room */
    public void startupMeetingRoomWhenInputRoomPassWord() {
        startup(verifyOnly, false);
    }

    public void startupMeetingRoomWhenUpdateLater() {
        startup(false, false);
    }

    /** checks the room and the password, gives a guest its user id and stops at STATE_USER_VERIFIED */
    public void veriyfyUser() {
        startup(true, false);
    }

    public void cancelStartup() {
        startupId++;
    }

    public void release() {
        notify = null;
    }

    private void startup(final boolean verify, final boolean checkUpdate) {
        verifyOnly = verify;
        final int id = ++startupId;
        final LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        final long roomId = ConfDataContainer.getInstance().getCurrentRoomInfo().roomID;
        final String password = param.roomPassword == null ? "" : param.roomPassword;
        final boolean guest = param.loginWithUnRegister;
        Logger.info(TAG, "startup room " + roomId + (verify ? " (verify user)" : ""));
        report(id, n -> n.onState(1));
        ThreadPoolManager.getInstance().execute(() -> {
            JSONObject reply;
            try {
                final JSONObject release = checkUpdate ? LoginConfState.newerRelease() : null;
                if (release != null) {
                    report(id, n -> n.onNeedUpdate(release.optBoolean("mustUpdate"), release.optString("version"),
                            new String[]{release.optString("downloadUrl")}));
                    return;
                }
                reply = CoreRequest.get("/core/room", "roomId", String.valueOf(roomId), "password", password,
                        "user", guest ? param.lastNickName : param.lastUserName);
            } catch (IOException e) {
                Logger.error(TAG, "room " + roomId + ": server not reached", e);
                report(id, StartupRoomConfStateNotify::onSessionCreateFailed);
                return;
            }
            if (!verify) {
                for (int state = 2; state <= STATE_ROOM_CHECKED; state++) {
                    final int step = state;
                    report(id, n -> n.onState(step));
                }
            }
            final int result = reply.optInt("result", -1);
            if (result != 0) {
                report(id, n -> n.onActionResult(result));
                return;
            }
            if (reply.optBoolean("needPassword")) {
                report(id, n -> n.inputRoomPassword(password));
                return;
            }
            final String displayName;
            if (guest) {
                displayName = param.lastNickName;
                ConfDataContainer.getInstance().setLocalUserId(GUEST_ID_BASE + new Random().nextInt(GUEST_ID_BASE));
            } else {
                displayName = reply.optString("displayName", param.lastUserName);
            }
            if (verify) {
                report(id, n -> n.onState(STATE_USER_VERIFIED));
                return;
            }
            for (int state = STATE_ROOM_CHECKED + 1; state <= STATE_ENTERED; state++) {
                final int step = state;
                report(id, n -> n.onState(step));
            }
            final String roomName = reply.optString("roomName", null);
            final String inviteCode = reply.optString("inviteCode", null);
            final int onlineUsers = reply.optInt("onlineUsers");
            report(id, n -> {
                enterRoom(roomName, inviteCode, onlineUsers, new BaseUser(displayName, !guest, !guest, !guest));
                n.onActionResult(0);
            });
        });
    }

    private void enterRoom(String roomName, String inviteCode, int onlineUsers, BaseUser localUser) {
        Logger.info(TAG, "entered room " + roomName + ", online " + onlineUsers);
        MeetingInfo meetingInfo = new MeetingInfo();
        meetingInfo.inviteCode = inviteCode;
        MeetingModel.getInstance().setMeeting(roomName, meetingInfo);
        UserModel.getInstance().setLocalUser(localUser);
        UserModel.getInstance().setOnlineUserNumber(onlineUsers);
    }

    private void report(final int id, final Report report) {
        mainHandler.post(() -> {
            StartupRoomConfStateNotify current = notify;
            if (id == startupId && current != null) {
                report.to(current);
            }
        });
    }
}
