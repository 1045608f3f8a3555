/*
 * Hosts a zxing CaptureFragment for camera QR scanning, with a torch toggle, a gallery picker that
 * decodes a chosen image, and an animated scan line. Camera results from analyzeCallback and
 * gallery results from selectPic both reach dealCallBack. dealCallBack looks for a fixed marker in
 * the text; if the marker is missing, it shows a dialog whose button restarts scanning.
 * captureFragment is lateinit and is assigned in initScanView, so initScanView must run before
 * anything else uses it. The scan-line animation starts only after the camera reports a successful
 * start, and onDestroy cancels it.
 */
package com.elvifen.module_add_device.view.hunt

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.elvifen.module_add_device.R
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.fenrofen.base.base.activity.BaseActivity
import com.fenrofen.base.util.CommonUtils
import com.fenrofen.sdk.utils.Logger
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.uuzuche.lib_zxing.camera.CameraManager

class HuntScanActivity : BaseActivity()  {

    lateinit var ivScanAnimation : ImageView
    lateinit var captureFragment: CaptureFragment

    /**
     * Torch state is tracked only here. It starts false, so the first click opens the light, and
     * it flips after each click.
     */
    private var enable: Boolean = false
    // 扫描线动画，销毁时取消
    private var scanAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hunt_scan)
        isChangeToolbar = false
        // Lets the layout extend under the status bar, which is then tinted with a transparent
        // colour resource.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = resources.getColor(R.color.bg_color_trans_black_00)
        initData(savedInstanceState ?: intent.extras)
        initView()
    }

    override fun initView() {
        super.initView()
        title?.text = getString(R.string.add_scan_qrcode)
        initScanView()
        ivScanAnimation = findViewById(R.id.ivScanAnimation)
        findViewById<ImageView>(R.id.ivScanLight).setOnClickListener {
            if (enable) {
                captureFragment.closeLight()
            }
            else {
                captureFragment.openLight()
            }
            enable = !enable
        }
        findViewById<ImageView>(R.id.iv_backs).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.ivScanSelectPic).setOnClickListener {
            selectPic()
        }
    }

    private fun selectPic() {
        PictureSelector.create(this)
            .openSystemGallery(SelectMimeType.ofImage())
            .forSystemResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    // Only the first picked item is used. A null result or path becomes an empty
                    // path string.
                    val path = result?.get(0)?.realPath
                    val bm = BitmapFactory.decodeFile(path ?: "")
                    // recognition decodes the picked bitmap. If it yields no text, dealCallBack
                    // receives "" rather than null, so it takes the unsupported-code dialog
                    // branch.
                    val result = captureFragment.recognition(bm)
                    // Waits 200 ms on the handler, then passes the result to the UI thread.
                    handler.postDelayed({
                        runOnUiThread {
                            dealCallBack(result?.text ?: "")
                        }
                    },200)
                    Logger.i(TAG, "selectPic--path--result", result?.text ?: "")
                }

                override fun onCancel() {}
            })
    }

    private fun initScanView() {
        captureFragment = CaptureFragment()
        captureFragment.setAnalyzeCallback(analyzeCallback)
        supportFragmentManager.beginTransaction()
            .replace(R.id.layout_scan, captureFragment).commit()

        // A null error means the camera started. In that case the full-screen flag is set and the
        // scan line starts; otherwise the error is only logged.
        captureFragment.setCameraInitCallBack { e ->
            if (e == null) {
                CameraManager.isFullScreen = true
                startTranslationY()
            } else {
                Logger.e(TAG, "callBack: $e")
            }
        }
    }


    private fun startTranslationY() {
        ivScanAnimation.visibility = View.VISIBLE
        // Moves the line from -200 to 800 px, which is 1000 px every 3000 ms or about 333 px per
        // second, linearly and without end, jumping back to -200 on each repeat.
        val animator = ObjectAnimator.ofFloat(
            ivScanAnimation, "translationY",
            -200f, 800f
        )
        animator.duration = 3000L
        animator.repeatCount = ValueAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.start()
        // Kept so that onDestroy can cancel the infinite animator, which would otherwise keep
        // running against the view.
        scanAnimator = animator
    }

    override fun onDestroy() {
        super.onDestroy()
        scanAnimator?.cancel()
    }


    /**
     * Dismissing the dialog restarts the capture fragment so that scanning resumes after an
     * unsupported code.
     */
    private val closeClick = DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        captureFragment.restart()
    }

    private fun dealCallBack(content: String?) {
        if (content != null) {
            // Substring match, so any text that contains the marker anywhere is accepted and only
            // shows a toast.
            if (content.contains("fenrofen_ble_xxx")) {
                showToast("有了")
            } else {
                CommonUtils.showDialog(this, "对不起，暂不支持二维码", closeClick, true)
            }
        } else {
            showToast(getString(R.string.device_get_data_failed))
            captureFragment.restart()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request 1000 whose extras carry needFinish = true closes this screen as
        // well.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
                val bundle = data.extras
                if (bundle != null && bundle.getBoolean("needFinish"))
                    finish()
        }
    }

    private val analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            Logger.i(TAG, "扫描结果：$result")
            dealCallBack(result)
        }

        override fun onAnalyzeFailed() {
            // Any failed analysis closes the screen instead of retrying.
            finish()
        }
    }

}
