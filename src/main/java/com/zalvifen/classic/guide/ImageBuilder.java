package com.zalvifen.classic.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A guide picture laid over the whole screen; a tap takes it away.
 */
public class ImageBuilder {
    private final Activity activity;
    private int imageRes;

    private ImageBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ImageBuilder with(Activity activity) {
        return new ImageBuilder(activity);
    }

    public ImageBuilder setImage(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public void show() {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView guide = new ImageView(activity);
        guide.setImageResource(imageRes);
        guide.setScaleType(ImageView.ScaleType.FIT_XY);
        guide.setClickable(true);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(guide);
            }
        });
        decor.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
