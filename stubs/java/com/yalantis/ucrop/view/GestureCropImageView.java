// Stand-in for the uCrop fork com.yalantis.ucrop.view.GestureCropImageView (library not served).
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** CropImageView moved by one finger, scaled by pinch or double tap, rotated by two fingers. */
public class GestureCropImageView extends CropImageView {

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    private boolean doubleClickEnabled = true;
    private float lastAngle = Float.NaN;
    private float midX;
    private float midY;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleEnabled && bitmap != null) {
                    float target = Math.max(getMinScale() * 0.5f, Math.min(getMaxScale(), getCurrentScale() * detector.getScaleFactor()));
                    postScale(target / getCurrentScale(), midX, midY);
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickEnabled && scaleEnabled && bitmap != null) {
                    float target = Math.min(getMaxScale(), getCurrentScale() * 2f);
                    postScale(target / getCurrentScale(), e.getX(), e.getY());
                    setImageToWrapCropBounds();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        }, null, true);
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setDoubleClickEnable(boolean enabled) {
        this.doubleClickEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        if (event.getPointerCount() > 1) {
            midX = (event.getX(0) + event.getX(1)) / 2;
            midY = (event.getY(0) + event.getY(1)) / 2;
            if (rotateEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                if (!Float.isNaN(lastAngle)) {
                    postRotate(angle - lastAngle, midX, midY);
                }
                lastAngle = angle;
            }
        } else {
            lastAngle = Float.NaN;
        }
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastAngle = Float.NaN;
            setImageToWrapCropBounds();
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            lastAngle = Float.NaN;
        }
        return true;
    }
}
