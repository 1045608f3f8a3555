// Stand-in for the first commit's ScreenShotsHuntActivity, brought in on branch "media" (issue 8),
// only so that the home list compiles and opens it on this branch: delete this file when merging "media".
package com.dormelin.weeye.view.activity.user;

import androidx.appcompat.app.AppCompatActivity;

public class ScreenShotsHuntActivity extends AppCompatActivity {
}
