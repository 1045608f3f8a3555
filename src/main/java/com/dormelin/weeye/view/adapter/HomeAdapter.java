/*
 * Binds one card per CameraInfo in itemList, looking up the device's parameters, cloud plan and
 * cloud status in lists and a map the caller supplies through setters, and reading the
 * alarm-frequency deadline from MMKV. Name, status and parameter lookup come from HomeUtil, shared
 * with HomeSimplifyAdapter. Every tap, long press and button is forwarded to the
 * HomeAdapterListener, which must be set before the list is shown. The setters only swap
 * references; the caller triggers redraws.
 */
package com.dormelin.weeye.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelin.weeye.R;
import com.fenrofen.base.util.CommonDateUtils;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CloudInfoBean;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.utils.MMKVUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home list's cards: name, status, the room (on the all-devices page), the picture (a tap
 * opens the live view), privacy mode, the "alarms too often" mark while it lasts, the cloud plan,
 * and the device's actions. A long press deletes the device. A hunting camera, reached over its
 * own Wi-Fi, offers only live view, its media (playback) and its settings.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.Holder> {

    /**
     * Device type id treated as a hunting camera; HomeUtil uses the same value for its status
     * text.
     */
    private static final int TYPE_HUNTING = 16;

    /**
     * What the card's parts do. startSingleVideo's type: 0 live view, 1 playback (a hunting
     * camera's media), 2 a hunting camera's settings.
     */
    public interface HomeAdapterListener {
        void startSingleVideo(CameraInfo cameraInfo, int type);

        /**
         * Called just before startSingleVideo with type 0 when the picture is tapped.
         */
        void onPreview(CameraInfo cameraInfo);

        void onDelete(CameraInfo cameraInfo);

        /**
         * Only reached from the Camera button, which this adapter shows only when params is not
         * null.
         */
        void onCloseCamera(CameraInfo cameraInfo, DeviceParams deviceParams);

        /**
         * params may be null here, since More is shown whether or not the device reports
         * parameters.
         */
        void onSetAll(CameraInfo cameraInfo, DeviceParams deviceParams);

        void onSwitchPush(CameraInfo cameraInfo);

        void onShare(CameraInfo cameraInfo);

        void onAlarmMessage(CameraInfo cameraInfo);

        void onSettings(CameraInfo cameraInfo);
    }

    /** On the all-devices page each card names its room. */
    public boolean isAllDevice;

    private final Context context;
    /**
     * Every click handler calls it, so it must be set before any card can be tapped.
     */
    private HomeAdapterListener homeListener;
    /**
     * setItemList stores the caller's list itself, not a copy, so later changes to that list show
     * at the next bind.
     */
    private List<CameraInfo> itemList = new ArrayList<>();
    private List<DeviceParams> paramsList = new ArrayList<>();
    private List<CloudInfoBean> cloudInfoList = new ArrayList<>();
    /**
     * Cloud status by device ID, read by HomeUtil.getStatus; a device with no entry shows an empty
     * status.
     */
    private Map<String, String> fenrofenDeviceStatus = new HashMap<>();

    public HomeAdapter(Context context) {
        this.context = context;
    }

    public void setHomeListener(HomeAdapterListener homeListener) {
        this.homeListener = homeListener;
    }

    public List<CameraInfo> getItemList() {
        return itemList;
    }

    /**
     * None of the setters notifies the adapter; after changing data the caller must call a notify
     * method for cards to redraw.
     */
    public void setItemList(List<CameraInfo> itemList) {
        // null becomes an empty list so getItemCount returns 0 rather than failing.
        this.itemList = itemList == null ? new ArrayList<>() : itemList;
    }

    public void setParamsList(List<DeviceParams> paramsList) {
        this.paramsList = paramsList;
    }

    public void setCloudInfoList(List<CloudInfoBean> cloudInfoList) {
        this.cloudInfoList = cloudInfoList;
    }

    public void setFenrofenDeviceStatus(Map<String, String> fenrofenDeviceStatus) {
        this.fenrofenDeviceStatus = fenrofenDeviceStatus;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CameraInfo info = itemList.get(position);
        // Matched by device ID; NVR channel cards made by HomeUtil.dealNvrChannel are copies of
        // one NVR, so they all share its parameters.
        DeviceParams params = HomeUtil.getDeviceParams(paramsList, info);
        boolean hunting = info.getDevTypeID() == TYPE_HUNTING;
        holder.tvName.setText(HomeUtil.getName(info));
        holder.tvStatus.setText(HomeUtil.getStatus(context, info, params, fenrofenDeviceStatus));
        holder.tvRoom.setText(info.getRoomName());
        // Each visibility is set in both directions because holders are reused, and a card would
        // otherwise keep the last card's state. The room shows only on the all-devices page and
        // only when a room name is set.
        holder.tvRoom.setVisibility(isAllDevice && !TextUtils.isEmpty(info.getRoomName()) ? View.VISIBLE : View.GONE);
        // Privacy mark only for status 1; any other value hides it.
        holder.tvPrivacy.setVisibility(info.getPrivacyStatus() == 1 ? View.VISIBLE : View.GONE);
        // the push message's "snNum" is the device ID, so the deadline is kept under it
        long alarmsTooOftenUntil = MMKVUtil.getLongData(MMKVUtil.MMKV_MQTT_ALARM_FREQUENTLY
                + FenrofenUser.getInstance().getUserInfo().getUserID() + info.getDeviceID());
        // The stored value is a deadline in epoch milliseconds; a deadline ten minutes ahead shows
        // the mark, one in the past hides it. It is only checked at bind time, so the mark stays
        // until the card is bound again.
        holder.ivAlarmFrequently.setVisibility(alarmsTooOftenUntil > System.currentTimeMillis() ? View.VISIBLE : View.GONE);
        // First plan whose device ID matches; with none the cloud line is hidden.
        CloudInfoBean plan = getCloudInfo(info);
        holder.tvCloud.setVisibility(plan != null ? View.VISIBLE : View.GONE);
        if (plan != null) {
            // Plan name plus its expiry time formatted as a year-month-day date.
            holder.tvCloud.setText(context.getString(R.string.home_cloud_plan, plan.getPlanName(),
                    CommonDateUtils.paserTimeToYMD(context, plan.getExpireTime())));
        }
        holder.ivSnapshot.setOnClickListener(v -> {
            homeListener.onPreview(info);
            homeListener.startSingleVideo(info, 0);
        });
        holder.tvPlayback.setOnClickListener(v -> homeListener.startSingleVideo(info, 1));
        // hunting was fixed at bind time, so a recycled holder gets a fresh handler with the right
        // branch on each bind.
        holder.tvSettings.setOnClickListener(v -> {
            if (hunting) {
                homeListener.startSingleVideo(info, 2);
            } else {
                homeListener.onSettings(info);
            }
        });
        // Returning true consumes the long press, so no click follows it.
        holder.itemView.setOnLongClickListener(v -> {
            homeListener.onDelete(info);
            return true;
        });
        holder.layoutActions.setVisibility(hunting ? View.GONE : View.VISIBLE);
        // closePush 0 means push is on; any other value shows it as off.
        holder.tvPush.setText(info.getClosePush() == 0 ? R.string.home_push_on : R.string.home_push_off);
        holder.tvPush.setOnClickListener(v -> homeListener.onSwitchPush(info));
        // The Camera button needs params; sleepMode 1 labels it as switched off, anything else as
        // on.
        holder.tvCamera.setVisibility(params != null ? View.VISIBLE : View.GONE);
        holder.tvCamera.setText(params != null && params.getSleepMode() == 1 ? R.string.home_camera_off : R.string.home_camera_on);
        holder.tvCamera.setOnClickListener(v -> homeListener.onCloseCamera(info, params));
        holder.tvMessage.setOnClickListener(v -> homeListener.onAlarmMessage(info));
        holder.tvShare.setVisibility(info.isShare() ? View.GONE : View.VISIBLE);
        holder.tvShare.setOnClickListener(v -> homeListener.onShare(info));
        holder.tvMore.setOnClickListener(v -> homeListener.onSetAll(info, params));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Linear search per bind; the device ID must not be null, since equals is called on it.
     */
    private CloudInfoBean getCloudInfo(CameraInfo info) {
        for (CloudInfoBean plan : cloudInfoList) {
            if (info.getDeviceID().equals(plan.getDeviceID())) {
                return plan;
            }
        }
        return null;
    }

    /**
     * Views are looked up once per inflated row, and findViewById yields null for an id missing
     * from item_home_device.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvStatus;
        final TextView tvRoom;
        final ImageView ivAlarmFrequently;
        final ImageView ivSnapshot;
        final TextView tvPrivacy;
        final TextView tvCloud;
        final TextView tvPlayback;
        final TextView tvSettings;
        final View layoutActions;
        final TextView tvPush;
        final TextView tvCamera;
        final TextView tvMessage;
        final TextView tvShare;
        final TextView tvMore;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_device_name);
            tvStatus = itemView.findViewById(R.id.tv_device_status);
            tvRoom = itemView.findViewById(R.id.tv_room);
            ivAlarmFrequently = itemView.findViewById(R.id.iv_alarm_frequently);
            ivSnapshot = itemView.findViewById(R.id.iv_snapshot);
            tvPrivacy = itemView.findViewById(R.id.tv_privacy);
            tvCloud = itemView.findViewById(R.id.tv_cloud);
            tvPlayback = itemView.findViewById(R.id.tv_playback);
            tvSettings = itemView.findViewById(R.id.tv_settings);
            layoutActions = itemView.findViewById(R.id.layout_actions);
            tvPush = itemView.findViewById(R.id.tv_push);
            tvCamera = itemView.findViewById(R.id.tv_camera);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvShare = itemView.findViewById(R.id.tv_share);
            tvMore = itemView.findViewById(R.id.tv_more);
        }
    }
}
