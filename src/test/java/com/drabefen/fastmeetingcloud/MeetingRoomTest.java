/*
 * Drives a join from LoadingActivity into MeetingActivity under Robolectric, then walks one test
 * through the room's controls. It asserts on process-wide singletons (AudioModel, AudioController,
 * UserModel, ConfConfig) as well as on views. The order of the steps matters. The mute flags are
 * cleared first, so the first click must mute. The clock is moved past 2 s before any click. The
 * bars are toggled by two taps in turn. The exit is confirmed last because it finishes the
 * activity and turns the normal-exit mark from false to true.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.presenter.AudioController;
import com.drabefen.manager.model.AudioModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The meeting room entered for real, its title, mute toggle, toolbars, More page and leaving. */
public class MeetingRoomTest extends AppTestBase {

    /**
     * Sends only an ACTION_DOWN at x=10 and the given y to dispatchTouchEvent. It then runs the
     * main looper, so any visibility change the activity posts is applied before the caller reads
     * the bars.
     */
    private static void touch(MeetingActivity activity, float y) {
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 10, y, 0);
        activity.dispatchTouchEvent(down);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void enterRoomUseToolbarsAndLeave() throws Exception {
        // Both mute flags live in singletons shared by the whole process. They are cleared here so
        // the first click below must turn mute on. A value left by earlier code in the same
        // process would invert the asserts.
        AudioModel.getInstance().setMute(false);
        AudioController.setIsMute(false);
        Intent join = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .setAction("INTENT_ACTION_JOIN_MEETING").putExtra("roomId", 1000001L).putExtra("nickname", "Tom");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, join).setup().get();
        // The started intent may not be queued right after setup, so the test waits on that
        // condition. peekNextStartedActivity leaves the intent in the queue for
        // getNextStartedActivity on the next line.
        waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent intent = shadowOf(loading).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), intent.getComponent().getClassName());
        // The meeting activity is built from the captured intent, so it gets the same extras that
        // LoadingActivity passed on.
        MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Just after entering, the normal-exit mark is false. It only turns true through the exit
        // dialog at the end.
        assertFalse(ConfConfig.getInstance().readLoginParam().exitNormalOnMeetingRoom);

        // title: room name with the online count, following the count
        TextView title = meeting.findViewById(R.id.meeting_title_textview);
        // The expected title is built from the current count, not a fixed number. For example,
        // with 3 online the title must read "Weekly meeting(3)". After setOnlineUserNumber(4) it
        // must read "Weekly meeting(4)" with no looper idle in between, so the update has to be
        // synchronous.
        int online = UserModel.getInstance().getOnlineUserNumber();
        assertEquals("Weekly meeting(" + online + ")", title.getText().toString());
        UserModel.getInstance().setOnlineUserNumber(online + 1);
        assertEquals("Weekly meeting(" + (online + 1) + ")", title.getText().toString());

        // mute toggle (clicks count 2 s after the room opens)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        meeting.findViewById(R.id.volume_image_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AudioController.isMute());
        // Muting must set playVolume to 0, and unmuting must bring back a positive volume.
        assertEquals(0, AudioModel.getInstance().getAudioParam().playVolume);
        meeting.findViewById(R.id.volume_image_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AudioController.isMute());
        assertTrue(AudioModel.getInstance().getAudioParam().playVolume > 0);

        // a tap between the bars hides them, the next tap shows them
        View topBar = meeting.findViewById(R.id.meeting_top_bar);
        View bottomBar = meeting.findViewById(R.id.meeting_bottom_toolbar);
        // Half the decor view's height lands between the top and bottom bars, so the tap hits
        // neither.
        float middle = meeting.getWindow().getDecorView().getHeight() / 2f;
        touch(meeting, middle);
        assertEquals(View.GONE, topBar.getVisibility());
        assertEquals(View.GONE, bottomBar.getVisibility());
        touch(meeting, middle);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertEquals(View.VISIBLE, bottomBar.getVisibility());

        // More (206) opens over the room, back closes it
        meeting.findViewById(R.id.btn_more).performClick();
        ShadowLooper.idleMainLooper();
        // isShown is true only if the view and all its ancestors are visible. The check therefore
        // holds whichever level the page hides.
        View more = meeting.findViewById(R.id.toolbar_more);
        assertTrue(more.isShown());
        meeting.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(more.isShown());

        // exit (219): the dialog, then leave with the normal-exit mark
        meeting.findViewById(R.id.meeting_exit_textview).performClick();
        // getLatestDialog returns the exit confirmation that the click just opened.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(meeting.getString(R.string.hst_exit_room_tip),
                ((TextView) exit.findViewById(R.id.msg_textview)).getText().toString());
        // right_button confirms the exit. The activity is finishing without any looper idle, and
        // the normal-exit mark is saved by then.
        exit.findViewById(R.id.right_button).performClick();
        assertTrue(meeting.isFinishing());
        assertTrue(ConfConfig.getInstance().readLoginParam().exitNormalOnMeetingRoom);
    }
}
