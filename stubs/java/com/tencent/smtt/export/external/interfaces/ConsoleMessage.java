// Stand-in for the X5 WebView SDK's ConsoleMessage: a JavaScript console message.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    String message();
}
