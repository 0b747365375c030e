// Plain stand-in for the PaaS / instant-meeting service's operations (com.drabefen.manager.model.Instantmeeting.InstantMeetingOperation).
package com.drabefen.manager.model.Instantmeeting;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.log.Logger;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.ThreadPoolManager;
import com.drabefen.manager.model.UserModel;
import com.drabefen.nativeapi.interfaces.CoreRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InstantMeetingOperation {
    private static final String TAG = "InstantMeetingOperation";
    private static final InstantMeetingOperation instance = new InstantMeetingOperation();

    public interface OnCompanyUsersCallBack {
        void onCompanyUsers(List<CompanyUserInfo> users);
    }

    public static InstantMeetingOperation getInstance() {
        return instance;
    }

    /** the local user of the meeting entered last, null before any */
    public BaseUser getLocalUser() {
        return UserModel.getInstance().getLocalUser();
    }

    /** asks the meeting server for the company's users; the list (empty when that fails) comes on the main thread */
    public void requestCompanyUsers(final int companyId, final OnCompanyUsersCallBack callBack) {
        ThreadPoolManager.getInstance().execute(() -> {
            List<CompanyUserInfo> users = new ArrayList<>();
            try {
                String json = CoreRequest.get("/core/users", "companyId", String.valueOf(companyId))
                        .getJSONArray("users").toString();
                users = new Gson().fromJson(json, new TypeToken<List<CompanyUserInfo>>() { }.getType());
            } catch (IOException | JSONException e) {
                Logger.error(TAG, e);
            }
            final List<CompanyUserInfo> result = users;
            new Handler(Looper.getMainLooper()).post(() -> callBack.onCompanyUsers(result));
        });
    }
}
