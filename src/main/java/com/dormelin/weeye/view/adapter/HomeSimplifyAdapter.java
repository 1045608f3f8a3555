/*
 * Binds a name-and-status row per CameraInfo, using HomeUtil for the parameter lookup, the name
 * and the status text, just as HomeAdapter does. It shares HomeAdapter's listener type but calls
 * only startSingleVideo with type 0, so a tap on any row, hunting cameras included, opens live
 * view. There is no long press, room, plan or action button here. As in HomeAdapter, the setters
 * only swap references and do not redraw.
 */
package com.dormelin.weeye.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelin.weeye.R;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The compact home list: one row per device with its name and status; a tap opens its live view.
 */
public class HomeSimplifyAdapter extends RecyclerView.Adapter<HomeSimplifyAdapter.Holder> {

    private final Context context;
    /**
     * Must be set before a row can be tapped, since the row's click handler calls it.
     */
    private HomeAdapter.HomeAdapterListener homeListener;
    private List<CameraInfo> itemList = new ArrayList<>();
    private List<DeviceParams> paramsList = new ArrayList<>();
    /**
     * Cloud status by device ID; a device with no entry shows an empty status.
     */
    private Map<String, String> fenrofenDeviceStatus = new HashMap<>();

    public HomeSimplifyAdapter(Context context) {
        this.context = context;
    }

    public void setHomeListener(HomeAdapter.HomeAdapterListener homeListener) {
        this.homeListener = homeListener;
    }

    public void setItemList(List<CameraInfo> itemList) {
        // null becomes an empty list so getItemCount returns 0.
        this.itemList = itemList == null ? new ArrayList<>() : itemList;
    }

    /**
     * No setter notifies the adapter; the caller must do so after changing data.
     */
    public void setParamsList(List<DeviceParams> paramsList) {
        this.paramsList = paramsList;
    }

    public void setFenrofenDeviceStatus(Map<String, String> fenrofenDeviceStatus) {
        this.fenrofenDeviceStatus = fenrofenDeviceStatus;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_simplify, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CameraInfo info = itemList.get(position);
        // The parameters are used only for the status text here: a camera with sleepMode 1 reads
        // as switched off.
        DeviceParams params = HomeUtil.getDeviceParams(paramsList, info);
        holder.tvName.setText(HomeUtil.getName(info));
        holder.tvStatus.setText(HomeUtil.getStatus(context, info, params, fenrofenDeviceStatus));
        // The listener is replaced on each bind, so a recycled row always opens the device it now
        // shows.
        holder.itemView.setOnClickListener(v -> homeListener.startSingleVideo(info, 0));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up both views once per inflated row; ids missing from item_home_simplify leave null
     * fields.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvStatus;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_device_name);
            tvStatus = itemView.findViewById(R.id.tv_device_status);
        }
    }
}
