// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): only what the app calls.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator holds: it receives the pager's callbacks. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when the navigator is put into a MagicIndicator. */
    void onAttachToMagicIndicator();

    /** Called when the navigator is taken out of a MagicIndicator. */
    void onDetachFromMagicIndicator();
}
