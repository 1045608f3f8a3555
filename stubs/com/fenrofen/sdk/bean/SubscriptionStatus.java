// Stand-in for the platform's device SDK: a camera's subscription to a plan, as the cloud lists it.
package com.fenrofen.sdk.bean;

/**
 * The app only keeps the first of the camera's subscriptions; it reads nothing from it.
 */
public class SubscriptionStatus {
}
