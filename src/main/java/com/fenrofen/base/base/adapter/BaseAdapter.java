package com.fenrofen.base.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter that reports item taps, by position, to one OnItemClickListener.
 * Subclasses hand each bound holder to reportClicks.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Reports taps on the holder's item view, at the position it holds when tapped.
     */
    protected void reportClicks(VH holder) {
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onClick(pos);
            }
        });
    }
}
