/*
 * Adapter for a grid of setting cells, each inflated from the layout passed in, which must hold
 * the views iv_icon and tv_name. onBindViewHolder fills them from the bean at that position and
 * then hands the holder to reportClicks from BaseAdapter.
 */
package com.fenrofen.device.hunting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrofen.base.base.adapter.BaseAdapter;
import com.fenrofen.base.entity.app_bean.CameraSettingAddItemBean;
import com.fenrofen.device.R;

import java.util.List;

/**
 * Grid cells of the hunting-camera settings screen: an icon above a name. A tap reports the cell's
 * position to the OnItemClickListener.
 */
public class CameraSettingAddItemAdapter extends BaseAdapter<CameraSettingAddItemAdapter.ViewHolder> {

    /**
     * Kept as given, not copied; changes to it are shown only after the adapter is notified.
     */
    private List<CameraSettingAddItemBean> list;
    private int itemLayout;

    public CameraSettingAddItemAdapter(List<CameraSettingAddItemBean> list, int itemLayout) {
        this.list = list;
        this.itemLayout = itemLayout;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CameraSettingAddItemBean bean = list.get(position);
        // getIcon must be a drawable resource id, since setImageResource loads the image by id.
        holder.ivIcon.setImageResource(bean.getIcon());
        holder.tvName.setText(bean.getName());
        reportClicks(holder);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells instead of failing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
