/*
 * Exercises the PublicUpdateDialog that MainWebActivity shows after a web login from an app older
 * than the server's release. The setup step logs in through the bridge and waits for the dialog,
 * so every test starts with it showing. In the optional branch, the later button closes the
 * dialog, or continues a pending room entry. A must-update response turns that button into quit,
 * which finishes the activity. Update now downloads the APK from the test server and opens the
 * package installer.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.AppTestBase;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.MainWebActivity;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.fastmeetingcloud.web.HstJsHook;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update dialog the web screen shows (optional and must-update branches) and the APK download. */
public class PublicUpdateDialogTest extends AppTestBase {

    private final HstJsHook hst = HstJsHook.getHstJsHook();
    private MainWebActivity activity;

    /** An older app is installed and logs in on the web: the check on https://127.0.0.1:8443 offers the release. */
    @Before
    public void loginWithOlderApp() throws Exception {
        activity = Robolectric.setupActivity(MainWebActivity.class);
        installOlderApp();
        // The port is the test server's HTTP port; saveUserInfo starts the update check that leads
        // to the dialog.
        hst.saveUserInfo("alice", "alice123", "127.0.0.1", String.valueOf(server.httpPort()));
        waitForDialog();
    }

    private PublicUpdateDialog waitForDialog() throws Exception {
        // The check completes off the main thread, so this polls for a dialog of the right type
        // that is also showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PublicUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (PublicUpdateDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(PublicUpdateDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void optionalUpdateLaterContinuesMustUpdateQuitFinishes() throws Exception {
        PublicUpdateDialog dialog = (PublicUpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("Fixes and improvements.", text(dialog, R.id.tv_desc));
        assertEquals(activity.getString(R.string.hst_updateLater), text(dialog, R.id.btn_update_later));
        // With no pending action, later only closes the dialog and starts nothing.
        dialog.findViewById(R.id.btn_update_later).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A room entry with an older app runs the check again and shows the dialog; later then
        // continues to LoadingActivity with room 1000001.
        hst.enterMeetingRoom("1000001");
        waitForDialog().findViewById(R.id.btn_update_later).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(1000001L, room.getLongExtra("roomId", 0));

        // This hand-built response makes the dialog take its must-update branch: the description
        // gets the must-update notice and a blank line in front of it, and the later button
        // becomes quit.
        UpdateResponse must = new UpdateResponse();
        must.title = "Required version";
        must.desc = "Security fix.";
        dialog.setUpdateResponse(must);
        dialog.show();
        assertEquals("Required version", text(dialog, R.id.tv_title));
        assertEquals(activity.getString(R.string.hst_find_new_version_must_update) + "\n\nSecurity fix.",
                text(dialog, R.id.tv_desc));
        assertEquals(activity.getString(R.string.hst_update_quit), text(dialog, R.id.btn_update_later));
        dialog.findViewById(R.id.btn_update_later).performClick();
        // Quit finishes the activity without starting another.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void updateNowDownloadsApkAndOpensInstaller() throws Exception {
        // With storage mounted, the download goes to the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PublicUpdateDialog dialog = (PublicUpdateDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_update_now).performClick();
        assertFalse(dialog.isShowing());

        // The download runs in the background, so the test polls for the installer intent.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file is saved as fsmeeting.apk in the storage root and holds the body the test
        // server sent.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "fsmeeting.apk"), apk);
        assertEquals("Placeholder package content served by the test server.",
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        ShadowLooper.idleMainLooper();
        // Once the optional download is done, the activity keeps running.
        assertFalse(activity.isFinishing());
    }
}
