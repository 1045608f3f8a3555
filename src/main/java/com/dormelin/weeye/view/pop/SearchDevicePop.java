package com.dormelin.weeye.view.pop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvifen.module_add_device.view.DeviceStatusHelpActivity;
import com.elvifen.module_add_device.view.SmartWiFiActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dormelin.weeye.R;

/**
 * 搜索设备失败pop
 */
public class SearchDevicePop extends PopupWindow {

    /**
     * Kept from construction because onViewClicked uses it both to call back into
     * SmartWiFiActivity and to start the help activity, so it needs to be an Activity context.
     */
    private Context mContext;
    private View rootView;
    /**
     * Chooses the sketch below and is passed on to the help screen under the key "deviceTypeID".
     */
    private int mDeviceTypeId;
    /**
     * Set by ButterKnife.bind in the constructor and stays null before that call.
     */
    @BindView(R.id.sdv_sketch) SimpleDraweeView sdv_sketch;

    /**
     * mode matters only for type 4: mode 2 shows the type4_mode2 sketch and any other value shows
     * the plain type4 one.
     */
    public SearchDevicePop(final Context context, int deviceTypeId, int mode) {
        super(context);
        mDeviceTypeId = deviceTypeId;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的高
        // 设置弹出窗体的背景
        setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        setOutsideTouchable(true);// 触摸popupwindow外部，popupwindow消失。这个要求你的popupwindow要有背景图片才可以成功，如上
        setAnimationStyle(R.style.timepopwindow_anim_style);// 设置动画

        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_search_device_failed, null);
        this.setContentView(rootView);// 设置内容布局
        // Binding has to follow inflation and come before sdv_sketch.setImageURI below, or
        // sdv_sketch would still be null there.
        ButterKnife.bind(this, rootView);


        // 根据设备类型选择示意图
        Uri uri;
        // Example: type 4 with mode 2 gives search_sketch_type4_mode2, type 5 gives
        // search_sketch_type5, and types 1 to 3 or an unlisted id such as 0 or 6 fall back to
        // search_sketch_default.
        switch (mDeviceTypeId) {
            case 1:
            case 2:
            case 3:
                uri = Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.search_sketch_default);
                break;
            case 4:
                if (mode == 2) {
                    uri = Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.search_sketch_type4_mode2);
                } else {
                    uri = Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.search_sketch_type4);
                }
                break;
            case 5:
                uri = Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.search_sketch_type5);
                break;
            case 8:
                uri = Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.search_sketch_type8);
                break;
            default:
                uri = Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.search_sketch_default);

        }
        sdv_sketch.setImageURI(uri);
    }

    /**
     * Same setup as the three-argument constructor but with no mode, so type 4 always gets the
     * plain type4 sketch.
     */
    public SearchDevicePop(final Context context, int deviceTypeid) {
        super(context);
        mDeviceTypeId = deviceTypeid;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的高
        // 设置弹出窗体的背景
        setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        setOutsideTouchable(true);// 触摸popupwindow外部，popupwindow消失。这个要求你的popupwindow要有背景图片才可以成功，如上
        setAnimationStyle(R.style.timepopwindow_anim_style);// 设置动画

        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_search_device_failed, null);
        this.setContentView(rootView);// 设置内容布局
        ButterKnife.bind(this, rootView);


        // 根据设备类型选择示意图
        Uri uri;
        switch (mDeviceTypeId) {
            case 1:
            case 2:
            case 3:
                uri = Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.search_sketch_default);
                break;
            case 4:
                uri = Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.search_sketch_type4);
                break;
            case 5:
                uri = Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.search_sketch_type5);
                break;
            case 8:
                uri = Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.search_sketch_type8);
                break;
            default:
                uri = Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.search_sketch_default);

        }
        sdv_sketch.setImageURI(uri);
    }

    @OnClick({R.id.back_img, R.id.tv_help, R.id.tv_other_mode, R.id.tv_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Back and retry behave the same: they refresh the host only if it is a
                // SmartWiFiActivity, then close the popup in every case.
                if (mContext instanceof SmartWiFiActivity) {
                    ((SmartWiFiActivity) mContext).onRefreshClick();
                }
                dismiss();
                break;
            case R.id.tv_retry:
                if (mContext instanceof SmartWiFiActivity) {
                    ((SmartWiFiActivity) mContext).onRefreshClick();
                }
                dismiss();
                break;
            case R.id.tv_other_mode:
                // Closes the popup only when hosted by SmartWiFiActivity; from any other context
                // this tap does nothing.
                if (mContext instanceof SmartWiFiActivity) {
                    dismiss();
                }
                break;
            case R.id.tv_help:
                // Hands the type id to the help screen, then closes the popup after the activity
                // has been started.
                Bundle bundle = new Bundle();
                bundle.putInt("deviceTypeID", mDeviceTypeId);
                Intent intent = new Intent(mContext, DeviceStatusHelpActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

                dismiss();
                break;
        }
    }
}
