package com.dormelin.weeye.play;

/**
 * One way of playing a camera's video on a play screen (one per video type), driven by the
 * screen's controls.
 */
public interface PlayVideoMode {

    /**
     * Goes to millisecond of the video; isAlarm, day and second place the seek on a camera's
     * timeline, where a mode has one.
     */
    void seekVideo(boolean isAlarm, int day, int second, int millisecond);

    /**
     * play true carries on playing, false pauses.
     */
    void onPausePlayback(boolean play);

    /**
     * Plays again: carries on after a pause, starts over after the end, loads again after a failure.
     */
    void onRefreshClick();

    /**
     * True while the mode is getting a dropped stream back.
     */
    boolean isReconnecting();

    void enableMute(boolean mute, int playMode);

    /**
     * Steps back from progress (the position in milliseconds).
     */
    void onBackward(int progress);

    /**
     * Steps on from progress (the position in milliseconds).
     */
    void onForward(int progress);
}
