/*
 * Scans a device QR code, either live from the camera or from a gallery image, turns the decoded
 * text into a device id, and sends the user to the next add-device screen. onCreate calls
 * initView, which calls initData. initData reads the intent extras and asks for camera permission;
 * only a grant builds the capture fragment. Every decoded result goes through dealScanResult,
 * which stores keys in the shared bundle and then queries either the traffic packet or the device
 * status. Server errors become mHandler messages that show dialogs, and the error paths restart
 * scanning after a one-second timer held in restartDisposable.
 */
package com.elvifen.module_add_device.view

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import com.elvifen.module_add_device.R
import com.elvifen.module_add_device.databinding.ActivityScanAddDeviceBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.fenrofen.base.base.activity.BaseActivity
import com.fenrofen.base.common.PermissionCallBack
import com.fenrofen.base.entity.add_device.GetScanCodeDeviceStatus
import com.fenrofen.base.statistic.EventRecorder
import com.fenrofen.base.util.ARouterUtil
import com.fenrofen.base.util.CommonUtils
import com.fenrofen.base.util.NetUtil
import com.fenrofen.sdk.FenrofenUser
import com.fenrofen.sdk.callback.IStringResultCallback
import com.fenrofen.sdk.utils.GsonUtil
import com.fenrofen.sdk.utils.JsonUtil
import com.fenrofen.sdk.utils.Logger
import com.fenrofen.sdk.utils.SdkUtils
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.uuzuche.lib_zxing.camera.CameraManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ScanAddDeviceActivity : BaseActivity() {
    private var binding: ActivityScanAddDeviceBinding? = null

    /**
     * Starts empty and is replaced by the intent extras in initData; every later step adds keys to
     * this same instance and forwards it, so SCAN_CODE_UUID and SCAN_CODE_RESULT travel with every
     * route out of the screen.
     */
    private var bundle = Bundle()
    /**
     * Assigned only in initScanView, which runs only after camera permission is granted.
     */
    lateinit var captureFragment: CaptureFragment
    /**
     * Raw decoded text of the latest scan; getDeviceStatus reads it again later to choose between
     * the new and old code handling.
     */
    private var scanResult = ""
    /**
     * Torch state is tracked here rather than queried; it starts false, so the first tap opens the
     * light, and it flips after each call.
     */
    private var enable = false
    /**
     * Message codes for mHandler; each one maps to a dialog in the handler callback.
     */
    private val GET_CODE_ERROR = 4097
    private val GET_4G_TRAFFIC_PACKET_FAIL = 4098
    private val GET_4G_BE_BINDED = 4099
    /**
     * Holds only the latest one-second restart timer; each error overwrites it, and onDestroy
     * disposes whatever it holds last.
     */
    private var restartDisposable: Disposable? = null
    // 扫描线动画，销毁时取消
    private var scanAnimator: ObjectAnimator? = null

    private val ERROR_RETRY_TIME = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanAddDeviceBinding.inflate(layoutInflater)
        isChangeToolbar = false
        // Lets the layout draw behind a transparent status bar, so the camera preview can fill the
        // whole screen.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = resources.getColor(R.color.bg_color_trans_black_00)
        setContentView(binding!!.root)

        initView()
    }

    override fun initView() {
        super.initView()

        title?.text = getString(R.string.add_scan_qrcode)

        initData()
    }

    override fun initData() {
        super.initData()
        // The extras are required; the non-null assertion throws if the activity is started
        // without them.
        bundle = intent.extras!!

        // Listeners are set up right after this request, but the scanner itself is created only
        // from the grant callback.
        requestCameraPermission()

        binding?.ivBack1?.setOnClickListener { finish() }

        binding?.ivScanLight?.setOnClickListener {
            if (::captureFragment.isInitialized) {
                if (enable) {
                    captureFragment.closeLight()
                } else {
                    captureFragment.openLight()
                }
                enable = !enable
            }
        }
        // When the network is flagged as bad, the link to the manual path is hidden.
        if (bundle.getBoolean("isNetWorkBad", false)) {
            binding?.tvCannotFindQrcode?.visibility = View.GONE
        }
        binding?.ivScanSelectPic?.setOnClickListener {
            if (::captureFragment.isInitialized) {
                selectPic()
            }
        }

        binding?.tvCannotFindQrcode?.setOnClickListener{
            var intent = Intent()
            // SCAN_CODE 0 marks the manual path; the target class is set only when deviceTypeID
            // equals 7, and other types open nothing.
            bundle.putInt("SCAN_CODE",0)
            // The value is Any?, so this matches only an Int 7 equal to the literal; a Long or
            // String 7 would not match.
            if(bundle["deviceTypeID"] == 7){
                intent.setClass(this@ScanAddDeviceActivity,ExtraAddActivity::class.java)
            }
            intent.putExtras(bundle)
            if (intent.component != null) startActivity(intent)
        }
    }

    private fun selectPic() {
        PictureSelector.create(this@ScanAddDeviceActivity)
            .openSystemGallery(SelectMimeType.ofImage())
            .forSystemResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Takes the first picked item; a null path becomes an empty string, which
                    // BitmapFactory cannot decode and returns null for.
                    val path = result?.get(0)?.realPath
                    val bitmap = BitmapFactory.decodeFile(path ?: "")
                    val result = captureFragment?.recognition(bitmap)
                    // The result goes to dealScanResult on the UI thread after 200 ms; an image
                    // with nothing recognised yields empty text, which is passed on like any other
                    // scan.
                    handler.postDelayed({
                        runOnUiThread {
                            dealScanResult(result?.text ?: "")
                        }
                    }, 200)
                    Logger.i(TAG, "selectPic--path--result", "${result?.text ?: ""}")
                }

                override fun onCancel() {

                }

            })
    }


    private fun initScanView() {
        captureFragment = CaptureFragment()
        captureFragment.setAnalyzeCallback(analyzeCallback)
        supportFragmentManager.beginTransaction().replace(R.id.layout_scan, captureFragment)
            .commit()

        // A null error means the camera opened, which turns on full-screen mode and starts the
        // scan-line animation; a failure is only logged.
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
        binding?.ivScanAnimation?.visibility = View.VISIBLE
        // Moves the scan line from -200 to 800 px over 3000 ms, repeating with a linear
        // interpolator, so it travels at a constant 1000 px / 3 s ≈ 333 px per second.
        val animator = ObjectAnimator.ofFloat(
            binding?.ivScanAnimation,
            "translationY",
            -200f,
            800f
        )
        animator.duration = 3000
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.start()
        scanAnimator = animator
    }

    private val analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            Logger.i(TAG, "扫描结果：$result")
            dealScanResult(result)
        }

        override fun onAnalyzeFailed() {
            // A failed analysis closes the screen instead of retrying.
            finish()
        }
    }

    private fun dealScanResult(result: String) {
        scanResult = result
        // When dealUUiD returns an empty id, the error dialog is shown and the bundle is left
        // unchanged.
        val uuid = SdkUtils.dealUUiD(result)
        EventRecorder.recordActionScanDeviceCode(scanResult, uuid)
        if (TextUtils.isEmpty(uuid)) {
            showAddCodeErrorDialog()
            return
        }
        bundle.putString("SCAN_CODE_UUID", uuid)
        bundle.putString("SCAN_CODE_RESULT", scanResult)
        // A bad network takes priority over the device type: a type-7 device with isNetWorkBad
        // true goes only to the traffic query. When neither case applies, the keys stay stored and
        // nothing navigates.
        if (bundle.getBoolean("isNetWorkBad", false)) {
            bundle.putString("SCAN_CODE_UUID", uuid)
            getTrafficPacket(uuid)
            return
        }
        if (bundle["deviceTypeID"] == 7) {
            getDeviceStatus(uuid)
            return
        }
    }

    private fun getDeviceStatus(uuid: String) {
        // Offline, only a toast is shown; no loading indicator is started and no request is made.
        if (!NetUtil.isConnected(this)) {
            showToast(getString(R.string.toast_network_error))
            return
        }
        showLoading()
        FenrofenUser.getInstance().getDeviceStatus(uuid, object : IStringResultCallback {
            override fun onSuccess(result: String) {
                dismissLoading()
                if (!TextUtils.isEmpty(result)) {
                    getScanCodeDeviceStatus =
                        GsonUtil.fromJson(result, GetScanCodeDeviceStatus::class.java)
                    // Checks the raw text. Old-format codes go straight to the result screen with
                    // SCAN_CODE 0. New-format codes set SCAN_CODE 1 and branch on status: 1 opens
                    // SmartWiFiActivity, 7 shows the already-bound dialog and stays here, 8 opens
                    // the result screen with SCAN_SET_CODE 1, and any other status opens it with
                    // SCAN_SET_CODE 0.
                    if (!SdkUtils.dealUUiDisNew(scanResult)) {
                        bundle.putInt("SCAN_CODE", 0)
                        bundle.putSerializable("SCAN_DEVICE_STATUS", getScanCodeDeviceStatus)
                        start2Activity(ScanCodeResultShowActivity::class.java, bundle)
                        finish()
                    } else {
                        bundle.putInt("SCAN_CODE", 1)
                        if (getScanCodeDeviceStatus != null && getScanCodeDeviceStatus?.status == 1) {
                            bundle.putSerializable(
                                "SCAN_DEVICE_STATUS", getScanCodeDeviceStatus
                            )
                            start2Activity(SmartWiFiActivity::class.java, bundle)
                            finish()
                            return
                        }
                        if (getScanCodeDeviceStatus != null && getScanCodeDeviceStatus?.status == 7) {
                            mHandler.sendEmptyMessage(GET_4G_BE_BINDED)
                            return
                        }
                        if (getScanCodeDeviceStatus != null && getScanCodeDeviceStatus?.status == 8) {
                            bundle.putSerializable(
                                "SCAN_DEVICE_STATUS", getScanCodeDeviceStatus
                            )
                            bundle.putInt("SCAN_SET_CODE", 1)
                            start2Activity(ScanCodeResultShowActivity::class.java, bundle)
                            finish()
                            return
                        }
                        bundle.putInt("SCAN_SET_CODE", 0)
                        bundle.putSerializable("SCAN_DEVICE_STATUS", getScanCodeDeviceStatus)
                        start2Activity(ScanCodeResultShowActivity::class.java, bundle)
                        finish()
                    }
                } else {
                    mHandler.sendEmptyMessage(GET_CODE_ERROR)
                }
                // Recorded after the branching on every success, including an empty result.
                EventRecorder.recordAction4GDeviceStatus(uuid, result)
            }

            override fun onError(code: Int, error: String) {
                // Every server error shows the same unsupported-code dialog; closing that dialog
                // restarts the scanner.
                mHandler.sendEmptyMessage(GET_CODE_ERROR)
                dismissLoading()
                EventRecorder.recordAction4GDeviceStatus(uuid, "${error}===${code}")
            }
        })
    }

    private fun add4gDevice(uuid: String) {
        if (!NetUtil.isConnected(this)) {
            showToast(getString(R.string.toast_network_error))
            return
        }
        showLoading()
        FenrofenUser.getInstance().add4GDeviceNew(uuid, object : IStringResultCallback {
            override fun onSuccess(result: String) {
                // Only a non-empty result is parsed into camera info and opens the room screen;
                // the loading indicator is dismissed in both cases.
                if (!TextUtils.isEmpty(result)) {
                    val cameraInfo = JsonUtil.getCameraInfo(result)
                    bundle.putSerializable("cameraInfo", cameraInfo)
                    startActivity(AddDeviceSetRoomActivity::class.java, bundle)
                }
                dismissLoading()
            }

            override fun onError(code: Int, error: String) {
                dismissLoading()
                // Error 1013 shows the already-bound dialog and any other code shows the server
                // message; both then restart the scanner after ERROR_RETRY_TIME seconds.
                if (code == 1013) {
                    mHandler.sendEmptyMessage(GET_4G_BE_BINDED)
                } else {
                    showToast(error)
                }

                val observable = Observable.timer(ERROR_RETRY_TIME.toLong(), TimeUnit.SECONDS)

                restartDisposable = observable.subscribe(Consumer { captureFragment.restart() })
                EventRecorder.recordActionAddDevice1(uuid, "manual_add_4g_error", code)
            }
        })
    }

    /**
     * Last parsed status, set in getDeviceStatus and forwarded in the bundle as
     * SCAN_DEVICE_STATUS.
     */
    private var getScanCodeDeviceStatus: GetScanCodeDeviceStatus? = null
    private fun getTrafficPacket(uuid: String) {
        if (!NetUtil.isConnected(this)) {
            showToast(getString(R.string.toast_network_error))
            return
        }
        showLoading()
        FenrofenUser.getInstance().get4GDeviceFlow(uuid, null, object : IStringResultCallback {
            override fun onSuccess(result: String) {
                Logger.i(TAG, "--->get4GDeviceFlow: TrafficDetailsActivity" + result)
                if (!TextUtils.isEmpty(result)) {
                    // A non-empty result opens the traffic route with request code 40 and closes
                    // this screen; an empty result only hides the loading indicator.
                    ARouterUtil.goActivityForResult(
                        "/app/traffic/activity",
                        bundle,
                        this@ScanAddDeviceActivity,
                        40
                    )
                    finish()
                }
                dismissLoading()
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                Logger.i(TAG, "--->get4GDeviceFlow: TrafficDetailsActivity error")
                dismissLoading()
                // 1201 shows the no-SIM dialog, 1202 the unsupported-code dialog, and any other
                // code a toast; every error case also schedules a scanner restart.
                when (errorCode) {
                    1201 -> {
                        mHandler.sendEmptyMessage(GET_4G_TRAFFIC_PACKET_FAIL)
                    }
                    1202 -> {
                        mHandler.sendEmptyMessage(GET_CODE_ERROR)
                    }
                    else -> {
                        showToast(errorMsg)
                    }
                }
                val observable = Observable.timer(ERROR_RETRY_TIME.toLong(), TimeUnit.SECONDS)

                restartDisposable = observable.subscribe(Consumer { captureFragment.restart() })
            }
        })
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * activity. Returning false also lets Handler.handleMessage run, which has no override here.
     */
    var mHandler =  Handler { message ->
        val what = message.what
        if (what == GET_CODE_ERROR) {
            showAddCodeErrorDialog()
        } else if (what == GET_4G_TRAFFIC_PACKET_FAIL) {
            noDeviceSim()
        } else if (what == GET_4G_BE_BINDED) {
            // Status 7 from getDeviceStatus and error 1013 from add4gDevice both end up at this
            // dialog.
            showAlertDialog(getString(R.string.device_already_be_bind))
        }
        false
    }


    private fun noDeviceSim() {
        // Both buttons only dismiss the dialog; unlike showAlertDialog, this does not restart the
        // scanner.
        CommonUtils.showDlg(this,
            getString(R.string.alert_tips),
            getString(R.string.device_alert_no_card),
            getString(R.string.com_help),
            { dialog: DialogInterface, i: Int -> dialog.dismiss() },
            getString(R.string.com_cancel),
            { dialog: DialogInterface, i: Int -> dialog.dismiss() }, false)
    }


    private fun showAddCodeErrorDialog() {

        showAlertDialog(getString(R.string.device_no_support_code))
    }


    private fun showAlertDialog(message: String) {
        // Shows a single confirm button; dismissing it starts a new one-second timer that restarts
        // the scanner and replaces any pending one.
        CommonUtils.showDlg(this,
            getString(R.string.tip_tips),
            message,
            getString(R.string.com_i_see),
            { dialog: DialogInterface, i: Int ->
                dialog.dismiss()
                restartDisposable =
                    Observable.timer(ERROR_RETRY_TIME.toLong(), TimeUnit.SECONDS).subscribe(Consumer {captureFragment.restart()})
            },
            null,
            null,
            false)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 with RESULT_OK and needFinish true closes this screen; other
        // codes, including the 40 used for the traffic route, are ignored here.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            val bundle = data.extras
            if (bundle != null) {
                if (bundle.getBoolean("needFinish")) {
                    finish()
                }
            }
        }
    }

    private fun requestCameraPermission() {
        //动态申请相机权限
        requestPermission(object : PermissionCallBack {
            override fun permissionGranted() {
                // A denial shows a toast and closes the screen, because scanning cannot work
                // without the camera.
                initScanView()
            }

            override fun permissionDenied() {
                showToast(R.string.toast_need_permission)
                finish()
            }
        }, Manifest.permission.CAMERA)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the pending timer keeps a scheduled restart from reaching the fragment after
        // the activity is destroyed; the endless scan-line animation is cancelled too.
        restartDisposable?.dispose()
        scanAnimator?.cancel()
    }
}
