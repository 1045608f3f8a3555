package com.dormelin.weeye.view.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormelin.weeye.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.util.FileUtil;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;

/**
 * Feedback on what the cloud's AI recognised in an alarm picture (its own form is not in this
 * code): shows the picture of extra message at extra ratio (width / height). Extra
 * isCloudServiceEnable tells whether the camera has cloud storage in use.
 */
public class ImageFeedbackActivity extends BaseActivity {

    public static void startImageFeedback(Activity activity, DeviceAlarmMessage message, boolean isCloudServiceEnable,
                                          float ratio) {
        Intent intent = new Intent(activity, ImageFeedbackActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("isCloudServiceEnable", isCloudServiceEnable);
        intent.putExtra("ratio", ratio);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_image);
        setTitle(getString(R.string.user_feedback));
        DeviceAlarmMessage message = (DeviceAlarmMessage) getIntent().getSerializableExtra("message");
        SimpleDraweeView image = findViewById(R.id.sdv_alarm_image);
        image.setAspectRatio(getIntent().getFloatExtra("ratio", 16 / 9f));
        image.setImageURI(FileUtil.getFileUri(this, message.getImageUrl1()));
    }
}
