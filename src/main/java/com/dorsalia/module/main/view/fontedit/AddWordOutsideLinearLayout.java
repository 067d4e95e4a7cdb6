package com.dorsalia.module.main.view.fontedit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The text of a frame, one line per row (orientation 1, horizontal text) or one line per column
 * read from the right (orientation 0, vertical text), with its size, line spacing, colour,
 * typeface and alignment.
 */
public class AddWordOutsideLinearLayout extends LinearLayout {

    private static final float MIN_TEXT_SIZE = 10f;
    private static final float MAX_TEXT_SIZE = 60f;

    public interface OnMeasureListener {
        void onMeasured(int width, int height);
    }

    private String text = "双击修改";
    private float textSizeSp = 16f;
    private int lineSpacingDp = 2;
    private int textColor = Color.BLACK;
    private Typeface typeface = Typeface.DEFAULT;

    public AddWordOutsideLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        rebuild();
    }

    /** 1: horizontal text, 0: vertical text. */
    public void setTextViewOrientation(int orientation) {
        setOrientation(orientation == 0 ? HORIZONTAL : VERTICAL);
        rebuild();
    }

    /** Aligns the lines: LEFT/CENTER/RIGHT for horizontal text, TOP/CENTER/BOTTOM for vertical. */
    public void setMyGravity(int gravity) {
        setGravity(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setGravity(gravity);
        }
    }

    public void setText(String text) {
        this.text = text;
        rebuild();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(this.typeface);
        }
    }

    public void increaseTextSize() {
        textSizeSp = Math.min(MAX_TEXT_SIZE, textSizeSp + 2);
        rebuild();
    }

    public void decreaseTextSize() {
        textSizeSp = Math.max(MIN_TEXT_SIZE, textSizeSp - 2);
        rebuild();
    }

    public void increaseLineSpacing() {
        lineSpacingDp += 2;
        rebuild();
    }

    public void decreaseLineSpacing() {
        lineSpacingDp = Math.max(0, lineSpacingDp - 2);
        rebuild();
    }

    /** Sizes the layout to its text now and reports the new size. */
    public void measureLayout(AddWordOutsideLinearLayout layout, OnMeasureListener listener) {
        layout.sizeToContent();
        if (listener != null) {
            listener.onMeasured(layout.getWidth(), layout.getHeight());
        }
    }

    void sizeToContent() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(getLeft(), getTop(), getLeft() + getMeasuredWidth(), getTop() + getMeasuredHeight());
    }

    private void rebuild() {
        removeAllViews();
        String[] lines = text.split("\n");
        boolean vertical = getOrientation() == HORIZONTAL;
        int spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineSpacingDp, getResources().getDisplayMetrics()));
        for (int i = 0; i < lines.length; i++) {
            // Columns of vertical text run from right to left, so the first line is the last view.
            String line = lines[vertical ? lines.length - 1 - i : i];
            TextView view = new TextView(getContext());
            view.setText(vertical ? columnOf(line) : line);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            view.setTextColor(textColor);
            view.setTypeface(typeface);
            view.setGravity(getGravity());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                if (vertical) {
                    params.leftMargin = spacing;
                } else {
                    params.topMargin = spacing;
                }
            }
            addView(view, params);
        }
        sizeToContent();
    }

    private static String columnOf(String line) {
        StringBuilder column = new StringBuilder();
        for (int i = 0; i < line.length(); i++) {
            if (i > 0) {
                column.append('\n');
            }
            column.append(line.charAt(i));
        }
        return column.toString();
    }
}
