// Stand-in for MagicIndicator net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData (library not served).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Bounds of one title inside the navigator, and of its text. */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentRight;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
