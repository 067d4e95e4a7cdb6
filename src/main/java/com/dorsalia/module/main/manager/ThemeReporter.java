/*
 * Sends a fire-and-forget report of a theme setup to the server. The current time in hex, the
 * template id, the status and the decimal time are joined with "|". Eight hex characters of their
 * MD5 are taken as a check value. All four values then go into the URL path, and the server's
 * answer is only logged.
 */
package com.dorsalia.module.main.manager;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemeReporter {

  public static void reportThemeSetup(final String templateId, final int status) {
    long ts = TimeUtils.now();
    String tsHex = Long.toHexString(ts);
    List<String> md5SplitStr = new ArrayList<>();
    md5SplitStr.add(tsHex);
    md5SplitStr.add(templateId);
    md5SplitStr.add(String.valueOf(status));
    md5SplitStr.add(String.valueOf(ts));
    String md5String = join(md5SplitStr, "|");
    // Characters 8 to 15 of the 32-character MD5 hex string, so the check value is always 8
    // characters long.
    String md5Joined = Md5Util.md5HexOfString(md5String).substring(8, 16);
    Logger.logInfo("test_report_work:", "md5SplitStr:" + join(md5SplitStr, "|"));

    // The path order is hex time, template id, status, check value; it must match the order that
    // was hashed, apart from the decimal time, which is hashed but not sent.
    HttpRequestBuilder httpRequestBuilder = new HttpRequestBuilder(ServerUrls.BASE_URL);
    httpRequestBuilder.appendPath("/report/wp/theme/up/setup/");
    httpRequestBuilder.appendPath(tsHex);
    httpRequestBuilder.appendPath(templateId);
    httpRequestBuilder.appendPathLong(status);
    httpRequestBuilder.appendPath(md5Joined);

    Logger.logInfo(
        "test_report_work:",
        "ts:"
            + tsHex
            + "templateId:"
            + templateId
            + "status:"
            + status
            + "md5SplitStr:"
            + md5Joined);
    // The request runs asynchronously, and failures are only logged, never passed to the caller.
    ApiClient.getInstance()
        .newRequest(httpRequestBuilder)
        .enqueue(
            new StringCallback() {
              @Override
              public void onResult(String response, Throwable throwable) {
                Logger.logInfo("test_report_work", "设置桌面壁纸上报结果:" + response);
              }
            });
  }

  /**
   * Puts separator between items with none trailing; an empty list gives "".
   */
  private static String join(final List<String> strings, final String separator) {
    // A StringBuffer plus an iterator lets the separator go in only when another item follows. For
    // example, ["a", "b", "c"] gives "a|b|c".
    Iterator<String> iterator = strings.iterator();
    StringBuffer stringBuffer = new StringBuffer();
    while (iterator.hasNext()) {
      stringBuffer.append(iterator.next());
      if (iterator.hasNext()) {
        stringBuffer.append(separator);
      }
    }
    return stringBuffer.toString();
  }
}
