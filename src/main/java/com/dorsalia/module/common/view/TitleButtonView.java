package com.dorsalia.module.common.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dorsalia.lib.instrument.utils.AndroidUtils;

/**
 * Left or right button of a BaseTitleView: an icon before an optional text, centred vertically
 * and aligned to its side of the bar.
 */
public class TitleButtonView extends AppCompatTextView {

    public TitleButtonView(BaseTitleView parent, boolean isLeft) {
        super(parent.getContext());
        int padding = AndroidUtils.dpToPx(getContext(), 12);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER_VERTICAL | (isLeft ? Gravity.START : Gravity.END));
        setCompoundDrawablePadding(AndroidUtils.dpToPx(getContext(), 4));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(Color.parseColor("#333333"));
        setSingleLine(true);
        setClickable(true);
        // A tap goes to the screen the bar sits in (BaseActivity and others implement the listener).
        setOnClickListener(v -> {
            if (getContext() instanceof BaseTitleView.TitleButtonClickListener) {
                BaseTitleView.TitleButtonClickListener listener = (BaseTitleView.TitleButtonClickListener) getContext();
                if (isLeft) {
                    listener.leftTitleButtonClick(v);
                } else {
                    listener.rightTitleButtonClick(v);
                }
            }
        });
    }

    public void setIconDrawable(Drawable icon) {
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    public void setIconResource(@DrawableRes int resId) {
        setIconDrawable(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
    }

    public void setTitleText(CharSequence text) {
        setText(text);
    }

    public void setTitleResource(@StringRes int resId) {
        setText(resId);
    }

    public void setTitleColor(int color) {
        setTextColor(color);
    }
}
