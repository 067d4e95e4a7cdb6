// Stand-in for NewbieGuide com.app.hubert.guide.listener.OnHighlightDrewListener (library not served).
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

/** Draws extra decoration around a highlight once its hole has been cut. */
public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
