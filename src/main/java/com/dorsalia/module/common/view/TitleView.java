/*
 * Title bar content showing a single title as a bold, single-line TextView, or as an EditText when
 * editable. The title view is placed with the inherited replaceContent. Construction reads the
 * theme's label color, then the TitleView attributes, and then builds the title view. setEditable
 * rebuilds it, carrying over text and text size from the previous one. setOnClickListener puts
 * this view on the title as its listener. Clicks on the title then reach the stored listener with
 * this TitleView as the source.
 */
package com.dorsalia.module.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.dorsalia.lib.instrument.utils.IoUtils;
import com.dorsalia.module.common.R;

public class TitleView extends BaseTitleView implements View.OnClickListener {

  private static final int[] labelColorAttrs = new int[] { R.attr.titleLabelColor };
  private TextView titleText;

  /**
   * Used when neither the theme nor the attributes give a label color.
   */
  private int titleColor = 0xFF303030;
  private View.OnClickListener clickListener;

  private boolean editable = false;

  /**
   * A value of 0 means the editable title gets no background resource.
   */
  private int editBackground = R.drawable.title_edit_text_bg;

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

  private void initView(Context context, AttributeSet attrs) {
    CharSequence title = null;
    // The theme's titleLabelColor is read even without attrs, and TitleView attributes override it
    // below. Index 0 is the only entry of labelColorAttrs.
    TypedArray a = context.obtainStyledAttributes(attrs, labelColorAttrs);
    if (a != null) {
      titleColor = a.getColor(0, titleColor);
      IoUtils.recycle(a);
    }
    if (attrs != null) {
      a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
      if (a != null) {
        editable = a.getBoolean(R.styleable.TitleView_titleEditable, editable);
        titleColor = a.getColor(R.styleable.TitleView_titleLabelColor, titleColor);
        editBackground = a.getResourceId(R.styleable.TitleView_titleEditBackground, editBackground);
        title = a.getText(R.styleable.TitleView_titleLabel);
        IoUtils.recycle(a);
      }
    }
    // Built after every attribute is read, so editable, color and background shape the first title
    // view.
    titleText = createTitleView();
    if (title != null) {
      titleText.setText(title);
    }
  }

  @SuppressLint("RtlHardcoded")
  private TextView createTitleView() {
    // The previous view is kept so that its text and size carry over into the rebuilt one.
    TextView old = titleText;
    ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
    TextView titleText;
    if (editable) {
      Resources res = getResources();
      titleText = new EditText(getContext());
      lp.width = LayoutParams.MATCH_PARENT;
      lp.height = res.getDimensionPixelOffset(R.dimen.title_bar_edit_height);
      int padding = res.getDimensionPixelOffset(R.dimen.title_bar_edit_padding_side);
      titleText.setPadding(padding, 0, padding, 0);
      if (editBackground != 0) {
        titleText.setBackgroundResource(editBackground);
      }
      titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    } else {
      titleText = new TextView(getContext());
      lp.width = LayoutParams.WRAP_CONTENT;
      lp.height = LayoutParams.WRAP_CONTENT;
      titleText.setGravity(Gravity.CENTER);
    }

    titleText.setSingleLine();
    titleText.setTextColor(titleColor);
    // The starting text size follows the bar height. For example, a height of 120 px gives 40.8
    // px.
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTitleHeight() * 0.34f);
    titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    replaceContent(titleText, lp);

    // Text and size carry over from the old view. Color comes from titleColor, so it stays current
    // only through setTitleColor.
    if (old != null) {
      titleText.setText(old.getText());
      titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, old.getTextSize());
      titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    return titleText;
  }

  public TextView getTitleText() {
    return titleText;
  }

  @Override
  public void onClick(View v) {
    if (v == titleText) {
      // The listener is given this TitleView, not the inner title view.
      if (clickListener != null) clickListener.onClick(this);
    }
  }

  public void setEditBackground(int editBackground) {
    this.editBackground = editBackground;
    // When not editable, the value is only stored and takes effect at the next rebuild into an
    // EditText.
    if (editable) {
      titleText.setBackgroundResource(editBackground);
    }
  }

  public void setEditable(boolean editable) {
    // A rebuild happens only on a real change. The new view starts without a click listener, so it
    // is attached again here.
    if (editable != this.editable) {
      this.editable = editable;
      titleText = createTitleView();
      if (clickListener != null) {
        titleText.setOnClickListener(this);
      }
    }
  }

  @Override
  public void setOnClickListener(OnClickListener l) {
    if (l == null) {
      // A null listener detaches the title's listener. Otherwise this view is attached and
      // forwards clicks to the stored listener.
      titleText.setOnClickListener(null);
    } else {
      titleText.setOnClickListener(this);
    }
    clickListener = l;
  }

  public void setTitle(CharSequence title) {
    titleText.setText(title);
  }

  public void setTitleColor(@ColorInt int color) {
    // Stored so that a title view rebuilt by setEditable keeps the color.
    titleColor = color;
    titleText.setTextColor(color);
  }

  public void setTitle(@StringRes int resId) {
    titleText.setText(resId);
  }
}
