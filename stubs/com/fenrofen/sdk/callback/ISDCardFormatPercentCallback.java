// Stand-in for the platform's device SDK: the progress (0-100) of formatting the camera's SD card.
package com.fenrofen.sdk.callback;

public interface ISDCardFormatPercentCallback {

    void onSuccess(int percent);

    void onFailed(int code, String msg);
}
