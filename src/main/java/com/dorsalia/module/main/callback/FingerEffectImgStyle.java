/*
 * Names six integer image styles, numbered 0 through 5, as constants on an annotation type.
 */
package com.dorsalia.module.main.callback;

/**
 * 本类描述：手指动画启动时的图片样式
 */
public @interface FingerEffectImgStyle {
    int CIRCLE = 0;
    int PENTAGON = 1;
    int DIAMOND = 2;
    int PENTAGRAM = 3;
    int HEARTS = 4;
    int NONE = 5;
}
