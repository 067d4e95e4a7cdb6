/*
 * Lets styling code read the top and bottom views and push styled text into the top, center,
 * middle, bottom and tips areas, plus a stroke flag.
 */
package com.dorsalia.module.main.callback.text;

import android.text.SpannableStringBuilder;
import android.view.View;

public interface TextStyleCallback {

    View getBottomView();

    View getTopView();

    void setBottomText(SpannableStringBuilder text);

    void setCenterText(SpannableStringBuilder text);

    void setMiddleText(SpannableStringBuilder text, String font);

    void setStroke(boolean isStroke);

    void setTipsText(SpannableStringBuilder text);

    void setTopText(SpannableStringBuilder text);
}
