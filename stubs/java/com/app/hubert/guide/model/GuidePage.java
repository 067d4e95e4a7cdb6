// Stand-in for NewbieGuide com.app.hubert.guide.model.GuidePage (library not served).
package com.app.hubert.guide.model;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/** One page of a guide: highlights, an overlay layout and its animations. */
public class GuidePage {

    final List<HighLight> highLights = new ArrayList<>();
    int layoutResId;
    int[] clickToDismissIds = new int[0];
    boolean everywhereCancelable = true;
    int backgroundColor = 0xb2000000;
    Animation enterAnimation;
    Animation exitAnimation;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        highLights.add(new HighLight(view, shape, round, padding, options));
        return this;
    }

    public GuidePage addHighLight(View view) {
        return addHighLight(view, HighLight.Shape.RECTANGLE, 0, 0, null);
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
        return addHighLight(view, shape, 0, 0, options);
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        return addHighLight(view, shape, round, padding, options);
    }

    /** The layout shown over the page; a click on any of the given ids moves to the next page. */
    public GuidePage setLayoutRes(int resId, int... idsClickToDismiss) {
        layoutResId = resId;
        clickToDismissIds = idsClickToDismiss != null ? idsClickToDismiss : new int[0];
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public GuidePage setEnterAnimation(Animation animation) {
        enterAnimation = animation;
        return this;
    }

    public GuidePage setExitAnimation(Animation animation) {
        exitAnimation = animation;
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }
}
