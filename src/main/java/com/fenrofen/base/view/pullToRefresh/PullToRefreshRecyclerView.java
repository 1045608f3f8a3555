/*
 * Supplies PullToRefreshBase with a plain RecyclerView as the view it wraps, through the
 * createRefreshableView override.
 */
package com.fenrofen.base.view.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that the user pulls down to refresh.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context) {
        // A new RecyclerView with no adapter or layout manager set here.
        return new RecyclerView(context);
    }
}
