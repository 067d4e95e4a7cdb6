package com.dorsalia.module.main.takephoto.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one pick. getImage is the first of them, or null when there is none.
 */
public class TakePhotoResult {
  private final List<TImage> images;

  private TakePhotoResult(List<TImage> images) {
    this.images = images;
  }

  public static TakePhotoResult of(List<TImage> images) {
    return new TakePhotoResult(images == null ? new ArrayList<TImage>() : images);
  }

  public List<TImage> getImages() {
    return images;
  }

  public TImage getImage() {
    return images.isEmpty() ? null : images.get(0);
  }
}
