/*
 * Wraps a batch of monitor records for one report, together with a count and the batch's work and
 * report types, each under its JSON name; the subtypes entry tells the JSON reader the list's
 * element type. The count is set separately and is not derived from the list.
 */
package com.dorsalia.module.main.manager.monitor;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class MonitorDataReportBean extends Bean {
  @JsonName(
      value = "list",
      subtypes = {MonitorData.class})
  private List<MonitorData> list;
  @JsonName("count")
  private int count = 0;
  @JsonName("workType")
  private String workType = "";
  @JsonName("reportType")
  private String reportType = "";

  /**
   * Builds the ids in list order as a bracketed, comma-separated text: each id gets a trailing
   * comma and the last comma is dropped, so ids a and b give "[a,b]".
   */
  public String getIdListString() {
    StringBuilder stringBuilder = new StringBuilder("[");
    for (MonitorData data : list) {
      stringBuilder.append(data.getId());
      stringBuilder.append(",");
    }
    // Searching from the end finds the comma appended after the last id; the opening bracket holds
    // none, so an empty list deletes nothing and gives "[]".
    int lastComma = stringBuilder.lastIndexOf(",");
    if (lastComma >= 0) {
      stringBuilder.deleteCharAt(lastComma);
    }
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  public String getWorkType() {
    return this.workType;
  }

  public void setReportType(String reportType) {
    this.reportType = reportType;
  }

  public void setWorkType(String workType) {
    this.workType = workType;
  }

  public int getCount() {
    return this.count;
  }

  public List<MonitorData> getList() {
    return this.list;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setList(List<MonitorData> list) {
    this.list = list;
  }

  public String getReportType() {
    return this.reportType;
  }
}
