/*
 * Extras are read in initData before initView, because initView needs the title, intro texts and
 * list. A tap leads to choose, which sends the tapped item's value for the DP named in the extras
 * through the SDK's device controller. The writing flag lets only one write be pending at a time.
 * Success rewrites the check marks on the shared list before finishing, and failure leaves the
 * list untouched. Every answer is handled on the main thread and skipped once the activity is
 * destroyed.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.entity.app_bean.KeyValue;
import com.fenrofen.device.R;
import com.fenrofen.device.hunting.adapter.ItemCheckAdapter;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one value of a camera parameter. The list arrives with the current value checked; a tap
 * writes the tapped value to the DP, and on success the screen closes (callers re-read on resume).
 * On failure the old check stays and the camera's message is shown.
 */
public class MoreChooseOneActivity extends BaseActivity {

    /**
     * Intent extra keys; the list extra must be a Serializable List of KeyValue, and a missing DP
     * turns every tap into a no-op.
     */
    public static final String MORE_CHOOSE_ONE_SEND_TITLE = "MORE_CHOOSE_ONE_SEND_TITLE";
    public static final String MORE_CHOOSE_ONE_SEND_INTRO = "MORE_CHOOSE_ONE_SEND_INTRO";
    public static final String MORE_CHOOSE_ONE_SEND_INTRO_BOTTOM = "MORE_CHOOSE_ONE_SEND_INTRO_BOTTOM";
    public static final String MORE_CHOOSE_ONE_DP = "MORE_CHOOSE_ONE_DP";
    public static final String MORE_CHOOSE_ONE_SEND_LIST = "MORE_CHOOSE_ONE_SEND_LIST";

    private String titleText;
    private String intro;
    private String introBottom;
    private String dp;
    /**
     * Starts empty so the adapter still gets a non-null list when the caller sends none.
     */
    private List<KeyValue> list = new ArrayList<>();
    private ItemCheckAdapter adapter;
    /**
     * True while a write is on its way; taps are ignored until it answers.
     */
    private boolean writing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_choose_one);
        // Order matters: initView reads the fields that initData fills.
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        titleText = getIntent().getStringExtra(MORE_CHOOSE_ONE_SEND_TITLE);
        intro = getIntent().getStringExtra(MORE_CHOOSE_ONE_SEND_INTRO);
        introBottom = getIntent().getStringExtra(MORE_CHOOSE_ONE_SEND_INTRO_BOTTOM);
        dp = getIntent().getStringExtra(MORE_CHOOSE_ONE_DP);
        // Unchecked cast: a non-List extra throws here, while a List of another element type fails
        // only later, when an element is used as a KeyValue.
        List<KeyValue> sent = (List<KeyValue>) getIntent().getSerializableExtra(MORE_CHOOSE_ONE_SEND_LIST);
        if (sent != null) {
            list = sent;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // A missing title shows as an empty one rather than null.
        setTitle(titleText == null ? "" : titleText.trim());
        TextView tvIntro = findViewById(R.id.tv_intro);
        TextView tvIntroBottom = findViewById(R.id.tv_intro_bottom);
        // A null or empty intro hides its view rather than leaving a blank gap; the bottom intro
        // below follows the same rule.
        if (TextUtils.isEmpty(intro)) {
            tvIntro.setVisibility(View.GONE);
        } else {
            tvIntro.setText(intro);
        }
        if (TextUtils.isEmpty(introBottom)) {
            tvIntroBottom.setVisibility(View.GONE);
        } else {
            tvIntroBottom.setText(introBottom);
        }
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with a blank KeyValue as its item; a successful write replaces it
        // with the picked entry.
        adapter = new ItemCheckAdapter(this, new KeyValue());
        rvList.setAdapter(adapter);
        adapter.setNewData(list);
        // The adapter's own reference and the clicked view are ignored; only the position is used
        // to index into list.
        adapter.setOnItemClickListener((a, view, position) -> choose(position));
    }

    private void choose(int position) {
        // Both guards return before writing is set, so an ignored tap leaves no state behind.
        if (writing || dp == null) {
            return;
        }
        writing = true;
        // The picked entry is captured now, so the callbacks mark the entry that was sent even if
        // list changes meanwhile.
        KeyValue picked = list.get(position);
        showLoading();
        FenrofenUser.getInstance().getPrtpDeviceController().setDpImpl(dp, picked.getValue(), new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    // The flag is cleared before the destroyed check, so it never stays set after
                    // an answer.
                    writing = false;
                    if (isDestroyed()) {
                        return;
                    }
                    dismissLoading();
                    // Clearing every entry and then checking only the picked one leaves exactly
                    // one check mark, even if the incoming list had several.
                    for (KeyValue keyValue : list) {
                        keyValue.setCheck(false);
                    }
                    picked.setCheck(true);
                    adapter.setItem(picked);
                    adapter.setNewData(list);
                    finish();
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                runOnUiThread(() -> {
                    // On failure the check marks are not touched, so the previously checked value
                    // stays shown.
                    writing = false;
                    if (isDestroyed()) {
                        return;
                    }
                    dismissLoading();
                    showToast(TextUtils.isEmpty(msg) ? getString(R.string.toast_setting_fail) : msg);
                });
            }
        });
    }
}
