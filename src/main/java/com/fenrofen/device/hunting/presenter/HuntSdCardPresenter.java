/*
 * Presents the SD card settings screen: it asks the device SDK for SD card status and capacity,
 * starts a card format, and polls format progress. SDK callbacks only store data and post message
 * codes to one Handler, whose callback maps each code to a view method, so view calls happen on
 * the thread whose looper that handler uses. Each callback first checks that the view is still
 * open, and removeMsg drops every pending delayed read, progress retry and format timeout at once.
 * Format progress is read with getFormatPercent, which retries by itself on failure up to a limit
 * that formatSdCard resets.
 */
package com.fenrofen.device.hunting.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenrofen.base.entity.app_bean.SettingItemInfo;
import com.fenrofen.base.util.ToastUtils;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * SD卡设置
 */
public class HuntSdCardPresenter implements HuntSdCardContract.Presenter {

    /**
     * Created empty by initData if absent; this class never fills it and only exposes it through
     * the getter.
     */
    private SettingItemInfo settingItemInfo;
    /**
     * Holds the options built by initData; the list is never cleared, so each initData call
     * appends three more items.
     */
    private List<SettingItemInfo> settingItemInfoList;
    /**
     * Replaced as a whole by getSdCardData before the success message is posted, so the view reads
     * a complete snapshot through getSdCardInfo.
     */
    private SDCardInfo sdCardInfo;
    private final int MSG_SWITCH_EVENT_RECORDING_SUCCESS = 1007;
    private final int MSG_SWITCH_EVENT_RECORDING_FAILED = 1008;
    private final int MSG_SET_EVENT_RECORDING_TIME_SUCCESS = 1009;
    private final int MSG_SET_EVENT_RECORDING_TIME_FAILED = 1010;
    private final int MSG_SET_RECORDING_ENABLE_SUCCESS = 1013;
    private final int MSG_SET_RECORDING_ENABLE_FAILED = 1014;
    /**
     * Codes 2001 to 2007 are the ones the handler callback below dispatches, each to a single view
     * method.
     */
    private final int MSG_GET_SD_CARD_INFO_SUCCESS = 2001;
    private final int MSG_GET_SD_CARD_INFO_FAILED = 2002;
    private final int MSG_FORMAT_SD_CARD_SUCCESS = 2003;
    private final int MSG_FORMAT_SD_CARD_FAILED = 2004;
    private final int MSG_GET_UPDATE_PERCENT_SUCCESS = 2005;
    private final int MSG_GET_UPDATE_PERCENT_FAILED = 2006;
    private final int MSG_FORMAT_SD_CARD_TIMEOUT = 2007;

    /**
     * Counts failed progress reads since the last formatSdCard call; a successful read does not
     * reset it.
     */
    private int maxFailedCount = 0;
    private Handler handler;
    /**
     * Set from the "fromPreview" bundle flag; it keeps its previous value when initData gets a
     * null bundle.
     */
    private boolean fromPreview = false;
    HuntSdCardContract.View view;

