package com.dormelin.weeye.view.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.util.CommonUtils;

/**
 * Shows the size of the app's caches; "clear" empties them and goes back to the settings, which
 * then show the new size.
 */
public class ClearCacheActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        setTitle(getString(R.string.setting_clear_cache));
        ((TextView) findViewById(R.id.tv_cache_size)).setText(CommonUtils.getALlCacheSize(this));
        findViewById(R.id.tv_clear).setOnClickListener(v -> {
            CommonUtils.clearAllCache(this);
            showToast(R.string.toast_clear_cache_success);
            setResult(RESULT_OK);
            finish();
        });
    }
}
