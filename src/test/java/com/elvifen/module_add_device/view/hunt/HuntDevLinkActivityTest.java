package com.elvifen.module_add_device.view.hunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.view.SearchDeviceFailedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HuntDevLinkActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theLinkCountsDownAndAtItsEndTheSearchFailedScreenShowsWhatItWasHanded() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HuntDevLinkActivity link = HuntRun.start(HuntDevLinkActivity.class,
                new Intent().putExtra("camearInfo", HuntRun.HUNTING_CAMERA));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        HuntRun.idleFor(1);
        assertEquals("02:09", text(link, R.id.tv_time));

        // each one-second tick is handed over a frame (15 ms) late here: 129 more take about 131 s
        HuntRun.idleFor(131);
        assertEquals("00:00", text(link, R.id.tv_time));
        SearchDeviceFailedActivity failed = HuntRun.next(link, SearchDeviceFailedActivity.class);
        assertEquals(failed.getString(R.string.add_search_failed_info, 16, 1), text(failed, R.id.tv_search_failed_info));
    }
}
