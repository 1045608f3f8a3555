// Stand-in for the lib_zxing scanner library: its scanner fragment, without a camera preview.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * The scanner, with no camera preview here: its camera counts as open while the fragment is
 * resumed (the CameraInitCallBack is told so, with no error, on each resume). It scans while the
 * camera is open, until it finds a code; restart() scans again. Pictures handed to
 * recognition(Bitmap) are decoded by ZXing core; a code found while scanning is also reported
 * through the AnalyzeCallback, posted to the main thread, as a code seen by the camera would be.
 */
public class CaptureFragment extends Fragment {

    private static final Map<DecodeHintType, Object> HINTS = Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE);

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private CameraInitCallBack cameraInitCallBack;
    private boolean scanning;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public void setCameraInitCallBack(CameraInitCallBack cameraInitCallBack) {
        this.cameraInitCallBack = cameraInitCallBack;
    }

    @Override
    public void onResume() {
        super.onResume();
        scanning = true;
        if (cameraInitCallBack != null) {
            cameraInitCallBack.callBack(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        scanning = false;
    }

    /**
     * Scans again after a code was found (while the camera is open).
     */
    public void restart() {
        scanning = isResumed();
    }

    public void openLight() {
        setTorch(true);
    }

    public void closeLight() {
        setTorch(false);
    }

    /**
     * The code (QR or bar code) in bitmap, or null when bitmap is null or holds none.
     */
    public Result recognition(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), HINTS);
        } catch (ReaderException e) {
            return null;
        }
        if (scanning && analyzeCallback != null) {
            scanning = false;
            new Handler(Looper.getMainLooper()).post(() -> analyzeCallback.onAnalyzeSuccess(bitmap, result.getText()));
        }
        return result;
    }

    /**
     * The phone's torch: that of the first camera with a flash.
     */
    private void setTorch(boolean on) {
        CameraManager cameras = (CameraManager) requireContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameras.getCameraIdList()) {
                if (Boolean.TRUE.equals(cameras.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameras.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            // the camera is in use elsewhere: the torch stays as it is
        }
    }

    public interface CameraInitCallBack {

        /**
         * e: why the camera could not be opened, null when it opened.
         */
        void callBack(Exception e);
    }
}
