/*
 * One position is checked at a time. checkedPosition starts at 0, so the first method shows as
 * checked until checkItem names another. A tap checks its row through checkItem, which rebinds
 * every row so the old radio button clears, and then tells the listener the same position.
 */
package com.dormelin.weeye.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelin.weeye.R;
import com.dormelin.weeye.bean.BaseItemInfo;

import java.util.List;

/**
 * The payment methods to choose from, each with its icon and name; one is checked. A tap checks
 * the method and is handed to the listener.
 */
public class SelectPaymentAdapter extends RecyclerView.Adapter<SelectPaymentAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * The caller's list is kept as given; getItemCount and each bind read it directly.
     */
    private final List<BaseItemInfo> items;
    private int checkedPosition;
    private OnItemClickListener itemClickListener;

    public SelectPaymentAdapter(Context context, List<BaseItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A position outside the list leaves every radio button unchecked; for example, -1 clears the
     * choice.
     */
    public void checkItem(int position) {
        checkedPosition = position;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_select_payment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BaseItemInfo item = items.get(position);
        holder.ivIcon.setImageResource(item.getIconRes());
        holder.tvName.setText(item.getName());
        // Only the row equal to checkedPosition binds as checked; every other row binds unchecked.
        holder.rbCheck.setChecked(position == checkedPosition);
        holder.itemView.setOnClickListener(v -> {
            // Both calls read the position at tap time; the listener is called without a check, so
            // it must be set before rows are tapped.
            checkItem(holder.getAdapterPosition());
            itemClickListener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final RadioButton rbCheck;

        Holder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_payment_icon);
            tvName = itemView.findViewById(R.id.tv_payment_name);
            rbCheck = itemView.findViewById(R.id.rb_payment_check);
        }
    }
}
