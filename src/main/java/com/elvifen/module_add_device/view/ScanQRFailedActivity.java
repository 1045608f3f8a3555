/*
 * Help screen for a failed QR scan. Every time it resumes it records a statistics event, and it
 * hides the "view help" text. Its "other mode" button records another event and routes to the
 * problem-feedback screen with cloud type 1 and buildDefault "Y". A successful result from request
 * 66 that carries data is passed back to this screen's caller, and the screen then closes.
 * tv_other_mode and its click handler are wired by the generated ScanQRFailedActivity_ViewBinding.
 */
package com.elvifen.module_add_device.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.util.ARouterUtil;
import com.fenrofen.base.util.CustomUiManager;
import com.fenrofen.base.util.statistic.StatInterface;

public class ScanQRFailedActivity extends BaseActivity {

    private int deviceTypeID;
    @BindView(R.id.tv_other_mode)
    public View tv_other_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_help);
        CustomUiManager.initStatusBar(this, this.toolbarLayout);
        setTitle(getString(R.string.com_help));
        TextView viewHelp = findViewById(R.id.tv_view_help);
        // The view is hidden at creation, so its statistics listener can fire only if something
        // makes the view visible again.
        viewHelp.setVisibility(View.GONE);
        viewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatInterface.getInstance().addData(null, "021002");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded in onResume, so the event fires on every return to the foreground, not just on
        // the first open.
        StatInterface.getInstance().addData(null, "021001");
    }

    @OnClick(R.id.tv_other_mode)
    public void onOtherModeClick() {
        StatInterface.getInstance().addData(null, "021003");
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CUS_CLOUDTYPE", 1);
        bundle.putString("buildDefault", "Y");
        ARouterUtil.goActivity("/app/problem/feedback/activity", bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold; a cancelled result or one with null data leaves this
        // screen open.
        if (requestCode == 66 && resultCode == Activity.RESULT_OK && data != null) {
            ScanQRFailedActivity.this.setResult(Activity.RESULT_OK, data);
            ScanQRFailedActivity.this.finish();
        }
    }

}
