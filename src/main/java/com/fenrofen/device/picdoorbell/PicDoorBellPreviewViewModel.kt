package com.fenrofen.device.picdoorbell

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dormelin.ppsplayer.PPSGLSurfaceView
import com.fenrofen.sdk.FenrofenDeviceController
import com.fenrofen.sdk.FenrofenUser
import com.fenrofen.sdk.bean.CameraInfo
import com.fenrofen.sdk.callback.OperationCallBack
import com.fenrofen.sdk.listener.FenrofenDeviceListener

/**
 * The doorbell call: the link to the device, its live picture, listening and two-way talk through
 * the device's FenrofenDeviceController. videoState: 1 no picture (refresh offered), 2 picture
 * shown, 4 talking, 5 not talking; pwdError carries the device's message when it refuses the saved
 * video password.
 */
class PicDoorBellPreviewViewModel : ViewModel() {

    var device: CameraInfo? = null
    var surfaceView: PPSGLSurfaceView? = null
    private var controller: FenrofenDeviceController? = null
    private var recordAudioGranted = false
    private val state = MutableLiveData<Int>()
    private val passwordError = MutableLiveData<String>()

    val videoState: LiveData<Int>
        get() = state

    val pwdError: LiveData<String>
        get() = passwordError

    /**
     * Makes the device the user's device in use: FenrofenUser's parameter calls reach it while linked.
     */
    fun getData() {
        controller = FenrofenDeviceController(device).also { FenrofenUser.getInstance().setController(it) }
    }

    fun connectIPC() {
        controller?.startConnect(object : FenrofenDeviceListener {
            override fun onSuccess(data: String?) {
                startPreview()
            }

            override fun onFailed(msg: String?) {
                state.value = 1
            }
        })
    }

    /**
     * Shows the live picture, linking first when the link is down; talk starts with it once the
     * user has allowed the microphone.
     */
    fun startPreview() {
        val controller = controller ?: return
        if (!controller.isConnected) {
            connectIPC()
            return
        }
        controller.startPreview(surfaceView, object : OperationCallBack {
            override fun onSuccess(data: Any?) {
                state.value = 2
                if (recordAudioGranted) setEnableVQEVoice(true)
            }

            override fun onFailed(code: Int, msg: String?) {
                if (code == FenrofenDeviceController.ERROR_VIDEO_PASSWORD) passwordError.value = msg else state.value = 1
            }
        })
    }

    fun setPlaySound(play: Boolean) {
        openMute(!play)
    }

    fun setMicMute(mute: Boolean) {
        setEnableVQEVoice(!mute)
    }

    fun openMute(mute: Boolean) {
        controller?.enableMute(mute)
    }

    fun setRecordAudioGranted(granted: Boolean) {
        recordAudioGranted = granted
    }

    /**
     * Starts two-way talk (only with the microphone allowed) or stops it.
     */
    fun setEnableVQEVoice(enable: Boolean) {
        val controller = controller ?: return
        if (enable && recordAudioGranted) {
            controller.startVoiceTalkForVQE(object : FenrofenDeviceListener {
                override fun onSuccess(data: String?) {
                    state.value = 4
                }

                override fun onFailed(msg: String?) {
                    state.value = 5
                }
            })
        } else {
            controller.stopVoiceTalk()
            state.value = 5
        }
    }

    /**
     * 0 original voice, 1 uncle, 2 joker; false when the device refuses it.
     */
    fun setSoundTouch(type: Int): Boolean = controller?.setSoundTouch(type) ?: false

    /**
     * Ends talk, picture and link; called again, it does nothing more.
     */
    fun onDestroy() {
        controller?.stopConnect()
    }
}
