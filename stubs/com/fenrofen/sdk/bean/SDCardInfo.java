// Stand-in for the platform's device SDK: the state of the camera's SD card.
package com.fenrofen.sdk.bean;

/**
 * Status (0 no card, 1 ready, 2 formatting) and capacity and free space in MB.
 */
public class SDCardInfo {

    private int sdStatus;
    private int sdCapacity;
    private int sdRemainingCapacity;

    public int getSdStatus() {
        return sdStatus;
    }

    public void setSdStatus(int sdStatus) {
        this.sdStatus = sdStatus;
    }

    public int getSdCapacity() {
        return sdCapacity;
    }

    public void setSdCapacity(int sdCapacity) {
        this.sdCapacity = sdCapacity;
    }

    public int getSdRemainingCapacity() {
        return sdRemainingCapacity;
    }

    public void setSdRemainingCapacity(int sdRemainingCapacity) {
        this.sdRemainingCapacity = sdRemainingCapacity;
    }
}
