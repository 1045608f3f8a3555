package com.fenrofen.base.entity.app_bean;

/**
 * An action of the device's "more" dialog: 0 camera on/off, 1 alarm push on/off, 2 share,
 * 3 alarm messages, 4 cloud service, 5 cloud playback, 6 help and feedback, 7 settings.
 */
public class ToolItem {

    private final int tag;

    public ToolItem(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
