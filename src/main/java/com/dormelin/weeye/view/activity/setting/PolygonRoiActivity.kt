/*
 * Lets the user draw up to six detection polygons over a live camera preview and sends them to the
 * device as whole-number percentages of the frame. onCreate builds the presenter, initData turns
 * the polygon string stored in the intent's DeviceParams into pixel points, and initView sizes the
 * video surface and the polygon overlay to the same width, builds one chip per polygon plus an add
 * chip, and starts the preview. The editing controls stay hidden until the presenter reports
 * playSuccess. areaViewList, currentIndex and the overlay's own polygon list stay aligned by
 * index, so chip i selects overlay polygon i. Saving serializes the overlay's polygons and passes
 * them to presenter.setPolygonRoi, and finish returns cameraInfo and deviceParams to the caller.
 */
package com.dormelin.weeye.view.activity.setting

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.fenrofen.base.base.activity.BaseActivity
import com.fenrofen.base.common.Constant
import com.fenrofen.base.util.AppUtil
import com.fenrofen.base.util.CloudPwdHelper
import com.fenrofen.base.util.CommonUtils
import com.fenrofen.base.util.NetUtil
import com.fenrofen.base.view.FlowLayout
import com.fenrofen.base.view.widget.DragPolygonView
import com.fenrofen.sdk.bean.CameraInfo
import com.fenrofen.sdk.bean.DeviceParams
import com.fenrofen.sdk.bean.VideoTimeRecord
import com.fenrofen.sdk.json.BaseJSONArray
import com.fenrofen.sdk.json.BaseJSONObject
import com.fenrofen.sdk.listener.FenrofenSetPwdDeviceListener
import com.fenrofen.sdk.utils.Logger
import com.fenrofen.sdk.utils.MMKVUtil
import com.dormelin.ppsplayer.PPSGLSurfaceView
import com.dormelin.weeye.R
import com.dormelin.weeye.presenter.device.SingleVideoPlayContract
import com.dormelin.weeye.presenter.device.SingleVideoPlayPresenter
import com.dormelin.weeye.view.fragment.BasePlayToolFragment
import com.dormelin.weeye.widget.media.IjkVideoView

import org.json.JSONArray
import org.json.JSONException

/**
 * Serves as the view for SingleVideoPlayPresenter and listens to both the drag and the click
 * callbacks of the polygon overlay; it shows only a preview, so most contract callbacks near the
 * end do nothing.
 */
class PolygonRoiActivity : BaseActivity(), SingleVideoPlayContract.View, DragPolygonView.OnChangeListener, DragPolygonView.OnPolygonClickListener {

    private lateinit var videoView: LinearLayout
    private lateinit var videoSurfaceView: PPSGLSurfaceView
    lateinit var videoPresenter: SingleVideoPlayPresenter
    private lateinit var polygonView: DragPolygonView
    private lateinit var flArea: FlowLayout

    private lateinit var btnSave: TextView//保存布局
    private lateinit var btnBack: ImageView//返回键
    private lateinit var btnRefresh: ImageView//刷新布局
    private lateinit var tvSleep: TextView//休眠提示布局
    /**
     * Set by playSuccess, playFailed and connectFailed; the back and save buttons act on edits
     * only while it is true.
     */
    var playSuccess: Boolean = false

    /**
     * Stream width divided by height, 16:9 unless calculateRatio finds a newer pixel size; surface
     * and overlay widths are Constant.width * ratio, and stored percentages are scaled with it.
     */
    var ratio: Float = 16 / 9.0f

    /**
     * Chips shown in flArea: one TextView per polygon in overlay order, then one ImageView add
     * chip while fewer than six polygons exist, so it never holds more than six entries.
     */
    var areaViewList: MutableList<View> = ArrayList()
    /**
     * Filled only from the stored string at startup to seed the overlay and the chips; later edits
     * are read back from polygonView.polygons, not from this list.
     */
    var polygonList: MutableList<DragPolygonView.Polygon> = ArrayList()
    /**
     * Selected chip and polygon index; -1 means nothing is selected, which makes delete do
     * nothing.
     */
    var currentIndex = -1
    private lateinit var btnDelete: TextView

