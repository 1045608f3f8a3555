package com.dormelin.weeye.view.fragment;

import static com.dormelin.weeye.view.fragment.HomeRun.card;
import static com.dormelin.weeye.view.fragment.HomeRun.next;
import static com.dormelin.weeye.view.fragment.HomeRun.tap;
import static org.junit.Assert.assertEquals;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.activity.MainActivity;
import com.dormelin.weeye.view.activity.device.SingleVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The live view opened from the home list shows the tool bar, and a tapped control reaches the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class PreviewToolFragmentTest {

    @Test
    public void theLiveViewShowsTheToolBarAndATappedControlReachesTheScreen() {
        MainActivity main = HomeRun.start();
        tap(card(main, "Living room camera"), R.id.iv_snapshot);
        SingleVideoPlayActivity live = Robolectric.buildActivity(SingleVideoPlayActivity.class,
                next(main, SingleVideoPlayActivity.class)).setup().get();
        // tap idles the looper after the click: ButterKnife's debouncing takes clicks again only then
        PreviewToolFragment tools = (PreviewToolFragment) live.getSupportFragmentManager().findFragmentById(R.id.fl_tools_l);
        tap(tools.requireView(), R.id.iv_record_l);
        assertEquals("Record", ShadowToast.getTextOfLatestToast());
    }
}
