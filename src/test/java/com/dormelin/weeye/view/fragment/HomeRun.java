package com.dormelin.weeye.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.activity.MainActivity;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.MMKVUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import standin.cloud.CloudService;

/**
 * Drives the home screen as the app shows it: MainActivity with the all-devices page, its cards
 * found by the name they show, and what the cloud holds afterwards.
 */
public final class HomeRun {

    private HomeRun() {
    }

    /** The app as the launcher starts it, its list loaded. */
    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static HomeDeviceFragment home(MainActivity main) {
        return (HomeDeviceFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
    }

    /** A hunting camera added earlier, kept on the phone: to be stored before start(). */
    static CameraInfo huntingCamera() {
        CameraInfo camera = new CameraInfo();
        camera.setDeviceID("HC000001");
        camera.setSnNum("HC000001");
        camera.setDeviceName("Trail cam");
        camera.setDevTypeID(16);
        camera.setWifiName("HC-CAMERA");
        camera.setVtk(3);
        camera.setMac("AA:BB:CC:DD:EE:FF");
        MMKVUtil.setData("10001" + MMKVUtil.MMKV_HUNTING, GsonUtil.toJson(Collections.singletonList(camera)));
        return camera;
    }

    /** The card showing that name. */
    static View card(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.recyclerViewDevice);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (name.equals(text(card, R.id.tv_device_name))) {
                return card;
            }
        }
        throw new AssertionError("no card " + name);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** Confirms the dialog that is showing. */
    static void confirm() {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_ok);
    }

    /** The names on the cards, in order. */
    static List<String> names(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerViewDevice);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_device_name));
        }
        return names;
    }

    /** Opens the card's "more" dialog: its actions by label, in order. */
    static Map<String, View> tools(MainActivity main, String device) {
        tap(card(main, device), R.id.tv_more);
        RecyclerView tools = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerTool);
        Map<String, View> byLabel = new LinkedHashMap<>();
        for (int i = 0; i < tools.getChildCount(); i++) {
            byLabel.put(text(tools.getChildAt(i), R.id.tv_tool), tools.getChildAt(i));
        }
        return byLabel;
    }

    /** Taps the action with that label in the card's "more" dialog. */
    static void tool(MainActivity main, String device, String label) {
        View action = tools(main, device).get(label);
        assertNotNull("no action " + label, action);
        action.performClick();
        idle();
    }

    /** The screen main started last, checked to be screen. */
    static Intent next(Activity main, Class<? extends Activity> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** What the screen opened with that intent shows. */
    static String shows(Intent intent, Class<? extends Activity> screen) {
        return text(Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView(), R.id.tv_info);
    }

    /** The stand-in cloud's answer to a request, as it now stands. */
    public static <T> T cloud(Consumer<IBaseModelCallback<T>> request) {
        List<T> answer = new ArrayList<>();
        request.accept(new IBaseModelCallback<T>() {
            @Override
            public void onSuccess(T data) {
                answer.add(data);
            }

            @Override
            public void onFailed(int errorNo, String msg) {
                throw new AssertionError(msg);
            }
        });
        return answer.get(0);
    }

    /** The account's device as the cloud now holds it, null when it is not in the account. */
    static CameraInfo cloudDevice(String deviceID) {
        List<FenrofenFamily> families = cloud(CloudService.get()::getFamilyList);
        for (CameraInfo camera : families.get(0).getDeviceList()) {
            if (camera.getDeviceID().equals(deviceID)) {
                return camera;
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
