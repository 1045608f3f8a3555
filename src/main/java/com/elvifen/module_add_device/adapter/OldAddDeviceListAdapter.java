/*
 * Binds each device kind to a cell of item_device_type, setting its image from a resource id and
 * its name. createBaseViewHolder supplies DeviceTypeViewHolder, so convert receives that typed
 * holder with its two bound views.
 */
package com.elvifen.module_add_device.adapter;

import android.view.View;

import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.adapter.viewholder.DeviceTypeViewHolder;
import com.fenrofen.base.entity.add_device.DeviceDetailType;
import com.fenrofen.base.view.recyclerview.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * Grid of the add-device picker without families: each cell shows a device kind's image and name.
 */
public class OldAddDeviceListAdapter extends BaseQuickAdapter<DeviceDetailType, DeviceTypeViewHolder> {

    public OldAddDeviceListAdapter(ArrayList<DeviceDetailType> data) {
        super(R.layout.item_device_type, data);
    }

    @Override
    protected DeviceTypeViewHolder createBaseViewHolder(View view) {
        return new DeviceTypeViewHolder(view);
    }

    @Override
    protected void convert(DeviceTypeViewHolder helper, DeviceDetailType item) {
        // getImgRes is passed to setImageResource, so it must be a drawable resource id.
        helper.device_img.setImageResource(item.getImgRes());
        helper.nameText.setText(item.getName());
    }
}
