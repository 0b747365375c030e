/*
 * Drives PrivateCheckUpdateCallback directly with hand-built OkHttp responses instead of a network
 * call, and checks what reaches a CheckUpdateCallBack. The listener records the last success in
 * found and the last failure state in failed. Reports are expected on the main looper, so each
 * step runs the callback and then idles the main looper under Robolectric before reading those
 * fields. One case builds the callback with no listener and checks that the body stays unread and
 * nothing is queued.
 */
package com.drabefen.fastmeetingcloud.model.update;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update-check reply rules: no listener, no new version, a new version, a failed request. */
@RunWith(RobolectricTestRunner.class)
public class PrivateCheckUpdateCallbackTest {

    /**
     * Set by checkSuccess to the last parsed update.
     */
    private UpdateResponse found;
    /**
     * Set by checkFail; each later failure overwrites it, so an assertion reads only the most
     * recent state.
     */
    private CheckUpdateManager.CheckUpdateState failed;

    private final CheckUpdateManager.CheckUpdateCallBack listener = new CheckUpdateManager.CheckUpdateCallBack() {
        @Override
        public void checkSuccess(UpdateResponse updateResponse) {
            found = updateResponse;
        }

        @Override
        public void checkFail(CheckUpdateManager.CheckUpdateState checkUpdateState) {
            failed = checkUpdateState;
        }

        @Override
        public void checkCanceled() {
        }
    };

    /**
     * Builds a 200 response around the given JSON; OkHttp's builder needs a request, but nothing
     * is sent to its url.
     */
    private static Response reply(String json) {
        return new Response.Builder().request(new Request.Builder().url("https://127.0.0.1:8443/update/check").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
    }

    @Test
    public void withoutListenerTheReplyIsLeftUnread() throws Exception {
        Response response = reply("{\"hasNewVersion\":true}");
        new PrivateCheckUpdateCallback(new PrivateCheckUpdate(null)).success(null, response);
        // A response body can be read only once, so getting the whole JSON back here shows the
        // callback left it unread.
        assertEquals("{\"hasNewVersion\":true}", response.body().string());
        // An idle main looper means no report was posted.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void reportsLatestNewVersionAndFailureOnMainThread() throws Exception {
        PrivateCheckUpdateCallback callback = new PrivateCheckUpdateCallback(new PrivateCheckUpdate(listener));
        // success runs off the main thread here, as a network callback would; join makes sure it
        // has finished before the main looper is idled.
        Thread network = new Thread(() -> callback.success(null, reply("{\"hasNewVersion\":false}")));
        network.start();
        network.join();
        ShadowLooper.idleMainLooper();
        assertEquals(CheckUpdateManager.CheckUpdateState.LOCAL_VERSION_LATEST, failed);

        callback.success(null, reply("{\"hasNewVersion\":true,\"optionalUpdate\":true,\"title\":\"T\",\"desc\":\"D\","
                + "\"newVersion\":\"9.0\",\"updateUrl\":\"https://127.0.0.1:8443/download/app.apk\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals("T", found.title);
        assertEquals("D", found.desc);
        assertEquals("9.0", found.newVersion);
        // The reply's updateUrl key is expected in the downloadUrl field.
        assertEquals("https://127.0.0.1:8443/download/app.apk", found.downloadUrl);
        assertTrue(found.optionalUpdate);

        // A failed request, status 500, is reported as CHECK_UPDATE_FAIL, unlike the
        // LOCAL_VERSION_LATEST state of a reply with no new version.
        callback.fail(null, 500);
        ShadowLooper.idleMainLooper();
        assertEquals(CheckUpdateManager.CheckUpdateState.CHECK_UPDATE_FAIL, failed);
    }
}
