package com.zalvifen.classic.effect;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Arrays;

/**
 * Shimmer on a text: a horizontal gradient of the given colours, one text width wide, set as the
 * paint's shader and moved across the text by {@code speed} pixels per animation step. Configure
 * with the setters, then {@link #prepare()} (or {@link #apply()}, which also places the gradient);
 * each frame {@link #start()} advances it and {@link #refresh()} or {@link #stop()} places it.
 */
public class TextEffect {

    private Paint paint;
    private int speed;
    private float textSize;
    private String text;
    private int[] colors;

    private LinearGradient gradient;
    private final Matrix matrix = new Matrix();
    /**
     * Width the gradient was built for, and the colours it was built with.
     */
    private float gradientWidth;
    private int[] gradientColors;
    private float translate;

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /**
     * Builds the gradient for the current text, size and colours (kept while they are unchanged,
     * so the shimmer keeps its position) and sets it on the paint.
     */
    public void prepare() {
        if (paint == null || colors == null || colors.length < 2) {
            return;
        }
        paint.setTextSize(textSize);
        float width = measureWidth();
        if (gradient == null || width != gradientWidth || !Arrays.equals(colors, gradientColors)) {
            gradientWidth = width;
            gradientColors = colors.clone();
            // Starts just left of the text, so the first steps bring the shimmer in.
            gradient = new LinearGradient(-width, 0, 0, 0, colors, null, Shader.TileMode.CLAMP);
            translate = 0;
        }
        paint.setShader(gradient);
    }

    /**
     * prepare, then places the gradient at its current position.
     */
    public void apply() {
        prepare();
        refresh();
    }

    /**
     * One animation step: moves the gradient right by speed; past twice the text width it starts
     * over from the left.
     */
    public void start() {
        translate += speed;
        if (translate > 2 * gradientWidth) {
            translate = 0;
        }
        matrix.setTranslate(translate, 0);
    }

    /**
     * Places the gradient at its current position.
     */
    public void refresh() {
        if (gradient != null) {
            gradient.setLocalMatrix(matrix);
        }
    }

    /**
     * Holds the shimmer where it is.
     */
    public void stop() {
        refresh();
    }

    /**
     * The paint carrying the shimmer shader.
     */
    public Paint getShader() {
        return paint;
    }

    /**
     * Takes the shader off the paint and drops both.
     */
    public void release() {
        if (paint != null) {
            paint.setShader(null);
        }
        paint = null;
        gradient = null;
    }

    /**
     * The widest line of the text.
     */
    private float measureWidth() {
        float max = 0;
        if (text != null) {
            for (String line : text.split("\n")) {
                max = Math.max(max, paint.measureText(line));
            }
        }
        return max;
    }
}
