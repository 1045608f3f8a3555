package com.fenrofen.base.util.fresco;

import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.fenrofen.sdk.PrtpDeviceController;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fresco's network fetcher. An image requested with a MyFresco.HuntingThumbnailContext is the
 * thumbnail of a file on the camera's SD card: it is asked of the camera through
 * PrtpDeviceController.getThumbnailDataSync, with the file's number from the end of its URL.
 * Any other image comes over HTTP.
 */
class HuntingThumbnailFetcher extends HttpUrlConnectionNetworkFetcher {

    /**
     * The camera takes up to 30 s to answer; its requests wait here, not on Fresco's threads.
     */
    private final ExecutorService cameraRequests = Executors.newFixedThreadPool(3);

    @Override
    public void fetch(HttpUrlConnectionNetworkFetchState fetchState, NetworkFetcher.Callback callback) {
        Object callerContext = fetchState.getContext().getCallerContext();
        if (!(callerContext instanceof MyFresco.HuntingThumbnailContext)) {
            super.fetch(fetchState, callback);
            return;
        }
        PrtpDeviceController controller = ((MyFresco.HuntingThumbnailContext) callerContext).controller;
        String path = fetchState.getUri().toString();
        cameraRequests.execute(() -> {
            byte[] thumbnail = null;
            if (controller != null && path.matches(".*/[^/]*\\.[^/]*-\\d+")) {
                int seq = Integer.parseInt(path.substring(path.lastIndexOf('-') + 1));
                thumbnail = controller.getThumbnailDataSync(0, path, 0, seq);
            }
            if (thumbnail == null) {
                callback.onFailure(new IOException("the camera sent no thumbnail for " + path));
                return;
            }
            try {
                callback.onResponse(new ByteArrayInputStream(thumbnail), thumbnail.length);
            } catch (IOException e) {
                callback.onFailure(e);
            }
        });
    }
}
