package com.dorsalia.module.main.takephoto.compress;

/**
 * Compression settings for picked pictures: files up to maxSize bytes are kept as they are.
 */
public class CompressConfig {
  private final int maxSize;

  private CompressConfig(int maxSize) {
    this.maxSize = maxSize;
  }

  public int getMaxSize() {
    return maxSize;
  }

  public static class Builder {
    private int maxSize = 100 * 1024;

    public Builder setMaxSize(int maxSize) {
      this.maxSize = maxSize;
      return this;
    }

    public CompressConfig create() {
      return new CompressConfig(maxSize);
    }
  }
}
