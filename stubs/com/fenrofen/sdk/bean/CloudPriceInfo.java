// Stand-in for the platform's device SDK: the offer of one kind of cloud recording (event or all-day).
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * The app only hands it on between screens; it reads nothing from it.
 */
public class CloudPriceInfo implements Serializable {
}
