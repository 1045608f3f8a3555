package com.dormelin.weeye.view.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.fragment.ScreenShotsFragment;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.common.RxEvent;

/**
 * The phone's album: the snapshots and recordings of every device, shown by the album fragment of
 * the layout (ScreenShotsFragment), whose views the binding also hands to this screen. The
 * toolbar's icon switches the album's edit mode (select all, delete).
 */
public class ScreenShotsActivity extends BaseActivity {
    ImageView deleteBar;
    RecyclerView recyclerView;
    View layoutSelectAll;
    ImageView ivSelectAll;
    TextView ivPicNone;
    View layoutDelete;
    TextView tvSelectAll;

    private boolean isEditStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout's album fragment lists the files of every device (no device id).
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                return ScreenShotsFragment.class.getName().equals(className)
                        ? ScreenShotsFragment.newInstance(0, "") : super.instantiate(classLoader, className);
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_shots);
        setTitle(getString(R.string.screen_shots_title));
        // The binding put this screen's click handler on the album's select-all and delete
        // buttons; they go back to the album, which selects and deletes its files.
        ((ScreenShotsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_album)).clickBtn();
        deleteBar.setImageResource(R.drawable.btn_delete);
        deleteBar.setVisibility(View.VISIBLE);
    }

    /**
     * The toolbar's icon: into or out of the album's edit mode.
     */
    public void onClick(View view) {
        isEditStatus = !isEditStatus;
        deleteBar.setImageResource(isEditStatus ? R.drawable.btn_cancel : R.drawable.btn_delete);
        RxBus.getInstance().post(new RxEvent.EditState(isEditStatus, 0));
    }
}
