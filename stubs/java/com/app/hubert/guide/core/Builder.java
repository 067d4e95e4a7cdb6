// Stand-in for NewbieGuide com.app.hubert.guide.core.Builder (library not served).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.View;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    static final String PREFS = "NewbieGuide";

    final Activity activity;
    String label;
    View anchor;
    boolean alwaysShow;
    OnGuideChangedListener onGuideChangedListener;
    OnPageChangedListener onPageChangedListener;
    final List<GuidePage> guidePages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** The key under which the number of times this guide was shown is stored. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** The view the guide is laid over; by default the activity's content view. */
    public Builder anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /** true shows the guide every time; false shows it only once per label. */
    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Builder setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public Controller build() {
        if (label == null || label.isEmpty()) {
            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
        }
        return new Controller(this);
    }

    public Controller show() {
        Controller controller = build();
        controller.show();
        return controller;
    }
}
