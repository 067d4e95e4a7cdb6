/*
 * A title bar view whose title is either a centered single-line TextView or, in editable mode, a
 * full-width EditText; switching modes replaces the child and carries over its text and text size.
 * Text color, editability, edit background and initial text come from attributes and setters, and
 * are kept in fields so a rebuilt title picks them up. Click listeners are attached to the title
 * child, and clicks are reported with this view as the source. The child is created in initView,
 * so the setters depend on construction having finished.
 */
package com.zalvifen.classic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.utils.IoUtils;

public class TitleView extends BaseTitleView implements View.OnClickListener {
    /**
     * Single-attribute array read before the view's own styleable, so the theme's titleLabelColor
     * sets a base that the TitleView color attribute can override.
     */
    private static final int[] titleAttrs = new int[]{R.attr.titleLabelColor};
    private TextView titleText;
    /**
     * Caller's listener; onClick forwards title clicks to it.
     */
    private OnClickListener clickListener;
    private int textColor = 0xFF303030;
    private boolean editable = false;
    private int editBackgroundRes = R.drawable.title_edit_text_bg;

    public TitleView(Context context) {
        super(context);
        initView(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The title child always routes through onClick, which reports this view rather than the
        // child as the clicked one.
        if (null == l) {
            titleText.setOnClickListener(null);
        } else {
            titleText.setOnClickListener(this);
        }
        clickListener = l;
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        titleText.setText(resId);
    }

    public TextView getTitleText() {
        return titleText;
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, titleAttrs);
        if (null != typedArray) {
            textColor = typedArray.getColor(0, textColor);
            IoUtils.recycle(typedArray);
        }
        CharSequence text = null;
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
            if (null != array) {
                // Styleable indices: 14 edit background, 15 editable, 16 text, 17 color.
                editable = array.getBoolean(15, editable);
                textColor = array.getColor(17, textColor);
                editBackgroundRes = array.getResourceId(14, editBackgroundRes);
                text = array.getText(16);
                IoUtils.recycle(array);
            }
        }
        // Built only after the fields above are read, so the first title view uses the attribute
        // values.
        titleText = createTitleView();
        if (null != text) {
            titleText.setText(text);
        }
    }

    /**
     * Does nothing when the mode is unchanged; otherwise builds the replacement first, which
     * copies text and size from the old one, then removes the old one from its parent and re-wires
     * clicks if a listener is set.
     */
    public void setEditable(boolean editable) {
        if (editable != this.editable) {
            this.editable = editable;
            TextView oldTextView = titleText;
            titleText = createTitleView();
            if (oldTextView.getParent() instanceof ViewGroup) {
                ((ViewGroup) oldTextView.getParent()).removeView(oldTextView);
            }
            if (null != clickListener) {
                titleText.setOnClickListener(this);
            }
        }
    }

    /**
     * When not editable the resource is only stored, and is applied once the title becomes
     * editable.
     */
    public void setEditBackground(int resId) {
        this.editBackgroundRes = resId;
        if (editable) {
            titleText.setBackgroundResource(resId);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from a replaced title view are ignored.
        if (v == titleText && null != clickListener) {
            clickListener.onClick(this);
        }
    }

    public void setTitleColor(@ColorInt int color) {
        // Stored so a title rebuilt by setEditable keeps the color.
        this.textColor = color;
        titleText.setTextColor(color);
    }

    @SuppressLint("RtlHardcoded")
    private TextView createTitleView() {
        TextView oldTextView = titleText;
        ViewGroup.LayoutParams params = createTitleLayoutParams();
        TextView textView;
        if (editable) {
            Resources res = getResources();
            textView = new EditText(getContext());
            // -1 is MATCH_PARENT, so the edit field spans the content width at a fixed height; -2
            // below is WRAP_CONTENT.
            params.width = -1;
            params.height = res.getDimensionPixelOffset(R.dimen.title_bar_edit_height);
            int sidePadding = res.getDimensionPixelOffset(R.dimen.title_bar_edit_padding_side);
            textView.setPadding(sidePadding, 0, sidePadding, 0);
            // A resource id of 0 means no edit background, leaving the EditText default.
            if (0 != editBackgroundRes) {
                textView.setBackgroundResource(editBackgroundRes);
            }
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            textView = new TextView(getContext());
            params.width = -2;
            params.height = -2;
            textView.setGravity(Gravity.CENTER);
        }
        textView.setSingleLine();
        textView.setTextColor(textColor);
        // Default size is 34% of getTitleHeight(), e.g. 100 px gives 34 px; a size copied from the
        // old view overrides it below.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTitleHeight() * .34f);
        addToContent(textView, params);
        // Carries text and text size across a mode switch; on first creation there is no old view.
        if (null != oldTextView) {
            textView.setText(oldTextView.getText());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldTextView.getTextSize());
        }
        return textView;
    }

}
