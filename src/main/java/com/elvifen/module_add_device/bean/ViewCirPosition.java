package com.elvifen.module_add_device.bean;

/**
 * A place on a circle around the scan icon: its radius in pixels and its angle in degrees
 * (0 = straight up, clockwise), where a found device is drawn.
 */
public class ViewCirPosition {

    public final int radius;
    public final int angle;

    public ViewCirPosition(int radius, int angle) {
        this.radius = radius;
        this.angle = angle;
    }

    @Override
    public String toString() {
        return "ViewCirPosition{radius=" + radius + ", angle=" + angle + "}";
    }
}
