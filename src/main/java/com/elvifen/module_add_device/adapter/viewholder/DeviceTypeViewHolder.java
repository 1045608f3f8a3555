/*
 * Holds an ImageView and a TextView for one device-type item of a RecyclerView. ButterKnife fills
 * these fields from the R2 ids; the constructor does not assign them.
 */
package com.elvifen.module_add_device.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.elvifen.module_add_device.R2;
import com.fenrofen.base.view.recyclerview.BaseViewHolder;

public class DeviceTypeViewHolder extends BaseViewHolder {
    @BindView(R2.id.device_img)
    public ImageView device_img;
    @BindView(R2.id.nameText)
    public TextView nameText;

    public DeviceTypeViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
