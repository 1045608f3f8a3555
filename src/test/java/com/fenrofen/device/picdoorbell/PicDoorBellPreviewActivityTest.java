/*
 * Runs one doorbell call from start to hang-up against the cloud's state of doorbell 20003, whose
 * online flag, microphone and speaker the test reads and changes through CloudService. The steps
 * must run in this order. The refresh only links once the doorbell is online, the live picture
 * needs the saved password, and talk needs the picture and the speaker turned on. Clicks whose
 * answer is posted to the main looper are followed by an idle before the check.
 */
package com.fenrofen.device.picdoorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.fenrofen.base.util.NoDoubleClickUtil;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.PrtpDeviceController;
import com.fenrofen.sdk.utils.MMKVUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import standin.cloud.CloudService;

/**
 * The doorbell call on its own Intent, with the microphone allowed: the doorbell (video password
 * "door1234", its microphone and speaker off) is offline at first.
 */
@RunWith(RobolectricTestRunner.class)
public class PicDoorBellPreviewActivityTest {

    /**
     * Runs everything queued on the main looper, where the device controller posts its answers.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapOkOfLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(com.fenrofen.base.R.id.tv_dialog_ok).performClick();
        idle();
    }

    @Test
    public void refreshPasswordLiveViewListenTalkVoiceChangerAndHangUp() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FenrofenUser.getInstance().setPrtpDeviceController(new PrtpDeviceController());
        // Resets the static lastClickTime of NoDoubleClickUtil by reflection, so a time left by an
        // earlier test does not carry into this test's first clicks.
        Field lastTap = NoDoubleClickUtil.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        CloudService cloud = CloudService.get();
        cloud.setDeviceStatus("20003", "0");
        Intent intent = new Intent(app, PicDoorBellPreviewActivity.class)
                .putExtra("cameraInfo", PicDoorBellMainActivityTest.doorbell());
        try (ActivityController<PicDoorBellPreviewActivity> screen = Robolectric.buildActivity(PicDoorBellPreviewActivity.class, intent).setup()) {
            PicDoorBellPreviewActivity call = screen.get();
            idle();
            // The doorbell was offline at setup, so linking failed and the screen offers the
            // refresh button.
            assertEquals(View.VISIBLE, call.findViewById(R.id.iv_refresh).getVisibility());

            cloud.setDeviceStatus("20003", "1");
            call.findViewById(R.id.iv_refresh).performClick();
            idle();
            // No video password is saved yet, so the preview is refused and the screen asks for
            // one. The typed text is saved under DEVICE_VIDEO_PASSWORD plus the S/N, the key the
            // controller compares against.
            Dialog password = ShadowDialog.getLatestDialog();
            ((EditText) password.findViewById(R.id.et_password)).setText("door1234");
            password.findViewById(R.id.positiveButton).performClick();
            idle();
            assertEquals("door1234", MMKVUtil.getData(MMKVUtil.DEVICE_VIDEO_PASSWORD + "FFDB000301"));
            PPSGLSurfaceView surface = (PPSGLSurfaceView) ((LinearLayout) call.findViewById(R.id.layout_preview_surface)).getChildAt(0);
            assertTrue(surface.renderer.renderEnabled);
            assertEquals(View.GONE, call.findViewById(R.id.loading_view).getVisibility());
            CheckBox talk = call.findViewById(R.id.cbx_talk);
            assertFalse(talk.isChecked());

            CheckBox listen = call.findViewById(R.id.cbx_mute);
            // The microphone is off, so the first tap asks through a dialog to turn it on and
            // leaves the box unchecked; only the second tap checks it.
            listen.performClick();
            tapOkOfLatestDialog();
            assertFalse(listen.isChecked());
            assertEquals(1, cloud.getDeviceParams("20003").getMicrophone());
            listen.performClick();
            assertTrue(listen.isChecked());

            // The speaker follows the same pattern. The second tap starts talk, whose answer is
            // posted, hence the idle before the check.
            talk.performClick();
            tapOkOfLatestDialog();
            assertEquals(1, cloud.getDeviceParams("20003").getSpeaker());
            talk.performClick();
            idle();
            assertTrue(talk.isChecked());
            assertEquals(View.GONE, call.findViewById(R.id.tv_voice_status).getVisibility());

            // This runs after talk has started, which the controller requires before it accepts a
            // voice type.
            call.findViewById(R.id.ll_joker).performClick();
            ImageView joker = call.findViewById(R.id.iv_joker_sound);
            assertEquals(R.drawable.ic_joker_call_selected, shadowOf(joker.getDrawable()).getCreatedFromResId());

            call.findViewById(R.id.iv_hangup).performClick();
            assertTrue(call.isFinishing());
            assertFalse(surface.renderer.renderEnabled);
        }
    }
}
