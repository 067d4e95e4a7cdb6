package com.dorsalia.module.main.takephoto.model;

public enum TExceptionType {
  TYPE_NOT_IMAGE("选择的文件不是图片");

  private final String message;

  TExceptionType(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
