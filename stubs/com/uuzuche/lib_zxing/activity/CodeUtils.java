// Stand-in for the lib_zxing scanner library: its CodeUtils, here only the scan-result callback.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

public class CodeUtils {

    public interface AnalyzeCallback {

        /**
         * mBitmap: the picture the code was found in; result: the code's text.
         */
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
