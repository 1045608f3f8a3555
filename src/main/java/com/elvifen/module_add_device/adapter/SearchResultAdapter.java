/*
 * Lists found cameras from the list given at construction and, once addFooterView is called, one
 * footer row after them. The view type depends on position alone, so the footer is always the last
 * row. Device rows are built from item_search_result with name and serial number, and a tapped
 * device row passes its CameraInfo to the listener.
 */
package com.elvifen.module_add_device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvifen.module_add_device.R;
import com.fenrofen.sdk.bean.CameraInfo;

import java.util.List;

/**
 * The devices found (name and serial number; a tap asks to rename it), then the footer view.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_DEVICE = 0;
    private static final int TYPE_FOOTER = 1;

    public interface OnDeviceClickListener {
        void onDeviceClick(CameraInfo cameraInfo);
    }

    private final List<CameraInfo> devices;
    private final OnDeviceClickListener listener;
    private View footerView;

    /**
     * devices: the presenter's list, shown as it is at each notify.
     */
    public SearchResultAdapter(List<CameraInfo> devices, OnDeviceClickListener listener) {
        this.devices = devices;
        this.listener = listener;
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 3 devices and a footer the count is 4: positions 0 to 2 are devices and 3 is the
        // footer. Without a footer, no position reaches devices.size().
        return devices.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < devices.size() ? TYPE_DEVICE : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer row reuses the given view itself rather than inflating one, so that view can
        // be shown in only one row at a time.
        View itemView = viewType == TYPE_FOOTER ? footerView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A footer row carries no data to bind.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        CameraInfo cameraInfo = devices.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_device_name)).setText(cameraInfo.getDeviceName());
        ((TextView) holder.itemView.findViewById(R.id.tv_device_sn)).setText(cameraInfo.getSnNum());
        // listener is called without a null check, so the one passed to the constructor must be
        // non-null.
        holder.itemView.setOnClickListener(v -> listener.onDeviceClick(cameraInfo));
    }
}
