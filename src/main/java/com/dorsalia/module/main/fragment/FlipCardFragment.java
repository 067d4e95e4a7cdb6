/*
 * Shows two overlapping cards and swaps which one sits in front, using a 700 ms animation of
 * scale, alpha, horizontal shift and elevation. A subclass supplies the layout and, in initViews,
 * must assign the preview layout, the cards, their images, both image-id arrays and the sizing
 * fields, because setupCards reads them right after. Taps, image clicks and horizontal flings on
 * the preview layout all lead to animateFlip. While the animation runs, touch and clicks are
 * switched off. Its end action restores them, toggles currentSide, swaps both images and calls
 * onFlipFinished.
 */
package com.dorsalia.module.main.fragment;

import android.annotation.SuppressLint;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.fragment.app.Fragment;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.view.PreviewImageRelativeLayout;

public abstract class FlipCardFragment extends Fragment implements View.OnClickListener {
   protected PreviewImageRelativeLayout previewLayout;
   protected CardView frontCard;
   protected CardView backCard;
   protected ImageView frontImage;
   protected ImageView backImage;
   /**
    * 0 while frontCard is the card in front and 1 after an odd number of completed flips; it is
    * toggled only when a flip animation ends.
    */
   protected int currentSide;
   /**
    * These indexes select 0 or 1 in their id arrays, start at 0 and 1, and are toggled at the end
    * of every flip, so both frontImageIds and backImageIds need at least two entries.
    */
   private int frontImageIndex;
   private int backImageIndex;
   @DrawableRes
   protected int[] frontImageIds;
   @DrawableRes
   protected int[] backImageIds;
   /**
    * Sizing inputs read by setupCards: the front card's width is containerWidth / cardRatio, the
    * back card's width is 0.8 of that, and cardMarginDp becomes a negative left margin on both
    * images.
    */
   protected int containerWidth;
   protected int cardMarginDp;
   protected float cardRatio;

   /**
    * Layout bounds captured on each global layout pass; they define the tap regions in
    * onSingleTapConfirmed and do not include the translation or scale applied by a flip.
    */
   private float frontLeft;
   private float frontRight;
   private float backRight;
   private float backTop;
   private float backBottom;

   private float touchX;
   private float touchY;

   /**
    * Horizontal distance between the centres of the two cards, used as the translation that moves
    * each card onto the other's position.
    */
   private float centerOffset;

   private GestureDetector gestureDetector;

   private View rootView;

   /**
    * Indexes into zSteps, starting at 0 and 1 and both toggled on every flip; on the first flip
    * frontZFlag goes 0→1 (elevation 3) and backZFlag goes 1→0 (elevation 5).
    */
   private int frontZFlag = 0;
   private int backZFlag = 1;
   private int[] zSteps = new int[] { 5, 3 };

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   protected abstract int getLayoutId();

   protected abstract void initViews(Bundle savedInstanceState);

   protected abstract void onFlipFinished();

   protected abstract void onFrontTapped();

   @Override
   @Nullable
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // The view is inflated and set up only once and then reused when the fragment's view is
      // recreated, so initViews and setupCards run only on the first call.
      if (rootView == null) {
         rootView = inflater.inflate(getLayoutId(), container, false);
         initViews(savedInstanceState);
         setupCards();
         frontImage.setOnClickListener(this);
         backImage.setOnClickListener(this);
      }

