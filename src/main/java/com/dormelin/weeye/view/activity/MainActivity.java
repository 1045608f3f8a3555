package com.dormelin.weeye.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dormelin.weeye.R;

/**
 * The main screen, the one the launcher starts.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
