/*
 * Shows a web page's full-screen video by wrapping the page's view in a black container over the
 * window's decor view. It also hides the WebView and sets the full-screen flag. onHideCustomView
 * undoes these steps and then notifies the page through the kept callback. customView marks the
 * state, so isVideoState is true exactly between a show and its hide.
 */
package com.drabefen.fastmeetingcloud.web;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 网页视频全屏：把视频视图盖在界面上，退出全屏时恢复网页
 */
public class VideoImpl implements IVideo {

    private Activity activity;
    private WebView webView;
    private View customView;
    private FrameLayout videoContainer;
    private WebChromeClient.CustomViewCallback callback;

    public VideoImpl(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second request while one is showing is refused at once through its own callback, so
        // only one container is ever added.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoContainer = new FrameLayout(activity);
        videoContainer.setBackgroundColor(Color.BLACK);
        videoContainer.addView(view);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(videoContainer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVisibility(View.GONE);
        customView = view;
        this.callback = callback;
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(videoContainer);
        videoContainer = null;
        customView = null;
        webView.setVisibility(View.VISIBLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The callback runs after the page is visible again and is then dropped. A repeated hide
        // stops at the customView check.
        callback.onCustomViewHidden();
        callback = null;
    }

    @Override
    public boolean isVideoState() {
        return customView != null;
    }
}
