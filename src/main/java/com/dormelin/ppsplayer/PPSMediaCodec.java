package com.dormelin.ppsplayer;

import java.nio.ByteBuffer;

/**
 * Hardware-decoder bridge: the native side puts encoded frames into buffer, and the surface view's
 * renderer is switched to hard or soft decoding.
 */
public class PPSMediaCodec {

    public final ByteBuffer buffer = ByteBuffer.allocateDirect(1024 * 1024);
    private PPSGLSurfaceView surfaceView;

    public void setGLsurfaceView(PPSGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setEnable(boolean enable) {
        if (surfaceView != null) {
            surfaceView.renderer.decode_mode = enable
                    ? PPSGLSurfaceView.VideoRenderer.HARD_DECODE_MODE
                    : PPSGLSurfaceView.VideoRenderer.SOFT_DECODE_MODE;
        }
    }
}
