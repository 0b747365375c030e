/*
 * Drives JoinMeetingActivity's join form under Robolectric. A room ID passed in by the caller
 * prefills the room field. Three bad inputs each raise a toast and start nothing. A valid form
 * starts LoadingActivity with the join action and the room, nickname and password extras. A second
 * activity built afterwards checks that the last room and nickname are refilled, and that with no
 * active network the tap only shows the network-error toast.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.AppTestBase;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.drabefen.fastmeetingcloud.activity.IssueActivityTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The join form, its checks and the LoadingActivity start. */
public class JoinMeetingActivityTest extends AppTestBase {

    @Test
    public void checksThenLoadingActivityWithTheRoom() {
        Intent fromIssue = new Intent(RuntimeEnvironment.getApplication(), JoinMeetingActivity.class)
                .putExtra("roomId", 1000002L);
        JoinMeetingActivity join = Robolectric.buildActivity(JoinMeetingActivity.class, fromIssue).setup().get();
        // The long extra 1000002 shows up as the digit string in the room field before anything is
        // typed.
        assertEquals("1000002", text(join, R.id.et_room_number));

        // An empty nickname, a room with a letter and an all-zero room are checked on the same
        // activity. The null check below only holds if none of the three taps started a screen.
        assertToast(join, "1000002", "", R.string.hst_checkInput);
        assertToast(join, "10a", "Guest", R.string.hst_room_number_only_digits);
        assertToast(join, "000", "Guest", R.string.hst_room_number_not_zero);
        assertNull(shadowOf(join).getNextStartedActivity());

        fill(join, "1000002", "Guest");
        ((TextView) join.findViewById(R.id.et_room_password)).setText("8888");
        join.findViewById(R.id.btn_join).performClick();
        Intent loading = shadowOf(join).getNextStartedActivity();
        assertStarted(LoadingActivity.class, loading);
        assertEquals(Constant.INTENT_ACTION_JOIN_MEETING, loading.getAction());
        assertEquals(1000002L, loading.getLongExtra("roomId", -1));
        assertEquals("Guest", loading.getStringExtra("nickname"));
        assertEquals("8888", loading.getStringExtra("meetingPassword"));

        // the last room and nickname come back on the next visit; without a network nothing starts
        ConnectivityManager cm = (ConnectivityManager) join.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network on the shadow before the next activity is built means that
        // activity's join tap finds no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        join = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        assertEquals("1000002", text(join, R.id.et_room_number));
        assertEquals("Guest", text(join, R.id.et_nickname));
        assertToast(join, "1000002", "Guest", R.string.hst_netError);
        assertNull(shadowOf(join).getNextStartedActivity());
    }

    /**
     * Fills both fields, taps join and compares the newest toast with the string resource. It does
     * not check that nothing started, so callers assert that separately.
     */
    private static void assertToast(JoinMeetingActivity join, String room, String nickname, int message) {
        fill(join, room, nickname);
        join.findViewById(R.id.btn_join).performClick();
        assertEquals(join.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static void fill(JoinMeetingActivity join, String room, String nickname) {
        ((TextView) join.findViewById(R.id.et_room_number)).setText(room);
        ((TextView) join.findViewById(R.id.et_nickname)).setText(nickname);
    }

    private static String text(JoinMeetingActivity join, int id) {
        return ((TextView) join.findViewById(id)).getText().toString();
    }
}