      return rootView;
   }

   @Nullable
   public final <T extends View> T findChildView(@IdRes int id) {
      return rootView == null ? null : rootView.findViewById(id);
   }

   private void flip() {
      animateFlip(0);
   }

   @SuppressLint("ClickableViewAccessibility")
   private void animateFlip(int flipDirection) {
      int targetFrontZ, targetBackZ;
      float frontAlpha, backAlpha, frontScaleX, frontScaleY, backScaleX, backScaleY;
      float frontTransX, backTransX;
      // Side 0: the front card shrinks and fades to 0.7 while the back card grows. The back card's
      // layout is 0.8 of the front's size, so scaling it by 1.25 brings it to full size (0.8 ×
      // 1.25 = 1), and 1.4285715 is the reciprocal of 0.7. Each card shifts by centerOffset toward
      // the other's centre. Side 1 returns both cards to their untransformed state.
      if (currentSide == 0) {
         targetFrontZ = 2;
         targetBackZ = 4;
         frontAlpha = 0.7f;
         backAlpha = 1.4285715f;
         frontScaleX = 0.8f;
         frontScaleY = 0.8f;
         backScaleX = 1.25f;
         backScaleY = 1.25f;
         frontTransX = centerOffset;
         backTransX = -centerOffset;
      } else {
         targetFrontZ = 4;
         targetBackZ = 2;
         frontAlpha = 1f;
         backAlpha = 0.7f;
         frontScaleX = frontScaleY = 1f;
         backScaleX = backScaleY = 1f;
         frontTransX = 0;
         backTransX = 0;
      }

      // Both paths run from (0,0) to (1,1): the front path overshoots to 1.4 at 60% of the time
      // before settling, while the back path first pulls back to -0.4 at 40% and then runs
      // forward.
      Path frontLerpPath = new Path();
      frontLerpPath.lineTo(0.6f, 1.4f);
      frontLerpPath.lineTo(1f, 1f);
      Path backLerpPath = new Path();
      backLerpPath.lineTo(0.4f, -0.4f);
      backLerpPath.lineTo(1f, 1f);
      Interpolator frontInterpolator = PathInterpolatorCompat.create(frontLerpPath);
      Interpolator backInterpolator = PathInterpolatorCompat.create(backLerpPath);

      Interpolator scaleInterpolator = new AccelerateDecelerateInterpolator();
      Interpolator reverseScaleInterpolator = new AccelerateDecelerateInterpolator();
      Interpolator linearInterpolator = new LinearInterpolator();
      // Direction 1 (a rightward fling) keeps the overshooting path; any other value uses the
      // pull-back path for both cards' translation. The scale swap replaces one
      // accelerate-decelerate instance with another of the same kind.
      if (flipDirection != 1) {
         scaleInterpolator = reverseScaleInterpolator;
         frontInterpolator = backInterpolator;
      }

      // Input stays disabled for the whole animation so a second flip cannot start midway; the end
      // action turns it back on.
      previewLayout.setOnTouchListener(null);
      frontImage.setClickable(false);
      backImage.setClickable(false);

      // Elevation is animated only where translationZ exists: the cards trade 4 and 2, and each
      // image toggles its flag to take its next value from zSteps.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         frontCard.animate().translationZ(targetFrontZ).setDuration(700L).setInterpolator(linearInterpolator).start();
         backCard.animate().translationZ(targetBackZ).setDuration(700L).setInterpolator(linearInterpolator).start();

         frontZFlag = (frontZFlag + 1) & 1;
         frontImage.animate().translationZ(zSteps[frontZFlag]).setDuration(700L).setInterpolator(linearInterpolator).start();
         backZFlag = (backZFlag + 1) & 1;
         backImage.animate().translationZ(zSteps[backZFlag]).setDuration(700L).setInterpolator(linearInterpolator).start();
      }

      // The card's first child is faded to the same target alpha as the card itself.
      frontCard.getChildAt(0).animate().alpha(frontAlpha).setDuration(700L).setInterpolator(linearInterpolator).start();
      backCard.getChildAt(0).animate().alpha(backAlpha).setDuration(700L).setInterpolator(linearInterpolator).start();

      frontCard.animate().alpha(frontAlpha).scaleX(frontScaleX).scaleY(frontScaleY).setDuration(700L).setInterpolator(scaleInterpolator).start();
      backCard.animate().alpha(backAlpha).scaleX(backScaleX).scaleY(backScaleY).setDuration(700L).setInterpolator(scaleInterpolator).start();

      // Translation runs on its own interpolator. Only the back card's animation carries the end
      // action, and all animations share the 700 ms duration.
      frontCard.animate().translationX(frontTransX).setDuration(700L).setInterpolator(frontInterpolator).start();
      backCard.animate().translationX(backTransX).setDuration(700L).setInterpolator(frontInterpolator).withEndAction(() -> {
         currentSide ^= 1;
         // Without elevation support, stacking order is handed to previewLayout through the new
         // side and a redraw, and the z flags are kept in step here instead.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            previewLayout.setTopImageFlag(currentSide);
            previewLayout.invalidate();
            frontZFlag = (frontZFlag + 1) & 1;
            backZFlag = (backZFlag + 1) & 1;
         }

         // Each card switches to the other entry of its own id array, for example the front card
         // from frontImageIds[0] to frontImageIds[1].
         frontImageIndex ^= 1;
         frontImage.setImageResource(frontImageIds[frontImageIndex]);
         backImageIndex ^= 1;
         backImage.setImageResource(backImageIds[backImageIndex]);

         previewLayout.setOnTouchListener((view, event) -> gestureDetector.onTouchEvent(event));
         frontImage.setClickable(true);
         backImage.setClickable(true);
         onFlipFinished();
      }).start();
   }

   @SuppressLint("ClickableViewAccessibility")
   private void setupCards() {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frontCard.getLayoutParams();
      // Only the front card's width is set here; its height is left as laid out. Example:
      // containerWidth 1000 and cardRatio 1.25 give 800 px, and the back card becomes 640 × 800.
      params.width = (int) (containerWidth / cardRatio);

      params = (ViewGroup.MarginLayoutParams) backCard.getLayoutParams();
      params.width = (int) (containerWidth / cardRatio * 0.8f);
      params.height = (int) (containerWidth * 0.8f);

      DisplayMetrics dm = BaseApplication.getInstance().getResources().getDisplayMetrics();
      // Converts cardMarginDp to pixels with half-up rounding and then negates it: density 3 and
      // 10 dp give -(30 + 0.5) = -30.5, which truncates to -30.
      int pixel = (int) (-(dm.density * cardMarginDp + 0.5f));

      ((ViewGroup.MarginLayoutParams) frontImage.getLayoutParams()).leftMargin = pixel;
      ((ViewGroup.MarginLayoutParams) backImage.getLayoutParams()).leftMargin = pixel;

      // Start state: frontCard is in front showing image 0, and backCard shows image 1.
      currentSide = 0;
      frontImageIndex = 0;
      backImageIndex = 1;

      gestureDetector = new GestureDetector(getContext(), new FlipGestureListener());
      // Long-press detection is turned off; FlipGestureListener handles only taps and flings.
      gestureDetector.setIsLongpressEnabled(false);

      previewLayout.setTopImageFlag(currentSide);
      previewLayout.setOnTouchListener((view, event) -> gestureDetector.onTouchEvent(event));

      // 初始化一下背景图片
      GlideImageLoader.loadResource(getContext(), frontImageIds[frontImageIndex], frontImage);
      GlideImageLoader.loadResource(getContext(), backImageIds[backImageIndex], backImage);

      // Initial elevations order the views as front image 5, front card 4, back image 3, back card
      // 2; animateFlip moves between these same values.
      ViewCompat.setTranslationZ(frontImage, 5);
      ViewCompat.setTranslationZ(frontCard, 4);
      ViewCompat.setTranslationZ(backImage, 3);
      ViewCompat.setTranslationZ(backCard, 2);

      // 在 OnGlobalLayout 更新参数
      ViewTreeObserver observer = frontCard.getViewTreeObserver();
      // This runs on every layout pass because the listener is never removed. backRight extends
      // the back tap region past the back card's right edge by the same amount the back card
      // sticks out beyond the front: frontRight 800 and a back right of 1000 give 1200.
      // centerOffset compares the two centres: front 0–800 (centre 400) and back 360–1000 (centre
      // 680) give 280.
      observer.addOnGlobalLayoutListener(() -> {
         frontLeft = frontCard.getLeft();
         frontRight = frontCard.getRight();
         backRight = frontRight + (backCard.getRight() - frontRight) * 2;
         backTop = backCard.getTop();
         backBottom = backCard.getBottom();

         centerOffset = (backCard.getRight() + backCard.getLeft() - (frontCard.getRight() + frontCard.getLeft())) / 2f;
      });
   }

   /**
    * Y of the last tap that landed in the front card's horizontal span, stored just before
    * onFrontTapped is called.
    */
   public float getTouchY() {
      return touchY;
   }

   @Override
   public void onClick(View view) {
      // Only a click on the image of the card currently behind triggers a flip; clicking the image
      // in front does nothing.
      if ((view.getId() == frontImage.getId() && currentSide == 1) || (view.getId() == backImage.getId() && currentSide == 0)) {
         flip();
      }
   }

   @Override
   public void onDetach() {
      super.onDetach();
   }

   private class FlipGestureListener extends GestureDetector.SimpleOnGestureListener {
      @Override
      public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
         // A fling needs at least 100 px of horizontal travel and at least 100 px/s of horizontal
         // speed. Leftward travel flips with direction 0 and rightward travel with direction 1;
         // shorter or slower flings return true without flipping.
         if ((motionEvent.getX() - motionEvent2.getX() >= 100.0f && Math.abs(velocityX) >= 100.0f)) {
            flip();
         } else if (motionEvent2.getX() - motionEvent.getX() >= 100.0f && Math.abs(velocityX) >= 100.0f) {
            animateFlip(1);
         } else {
            return true;
         }

         return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
         float x = e.getX();
         float y = e.getY();

         // The front region is checked first and by x alone, so any tap within the front card's
         // horizontal span counts, whatever its height.
         if (x >= frontLeft && x <= frontRight) {
            touchX = x;
            touchY = y;
            onFrontTapped();
            return true;
         }

         // A tap to the right of the front card, up to backRight and within the back card's
         // vertical bounds, flips the cards.
         if (x > frontRight && x <= backRight && y >= backTop && y <= backBottom) {
            flip();
            return true;
         }

         return false;
      }

      @Override
      public boolean onDown(MotionEvent e) {
         // Returning true for the down event keeps the touch listener receiving the rest of the
         // gesture, which tap and fling detection depend on.
         return true;
      }
   }
}
