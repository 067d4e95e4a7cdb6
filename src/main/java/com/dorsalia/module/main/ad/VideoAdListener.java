package com.dorsalia.module.main.ad;

/**
 * Video ad lifecycle callbacks. onAdFailed covers failures both to request and to show;
 * onVideoError is only for playback errors.
 */
public interface VideoAdListener {

  /**
   * 视频广告下载完成
   */
  void onAdLoaded();

  /**
   * 广告展示及请求失败回调
   */
  void onAdFailed(String error);

  /**
   * 视频广告关闭页面
   */
  void onAdClose();

  /**
   * 视频广告展示
   */
  void onAdShow();

  /**
   * 视频广告点击竞板区域
   */
  void onAdVideoBarClick();

  /**
   * 视频迹象广告跳过
   */
  void onSkippedVideo();

  /**
   * 视频广告缓存完成回调
   */
  void onVideoCached();

  /**
   * 视频播放失败回调
   *
   * @param error 错误信息
   */
  void onVideoError(String error);

  /**
   * 视频广告播放完成
   */
  void onVideoComplete();
}
