/*
 * Checks that GlobalData's setters copy the room, company and user ids into UmsAgent's static
 * fields and into the crash ids saved through ShareUtil, and what releaseGlobalData clears. Gson
 * builds the domain objects from short JSON strings whose names are left unquoted, so each setter
 * gets a real instance.
 */
package com.drabefen.fastmeetingcloud.domain;

import android.content.Context;

import com.drabefen.manager.util.ShareUtil;
import com.google.gson.Gson;
import com.wbtech.ums.UmsAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

/** GlobalData's rules: which setter hands the room, company and user ids on to analytics and crash shares. */
@RunWith(RobolectricTestRunner.class)
public class GlobalDataTest {

    private final Gson gson = new Gson();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void idsReachAnalyticsAndCrashSharesAndRelease() {
        // Room info alone sets the room id in both places.
        GlobalData.setRoomInfo(gson.fromJson("{roomId:1000001}", MeetingRoomInfo.class));
        assertIds("1000001");
        // Pre-room info replaces the room id and sets the company id to 200.
        GlobalData.setPreRoomInfo(gson.fromJson("{roomId:2000001,companyId:200}", PreRoomInfo.class));
        assertIds("2000001");
        assertEquals(200, GlobalData.getCompanyId());
        assertEquals("200", UmsAgent.companyId);
        // The current user's companyId 100 replaces the pre-room value 200, and its user id
        // reaches both UmsAgent and the crash share.
        GlobalData.setCurrentUserInfo(gson.fromJson("{userId:'1001',companyId:100}", CurrentUserInfo.class));
        assertEquals(100, GlobalData.getCompanyId());
        assertEquals("1001", UmsAgent.userId);
        assertEquals("1001", ShareUtil.getString(context, "crashUserId", null));
        assertEquals("100", ShareUtil.getString(context, "crashCompanyId", null));

        // null pre-room info replaces the field only
        GlobalData.setPreRoomInfo(null);
        assertNull(GlobalData.getPreRoomInfo());
        assertEquals(100, GlobalData.getCompanyId());

        GlobalData.setLoginPass(true);
        // Release clears the user, the room and the login pass, but the room id already handed to
        // analytics and crash stays 2000001; getPaasInfo returns a new object on each call.
        GlobalData.releaseGlobalData();
        assertNull(GlobalData.getCurrentUserInfo());
        assertNull(GlobalData.getRoomInfo());
        assertFalse(GlobalData.getLoginPass());
        assertIds("2000001");
        assertNotNull(GlobalData.getPaasInfo());
        assertNotSame(GlobalData.getPaasInfo(), GlobalData.getPaasInfo());

        // Setting null room info clears the room id in both places.
        GlobalData.setRoomInfo(null);
        assertIds("");
    }

    /**
     * Both places must hold the same room id.
     */
    private void assertIds(String roomId) {
        assertEquals(roomId, UmsAgent.roomId);
        assertEquals(roomId, ShareUtil.getString(context, "crashRoomId", null));
    }
}
