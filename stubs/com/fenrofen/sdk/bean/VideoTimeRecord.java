// Stand-in for the platform's device SDK: a stretch of recorded video on a camera's timeline.
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Only named in the play screens' callbacks here; none of the screens in this code fills one.
 */
public class VideoTimeRecord implements Serializable {
}
