package com.dorsalia.module.main.takephoto.model;

public class TException extends Exception {

  public TException(TExceptionType type) {
    super(type.getMessage());
  }
}
