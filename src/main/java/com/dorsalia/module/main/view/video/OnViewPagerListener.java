package com.dorsalia.module.main.view.video;

/**
 * Page events of {@link ViewPagerLayoutManager}.
 */
public interface OnViewPagerListener {
    /** The first page has been laid out. */
    void onInitComplete();

    /** A page has been scrolled off; isNext is true when it left towards the next page. */
    void onPageRelease(boolean isNext, int position);

    /** The pager settled on position; isBottom is true on the last page. */
    void onPageSelected(int position, boolean isBottom);
}
