/*
 * Turns a text log file into an HTML page string and posts it to a Handler. Each line is
 * HTML-escaped, and its spaces and tabs become non-breaking spaces. The line is then logged under
 * the tag "test_crash" and appended with a <br /> inside a white <pre> on a black body. The
 * finished page is sent as obj of a message with what 369.
 */
package com.dorsalia.module.main.crash.export;

import android.os.Handler;

import com.dorsalia.lib.instrument.Defaults;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.dorsalia.lib.log.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringEscapeUtils;

public class CrashLogHtmlRenderer implements Runnable {
    private final String logPath;

    private final WeakReference<Handler> handlerRef;

    public CrashLogHtmlRenderer(String logPath, WeakReference<Handler> handlerRef) {
        this.logPath = logPath;
        this.handlerRef = handlerRef;
    }

    @Override
    public void run() {
        // Declared outside the try so the finally block can close the stream after both success
        // and IOException.
        FileInputStream fis = null;

        try {
            // For a file with lines "x" and "y", the result is the body and pre openers, then
            // "x<br />y<br />", then "</pre></body>".
            StringBuilder contentBuilder = new StringBuilder("<body style=\"background-color:#000;\">");
            contentBuilder.append("<pre style=\"color:#fff;font-size:60%;\">");
            fis = new FileInputStream(logPath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, Defaults.charset));
            String line;
            while ((line = reader.readLine()) != null) {
                // The line is escaped first and the &nbsp; entities are inserted after; the
                // reverse order would escape their ampersands. For example, "\ta<b" becomes
                // "&nbsp;&nbsp;&nbsp;&nbsp;a&lt;b".
                String escapedLine = StringEscapeUtils.escapeHtml4(line).replaceAll("\\ ", "&nbsp;").replaceAll("\\t",
                        "&nbsp;&nbsp;&nbsp;&nbsp;");
                Logger.logInfo("test_crash", escapedLine);
                contentBuilder.append(escapedLine).append("<br />");
            }
            contentBuilder.append("</pre></body>");

            Handler handler = handlerRef.get();
            // Sent only after the whole file has been read, and dropped if the Handler was
            // collected.
            if (handler != null) handler.obtainMessage(369, contentBuilder.toString()).sendToTarget();
        } catch (IOException localIOException) {
            // unreadable log: nothing is sent to the handler
        } finally {
            IoUtils.closeQuietly(fis);
        }
    }
}
