package com.dormelin.weeye.view.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.fragment.HomeDeviceFragment;
import com.fenrofen.base.util.LanguageUtil;

/**
 * The main screen, the one the launcher starts: the home list of all the account's devices.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The screen is in the language the user picked in the app, if any.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_main_content, HomeDeviceFragment.newInstance(true))
                    .commit();
        }
    }
}
