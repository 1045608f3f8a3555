/*
 * Hosts a zxing CaptureFragment that scans codes from the camera, plus a gallery picker that runs
 * the same recognizer on a chosen image. Both paths funnel into dealScanResult, which hands the
 * text to AuthorizedLoginMainActivity under request code 1000. When that screen returns RESULT_OK
 * with needFinish set, onActivityResult closes this one too. The torch toggle, the gallery path
 * and the scan-line animation all use captureFragment, which initScanView creates at the start of
 * initView.
 */
package com.dormelin.weeye.view.activity.user

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.fenrofen.base.base.activity.BaseActivity
import com.fenrofen.sdk.utils.Logger
import com.dormelin.weeye.R
import com.dormelin.weeye.databinding.ActivityScanMainBinding
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.uuzuche.lib_zxing.camera.CameraManager

class ScanMainActivity: BaseActivity() {

    private lateinit var binding: ActivityScanMainBinding
    /**
     * Torch state as tracked here. It starts false, so the first tap opens the light.
     */
    private var enable = false
    /**
     * Assigned in initScanView, which initView calls before wiring the listeners that use it.
     */
    lateinit var captureFragment: CaptureFragment
    private var animator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanMainBinding.inflate(layoutInflater)
        isChangeToolbar = false
        // Lays content out behind the status bar, whose color is set to bg_color_trans_black_00,
        // so the preview can span the whole screen.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = resources.getColor(R.color.bg_color_trans_black_00)
        setContentView(binding.root)
        initData(
            if (savedInstanceState == null) intent.extras else savedInstanceState
        )
        initView()
    }

    override fun initView() {
        super.initView()
        title?.text = getString(R.string.add_scan_qrcode)
        initScanView()
        binding.ivBack1.setOnClickListener {
            finish()
        }
        binding.ivScanLight.setOnClickListener {
            // Switches the fragment's light first and then flips the flag, so taps alternate
            // between open and close.
            if (enable) captureFragment.closeLight()
            else captureFragment.openLight()
            enable = !enable
        }
        binding.ivScanSelectPic.setOnClickListener {
            selectPic()
        }
    }

    private fun selectPic() {
        PictureSelector.create(this).openSystemGallery(SelectMimeType.ofImage()).forSystemResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                // Uses only the first selected item. A null path is turned into an empty string
                // before decoding.
                val path = result?.get(0)?.realPath
                val bitmap = BitmapFactory.decodeFile(path ?: "")
                val scanResult = captureFragment.recognition(bitmap)
                // Recognition runs immediately, but the handoff is delayed by 200 ms and run on
                // the UI thread. A failed recognition passes an empty string, which the login
                // screen shows as plain text.
                handler.postDelayed({
                    runOnUiThread {
                        dealScanResult(scanResult?.text ?: "")
                    }
                }, 200)
                Logger.i(TAG, "selectPic--path--result", scanResult?.text ?: "")
            }
            override fun onCancel() {
            }
        })
    }

    private fun initScanView() {
        captureFragment = CaptureFragment()
        captureFragment.setAnalyzeCallback(analyzeCallback)
        supportFragmentManager.beginTransaction().replace(R.id.layout_scan, captureFragment).commit()
        // The callback receives null when the camera started. Only then does CameraManager switch
        // to full screen and the scan line begin; otherwise the message is logged.
        captureFragment.setCameraInitCallBack {
            if (it == null) {
                CameraManager.isFullScreen = true
                startTranslationY()
            } else Logger.e(TAG, "callBack: $it")
        }
    }

    private fun startTranslationY() {
        binding.ivScanAnimation.visibility = View.VISIBLE
        // Moves the line from -200 to 800 px over 3 s at constant speed. It repeats without end,
        // restarting from the top each cycle under ValueAnimator's default restart mode.
        animator = ObjectAnimator.ofFloat(binding.ivScanAnimation, "translationY", -200f, 800f).apply {
            duration = 3000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
        animator?.start()
    }

    override fun onPause() {
        super.onPause()
        // The camera callback starts the scan line again on resume.
        animator?.cancel()
    }

    /**
     * Camera results: a success forwards the decoded text, and a failed analysis closes the
     * screen.
     */
    private val analyzeCallback: CodeUtils.AnalyzeCallback = object: CodeUtils.AnalyzeCallback{
        override fun onAnalyzeSuccess(mBitmap: Bitmap, content: String) {
            Logger.i(TAG, "扫描结果：$content")
            dealScanResult(content)
        }

        override fun onAnalyzeFailed() {
            finish()
        }
    }

    /**
     * The text travels under the "ScanResult" key that AuthorizedLoginMainActivity reads. Request
     * code 1000 pairs with the check in onActivityResult.
     */
    private fun dealScanResult(result: String) {
        val intent = Intent(this, AuthorizedLoginMainActivity::class.java)
        val bundle = Bundle()
        bundle.putString("ScanResult", result)
        intent.putExtras(bundle)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes only on an explicit needFinish. Cancelling the login screen or closing it from
        // the expired state finishes without a result, which leaves the scanner open.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            data.extras?.let {
                if (it.getBoolean("needFinish", false)) {
                    finish()
                }
            }
        }
    }

}
