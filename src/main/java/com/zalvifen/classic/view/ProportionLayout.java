/*
 * A FrameLayout that derives one dimension from the other with a fixed ratio and forces each child
 * added with layout params to fill it. The ratio comes from a string attribute written either as
 * width:height or as a plain number. During measuring, the driving dimension keeps its incoming
 * size and mode, while the other becomes an exact size equal to it times the ratio.
 */
package com.zalvifen.classic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalvifen.classic.R;

public class ProportionLayout extends FrameLayout {
    /**
     * True: width drives height; false: height drives width.
     */
    private boolean matchWidth = true;
    /**
     * Multiplier applied to the driving dimension; stays 1 when the attribute is missing or
     * unparsable.
     */
    private float ratio = 1;

    public ProportionLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ProportionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ProportionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProportionLayout);
            if (null != a) {
                // Index 0 holds the flag and index 1 the ratio string.
                matchWidth = a.getBoolean(0, matchWidth);
                String ratioStr = a.getString(1);
                if (null != ratioStr) {
                    // The colon form needs exactly two digit-only, positive parts: 16:9 gives
                    // 16/9, about 1.78, while 3:4:5 or 0:9 leave the ratio unchanged.
                    if (ratioStr.contains(":")) {
                        String[] split = ratioStr.split(":");
                        if (split.length == 2) {
                            split[0] = split[0].trim();
                            split[1] = split[1].trim();
                            if (TextUtils.isDigitsOnly(split[0]) && TextUtils.isDigitsOnly(split[1])) {
                                int width = Integer.parseInt(split[0]);
                                int height = Integer.parseInt(split[1]);
                                if (width > 0 && height > 0) {
                                    ratio = width * 1f / height;
                                }
                            }
                        }
                    } else {
                        // Any other text is read as a float, such as 0.5; a parse error keeps the
                        // current ratio.
                        try {
                            ratio = Float.parseFloat(ratioStr);
                        } catch (Exception ignored) {
                        }
                    }
                }
                a.recycle();
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Overrides the child's requested size so every such child fills the proportional frame.
        if (null != params) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int finalHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: matchWidth with a 900 px width and ratio 0.5 gives an exact 450 px height.
        if (matchWidth) {
            height = (int) (width * ratio);
            finalHeightMode = MeasureSpec.EXACTLY;
        } else {
            width = (int) (height * ratio);
            finalWidthMode = MeasureSpec.EXACTLY;
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, finalWidthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, finalHeightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
