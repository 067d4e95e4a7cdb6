/*
 * Draws a set of particles over a view and moves them with ValueAnimators, one per particle and
 * movement. start() and startAnimated() first run setup(), which builds the generators, a bitmap
 * particle factory and the two movement animators. They then spread starting points over the
 * screen, create one particle per point and one ValueAnimator per particle for each movement
 * animator, and start them all. onDraw only paints the particles at their current positions;
 * startAnimated() also runs an endless loop animator whose ticks call invalidate() so frames keep
 * coming. stop() must come after a start call, because the loop animator only exists once setup()
 * has run.
 */
package com.dorsalia.module.main.thridLib.grav;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.thridLib.grav.factory.paint.DefaultPaintGenerator;
import com.dorsalia.module.main.thridLib.grav.factory.paint.PaintGenerator;
import com.dorsalia.module.main.thridLib.grav.factory.particle.DefaultParticleFactory;
import com.dorsalia.module.main.thridLib.grav.factory.particle.ParticleFactory;
import com.dorsalia.module.main.thridLib.grav.factory.point.DefaultPointGenerator;
import com.dorsalia.module.main.thridLib.grav.factory.point.PointGenerator;
import com.dorsalia.module.main.thridLib.grav.generator.animation.Animator;
import com.dorsalia.module.main.thridLib.grav.generator.animation.ShakeAnimator;
import com.dorsalia.module.main.thridLib.grav.generator.animation.SideToSideAnimator;
import com.dorsalia.module.main.thridLib.grav.particle.BitmapParticle;
import com.dorsalia.module.main.thridLib.grav.particle.Particle;

import java.util.Vector;

public class GravView extends View {
    private Context context;

    /**
     * Set by the first onDraw; until then the loop animator's ticks skip invalidate().
     */
    private Canvas currentCanvas;

    private ValueAnimator loopAnimator;

    private PointGenerator pointGenerator;
    private PaintGenerator paintGenerator;
    private ParticleFactory particleFactory;

    /**
     * Movement animators applied to every particle; setup() refills it with exactly two, so a
     * start call yields two ValueAnimators per particle.
     */
    private Vector<Animator> animators = new Vector<>();

    private Vector<Particle> particles = new Vector<>();
    private Vector<ValueAnimator> particleAnimators = new Vector<>();

    private Bitmap gravBitmap;

    public GravView(Context context) {
        super(context);
        this.context = context;
    }

    public GravView(Context context, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.gravBitmap = bitmap;
    }

    public GravView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GravView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Pairs each starting point with a freshly generated Paint, so each particle has its own
     * paint; the result has the same size and order as the points.
     */
    private Vector<Particle> createParticles(Vector<PointF> startingPoints) {
        Vector<Particle> particles = new Vector<>(startingPoints.size());
        for (PointF startingPoint : startingPoints) {
            Paint paint = paintGenerator.generate();
            particles.add(particleFactory.create(startingPoint, paint));
        }
        return particles;
    }

    /**
     * Builds one ValueAnimator per particle and movement animator, grouped by particle: 10
     * particles with the two animators from setup() give 20 entries, ordered particle 0
     * side-to-side, particle 0 shake, particle 1 side-to-side and so on. The bounds come from the
     * screen metrics, not the view's size.
     */
    private Vector<ValueAnimator> createParticleAnimators(Vector<Particle> particles) {
        Vector<ValueAnimator> valueAnimators = new Vector<>(particles.size());
        for (Particle particle : particles) {
            for (Animator animator : animators) {
                valueAnimators.add(animator.generate(particle, getScreenWidth(), getScreenHeight()));
            }
        }
        return valueAnimators;
    }

    /**
     * Runs on every start call and replaces the loop animator, generators and factory. A bitmap
     * passed to the constructor or to setGravBitmap is kept; the drawable resource is converted
     * only when no bitmap exists. The factory is cast to DefaultParticleFactory so it can be given
     * the bitmap.
     */
    private void setup() {
        initAnimator();
        this.paintGenerator = new DefaultPaintGenerator();
        this.pointGenerator = new DefaultPointGenerator();
        this.particleFactory = new DefaultParticleFactory();
        if (gravBitmap == null)
            this.gravBitmap = BitmapUtils.drawableToBitmap(this.context.getResources().getDrawable(R.drawable.diy_theme_icon_love_click));
        ((DefaultParticleFactory) this.particleFactory).setBitmap(gravBitmap);

        // Cleared first so repeated start calls do not stack extra movement animators.
        this.animators.clear();
        this.animators.add(new SideToSideAnimator());
        this.animators.add(new ShakeAnimator());
    }

    private void initAnimator() {
        // The 0-to-1 values are never read; this animator only serves as an endless tick source
        // for invalidate().
        loopAnimator = ValueAnimator.ofInt(0, 1);
        loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (currentCanvas != null) invalidate();
            }
        });
    }

    /**
     * Uses the application's display metrics, so particles roam the full screen size even when
     * this view is smaller.
     */
    private int getScreenHeight() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Stores the canvas so the loop animator knows a frame has been drawn and that invalidating is
     * worthwhile.
     */
    public void drawParticles(Canvas canvas) {
        this.currentCanvas = canvas;
        for (Particle particle : particles) {
            particle.draw(canvas);
        }
    }

    /**
     * Starts the particle animators but not the loop animator, so redraws depend on something else
     * invalidating the view.
     */
    public void start() {
        setup();

        Vector<PointF> initialPoints = pointGenerator.generatePoints(getScreenWidth(), getScreenHeight());
        particles = createParticles(initialPoints);
        particleAnimators = createParticleAnimators(particles);

        for (ValueAnimator valueAnimator : particleAnimators) {
            valueAnimator.start();
        }
    }

    public void startAnimated() {
        setup();

        Vector<PointF> initialPoints = pointGenerator.generatePoints(getScreenWidth(), getScreenHeight());
        particles = createParticles(initialPoints);
        particleAnimators = createParticleAnimators(particles);

        for (ValueAnimator valueAnimator : particleAnimators) {
            valueAnimator.start();
        }

        loopAnimator.start();
    }

    public void stop() {
        // The repeat count is zeroed and the listeners removed before cancel() and end(), so the
        // endless animators stop in one pass without reaching the removed listeners.
        loopAnimator.setRepeatCount(0);
        loopAnimator.removeAllListeners();
        loopAnimator.removeAllUpdateListeners();
        loopAnimator.cancel();
        loopAnimator.end();

        for (ValueAnimator particleAnimator : particleAnimators) {
            particleAnimator.setRepeatCount(0);
            particleAnimator.removeAllListeners();
            particleAnimator.removeAllUpdateListeners();
            particleAnimator.cancel();
            particleAnimator.end();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawParticles(canvas);
    }

    /**
     * Replaces the bitmap for later start calls and for every existing particle; each particle
     * must be a BitmapParticle, or the cast throws ClassCastException.
     */
    public void setGravBitmap(Bitmap gravBitmap) {
        this.gravBitmap = gravBitmap;
        Logger.logDebug("test_gravView:", this.gravBitmap);
        for (Particle particle : particles) {
            ((BitmapParticle) particle).setBitmap(this.gravBitmap);
        }
    }
}
