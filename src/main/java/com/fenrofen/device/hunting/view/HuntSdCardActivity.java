/*
 * Screen for the camera's SD card, driven by HuntSdCardPresenter through the
 * HuntSdCardContract.View callbacks. onCreate hands the intent extras to the presenter and asks
 * for the card data; showGetSdCardData then fills the status and capacities from
 * presenter.getSdCardInfo(). Formatting starts after a confirm dialog, shows a progress ring, and
 * polls the percent through getFormatPercentDelay(1000). The polling ends when the percent reaches
 * 100, or on a negative percent, a failed start or a timeout. Every end of formatting enables the
 * format button again and calls removeMsg.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.device.R;
import com.fenrofen.device.databinding.ActivityHuntSdCardBinding;
import com.fenrofen.device.hunting.presenter.HuntSdCardContract;
import com.fenrofen.device.hunting.presenter.HuntSdCardPresenter;
import com.fenrofen.sdk.bean.SDCardInfo;

import java.util.Locale;

/**
 * SD card of the hunting camera: its state, total and free space, and formatting with a progress
 * ring. Card state: 0 no card, 1 ready, 2 formatting. Capacities come from the camera in MB and are
 * shown in GB.
 */
public class HuntSdCardActivity extends BaseActivity implements HuntSdCardContract.View {

    private ActivityHuntSdCardBinding binding;
    private HuntSdCardPresenter presenter;
    private TextView tvSdStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHuntSdCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new HuntSdCardPresenter(this);
        // initData runs before initView and getSdCardData, so the presenter has the extras before
        // the first request.
        presenter.initData(this, getIntent().getExtras());
        initView();
        presenter.getSdCardData();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.hunt_sd_title));
        tvSdStatus = findViewById(R.id.tv_sd_status);
        // The progress ring stays hidden until a format has started.
        binding.layoutFormatSd.setVisibility(View.GONE);
        binding.btnFormat.setOnClickListener(v -> CommonUtils.showDlg(this, getString(R.string.tip_tips),
                getString(R.string.hunt_sd_format_confirm), getString(R.string.com_ok), (dialog, which) -> {
                    dialog.dismiss();
                    // Disabled before the request so a second confirm cannot start another format;
                    // each success or failure path enables it again.
                    binding.btnFormat.setEnabled(false);
                    presenter.formatSdCard();
                }, getString(R.string.com_cancel), (dialog, which) -> dialog.dismiss(), true));
    }

    @Override
    public void showGetSdCardData(boolean isSuc) {
        SDCardInfo info = presenter.getSdCardInfo();
        // On failure or missing info only the status text changes; the capacity views keep what
        // they showed before.
        if (!isSuc || info == null) {
            tvSdStatus.setText(R.string.hunt_sd_status_unknown);
            return;
        }
        if (info.getSdStatus() == 0) {
            tvSdStatus.setText(R.string.hunt_sd_status_none);
            binding.tvCapacity.setText("--");
            binding.tvRemainingCapacity.setText("--");
            // With no card there is no free space to show, so that row is hidden; any other state
            // shows it again.
            binding.layoutRemainingCapacity.setVisibility(View.GONE);
            return;
        }
        if (info.getSdStatus() == 1) {
            tvSdStatus.setText(R.string.hunt_sd_status_normal);
        } else if (info.getSdStatus() == 2) {
            tvSdStatus.setText(R.string.hunt_sd_status_formatting);
        } else {
            tvSdStatus.setText(R.string.hunt_sd_status_error);
        }
        binding.layoutRemainingCapacity.setVisibility(View.VISIBLE);
        binding.tvCapacity.setText(toGb(info.getSdCapacity()));
        binding.tvRemainingCapacity.setText(toGb(info.getSdRemainingCapacity()));
    }

    private String toGb(double mb) {
        // Locale.US keeps the decimal point a dot. Example: 30436 MB / 1024 gives "29.72 GB".
        return String.format(Locale.US, "%.2f GB", mb / 1024);
    }

    @Override
    public void showFormatSdCard(boolean isSuc) {
        if (!isSuc) {
            formatFailed();
            return;
        }
        binding.updateProgress.setProgress(0);
        binding.layoutFormatSd.setVisibility(View.VISIBLE);
        // First percent request; showFormatPercent repeats it while the percent is below 100.
        presenter.getFormatPercentDelay(1000);
    }

    @Override
    public void showFormatPercent(int percent) {
        if (percent < 0) {
            formatFailed();
            return;
        }
        // Example: 40 moves the ring to 40 and asks again, while 100 or more ends the format.
        if (percent < 100) {
            binding.updateProgress.setProgress(percent);
            presenter.getFormatPercentDelay(1000);
            return;
        }
        binding.updateProgress.setProgress(100);
        binding.layoutFormatSd.setVisibility(View.GONE);
        binding.btnFormat.setEnabled(true);
        showToast(getString(R.string.hunt_sd_format_success));
        presenter.removeMsg();
        // Reloads the card data so the status and capacities after the format are shown.
        presenter.getSdCardData();
    }

    @Override
    public void showFormatTimeout() {
        formatFailed();
    }

    private void formatFailed() {
        presenter.removeMsg();
        binding.layoutFormatSd.setVisibility(View.GONE);
        binding.btnFormat.setEnabled(true);
        showToast(getString(R.string.hunt_sd_format_fail));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // removeMsg runs here too, as on every end of formatting, since the activity is going
            // away.
            presenter.removeMsg();
        }
    }
}
