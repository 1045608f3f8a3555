// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): a tab's title view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab's title, told when its tab becomes selected or stops being so.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
