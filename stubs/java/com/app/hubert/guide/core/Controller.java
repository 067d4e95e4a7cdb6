// Stand-in for NewbieGuide com.app.hubert.guide.core.Controller (library not served).
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

/** Shows the pages of a guide one after another over the anchor view. */
public class Controller {

    private final Builder builder;
    private final SharedPreferences prefs;
    private FrameLayout parent;
    private GuideLayout currentLayout;
    private int current = -1;
    private boolean removed;

    Controller(Builder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences(Builder.PREFS, Context.MODE_PRIVATE);
    }

    public void show() {
        int shown = prefs.getInt(builder.label, 0);
        if (!builder.alwaysShow && shown >= 1) {
            return;
        }
        if (builder.guidePages.isEmpty()) {
            return;
        }
        View anchor = builder.anchor;
        if (anchor instanceof FrameLayout) {
            parent = (FrameLayout) anchor;
        } else {
            parent = builder.activity.findViewById(android.R.id.content);
        }
        removed = false;
        final int count = shown + 1;
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (removed || builder.activity.isFinishing()) {
                    return;
                }
                showPage(0);
                prefs.edit().putInt(builder.label, count).apply();
                if (builder.onGuideChangedListener != null) {
                    builder.onGuideChangedListener.onShowed(Controller.this);
                }
            }
        });
    }

    public void showPage(int position) {
        if (parent == null || position < 0 || position >= builder.guidePages.size()) {
            return;
        }
        if (currentLayout != null) {
            currentLayout.dismiss();
        }
        GuidePage page = builder.guidePages.get(position);
        currentLayout = new GuideLayout(builder.activity, page, this);
        parent.addView(currentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getEnterAnimation() != null) {
            currentLayout.startAnimation(page.getEnterAnimation());
        }
        boolean changed = current != position;
        current = position;
        if (changed && builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(position);
        }
    }

    /** Called by a page when it is dismissed by a click: moves on, or ends the guide after the last page. */
    void onPageDismissed() {
        if (current < builder.guidePages.size() - 1) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    public void remove() {
        removed = true;
        if (currentLayout != null) {
            currentLayout.dismiss();
            currentLayout = null;
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onRemoved(this);
            }
        }
        current = -1;
    }
}
