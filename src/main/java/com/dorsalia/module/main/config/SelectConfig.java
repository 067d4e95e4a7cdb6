package com.dorsalia.module.main.config;

/**
 * 图片选择配置。
 */
public class SelectConfig {

  /** 选择图片时最多可以选择的张数 */
  public static int maxCount;
}
