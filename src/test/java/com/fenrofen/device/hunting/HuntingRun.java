package com.fenrofen.device.hunting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrofen.base.R;
import com.fenrofen.base.util.NoDoubleClickUtil;
import com.fenrofen.device.hunting.view.HuntCameraSettingActivity;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.PrtpDeviceController;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IGetCapabilityCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Drives the hunting screens as the app does: connect, bind and log in to the camera, read its
 * capability (the home screen's chain), then start the settings hub and the screens it opens.
 */
public final class HuntingRun {
    static final String USER = "10001";

    private HuntingRun() {
    }

    /** The home screen's chain: startConnect, bindDevice, loginDevice, getCapability. */
    static CameraInfo connect() {
        forgetLastTap();
        FenrofenUser.getInstance().setPrtpDeviceController(new PrtpDeviceController());
        PrtpDeviceController controller = FenrofenUser.getInstance().getPrtpDeviceController();
        controller.startConnect("{\"ip\":\"127.0.0.1\",\"port\":10000}", expectSuccess());
        controller.bindDevice(USER, "1111111111111111", expectSuccess());
        idle();
        controller.loginDevice(USER, "11111111111111111111111111111111", expectSuccess());
        CameraInfo[] info = new CameraInfo[1];
        FenrofenUser.getInstance().getCapability(0, new IGetCapabilityCallback() {
            @Override
            public void onSuccess(CameraInfo cameraInfo) {
                info[0] = cameraInfo;
            }

            @Override
            public void onFailed(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        assertNotNull(info[0]);
        info[0].setDeviceName("Trail cam");
        info[0].setSnNum("SN0001");
        info[0].setMac("AA:BB:CC:DD:EE:FF");
        return info[0];
    }

    /** The hub as the home screen starts it. */
    static ActivityController<HuntCameraSettingActivity> hub() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuntCameraSettingActivity.class)
                .putExtra("cameraInfo", connect()).putExtra("needDefault", "yes");
        return Robolectric.buildActivity(HuntCameraSettingActivity.class, intent).setup();
    }

    static <T extends Activity> T start(Class<T> screen) {
        connect();
        return open(screen);
    }

    /** Opens a screen again on the connection there is, as leaving and re-entering it does. */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that {@code from} started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    static void tapRow(RecyclerView list, int position) {
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        tap(holder.itemView);
    }

    /** Picks the two columns of the time pop that is showing and confirms. */
    static void pickTime(int first, int second) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        View content = pop.getContentView();
        ((NumberPicker) content.findViewById(R.id.np_pop_option1)).setValue(first);
        ((NumberPicker) content.findViewById(R.id.np_pop_option2)).setValue(second);
        tap(content.findViewById(R.id.tv_pop_sure));
    }

    /** Confirms the dialog that is showing. */
    static void confirm() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok));
    }

    /** A new test is a new run of the app: no tap was accepted yet. */
    private static void forgetLastTap() {
        try {
            Field last = NoDoubleClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FenrofenDeviceListener expectSuccess() {
        return new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailed(String msg) {
                throw new AssertionError(msg);
            }
        };
    }
}
