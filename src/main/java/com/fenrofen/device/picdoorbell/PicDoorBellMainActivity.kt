/*
 * Shows the main screen for a snapshot doorbell whose CameraInfo arrives in the intent. The device
 * is handed to PicDoorBellViewModel, and the header settings icon, event-list card and
 * live-preview card each pass that device onward in a Bundle. Battery level and preview support
 * come from the view model as LiveData and are drawn by observers. Each onResume re-queries device
 * status and resets the preview card from device parameters. The preview card's visibility is set
 * both by the isSupportPreview observer and by onResume, so whichever runs last decides it.
 */
package com.fenrofen.device.picdoorbell

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.fenrofen.base.base.activity.BaseViewBindingModelActivity
import com.fenrofen.base.util.ARouterUtil
import com.fenrofen.device.R
import com.fenrofen.device.databinding.ActivityPicDoorBellMainBinding
import com.fenrofen.sdk.FenrofenIotController
import com.fenrofen.sdk.FenrofenUser
import com.fenrofen.sdk.bean.CameraInfo
import com.fenrofen.sdk.bean.DeviceMessageStatus

/**
 * 抓拍门铃
 */
class PicDoorBellMainActivity : BaseViewBindingModelActivity<ActivityPicDoorBellMainBinding, PicDoorBellViewModel>() {
    override fun getViewBinding(): ActivityPicDoorBellMainBinding {
        return ActivityPicDoorBellMainBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): PicDoorBellViewModel {
        val viewModel: PicDoorBellViewModel by viewModels()
        return viewModel
    }

    override fun initData() {
        this.getIntentCameraInfo()
        viewModel.getData()
    }

    private fun getIntentCameraInfo() {
        // A null intent or a missing "cameraInfo" extra throws IllegalArgumentException, and an
        // extra of another Serializable type fails at the cast on the next line.
        val cameraInfo = intent?.getSerializableExtra("cameraInfo") ?: throw IllegalArgumentException("序列化cameraInfo")
        viewModel.setDevice(cameraInfo as CameraInfo)
    }

    override fun initView() {
        setTitle(getString(R.string.com_doorbell))
        //头部右侧图标
        ivSubmit?.apply {
            setImageResource(R.drawable.btn_camera_setting_2)
            visibility = View.VISIBLE
            setOnClickListener {
                val bundle = Bundle()
                // The settings screen receives the same CameraInfo, under the same "cameraInfo"
                // key that this activity reads.
                bundle.putSerializable("cameraInfo", viewModel.device)
                ARouterUtil.goActivity("/app/device/set/activity", bundle)
            }
        }
        //事件列表
        viewBinding.cardMsg.setOnClickListener {
            val bundle = Bundle()
            // The message screen expects a DeviceMessageStatus built from individual device
            // fields, not the CameraInfo itself.
            val deviceMessage = DeviceMessageStatus()
            deviceMessage.deviceUUID = viewModel.device.deviceUUID
            deviceMessage.deviceID = viewModel.device.deviceID.toLong()
            deviceMessage.snNum = viewModel.device.snNum
            deviceMessage.userAccount = viewModel.device.userAccount
            deviceMessage.deviceName = viewModel.device.deviceName
            deviceMessage.channel = viewModel.device.nvrChannelId
            bundle.putSerializable("msgInfo", deviceMessage)
            ARouterUtil.goActivity("/app/message/device", bundle)
        }
        //实时预览
        viewModel.isSupportPreview.observe(this) {
            viewBinding.cardPreview.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewBinding.cardPreview.setOnClickListener {
            // An online state of 2 only shows the offline toast and opens no preview.
            if (viewModel.deviceOnlineState == 2) {
                showToast(R.string.toast_device_offline)
            } else {
                val bundle = Bundle()
                bundle.putSerializable("cameraInfo", viewModel.device)
                start2Activity(PicDoorBellPreviewActivity::class.java, bundle)
            }
        }
        viewModel.batteryLevel.observe(this) {
            // The level packs a charging flag in the thousands and the percentage below it. For
            // example, 1015 gives charging at 15 and so the charging 20 icon, while 15 gives not
            // charging at 15.
            val isCharging = it.div(1000) == 1
            val progress = it.rem(1000)
            if (progress < 10) {
                viewBinding.ivBatteryPercent.setImageResource(if (isCharging) R.drawable.battery_ico_charging_10 else R.drawable.battery_ico_10)
            } else if (progress < 20) {
                viewBinding.ivBatteryPercent.setImageResource(if (isCharging) R.drawable.battery_ico_charging_20 else R.drawable.battery_ico_20)
            } else if (progress < 45) {
                viewBinding.ivBatteryPercent.setImageResource(if (isCharging) R.drawable.battery_ico_charging_40 else R.drawable.battery_ico_40)
            } else if (progress < 70) {
                viewBinding.ivBatteryPercent.setImageResource(if (isCharging) R.drawable.battery_ico_charging_60 else R.drawable.battery_ico_60)
            } else if (progress < 90) {
                viewBinding.ivBatteryPercent.setImageResource(if (isCharging) R.drawable.battery_ico_charging_80 else R.drawable.battery_ico_80)
            } else {
                viewBinding.ivBatteryPercent.setImageResource(if (isCharging) R.drawable.battery_ico_charging_100 else R.drawable.battery_ico_100)
            }
            viewBinding.tvBatteryPercent.text = "$progress%"
            // The warning shows only below 20 percent while not charging, so 15 shows it and 1015
            // hides it. ivClose hides it only until the next battery value arrives.
            if (progress < 20 && !isCharging) {
                viewBinding.llChargeWarning.visibility = View.VISIBLE
            } else {
                viewBinding.llChargeWarning.visibility = View.GONE
            }
        }
        viewBinding.ivClose.setOnClickListener {
            viewBinding.llChargeWarning.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        //查询设备状态
        FenrofenIotController.getInstance().queryDeviceStatus()
        // The user-wide cached parameters win over the device's own. If both are null, the preview
        // card keeps whatever visibility it already had.
        val deviceParams = FenrofenUser.getInstance().cachedDeviceParams ?: viewModel.device.deviceParams
        deviceParams?.apply {
            //实时预览
            viewBinding.cardPreview.visibility = if (remoteAwakeAvailable == 1) View.VISIBLE else View.GONE
        }
    }
}
