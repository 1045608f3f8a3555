/*
 * Shows Bluetooth devices from a list that setNewData can replace, each row inflated from the
 * given layout and filled with the device's name and serial number. The click listener is looked
 * up when a row is tapped, not when it is bound. So a listener set after binding still receives
 * taps, and with none set a tap does nothing.
 */
package com.elvifen.module_add_device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvifen.module_add_device.R;
import com.fenrofen.sdk.ble.FenrofenBleDevice;

import java.util.List;

/**
 * The hunting cameras found over Bluetooth (name and serial number), one row each from the given
 * layout; a tap on a row reports its device.
 */
public class HuntSearchDevAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(FenrofenBleDevice bleInfo);
    }

    private final int layoutResId;
    private List<FenrofenBleDevice> data;
    private OnItemClickListener onItemClickListener;

    /**
     * data may be null: no rows until setNewData.
     */
    public HuntSearchDevAdapter(int layoutResId, List<FenrofenBleDevice> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows data, as it is at each later notify.
     */
    public void setNewData(List<FenrofenBleDevice> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the row's text
        // views are found by id on each bind instead.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The layout must contain tv_hunt_dev_name and tv_hunt_dev_sn, or the lookups below return
        // null and the casts fail on setText. The device is captured for this row's click handler,
        // so a tap reports the device bound here.
        FenrofenBleDevice device = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_hunt_dev_name)).setText(device.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_hunt_dev_sn)).setText(device.getSn());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(device);
            }
        });
    }
}
