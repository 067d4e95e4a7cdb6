package com.dorsalia.module.main.takephoto.model;

/**
 * A picked picture handed to the result callback. path is the picked file, or its compressed copy
 * once compression has run.
 */
public class TImage {
  private String path;

  public TImage(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }
}
