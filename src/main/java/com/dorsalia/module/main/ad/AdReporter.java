/*
 * Sends one ad lifecycle event to the report endpoint. Scene type, ad type, ad source, the event
 * and the current time are signed together with a fixed salt into an MD5 digest. The fields are
 * then sent pipe-separated in a POST body. The response is only logged, so failures never reach
 * the caller.
 */
package com.dorsalia.module.main.ad;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.codec.TextCodec;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.ParamsType;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.ad.internal.ElfReportAction;
import com.dorsalia.module.main.api.ApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdReporter {

  /**
   * action.value indexes this array, so it must lie between 0 and 5. The name goes into the
   * signature, while the number is what gets sent.
   */
  private static final String[] EVENT_NAMES = {"sendRequest", "loadSuccess", "loadFail", "show", "click", "close"};

  public static void report(String sceneType, String adType, String adSource, ElfReportAction action) {
    long time = TimeUtils.currentTime();
    List<String> reportStrings = new ArrayList<>();
    reportStrings.add(sceneType);
    reportStrings.add(adType);
    reportStrings.add(adSource);
    List<String> md5StrList = new ArrayList<>();
    md5StrList.addAll(reportStrings);
    md5StrList.add(EVENT_NAMES[action.value]);
    // The same timestamp value is used in the signed text and in the sent fields, so the two
    // match.
    md5StrList.add("" + time);
    md5StrList.add("YOUR_REPORT_SALT");
    // For example, ("home","VIDEO","TT", value 3, time 100) gives "home0VIDEO0TT0show0100"
    // followed by "0" and the salt.
    String md5Key = join(md5StrList, "0");
    List<String> reportStrList = new ArrayList<>();
    reportStrList.addAll(reportStrings);
    reportStrList.add("" + action.value);
    reportStrList.add("" + time);
    reportStrList.add(Md5Util.md5HexOfString(md5Key));
    // The same example gives "home|VIDEO|TT|3|100|" followed by the hex digest, before TextCodec
    // processes it.
    String reportJson = join(reportStrList, "|");
    reportJson = TextCodec.decodeDefault(reportJson);
    HttpRequestBuilder builder = new HttpRequestBuilder(
        ServerUrls.BASE_URL,
        HttpMethod.POST
    );
    builder.appendPath("report/re");
    builder.getParams(ParamsType.BODY).putObject("data", reportJson);
    Logger.logInfo("test_elf_ad_report", "广告上报类型:" + EVENT_NAMES[action.value]);
    ApiClient
        .getInstance()
        .newRequest(builder)
        .enqueue(new StringCallback() {
          @Override
          public void onResult(String result, Throwable err) {
            Logger.logInfo("test_elf_ad_report", "广告上报结果:" + result);
          }
        });
  }

  /**
   * The joiner is placed only between items, so an empty list gives "" and one item gives just
   * that item. A null item is appended as "null".
   */
  private static String join(List<String> strings, String joiner) {
    Iterator<String> iter = strings.iterator();
    StringBuffer stringBuffer = new StringBuffer();
    while(iter.hasNext()) {
      stringBuffer.append(iter.next());
      if (iter.hasNext()) {
        stringBuffer.append(joiner);
      }
    }
    return stringBuffer.toString();
  }

}
