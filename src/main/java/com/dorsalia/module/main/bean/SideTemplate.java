/*
 * Builds layout parameters for a list of side templates. initData creates one SideTemplate per
 * position from 1 to count. The MODEL_ constant equal to that position chooses the entry's
 * padding, aspect ratio and scroll flag. Paddings are fractions of the window width cast to int,
 * and position records which model made the entry.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.graphics.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板的参数布局
 */
public class SideTemplate extends Bean {
    public static final int MODEL_TWO = 2;//横 滚动不放大
    public static final int MODEL_ONE = 1;//竖大
    public static final int MODEL_THR = 3;//横 滚动放大
    public static final int MODEL_FOU = 4;//竖大 底部
    public static final int MODEL_FIV = 5;//竖中
    public static final int MODEL_SIX = 6;//竖中 底部
    public static final int MODEL_SEV = 7;//竖
    public int paddingLeft;//左边距
    public int paddingRight;//右边距
    public int paddingTop;//上边距
    public int paddingBottom;//下边距
    /**
     * Set through setScrollMode. initData sets it to true only for MODEL_TWO and MODEL_THR, and
     * every other model keeps false.
     */
    public boolean isMoveToStart;
    public int position;
    /**
     * The value passed to the constructor; initData uses 1.5172414, 0.65909094 or 1.
     */
    public float ratio;
    public static final float DEFAULT_WIDTH_RATIO = 0.88f;

    /**
     * Zero padding on all four sides.
     */
    public SideTemplate(float ratio, int position) {
        this(0, 0, 0, 0, ratio, position);
    }

    public SideTemplate(int leftPadding, int topPadding, int rightPadding, int bottomPadding, float ratio, int position) {
        this.paddingLeft = leftPadding;
        this.paddingTop = topPadding;
        this.paddingRight = rightPadding;
        this.paddingBottom = bottomPadding;
        this.ratio = ratio;
        this.position = position;
    }

    /**
     * 初始化数据
     */
    public static List<SideTemplate> initData(Size windowSize, int count) {
        int width = windowSize.width;
        List<SideTemplate> list = new ArrayList<>();
        // A count above 7 adds null entries, because the default case leaves template null. A
        // count of 0 or less returns an empty list. Each entry sits at list index position - 1.
        for (int i = 1; i <= count; i++) {
            SideTemplate template = null;
            switch (i) {
                case MODEL_ONE:
                    template = new SideTemplate( 1.5172414f, MODEL_ONE);
                    break;
                case MODEL_TWO:
                    template = new SideTemplate( 0.65909094f, MODEL_TWO);
                    template.setScrollMode(true);
                    break;
                case MODEL_THR:
                    // Right padding is 32% of the width; with 1080 that is (int)345.6 = 345.
                    template = new SideTemplate(0, 0, (int) (width * 0.32), 0, 1f, MODEL_THR);
                    template.setScrollMode(true);
                    break;
                case MODEL_FOU:
                    template = new SideTemplate(0, 0, (int) (width * 0.17), 0, 1.5172414f, MODEL_FOU);
                    template.setScrollMode(false);
                    break;
                case MODEL_FIV:
                    // With width 1080, value is (int)140.4 = 140, giving padding left 140, top
                    // 140, right 280 and bottom 280.
                    int value = (int) (width * 0.13);
                    template = new SideTemplate(value, value, value * 2, value * 2, 1f, MODEL_FIV);
                    template.setScrollMode(false);
                    break;
                case MODEL_SIX:
                    int valueRight = (int) (width * 0.117);
                    template = new SideTemplate(valueRight, 0, valueRight * 2, valueRight * 2, 1f, MODEL_SIX);
                    template.setScrollMode(false);
                    break;
                case MODEL_SEV:
                    // Uses the same width fraction as MODEL_SIX but adds top padding. With width
                    // 1080, great is 126, so the paddings are 126, 252, 252 and 252.
                    int great = (int) (width * 0.117);
                    template = new SideTemplate(great, great * 2, great * 2, great * 2, 1f, MODEL_SEV);
                    break;
                default:
                    break;
            }
            list.add(template);
        }
        return list;
    }

    public void setScrollMode(boolean moveToStart) {
        isMoveToStart = moveToStart;
    }
}
