// Stand-in for NewbieGuide com.app.hubert.guide.core.GuideLayout (library not served): the view of one guide page.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;

/** Dims everything, cuts holes for the highlights and shows the page's layout on top. */
@SuppressLint("ViewConstructor")
public class GuideLayout extends FrameLayout {

    private final GuidePage page;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (page.getLayoutResId() != 0) {
            View overlay = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
            addView(overlay);
            for (int id : page.getClickToDismissIds()) {
                View target = overlay.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GuideLayout.this.controller.onPageDismissed();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(page.getBackgroundColor());
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            switch (highLight.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
                    break;
                default:
                    canvas.drawRect(rect, clearPaint);
                    break;
            }
            HighlightOptions options = highLight.getOptions();
            if (options != null && options.onHighlightDrewListener != null) {
                options.onHighlightDrewListener.onHighlightDrew(canvas, rect);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (HighLight highLight : page.getHighLights()) {
                HighlightOptions options = highLight.getOptions();
                if (options != null && options.onClickListener != null
                        && highLight.getRectF(this).contains(event.getX(), event.getY())) {
                    options.onClickListener.onClick(this);
                    return true;
                }
            }
            if (page.isEverywhereCancelable()) {
                controller.onPageDismissed();
            }
        }
        return true;
    }

    void dismiss() {
        final ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        Animation exit = page.getExitAnimation();
        if (exit == null) {
            parent.removeView(this);
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(GuideLayout.this);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(exit);
    }
}
