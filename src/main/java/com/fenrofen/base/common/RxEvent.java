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
}
