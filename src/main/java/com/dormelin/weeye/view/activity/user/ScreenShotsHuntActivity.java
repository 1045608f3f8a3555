/*
 * Shows a device's pictures in two tabs: an SD-card list and an album list, switched by a radio
 * group. A toolbar button toggles delete mode. initData reads the device id and a needDefault flag
 * from the intent, and it must run before initView because both fragments are created with that
 * id. Edit state is shared with the fragments over RxBus: pressing the button posts an EditState
 * carrying the visible tab index, and any EditState received updates the activity's own fields.
 * When needDefault is "yes", closing the screen logs out of the device and stops the connection.
 */
package com.dormelin.weeye.view.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.common.RxEvent;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.weeye.R;
import com.dormelin.weeye.view.fragment.ScreenShotsFragment;
import com.dormelin.weeye.view.fragment.SdShotsFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ScreenShotsHuntActivity extends BaseActivity {

    @BindView(R.id.rb_layout_two)
    RadioGroup radioGroup;

    /**
     * Both fields are written by the toolbar button and by EditState events from the bus;
     * tagOnEditState holds a tab index (0 for the SD-card tab, 1 for the album tab).
     */
    private boolean isEditStatus = false;
    private int tagOnEditState = 0;


    /**
     * A fragment's position in this list is the index passed to switchFragment and carried as the
     * tag in posted EditState events.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private String deviceId = "";
    private String needDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_shots_new);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        // Without extras, deviceId stays empty and needDefault stays null, so onDestroy skips the
        // device logout.
        if (getIntent().getExtras() != null) {
            deviceId = getIntent().getExtras().getString("deviceID", "");
            needDefault = getIntent().getStringExtra("needDefault");
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Order fixes the tab mapping: index 0 is the SD-card fragment and index 1 is the album
        // fragment, matching the radio buttons at child positions 0 and 1.
        fragmentList.add(SdShotsFragment.newInstance(0, deviceId));
        fragmentList.add(ScreenShotsFragment.newInstance(1, deviceId));

        ((RadioButton) radioGroup.getChildAt(0)).setText("SD卡");
        ((RadioButton) radioGroup.getChildAt(1)).setText("相册");
        // Called after the button texts are set, so the group's width is sized from the same two
        // labels.
        adjustW(radioGroup, "SD卡", "相册");

        // Only rb_btn_0 selects the SD-card tab; any other id selects the album tab, which is the
        // only one that shows the delete button.
        radioGroup.setOnCheckedChangeListener((group, id) -> {
            Logger.i("hunting", "radioGroup.setOnCheckedChangeListener");

            if (id == R.id.rb_btn_0) {
                switchFragment(0);
                Logger.i("hunting", "switch0");
                ivSubmit.setVisibility(View.GONE);
            } else {
                switchFragment(1);
                ivSubmit.setVisibility(View.VISIBLE);
                Logger.i("hunting", "switch1");
            }
        });

        ivSubmit.setOnClickListener(view -> {
            Logger.i("hunting", "ivSubmit.setOnClickListener");
            checkEditState();
        });

        // The SD-card tab opens first. setToolbarDeleteIcon makes the button visible with the
        // delete image, so it is hidden again right after, because that tab never shows it.
        switchFragment(0);
        setToolbarDeleteIcon(ivSubmit, false);
        listenEditShow();
        ivSubmit.setVisibility(View.GONE);
    }

    /**
     * Only each child's clickable flag changes; the buttons keep their enabled and checked state,
     * so the current tab stays selected while editing.
     */
    public void enableRadioGroup(RadioGroup group, boolean enable) {
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            group.getChildAt(i).setClickable(enable);
        }
    }

    public void setToolbarDeleteIcon(ImageView toolbarRight2Ico, boolean isEdit) {
        toolbarRight2Ico.setVisibility(View.VISIBLE);
        if (!isEdit) {
            toolbarRight2Ico.setImageResource(R.drawable.btn_delete);
        } else {
            toolbarRight2Ico.setImageResource(R.drawable.btn_cancel);
        }
    }

    /**
     * Whatever EditState arrives, from a fragment or from this activity's own post, overwrites
     * both fields on the main thread; the subscription is stored in disposable.
     */
    private void listenEditShow() {
        disposable = RxBus.getInstance().toObservable(RxEvent.EditState.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvent.EditState>() {
                    @Override
                    public void accept(RxEvent.EditState data) throws Exception {
                        isEditStatus = data.isShow;
                        tagOnEditState = data.tag;
                    }
                });
    }

    /**
     * Flips edit mode and blocks tab switching while it is on. setToolbarDeleteIcon runs last, so
     * the final image is btn_cancel while editing and btn_delete otherwise. It then posts the new
     * state with the current tab index so the visible fragment can react.
     */
    private void checkEditState() {
        if (!isEditStatus) {
            isEditStatus = true;
            ivSubmit.setImageResource(R.drawable.ic_delete_n);
        } else {
            isEditStatus = false;
            ivSubmit.setImageResource(R.drawable.btn_delete);
        }
        if (isEditStatus) {
            enableRadioGroup(radioGroup, false);
        } else {
            enableRadioGroup(radioGroup, true);
        }
        setToolbarDeleteIcon(ivSubmit, isEditStatus);
        RxBus.getInstance().post(new RxEvent.EditState(isEditStatus, tagOnEditState));
    }


    /**
     * Each fragment is added to R.id.container only on first display and afterwards only shown or
     * hidden. For example, first call with 1: fragment 0 is added and visible, so it is hidden;
     * fragment 1 is not added yet, so it is added. One commit applies both steps.
     */
    public void switchFragment(int index) {
        tagOnEditState = index;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment tempFt = fragmentList.get(i);
            if (i == index) {
                if (tempFt.isAdded())
                    ft.show(tempFt);
                else
                    ft.add(R.id.container, tempFt);
            } else {
                if (tempFt.isAdded() && !tempFt.isHidden())
                    ft.hide(tempFt);
            }
        }
        ft.commit();
    }


    /**
     * Sizes the radio group from a hidden measuring text: it holds the longer label written twice.
     * For example, "SD卡" has 3 chars and "相册" has 2, so the text becomes "SD卡SD卡". After layout,
     * the group gets that measured width plus 2.
     */
    private void adjustW(RadioGroup radioGroup, String label1, String label2) {//动态调节宽度

        TextView tv1 = findViewById(R.id.tv1);

        if (label1.length() > label2.length()) {
            tv1.setText(label1 + label1);
        } else
            tv1.setText(label2 + label2);

        tv1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so the width is set once, on the first layout pass only.
                tv1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int w = tv1.getMeasuredWidth();
                radioGroup.getLayoutParams().width = w + 2;
                radioGroup.requestLayout();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check comes first because needDefault is null whenever the intent had no extras
        // or no such extra. Both controller calls pass empty callbacks, so their success or
        // failure is ignored.
        if (null != needDefault) {
            if (needDefault.equals("yes")) {
                FenrofenUser.getInstance().getPrtpDeviceController().logoutDevice(new FenrofenDeviceListener() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFailed(String s) {

                    }
                });
                FenrofenUser.getInstance().getPrtpDeviceController().stopConnect(new FenrofenDeviceListener() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFailed(String s) {

                    }
                });
            }
        }
    }
}
