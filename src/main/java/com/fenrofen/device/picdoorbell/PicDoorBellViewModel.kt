package com.fenrofen.device.picdoorbell

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenrofen.sdk.FenrofenIotController
import com.fenrofen.sdk.bean.CameraInfo
import com.fenrofen.sdk.bean.DeviceParams

/**
 * The snapshot doorbell's status for its main screen, from the IoT hub's reports on the device:
 * online state, battery and whether a live picture can be had.
 */
class PicDoorBellViewModel : ViewModel(), FenrofenIotController.DeviceStatusListener {

    private var camera: CameraInfo? = null
    private val battery = MutableLiveData<Int>()
    private val supportPreview = MutableLiveData<Boolean>()

    val device: CameraInfo
        get() = camera!!

    /**
     * FenrofenIotController.STATE_ONLINE or STATE_OFFLINE; 0 before the first report.
     */
    var deviceOnlineState = 0
        private set

    /**
     * 1000 while charging (on external power) plus the percentage: 1015 is charging at 15 %.
     */
    val batteryLevel: LiveData<Int>
        get() = battery

    val isSupportPreview: LiveData<Boolean>
        get() = supportPreview

    fun setDevice(device: CameraInfo) {
        camera = device
    }

    /**
     * Follows the device's status reports, which the screen asks for on each resume.
     */
    fun getData() {
        FenrofenIotController.getInstance().addDeviceStatusListener(device.deviceID, this)
    }

    override fun onDeviceStatus(onlineState: Int, params: DeviceParams?) {
        deviceOnlineState = onlineState
        params ?: return
        battery.value = (if (params.powerType == 1) 1000 else 0) + params.batteryPercent
        supportPreview.value = params.remoteAwakeAvailable == 1
    }

    override fun onCleared() {
        FenrofenIotController.getInstance().removeDeviceStatusListener(this)
    }
}