    @Inject
    public HuntSdCardPresenter(HuntSdCardContract.View view) {
        this.view = view;
        // Handler(Callback) binds to the looper of the thread that builds the presenter; the
        // progress value arrives boxed in msg.obj and is unboxed for showFormatPercent, while a
        // failed progress read reaches the view as -1.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_GET_SD_CARD_INFO_SUCCESS:
                        view.showGetSdCardData(true);
                        break;
                    case MSG_GET_SD_CARD_INFO_FAILED:
                        view.showGetSdCardData(false);
                        break;
                    case MSG_FORMAT_SD_CARD_SUCCESS:
                        view.showFormatSdCard(true);
                        break;
                    case MSG_FORMAT_SD_CARD_FAILED:
                        view.showFormatSdCard(false);
                        break;
                    case MSG_GET_UPDATE_PERCENT_SUCCESS:
                        view.showFormatPercent((int) msg.obj);
                        break;
                    case MSG_GET_UPDATE_PERCENT_FAILED:
                        view.showFormatPercent(-1);
                        break;
                    case MSG_FORMAT_SD_CARD_TIMEOUT:
                        view.showFormatTimeout();
                        break;

                }
                // Returning false lets the Handler's own handleMessage run after this callback,
                // which for a plain Handler does nothing.
                return false;
            }
        });
    }

    public SettingItemInfo getSettingItemInfo() {
        return settingItemInfo;
    }

    public List<SettingItemInfo> getSettingItemInfoList() {
        return settingItemInfoList;
    }

    public SDCardInfo getSdCardInfo() {
        return sdCardInfo;
    }

    public boolean isFromPreview() {
        return fromPreview;
    }

    /**
     * Builds the options from entries 4, 5 and 6 of the two low-power resource arrays, pairing
     * each name with the value at the same index, so both arrays need at least seven entries.
     */
    public void initData(Context context, Bundle bundle) {
        if (bundle != null) {
            fromPreview = bundle.getBoolean("fromPreview", false);
        }
        if (settingItemInfo == null) {
            settingItemInfo = new SettingItemInfo();
        }
        if (settingItemInfoList == null) {
            settingItemInfoList = new ArrayList<>();
        }
        String[] names = context.getResources().getStringArray(R.array.event_item_low_power_name);
        int[] values = context.getResources().getIntArray(R.array.event_item_low_power_value);

        List<String> nameList = new ArrayList<>();
        List<Integer> valueList = new ArrayList<>();

        nameList.add(names[4]);
        valueList.add(values[4]);
        nameList.add(names[5]);
        valueList.add(values[5]);
        nameList.add(names[6]);
        valueList.add(values[6]);

        for (int i = 0; i < nameList.size(); i++) {
            SettingItemInfo item = new SettingItemInfo();
            item.setName(nameList.get(i));
            item.setValue(valueList.get(i));
            settingItemInfoList.add(item);
        }
    }

    /**
     * The argument is in seconds, e.g. 3 becomes a 3000 ms delay; the read is skipped if the view
     * closed meanwhile, and removeMsg cancels a pending run.
     */
    public void getSdCardDataDelay(int sec) {
        handler.postDelayed(() -> {
            if (handler != null && !view.isViewClose()) {
                getSdCardData();
            }
        }, sec * 1000);
    }

    @Override
    public void getSdCardData() {
        // Only SD status, total capacity and remaining capacity are copied out of the returned
        // parameters; a null result is dropped without telling the view.
        FenrofenUser.getInstance().getPrtpDeviceController().getDpImpl("0", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                if (deviceParams == null) return;
                if (handler != null && !view.isViewClose()) {
                    Logger.i("PrtpDeviceController", GsonUtil.toJson(deviceParams));
                    SDCardInfo temp = new SDCardInfo();
                    temp.setSdStatus(deviceParams.getSdStatus());
                    temp.setSdCapacity(deviceParams.getSdCapacity());
                    temp.setSdRemainingCapacity(deviceParams.getSdRemainingCapacity());
                    sdCardInfo = temp;
                    handler.sendEmptyMessage(MSG_GET_SD_CARD_INFO_SUCCESS);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (handler != null && !view.isViewClose()) {
                    // On failure the SDK message is toasted and the view is told the read failed.
                    ToastUtils.getInstance().showToast(msg);
                    handler.sendEmptyMessage(MSG_GET_SD_CARD_INFO_FAILED);
                }
            }
        });
    }

    @Override
    public void formatSdCard() {
        // Resetting here gives each format run a fresh retry budget for getFormatPercent.
        maxFailedCount = 0;
        FenrofenUser.getInstance().setFormatSdCard(1, 0, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                if (handler == null || view.isViewClose()) {
                    return;
                }
                handler.sendEmptyMessage(MSG_FORMAT_SD_CARD_SUCCESS);
                // The timeout message is sent 180000 ms after the format request succeeded unless
                // removeMsg runs first; later progress polls do not cancel it.
                handler.postDelayed(() -> {
                    handler.sendEmptyMessage(MSG_FORMAT_SD_CARD_TIMEOUT);
                }, 1000 * 60 * 3);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (handler == null || view.isViewClose()) {
                    return;
                }
                handler.sendEmptyMessage(MSG_FORMAT_SD_CARD_FAILED);
            }
        });
    }

    /**
     * Passing null removes every queued message and runnable on this handler: pending delayed
     * reads, progress retries and the format timeout.
     */
    public void removeMsg() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Unlike getSdCardDataDelay, the delay here is already in milliseconds.
     */
    public void getFormatPercentDelay(int delayMs) {
        handler.postDelayed(() -> {
            if (handler != null && !view.isViewClose()) {
                getFormatPercent();
            }
        }, delayMs);
    }

    @Override
    public void getFormatPercent() {
        FenrofenUser.getInstance().getSDCardFormatPercent(new ISDCardFormatPercentCallback() {
            @Override
            public void onSuccess(int percent) {
                Logger.i("tag", "--->格式化进度成功：" + percent);
                if (handler != null && !view.isViewClose()) {
                    // The percent is boxed into obj so the handler callback can hand it to
                    // showFormatPercent.
                    Message msg = Message.obtain();
                    msg.what = MSG_GET_UPDATE_PERCENT_SUCCESS;
                    msg.obj = percent;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Logger.i("tag", "--->格式化进度失败：" + msg);
                if (handler != null && !view.isViewClose()) {
                    // With the counter at 0, the first four failures each schedule a retry one
                    // second later and raise it to 4; the fifth failure since formatSdCard passes
                    // the > 3 test and reports -1 to the view.
                    if (maxFailedCount > 3) {
                        handler.sendEmptyMessage(MSG_GET_UPDATE_PERCENT_FAILED);
                    } else {
                        handler.postDelayed(() -> {
                            getFormatPercent();
                        }, 1000);
                        maxFailedCount++;
                    }
                }
            }
        });
    }

}
