package com.dormelin.ppsplayer;

/**
 * Result of a player or camera request: a reply on success, a message on failure.
 */
public interface CameraPlayerListener {

    void PPSuccessHandler(String result);

    void PPFailureError(String message);
}
