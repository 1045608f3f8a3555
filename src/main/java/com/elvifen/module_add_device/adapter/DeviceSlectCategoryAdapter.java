/*
 * Lists the categories by name, one row each from the given layout, and marks the row at index
 * through the view's selected state, which the layout's drawables can react to. The list is fixed
 * at construction. setIndex moves the mark but sends no change notice, so rows redraw only at the
 * caller's next notify.
 */
package com.elvifen.module_add_device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrofen.base.base.adapter.BaseAdapter;
import com.fenrofen.base.entity.add_device.DeviceMainType;

import java.util.ArrayList;

/**
 * Left-hand category list of the add-device picker; the row at the selected index is shown
 * selected. A tap reports the row's position to the OnItemClickListener.
 */
public class DeviceSlectCategoryAdapter extends BaseAdapter<DeviceSlectCategoryAdapter.ViewHolder> {

    private final ArrayList<DeviceMainType> data;
    private int index;
    private final int itemLayout;

    public DeviceSlectCategoryAdapter(ArrayList<DeviceMainType> data, int index, int itemLayout) {
        this.data = data;
        this.index = index;
        this.itemLayout = itemLayout;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
        // Every row is set or cleared here, which resets recycled rows. An index out of range,
        // such as -1, leaves no row selected.
        holder.itemView.setSelected(position == index);
        reportClicks(holder);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The layout's root must itself be a TextView, or this cast throws when the row is
            // created.
            name = (TextView) itemView;
        }
    }
}
