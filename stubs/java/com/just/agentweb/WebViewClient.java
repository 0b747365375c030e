// A small replacement for the AgentWeb library's WebViewClient: the platform one, which also shows AgentWeb's
// error layout when the main page fails and hides it when a page starts.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    /** set by AgentWeb when it takes this client */
    AgentWeb agentWeb;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        agentWeb.hideErrorView();
    }

    /**
     * The platform calls this for main-page errors (on API 23+ through the default onReceivedError with a request).
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        agentWeb.showErrorView();
    }
}
