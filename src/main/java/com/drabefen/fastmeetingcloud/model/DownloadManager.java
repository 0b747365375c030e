/*
 * Downloads a file over HTTP with one shared OkHttp client and streams the body straight to the
 * given file. The enqueued call runs on OkHttp's worker thread, which performs the status check,
 * the copy loop in writeFile and every callback. A caller therefore gets some onProgress calls
 * while bytes arrive, then either onSuccess or onFail. Failures are a network error, a non-2xx
 * status or an IOException while writing.
 */
package com.drabefen.fastmeetingcloud.model;

import com.drabefen.fastmeetingcloud.callback.DownloadAPKCallback;
import com.drabefen.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 安装包下载，进度和结果在网络线程回调
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";

    /**
     * One client for every download, so all downloads share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void downloadAPK(String url, final File file, final DownloadAPKCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error(TAG, "download failed: " + e);
                callback.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        Logger.error(TAG, "download failed: " + response.code());
                        callback.onFail();
                        return;
                    }
                    // body is read inside the try so that an IOException from reading or writing
                    // reaches the catch below and is reported as a failure.
                    writeFile(response.body(), file, callback);
                } catch (IOException e) {
                    Logger.error(TAG, "download failed: " + e);
                    callback.onFail();
                    return;
                } finally {
                    // Runs before either return and before onSuccess, so the response is always
                    // closed whichever way the method leaves.
                    response.close();
                }
                // Reached only when the status was 2xx and writeFile finished without throwing,
                // because both failure branches return first.
                callback.onSuccess(file);
            }
        });
    }

    private static void writeFile(ResponseBody body, File file, DownloadAPKCallback callback) throws IOException {
        // contentLength is -1 when the server sends no length, and the percent below then stays at
        // 0.
        long total = body.contentLength();
        long done = 0;
        // Starting at -1 makes the first chunk always report, even when it rounds to 0 percent.
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
                done += length;
                // The multiplication is done in long, so large files do not overflow. Example:
                // total 200000 and done 8192 gives 819200 / 200000 = 4 percent.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Reports only when the whole percent changes, so a file read in many small chunks
                // gives one callback per percent value rather than one per buffer.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    callback.onProgress(percent);
                }
            }
        }
    }
}
