// Stand-in for the vendor audio SDK (com.vc.audio): its audio session calls do nothing and succeed.
package com.vc.audio;

/**
 * Audio session set-up around two-way talk.
 */
public class MwAudioSdk {

    /**
     * Prepares the phone's audio for talking; returns 0 (success).
     */
    public static int initphone() {
        return 0;
    }

    /**
     * Restores the phone's audio after talking; returns 0 (success).
     */
    public static int resumeAudioConfig() {
        return 0;
    }

    /**
     * One step louder for the talk in progress; answers success.
     */
    public static void addAudioVolume(MwAudioListener listener) {
        listener.PPSuccessHandler("0");
    }

    /**
     * One step quieter for the talk in progress; answers success.
     */
    public static void downAudioVolume(MwAudioListener listener) {
        listener.PPSuccessHandler("0");
    }
}
