package com.elvifen.module_add_device.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.contract.ResetDeviceContract;
import com.fenrofen.base.common.Preference;

import javax.inject.Inject;

/**
 * 重置设备引导
 * Holds the type being added (deviceTypeID, DistributionType, bellTypeID of the extras) and picks
 * the set-up screen that follows the reset; watches whether the phone is on Wi-Fi while the screen
 * shows; plays the "press the reset button" voice while the user's voice setting is on.
 */
public class ResetDevicePresenter implements ResetDeviceContract.Presenter {

    private final ResetDeviceContract.View view;
    private Context context;
    /**
     * The extras, handed on to the next screen.
     */
    private Bundle bundle;
    private int deviceTypeID;
    private int distributionType;
    private int bellTypeID;
    private boolean wifiConnected;
    private BroadcastReceiver wifiReceiver;
    private SoundPool soundPool;
    private int soundID;
    private int streamID;

    @Inject
    public ResetDevicePresenter(ResetDeviceContract.View view) {
        this.view = view;
    }

    @Override
    public void initData(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
        deviceTypeID = this.bundle.getInt("deviceTypeID", 2);
        distributionType = this.bundle.getInt("DistributionType", 1);
        bellTypeID = this.bundle.getInt("bellTypeID");
    }

    @Override
    public int getDeviceTypeID() {
        return deviceTypeID;
    }

    @Override
    public int getBellTypeID() {
        return bellTypeID;
    }

    /**
     * The chime scans its kit's code; the others go by DistributionType: 6 Bluetooth, 5 network
     * cable, 2 the device's own hotspot, any other the phone's Wi-Fi, or first the router's Wi-Fi
     * while the phone is not on one.
     */
    @Override
    public void clickNext() {
        if (deviceTypeID == 9) {
            view.goChimeScanCodeActivity(bundle);
            return;
        }
        switch (distributionType) {
            case 6:
                view.goScanBtDeviceActivity(bundle);
                break;
            case 5:
                view.goConnectDeviceActivity(bundle);
                break;
            case 2:
                view.goConfigWifiActivity(bundle);
                break;
            default:
                if (wifiConnected) {
                    view.goSmartWiFiActivity(bundle);
                } else {
                    view.goRouterWiFiActivity(bundle);
                }
        }
    }

    @Override
    public void registerWifi() {
        if (wifiReceiver != null) {
            return;
        }
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                readWifiState();
            }
        };
        context.registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        readWifiState();
    }

    @Override
    public void unRegisterWifi() {
        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    @SuppressWarnings("deprecation")
    private void readWifiState() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        wifiConnected = network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public void initSoundIcon() {
        boolean play = Preference.getPreference().isPlay();
        view.switchSoundIcon(play);
        if (play) {
            playVoice();
        }
    }

    @Override
    public void switchSound() {
        boolean play = !Preference.getPreference().isPlay();
        Preference.getPreference().setPlay(play);
        view.switchSoundIcon(play);
        if (play) {
            playVoice();
        } else if (soundPool != null) {
            soundPool.stop(streamID);
        }
    }

    /**
     * The first time the voice is loaded and plays once loaded; then it plays at once.
     */
    private void playVoice() {
        if (soundPool != null) {
            streamID = soundPool.play(soundID, 1F, 1F, 0, 0, 1F);
            return;
        }
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
                .build();
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> streamID = pool.play(sampleId, 1F, 1F, 0, 0, 1F));
        soundID = soundPool.load(context, R.raw.voice_0019_press_nvr_reset_button, 1);
    }

    @Override
    public void releasePool() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
