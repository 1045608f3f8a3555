package com.dormelin.weeye.view.activity.device;

import android.os.Bundle;

import com.dormelin.weeye.R;
import com.dormelin.weeye.databinding.ActivityGuideRightPlacePicBinding;
import com.elvifen.module_add_device.view.AddDeviceSetRoomActivity;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * Guide to put the camera just added in the right place (route AppSkip.Guide_Right_Place_ACTIVITY).
 * With the extra "isSetRoom", Next goes on to choosing its room and hands on the extras; the guide
 * closes.
 */
public class GuideRightPlaceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityGuideRightPlacePicBinding binding = ActivityGuideRightPlacePicBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(getString(R.string.search_guide_right_place_title));
        binding.tvNext.setOnClickListener(v -> {
            if (getIntent().hasExtra("isSetRoom")) {
                startActivity(AddDeviceSetRoomActivity.class, getIntent().getExtras());
            }
            finish();
        });
    }
}
