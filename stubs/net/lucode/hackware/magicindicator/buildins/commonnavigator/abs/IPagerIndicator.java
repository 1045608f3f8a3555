// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): the mark under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Marks the selected one of count equally wide tabs.
 */
public interface IPagerIndicator {

    void onPageSelected(int position, int count);
}
