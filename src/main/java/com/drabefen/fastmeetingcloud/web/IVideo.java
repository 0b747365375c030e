/*
 * Callbacks for showing and hiding a WebChromeClient full-screen custom view, plus a video-state
 * query.
 */
package com.drabefen.fastmeetingcloud.web;

import android.view.View;
import android.webkit.WebChromeClient;

public interface IVideo {
    void onHideCustomView();

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    boolean isVideoState();
}
