// A small replacement for the AgentWeb library (not served by any registry): a platform WebView put into a
// given parent, with settings, a WebViewClient, an error layout for failed pages and the calls the app makes.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface JsInterfaceHolder {
        JsInterfaceHolder addJavaObject(String name, Object object);
    }

    public interface WebLifeCycle {
        void onResume();

        void onPause();

        void onDestroy();
    }

    private final Activity activity;
    private final ViewGroup parent;
    private final ViewGroup.LayoutParams layoutParams;
    private final int errorLayoutId;
    private final WebViewClient webViewClient;
    private final WebView webView;
    private final FrameLayout frame;
    private View errorView;

    private AgentWeb(AgentBuilder builder) {
        activity = builder.activity;
        parent = builder.parent;
        layoutParams = builder.layoutParams;
        errorLayoutId = builder.errorLayoutId;
        webViewClient = builder.webViewClient;
        webView = new WebView(activity);
        frame = new FrameLayout(activity);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /**
     * Puts the WebView into the parent and sets it up.
     */
    public AgentWeb ready() {
        frame.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        parent.addView(frame, layoutParams);
        AgentWebSettingsImpl.getInstance().toSetting(webView);
        webViewClient.agentWeb = this;
        webView.setWebViewClient(webViewClient);
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                webView.addJavascriptInterface(object, name);
                return this;
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                parent.removeView(frame);
                webView.stopLoading();
                webView.destroy();
            }
        };
    }

    /**
     * Clears the WebView's cache, cookies and web storage.
     */
    public void clearWebCache() {
        webView.clearCache(true);
        CookieManager.getInstance().removeAllCookie();
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * @return true when the key was the back key and the page went back in its history
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Called by WebViewClient when the main page fails to load. */
    void showErrorView() {
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayoutId, frame, false);
            errorView.setOnClickListener(v -> {
                hideErrorView();
                webView.reload();
            });
            frame.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /** Called by WebViewClient when a page starts loading. */
    void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int errorLayoutId;
        private WebViewClient webViewClient;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * No progress bar over the page (this replacement never draws one).
         */
        public AgentBuilder closeIndicator() {
            return this;
        }

        /**
         * Only JavaScript objects added through getJsInterfaceHolder reach the page (as in this replacement
         * always).
         */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /**
         * @param layoutId    the layout shown over the page when it fails to load; a tap on it reloads the page
         * @param clickViewId the view in it that reloads the page (the app passes -1: the whole layout)
         */
        public AgentBuilder setMainFrameErrorView(int layoutId, int clickViewId) {
            this.errorLayoutId = layoutId;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /**
         * Links with schemes other apps handle stay in the WebView (this replacement never hands a url to
         * another app).
         */
        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
