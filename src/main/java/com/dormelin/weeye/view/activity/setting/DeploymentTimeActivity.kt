/*
 * Lets the user choose a daily start and end time for smart-detection deployment and sends them
 * through SetViewModel. On creation the view model is seeded from saved state or intent extras,
 * then both time labels are filled from cached device params. Each picker reads its label's
 * "HH:mm" text to preselect its wheels and writes the chosen pair back into that label. The OK
 * button validates both labels, packs them into a one-element JSON array with start_time and
 * stop_time, and the observer on setDeploumentTimeData closes the screen on success or shows a
 * failure toast.
 */
package com.dormelin.weeye.view.activity.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import androidx.lifecycle.ViewModelProvider
import com.fenrofen.base.base.activity.BaseActivity
import com.fenrofen.base.entity.app_bean.BaseData
import com.fenrofen.base.util.CommonUtils
import com.fenrofen.sdk.json.BaseJSONArray
import com.fenrofen.sdk.json.BaseJSONObject
import com.dormelin.weeye.R
import com.dormelin.weeye.databinding.ActivityDeploymentTimeBinding
import com.fenrofen.base.view.pop.TimeSetPop
import java.util.Locale

class DeploymentTimeActivity : BaseActivity() {
    private val binding: ActivityDeploymentTimeBinding by lazy {
        ActivityDeploymentTimeBinding.inflate(
            layoutInflater
        )
    }
    private val setViewModel by lazy { ViewModelProvider(this).get(SetViewModel::class.java) }

    private val mStartTimePop by lazy { TimeSetPop(this) }
    private val mEndTimePop by lazy { TimeSetPop(this) }

