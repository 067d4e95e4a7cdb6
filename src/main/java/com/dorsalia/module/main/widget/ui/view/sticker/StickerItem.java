/*
 * Base class for a sticker whose on-screen placement is held in one Matrix; subclasses supply the
 * size, drawable and drawing. The geometry helpers map the local rectangle (0,0 to width,height)
 * through that matrix and read rotation and scale back out of its values. Hit tests undo the
 * rotation, so they run in the sticker's upright frame. getBoundingRect and contains share scratch
 * arrays and the mappedBounds rectangle, so each call overwrites what the previous one returned.
 * setMatrix copies a new transform in and notifies the refresh callback, which can be set only
 * once.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.module.main.listener.RefreshCallback;
import com.dorsalia.module.main.utils.DensityUtils;

public abstract class StickerItem {
    private String name;

    private String label = "";

    private boolean locked;

    private boolean visible = false;

    /**
     * Scratch buffers reused by getMatrixValue, getBoundingRect and contains; their contents hold
     * only until the next such call.
     */
    private final float[] matrixValues = new float[9];
    private final float[] mappedCorners = new float[8];
    private final float[] mappedPoint = new float[2];
    private final float[] cornerPoints = new float[8];
    private final float[] transformedCorners = new float[8];
    private final RectF mappedBounds = new RectF();
    private String description;
    private final Matrix matrix = new Matrix();
    private boolean flipX;
    private boolean flipY;
    private int zIndex = -1;
    protected RefreshCallback callback;
    /**
     * Smallest side length allowed by constrainPoints, converted from 20 dp to pixels when the
     * item is created.
     */
    private final float minSize = DensityUtils.dpToPx(20f);
    private boolean touchable = true;
    private String tag;
    protected long stickerId;

    public StickerItem(long stickerId) {
        this.stickerId = stickerId;
    }

    /**
     * Local center mapped through the matrix; e.g. a 100x50 sticker translated by (30,40) gives
     * (50,25) + (30,40) = (80,65).
     */
    @NonNull
    public PointF getMappedCenter() {
        PointF center = this.getCenter();
        fillPoint(center, new float[2], new float[2]);
        return center;
    }

    /**
     * The incoming coordinates of point are ignored: point is reset to the local center, mapped
     * from tmp2 into tmp and written back; tmp and tmp2 need at least two floats each.
     */
    public void fillPoint(@NonNull PointF point,
                          @NonNull float[] tmp,
                          @NonNull float[] tmp2) {
        fillCenter(point);
        tmp2[0] = point.x;
        tmp2[1] = point.y;
        mapPoints(tmp, tmp2);
        point.set(tmp[0], tmp[1]);
    }

    //限制最小尺寸，小于最小值时放大回来
    public float[] constrainPoints(float[] pointArray) {
        // Takes four x,y points in fillCorners order and returns a new array, leaving pointArray
        // unchanged.
        float scaleX = 1f;
        float scaleY = 1f;

        //scale
        float pointX0 = pointArray[0];
        float pointY0 = pointArray[1];
        float pointX1 = pointArray[2];
        float pointY1 = pointArray[3];
        float pointX2 = pointArray[4];
        float pointY2 = pointArray[5];
        float pointX3 = pointArray[6];
        float pointY3 = pointArray[7];

        // curHeight is the distance between the first and second points and curWidth the distance
        // between the first and third; in the unflipped order these are the top edge and the left
        // edge.
        float curHeight = (float) Math.sqrt(Math.pow((pointX0 - pointX1), 2) + Math.pow((pointY1 - pointY0), 2));
        float curWidth = (float) Math.sqrt(Math.pow((pointX0 - pointX2), 2) + Math.pow((pointY2 - pointY0), 2));

        if (curHeight < minSize) {
            scaleX = minSize / curHeight;
        }
        if (curWidth < minSize) {
            scaleY = minSize / curWidth;
        }
        // Keeps the smaller factor for both axes, so the points scale only when both sides are
        // under minSize. With minSize 40 px, sides 20 and 10 give factors 2 and 4, and 2 is used;
        // sides 20 and 100 give 2 and 1, leaving the points unchanged.
        if (scaleX > scaleY) {
            scaleX = scaleY;
        }

        Matrix scaleMatrix = new Matrix();
        // Scales about the current on-screen center, so that center stays in place.
        scaleMatrix.postScale(scaleX, scaleX, this.getMappedCenter().x, this.getMappedCenter().y);
        float[] finalPointArray = new float[8];
        scaleMatrix.mapPoints(finalPointArray, pointArray);
        return finalPointArray;
    }

    public void mapPoints(@NonNull float[] dst, @NonNull float[] src) {
        this.matrix.mapPoints(dst, src);
    }

    /**
     * Corners are mapped through the matrix and then rotated back by the matrix rotation about the
     * origin, so the rectangle is axis-aligned in the sticker's unrotated frame, not in screen
     * space. Returns the shared mappedBounds.
     */
    public RectF getBoundingRect() {
        Matrix transform = new Matrix();
        transform.setRotate(-getRotationDegrees());
        fillCorners(cornerPoints);
        mapPoints(transformedCorners, cornerPoints);
        transform.mapPoints(mappedCorners, transformedCorners);
        StickerBoundsUtil.fitRectToPoints(mappedBounds, mappedCorners);
        return mappedBounds;
    }

    public void reset() {
    }

    @NonNull
    public Matrix getMatrix() {
        return this.matrix;
    }

    /**
     * For a rotation by t, values 0 and 1 hold cos t and -sin t, so atan2 gives -t and negating it
     * returns t; e.g. 30 degrees gives atan2(-0.5, 0.866) = -30, returned as 30.
     */
    public float getRotation(@NonNull Matrix matrix) {
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, 1), getMatrixValue(matrix, 0)));
    }

    /**
     * Length of the first column (MSCALE_X, MSKEW_Y), which is unaffected by rotation under
     * uniform scale; e.g. scale 2 rotated 90 degrees holds 0 and 2, giving 2.
     */
    public float getScale(@NonNull Matrix matrix) {
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2.0) + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2.0));
    }

    /**
     * Copies all nine values into the shared matrixValues buffer before picking one.
     */
    public float getMatrixValue(@NonNull Matrix matrix,
                                @IntRange(from = 0, to = 9) int valueIndex) {
        matrix.getValues(this.matrixValues);
        return this.matrixValues[valueIndex];
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isTouchable() {
        return this.touchable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Once a non-null callback is set, later calls are ignored.
     */
    public void setCallback(RefreshCallback refreshCallback) {
        if (this.callback == null) {
            this.callback = refreshCallback;
        }
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setStickerId(long stickerId) {
        this.stickerId = stickerId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Matrix.set copies the values, and a null argument resets the matrix to identity. The
     * callback is notified, and this is returned for chaining.
     */
    public StickerItem setMatrix(@Nullable Matrix matrix) {
        this.matrix.set(matrix);
        if (this.callback != null) {
            this.callback.onRefresh();
        }
        return this;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTouchable(boolean touchable){
        this.touchable = touchable;
    }

    /**
     * The corners and the point receive the same reverse rotation about the origin, so for a
     * rotated, scaled and translated sticker the test matches its rotated outline. point needs two
     * floats; mappedBounds is overwritten.
     */
    public boolean contains(@NonNull float[] point) {
        Matrix transform = new Matrix();
        transform.setRotate(-getRotationDegrees());
        fillCorners(cornerPoints);
        mapPoints(transformedCorners, cornerPoints);
        transform.mapPoints(mappedCorners, transformedCorners);
        transform.mapPoints(mappedPoint, point);
        StickerBoundsUtil.fitRectToPoints(mappedBounds, mappedCorners);
        return mappedBounds.contains(mappedPoint[0], mappedPoint[1]);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return (description == null) ? "" : description;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(@NonNull Canvas canvas,
                              int alpha,
                              boolean immutable);

    @NonNull
    public abstract Drawable getDrawable();

    public abstract StickerItem setDrawable(@NonNull Drawable drawable);

    @NonNull
    public RectF getBounds() {
        RectF bounds = new RectF();
        fillBounds(bounds);
        return bounds;
    }

    public void fillBounds(@NonNull RectF dst) {
        dst.set(0, 0, getWidth(), getHeight());
    }

    /**
     * Writes the corners as x,y pairs in the order top-left, top-right, bottom-left, bottom-right.
     * flipY swaps the rows and flipX swaps the columns; e.g. with only flipX, slot 0 holds (width,
     * 0).
     */
    public void fillCorners(@NonNull float[] dst) {
        if (!flipX && !flipY) {
            dst[0] = 0f;
            dst[1] = 0f;
            dst[2] = getWidth();
            dst[3] = 0f;
            dst[4] = 0f;
            dst[5] = getHeight();
            dst[6] = getWidth();
            dst[7] = getHeight();
        } else if (!flipX && flipY) {
            dst[0] = 0f;
            dst[1] = getHeight();
            dst[2] = getWidth();
            dst[3] = getHeight();
            dst[4] = 0f;
            dst[5] = 0f;
            dst[6] = getWidth();
            dst[7] = 0f;
        } else if (flipX && !flipY) {
            dst[0] = getWidth();
            dst[1] = 0f;
            dst[2] = 0f;
            dst[3] = 0f;
            dst[4] = getWidth();
            dst[5] = getHeight();
            dst[6] = 0f;
            dst[7] = getHeight();
        } else {
            dst[0] = getWidth();
            dst[1] = getHeight();
            dst[2] = 0f;
            dst[3] = getHeight();
            dst[4] = getWidth();
            dst[5] = 0f;
            dst[6] = 0f;
            dst[7] = 0f;
        }

    }

    @NonNull
    public PointF getCenter() {
        PointF center = new PointF();
        fillCenter(center);
        return center;
    }

    public void fillCenter(@NonNull PointF center) {
        center.set((float) getWidth() * 1.0F / 2.0F, (float) getHeight() * 1.0F / 2.0F);
    }

    public int getZIndex() {
        return zIndex;
    }

    public float getRotationDegrees() {
        return getRotation(this.matrix);
    }

    public float getScaledHeight() {
        return getScale(this.matrix) * (float) this.getHeight();
    }

    public float getScaleFactor() {
        return getScale(this.matrix);
    }

    public float getScaledWidth() {
        return getScale(this.matrix) * (float) this.getWidth();
    }

    public long getStickerId() {
        return stickerId;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Axis-aligned screen box around the transformed bounds. Unlike getBoundingRect it is not
     * rotated back, so a rotated sticker gets a box larger than itself; a new RectF is returned on
     * each call.
     */
    @NonNull
    public RectF getMappedBounds() {
        RectF bounds = new RectF();
        mapRect(bounds, this.getBounds());
        return bounds;
    }

    public void mapRect(@NonNull RectF dst,
                        @NonNull RectF src) {
        this.matrix.mapRect(dst, src);
    }
}
