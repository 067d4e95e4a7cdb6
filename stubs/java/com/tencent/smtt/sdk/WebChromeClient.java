// Stand-in for the X5 WebView SDK's WebChromeClient: a platform WebChromeClient that hands
// console messages to the X5-style overload.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public boolean onConsoleMessage(ConsoleMessage message) {
        return false;
    }

    @Override
    public boolean onConsoleMessage(final android.webkit.ConsoleMessage message) {
        return onConsoleMessage((ConsoleMessage) message::message);
    }
}
