/*
 * Shows a single-choice list of app languages, with the key matching the current system locale
 * pre-checked. The Done text in the title bar is enabled only while the chosen key differs from
 * that current key. Pressing Done sends the key to FenrofenUser.setChangeLanguage. On success the
 * key is saved under "language" in SpUtil and MainActivity is restarted in a fresh task. initData
 * must run before initView, because initView hands the filled languageList to the adapter.
 */
package com.dormelin.weeye.view.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.entity.app_bean.SettingItemInfo;
import com.fenrofen.base.entity.app_bean.StringKeyValue;
import com.fenrofen.base.util.LanguageUtil;
import com.fenrofen.base.util.NoDoubleClickUtil;
import com.fenrofen.base.util.SpUtil;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.weeye.R;
import com.dormelin.weeye.view.activity.MainActivity;
import com.dormelin.weeye.view.adapter.KeyStringAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageChangeActivity extends BaseActivity  {
    private RecyclerView rv;
    /**
     * Shared with the adapter; the click handler flips each entry's check flag in place and then
     * re-sets the same list.
     */
    private List<StringKeyValue> languageList = new ArrayList<>();
    private KeyStringAdapter itemSelectAdapter;
    /**
     * Stays null until the first item click.
     */
    private StringKeyValue selectedLanguage;
    /**
     * Key derived from the current locale by getLangType, compared against each clicked key.
     */
    private String defaultType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_change);
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        List<SettingItemInfo> list = new ArrayList<>();
        SettingItemInfo lan = new SettingItemInfo();
        list.add(lan);

        // The two arrays are read as parallel: the loop runs to the length of valString, so
        // keyString must be at least as long or indexing throws.
        String [] keyString  = getResources().getStringArray(R.array.language_value_key);
        String [] valString  = getResources().getStringArray(R.array.language_value);
        for(int i = 0; i<valString.length; i++){
            StringKeyValue skv = new StringKeyValue();
            skv.setKey(keyString[i]);
            skv.setValue(valString[i]);
            languageList.add(skv);
        }

        defaultType = getLangType(this);
        Logger.i("x?X?", defaultType);
        // Only entries whose key equals defaultType are checked; if no key matches, for example
        // the array lacks "en", the list opens with nothing checked.
        for(int j = 0; j< languageList.size(); j++){
            languageList.get(j).setCheck(false);
            if(languageList.get(j).getKey().equals(defaultType)){
                languageList.get(j).setCheck(true);
            }
        }

    }


    @Override
    public void initView() {
        super.initView();
        setTitle("语言切换");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.com_done));
        // Done starts disabled, so an item click has always set selectedLanguage before the Done
        // listener can read it.
        rightText.setEnabled(false);
        rightText.setTextColor(ContextCompat.getColor(this, R.color.color_language_gray));
        rightText.setOnClickListener((v) -> this.checkItem(selectedLanguage.getKey()));
        rv = findViewById(R.id.recyclerview);
        itemSelectAdapter = new KeyStringAdapter(this, new StringKeyValue());
        rv.setAdapter(itemSelectAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        itemSelectAdapter.setIconType(2);
        itemSelectAdapter.setItemType(1);
        itemSelectAdapter.setNewData(languageList);
        itemSelectAdapter.setOnItemClickListener((adapter, v, position) -> {
            // A tap arriving too soon after the previous one is ignored entirely, leaving the
            // selection and Done state unchanged.
            if (NoDoubleClickUtil.isDoubleClick()) {
                return;
            }
            // Clearing every flag before setting the tapped one keeps at most one entry checked.
            for(StringKeyValue ls :languageList){
                ls.setCheck(false);
            }
            languageList.get(position).setCheck(true);
            selectedLanguage= languageList.get(position);
            itemSelectAdapter.setNewData(languageList);
            itemSelectAdapter.notifyDataSetChanged();
            // Picking the language already in use turns Done back off, so a no-op change cannot be
            // submitted.
            if(languageList.get(position).getKey().equals(defaultType)){
                rightText.setEnabled(false);
                rightText.setTextColor(ContextCompat.getColor(LanguageChangeActivity.this, R.color.color_language_gray));
            }else{
                rightText.setEnabled(true);
                rightText.setTextColor(ContextCompat.getColor(LanguageChangeActivity.this, R.color.color_main));
            }
        });

    }

    private void checkItem(final String langKey) {
        // Both callbacks dismiss the loading indicator, so it is hidden whichever way the request
        // ends.
        showLoading();
        FenrofenUser.getInstance().setChangeLanguage(langKey,new IStringResultCallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                changeLanguage(langKey);
            }

            @Override
            public void onError(int errorCode, String error) {
                dismissLoading();
                // The message and code are joined with no separator, so error "fail" with code 5
                // shows as "fail5".
                showToast(error+errorCode);
            }
        });
    }

    private void changeLanguage(String langKey) {
        // Before API 24 the locale is applied here with the short key; on newer versions this
        // method only stores the key and restarts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.changeAppLanguage(this, langKey);
        }

        // Keys ending in a dash become full tags for storage: "zh-" is stored as "zh-HK" and "pt-"
        // as "pt-BR". The server request and LanguageUtil still received the short form.
        if (langKey.equals("zh-")) {
            langKey = "zh-HK";
        } else if (langKey.equals("pt-")) {
            langKey = "pt-BR";
        }
        SpUtil.getInstance(this).putString("language", langKey);
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK discards the existing back stack, so every screen is
        // recreated after the change.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Maps the current locale to a list key by matching the start of the language code, defaulting
     * to "en". Examples: zh_TW gives "zh-", zh_CN gives "zh", pt_BR gives "pt-", pt_PT gives "pt",
     * fr_CA gives "fr", and sv_SE falls through to "en".
     */
    public String getLangType(Context context) {
        Locale locale;
        // On API 24 and later, only the first locale of the configured list is considered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        String langCode = locale.getLanguage();
        String country = locale.getCountry();
        String type = "en";
        if (langCode.startsWith("zh")) {
            type = "zh";
            // Only Hong Kong, Taiwan and Macau select the dashed Chinese key; any other country,
            // or none, keeps "zh".
            if (country.equals("HK") || country.equals("TW") || country.equals("MO")) {
                type = "zh-";
            }
        } else if (langCode.startsWith("de")) {
            type = "de";
        } else if (langCode.startsWith("es")) {
            type = "es";
        } else if (langCode.startsWith("fr")) {
            type = "fr";
        } else if (langCode.startsWith("ja")) {
            type = "ja";
        } else if (langCode.startsWith("ko")) {
            type = "ko";
        } else if (langCode.startsWith("nl")) {
            type = "nl";
        } else if (langCode.startsWith("pl")) {
            type = "pl";
        } else if (langCode.startsWith("it")) {
            type = "it";
        } else if (langCode.startsWith("pt")) {
            if (country.equals("BR")) {
                type = "pt-";
            } else {
                type = "pt";
            }
        } else if (langCode.startsWith("ru")) {
            type = "ru";
        } else if (langCode.startsWith("uk")) {
            type = "uk";
        }
        return type;
    }


}
