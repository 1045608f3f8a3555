/*
 * Gives typed access to the BLE WiFi scan layout: a restart button, a WiFi list, its
 * swipe-to-refresh container, a device label and a scanning panel. bind checks those five ids one
 * after another and returns a binding only when all of them are present. Otherwise the labeled
 * block is left at the first gap, and a NullPointerException reports the resource name of that id.
 * There are no included layouts, so every field is a plain view.
 */
package com.elvifen.module_add_device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvifen.module_add_device.R;

public final class ActivityBleScanWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRestartScanWifi;

  @NonNull
  public final RecyclerView recyclerWifi;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final LinearLayout uiScanningWifi;

  private ActivityBleScanWifiBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnRestartScanWifi, @NonNull RecyclerView recyclerWifi,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvDevice,
      @NonNull LinearLayout uiScanningWifi) {
    this.rootView = rootView;
    this.btnRestartScanWifi = btnRestartScanWifi;
    this.recyclerWifi = recyclerWifi;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvDevice = tvDevice;
    this.uiScanningWifi = uiScanningWifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleScanWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleScanWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; if attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_ble_scan_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleScanWifiBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so it always names the view that was being searched when the
    // checks stopped.
    int id;
    missingId: {
      id = R.id.btn_restart_scan_wifi;
      Button btnRestartScanWifi = rootView.findViewById(id);
      if (btnRestartScanWifi == null) {
        break missingId;
      }

      id = R.id.recycler_wifi;
      RecyclerView recyclerWifi = rootView.findViewById(id);
      if (recyclerWifi == null) {
        break missingId;
      }

      // The result is typed by the assignment, so a view with this id but of another class fails
      // with ClassCastException rather than the missing-view error.
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = rootView.findViewById(id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.ui_scanning_wifi;
      LinearLayout uiScanningWifi = rootView.findViewById(id);
      if (uiScanningWifi == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root itself must be a LinearLayout.
      return new ActivityBleScanWifiBinding((LinearLayout) rootView, btnRestartScanWifi,
          recyclerWifi, swipeRefreshLayout, tvDevice, uiScanningWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
