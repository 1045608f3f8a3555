package com.dormelin.weeye.view.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormelin.weeye.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.util.FileUtil;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;

import java.util.ArrayList;

/**
 * An alarm picture on the whole screen (its own paging screen is not in this code): the picture of
 * the message at extra position among the extra messages, titled with its time.
 */
public class ImagePagerActivity extends BaseActivity {

    public static void startImagePreview(Activity activity, int position, ArrayList<DeviceAlarmMessage> messages) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("messages", messages);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_image);
        @SuppressWarnings("unchecked")
        ArrayList<DeviceAlarmMessage> messages = (ArrayList<DeviceAlarmMessage>) getIntent().getSerializableExtra("messages");
        DeviceAlarmMessage message = messages.get(getIntent().getIntExtra("position", 0));
        setTitle(message.getCreateDate());
        ((SimpleDraweeView) findViewById(R.id.sdv_alarm_image)).setImageURI(FileUtil.getFileUri(this, message.getImageUrl1()));
    }
}
