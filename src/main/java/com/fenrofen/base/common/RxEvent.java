package com.fenrofen.base.common;

/**
 * The events posted on RxBus.
 */
public class RxEvent {

    /**
     * The home device list should load again (a device was added).
     */
    public static class RefreshDevices {
        public final boolean refresh;

        public RefreshDevices(boolean refresh) {
            this.refresh = refresh;
        }
    }

    /**
     * Edit (select and delete) mode of a media list switched on or off; tag is the tab it was
     * switched on.
     */
    public static class EditState {
        public final boolean isShow;
        public final int tag;

        public EditState(boolean isShow, int tag) {
            this.isShow = isShow;
            this.tag = tag;
        }
    }

    /**
     * The alarm message list should load again (a message was deleted).
     */
    public static class RefreshMsgList {
    }
}
