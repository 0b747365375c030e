/*
 * AgentWeb chrome client that forwards a page's full-screen requests to an IVideo, which does all
 * the showing and restoring. Other callbacks keep the base behavior.
 */
package com.drabefen.fastmeetingcloud.web;

import android.view.View;

import com.just.agentweb.WebChromeClient;

/**
 * 网页全屏视频交给 IVideo 显示和恢复
 */
public class BaseWebChromeClient extends WebChromeClient {

    private IVideo video;

    public BaseWebChromeClient(IVideo video) {
        this.video = video;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        video.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        video.onHideCustomView();
    }
}
