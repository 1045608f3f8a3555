/*
 * Opens the guide video from the QR choice and checks three things: the bundled mp4 asset is
 * copied byte for byte into video/ under the app's external Downloads folder, the player is given
 * that copy's path, and the QR steps are shown. Next then asks for a permission and, once it is
 * granted, starts the scanner.
 */
package com.elvifen.module_add_device.view.hunt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.elvifen.module_add_device.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import cn.jzvd.JzvdStd;

@RunWith(RobolectricTestRunner.class)
public class NetModeVideoActivityTest {

    @Test
    public void theVideoIsCopiedForThePlayerAndTheQrWayAsksForTheCameraThenScans() throws Exception {
        ChooseNetModeActivity modes = HuntRun.start(ChooseNetModeActivity.class, new Intent());
        modes.findViewById(R.id.tv_mode_qr).performClick();
        NetModeVideoActivity video = HuntRun.next(modes, NetModeVideoActivity.class);

        File copy = new File(video.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "video/hunt_add_video.mp4");
        try (InputStream asset = video.getAssets().open("hunt_add_video.mp4")) {
            // Comparing every byte catches a copy that was only partly written.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        JzvdStd player = video.findViewById(R.id.jz_video);
        assertEquals(copy.getPath(), player.jzDataSource.getCurrentUrl());
        assertEquals("• 设备长按START键，生成二维码\n• 点亮设备屏幕进入设置页面，进入设置点击",
                ((TextView) video.findViewById(R.id.tv_des)).getText().toString());

        video.findViewById(R.id.tv_next).performClick();
        // The grant must reach the video screen before the scanner is started, so the scanner's
        // Intent is read only after the answer.
        HuntRun.answerPermissions(video, true);
        HuntRun.started(video, HuntScanActivity.class);
    }
}
