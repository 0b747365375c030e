/*
 * Two tests of GuideActivity. The first runs with the login-test flag on. It pages the guide,
 * checks the red dot's margin and presses Enter, which must open IssueActivity and save the app
 * version in the "Guide2Activity" prefs. A second launch with the flag off and the same version
 * saved must skip the guide and pass rid and utype on to MainWebActivity. The other test covers
 * the storage permission answer. A grant marks HstApplication initialised. A denial shows a dialog
 * that opens the app's settings page and shows again on return.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.AppTestBase;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.view.CustomViewPager;
import com.drabefen.manager.util.AppUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up guide, its dots, Enter, the skip on the same version and the storage permission answer. */
public class GuideActivityTest extends AppTestBase {

    @Test
    public void guideEnterSavesVersionThenSameVersionSkipsGuide() {
        // Set before the first build and turned off before the second launch. The two launches
        // depend on opposite values.
        GlobalData.setLoginTest(true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(guide.getSupportActionBar());
        CustomViewPager pager = guide.findViewById(R.id.vp_guide);
        LinearLayout dots = guide.findViewById(R.id.rl_point_group);
        // Three pages and three dots, one dot per page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());

        // the red dot follows the page: two dot steps (dot + gap) on the third page
        pager.setCurrentItem(2, false);
        // Idling 100 ms lets the page change settle before the margin is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A step is 2 × (int)(8 × density). At density 1.0 that is 16 px, so on page 2 the red
        // dot's left margin must be 2 × 16 = 32 px.
        int step = 2 * (int) (8 * guide.getResources().getDisplayMetrics().density);
        View red = guide.findViewById(R.id.point_red);
        assertEquals(2 * step, ((RelativeLayout.LayoutParams) red.getLayoutParams()).leftMargin);

        // the third page's Enter button (android:onClick="enterOnClick")
        ArrayList<View> enter = new ArrayList<>();
        // The Enter button is found inside the pager by its visible text.
        pager.findViewsWithText(enter, guide.getString(R.string.hst_guide_enter), View.FIND_VIEWS_WITH_TEXT);
        enter.get(0).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(IssueActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The saved value must be the app's version name under the key show_guide_version.
        assertEquals(AppUtils.getAppVersionName(), guide.getSharedPreferences("Guide2Activity", Context.MODE_PRIVATE)
                .getString("show_guide_version", null));

        // next start with the same version: straight to the main screen, link extras handed on
        GlobalData.setLoginTest(false);
        Intent link = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .putExtra("rid", 1000001L).putExtra("utype", 2);
        // create() alone is enough for the redirect to be queued and the activity to be finishing.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class, link).create().get();
        next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), next.getComponent().getClassName());
        // The extras keep their types on the way through: rid stays a long and utype an int.
        assertEquals(1000001L, next.getLongExtra("rid", -1));
        assertEquals(2, next.getIntExtra("utype", -1));
        assertTrue(again.isFinishing());
    }

    @Test
    public void storagePermissionAnswer() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The flag is cleared first so that only the granted answer below can set it.
        HstApplication.getInstance().isInitComplete = false;
        // every permission on already (back from the settings page): asked again all the same, so an answer comes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
        // The request must use code 1 and include the storage permission.
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(storage[0]));
        // The answer is delivered by calling onRequestPermissionsResult directly with code 1.
        guide.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(HstApplication.getInstance().isInitComplete);

        // The permission is also denied at the shadow, so any later check sees it missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        guide.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.right_button).performClick();
        // right_button starts, for a result, the application details settings page for this
        // package.
        ShadowActivity.IntentForResult settings = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + guide.getPackageName(), settings.intent.getDataString());
        // After a dismiss, returning RESULT_CANCELED must show the same dialog again. The activity
        // stays open until left_button finishes it.
        dialog.dismiss();
        shadowOf(guide).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(dialog.isShowing());
        assertFalse(guide.isFinishing());
        dialog.findViewById(R.id.left_button).performClick();
        assertTrue(guide.isFinishing());
    }
}
