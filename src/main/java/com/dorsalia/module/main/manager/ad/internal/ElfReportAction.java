package com.dorsalia.module.main.manager.ad.internal;

/**
 * Each action carries a fixed int code, 0 to 5 in declaration order.
 */
public enum ElfReportAction {
  //发送请求
  sendRequest(0),
  //加载成功
  loadSuccess(1),
  //加载失败
  loadFail(2),
  //展示
  show(3),
  //点击
  click(4),
  //关闭
  close(5);

  public final int value;

  ElfReportAction(int value) {
    this.value = value;
  }
}
