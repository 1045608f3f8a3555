package com.dormelin.weeye.view.activity.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

/**
 * First step of signing up by e-mail: the account, its region (the account's own at first) and
 * the user policy tick. Next asks the cloud to send a verification code to the account, then
 * counts down on the button until another may be asked for. An empty account, or the policy not
 * agreed to, is refused.
 */
public class InputAccountActivity extends BaseActivity {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_user_policy)
    TextView tvUserPolicy;
    @BindView(R.id.layout_user_policy)
    LinearLayout layoutUserPolicy;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_region_code)
    TextView tvRegionCode;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.cbx_user_policy)
    CheckBox cbxUserPolicy;
    @BindView(R.id.tv_big_title)
    TextView tvBigTitle;
    @BindView(R.id.layout_input_account)
    TextInputLayout layoutInputAccount;

    private UserViewModel userViewModel;
    private String countryCode;
    private String phoneCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_account);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        tvBigTitle.setText(R.string.input_account_title);
        String[] countries = getResources().getStringArray(R.array.region_country_codes);
        showRegion(Math.max(0, Arrays.asList(countries).indexOf(FenrofenUser.getInstance().getUserInfo().getCountryCode())));
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userViewModel.getCountdownTime().observe(this, this::showCountdown);
    }

    @OnClick({R.id.tv_next, R.id.layout_region})
    public void onClick(View view) {
        if (view.getId() == R.id.layout_region) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.input_account_choose_region)
                    .setItems(R.array.region_names, (dialog, which) -> showRegion(which))
                    .show();
            return;
        }
        String account = etAccount.getText().toString().trim();
        if (account.isEmpty()) {
            showToast(R.string.input_account_empty);
            return;
        }
        if (!cbxUserPolicy.isChecked()) {
            showToast(R.string.input_account_agree_policy);
            return;
        }
        tvNext.setEnabled(false);
        FenrofenUser.getInstance().getValidateCodeNew(countryCode, phoneCode, account, new IValidateCallback() {
            @Override
            public void onSuccess(int leftTime) {
                showToast(R.string.input_account_code_sent);
                userViewModel.startTimeCount(leftTime);
            }

            @Override
            public void onError(int code, String msg) {
                tvNext.setEnabled(true);
                showToast(msg + " (" + code + ")");
            }
        });
    }

    /**
     * Shows the region at this index of the region arrays; the code is asked for in it.
     */
    private void showRegion(int index) {
        countryCode = getResources().getStringArray(R.array.region_country_codes)[index];
        phoneCode = getResources().getStringArray(R.array.region_phone_codes)[index];
        tvRegion.setText(getResources().getStringArray(R.array.region_names)[index]);
        tvRegionCode.setText("+" + phoneCode);
    }

    /**
     * Seconds until another code may be asked for, on the disabled button; -1 (the end) gives
     * Next back.
     */
    private void showCountdown(int seconds) {
        if (seconds > 0) {
            tvNext.setEnabled(false);
            tvNext.setText(getString(R.string.input_account_resend, seconds));
        } else {
            tvNext.setEnabled(true);
            tvNext.setText(R.string.com_next);
        }
    }
}
