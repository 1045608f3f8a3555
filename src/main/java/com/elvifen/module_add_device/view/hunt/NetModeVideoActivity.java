/*
 * Shows the guide for one of two add-device paths, chosen by the mode extra: qr leads to a
 * camera-permission request and then HuntScanActivity, and any other value leads to
 * HuntBleSearchActivity. The title, guide texts and button label are set to match the path. A
 * bundled guide video is copied from assets to app-specific external storage on first use and
 * played from there with JzvdStd. mode is read in initData, so initData must run before initView,
 * whose switchView and click handler compare it to qr.
 */
package com.elvifen.module_add_device.view.hunt;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.PermissionCallBack;
import com.fenrofen.base.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NetModeVideoActivity extends BaseActivity {

    private JzvdStd jzvdStd;
    private String mode;
    private TextView tv_next, tv_des_title, tv_des;
    private ImageView ivShareVideoGuide;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_mode_video);
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null && getIntent().getExtras() != null) {
            mode = getIntent().getExtras().getString("mode");
        }
    }

    @Override
    public void initView() {
        super.initView();
        tv_next = findViewById(R.id.tv_next);
        tv_des_title = findViewById(R.id.tv_des_title);
        tv_des = findViewById(R.id.tv_des);
        ivShareVideoGuide = (ImageView) findViewById(R.id.iv_share_video_guide);
        switchView();
        tv_next.setOnClickListener(view -> {
            if (mode.equals("qr")) {
                // Scanning a QR code needs the camera, so the permission is requested first; a
                // denial only shows a toast and the user stays on this screen.
                requestPermission(new PermissionCallBack() {
                    @Override
                    public void permissionGranted() {
                        start2Activity(HuntScanActivity.class);
                    }

                    @Override
                    public void permissionDenied() {
                        showToast(R.string.toast_need_permission);
                    }
                }, Manifest.permission.CAMERA);
            } else {
                start2Activity(HuntBleSearchActivity.class);
            }
        });
        videoPath = FileUtil.getVideoFileDir(this) + "/hunt_add_video.mp4";
        // App-specific external storage, removed along with the app; Deposit creates the video
        // folder inside it if needed.
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString()+"/video";
        // The copy happens on the first visit only; later visits find the file and skip it.
        Deposit(path, "hunt_add_video.mp4");
        String url = path+"/hunt_add_video.mp4";

        jzvdStd = findViewById(R.id.jz_video);
        jzvdStd.setUp(url, "", 0);
        jzvdStd.posterImageView.setImageResource(R.drawable.hunt_image);
        jzvdStd.replayTextView.setText(getString(R.string.alert_retry));
    }

    private void switchView() {
        if (mode.equals("qr")) {
            setTitle(getString(R.string.add_qr_code_config));
            tv_des_title.setText("扫描设备二维码");
            tv_des.setText("• 设备长按START键，生成二维码\n• 点亮设备屏幕进入设置页面，进入设置点击");
            tv_next.setText("扫码添加");
        } else {
            setTitle("蓝牙配网");
            tv_des_title.setText("打开蓝牙");
            tv_des.setText("• 请确保手机和设备蓝牙均为打开状态\n• 确保打猎相机在手机附近");
            tv_next.setText("搜索设备");
        }
    }

    /**
     * Returns true if the file already exists or the copy completes, and false on IOException.
     * Copies in 1 KB chunks until read returns 0 or less, into a temporary file that takes the
     * final name only once complete.
     */
    public Boolean Deposit(String path, String fileName) {
        try {
            File file = new File(path+"/"+fileName);
            // An existing file, whatever its size, counts as already copied.
            if (!file.exists()) {
                InputStream is = getAssets().open(fileName);
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Because the data is written under a .tmp name, a copy interrupted part way never
                // has the final name, so the next exists check does not mistake it for a finished
                // file.
                FileOutputStream fos = new FileOutputStream(path+"/"+fileName+".tmp");
                byte[] buffer = new byte[1024];

                int byteCount = 0;

                while ((byteCount = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                fos.close();
                is.close();
                new File(path+"/"+fileName+".tmp").renameTo(file);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        // Every Jzvd player is released and this one reset before the base class tears down, so
        // playback does not continue after the screen closes.
        Jzvd.releaseAllVideos();
        if (jzvdStd != null) {
            jzvdStd.reset();
        }
        super.onDestroy();
    }
}
