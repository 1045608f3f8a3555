// Stand-in for the platform's device SDK: one thing the cloud's AI recognised in an alarm picture.
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * name: "people", "pet", "car" or "package"; event: "come", "stay" or "away". The box around it
 * is given in fractions (0 to 1) of the picture's width (left, right) and height (top, bottom).
 */
public class AiVideoInfo implements Serializable {

    public String name;
    public String event;
    public float left;
    public float top;
    public float right;
    public float bottom;
}
