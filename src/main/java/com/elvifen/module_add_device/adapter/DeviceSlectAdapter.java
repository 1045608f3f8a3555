/*
 * Fills the right-hand grid of device kinds. Each cell is inflated from the layout passed in and
 * shows the kind's image, name and sub-label, taken from the list handed to setData. The list is
 * held, not copied, so the grid shows whatever that list holds at each refresh; until setData is
 * called the grid has no cells.
 */
package com.elvifen.module_add_device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.elvifen.module_add_device.adapter.viewholder.SeriesTypeViewHolder;
import com.fenrofen.base.base.adapter.BaseAdapter;
import com.fenrofen.base.entity.add_device.DeviceDetailType;

import java.util.ArrayList;

/**
 * Right-hand grid of the add-device picker: the device kinds of the chosen category, each with
 * image, name and sub-label. A tap reports the cell's position to the OnItemClickListener.
 */
public class DeviceSlectAdapter extends BaseAdapter<SeriesTypeViewHolder> {

    private final int itemLayout;
    private ArrayList<DeviceDetailType> data;

    public DeviceSlectAdapter(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    /**
     * Sends no change notice, so the grid redraws with the new list only when the caller next
     * notifies the adapter.
     */
    public void setData(ArrayList<DeviceDetailType> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public SeriesTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new SeriesTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesTypeViewHolder holder, int position) {
        DeviceDetailType item = data.get(position);
        holder.iv_device.setImageResource(item.getImgRes());
        holder.tv_series_name.setText(item.getName());
        holder.tv_series_number.setText(item.getSubLabel());
        reportClicks(holder);
    }

    @Override
    public int getItemCount() {
        // A null list, before setData, counts as no cells, so onBindViewHolder is never asked to
        // read it.
        return data == null ? 0 : data.size();
    }
}
