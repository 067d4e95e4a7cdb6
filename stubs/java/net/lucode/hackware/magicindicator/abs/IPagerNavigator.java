// Stand-in for MagicIndicator net.lucode.hackware.magicindicator.abs.IPagerNavigator (library not served).
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: receives the pager's scroll callbacks. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
