package com.dormelin.weeye.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.fragment.WebViewFragment;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * A web page under its title in the toolbar: an asset file (type 0) or a URL (any other type),
 * shown by a WebViewFragment. Back walks the page's history first, then leaves.
 */
public class CommonWebViewActivity extends BaseActivity {

    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TYPE = "type";

    private WebViewFragment webViewFragment;

    public static void createWebView(Activity context, String file, String title, int type) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(KEY_URL, file);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * A device's help page, as the home list opens it. The device (sn, tp, deviceName) and the
     * two flags are not used here: the screen shows the page alone.
     */
    public static void createWebView(Activity context, String url, String title, int type, int helpType,
                                     String sn, String tp, String deviceName, boolean isHelp) {
        createWebView(context, url, title, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        String title = getIntent().getStringExtra(KEY_TITLE);
        setTitle(title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    WebViewFragment.newInstance(getIntent().getStringExtra(KEY_URL), title,
                            getIntent().getIntExtra(KEY_TYPE, 0))).commitNow();
        }
        webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        webViewFragment.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK && !webViewFragment.isRoot()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
