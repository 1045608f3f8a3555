/*
 * Shows the content of a scanned code and, when that content decodes to JSON from the accepted
 * source app, offers confirm and cancel buttons that ask UserViewModel to authorize a login with
 * the raw scanned string. onCreate fills result through initData from the intent extras or saved
 * state before initView runs, because initView picks the layout from result. The view model's
 * authorizedLoginData drives the outcome. Success returns RESULT_OK with needFinish so the scanner
 * closes too, one error code switches to an expired state, and anything else only shows a toast.
 */
package com.dormelin.weeye.view.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.fenrofen.base.base.activity.BaseActivity
import com.fenrofen.base.util.CommonUtils
import com.fenrofen.sdk.json.BaseJSONObject
import com.fenrofen.sdk.utils.BaseUtils
import com.fenrofen.sdk.utils.Logger
import com.dormelin.weeye.R
import com.dormelin.weeye.databinding.ActivityAuthorizedLoginMainBinding

class AuthorizedLoginMainActivity : BaseActivity() {

    private lateinit var binding: ActivityAuthorizedLoginMainBinding
    private val userViewModel by lazy {
        ViewModelProvider(this)[UserViewModel::class.java]
    }
    /**
     * Raw scanned string, kept in its original form because that is what authorizedLogin receives.
     * It stays empty when the bundle has no "ScanResult".
     */
    private var result = ""
    /**
     * expireAt and phoneType are filled as a side effect of shouldAuthorized and keep 0 and empty
     * when the JSON lacks those keys.
     */
    private var expireAt = 0L
    private var phoneType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthorizedLoginMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before initView, since initView decides the layout from result.
        initData(
            if (savedInstanceState == null) intent.extras else savedInstanceState
        )
        initView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("ScanResult", result)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        if (bundle != null) {
            bundle.getString("ScanResult")?.let {
                result = it
                // Only the label shows decoded text. For a Base64 payload the decoded text is
                // displayed, while the encoded string is what gets submitted.
                if (CommonUtils.checkBase64(result)) {
                    binding.tvScanResult.text = BaseUtils.getDecodeString(result)
                } else {
                    binding.tvScanResult.text = result
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        title?.text = getString(R.string.scan_qrcode_login_ok)
        // shouldAuthorized both chooses the layout and fills expireAt and phoneType.
        if (shouldAuthorized(result)) {
            binding.tvScanResult.visibility = View.GONE
            binding.layoutAuthorized.visibility = View.VISIBLE
            binding.tvAuthorizedLogin.setOnClickListener {
                userViewModel.authorizedLogin(result)
            }
            binding.tvCancelAuthorized.setOnClickListener {
                this@AuthorizedLoginMainActivity.finish()
            }
            // Registered only on the authorize path. 1001 is what the view model posts on success,
            // and every other value is an error code from the request.
            userViewModel.authorizedLoginData.observe(this) {
                when (it) {
                    1001 -> {
                        showToast(getString(R.string.toast_operation_success))
                        val intent = Intent()
                        val bundle = Bundle()
                        // ScanMainActivity's onActivityResult reads needFinish and closes itself
                        // as well.
                        bundle.putBoolean("needFinish", true)
                        intent.putExtras(bundle)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                    1207 -> {
                        showExpired()
                    }
                    else -> {
                        showToast(R.string.toast_fail)
                    }
                }
            }
        } else {
            binding.tvScanResult.visibility = View.VISIBLE
            binding.layoutAuthorized.visibility = View.GONE
            // Clears the title set above, so a non-authorizable code shows only its text.
            title?.text = ""
        }
    }

    /**
     * Turns the confirm button into a close button and hides cancel. Because the listener is
     * replaced, a later tap no longer resends the request.
     */
    private fun showExpired() {
        binding.tvDes.text = getString(R.string.scan_qrcode_login_expired)
        binding.tvDes.setTextColor(
            ContextCompat.getColor(this, R.color.red)
        )
        binding.tvAuthorizedLogin.text = getString(R.string.alert_search_bluetooth_rescan)
        binding.tvAuthorizedLogin.setOnClickListener {
            finish()
        }
        binding.tvCancelAuthorized.visibility = View.GONE
    }

    /**
     * Decodes the string and parses it as JSON, returning true only when sourceApp equals "80".
     * Any exception while decoding or parsing is caught and yields false, so the screen falls back
     * to showing text.
     */
    private fun shouldAuthorized(string: String): Boolean {
        try {
            val str = BaseUtils.getDecodeString(string)
            Logger.i(TAG, "--->shouldAuthorized--str: ", str)
            val jsonObject = BaseJSONObject(str)
            // expireAt and phoneType are read whenever sourceApp is present, even if its value is
            // then rejected.
            if (jsonObject.has("sourceApp")) {
                if (jsonObject.has("expireAt")) {
                    expireAt = jsonObject.optLong("expireAt")
                }
                if (jsonObject.has("phoneType")) {
                    phoneType = jsonObject.optString("phoneType")
                }
                // Only codes issued by source app "80" can be authorized here
                if ("80" == jsonObject.optString("sourceApp")) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
