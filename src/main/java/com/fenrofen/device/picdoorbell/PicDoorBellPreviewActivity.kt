/*
 * Drives a live preview and two-way talk screen for a picture doorbell, built on a shared view
 * model that owns the device, the video surface and the connection. initData reads the CameraInfo
 * extra before the view model loads data and connects, so the device is set before anything uses
 * it. initView adds the view model's surface to the layout, maps the view model's video state and
 * password-error events onto the UI, and wires the mute, talk, voice-effect and hang-up controls.
 * Mute and talk first check the cached device parameters, and talk also needs the RECORD_AUDIO
 * permission.
 */
package com.fenrofen.device.picdoorbell

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.text.InputType
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.fenrofen.base.base.activity.BaseViewBindingModelActivity
import com.fenrofen.base.common.Constant
import com.fenrofen.base.common.PermissionCallBack
import com.fenrofen.base.util.AppUtil
import com.fenrofen.base.util.CloudPwdHelper
import com.fenrofen.base.util.CommonUtils
import com.fenrofen.base.util.NoDoubleClickUtil
import com.fenrofen.device.R
import com.fenrofen.device.databinding.ActivityPicDoorBellPreviewBinding
import com.fenrofen.sdk.FenrofenUser
import com.fenrofen.sdk.bean.CameraInfo
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback
import com.fenrofen.sdk.listener.FenrofenSetPwdDeviceListener
import com.fenrofen.sdk.utils.MMKVUtil
import com.dormelin.ppsplayer.PPSGLSurfaceView

class PicDoorBellPreviewActivity : BaseViewBindingModelActivity<ActivityPicDoorBellPreviewBinding, PicDoorBellPreviewViewModel>() {

    override fun getViewBinding(): ActivityPicDoorBellPreviewBinding {
        return ActivityPicDoorBellPreviewBinding.inflate(layoutInflater)
    }

    override fun initData() {
        getIntentCameraInfo()
        viewModel.getData()
        viewModel.connectIPC()
    }

    override fun createViewModel(): PicDoorBellPreviewViewModel {
        val model: PicDoorBellPreviewViewModel by viewModels()
        return model
    }