    var cameraInfo: CameraInfo? = null
    var deviceParams: DeviceParams? = null
    /**
     * Cancel in the save dialog closes the screen without sending the edits.
     */
    private val mNegativeOnClickListener = DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        finish()
    }
    /**
     * OK sends the polygons; the screen closes only once the presenter reports
     * savePolygonRoiSuccess.
     */
    private val mPositiveOnClickListener = DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        savePolygonRoi()
    }

    override fun getPresenter(): SingleVideoPlayPresenter {
        return videoPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_polygon_roi)

        // Must exist before initData, because initData and calculateRatio read from the presenter.
        videoPresenter = SingleVideoPlayPresenter(this)
        initData(this, intent.extras)
        initView()
    }

    override fun initData(context: Context, bundle: Bundle?) {
        presenter.initDataWithNoPlayback(context, bundle)
        // The intent must carry both entries; the non-null casts throw if either is absent.
        cameraInfo = bundle?.getSerializable("cameraInfo") as CameraInfo
        deviceParams = bundle?.getSerializable("deviceParams") as DeviceParams
        // The ratio has to be known before initPolygonList, which scales stored percentages with
        // it.
        calculateRatio()
        deviceParams?.apply {
            initPolygonList(polygonRoi)
        }
    }

    /**
     * The stored string is a JSON array of objects whose "points" array holds flat x,y pairs as
     * percentages; x is scaled by Constant.width * ratio and y by Constant.width. Example:
     * Constant.width 1080 and ratio 16/9 give width 1920 and height 1080, so the pair (50, 25)
     * becomes the point (960, 270).
     */
    private fun initPolygonList(pointInfo: String) {
        Logger.i("tag", "--->initPolygonList: $pointInfo")
        try {
            val array = BaseJSONArray(pointInfo)
            val width = (Constant.width * ratio).toInt()
            val height = Constant.width
            Logger.i("tag", "--->initPolygonList2: width=$width height=$height")
            array.apply {
                for (i in 0 until length()) {
                    val pointArray = array.getJSONObject(i).getJSONArray("points")
                    val points = ArrayList<PointF>()
                    // The integer halving drops an odd trailing value, so only complete x,y pairs
                    // become points.
                    for (j in 0 until pointArray.length() / 2) {
                        points.add(
                            PointF(
                                pointArray.getString(j * 2).toFloat() * width / 100,
                                pointArray.getString(j * 2 + 1).toFloat() * height / 100
                            )
                        )
                        Logger.i(
                            "tag",
                            "--->initPolygonList3: " +
                                    PointF(
                                        pointArray.getString(j * 2).toFloat() * width / 100,
                                        pointArray.getString(j * 2 + 1).toFloat() * height / 100
                                    )
                        )
                    }
                    // The log line below builds a second Polygon from the same point list only for
                    // printing; the list holds the first one.
                    polygonList.add(DragPolygonView.Polygon(points))
                    Logger.i("tag", "--->initPolygonList4: " + DragPolygonView.Polygon(points))
                }
            }
        } catch (e: JSONException) {
            // On a parse error, polygons read before the bad entry stay in polygonList and the
            // rest are skipped.
            e.printStackTrace()
        }
    }

    /**
     * Does the reverse of initPolygonList, but divides by the overlay's measured width and height;
     * every object gets "type" 1, and an overlay with no polygons yields an empty array.
     */
    private fun getPolygonRoiString(): String {
        val array = BaseJSONArray()
        for (polygon in polygonView.polygons) {
            val polygonObject = BaseJSONObject()
            polygonObject.put("type", 1)
            val points = JSONArray()
            for (i in 0 until polygon.points.size) {
                println(
                    "getPolygonRoiString:(${polygon.points[i].x},${polygon.points[i]})" +
                            " width=${polygonView.width},height=${polygonView.height}"
                )
                // toInt truncates, so x = 959.9 in a 1920-wide view gives 49 rather than 50; x and
                // y are written alternately, matching the pair layout initPolygonList reads.
                points.put((polygon.points[i].x / polygonView.width * 100.0f).toInt())
                points.put((polygon.points[i].y / polygonView.height * 100.0f).toInt())
            }
            polygonObject.put("points", points)
            array.put(polygonObject)
        }

        return array.toString()
    }

    /**
     * Order matters: initTools reads polygonList and adds polygons to the overlay, so the overlay
     * must already exist; hideView then keeps editing hidden until playSuccess.
     */
    override fun initView() {
        initVideoView()
        initPolygonView()
        initTools()
        hideView()

        // Without a network connection the preview never starts, so the editing controls stay
        // hidden.
        if (!NetUtil.isConnected(this)) {
            CommonUtils.showToast(R.string.toast_network_error)
            return
        } else {
            presenter.onResumePreview()
        }
    }

    private fun hideView() {
        polygonView.visibility = View.GONE
        btnSave.visibility = View.GONE
        btnDelete.visibility = View.GONE
        flArea.visibility = View.GONE
    }

    /**
     * areaViewList also counts the add chip, so this check passes whenever the chip strip has been
     * built.
     */
    private fun showView() {
        polygonView.visibility = View.VISIBLE
        btnSave.visibility = View.VISIBLE
        if (areaViewList.size > 0) {
            btnDelete.visibility = View.VISIBLE
        }
        flArea.visibility = View.VISIBLE
    }

    /**
     * Reads the selected stream from the "videoType_Preference" preferences and asks for that
     * stream's pixel size; the ratio changes only when isNewPixel confirms the size.
     */
    private fun calculateRatio() {
        val currentStreamId = CommonUtils.getCurrentStreamId(
            getSharedPreferences("videoType_Preference", Context.MODE_PRIVATE),
            presenter.cameraInfo
        )

        var pixel = CommonUtils.getPixel(
            presenter.cameraInfo,
            currentStreamId, 0
        )
        if (CommonUtils.isNewPixel(presenter.cameraInfo, currentStreamId, 0)) {
            // Dividing by 1.0f first makes the result a float, so a 640 by 480 size gives about
            // 1.333 instead of 1.
            ratio = pixel[0] / 1.0f / pixel[1]
        }
    }

    /**
     * 初始化视频
     */
    private fun initVideoView() {
        //设置全屏显示，隐藏导航栏
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // The full-screen flag is set through setFlags and again on the window attributes, and
        // no-limits lets the layout reach under the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val params = window.attributes
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.attributes = params
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        //视频相关布局
        videoView = findViewById(R.id.ll_video_view)
        // The surface width is then replaced by Constant.width * ratio, the same width
        // initPolygonView gives the overlay, so polygon points line up with the picture.
        videoSurfaceView = PPSGLSurfaceView(this, Constant.width, Constant.height)
        videoView.addView(videoSurfaceView)
        var layoutParams = videoSurfaceView.layoutParams
        layoutParams.width = (Constant.width * ratio).toInt()
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        videoSurfaceView.layoutParams = layoutParams
    }

    private fun initPolygonView() {
        polygonView = findViewById(R.id.dpv)
        // Same width as the video surface; the stored percentages are converted to and from this
        // box.
        var layoutParams = polygonView.layoutParams
        layoutParams.width = (Constant.width * ratio).toInt()
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        polygonView.layoutParams = layoutParams
        polygonView.setOnPolygonClickListener(this)
        polygonView.setOnChangeListener(this)
    }

    private fun initTools() {
        btnRefresh = findViewById(R.id.btn_refresh)
        btnBack = findViewById(R.id.layout_back)
        tvSleep = findViewById(R.id.text_sleep)
        btnSave = findViewById(R.id.tv_save)
        btnDelete = findViewById(R.id.tv_delete)
        flArea = findViewById(R.id.fl_area)

        //暂未保存点击事件是返回
        btnBack.setOnClickListener {
            // hasModify returns true, so the save prompt appears whenever the preview is playing,
            // and leaving is immediate otherwise.
            if (hasModify() && playSuccess) {
                showSaveDialog()
            } else {
                finish()
            }
        }

        btnSave.setOnClickListener {
            // Nothing is sent while the preview is not playing; the screen closes only on
            // savePolygonRoiSuccess.
            if (hasModify() && playSuccess) {
                presenter.setPolygonRoi(getPolygonRoiString(), false)
            }
        }

        // Each click lambda captures its own i, so chip i keeps selecting polygon i until deletion
        // rebinds the listeners.
        for (i in 0 until polygonList.size) {
            val tv = LayoutInflater.from(this)
                .inflate(R.layout.item_polygon_area, flArea, false) as TextView
            tv.setOnClickListener { selectPolygon(i) }
            areaViewList.add(tv)
        }

        // selectPolygon, called from here for the last polygon, also writes every chip's label, so
        // chips get their text at this point.
        addPolygon(polygonList)

        // The add chip is offered only below six polygons and always sits last in the list.
        if (areaViewList.size < 6) {
            val iv = LayoutInflater.from(this)
                .inflate(R.layout.item_polygon_area_add, flArea, false) as ImageView
            iv.setOnClickListener { dealAdd() }
            areaViewList.add(iv)
        }

        flArea.setNeedFeed(false)
        flArea.itemList = areaViewList
        flArea.setExpand(true)



        btnDelete.setOnClickListener { dealDelete() }
    }

    /**
     * The add chip is the last entry. With six entries (five polygons plus the add chip), it is
     * replaced by the sixth polygon chip and none remains; otherwise the new chip is inserted
     * before it.
     */
    private fun dealAdd() {
        var tv = LayoutInflater.from(this)
            .inflate(R.layout.item_polygon_area, flArea, false) as TextView
        if (areaViewList.size == 6) {
            areaViewList.removeAt(areaViewList.size - 1)
            tv.setOnClickListener { selectPolygon(5) }
            areaViewList.add(tv)
            // The overlay polygon is added before selection so that index 5 exists in the overlay
            // when selectPolygon runs.
            addPolygon()
            selectPolygon(5)
        } else {
            // Example: two polygons plus the add chip make three entries; inserting at index 2
            // gives four, so the new chip is index 4 - 2 = 2.
            areaViewList.add(areaViewList.size - 1, tv)
            addPolygon()
            selectPolygon(areaViewList.size - 2)
            val size = areaViewList.size
            // size is read after insertion, so the listener selects the same index that was just
            // selected.
            tv.setOnClickListener { selectPolygon(size - 2) }
        }
        btnDelete.visibility = View.VISIBLE
        // The strip is rebuilt from the list, because the entries were changed in place.
        flArea.removeAllViews()
        flArea.itemList = areaViewList
    }

    private fun dealDelete() {
        // Deletion happens only on screen; the device sees it when the remaining polygons are
        // saved.
        deletePolygonRoiSuccess()
    }

    override fun savePolygonRoiSuccess() {
        finish()
    }

    override fun savePolygonRoiFailed() {
        showToast(getString(R.string.save_fail))
    }

    override fun deletePolygonRoiSuccess() {
        // no area is selected, so there is nothing to delete
        if (currentIndex !in 0 until areaViewList.size || areaViewList[currentIndex] !is TextView) {
            return
        }
        var isMax = false
        // Six polygon chips with no add chip means the strip was full, so an add chip must come
        // back once a chip is removed.
        if (areaViewList.size == 6 && areaViewList[areaViewList.size - 1] is TextView) {
            isMax = true
        }

        // The chip and the overlay polygon are removed at the same index to keep both lists
        // aligned.
        areaViewList.removeAt(currentIndex)
        removePolygon(currentIndex)

        if (isMax) {
            var iv = LayoutInflater.from(this)
                .inflate(R.layout.item_polygon_area_add, flArea, false) as ImageView
            iv.setOnClickListener { dealAdd() }
            areaViewList.add(iv)
        }

        // Indexes after the removed chip shift down by one, so every polygon chip is rebound to
        // its new position; the last entry is always the add chip here and keeps dealAdd.
        for (i in 0 until areaViewList.size) {
            if (i != areaViewList.size - 1) {
                areaViewList[i].setOnClickListener { selectPolygon(i) }
            }
        }

        if (isMax) {
            // Example: deleting index 5 of a full strip leaves polygons 0 to 4, so 4 is selected;
            // deleting index 2 selects the chip that moved into index 2.
            if (currentIndex == 5) {
                selectPolygon(4)
            } else {
                selectPolygon(currentIndex)
            }
        } else {
            // Example: polygons A, B, C plus the add chip, delete C at index 2; three entries
            // remain, 2 equals size - 1, so B at index 1 is selected. When only the add chip
            // remains, nothing is selected and the guard above rejects the old currentIndex.
            if (areaViewList.size > 1) {
                if (currentIndex == areaViewList.size - 1) {
                    selectPolygon(areaViewList.size - 2)
                } else {
                    selectPolygon(currentIndex)
                }
            }
        }

        flArea.removeAllViews()
        flArea.itemList = areaViewList
    }

    override fun deletePolygonRoiFailed() {
        showToast(getString(R.string.toast_fail))
    }

    /**
     * Restyles every polygon chip and rewrites its label as the area text plus i + 1, which
     * renumbers the labels after a deletion; the add chip is skipped.
     */
    private fun selectPolygon(index: Int) {
        println("selectPolygon from area:" + index)
        for (i in 0 until areaViewList.size) {
            if (areaViewList[i] is TextView) {
                if (i == index) {
                    (areaViewList[i] as TextView).setTextColor(ContextCompat.getColor(this, R.color.white))
                    areaViewList[i].background =
                        AppCompatResources.getDrawable(this, R.drawable.shape_polygon_area_selected)
                } else {
                    (areaViewList[i] as TextView).setTextColor(ContextCompat.getColor(this, R.color.font_dark))
                    areaViewList[i].background =
                        AppCompatResources.getDrawable(this, R.drawable.shape_polygon_area)
                }
                (areaViewList[i] as TextView).text =
                    getString(R.string.device_setting_detection_area_desc) + (i + 1)
            }
        }
        currentIndex = index
        // The overlay is told last, so chip styling and currentIndex already match when it
        // redraws.
        polygonView.setPolygonSelected(index)
    }

    private fun addPolygon(polygons: List<DragPolygonView.Polygon>) {
        // An empty list adds nothing and selects nothing, so currentIndex stays -1.
        if (polygons.size > 0) {
            polygonView.addPolygon(polygons)
            selectPolygon(polygons.size - 1)
        }
    }

    /**
     * Builds an eight-point square around the overlay's centre with a half-side of 10% of each
     * dimension, listing corners and edge midpoints clockwise from the top left. Example: a
     * 1920x1080 overlay gives centre (960, 540) and offsets 192 and 108, so corners (768, 432) to
     * (1152, 648).
     */
    private fun addPolygon() {
        val centerX = polygonView.width / 2.0f
        val centerY = polygonView.height / 2.0f
        val offsetX = polygonView.width * 0.1f
        val offsetY = polygonView.height * 0.1f

        val pointTopLeft = PointF(centerX - offsetX, centerY - offsetY)
        val pointTopCenter = PointF(centerX, centerY - offsetY)
        val pointTopRight = PointF(centerX + offsetX, centerY - offsetY)
        val pointRightCenter = PointF(centerX + offsetX, centerY)
        val pointBottomRight = PointF(centerX + offsetX, centerY + offsetY)
        val pointBottomCenter = PointF(centerX, centerY + offsetY)
        val pointBottomLeft = PointF(centerX - offsetX, centerY + offsetY)
        val pointLeftCenter = PointF(centerX - offsetX, centerY)

        polygonView.addPolygon(
            pointTopLeft,
            pointTopCenter,
            pointTopRight,
            pointRightCenter,
            pointBottomRight,
            pointBottomCenter,
            pointBottomLeft,
            pointLeftCenter
        )
    }

    private fun removePolygon(index: Int) {
        polygonView.removePolygon(index)
    }

    private fun showSaveDialog() {
        CommonUtils.showDlg(
            this,
            getString(R.string.tip_tips),
            getString(R.string.alert_save_changes),
            getString(R.string.com_ok),
            mPositiveOnClickListener,
            getString(R.string.com_cancel),
            mNegativeOnClickListener,
            false
        )
        // Logs the string that OK would send, built from the overlay's current polygons.
        Logger.i("tag", "--->savePolygonRoi: " + getPolygonRoiString())
    }

    private fun savePolygonRoi() {
        presenter.setPolygonRoi(getPolygonRoiString(), false)
    }

    /**
     * Returns a fixed true, so the callers' checks depend only on playSuccess.
     */
    private fun hasModify(): Boolean {
        return true
    }

    override fun videoViewStatus(status: Int) {
        when (status) {
            // Only this status is handled; the stream is started on the surface using the stream
            // selected in preferences.
            2 -> {//取流成功
                videoSurfaceView.bringToFront()
                val streamId = CommonUtils.getCurrentStreamId(
                    getSharedPreferences("videoType_Preference", Context.MODE_PRIVATE),
                    presenter.cameraInfo
                )
                presenter.startPreview3(videoSurfaceView, streamId)
            }
            else -> {
            }
        }
    }

    /**
     * Does nothing when the presenter has no play mode for position 0; the loading view is then
     * closed by playSuccess, playFailed or connectFailed.
     */
    override fun onRefreshClick() {
        if (!NetUtil.isConnected(this)) {
            CommonUtils.showToast(R.string.toast_network_error)
            return
        } else {
            val previewPlayMode = presenter.getCurPlayMode(0)
            if (previewPlayMode != null) {
                Logger.i("tag", "polygon roi-点击刷新")
                showLoading()
                previewPlayMode.onRefreshClick()
            }
        }
    }

    /**
     * Reveals the editing controls only now, hides the retry button, and passes true to enableMute
     * for position 0.
     */
    override fun playSuccess(playMode: Int) {
        Logger.i("tag", "polygon roi-预览成功")
        dismissLoading()
        playSuccess = true
        btnRefresh.visibility = View.GONE
        showView()
        setVoiceView(0, true)
    }

    override fun playFailed(playMode: Int) {
        Logger.i("tag", "polygon roi-预览失败")
        dismissLoading()
        // The refresh button offers a retry; controls already shown by an earlier success stay
        // visible.
        playSuccess = false
        btnRefresh.visibility = View.VISIBLE
    }

    override fun connectFailed(errVal: Int) {
        Logger.i("tag", "polygon roi-打洞失败")
        dismissLoading()
        playSuccess = false
        btnRefresh.visibility = View.VISIBLE
    }

    override fun setSleepView(sleepValue: Int) {
        // Ignored once the screen is closing, so views are not changed after finish.
        if (isFinishing()) {
            return
        }
        dismissLoading()
        btnRefresh.visibility = View.GONE
        // Values other than 6, 7 and 8 leave the text as it was, but the black cover and text are
        // still shown.
        when (sleepValue) {
            // lens off by time
            6 -> {
                tvSleep.setText(R.string.device_setting_sleepmode_lens_Off_time)
            }
            // lens off by location
            7 -> {
                tvSleep.setText(R.string.device_setting_sleepmode_lens_Off_geog)
            }
            // sleeping
            8 -> {
                tvSleep.setText(R.string.device_preview_sleep)
            }
        }
        findViewById<View>(R.id.img_black).visibility = View.VISIBLE
        tvSleep.visibility = View.VISIBLE
        btnBack.visibility = View.VISIBLE
    }

    override fun setVoiceView(currentPosition: Int, value: Boolean) {
        val previewPlayMode = presenter.getPlayVideoMode(currentPosition)
        previewPlayMode?.enableMute(value, 0)
    }

    /**
     * Both the keyboard action and the positive button run the same steps: a blank password only
     * shows a toast, otherwise it is stored locally under the key prefix plus the camera serial,
     * passed to CloudPwdHelper, and reported to the listener when a play mode exists. The dialog
     * cannot be cancelled, so the user must pick one of the buttons.
     */
    override fun setVideoPwdDialog(listener: FenrofenSetPwdDeviceListener) {
        val dialog = Dialog(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_video_pwd, null)
        val tvNegative = dialogView.findViewById<TextView>(R.id.negativeButton)
        val tvPositive = dialogView.findViewById<TextView>(R.id.positiveButton)
        val etPassword = dialogView.findViewById<EditText>(R.id.et_password)
        etPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or
                InputType.TYPE_CLASS_TEXT
        etPassword.setOnEditorActionListener { v, actionId, event ->
            val pwd = etPassword.text.toString().trim()
            if (!AppUtil.isNull2(pwd)) {
                MMKVUtil.addDeleteList(MMKVUtil.DEVICE_VIDEO_PASSWORD + presenter.cameraInfo.snNum)
                MMKVUtil.setData(MMKVUtil.DEVICE_VIDEO_PASSWORD + presenter.cameraInfo.snNum, pwd)
                CloudPwdHelper.savePwd(presenter.cameraInfo.snNum, pwd)
                val previewPlayMode = presenter.getCurPlayMode(currentPosition)
                if (previewPlayMode != null) {
                    listener.onSuccess(pwd)
                }
                CommonUtils.hideKeyBoard(this, dialogView)
                dialog.dismiss()
            } else {
                showToast(getString(R.string.toast_null_password))
            }
            // Returning false lets the keyboard's default handling of the action continue.
            false
        }
        tvNegative.setOnClickListener {
            // Declining reports failure to the listener and also closes this screen.
            listener.onFailed()
            CommonUtils.hideKeyBoard(this, etPassword)
            dialog.dismiss()
            finish()
        }
        tvPositive.setOnClickListener {
            val pwd = etPassword.text.toString().trim()
            if (!AppUtil.isNull2(pwd)) {
                MMKVUtil.addDeleteList(MMKVUtil.DEVICE_VIDEO_PASSWORD + presenter.cameraInfo.snNum)
                MMKVUtil.setData(MMKVUtil.DEVICE_VIDEO_PASSWORD + presenter.cameraInfo.snNum, pwd)
                CloudPwdHelper.savePwd(presenter.cameraInfo.snNum, pwd)
                val previewPlayMode = presenter.getCurPlayMode(currentPosition)
                if (previewPlayMode != null) {
                    listener.onSuccess(pwd)
                }
                CommonUtils.hideKeyBoard(this, dialogView)
                dialog.dismiss()
            } else {
                showToast(getString(R.string.toast_null_password))
            }
        }
        // Focus and the keyboard are requested 200 ms later, after the dialog below has been
        // shown.
        etPassword.postDelayed({
            etPassword.isFocusable = true
            etPassword.isFocusableInTouchMode = true
            etPassword.requestFocus()
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)
            (inputMethodManager as InputMethodManager).showSoftInput(
                etPassword,
                InputMethodManager.SHOW_FORCED
            )
        }, 200)
        dialog.setCancelable(false)
        val dialogWindow = dialog.window
        val lp = dialogWindow!!.attributes
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        dialog?.setContentView(dialogView)
        dialog?.show()
    }

    override fun showToast(msgResId: Int) {
        // Any loading view is closed before the toast appears.
        dismissLoading()
        CommonUtils.showToast(msgResId)
    }

    override fun onStartTrackingTouch(index: Int) {
        // Starting a drag on a polygon selects it, the same as a click.
        onPolygonClick(index)
    }

    /**
     * Same steps as selectPolygon, but the index comes from the overlay; overlay indexes match
     * chip indexes, so the same chip is highlighted.
     */
    override fun onPolygonClick(index: Int) {
        println("selectPolygon from polygon:" + index)
        for (i in 0 until areaViewList.size) {
            if (areaViewList[i] is TextView) {
                if (i == index) {
                    (areaViewList[i] as TextView).setTextColor(ContextCompat.getColor(this, R.color.white))
                    areaViewList[i].background =
                        AppCompatResources.getDrawable(this, R.drawable.shape_polygon_area_selected)
                } else {
                    (areaViewList[i] as TextView).setTextColor(ContextCompat.getColor(this, R.color.font_dark))
                    areaViewList[i].background =
                        AppCompatResources.getDrawable(this, R.drawable.shape_polygon_area)
                }
                (areaViewList[i] as TextView).text =
                    getString(R.string.device_setting_detection_area_desc) + (i + 1)
            }
        }
        currentIndex = index
        polygonView.setPolygonSelected(index)
    }

    /**
     * Always reports RESULT_OK with the cameraInfo and deviceParams objects as received; nothing
     * here writes the edited polygons into deviceParams. The presenter is finished before the
     * activity closes.
     */
    override fun finish() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putSerializable("cameraInfo", cameraInfo)
        bundle.putSerializable("deviceParams", deviceParams)
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        presenter.finish()
        super.finish()
    }

    /**
     * The contract callbacks from here to the end either do nothing or return fixed values, such
     * as position 0, false and null.
     */
    override fun startLightSchedule() {
    }

    override fun onCheckAudioPermissionClick(): Boolean {
        return false
    }

    override fun requestAudioPermissionClick() {
    }

    override fun finishActivity() {
    }

    override fun showLoadingView(isPlayLoading: Boolean) {
    }

    override fun getCurrentPosition(): Int {
        return 0
    }

    override fun setHumidity(humidity: Int) {
    }

    override fun setTemperature(temperature: Int) {
    }

    override fun setLightSwitchView(isEnable: Boolean, isCheck: Boolean) {

    }

    override fun setMotionView(isShow: Boolean, isCheck: Boolean) {

    }

    override fun setRgbLightSwitchView(isEnable: Boolean, isCheck: Boolean) {

    }

    override fun setNightColorSwitchView(isEnable: Boolean, isCheck: Boolean) {

    }

    override fun setSoundLightSwitchView(isEnable: Boolean, isCheck: Boolean) {

    }

    override fun setPirAlarmView(isEnable: Boolean, isCheck: Boolean) {

    }

    override fun setTamperAlarmView(isEnable: Boolean, isCheck: Boolean) {

    }

    override fun setVoiceTalkView(isEnable: Boolean, isCheck: Boolean) {

    }

    override fun setCloseCamera(isEnable: Boolean, isCheck: Boolean) {

    }

    override fun showPlayRecordView(currentStreamId: Int, isRecording: Boolean, isShow: Boolean) {

    }

    override fun showBottomRecord(isShow: Boolean) {

    }

    override fun showBottomCall(isShow: Boolean) {

    }

    override fun setNetworkStrengthViewIot(wifiStrength: Int) {

    }

    override fun setNetworkStrengthView(wifiStrength: Int, wifiSsid: String?) {
    }

    override fun showCustomToast(error: String?) {

    }

    override fun showScreenShotImage(uri: Uri?, code: Int) {
    }

    override fun hiddenScreenShotImage() {
    }

    override fun setEnableProgress(enable: Boolean) {

    }

    override fun resetScreen() {
    }

    override fun showBackView(isShow: Boolean) {
    }

    override fun onChangeScreen() {
    }

    override fun initSetView() {

    }

    override fun showPlayToast(currentStreamId: Int, toast: String?) {
    }

    override fun showPlayToast(toast: String?) {
    }

    override fun showPauseView(isShow: Boolean) {
    }

    override fun isRecording(codeInt: Int): Boolean {
        return false
    }

    override fun freshDoubleTalkView(time: String?) {
    }

    override fun showDoubleTalkView(isPush: Boolean, time: String?) {
    }

    override fun release() {
    }

    override fun setPauseView(codeInt: Int, isSub: Boolean) {
    }

    override fun autoHideToolView() {
    }

    override fun onChanged(position: Int, fromUser: Boolean) {
    }

    override fun onStopTrackingTouch(index: Int) {
    }

    override fun addAlarmTime(
        currentStreamId: Int,
        mEventList: java.util.ArrayList<VideoTimeRecord>?
    ) {
    }

    override fun freshCurPlayTime(currentStreamId: Int, hour: Int, minute: Int, second: Int) {
    }

    override fun refreshAlarmList(typePlayback: Int, eventHis: java.util.ArrayList<VideoTimeRecord>?) {
    }

    override fun resetRulerViewRecord() {
    }

    override fun isPlaybackPause(): Boolean {
        return false
    }

    override fun showAlarmList(isUp: Int, type: Boolean) {
    }

    override fun changePreviewVideo(streamId: Int) {
    }

    override fun setVideoTime(videoTimeRecords: List<VideoTimeRecord>?, isShowTwoVideo: Boolean) {
    }

    override fun isBackground(): Boolean {
        return false
    }

    override fun setCharmView(isEnable: Boolean, isCheck: Boolean) {
    }

    override fun setDelayedChangeProgressRule() {
    }

    override fun startMusicPlay() {
    }

    override fun showSpeedDialog(isVisible: Boolean) {
    }

    override fun setBitRateView(flow: String?) {
    }

    override fun setBatteryPercent(showBattery: Boolean, showCharging: Boolean, percent: Int) {
    }

    override fun startShowSirenTimeView(time: Int) {
    }

    override fun stopSleepView() {
    }

    override fun poorTransmission() {
    }

    override fun setTalkVoiceVolume(level: Int) {
    }

    override fun showRecordView(isRecording: Boolean) {
    }

    override fun seekAlarmVideo(record: VideoTimeRecord?, isPlayback: Boolean) {
    }

    override fun getCloudVideoView(): IjkVideoView? {
        return null
    }

    override fun getPreviewFragment(): BasePlayToolFragment? {
        return null
    }
}
