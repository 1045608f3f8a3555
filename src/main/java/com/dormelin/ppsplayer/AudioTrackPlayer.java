package com.dormelin.ppsplayer;

import android.media.AudioTrack;

import java.nio.ByteBuffer;

/**
 * The AudioTrack that plays the camera's sound; the native side writes PCM into buffer.
 */
public class AudioTrackPlayer extends AudioTrack {

    public final ByteBuffer buffer;

    public AudioTrackPlayer(int streamType, int sampleRateInHz, int channelConfig, int audioFormat,
                            int bufferSizeInBytes, int mode) {
        super(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
        buffer = ByteBuffer.allocateDirect(bufferSizeInBytes);
    }
}
