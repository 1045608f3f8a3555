/*
 * Checks the screen shown after a device is added: what it draws for the camera and where its OK
 * button leads. Every test builds the screen through added(), which passes the CameraInfo and its
 * serial number as extras. The first test gets its CameraInfo from the SDK's 4G add call; the
 * others build one by hand, and its device type decides the route. nextRoute() reads the class
 * name of the next activity in the application's started queue.
 */
package com.elvifen.module_add_device.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelin.weeye.view.activity.MainActivity;
import com.dormelin.weeye.view.activity.device.ChimeMainActivity;
import com.elvifen.module_add_device.R;
import com.fenrofen.device.picdoorbell.PicDoorBellAddActivity;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AddCameraSuccessActivityTest {

    private static AddCameraSuccessActivity added(CameraInfo cameraInfo) {
        Intent intent = new Intent(ScanRun.app(), AddCameraSuccessActivity.class)
                .putExtra("cameraInfo", cameraInfo).putExtra("SCAN_CODE_UUID", cameraInfo.getSnNum());
        return Robolectric.buildActivity(AddCameraSuccessActivity.class, intent).setup().get();
    }

    private static String nextRoute() {
        return shadowOf(ScanRun.app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void qrCardOfTheAddedCameraIsSavedToTheGalleryThenHome() {
        // A one-element array lets the anonymous callback hand the parsed camera back to the test.
        // It is read only after ScanRun.idle(), so the add call's callback has had its turn by
        // then.
        CameraInfo[] camera = new CameraInfo[1];
        FenrofenUser.getInstance().add4GDeviceNew("FF4G000001", new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                camera[0] = JsonUtil.getCameraInfo(result);
            }

            @Override
            public void onError(int code, String msg) {
                // Any error from the add call fails the test at once, so the test never goes on
                // with a null camera.
                throw new AssertionError(msg);
            }
        });
        ScanRun.idle();
        AddCameraSuccessActivity done = added(camera[0]);
        assertEquals("UID:FF4G000001", ((TextView) done.findViewById(R.id.tv_sn)).getText().toString());
        BitmapDrawable card = (BitmapDrawable) ((ImageView) done.findViewById(R.id.qr_code_image)).getDrawable();
        // The QR image is decoded back with the zxing capture fragment. The card has to encode the
        // bare serial, while the text view shows it with a "UID:" prefix.
        assertEquals("FF4G000001", new CaptureFragment().recognition(card.getBitmap()).getText());

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The screen's first gallery insert is expected at id 1, so the stream registered for that
        // URI collects the PNG bytes the screen writes. The size check below depends on this.
        shadowOf(done.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        ScanRun.tap(done.findViewById(R.id.tv_ok));
        // OK first opens a confirmation dialog. Its OK button leads to the storage permission
        // request that is answered by hand below.
        ScanRun.tap(ShadowDialog.getLatestDialog().findViewById(com.fenrofen.base.R.id.tv_dialog_ok));
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(ScanRun.app()).grantPermissions(storage);
        // Robolectric does not answer permission requests on its own. The grant is delivered by
        // hand, with the request code the screen used and both results granted.
        done.onRequestPermissionsResult(shadowOf(done).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("image/png", shadowOf(done.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(gallery.size() > 0);
        assertEquals(done.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextRoute());
    }

    @Test
    public void unsavedChimeGoesToTheChimeHome() {
        CameraInfo chime = new CameraInfo();
        // With device type 9, OK is expected to open the chime home and to store this camera as
        // the SDK user's current camera.
        chime.setDevTypeID(9);
        chime.setSnNum("FFCH000001");
        AddCameraSuccessActivity done = added(chime);
        // Tapping iv_check before OK leaves the card unsaved, and the test confirms this by
        // finding no insert afterwards.
        ScanRun.tap(done.findViewById(R.id.iv_check));
        ScanRun.tap(done.findViewById(R.id.tv_ok));
        assertEquals(ChimeMainActivity.class.getName(), nextRoute());
        assertEquals(0, shadowOf(done.getContentResolver()).getInsertStatements().size());
        assertEquals("FFCH000001", FenrofenUser.getInstance().getCameraInfo().getSnNum());
    }

    @Test
    public void doorbellKitOffersToAddThePictureDoorbell() {
        CameraInfo kit = new CameraInfo();
        // With device type 12, OK is expected to open a dialog that offers to add the picture
        // doorbell. The device ID is set because that screen reads it.
        kit.setDevTypeID(12);
        kit.setDeviceID("FFDB000001");
        kit.setSnNum("FFDB000001");
        AddCameraSuccessActivity done = added(kit);
        ScanRun.tap(done.findViewById(R.id.iv_check));
        ScanRun.tap(done.findViewById(R.id.tv_ok));
        ScanRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_door_bell_add));
        Intent add = shadowOf(ScanRun.app()).getNextStartedActivity();
        assertEquals(PicDoorBellAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("FFDB000001", add.getStringExtra("deviceID"));
        // Only the doorbell add screen is started; no home route follows it in the queue.
        assertNull(shadowOf(ScanRun.app()).getNextStartedActivity());
    }
}
