package com.fenrofen.base.util.fresco;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.fenrofen.sdk.PrtpDeviceController;

/**
 * The app's Fresco set-up. A file on a hunting camera's SD card has a URL that no server serves
 * ("https://prtp/" + record name + "-" + number); an image request made with the caller context
 * of {@link #getFenrofenHuntingThumbnailContext} gets its thumbnail from that camera instead
 * (HuntingThumbnailFetcher). Encoded images are kept in Java memory and JPEGs transcoded in
 * Java, so no Fresco native library is needed.
 */
public class MyFresco {

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new HuntingThumbnailFetcher())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
    }

    /**
     * The caller context for an image of the SD card of the camera this controller is connected to.
     */
    public static Object getFenrofenHuntingThumbnailContext(PrtpDeviceController controller) {
        return new HuntingThumbnailContext(controller);
    }

    static final class HuntingThumbnailContext {
        final PrtpDeviceController controller;

        HuntingThumbnailContext(PrtpDeviceController controller) {
            this.controller = controller;
        }
    }
}