    private val mHourItems = ArrayList<String>()
    /**
     * Holds one minute list per hour, since the picker takes minute options per hour option; every
     * entry is the same 60-item list.
     */
    private val mMinItems = ArrayList<ArrayList<String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Saved state wins over intent extras, and this must run before initView because initView
        // reads the cached device params from the view model.
        initData(savedInstanceState ?: intent.extras)
        initView()
    }

    override fun initData(bundle: Bundle?) {
        super.initData()
        setViewModel.initData(bundle)
    }

    override fun initView() {
        super.initView()
        title?.text = "布防时间"
        initTimeSelector()
        val deviceParams = setViewModel.getCacheDeviceParams()
        binding.tvStartTime.text =
            setViewModel.getDeploymentBean(deviceParams?.smartDetDeploymentTime)?.startTime
        binding.tvEndTime.text =
            setViewModel.getDeploymentBean(deviceParams?.smartDetDeploymentTime)?.endTime

        binding.layoutStartTime.setOnClickListener {
            if (!mStartTimePop.isShowing) {
                val startTimeStr = binding.tvStartTime.text.toString()
                if (TextUtils.isEmpty(startTimeStr)) {
                    CommonUtils.showToast(R.string.toast_open_time_error)
                    return@setOnClickListener
                }
                // "08:30" gives ["08","30"]. dropLastWhile strips trailing empty pieces, so "08:"
                // becomes ["08"] and fails the size check below.
                val times = startTimeStr.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (times.size != 2) {
                    CommonUtils.showToast(R.string.toast_open_time_error)
                    return@setOnClickListener
                }
                // Wheel values are "00".."23" and "00".."59" at matching indices, so the parsed
                // numbers serve directly as the selection indices.
                mStartTimePop.showAtLocation(binding.tvStartTime, Gravity.BOTTOM, 0, 0)
                mStartTimePop.setSelectOptions(times[0].toInt(), times[1].toInt())
            }
        }
        binding.layoutEndTime.setOnClickListener {
            if (!mEndTimePop.isShowing) {
                val endTimeStr = binding.tvEndTime.text.toString()
                if (TextUtils.isEmpty(endTimeStr)) {
                    CommonUtils.showToast(R.string.toast_end_time_error)
                    return@setOnClickListener
                }
                val times =
                    endTimeStr.split(":").dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                if (times.size != 2) {
                    CommonUtils.showToast(R.string.toast_end_time_error)
                    return@setOnClickListener
                }
                mEndTimePop.showAtLocation(binding.tvEndTime, Gravity.BOTTOM, 0, 0)
                mEndTimePop.setSelectOptions(times[0].toInt(), times[1].toInt())
            }
        }

        // Sends a body like [{"start_time":"08:00","stop_time":"18:00"}]. The screen stays open
        // until the view model reports a result.
        binding.tvOk.setOnClickListener {
            if (!isTimeAvailable()) return@setOnClickListener
            val startTimeStr = binding.tvStartTime.text.toString()
            val endTimeStr = binding.tvEndTime.text.toString()

            val jsonArray = BaseJSONArray()
            val jsonObject = BaseJSONObject()
            jsonObject.put("start_time", startTimeStr)
            jsonObject.put("stop_time", endTimeStr)
            jsonArray.put(jsonObject)
            setViewModel.setDeploymentTime(jsonArray.toString())
        }

        // Registered once here with this activity as the lifecycle owner, so each submit result is
        // handled by the same observer.
        setViewModel.setDeploumentTimeData.observe(this) { data: BaseData ->
            if (data.isSuccess) {
                showToast(getString(R.string.toast_set_success))
                finish()
            } else {
                showToast(getString(R.string.toast_setting_fail))
            }
        }
    }

    /**
     * Returns true only when both labels hold two colon-separated parts and the end time is
     * strictly later on the same day. Each failure shows its own toast.
     */
    private fun isTimeAvailable(): Boolean {
        val startTimeStr = binding.tvStartTime.text.toString()
        val endTimeStr = binding.tvEndTime.text.toString()
        if (TextUtils.isEmpty(startTimeStr) || TextUtils.isEmpty(endTimeStr)) {
            CommonUtils.showToast(R.string.toast_time_period_fail)
            return false
        }
        val startTimes =
            startTimeStr.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
        val endTimes =
            endTimeStr.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()

        if (startTimes.size != 2) {
            CommonUtils.showToast(R.string.toast_open_time_error)
            return false
        }
        if (endTimes.size != 2) {
            CommonUtils.showToast(R.string.toast_end_time_error)
            return false
        }

        // Compare both times in minutes since midnight
        val startTotal = startTimes[0].toInt() * 60 + startTimes[1].toInt()
        val endTotal = endTimes[0].toInt() * 60 + endTimes[1].toInt()
        // A period crossing midnight is rejected: 22:00 to 06:00 gives 1320 and 360. Equal times
        // are rejected too.
        if (endTotal <= startTotal) {
            CommonUtils.showToast(R.string.toast_time_period_fail)
            return false
        }
        return true
    }

    /**
     * Must run before any picker is shown, because the click handlers select indices in the lists
     * filled here.
     */
    private fun initTimeSelector() {
        val minItem = ArrayList<String>()
        for (i in 0 until 60) {
            // Fixed locale keeps the zero-padded ASCII form, e.g. 5 becomes "05", which the
            // parsing in the click handlers and isTimeAvailable relies on.
            minItem.add(String.format(Locale.CHINA, "%02d", i))
        }
        for (i in 0 until 24) {
            mHourItems.add(String.format(Locale.CHINA, "%02d", i))
            mMinItems.add(minItem)
        }

        mStartTimePop.setPicker(mHourItems, mMinItems, true)
        // The selected indices map back to text, e.g. options1 = 8 and options2 = 5 give "08:05".
        mStartTimePop.setOnoptionsSelectListener { options1, options2 ->
            binding.tvStartTime.text = mHourItems[options1] + ":" + mMinItems[options1][options2]
        }

        mEndTimePop.setPicker(mHourItems, mMinItems, true)
        // Default selection before the first show. The end-time click handler replaces it with the
        // label's current value.
        mEndTimePop.setSelectOptions(0, 0)
        mEndTimePop.setOnoptionsSelectListener { options1, options2 ->
            binding.tvEndTime.text = mHourItems[options1] + ":" + mMinItems[options1][options2]
        }
    }
}
