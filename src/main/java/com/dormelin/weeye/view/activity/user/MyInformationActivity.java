/*
 * Inflates the information layout and fills its four text fields once, in onCreate, from the user
 * info the SDK holds. Nothing reloads them, so changes made while the screen is open show only
 * when it is opened again.
 */
package com.dormelin.weeye.view.activity.user;

import android.os.Bundle;

import com.dormelin.weeye.R;
import com.dormelin.weeye.databinding.ActivityMyInformationNewBinding;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.UserInfo;

/**
 * The signed-in user's information as the cloud holds it (layout activity_my_information_new):
 * nickname, account, e-mail address and region.
 */
public class MyInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMyInformationNewBinding binding = ActivityMyInformationNewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(getString(R.string.my_information_title));
        // The region field shows the country code as the SDK returns it.
        UserInfo user = FenrofenUser.getInstance().getUserInfo();
        binding.tvNickname.setText(user.getNickName());
        binding.tvAccount.setText(user.getAccount());
        binding.tvEmail.setText(user.getEmail());
        binding.tvRegion.setText(user.getCountryCode());
    }
}
