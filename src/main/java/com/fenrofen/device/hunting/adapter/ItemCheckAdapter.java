/*
 * Adapter over a list of KeyValue rows, each inflated from item_hunt_check: the key goes into
 * tv_name, and iv_check is visible only when the row's check flag is set. setNewData and setItem
 * replace state and redraw every row. A row tap reports the adapter, the row view and the row's
 * current position to OnItemClickListener. The adapter changes no check flag itself, so the marks
 * follow whatever the data holds.
 */
package com.fenrofen.device.hunting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrofen.base.entity.app_bean.KeyValue;
import com.fenrofen.device.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of KeyValue rows: the key as text and a check mark on each row whose check
 * flag is set.
 */
public class ItemCheckAdapter extends RecyclerView.Adapter<ItemCheckAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ItemCheckAdapter adapter, View view, int position);
    }

    private Context context;
    private KeyValue item;
    private List<KeyValue> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ItemCheckAdapter(Context context, KeyValue item) {
        this.context = context;
        this.item = item;
    }

    public void setNewData(List<KeyValue> data) {
        // The list is kept as given, not copied; null becomes an empty list, so getItemCount and
        // onBindViewHolder never meet null.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setItem(KeyValue item) {
        this.item = item;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hunt_check, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        KeyValue keyValue = data.get(position);
        holder.tvName.setText(keyValue.getKey());
        // INVISIBLE keeps the mark's room, so the key text stays put when the flag changes.
        holder.ivCheck.setVisibility(keyValue.isCheck() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than at bind time, so it stays right after
            // rows move; NO_POSITION, as for a row being removed, reports nothing.
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(ItemCheckAdapter.this, v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivCheck;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
