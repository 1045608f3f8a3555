/*
 * Shows one word per ToolItem of the given list, picking the string by the item's tag, and passes
 * a tapped item to the listener set with setItemClickListener. The labels of tags 0 and 1 are read
 * from cameraInfo when a row is bound, so after the camera's state changes those rows show it only
 * once the adapter binds them again.
 */
package com.fenrofen.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrofen.base.R;
import com.fenrofen.base.entity.app_bean.ToolItem;
import com.fenrofen.sdk.bean.CameraInfo;

import java.util.List;

/**
 * The actions of a device's "more" dialog, each a word; the two switches say what a tap does to
 * the camera's present state (camera off or on, alarm push off or on).
 */
public class ToolItemAdapter extends RecyclerView.Adapter<ToolItemAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(ToolItem toolItem);
    }

    private final Context context;
    private final CameraInfo cameraInfo;
    private final List<ToolItem> toolItems;
    /**
     * May stay null; a tap then does nothing.
     */
    private OnItemClickListener itemClickListener;

    public ToolItemAdapter(Context context, CameraInfo cameraInfo, List<ToolItem> toolItems) {
        this.context = context;
        this.cameraInfo = cameraInfo;
        this.toolItems = toolItems;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ToolItem toolItem = toolItems.get(position);
        holder.tvTool.setText(label(toolItem.getTag()));
        // The listener is read when the tap happens, so one set after binding still gets the tap.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(toolItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return toolItems.size();
    }

    /**
     * Tags 2 to 6 map to fixed labels; 7 and any other tag, negative ones too, fall to settings.
     */
    private int label(int tag) {
        switch (tag) {
            case 0:
                return cameraInfo.getSleep() ? R.string.tool_camera_on : R.string.tool_camera_off;
            case 1:
                // Only closePush equal to 0 gives the off label; any other value gives on.
                return cameraInfo.getClosePush() == 0 ? R.string.tool_push_off : R.string.tool_push_on;
            case 2:
                return R.string.tool_share;
            case 3:
                return R.string.tool_messages;
            case 4:
                return R.string.tool_cloud_service;
            case 5:
                return R.string.tool_cloud_playback;
            case 6:
                return R.string.tool_feedback;
            default:
                return R.string.tool_settings;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTool;

        Holder(View itemView) {
            super(itemView);
            tvTool = itemView.findViewById(R.id.tv_tool);
        }
    }
}
