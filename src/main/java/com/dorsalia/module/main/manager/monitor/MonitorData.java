/*
 * Holds one monitoring record: a work and report identity, a report key, up to three key/value
 * pairs and an app-start flag, each serialized under the JSON name in its annotation. Records are
 * built through the nested Builder, whose setters chain and whose build copies every field into a
 * new instance, while the no-argument constructor leaves all fields at their defaults. Several
 * alias setters all write either the report key or the first pair; the second and third pairs are
 * set only by their own setters. Unset fields keep empty strings or false rather than null.
 */
package com.dorsalia.module.main.manager.monitor;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class MonitorData extends Bean {
  @JsonName("mId")
  private String id = "";
  @JsonName("mWorkType")
  private String workType = "";
  @JsonName("mReportType")
  private String reportType = "";
  @JsonName("mReportKey")
  private String reportKey = "";
  @JsonName("mMapKey")
  private String mapKey = "";
  /**
   * Typed as Object so a value of any type can be stored; the builder turns null into the text
   * "null".
   */
  @JsonName("mMapValue")
  private Object mapValue = "";
  @JsonName("mMapKey1")
  private String mapKey1 = "";
  @JsonName("mMapValue1")
  private Object mapValue1 = "";
  @JsonName("mMapKey2")
  private String mapKey2 = "";
  @JsonName("mMapValue2")
  private Object mapValue2 = "";
  @JsonName("mAppStartReport")
  private boolean appStartReport = false;

  MonitorData() {}

  public String getMapKey() {
    return this.mapKey;
  }

  public String getMapKey1() {
    return this.mapKey1;
  }

  public String getMapKey2() {
    return this.mapKey2;
  }

  public Object getMapValue() {
    return this.mapValue;
  }

  public Object getMapValue1() {
    return this.mapValue1;
  }

  public Object getMapValue2() {
    return this.mapValue2;
  }

  public String getReportKey() {
    return this.reportKey;
  }

  public String getReportType() {
    return this.reportType;
  }

  public String getWorkType() {
    return this.workType;
  }

  public String getId() {
    return this.id;
  }

  /**
   * Boxes the primitive field, so the result is never null.
   */
  public Boolean getAppStartReport() {
    return this.appStartReport;
  }

  /**
   * Copies every builder field, so later builder calls do not change records already built; the
   * map values are shared references, not copies.
   */
  public MonitorData(MonitorData.Builder builder) {
    this.id = builder.id;
    this.workType = builder.workType;
    this.reportType = builder.reportType;
    this.reportKey = builder.reportKey;
    this.mapKey = builder.mapKey;
    this.mapValue = builder.mapValue;
    this.mapKey1 = builder.mapKey1;
    this.mapValue1 = builder.mapValue1;
    this.mapKey2 = builder.mapKey2;
    this.mapValue2 = builder.mapValue2;
    this.appStartReport = builder.appStartReport;
  }

  /**
   * Starts from the same defaults as the record, so any field never set stays an empty string or
   * false in the built record.
   */
  public static final class Builder {
    private String id = "";
    private String workType = "";
    private String reportType = "";
    private String reportKey = "";
    private String mapKey = "";
    private Object mapValue = "";
    private String mapKey1 = "";
    private Object mapValue1 = "";
    private String mapKey2 = "";
    private Object mapValue2 = "";
    private boolean appStartReport = false;

    public Builder() {
    }

    /**
     * Each call makes a new record from the current state, so one builder can produce several
     * records that differ only in fields set between calls.
     */
    public MonitorData build() {
      return new MonitorData(this);
    }

    public MonitorData.Builder setAppStartReport(Boolean appStartReport) {
      this.appStartReport = appStartReport;
      return this;
    }

    /**
     * Unlike the map value setters, the string setters store null as given.
     */
    public MonitorData.Builder setId(String id) {
      this.id = id;
      return this;
    }

    public MonitorData.Builder setMapKey(String mapKey) {
      this.mapKey = mapKey;
      return this;
    }

    public MonitorData.Builder setMapKey1(String mapKey1) {
      this.mapKey1 = mapKey1;
      return this;
    }

    public MonitorData.Builder setMapKey2(String mapKey2) {
      this.mapKey2 = mapKey2;
      return this;
    }

    public MonitorData.Builder setMapValue(Object mapValue) {
      // Null is stored as the four-letter text "null", so this field never holds null; for example
      // setMapValue(null) followed by build gives getMapValue() equal to "null".
      this.mapValue = null == mapValue ? "null" : mapValue;
      return this;
    }

    public MonitorData.Builder setMapValue1(Object mapValue1) {
      // Same null handling as the first pair's value.
      this.mapValue1 = null == mapValue1 ? "null" : mapValue1;
      return this;
    }

    public MonitorData.Builder setMapValue2(Object mapValue2) {
      this.mapValue2 = null == mapValue2 ? "null" : mapValue2;
      return this;
    }

    public MonitorData.Builder setReportKey(String reportKey) {
      this.reportKey = reportKey;
      return this;
    }

    public MonitorData.Builder setReportType(String reportType) {
      this.reportType = reportType;
      return this;
    }

    public MonitorData.Builder setWorkType(String workType) {
      this.workType = workType;
      return this;
    }

    /**
     * The event id (also called the event name, or the event) is the report key; the event key
     * and value are the first map pair.
     */
    public MonitorData.Builder setEventId(String eventId) {
      return setReportKey(eventId);
    }

    public MonitorData.Builder setEventName(String eventName) {
      return setReportKey(eventName);
    }

    public MonitorData.Builder setEvent(String event) {
      return setReportKey(event);
    }

    /**
     * setEventKey, setKey and setEventType all write the first pair's key, so whichever is called
     * last wins.
     */
    public MonitorData.Builder setEventKey(String eventKey) {
      return setMapKey(eventKey);
    }

    public MonitorData.Builder setKey(String key) {
      return setMapKey(key);
    }

    /**
     * Goes through setMapValue, so null becomes "null"; setDescription, setLabel, setResult and
     * setValue behave the same and also overwrite one another.
     */
    public MonitorData.Builder setEventValue(Object eventValue) {
      return setMapValue(eventValue);
    }

    /** The Coral task screens name the event key its type, and the value its description, label or result. */
    public MonitorData.Builder setEventType(String eventType) {
      return setMapKey(eventType);
    }

    public MonitorData.Builder setDescription(Object description) {
      return setMapValue(description);
    }

    public MonitorData.Builder setLabel(Object label) {
      return setMapValue(label);
    }

    public MonitorData.Builder setResult(Object result) {
      return setMapValue(result);
    }

    public MonitorData.Builder setValue(Object value) {
      return setMapValue(value);
    }
  }
}
