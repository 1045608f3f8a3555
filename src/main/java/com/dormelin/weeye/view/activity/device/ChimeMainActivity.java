package com.dormelin.weeye.view.activity.device;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;

/**
 * Chime home, route /app/chime/main/activity (its own screen is not in this code): shows the S/N of
 * the chime that was just added, if one was set on FenrofenUser.
 */
public class ChimeMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.scan_chime_main_title));
        TextView info = findViewById(R.id.tv_info);
        CameraInfo cameraInfo = FenrofenUser.getInstance().getCameraInfo();
        info.setText(cameraInfo == null ? "" : cameraInfo.getSnNum());
    }
}
