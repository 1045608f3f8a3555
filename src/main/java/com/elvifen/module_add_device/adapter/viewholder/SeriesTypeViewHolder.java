/*
 * Holds the image and two text views of one series row in a RecyclerView. ButterKnife fills the
 * public fields through R2 ids, and the constructor only passes itemView up.
 */
package com.elvifen.module_add_device.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.elvifen.module_add_device.R2;
import com.fenrofen.base.view.recyclerview.BaseViewHolder;

public class SeriesTypeViewHolder extends BaseViewHolder {
    @BindView(R2.id.iv_device)
    public ImageView iv_device;
    @BindView(R2.id.tv_series_name)
    public TextView tv_series_name;
    @BindView(R2.id.tv_series_number)
    public TextView tv_series_number;

    public SeriesTypeViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
