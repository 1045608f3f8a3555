package com.fenrofen.base.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter that reports item taps, by position, to one OnItemClickListener.
 * Subclasses call onItemClickListener from their item views.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
