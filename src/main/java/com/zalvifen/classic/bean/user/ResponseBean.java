/*
 * Generic reply holding a code, a message and a data payload of type T.
 */
package com.zalvifen.classic.bean.user;

public class ResponseBean<T> {
    private String code;
    private String msg;
    private T data;
}
