package com.dorsalia.module.main.takephoto.model;

import android.net.Uri;

/**
 * One bucket of the album picker: its bucket id, name and the Uri of the picture shown as cover.
 */
public class Album {
  public final String id;
  public final String name;
  public final Uri coverUri;

  public Album(String id, String name, Uri coverUri) {
    this.id = id;
    this.name = name;
    this.coverUri = coverUri;
  }
}
