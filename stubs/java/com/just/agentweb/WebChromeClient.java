// A small replacement for the AgentWeb library's WebChromeClient: the platform one.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
