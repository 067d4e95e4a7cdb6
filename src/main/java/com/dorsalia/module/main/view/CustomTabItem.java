/*
 * Bottom-bar tab item made of an icon and a title inflated from a layout. When checked it shows
 * and starts an animated drawable and uses the checked text color; when unchecked it stops that
 * animation and shows the static drawable. The checked drawable must be set through setDrawables
 * or setSelectedDrawable before setChecked is called, since setChecked starts or stops it without
 * a null check.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.bottomtab.BaseTabItem;

/**
 * 当前文件名称： CustomTabItem
 */
public class CustomTabItem extends BaseTabItem {
    private Drawable defaultDrawable;
    private AnimationDrawable selectedDrawable;
    private boolean checked;
    /**
     * Gray and near-black ARGB defaults; the setters only store a new value, which takes effect at
     * the next setChecked.
     */
    private @ColorInt
    int defaultTextColor = 0xFF999999, checkedTextColor = 0xFF222222;

    private ImageView iconView;
    private final TextView title;

    public CustomTabItem(Context context) {
        this(context, null);
    }

    public CustomTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.item_normal, this, true);

        iconView = findViewById(R.id.icon);
        title = findViewById(R.id.titleView);
    }

    /**
     * The checked resource must inflate to an AnimationDrawable, or the cast throws
     * ClassCastException; the icon is not updated until the next setChecked.
     */
    public void setDrawables(@DrawableRes int imgDefault, @DrawableRes int imgChecked, String titleTxt) {
        defaultDrawable = ContextCompat.getDrawable(getContext(), imgDefault);
        selectedDrawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), imgChecked);
        title.setText(titleTxt);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return CustomTabItem.class.getName();
    }

    @Override
    public String getTitle() {
        return title.getText().toString();
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            iconView.setImageDrawable(selectedDrawable);
            selectedDrawable.start();
            title.setTextColor(checkedTextColor);
        } else {
            iconView.setImageDrawable(defaultDrawable);
            selectedDrawable.stop();
            title.setTextColor(defaultTextColor);
        }
        this.checked = checked;
    }

    /**
     * Swaps the icon at once only while unchecked, first stopping any running animation; when
     * checked, the new drawable is just stored for the next uncheck.
     */
    @Override
    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
        if (!checked) {
            if (selectedDrawable != null && selectedDrawable.isRunning()) {
                selectedDrawable.stop();
            }
            iconView.setImageDrawable(defaultDrawable);
        }
    }

    /**
     * No message badge is shown; the call has no effect.
     */
    @Override
    public void setHasMessage(boolean hasMessage) {

    }

    @Override
    public void setMessageNumber(int number) {

    }

    /**
     * Accepts only AnimationDrawable instances, given the cast; while checked, it starts the
     * animation if it is not running and shows it at once.
     */
    @Override
    public void setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = (AnimationDrawable) selectedDrawable;
        if (checked) {
            if (this.selectedDrawable != null && !this.selectedDrawable.isRunning()) {
                this.selectedDrawable.start();
            }
            iconView.setImageDrawable(selectedDrawable);
        }
    }

    public void setTextCheckedColor(@ColorInt int textCheckedColor) {
        this.checkedTextColor = textCheckedColor;
    }

    public void setTextDefaultColor(@ColorInt int textDefaultColor) {
        this.defaultTextColor = textDefaultColor;
    }

    @Override
    public void setTitle(String title) {
        this.title.setText(title);
    }

}
