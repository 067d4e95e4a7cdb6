/*
 * Holds a name and a value as public final fields, fixed at construction.
 */
package com.dorsalia.lib.instrument.http;

public class NameValuePair {
  public final String name;
  public final String value;

  public NameValuePair(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
