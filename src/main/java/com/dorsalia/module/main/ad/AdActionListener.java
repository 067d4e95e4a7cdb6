package com.dorsalia.module.main.ad;

/**
 * 接收 广告关闭,广告展示,广告点击
 *
 */
public interface AdActionListener {

    /**
     * 广告关闭页面
     */
    void onClose();

    /**
     * 广告展示
     */
    void onShow();

    /**
     * 跳过
     */
    void onSkip();

    /**
     * 广告点击
     *
     * @param clickLink  点击链接
     */
    void onClick(String clickLink);

    /**
     * 广告加载失败回调
     */
    void onError(String error);
}
