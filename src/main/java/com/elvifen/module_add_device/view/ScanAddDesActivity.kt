/*
 * Shows the scan-to-add guide screen. It plays one voice prompt clip and asks for camera
 * permission when the scan button is tapped. initView calls initSoundPlay, which reads the saved
 * play flag from Preference and builds a one-stream SoundPool; if the flag is on, the clip starts
 * once loading finishes. The sound icon click flips the flag in Preference and in isPlay, then
 * either stops the current stream or plays the clip again, rebuilding the pool first if
 * releasePool has cleared it. onPause releases the pool and restores the audio mode, speakerphone
 * and music volume that were saved while the pool was set up.
 */
package com.elvifen.module_add_device.view

import android.Manifest
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import com.elvifen.module_add_device.R
import com.elvifen.module_add_device.databinding.ActivityScanAddDesBinding
import com.fenrofen.base.base.activity.BaseActivity
import com.fenrofen.base.common.Preference

class ScanAddDesActivity : BaseActivity() {
    private lateinit var binding: ActivityScanAddDesBinding

    /**
     * Holds the saved state when there is one, otherwise the intent extras, and is passed to
     * initData.
     */
    var bundle: Bundle? = null

    //音乐播放
    private var streamID: Int = 0
    /**
     * Null until initSoundPool runs and again after releasePool; initSoundPlay and the sound icon
     * click test for null to decide whether to rebuild it.
     */
    private var soundPool: SoundPool? = null
    /**
     * Sample id returned by load, used by every play call.
     */
    private var soundID: Int = 0
    private var soundResId: Int = 0
    /**
     * Copy of the Preference play flag, read again in initSoundIcon on each resume.
     */
    private var isPlay: Boolean = false
    private var path: String? = null
    // 进入前的音频状态，释放时恢复
    private var oldAudioMode: Int? = null
    private var oldSpeakerOn = false
    private var oldVolume = 0

    /**
     * 界面的Create
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanAddDesBinding.inflate(layoutInflater)
        isChangeToolbar = false
        setContentView(binding.root)
        bundle = savedInstanceState ?: intent.extras
        initData(bundle)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reads the stored flag again, so the icon matches it each time the screen comes back.
        initSoundIcon()
    }

    override fun onPause() {
        super.onPause()
        // Releasing here also puts back the audio settings changed in initSoundPool, so the forced
        // speaker and volume last only while the screen is in front.
        releasePool()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        title?.text = "扫码添加"
        initSoundPlay()
        binding.apply {
            ivPlaySound.setOnClickListener {
                if(isPlay) {
                    Preference.getPreference().isPlay = false
                    isPlay = false
                    initSoundIcon()
                    soundPool?.stop(streamID)
                } else {
                    Preference.getPreference().isPlay = true
                    isPlay = true
                    initSoundIcon()
                    // After onPause the pool is null, so it is rebuilt; because isPlay is already
                    // true, the load listener plays the clip once loading ends. Otherwise the clip
                    // plays at once at full left and right volume, priority 0, no loop, rate 1.
                    if(soundPool == null) initSoundPool()
                    else streamID = soundPool!!.play(soundID , 1F, 1F, 0, 0, 1F)
                }
            }

            tvCannotFindQrcode.setOnClickListener {

            }

            tvScanAdd.setOnClickListener {
                requestPermission(ScanAddDesPermissionCallBack(this@ScanAddDesActivity), Manifest.permission.CAMERA)
            }
        }
    }

    /**
     * 播放音乐的设置
     */

    fun initSoundPlay() {
        soundResId = getSoundResId()
        isPlay = Preference.getPreference().isPlay
        if (null == soundPool) initSoundPool()
    }

    fun initSoundIcon() {
        isPlay = Preference.getPreference().isPlay
        if (isPlay) {
            binding.ivPlaySound.setImageResource(R.mipmap.sound_img_on)
        } else {
            binding.ivPlaySound.setImageResource(R.mipmap.sound_img_off)
        }
    }

    /**
     * 释放soundpool
     */
    fun releasePool() {
        if (null != soundPool) {
            soundPool!!.release()
            soundPool = null
        }
        // Runs only when initSoundPool has saved a state, and clearing oldAudioMode stops a second
        // call from restoring it again.
        oldAudioMode?.let {
            val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audio.mode = it
            audio.isSpeakerphoneOn = oldSpeakerOn
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0)
            oldAudioMode = null
        }
    }

    private fun getSoundResId() : Int{
        return R.raw.voice_0019_press_nvr_reset_button
    }

    /**
     * 初始化SoundPool
     */
    fun initSoundPool() {
        if (Build.VERSION.SDK_INT >= 21) {
            val builder = SoundPool.Builder()
            // With one stream, a new play call takes the place of a clip that is still playing.
            builder.setMaxStreams(1)
            val attrBuilder = AudioAttributes.Builder()
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
            builder.setAudioAttributes(attrBuilder.build())
            soundPool = builder.build()
        } else {
            soundPool = SoundPool(1, AudioManager.STREAM_SYSTEM, 5)
        }
        //加载音源
        soundID = soundPool!!.load(this, soundResId, 1)
        // Loading is asynchronous, so play has to wait for the completion callback. The listener
        // is registered only when isPlay is already true at setup time, and the load status is not
        // checked.
        if (isPlay) soundPool!!.setOnLoadCompleteListener { sp, sampleId, status ->
            streamID = sp.play(soundID, 1F, 1F, 0, 0, 1F)
        }
        //控制扬声器外放
        val audio: AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        try {
            // Saved before any change so that releasePool can put each value back.
            oldAudioMode = audio.mode
            oldSpeakerOn = audio.isSpeakerphoneOn
            oldVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
            audio.mode = AudioManager.MODE_IN_CALL
            // Volume is forced to the maximum of the music stream, which the clip plays on, only
            // when the speakerphone was off before this call. releasePool gives back the mode,
            // speaker and volume saved above.
            if (!audio.isSpeakerphoneOn) {
                audio.mode = AudioManager.MODE_IN_CALL
                audio.isSpeakerphoneOn = true
                audio.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    0
                )
            }
        } catch (e: Exception) {
            // Failures from the audio manager are only logged; the pool built above stays usable.
            e.printStackTrace()
        }
    }
}
