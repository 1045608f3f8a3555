/*
 * Sound-settings screen that shows device audio parameters and sends changes back through the
 * FenrofenUser singleton. On resume it fetches fresh parameters, stores them in dpInfo and posts
 * message 100 to mHandler, which sets the speaker switch and volume slider from that snapshot.
 * Releasing the slider or toggling the speaker switch calls SDK setters directly, and their
 * callbacks hide the loading view or post work to a handler. The switchMicroPhone, setRae, setSen
 * and setBellVolume methods report back as paired success and failure codes, which mHandler routes
 * to show* methods that refresh the views from the SDK's cached parameters.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.view.SwitchButton;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

public class HuntSoundSetActivity extends BaseActivity {

    private RelativeLayout mLayoutMicroPhone, mLayoutSpeakSound, mLayoutSoundSpeaker,mLayoutSpeakerVolume;
    private SwitchButton mSwitchMicroPhone, mSwitchSpeakSound, mSwitchSoundSpeaker;
    private LinearLayout mGroup1,mGroup2;
    private TextView mTv1,mTv2,mTv3;

    /**
     * Codes that SDK callbacks post to mHandler; each success/failure pair selects one show*
     * method. They must stay distinct from each other and from 100, which mHandler treats as
     * "fresh parameters loaded".
     */
    private final int MSG_SWITCH_Micro_SUCCESS = 10001;
    private final int MSG_SWITCH_Micro_FAILED = 10002;
    private final int MSG_SWITCH_REC_SUCCESS = 10003;
    private final int MSG_SWITCH_REC_FAILED = 10004;
    private final int MSG_SWITCH_SEN_SUCCESS = 10005;
    private final int MSG_SWITCH_SEN_FAILED = 10006;
    private final int MSG_SET_SPEAK_VOLUME_SUCCESS = 10007;
    private final int MSG_SET_SPEAK_VOLUME_FAILED = 10008;

    @Override
    protected void onResume() {
        super.onResume();
        // Without a device controller no fetch happens, and the views keep what initStatus filled
        // in from the cache during onCreate.
        if (FenrofenUser.getInstance().getPrtpDeviceController() == null)
            return;
        // The speaker switch's change listener only sends a request while the switch is enabled.
        mSwitchSoundSpeaker.setEnabled(true);
        // The result is not applied to views here: it is saved in dpInfo and the view update is
        // left to mHandler through message 100.
        FenrofenUser.getInstance().getPrtpDeviceController().getDpImpl("0", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                if (deviceParams == null) {
                    return;
                }
                // dpInfo must be assigned before the message is sent, because case 100 reads it
                // without a null check.
                dpInfo = deviceParams;
                Logger.i("PrtpDeviceController", GsonUtil.toJson(deviceParams));
                if(mHandler == null)
                    return;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(100);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                // On failure only the SDK message is shown, and the views keep their cached
                // values.
                showToast(msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, which looks up every view by id.
        setContentView(R.layout.activity_hunt_sound_set);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        FenrofenUser.getInstance().getCameraInfo();
        setTitle(getResources().getString(R.string.com_device_sound_settings));
        mLayoutSpeakerVolume = findViewById(R.id.layout_speaker_volume);
        mGroup1 = findViewById(R.id.group1);
        mLayoutMicroPhone = findViewById(R.id.layout_microPhone);
        mSwitchMicroPhone = findViewById(R.id.switch_microPhone);
        mLayoutSpeakSound = findViewById(R.id.layout_speak_sound);
        mSwitchSpeakSound = findViewById(R.id.switch_speak_sound);
        mLayoutSoundSpeaker = findViewById(R.id.layout_sound_speaker);
        mSwitchSoundSpeaker = findViewById(R.id.switch_sound_speaker);
        mTv1 = findViewById(R.id.tv_1);
        mTv2 = findViewById(R.id.tv_2);
        mTv3 = findViewById(R.id.tv_3);
        mGroup2 = findViewById(R.id.group2);
        sbVolume = findViewById(R.id.sb_volume);
        tvVolume = findViewById(R.id.tv_volume);
        // initStatus writes to sbVolume and tvVolume, so it has to run after both lookups; it
        // shows cached values until the fetch in onResume completes.
        initStatus();
        mGroup1.setVisibility(View.GONE);
        mTv1.setVisibility(View.GONE);
        // Every progress change updates the label, but only releasing the thumb sends a request,
        // so one drag produces one call to the device.
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvVolume.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                showLoading();
                // The slider's final position goes to the device, so releasing at 35 sends 35. On
                // success the slider keeps the user's value, and nothing is re-read.
                FenrofenUser.getInstance().setSoundDate(seekBar.getProgress(), 0,new ISetDeviceParamsCallback() {

                    @Override
                    public void onSuccess() {
                        if (handler == null) {
                            return;
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onFailed(int error, String msg) {
                        // On failure the loading view is hidden and the message shown, but the
                        // slider is not moved back to its previous value.
                        if (handler != null) {
                            dismissLoading();
                        }
                        showToast(msg);
                    }
                });
            }
        });
        mSwitchSoundSpeaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On success the switch is set again to the requested state; on failure it is
                // flipped to the opposite state and the message is shown. Both are posted to
                // handler so the views change on that handler's thread.
                if (mSwitchSoundSpeaker.isEnabled()) {
                    FenrofenUser.getInstance().setSoundSwitch(isChecked, 0,new ISetDeviceParamsCallback() {
                        @Override
                        public void onSuccess() {
                            if (handler == null) {
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setSwitch(mSwitchSoundSpeaker, isChecked);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int error, String msg) {
                            if (handler == null) {
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setSwitch(mSwitchSoundSpeaker, !isChecked);
                                    showToast(msg);
                                }
                            });
                        }
                    });
                }

            }
        });
    }

    /**
     * The value en is passed through unchanged; the result arrives as MSG_SWITCH_Micro_* and is
     * dropped if the screen has closed.
     */
    public void switchMicroPhone(int en) {
        FenrofenUser.getInstance().setMicroPhone(en, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                if (mHandler != null && !isViewClose()) {
                    mHandler.sendEmptyMessage(MSG_SWITCH_Micro_SUCCESS);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (mHandler != null && !isViewClose()) {
                    mHandler.sendEmptyMessage(MSG_SWITCH_Micro_FAILED);
                }
            }

        });
    }

    /**
     * The result arrives as MSG_SWITCH_REC_* and is handled by showAudio.
     */
    public void setRae(int en) {
        FenrofenUser.getInstance().setRae(en, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                if (mHandler != null && !isViewClose()) {
                    mHandler.sendEmptyMessage(MSG_SWITCH_REC_SUCCESS);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (mHandler != null && !isViewClose()) {
                    mHandler.sendEmptyMessage(MSG_SWITCH_REC_FAILED);
                }
            }

        });
    }

    /**
     * On success the switches are rebuilt from cached parameters; on failure the microphone switch
     * is reverted with setSwitchBack.
     */
    private void showSwitchMicro(boolean isSuc) {
        dismissLoading();
        if (isSuc) {
            initMicroPhoneStatus();
        } else {
            showToast(R.string.toast_setting_fail);
            setSwitchBack(mSwitchMicroPhone);
        }
    }

    /**
     * Only a toast is shown, and no switch state is re-read.
     */
    private void showAudio(boolean isSuc) {
        dismissLoading();
        if (isSuc) {
            showToast(R.string.toast_set_success);
        } else {
            showToast(R.string.toast_setting_fail);
        }
    }

    /**
     * The handler is created during field initialisation, so it uses the looper of the thread that
     * builds the activity. Messages are ignored once the view is closed. Every case returns false.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            if (isViewClose()) {
                return false;
            }
            switch (message.what) {
                case MSG_SWITCH_Micro_SUCCESS:
                    showSwitchMicro(true);
                    break;
                case MSG_SWITCH_Micro_FAILED:
                    showSwitchMicro(false);
                    break;
                case MSG_SWITCH_REC_SUCCESS:
                    showAudio(true);
                    break;
                case MSG_SWITCH_REC_FAILED:
                    showAudio(false);
                    break;
                case MSG_SWITCH_SEN_SUCCESS:
                    showSpeaker(true);
                    break;
                case MSG_SWITCH_SEN_FAILED:
                    showSpeaker(false);
                    break;
                case MSG_SET_SPEAK_VOLUME_SUCCESS:
                    showSetBellVolume(true);
                    break;
                case MSG_SET_SPEAK_VOLUME_FAILED:
                    showSetBellVolume(false);
                    break;
                // The speaker switch comes from isSoundSwitch, while the label and slider come
                // from getSoundSwitchData. In contrast, initStatus uses getSpeakVolume from the
                // cache.
                case 100:
                    mSwitchSoundSpeaker.setEnabled(true);
                    boolean isOpen = dpInfo.isSoundSwitch();
                    setSwitch(mSwitchSoundSpeaker, isOpen);
                    int position =dpInfo.getSoundSwitchData();
                    tvVolume.setText(String.valueOf(position));
                    // setProgress fires onProgressChanged with fromUser false, which only sets the
                    // label again; onStopTrackingTouch is not called, so no request is sent.
                    sbVolume.setProgress(position);
                    break;
            }
            return false;
        }
    });

    /**
     * Uses the SDK's cached parameters, not dpInfo; a null cache leaves both switches untouched.
     */
    public void initMicroPhoneStatus() {
        DeviceParams deviceParams = FenrofenUser.getInstance().getCachedDeviceParams();
        if (deviceParams == null) {
            return;
        }
        int rae = FenrofenUser.getInstance().getCameraInfo().getRae();
        // Only when rae is positive does the microphone value decide whether the recording-audio
        // switch is enabled; a microphone of 0 also forces it unchecked.
        if (rae > 0) {
            if (deviceParams.getMicrophone() == 0) {
                mSwitchSpeakSound.setEnabled(false);
                mSwitchSpeakSound.setChecked(false);
            } else {
                mSwitchSpeakSound.setEnabled(true);
            }
        }
        // Only the exact value 1 counts as on, so a value of 2 shows the switch off.
        boolean isOpen = deviceParams.getMicrophone() == 1 ? true : false;
        setSwitch(mSwitchMicroPhone, isOpen);
    }

    public void initSpeakStatus() {
        DeviceParams deviceParams = FenrofenUser.getInstance().getCachedDeviceParams();
        if (deviceParams == null) {
            return;
        }
        // The recording-audio switch reflects rec_audio_en only while the microphone is on.
        if (deviceParams.getMicrophone() == 1) {
            boolean isOpen = deviceParams.getRec_audio_en() == 1 ? true : false;
            setSwitch(mSwitchSpeakSound, isOpen);
        } else {
            mSwitchSpeakSound.setEnabled(false);
            mSwitchSpeakSound.setChecked(false);
            Logger.i("iiii---",deviceParams.getRec_audio_en()+"");
            // If the microphone is off but the cache still has recording-audio on, a request to
            // turn it off is sent, and its result comes back through showAudio.
            if (deviceParams.getRec_audio_en() == 1) {
                Logger.i("iiii---","2");
                setRae(0);
            }
        }
    }

    /**
     * The result arrives as MSG_SWITCH_SEN_* and is handled by showSpeaker.
     */
    public void setSen(int en) {
        FenrofenUser.getInstance().setSpeaker(en, new ISetDeviceParamsCallback() {

            @Override
            public void onSuccess() {
                if (mHandler != null && !isViewClose()) {
                    mHandler.sendEmptyMessage(MSG_SWITCH_SEN_SUCCESS);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (mHandler != null && !isViewClose()) {
                    mHandler.sendEmptyMessage(MSG_SWITCH_SEN_FAILED);
                }
            }
        });
    }

    /**
     * Whatever the outcome, the speaker switch is re-synced from the cache afterwards.
     */
    private void showSpeaker(boolean isSuc) {
        dismissLoading();
        if (isSuc) {
            showToast(R.string.toast_set_success);
        } else {
            showToast(R.string.toast_setting_fail);
        }
        initSenStatus();
    }

    public void initSenStatus() {
        DeviceParams deviceParams = FenrofenUser.getInstance().getCachedDeviceParams();
        if (deviceParams == null) {
            return;
        }
        // The switch is on only for a speaker value of exactly 1.
        setSwitch(mSwitchSoundSpeaker, deviceParams.getSpeaker() == 1 ? true : false);
    }

    private SeekBar sbVolume;
    private TextView tvVolume;
    /**
     * Written only by the onResume fetch callback and read only by mHandler's case 100.
     */
    private DeviceParams dpInfo;//设备参数对象

    /**
     * The result arrives as MSG_SET_SPEAK_VOLUME_* and is handled by showSetBellVolume.
     */
    public void setBellVolume(int volume) {
        FenrofenUser.getInstance().setSpeakVolume(volume, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                if (mHandler != null && !isViewClose()) {
                    mHandler.sendEmptyMessage(MSG_SET_SPEAK_VOLUME_SUCCESS);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (mHandler != null && !isViewClose()) {
                    mHandler.sendEmptyMessage(MSG_SET_SPEAK_VOLUME_FAILED);
                }
            }
        });
    }

    public void showSetBellVolume(boolean isSuc) {
        dismissLoading();
        if (isSuc) {
            showToast(getString(R.string.toast_set_success));
        } else {
            showToast(getString(R.string.toast_setting_fail));
        }
        // The label and slider are reloaded from the cache, so they show the cached volume whether
        // or not the set succeeded.
        initStatus();
    }

    /**
     * For example, a cached speakVolume of 40 sets the label to "40" and the slider to 40. A null
     * cache leaves both at their layout defaults.
     */
    private void initStatus() {
        DeviceParams deviceParams = FenrofenUser.getInstance().getCachedDeviceParams();
        if (deviceParams == null) {
            return;
        }
        int currentVolume = deviceParams.getSpeakVolume();
        tvVolume.setText(String.valueOf(currentVolume));
        sbVolume.setProgress(currentVolume);
    }
}
