/*
 * Builds the sign-in screen from a view binding, shows the region held in the SDK's current user
 * info, and wires the screen's buttons. Log in reads both fields, refuses an empty one with a
 * toast, and otherwise passes them to the SDK. Only the success callback opens MainActivity, and
 * it clears the task so Back cannot return here; the error callback shows the SDK's message.
 */
package com.dormelin.weeye.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.dormelin.weeye.R;
import com.dormelin.weeye.databinding.ActivityLoginNewBinding;
import com.dormelin.weeye.view.activity.MainActivity;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Sign-in with account (or e-mail address) and password (layout activity_login_new): Log in asks
 * the cloud and opens the home screen in a new task; an empty field is refused. Sign up and
 * Forgot password go to InputAccountActivity. The other sign-in services are not available here.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Set in onCreate before initView runs; initView and login both read their views through it.
     */
    private ActivityLoginNewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginNewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Runs after setContentView because initView needs the binding in place.
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        UserInfo user = FenrofenUser.getInstance().getUserInfo();
        binding.tvRegion.setText(user.getCountryCode());
        // The phone code is shown with a leading plus, so 86 becomes "+86".
        binding.tvRegionCode.setText("+" + user.getPhoneCode());
        // Checked removes the transformation and shows the password as plain text; unchecked masks
        // it again.
        binding.checkboxPwd.setOnCheckedChangeListener((button, checked) ->
                binding.etPassword.setTransformationMethod(checked ? null : PasswordTransformationMethod.getInstance()));
        binding.tvLogin.setOnClickListener(v -> login());
        binding.tvRegister.setOnClickListener(v -> start2Activity(InputAccountActivity.class));
        binding.tvForgetPassword.setOnClickListener(v -> start2Activity(InputAccountActivity.class));
        for (View service : new View[]{binding.ivFacebook, binding.ivTwitter, binding.ivSkype, binding.ivWechart}) {
            service.setOnClickListener(v -> showToast(R.string.login_third_unavailable));
        }
    }

    private void login() {
        // Only the account is trimmed, so "  " as an account counts as empty, but a password of
        // only spaces does not and is sent as typed.
        String account = binding.etAccount.getText().toString().trim();
        String password = binding.etPassword.getText().toString();
        if (account.isEmpty() || password.isEmpty()) {
            showToast(R.string.login_empty);
            return;
        }
        FenrofenUser.getInstance().login(account, password, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }
        });
    }
}