    /**
     * Runs before the view model's getData and connectIPC, so the view model's device is set
     * first. A missing extra throws IllegalArgumentException and stops setup.
     */
    private fun getIntentCameraInfo() = apply {
        viewModel.device = intent?.getSerializableExtra("cameraInfo") as CameraInfo?
            ?: throw IllegalArgumentException("序列化cameraInfo")
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The surface is created here and then added to the layout below, so the view model can
        // render into a view that this activity holds.
        viewModel.surfaceView = PPSGLSurfaceView(this, Constant.width, Constant.height)
        viewBinding.apply {
            layoutPreviewSurface.addView(viewModel.surfaceView!!, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            tvName.text = viewModel.device!!.deviceName
            // The video state codes map to UI as follows: 1 hides loading and shows refresh, 2
            // shows the voice status, 3 hides loading and refresh, and 4 and 5 hide the voice
            // status and check or uncheck talk. Any other value leaves the UI unchanged.
            viewModel.videoState.observe(this@PicDoorBellPreviewActivity) {
                when (it) {
                    1 -> {
                        loadingView.isVisible = false
                        ivRefresh.isVisible = true
                        tvVoiceStatus.isVisible = false
                    }
                    2 -> {
                        loadingView.isVisible = false
                        ivRefresh.isVisible = false
                        tvVoiceStatus.isVisible = true
                    }
                    3 -> {
                        loadingView.isVisible = false
                        ivRefresh.isVisible = false
                    }
                    4 -> {
                        loadingView.isVisible = false
                        tvVoiceStatus.isVisible = false
                        cbxTalk.isChecked = true
                    }
                    5 -> {
                        loadingView.isVisible = false
                        tvVoiceStatus.isVisible = false
                        cbxTalk.isChecked = false
                    }
                }
            }
            // Refresh shows the loader again and hides itself, so the next video state value
            // decides what appears.
            ivRefresh.setOnClickListener {
                loadingView.isVisible = true
                ivRefresh.isVisible = false
                viewModel.startPreview()
            }
            // On a password error, the dialog's success path restarts the preview. Cancelling
            // finishes the activity from inside the dialog, so onFailed has nothing left to do.
            viewModel.pwdError.observe(this@PicDoorBellPreviewActivity) {
                setVideoPwdDialog(object : FenrofenSetPwdDeviceListener {
                    override fun onSuccess(pwd: String?) {
                        viewModel.startPreview()
                    }

                    override fun onFailed() {
                    }
                })
            }
            cbxMute.setOnCheckedChangeListener { _, isChecked -> viewModel.setPlaySound(isChecked) }//远程收听
            cbxTalk.setOnCheckedChangeListener { _, isChecked -> viewModel.setMicMute(!isChecked) }
            // The isEnabled guard lets code revert the box silently. It disables the box, unchecks
            // it and re-enables it, so this listener returns at once. Checking while the device
            // microphone is off shows the prompt and snaps the box back. Any other change calls
            // openMute with the inverted state.
            cbxMute.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isEnabled) {
                    if (isChecked && setMicDialog(true).not()) {
                        cbxMute.isEnabled = false
                        cbxMute.isChecked = false
                        cbxMute.isEnabled = true
                    } else {
                        viewModel.openMute(isChecked.not())
                    }
                }
            }
            // Same guard as mute, with the stricter setVoiceDialog check. Turning talk off also
            // goes through the permission request, and setEnableVQEVoice(false) runs only when the
            // request reports granted. A denial records the result and leaves the box unchecked.
            cbxTalk.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isEnabled){
                    if (isChecked && setVoiceDialog(true).not()) {
                        cbxTalk.isEnabled = false
                        cbxTalk.isChecked = false
                        cbxTalk.isEnabled = true
                    }else{
                        requestPermission(object : PermissionCallBack {
                            override fun permissionGranted() {
                                viewModel.setRecordAudioGranted(true)
                                viewModel.setEnableVQEVoice(isChecked)
                            }

                            override fun permissionDenied() {
                                viewModel.setRecordAudioGranted(false)
                                cbxTalk.isEnabled = false
                                cbxTalk.isChecked = false
                                cbxTalk.isEnabled = true
                            }
                        }, Manifest.permission.RECORD_AUDIO)
                    }
                }
            }
            // The original voice is marked selected before any click. Each option passes its code
            // to setSoundTouch: 0 original, 2 joker, 1 uncle. The highlight moves only if that
            // call returns true.
            selectSoundTouchUi(0)
            llOriginal.setOnClickListener {
                if (NoDoubleClickUtil.isDoubleClick()) return@setOnClickListener
                if (viewModel.setSoundTouch(0)) {
                    selectSoundTouchUi(0)
                }
            }
            llJoker.setOnClickListener {
                if (NoDoubleClickUtil.isDoubleClick()) return@setOnClickListener
                if (viewModel.setSoundTouch(2)) {
                    selectSoundTouchUi(2)
                }
            }

            llUncle.setOnClickListener {
                if (NoDoubleClickUtil.isDoubleClick()) return@setOnClickListener
                if (viewModel.setSoundTouch(1)) {
                    selectSoundTouchUi(1)
                }
            }
            // On this path viewModel.onDestroy runs here and again from onDestroy once finish
            // completes.
            ivHangup.setOnClickListener {
                viewModel.onDestroy()
                finish()
            }
        }
        // Runs after the talk listener is attached. On a grant it checks talk with the box
        // disabled, so the listener does not run and setEnableVQEVoice is not called.
        checkRecordPermission()
    }

    //设备麦克风或扬声器关闭时提示开启，返回是否可以对讲
    private fun setVoiceDialog(isShowDialog: Boolean): Boolean {
        // In the condition, && binds tighter than ||, so it reads (men > 0 and microphone off) or
        // (sen > 0 and speaker off). For example, men = 1 with microphone = 0 returns false even
        // when the speaker is on. A null device returns true. Confirming the prompt asks the
        // device to turn on both the microphone and the speaker.
        val params = FenrofenUser.getInstance().getCachedDeviceParams()
        var isVoiceOn = true
        viewModel.device?.let {
            if (it.men > 0 && params.microphone == 0 || it.sen > 0 && params.speaker == 0) {
                if (isShowDialog) {
                    CommonUtils.showDlg(context, getString(R.string.alert_tips), getString(R.string.alert_device_cant_speak), getString(R.string.com_ok), { dialog, which ->
                        dialog.dismiss()
                        switchMicroPhone()
                        setSen()
                    }, getString(R.string.com_cancel), { dialog, which -> dialog.dismiss() }, false)
                }
                isVoiceOn = false
            }
        }
        return isVoiceOn
    }

    private fun setMicDialog(isShowDialog: Boolean): Boolean {
        // Same check as setVoiceDialog, but only for the microphone, because mute only needs the
        // device to capture sound.
        val params = FenrofenUser.getInstance().getCachedDeviceParams()
        var isVoiceOn = true
        viewModel.device?.let {
            if (it.men > 0 && params.microphone == 0) {
                if (isShowDialog) {
                    CommonUtils.showDlg(context, getString(R.string.alert_tips), getString(R.string.alert_device_cant_mic), getString(R.string.com_ok), { dialog, which ->
                        dialog.dismiss()
                        switchMicroPhone()
                    }, getString(R.string.com_cancel), { dialog, which -> dialog.dismiss() }, false)
                }
                isVoiceOn = false
            }
        }
        return isVoiceOn
    }

    /**
     * 切换麦克风
     */
    fun switchMicroPhone() {
        // Sends value 1 for the microphone. Both callbacks may arrive off the main thread, so the
        // loader is dismissed through runOnUiThread. They do nothing once the activity is
        // destroyed.
        showLoading()
        FenrofenUser.getInstance().setMicroPhone(1, object : ISetDeviceParamsCallback {
            override fun onSuccess() {
                if (isDestroyed) return
                runOnUiThread { dismissLoading() }
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                if (isDestroyed) return
                runOnUiThread { dismissLoading() }
            }
        })
    }

    fun setSen() {
        // Shows no loader of its own but dismisses on completion. When it runs together with
        // switchMicroPhone, whichever reply comes first hides the shared loader.
        FenrofenUser.getInstance().setSpeaker(1, object : ISetDeviceParamsCallback {
            override fun onSuccess() {
                if (isDestroyed) return
                runOnUiThread { dismissLoading() }
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                if (isDestroyed) return
                runOnUiThread { dismissLoading() }
            }
        })
    }

    private fun selectSoundTouchUi(type: Int) {
        // Only 0 and 2 are matched directly. Code 1, and any other value, falls to the else branch
        // and highlights the uncle voice.
        when (type) {
            0 -> {
                viewBinding.ivOriginalSound.setImageResource(R.drawable.ic_original_sound_call_selected)
                viewBinding.ivJokerSound.setImageResource(R.drawable.ic_joker_call_unselected)
                viewBinding.ivUncleSound.setImageResource(R.drawable.ic_uncle_call_unselected)
            }
            2 -> {
                viewBinding.ivOriginalSound.setImageResource(R.drawable.ic_original_sound_call_unselected)
                viewBinding.ivJokerSound.setImageResource(R.drawable.ic_joker_call_selected)
                viewBinding.ivUncleSound.setImageResource(R.drawable.ic_uncle_call_unselected)
            }
            else -> {
                viewBinding.ivOriginalSound.setImageResource(R.drawable.ic_original_sound_call_unselected)
                viewBinding.ivJokerSound.setImageResource(R.drawable.ic_joker_call_unselected)
                viewBinding.ivUncleSound.setImageResource(R.drawable.ic_uncle_call_selected)
            }
        }
    }

    fun setVideoPwdDialog(fenrofenSetPwdDeviceListener: FenrofenSetPwdDeviceListener) {
        val dialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_video_pwd, null)
        val negativeButton: TextView = view.findViewById(R.id.negativeButton)
        val positiveButton: TextView = view.findViewById(R.id.positiveButton)
        val password: EditText = view.findViewById(R.id.et_password)
        password.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        // The serial number is read once and used for every key written here. The code throws if
        // the device is null.
        val snNum = viewModel.device!!.snNum
        // The keyboard action and the positive button both take this path. The text is trimmed of
        // characters up to space. A value that AppUtil.isNull2 accepts is stored under the
        // password prefix plus serial number, that key is also added to MMKVUtil's delete list,
        // and the password is handed to CloudPwdHelper before the listener gets it. Blank input
        // only shows a toast, and the dialog stays open.
        password.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, event ->
            val videoPwd = password.text.toString().trim { it <= ' ' }
            if (AppUtil.isNull2(videoPwd).not()) {
                MMKVUtil.addDeleteList(MMKVUtil.DEVICE_VIDEO_PASSWORD + snNum)
                MMKVUtil.setData(MMKVUtil.DEVICE_VIDEO_PASSWORD + snNum, videoPwd)
                CloudPwdHelper.savePwd(snNum, videoPwd)
                fenrofenSetPwdDeviceListener.onSuccess(videoPwd)
                CommonUtils.hideKeyBoard(this@PicDoorBellPreviewActivity, view)
                dialog.dismiss()
            } else {
                showToast(getString(R.string.toast_null_password))
            }
            // Returning false leaves the key event unconsumed, so the editor's default handling
            // still runs after the save.
            return@OnEditorActionListener false
        })
        // Cancelling gives up on the preview. It reports failure, closes the dialog and finishes
        // the activity.
        negativeButton.setOnClickListener {
            fenrofenSetPwdDeviceListener.onFailed()
            CommonUtils.hideKeyBoard(this@PicDoorBellPreviewActivity, password)
            dialog.dismiss()
            finish()
        }
        positiveButton.setOnClickListener {
            val videoPwd = password.text.toString().trim { it <= ' ' }
            if (AppUtil.isNull2(videoPwd).not()) {
                MMKVUtil.addDeleteList(MMKVUtil.DEVICE_VIDEO_PASSWORD + snNum)
                MMKVUtil.setData(MMKVUtil.DEVICE_VIDEO_PASSWORD + snNum, videoPwd)
                CloudPwdHelper.savePwd(snNum, videoPwd)
                fenrofenSetPwdDeviceListener.onSuccess(videoPwd)
                CommonUtils.hideKeyBoard(this@PicDoorBellPreviewActivity, view)
                dialog.dismiss()
            } else {
                showToast(getString(R.string.toast_null_password))
            }
        }
        // The 200 ms delay gives the dialog time to show before focus and the forced soft keyboard
        // are requested on the field.
        password.postDelayed(Runnable {
            password.isFocusable = true
            password.isFocusableInTouchMode = true
            password.requestFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(password, InputMethodManager.SHOW_FORCED)
        }, 200)
        // The dialog cannot be cancelled, so back or an outside tap cannot leave it open with no
        // password. The window is set to wrap its content before the view is attached and shown.
        dialog.setCancelable(false)
        val dialogWindow = dialog.window!!
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        dialog.setContentView(view)
        dialog.show()
    }

    private fun checkRecordPermission() {
        // Runs once at startup. A grant sets the talk box to checked and a denial to unchecked,
        // each with the box disabled, so the talk listener neither prompts nor asks again. Both
        // outcomes record the result in the view model.
        requestPermission(object : PermissionCallBack {
            override fun permissionGranted() {
                viewModel.setRecordAudioGranted(true)
                viewBinding.cbxTalk.isEnabled = false
                viewBinding.cbxTalk.isChecked = true
                viewBinding.cbxTalk.isEnabled = true
            }

            override fun permissionDenied() {
                viewModel.setRecordAudioGranted(false)
                viewBinding.cbxTalk.isEnabled = false
                viewBinding.cbxTalk.isChecked = false
                viewBinding.cbxTalk.isEnabled = true
            }
        }, Manifest.permission.RECORD_AUDIO)
    }

    override fun onDestroy() {
        // Stops the view model's playback before the base class tears down the activity.
        viewModel.onDestroy()
        super.onDestroy()
    }
}
