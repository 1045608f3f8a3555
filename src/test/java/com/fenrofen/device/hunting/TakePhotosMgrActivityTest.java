/*
 * Checks the photo screen's two single-choice settings against the camera: picture resolution in
 * DP 247 and photo count in DP 248. The picked row becomes the stored value, and the reopened
 * screen turns that value back into text. The last two tests put an unlisted value into one
 * setting and expect the other setting's text to still show.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.next;
import static com.fenrofen.device.hunting.HuntingRun.tap;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.MoreChooseOneActivity;
import com.fenrofen.device.hunting.view.TakePhotosMgrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class TakePhotosMgrActivityTest {

    @Test
    public void resolutionAndCountPicksReachTheCameraAndShowOnReentry() {
        TakePhotosMgrActivity photos = HuntingRun.start(TakePhotosMgrActivity.class);
        assertEquals("12M", ((TextView) photos.findViewById(R.id.tv_take_photos_px)).getText().toString());
        assertEquals("1张", ((TextView) photos.findViewById(R.id.tv_take_photos_size)).getText().toString());
        tap(photos.findViewById(R.id.ll_take_photos_px));
        HuntingRun.tapRow(next(photos, MoreChooseOneActivity.class).findViewById(R.id.rv_list), 1);
        tap(photos.findViewById(R.id.ll_take_photos_size));
        // Count row 2 stores 3 and reopens as three photos, so the count value is the row index
        // plus one; resolution row 1 stores 1 and reads back as 8M.
        HuntingRun.tapRow(next(photos, MoreChooseOneActivity.class).findViewById(R.id.rv_list), 2);
        assertEquals(1, ShadowPrtpCameraPlayer.getDp(247));
        assertEquals(3, ShadowPrtpCameraPlayer.getDp(248));

        photos = HuntingRun.open(TakePhotosMgrActivity.class);
        assertEquals("8M", ((TextView) photos.findViewById(R.id.tv_take_photos_px)).getText().toString());
        assertEquals("3张", ((TextView) photos.findViewById(R.id.tv_take_photos_size)).getText().toString());
    }

    @Test
    public void aResolutionNotListedStillShowsTheCount() {
        HuntingRun.connect();
        ShadowPrtpCameraPlayer.setDp(247, 3);
        TakePhotosMgrActivity photos = HuntingRun.open(TakePhotosMgrActivity.class);
        assertEquals("1张", ((TextView) photos.findViewById(R.id.tv_take_photos_size)).getText().toString());
    }

    @Test
    public void aCountNotListedStillShowsTheResolution() {
        HuntingRun.connect();
        // An unlisted count must not stop the resolution text, which keeps its starting 12M.
        ShadowPrtpCameraPlayer.setDp(248, 5);
        TakePhotosMgrActivity photos = HuntingRun.open(TakePhotosMgrActivity.class);
        assertEquals("12M", ((TextView) photos.findViewById(R.id.tv_take_photos_px)).getText().toString());
    }
}
