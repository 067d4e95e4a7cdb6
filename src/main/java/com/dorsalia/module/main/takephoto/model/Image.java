package com.dorsalia.module.main.takephoto.model;

import android.net.Uri;

/**
 * One picture of the album picker: its MediaStore id, display name, file Uri and whether it is
 * checked. path is the file path of the Uri.
 */
public class Image {
  public final String id;
  public final String name;
  public final Uri uri;
  public final String path;
  public boolean selected;

  public Image(String id, String name, Uri uri, boolean selected) {
    this.id = id;
    this.name = name;
    this.uri = uri;
    this.path = uri == null ? null : uri.getPath();
    this.selected = selected;
  }
}
