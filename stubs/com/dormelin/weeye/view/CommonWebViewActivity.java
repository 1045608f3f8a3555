// Stand-in for the app's CommonWebViewActivity, written on branch "media" (issue 8), only so that the
// home list compiles and opens it on this branch: delete this file when merging "media".
package com.dormelin.weeye.view;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class CommonWebViewActivity extends AppCompatActivity {

    public static void createWebView(Activity activity, String url, String title, int type, int feedback,
                                     String sn, String tp, String deviceName, boolean isDevice) {
        activity.startActivity(new Intent(activity, CommonWebViewActivity.class)
                .putExtra("url", url).putExtra("title", title));
    }
}
