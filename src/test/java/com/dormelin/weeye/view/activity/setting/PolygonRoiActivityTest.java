/*
 * Tests the polygon detection-area screen on a landscape phone. open fetches camera 20001 from
 * CloudService, starts the screen and answers its video-password dialog, after which the area
 * overlay and the live picture turn on. The tests then tap the area tabs in fl_area, drag a corner
 * with hand-made touch events, and save or leave. They compare the JSON array CloudService keeps
 * with the one read before opening. The @Before and @After pair sets Constant.width for each test
 * and then puts the previous static value back for other test classes.
 */
package com.dormelin.weeye.view.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.dormelin.weeye.R;
import com.fenrofen.base.common.Constant;
import com.fenrofen.base.view.widget.DragPolygonView;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.utils.MMKVUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.cloud.CloudService;

/**
 * The detection areas of the stand-in cloud's Wi-Fi camera 20001 (video password 2468), over its
 * live picture, on a landscape phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
public class PolygonRoiActivityTest {

    /**
     * Holds Constant.width as it was before the test, so otherScreens can restore it.
     */
    private int screenWidth;

    /** Constant reads the screen once per run of the tests; this phone's short side is 360 px. */
    @Before
    public void screen() {
        screenWidth = Constant.width;
        Constant.width = 360;
    }

    @After
    public void otherScreens() {
        Constant.width = screenWidth;
    }

    /** Opens the screen on the camera and its parameters from the cloud, then enters the video password. */
    private static PolygonRoiActivity open() {
        // A one-slot array lets the anonymous callback hand the camera out. The intent reads
        // camera[0] right after the call, so onSuccess must already have run by then.
        CameraInfo[] camera = new CameraInfo[1];
        CloudService.get().getFamilyList(new IBaseModelCallback<List<FenrofenFamily>>() {
            @Override
            public void onSuccess(List<FenrofenFamily> families) {
                camera[0] = families.get(0).getDeviceList().stream()
                        .filter(device -> device.getDeviceID().equals("20001")).findFirst().get();
            }

            @Override
            public void onFailed(int errorNo, String msg) {
                // A failed family fetch fails the test at once, with the cloud's message.
                throw new AssertionError(msg);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolygonRoiActivity.class)
                .putExtra("cameraInfo", camera[0])
                .putExtra("deviceParams", CloudService.get().getDeviceParams("20001"));
        PolygonRoiActivity screen = Robolectric.buildActivity(PolygonRoiActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The area overlay stays hidden until the password is accepted. The password is typed into
        // et_password and positiveButton submits it.
        assertEquals(View.GONE, screen.findViewById(R.id.dpv).getVisibility());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password)).setText("2468");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        return screen;
    }

    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View area(Activity screen, int index) {
        return ((ViewGroup) screen.findViewById(R.id.fl_area)).getChildAt(index);
    }

    private static String cameraAreas() {
        return CloudService.get().getDeviceParams("20001").getPolygonRoi();
    }

    /**
     * Builds a single-pointer event at (x, y) in the view's own coordinates, with down time and
     * event time both now. The event is sent straight to the view rather than through the window.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void areasAreAddedSelectedDeletedAndSavedToTheCamera() throws JSONException {
        String loaded = cameraAreas();
        PolygonRoiActivity screen = open();
        Context app = RuntimeEnvironment.getApplication();
        // The accepted password is stored twice under key FFWF000101: in MMKV behind the
        // DEVICE_VIDEO_PASSWORD prefix, and in the cloud_pwd shared preferences.
        assertEquals("2468", MMKVUtil.getData(MMKVUtil.DEVICE_VIDEO_PASSWORD + "FFWF000101"));
        assertEquals("2468", app.getSharedPreferences("cloud_pwd", Context.MODE_PRIVATE).getString("FFWF000101", null));
        // renderEnabled on the first child of ll_video_view shows that the live picture started
        // once the password passed.
        assertTrue(((PPSGLSurfaceView) ((ViewGroup) screen.findViewById(R.id.ll_video_view)).getChildAt(0)).renderer.renderEnabled);
        DragPolygonView polygons = screen.findViewById(R.id.dpv);
        assertEquals(View.VISIBLE, polygons.getVisibility());
        // Camera 20001 loads with two areas.
        assertEquals(2, polygons.getPolygons().size());

        // Child 2 of fl_area adds a third area. Child 0 selects the first, labelled with the area
        // description plus 1, and delete removes that selected area.
        tap(area(screen, 2));
        assertEquals(3, polygons.getPolygons().size());
        tap(area(screen, 0));
        assertEquals(screen.getString(R.string.device_setting_detection_area_desc) + 1, ((TextView) area(screen, 0)).getText().toString());
        tap(screen.findViewById(R.id.tv_delete));
        assertEquals(2, polygons.getPolygons().size());
        tap(screen.findViewById(R.id.tv_save));

        JSONArray saved = new JSONArray(cameraAreas());
        assertEquals(2, saved.length());
        // The first loaded area was the one deleted, so the second loaded area is now first, with
        // JSON equal to what was loaded.
        assertEquals(new JSONArray(loaded).getJSONObject(1).toString(), saved.getJSONObject(0).toString());
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent hands back the updated parameters and the camera, so the caller holds
        // the same areas CloudService now stores.
        assertEquals(cameraAreas(), ((DeviceParams) result.getSerializableExtra("deviceParams")).getPolygonRoi());
        assertEquals("20001", ((CameraInfo) result.getSerializableExtra("cameraInfo")).getDeviceID());
    }

    @Test
    public void backAsksToSaveAndTheAreasGoBackInTheSamePercent() throws JSONException {
        String loaded = cameraAreas();
        PolygonRoiActivity screen = open();
        // Back opens a save prompt instead of finishing, and tv_dialog_ok saves. The areas come
        // back equal to the loaded JSON, so turning them into view points and back loses nothing.
        tap(screen.findViewById(R.id.layout_back));
        assertFalse(screen.isFinishing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok));

        assertEquals(new JSONArray(loaded).toString(), cameraAreas());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAreaDraggedOffThePictureIsRefusedByTheCamera() {
        String loaded = cameraAreas();
        PolygonRoiActivity screen = open();
        DragPolygonView polygons = screen.findViewById(R.id.dpv);
        // Corner 0 of the second area is pressed and dragged to x = -40, left of the view's edge.
        // The save is refused with the save-fail toast, the screen stays open, and CloudService
        // keeps the loaded areas.
        PointF corner = polygons.getPolygons().get(1).getPoints().get(0);
        touch(polygons, MotionEvent.ACTION_DOWN, corner.x, corner.y);
        touch(polygons, MotionEvent.ACTION_MOVE, -40, corner.y);
        touch(polygons, MotionEvent.ACTION_UP, -40, corner.y);
        tap(screen.findViewById(R.id.tv_save));

        assertEquals(screen.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(loaded, cameraAreas());
    }
}
