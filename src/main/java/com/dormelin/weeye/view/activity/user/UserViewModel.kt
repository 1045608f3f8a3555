/*
 * Wraps FenrofenUser calls for email binding, code and password checks, verification codes and
 * scanned-code login, turning each callback into a value on a LiveData that screens observe.
 * Success is published as 1001 or true, and errors as the SDK's error code or false, so observers
 * tell them apart by value. getVerificationCode feeds startTimeCount, which publishes the starting
 * seconds and then counts countdownTime down each second through TimeCount.
 */
package com.dormelin.weeye.view.activity.user

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenrofen.sdk.FenrofenUser
import com.fenrofen.sdk.callback.IStringResultCallback
import com.fenrofen.sdk.callback.IValidateCallback

class UserViewModel : ViewModel() {

    /**
     * bindEmailResult, checkEmailCode and authorizedLoginData carry 1001 or an error code, while
     * checkEmailPwd carries only true or false.
     */
    val bindEmailResult = MutableLiveData<Int>()
    val checkEmailPwd = MutableLiveData<Boolean>()
    val checkEmailCode = MutableLiveData<Int>()
    val countdownTime = MutableLiveData<Int>()
    val authorizedLoginData = MutableLiveData<Int>()
    private var timeCount: TimeCount? = null

    fun bindThirdLoginEmail(emailAccount: String, code: String, password: String) {
        FenrofenUser.getInstance().bindThirdLoginEmail(emailAccount, code, password, object : IStringResultCallback {

            override fun onError(errorCode: Int, error: String?) {
                // Uses value, so it must be set on the main thread. authorizedLogin uses postValue
                // instead.
                bindEmailResult.value = errorCode
            }

            override fun onSuccess(result: String?) {
                bindEmailResult.value = 1001
            }

        })
    }

    fun checkThirdLoginEmailCode(emailAccount: String, code: String) {
        FenrofenUser.getInstance().checkThirdLoginEmailCode(emailAccount, code, object : IStringResultCallback {

            override fun onError(errorCode: Int, errorMsg: String?) {
                checkEmailCode.value = errorCode
            }

            override fun onSuccess(result: String?) {
                checkEmailCode.value = 1001
            }

        })
    }

    fun checkThirdLoginEmailPwd(emailAccount: String, password: String) {
        FenrofenUser.getInstance().checkThirdLoginEmailPwd(emailAccount, password, object : IStringResultCallback {
            override fun onError(errorCode: Int, errorMsg: String?) {
                checkEmailPwd.value = false
            }

            override fun onSuccess(result: String?) {
                checkEmailPwd.value = true
            }

        })
    }

    fun getVerificationCode(email: String) {
        // Country and phone code are taken from the current user's info.
        val countryCode = FenrofenUser.getInstance().userInfo.countryCode
        val phoneCode = FenrofenUser.getInstance().userInfo.phoneCode
        FenrofenUser.getInstance().getValidateCodeNew(countryCode, phoneCode, email, object : IValidateCallback {
            override fun onError(errorCode: Int, err: String?) {
                // On error -2 is posted and no countdown starts.
                countdownTime.postValue(-2)
            }

            override fun onSuccess(leftTime: Int) {
                startTimeCount(leftTime)
            }
        })
    }

    /**
     * Converts seconds to milliseconds: 60 posts 60 and then starts a 60000 ms timer ticking every
     * 1000 ms. Each call creates a new TimeCount.
     */
    fun startTimeCount(leftTime: Int) {
        countdownTime.postValue(leftTime)
        timeCount = TimeCount((leftTime * 1000).toLong(), 1000L).apply { start() }
    }

    override fun onCleared() {
        timeCount?.cancel()
    }

    fun authorizedLogin(encryptCode: String) {
        FenrofenUser.getInstance().authorizedLogin(encryptCode, object : IStringResultCallback {
            override fun onError(errorCode: Int, error: String?) {
                // postValue accepts a callback from any thread. AuthorizedLoginMainActivity treats
                // 1001 as success and 1207 as the expired case.
                authorizedLoginData.postValue(errorCode)
            }

            override fun onSuccess(result: String?) {
                authorizedLoginData.postValue(1001)
            }

        })
    }

    /**
     * Declared inner so its callbacks can post to the enclosing view model's countdownTime.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the remainder, so 4999 ms left posts 4.
            countdownTime.postValue((millisUntilFinished / 1000).toInt())
        }

        override fun onFinish() {
            // -1 marks the end, distinct from any remaining-seconds value.
            countdownTime.postValue(-1)
        }

    }
}
