/*
 * Generic holder of a string code, a message and a data value of type T.
 */
package com.dorsalia.module.main.bean.user;

public class ResponseBean<T> {
  private String code;
  private String msg;
  private T data;
}
