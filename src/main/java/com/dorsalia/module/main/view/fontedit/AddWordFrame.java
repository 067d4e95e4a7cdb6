package com.dorsalia.module.main.view.fontedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One text frame over the whole edit area: its text layout drawn through the frame's matrix
 * (moved, scaled, turned), and, while selected, a border through the four corners with the delete
 * handle at the top left and the scale/turn handle at the bottom right. It keeps the choices of
 * its tool panels: text direction, alignment, colour and font positions.
 */
public class AddWordFrame extends FrameLayout {

    private static final float HANDLE_RADIUS = 18f;

    public final PointF leftTop = new PointF();
    public final PointF rightTop = new PointF();
    public final PointF leftBottom = new PointF();
    public final PointF rightBottom = new PointF();

    private final AddWordOutsideLinearLayout layout;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean select;
    private boolean heng = true;
    private boolean shu;
    private boolean toLeft;
    private boolean toMid = true;
    private boolean toRight;
    private int colorPosition = 1;
    private int fontPosition;

    public AddWordFrame(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        layout = new AddWordOutsideLinearLayout(context);
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
    }

    public AddWordOutsideLinearLayout getLayout() {
        return layout;
    }

    /** The frame's own transform (not the view's). */
    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        if (matrix != this.matrix) {
            this.matrix.set(matrix);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
        if (select) {
            canvas.drawLine(leftTop.x, leftTop.y, rightTop.x, rightTop.y, borderPaint);
            canvas.drawLine(rightTop.x, rightTop.y, rightBottom.x, rightBottom.y, borderPaint);
            canvas.drawLine(rightBottom.x, rightBottom.y, leftBottom.x, leftBottom.y, borderPaint);
            canvas.drawLine(leftBottom.x, leftBottom.y, leftTop.x, leftTop.y, borderPaint);
            canvas.drawCircle(leftTop.x, leftTop.y, HANDLE_RADIUS, handlePaint);
            canvas.drawCircle(rightBottom.x, rightBottom.y, HANDLE_RADIUS, handlePaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The text keeps its own size at the frame's origin; the matrix places it.
        layout.sizeToContent();
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    public boolean isHeng() {
        return heng;
    }

    public void setHeng(boolean heng) {
        this.heng = heng;
    }

    public void setShu(boolean shu) {
        this.shu = shu;
    }

    public boolean isToLeft() {
        return toLeft;
    }

    public void setToLeft(boolean toLeft) {
        this.toLeft = toLeft;
    }

    public boolean isToMid() {
        return toMid;
    }

    public void setToMid(boolean toMid) {
        this.toMid = toMid;
    }

    public boolean isToRight() {
        return toRight;
    }

    public void setToRight(boolean toRight) {
        this.toRight = toRight;
    }

    public int getColorPosition() {
        return colorPosition;
    }

    public void setColorPosition(int colorPosition) {
        this.colorPosition = colorPosition;
    }

    public int getFontPosition() {
        return fontPosition;
    }

    public void setFontPosition(int fontPosition) {
        this.fontPosition = fontPosition;
    }
}
