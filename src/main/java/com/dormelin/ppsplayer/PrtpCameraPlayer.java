/*
 * Wraps native device methods in a camera client that connects to one device by IP and port, logs
 * in, shows live preview or SD-card playback on a GL surface with an audio track, records,
 * snapshots, talks back, upgrades firmware and exchanges JSON commands. The handle in prtpIndex is
 * the connection state: connect stores it, guarded calls check it is positive, and disconnect
 * resets it through clean. Preview and playback keep separate surfaces, codecs, tracks and
 * listeners in two-slot arrays, and playMode picks the slot that render, audio, snapshot and
 * record calls use. commonCallback matches thumbnail and download results to pending map entries
 * and wakes blocked thumbnail readers.
 */
package com.dormelin.ppsplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dormelin.listener.FirmwareUpgradeListener;
import com.vc.audio.MwAudioSdk;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * All connection, playback and download state lives in instance fields and is keyed by the handle
 * kept in prtpIndex.
 */
public class PrtpCameraPlayer {
    private static final String TAG = PrtpCameraPlayer.class.getSimpleName();

    /**
     * Number of slots in every per-mode array; valid modes are 0 and 1, and setPlayMode enforces
     * that range.
     */
    private static final int MODE_NUM = 2;
    public static final int MODE_PREVIEW = 0;
    public static final int MODE_PLAYBACK = 1;
    /**
     * Request type codes passed as the type argument of commonRequest, which in this class is
     * always sent with command PRTP_CMD_COMMON_REQ; each getter or setter below picks one.
     */
    public final static int PPS_PRTP_GET_DP_REQ = 200000;      // 获取设备参数的属性
    public final static int PPS_PRTP_SET_DP_REQ = 200002;      // 设备参数的属性设置

    public final static int PPS_PRTP_GET_CAPS_REQ = 200006;    // 获取设备能力
    public final static int PPS_PRTP_BIND_REQ = 200008;        // 设备绑定/解绑请求
    public final static int PPS_PRTP_BIND_STATUS_REQ = 200010;  // 获取设备绑定状态

    // sd 录制文件回放
    public final static int PPS_PRTP_SEARCH_MONTH_REQ = 200104;  // 根据月份查询SD卡录制文件信息
    public final static int PPS_PRTP_SEARCH_DAY_REQ = 200106;  // 根据天份查询SD卡录制文件信息
    public final static int PPS_PRTP_DOWNLOAD_THUMBNAIL = 200108;  // 下载指定名称的文件

    /**
     * Values of commonCallback's type argument that select the thumbnail, file-chunk or
     * firmware-upgrade branch.
     */
    private static final int COMMON_CALLBACK_PIC = 0;
    private static final int COMMON_CALLBACK_DOWNLOAD = 1;
    private static final int COMMON_CALLBACK_UPGRADE = 2;
    /**
     * Success return of reinited, reInitAudio and enableMute; setVoiceTalkType also treats any
     * native result at or above it as success.
     */
    public static final int PPSPLAYER_OK = 0;                 // 正常情况下返回的标志位

    /**
     * commandNum values understood by sendPlaybackCmd; any other value does nothing.
     */
    public static final int SD_PLAYBACK_SEEK = 0;
    public static final int SD_PLAYBACK_PASUE = 1;
    public static final int SD_PLAYBACK_RESUME = 2;

    /**
     * Upper bound in milliseconds on how long getThumbnailDataSync blocks waiting for one
     * thumbnail.
     */
    private static final int DOWNLOAD_THUMBNAIL_TIMEOUT = 30 * 1000;
    /**
     * Command id sent with every commonRequest call made in this class.
     */
    public static final int PRTP_CMD_COMMON_REQ = 504;

    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];


    static {
        // A library that fails to load is only printed, so the class still loads; a native method
        // whose code is in that library then throws UnsatisfiedLinkError when called.
        try {

            System.loadLibrary("hv");
            System.loadLibrary("ppr");
            System.loadLibrary("curl");
            System.loadLibrary("mrav");
            //===sdk==
            System.loadLibrary("IOTCAPIs");
            System.loadLibrary("AVAPIs");
            System.loadLibrary("PPCS_API");
            System.loadLibrary("ppsdk");
            //=== audio===
            System.loadLibrary("webrtc_apms");
            System.loadLibrary("remix");
            System.loadLibrary("soundtouch");
            System.loadLibrary("ppsaudio");
            //======debug
            System.loadLibrary("gpac");
            System.loadLibrary("faac");
            System.loadLibrary("mrplayer");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("loadLibrary failed:" + e.getMessage());
        }
    }

    /**
     * Shared 5,242,880-byte payload area: commonCallback reads its first bufferSize bytes as a
     * thumbnail or download chunk and copies them out right away, because every call reads this
     * same array.
     */
    private final byte[] buffer = new byte[5 * 1024 * 1024];
    /**
     * Slot used by enableRender, reinited, reInitAudio, the soft snapshot path and recording;
     * startPreview and startPlayback do not change it, so callers switch it with setPlayMode
     * themselves.
     */
    private int playMode = MODE_PREVIEW;
    //预览和回放使用
    private PPSGLSurfaceView[] videoSurfaceView = new PPSGLSurfaceView[MODE_NUM];
    /**
     * Created lazily by the start methods and then reused by later starts in the same mode.
     */
    private PPSMediaCodec[] ppsMediaCodecPlay = new PPSMediaCodec[MODE_NUM];
    /**
     * Read at each start and copied into that mode's codec, so a change affects only the next
     * startPreview or startPlayback.
     */
    private boolean menablemediacodec = true;
    //===param for audio==
    private AudioTrackPlayer[] PlayaudioTrack = new AudioTrackPlayer[MODE_NUM];
    /**
     * Handle from connectDevice; values above zero mean connected, and -1 means no connection.
     */
    private int prtpIndex = -1;
    /**
     * Audio settings used whenever a track is built; only reInitAudio changes rate and channel
     * layout, so later tracks reuse the last values it set.
     */
    private int sampleRateInHz = 8000;
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int mStreamType = AudioManager.STREAM_MUSIC;
    /**
     * Applied to every new track; enableMute writes 0 or 1.0 straight to the track and leaves this
     * value unchanged.
     */
    private float audioTrackVolume = 1.0f;
    //======
    private CameraPlayerListener[] videoPlaySuccessListener = new CameraPlayerListener[MODE_NUM];
    /**
     * Per-mode stop listeners: videoPlayCloseCallback reads the preview slot and
     * videoPlaybackCloseCallback the playback slot.
     */
    private CameraPlayerVideoStopListener[] videoCloseListener = new CameraPlayerVideoStopListener[MODE_NUM];
    /**
     * Set by a seek in sendPlaybackCmd and fired by SeekSuccess; it stays set after the seek
     * completes.
     */
    private CameraPlayerVideoSeekListener videoSeekListener;
    /**
     * Main-looper handler that delivers results on the UI thread; clean removes everything still
     * queued on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    //==固件升级==
    private FirmwareUpgradeListener firmwareUpgradeListener;
    //将当前的通道和流id缓存起来 切换实时流、回放功能使用 MODE_PREVIEW MODE_PLAYBACK
    private int[] curChannel = new int[MODE_NUM];
    private int[] curStreamId = new int[MODE_NUM];
    //=== 回放视频总时长
    private long playbackDuration;

    //====下载相关
    private final MySynchronizedHashMap<String, byte[]> thumbnailRequestCacheMap = new MySynchronizedHashMap<>();
    /**
     * One lock and one condition serve all thumbnail waiters; commonCallback and logout wake them
     * with signalAll.
     */
    private final ReentrantLock thumbnailReentrantLock = new ReentrantLock();
    private final Condition thumbnailCondition = thumbnailReentrantLock.newCondition();
    private final MySynchronizedHashMap<String, DownloadSource> thumbnailDownloadMap = new MySynchronizedHashMap<>();

    public PrtpCameraPlayer() {
    }

    /**
     * 设置当前是预览还是回放
     *
     * @param mode MODE_PREVIEW 预览 MODE_PLAYBACK回放
     */
    public void setPlayMode(int mode) {
        // Values outside 0..MODE_NUM-1 are ignored and the previous mode stays in effect.
        if (mode < MODE_NUM && mode >= MODE_PREVIEW) {
            playMode = mode;
        }
    }

    /**
     * A failed connect also stores its non-positive result, so this reports false afterwards.
     */
    public boolean isConnected() {
        return prtpIndex > 0;
    }

    //设置使能渲染 回放和预览使用同一个
    private void enableRender(boolean enable) {
        // Acts only on the current playMode slot and does nothing until a start method has stored
        // a surface with a renderer.
        if (videoSurfaceView[playMode] != null && videoSurfaceView[playMode].renderer != null) {
            videoSurfaceView[playMode].renderer.enableRender(enable);
        }
    }

    //视频初始化回调 预览和回放公用的
    private int reinited(int width, int height) {
        // Order matters: the y, u and v planes are read after updateSoftWidthHeight, so
        // setRenderBuffer receives the ones in place after the resize. With no surface or renderer
        // it returns success without doing anything.
        if (videoSurfaceView[playMode] != null && videoSurfaceView[playMode].renderer != null) {
            videoSurfaceView[playMode].renderer.updateSoftWidthHeight(width, height);
            setRenderBuffer(prtpIndex, videoSurfaceView[playMode].renderer.y, videoSurfaceView[playMode].renderer.u, videoSurfaceView[playMode].renderer.v, 0);
        }
        return PPSPLAYER_OK;
    }

    /**
     * Replaces the current slot's track only if one exists: it stops and releases the old one,
     * stores the new rate and layout (channelType 1 gives mono, any other value stereo, so 16000
     * and 2 yield a 16 kHz stereo track), sizes the buffer at twice the platform minimum and
     * registers it with setAudioBuffer before play. With no track it changes nothing, not even the
     * stored rate.
     */
    public int reInitAudio(int samplerate, int channelType) {
        if (PlayaudioTrack[playMode] != null) {
            PlayaudioTrack[playMode].stop();
            PlayaudioTrack[playMode].release();
            sampleRateInHz = samplerate;
            channelConfig = channelType == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            PlayaudioTrack[playMode] = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, minBufferSize * 2, AudioTrack.MODE_STREAM);

            // setVolume exists only from API 21; older devices set both channels through
            // setStereoVolume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PlayaudioTrack[playMode].setVolume(audioTrackVolume);
            } else {
                PlayaudioTrack[playMode].setStereoVolume(audioTrackVolume, audioTrackVolume);
            }
            setAudioBuffer(prtpIndex, PlayaudioTrack[playMode], PlayaudioTrack[playMode].buffer, 0);
            PlayaudioTrack[playMode].play();
        }
        return PPSPLAYER_OK;
    }

    /**
     * Forwards a finished seek to the listener saved by the last SD_PLAYBACK_SEEK command; with
     * none saved it only logs.
     */
    public void SeekSuccess() {
        Log.e(TAG, "SeekSuccess: seek ok~");
        if (videoSeekListener != null) {
            videoSeekListener.onCameraPlayerVideoSeek();
        }
    }

    //modeType:0 预览 1 是回放
    public void videoPlayCloseCallback(int modeType) {
        // Always uses the preview slot's listener and passes modeType through unchanged.
        Log.e(TAG, "videoPlayCloseCallback: " + modeType);
        if (videoCloseListener[MODE_PREVIEW] != null) {
            videoCloseListener[MODE_PREVIEW].onCameraPlayerVideoClosed(modeType);
        }
    }

    /**
     * Playback counterpart that uses only the playback slot's listener.
     */
    public void videoPlaybackCloseCallback(int modeType) {
        Log.e(TAG, "videoPlaybackCloseCallback: " + modeType);
        if (videoCloseListener[MODE_PLAYBACK] != null) {
            videoCloseListener[MODE_PLAYBACK].onCameraPlayerVideoClosed(modeType);
        }
    }

    //cmd响应结果回调
    private void commonCallback(final int type, long data1, final String data2, final int bufferSize) {
        // Dispatches a command result by type; any other type value is only logged.
        Log.e(TAG, "commonCallback:" + type + "_" + data1 + "_" + data2 + "_" + bufferSize);
        if (type == COMMON_CALLBACK_PIC) {
            // Only a 14-character yyyyMMddHHmmss string counts as a thumbnail timestamp; other
            // lengths are logged and dropped.
            if(data2.length() == 14) {
                //返回的字段：yyyyMMddHHmmss
                final String key = String.format("%s_%s_%s_%s_%s_%s", data2.substring(0, 4), data2.substring(4, 6),
                        data2.substring(6, 8), data2.substring(8, 10), data2.substring(10, 12), data2.substring(12, 14));
                // The timestamp is split with underscores, so digits YYYYMMDDhhmmss become
                // YYYY_MM_DD_hh_mm_ss, which must equal the file name toRequestKey took from the
                // waiting request's path. The copy replaces the pending entry for that key; a null
                // result is logged as dropped data.
                byte[] result = thumbnailRequestCacheMap.myComputeIfPresent(key, new MySynchronizedHashMap.BiFunction<String, byte[], byte[]>() {
                    @Override
                    public byte[] apply(String s, byte[] value) {
                        // A bufferSize larger than the buffer makes copyOf pad with zeros rather
                        // than fail, while a negative one throws NegativeArraySizeException.
                        byte[] copyOf = Arrays.copyOf(buffer, bufferSize);
                        Log.e(TAG, "commonCallback: thumbnail recv " + key);
                        return copyOf;
                    }
                });
                // signalAll wakes every thumbnail waiter; each rechecks its own key, so waiters
                // for other keys go back to waiting.
                if (result != null) {
                    try {
                        thumbnailReentrantLock.lock();
                        thumbnailCondition.signalAll();
                    } finally {
                        thumbnailReentrantLock.unlock();
                    }
                } else {
                    Log.e(TAG, "commonCallback: drop data-" + key);
                }
            }else{
                Log.e(TAG, "commonCallback: is not pic date .yyyyMMddHHmmss...."+data2);
            }
        } else if (type == COMMON_CALLBACK_DOWNLOAD) {
            //下载的回调
            final String key = toDownloadKey(0, data2);
            // data1 packs chunk index and percent as index * 1000 + progress, so 3045 gives chunk
            // 3 at 45 percent.
            final int curIndex = (int) data1 / 1000;
            final int progress = (int) data1 % 1000;
            // Chunks must arrive as 0, 1, 2 and so on; a new source starts at index -1, so the
            // first chunk must be 0. A gap or repeated index clears isContinue instead of
            // advancing, and the entry keeps its last good index.
            DownloadSource ret = thumbnailDownloadMap.myComputeIfPresent(key, new MySynchronizedHashMap.BiFunction<String, DownloadSource, DownloadSource>() {
                @Override
                public DownloadSource apply(String s, DownloadSource downloadSource) {
                    if (downloadSource.index + 1 == curIndex) {
                        downloadSource.index = curIndex;
                    } else {
                        downloadSource.isContinue = false;
                    }
                    return downloadSource;
                }
            });
            if (ret != null) {
                if (ret.isContinue) {
                    // The copy is taken here on the callback thread, not inside the posted
                    // Runnable, so the main thread never reads the shared buffer.
                    final byte[] data = Arrays.copyOf(buffer, bufferSize);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ret.callback.onDataCallback(progress, data);
                            if (progress == 100) {
                                ret.callback.onSuccess();
                            }
                        }
                    });
                    // Progress 100 marks the last chunk; removing the entry at once lets a new
                    // downloadSource for the same path start, while the posted onSuccess keeps its
                    // own reference.
                    if (progress == 100) {
                        thumbnailDownloadMap.remove(key);
                    }
                } else {
                    //下载索引不是连续的情况
                    Log.e(TAG, "commonCallback: index is not continue. pre="+ret.index+" now="+ curIndex +"___ source=" + key);
                    // A broken sequence fails the whole download: one onFail is posted and the
                    // entry removed, so later chunks for that path are ignored.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ret.callback.onFail(-1, "download source is incomplete!");
                        }
                    });
                    thumbnailDownloadMap.remove(key);
                }
            }

        } else if (type == COMMON_CALLBACK_UPGRADE) { //data1也就是status 回调给上层APP当前的下载状态
            // data1 is the upgrade state and data2 a number as text; text that does not parse
            // leaves result at -1, which callbackUpgrade turns into onFail when the state is 1.
            int state = (int) data1;
            int result = -1;
            try {
                result = Integer.parseInt(data2);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            callbackUpgrade(state, result);
        }
    }

    /**
     * Maps state and result onto listener calls on the main thread: state -1 fails, state 0
     * reports onStateChanged(-1, 0), and state 1 reads result 0 as onStateChanged(0, 1), below 0
     * as failure, above 100 as success, and 1 to 100 as progress, so state 1 with 40 calls
     * onTransferProgress(40). Other states post a Runnable that does nothing; with no listener
     * registered nothing is posted.
     */
    private void callbackUpgrade(final int state, final int result) {
        if (firmwareUpgradeListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == -1) {
                        firmwareUpgradeListener.onFail();
                    } else if (state == 0) {
                        //下载完成处理
                        firmwareUpgradeListener.onStateChanged(-1, state);
                    } else if (state == 1) {
                        //下载进度处理
                        if (result == 0) {
                            firmwareUpgradeListener.onStateChanged(0, 1);
                        } else if (result < 0) {
                            firmwareUpgradeListener.onFail();
                        } else if (result > 100) {
                            firmwareUpgradeListener.onSuccess();
                        } else {
                            firmwareUpgradeListener.onTransferProgress(result);
                        }
                    }
                }
            });

        }
    }


    /**
     * 设备p2p连接回调 预览和回放公用
     *
     * @param p2pStatus    p2pStatus = 0时 是正常的
     * @param deviceStatus deviceStatus=1表示设备在线，其它值表示不在线
     */
    private void deviceP2pConnectCallback(int p2pStatus, int deviceStatus) {

        // Only logs; the online or offline state is not stored, so isConnected does not reflect
        // it.
        Log.i(TAG, "deviceP2pConnectCallback: p2p:" + p2pStatus + " connect=" + deviceStatus);
        if (p2pStatus == 0) {
            if (deviceStatus == 1) {
                Log.i(TAG, "deviceP2pConnectCallback: device online");
            } else {
                Log.e(TAG, "deviceP2pConnectCallback: device offline");
            }
        }
    }

    //callback
    private void startPlaySuccessCallback() {
        // Delivers one success per start: the listener is cleared after firing, so later calls do
        // nothing until startPreview installs another. startPlaybackSuccessCallback does the same
        // for the playback slot.
        Log.e(TAG, "startPlaySuccessCallback: 出图成功");
        if (videoPlaySuccessListener[MODE_PREVIEW] != null) {
            videoPlaySuccessListener[MODE_PREVIEW].PPSuccessHandler(CameraMsg.createMsg("startPreview success", 0));
            videoPlaySuccessListener[MODE_PREVIEW] = null;
        }
    }

    //callback
    public void startPlaybackSuccessCallback() {
        Log.e(TAG, "startPlaybackSuccessCallback: 出图成功");
        if (videoPlaySuccessListener[MODE_PLAYBACK] != null) {
            videoPlaySuccessListener[MODE_PLAYBACK].PPSuccessHandler(CameraMsg.createMsg("startPreview success", 0));
            videoPlaySuccessListener[MODE_PLAYBACK] = null;
        }
    }

    /**
     * 连接设备
     *
     * @param initStr          设备初始化
     * @param playerPPSListner 连接回调
     */
    public void connect(String initStr, CameraPlayerListener playerPPSListner) {
        // Default options: reconnect enabled, a 60,000 ms reconnect timeout and a 1 ms interval.
        connect(initStr, 1, 60 * 1000, 1, playerPPSListner);
    }

    /**
     * 连接设备
     *
     * @param initStr                       设备初始化
     * @param auto_reconnect                是否自动重连
     * @param reconnect_timeout_ms          重连超时时间
     * @param reconnect_interval_ms         重连间隔时间
     * @param playerPPSListner              连接回调
     *
     */
    public void connect(String initStr, int auto_reconnect, int reconnect_timeout_ms, int reconnect_interval_ms,
                        CameraPlayerListener playerPPSListner) {
        // Null or empty input fails at once without touching prtpIndex.
        if (TextUtils.isEmpty(initStr)) {
            playerPPSListner.PPFailureError("init data is empty");
            return;
        }

        // initStr must be a JSON object with ip and port; a missing or non-numeric port makes
        // Integer.parseInt throw NumberFormatException, leaving prtpIndex at its old value.
        JSONObject initObject = JSON.parseObject(initStr);
        String ip = initObject.getString("ip");
        String port = initObject.getString("port");
        // The three reconnect arguments go to connectDevice as one JSON object string with keys
        // auto_reconnect, reconnect_timeout_ms and reconnect_interval_ms.
        JSONObject options = new JSONObject();
        options.put("auto_reconnect", auto_reconnect);
        options.put("reconnect_timeout_ms", reconnect_timeout_ms);
        options.put("reconnect_interval_ms", reconnect_interval_ms);
        // The handle is stored even on failure; any result of 0 or less is reported as failure and
        // leaves isConnected false.
        prtpIndex = connectDevice(ip, Integer.parseInt(port), options.toString());
        if (prtpIndex <= 0) {
            playerPPSListner.PPFailureError("connect failed");
        } else {
            playerPPSListner.PPSuccessHandler("success");
        }
    }


    /**
     * 断开和设备的连接 （外部调用）
     *
     * @param playerPPSListner 断开连接回调
     */
    public void disconnect(CameraPlayerListener playerPPSListner) {
        if (!isConnected()) {
            playerPPSListner.PPFailureError("Please connect to a device");
            return;
        }
        // Success is reported right after disconnectDevice returns, before clean runs.
        disconnectDevice(prtpIndex);
        playerPPSListner.PPSuccessHandler("success");
        // clean must follow so that no queued main-thread result or upgrade event reaches
        // listeners after the disconnect.
        clean();
    }

    /**
     * 设备发现
     *
     * @param iScanState
     * @param playerPPSListner  开启后的回调
     */
    public void scan(int iScanState, CameraPlayerListener playerPPSListner) {
        // iScanState is passed to discovery as its timeoutMs argument; no connection is needed,
        // and results are forwarded without posting to the main thread.
        discovery(iScanState, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String ret) {
                Log.e(TAG, "PPSuccessHandler: 成功+" + ret);
                playerPPSListner.PPSuccessHandler(ret);
            }

            @Override
            public void PPFailureError(String ret) {
                Log.e(TAG, "PPFailureError: 失败——" + ret);
                playerPPSListner.PPFailureError(ret);
            }
        });
    }

    public void stopScan(int iScanState, CameraPlayerListener playerPPSListner) {
        // Same wrapping for stopping, with iScanState passed as the code argument.
        stopDiscovery(iScanState, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String ret) {
                Log.e(TAG, "PPSuccessHandler: 停止成功+" + ret);
                playerPPSListner.PPSuccessHandler(ret);
            }

            @Override
            public void PPFailureError(String ret) {
                Log.e(TAG, "PPFailureError: 停止失败——" + ret);
                playerPPSListner.PPFailureError(ret);
            }
        });
    }


    /**
     * 通过账号密码登录设备，判断账号是否登录成功
     *
     * @param account:用户名称
     * @param password:密码 这里是设备的密码
     * @param playerPPSListner: 成功和失败的回调
     */
    public void login(String account, String password, CameraPlayerListener playerPPSListner) {
        // Both fields must be non-empty and a connection must exist before the native login is
        // tried.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            playerPPSListner.PPFailureError("login data is empty");
            return;
        }
        if (!isConnected()) {
            playerPPSListner.PPFailureError("Please connect to a device");
            return;
        }

        login(prtpIndex, account, password, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String ret) {
                Log.e(TAG, "PPSuccessHandler: " + ret);
                playerPPSListner.PPSuccessHandler(ret);
            }

            @Override
            public void PPFailureError(String ret) {
                Log.e(TAG, "PPFailureError: " + ret);
                playerPPSListner.PPFailureError(ret);
            }
        });
    }

    /**
     * 登出设备
     *
     * @param playerPPSListner
     */
    public void logout(CameraPlayerListener playerPPSListner) {
        if (!isConnected()) {
            playerPPSListner.PPFailureError("Please connect to a device");
            return;
        }

        // Clearing the maps and then signalling makes blocked getThumbnailDataSync calls find
        // their key gone and return null at once, and makes commonCallback ignore later thumbnails
        // and chunks for the cleared entries.
        thumbnailDownloadMap.clear();
        thumbnailRequestCacheMap.clear();
        try {
            thumbnailReentrantLock.lock();
            thumbnailCondition.signalAll();
        } finally {
            thumbnailReentrantLock.unlock();
        }

        logout(prtpIndex, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String s) {
                Log.e(TAG, "PPSuccessHandler: " + s);
                playerPPSListner.PPSuccessHandler(s);
            }

            @Override
            public void PPFailureError(String s) {
                Log.e(TAG, "PPFailureError: " + s);
                playerPPSListner.PPFailureError(s);
            }
        });
    }


    /**
     * 设置渲染模式：是硬解码(enablemediacodec为true)还是软解码（enablemediacodec为false）
     *
     * @param enablemediacodec
     */
    public void enableMediacodec(boolean enablemediacodec) {
        // Takes effect at the next startPreview or startPlayback, which copy it into the codec
        // with setEnable.
        this.menablemediacodec = enablemediacodec;
    }

    public boolean getMediacodecstatus() {
        return menablemediacodec;
    }

    /**
     * 设置视频中断的监听  中断触发  一般是停止流
     *
     * @param listener
     */
    public void setPreviewVideoCloseCallback(CameraPlayerVideoStopListener listener) {
        videoCloseListener[MODE_PREVIEW] = listener;
    }

    public void setPlaybackVideoCloseCallback(CameraPlayerVideoStopListener listener) {
        videoCloseListener[MODE_PLAYBACK] = listener;
    }

    /**
     * 在实时流界面上 开始观看实时流
     *
     * @param surfaceView 渲染是在视频窗口surfaceview上进行渲染,根据SurfaceView创建一个渲染器renderer
     * @param iStreamCode                   码流ID
     * @param startPlaylistener             观看实时流的回调。这里的回调只可以接收到函数的执行结果，对流是否正常出图没有回调
     */

    public void startPreview(PPSGLSurfaceView surfaceView, int iStreamCode,
                             CameraPlayerListener startPlaylistener) {
        // Uses video screen 0.
        startPreview(surfaceView, 0, iStreamCode, startPlaylistener);
    }

    public void startPreview(PPSGLSurfaceView surfaceView, int iVideoScreen, int iStreamCode,
                             CameraPlayerListener startPlaylistener) {
        if (!isConnected()) {
            startPlaylistener.PPFailureError("Please connect to a device");
            return;
        }
        //===stat===
        videoPlaySuccessListener[MODE_PREVIEW] = startPlaylistener;
        // The surface is stored before anything starts so startPlaySuccessCallback, snapshot and
        // reinited can reach it.
        videoSurfaceView[MODE_PREVIEW] = surfaceView;
        // One codec per mode is kept across starts; only its surface and hardware flag are
        // refreshed each time.
        if (ppsMediaCodecPlay[MODE_PREVIEW] == null) {
            ppsMediaCodecPlay[MODE_PREVIEW] = new PPSMediaCodec();
        }
        ppsMediaCodecPlay[MODE_PREVIEW].setGLsurfaceView(surfaceView);
        ppsMediaCodecPlay[MODE_PREVIEW].setEnable(getMediacodecstatus());

        // A track is rebuilt only when missing or uninitialized, using the rate and layout last
        // set by reInitAudio or the 8000 Hz mono defaults.
        if (PlayaudioTrack[MODE_PREVIEW] == null || PlayaudioTrack[MODE_PREVIEW].getState() == AudioTrack.STATE_UNINITIALIZED) {
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            PlayaudioTrack[MODE_PREVIEW] = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, minBufferSize * 2, AudioTrack.MODE_STREAM);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PlayaudioTrack[MODE_PREVIEW].setVolume(audioTrackVolume);
            } else {
                PlayaudioTrack[MODE_PREVIEW].setStereoVolume(audioTrackVolume, audioTrackVolume);
            }
        }

        // Saved so stopPreview can stop the same screen and stream without the caller passing them
        // again.
        curChannel[MODE_PREVIEW] = iVideoScreen;
        curStreamId[MODE_PREVIEW] = iStreamCode;

        // The native start's success is only logged; the caller's listener hears success from
        // startPlaySuccessCallback and failures straight from here.
        startLive(surfaceView,
                ppsMediaCodecPlay[MODE_PREVIEW], ppsMediaCodecPlay[MODE_PREVIEW].buffer,
                PlayaudioTrack[MODE_PREVIEW], PlayaudioTrack[MODE_PREVIEW].buffer, prtpIndex, 554, iVideoScreen, iStreamCode,
                new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String ret) {
                        Log.e(TAG, "startLive-PPSuccessHandler: " + ret);
                    }

                    @Override
                    public void PPFailureError(String ret) {
                        Log.e(TAG, "startLive-PPFailureError: " + ret);
                        startPlaylistener.PPFailureError(ret);
                    }
                });
    }

    /**
     * 停止观看实时流
     *
     * @param stopPlaylistener 观看实时流的回调
     */
    public void stopPreview(CameraPlayerListener stopPlaylistener) {
        if (!isConnected()) {
            stopPlaylistener.PPFailureError("Please connect to a device");
            return;
        }
        // Uses the channel and stream saved by startPreview; before any start both are 0.
        stoplive(prtpIndex, curChannel[MODE_PREVIEW], curStreamId[MODE_PREVIEW], new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String ret) {
                Log.e(TAG, "PPSuccessHandler: " + ret);
                stopPlaylistener.PPSuccessHandler(ret);
            }

            @Override
            public void PPFailureError(String ret) {
                Log.e(TAG, "PPFailureError: " + ret);
                stopPlaylistener.PPFailureError(ret);
            }
        });
    }


    /**
     * 改变画面功能（视频通道的画面切换）
     *
     * @param streamId                  码流ID
     * @param changeLiveCallback        改变画面功能的回调
     */
    public void changePreview(PPSGLSurfaceView surfaceView, int streamId,
                              CameraPlayerListener changeLiveCallback) {
        // Uses video screen 0.
        changePreview(surfaceView, 0, streamId, changeLiveCallback);
    }

    public void changePreview(PPSGLSurfaceView surfaceView, int videoScreen, int streamId,
                              CameraPlayerListener changeLiveCallback) {
        if (!isConnected()) {
            changeLiveCallback.PPFailureError("Please connect to a device");
            return;
        }
        changeLive(prtpIndex, videoScreen, streamId, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String ret) {
                Log.e(TAG, "PPSuccessHandler: " + ret);
                changeLiveCallback.PPSuccessHandler(ret);
            }

            @Override
            public void PPFailureError(String ret) {
                Log.e(TAG, "PPFailureError: " + ret);
                changeLiveCallback.PPFailureError(ret);
            }
        });
    }
    /***************************** 播放回放相关start ***************************/
    /**
     * 根据指定的回放视频名称、起始时间开始播放
     *
     * @param surfaceView 渲染是在视频窗口surfaceview上进行渲染,根据SurfaceView创建一个渲染器renderer
     * @param iStreamCode           码流ID
     * @param recordName            文件名称
     * @param startTime             文件开始的时间
     * @param endTime               文件截止的时间
     * @param playbackListener      开始回放的回调
     */

    public void startPlayback(PPSGLSurfaceView surfaceView, int iStreamCode, String recordName,
                              String startTime, String endTime, CameraPlayerListener playbackListener) {
        // Public entry that fixes the video screen at 0.
        startPlayback(surfaceView, 0, iStreamCode, recordName, startTime, endTime, playbackListener);
    }

    private void startPlayback(PPSGLSurfaceView surfaceView, int iVideoScreen, int streamId, String recordName, String startTime,
                               String endTime, CameraPlayerListener playbackListener) {
        if (!isConnected()) {
            playbackListener.PPFailureError("Please connect to a device");
            return;
        }
        // Same setup as startPreview but in the playback slots, so preview and playback keep
        // separate codecs, tracks and listeners.
        videoPlaySuccessListener[MODE_PLAYBACK] = playbackListener;
        videoSurfaceView[MODE_PLAYBACK] = surfaceView;
        if (ppsMediaCodecPlay[MODE_PLAYBACK] == null) {
            ppsMediaCodecPlay[MODE_PLAYBACK] = new PPSMediaCodec();
        }
        ppsMediaCodecPlay[MODE_PLAYBACK].setGLsurfaceView(surfaceView);
        ppsMediaCodecPlay[MODE_PLAYBACK].setEnable(getMediacodecstatus());
        if (PlayaudioTrack[MODE_PLAYBACK] == null || PlayaudioTrack[MODE_PLAYBACK].getState() == AudioTrack.STATE_UNINITIALIZED) {
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            PlayaudioTrack[MODE_PLAYBACK] = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, minBufferSize * 2, AudioTrack.MODE_STREAM);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PlayaudioTrack[MODE_PLAYBACK].setVolume(audioTrackVolume);
            } else {
                PlayaudioTrack[MODE_PLAYBACK].setStereoVolume(audioTrackVolume, audioTrackVolume);
            }
        }
        // startTime and endTime must be decimal integer strings; otherwise Integer.valueOf throws
        // before anything is sent.
        int startTimeInt = Integer.valueOf(startTime);
        int endTimeInt = Integer.valueOf(endTime);

        // Saved per mode beside preview's values; stopPlayback itself sends only the handle.
        curChannel[MODE_PLAYBACK] = iVideoScreen;
        curStreamId[MODE_PLAYBACK] = streamId;

        // The success text is parsed as an integer into playbackDuration, and text that does not
        // parse leaves the previous value; the caller's listener hears success only from
        // startPlaybackSuccessCallback.
        startPlayback(surfaceView, ppsMediaCodecPlay[MODE_PLAYBACK], ppsMediaCodecPlay[MODE_PLAYBACK].buffer,
                PlayaudioTrack[MODE_PLAYBACK], PlayaudioTrack[MODE_PLAYBACK].buffer,
                prtpIndex, recordName, startTimeInt, endTimeInt, streamId, new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String ret) {
                        try {
                            playbackDuration = Integer.valueOf(ret);
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "startPlayback-PPSuccessHandler:"+e.getMessage());
                        }

                        Log.e(TAG, "startPlayback-PPSuccessHandler: " + ret);
                    }

                    @Override
                    public void PPFailureError(String ret) {
                        Log.e(TAG, "startPlayback-PPFailureError: " + ret);
                        playbackListener.PPFailureError(ret);
                    }
                });
    }

    /**
     * 停止播放
     *
     * @param stopPlaylistener 停止播放的回调
     */
    public void stopPlayback(CameraPlayerListener stopPlaylistener) {
        if (!isConnected()) {
            stopPlaylistener.PPFailureError("Please connect to a device");
            return;
        }
        stopPlayback(prtpIndex, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String ret) {
                Log.e(TAG, "PPSuccessHandler: " + ret);
                stopPlaylistener.PPSuccessHandler(ret);
            }

            @Override
            public void PPFailureError(String ret) {
                Log.e(TAG, "PPFailureError: " + ret);
                stopPlaylistener.PPFailureError(ret);
            }
        });
    }

    //播放视频的总时长
    public long getCurPlaybackDuration() {
        // Stays 0 until a playback start succeeds with numeric text, and disconnect does not reset
        // it.
        return playbackDuration;
    }

    /***
     *功能--，截屏模块,实时流
     * MODE_PREVIEW MODE_PLAYBACK
     * @param path                  保存的路径
     * @param snapShotSuccessHandler    成功拍照的回调
     */
    public void snapshot(String path, CameraPlayerListener snapShotSuccessHandler) {
        // Only the preview surface is checked, with no connection check; with no surface or
        // renderer the call returns without invoking the listener.
        if (videoSurfaceView[MODE_PREVIEW] != null && videoSurfaceView[MODE_PREVIEW].renderer != null) {
            // Hardware decoding captures from the surface itself; any other decode mode sends the
            // capture to snapShot with the current playMode as flag.
            if (videoSurfaceView[MODE_PREVIEW].renderer.decode_mode == videoSurfaceView[MODE_PREVIEW].renderer.HARD_DECODE_MODE) {
                videoSurfaceView[MODE_PREVIEW].takephoto(path, snapShotSuccessHandler);
            } else {
                //软解模式下用底层抓图
                snapShot(prtpIndex, path, playMode, snapShotSuccessHandler);
            }
        }
    }

    /**
     * 功能--录制mp4模块
     *
     * @param path              文件的存储路径
     * @param recordMp4Handler  事件变化的响应
     * @param playerRecordMp4Listener
     */

    public void startRecordMp4(String path, CameraPlayerListener recordMp4Handler,
                               CameraPlayerRecordMp4Listener playerRecordMp4Listener) {
        if (!isConnected()) {
            recordMp4Handler.PPFailureError("Please connect to a device");
            return;
        }
        // Records the slot playMode selects, so setPlayMode must match the active view before
        // starting.
        startRecord(prtpIndex, path, playMode, recordMp4Handler);
    }


    /**
     * 功能--录制mp4模块  停止实时流、回放的录制
     *
     * @param recordMp4Handler  成功的回调
     */
    public void stopRecordMp4(CameraPlayerListener recordMp4Handler) {
        if (!isConnected()) {
            recordMp4Handler.PPFailureError("Please connect to a device");
            return;
        }
        // Sends the current playMode, so switching mode between start and stop passes a different
        // value to stopRecord.
        stopRecord(prtpIndex, playMode, recordMp4Handler);
    }

    /**
     * 获取设备能力相关的信息
     *
     * @param callback 结果的回调
     */
    public void getDeviceCapability(CameraPlayerListener callback) {
        if (!isConnected()) {
            callback.PPFailureError("Please connect to a device");
            return;
        }
        // The capability request carries an empty JSON object as its body.
        byte[] cmd_data = "{}".getBytes(StandardCharsets.UTF_8);

        // Like the other direct commonRequest callers here, results reach the callback without
        // posting to the main thread, unlike commonFunction.
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, cmd_data, cmd_data.length, PPS_PRTP_GET_CAPS_REQ, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String ret) {
                Log.e(TAG, "commonRequest-PPSuccessHandler: " + ret);
                callback.PPSuccessHandler(ret);
            }

            @Override
            public void PPFailureError(String ret) {
                Log.e(TAG, "commonRequest-PPFailureError: " + ret);
                callback.PPFailureError(ret);
            }
        });
    }


    /**
     * 获取设备参数的属性
     * 多对象同时查询
     *
     * @param queryArr                      查询参数的dp列表，列表对应表示用JSON形式列出
     * @param callback                      批次DP接口回调通知
     */

    public void getDeviceParam(List<Integer> queryArr, CameraPlayerListener callback) {
        if (!isConnected()) {
            callback.PPFailureError("Please connect to a device");
            return;
        }
        // An empty list fails locally without sending anything.
        if (queryArr.size() == 0) {
            callback.PPFailureError("Please enter at least one dp");
            return;
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(queryArr);
        // The ids are sent as a JSON array, so a list of 101 and 102 becomes [101,102].
        byte[] cmd_data = jsonArray.toString().getBytes(StandardCharsets.UTF_8);
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, cmd_data, cmd_data.length, PPS_PRTP_GET_DP_REQ, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String ret) {
                callback.PPSuccessHandler(ret);
                Log.e(TAG, "commonRequest-PPSuccessHandler: " + ret);
            }

            @Override
            public void PPFailureError(String ret) {
                callback.PPFailureError(ret);
                Log.e(TAG, "commonRequest-PPFailureError: " + ret);
            }
        });
    }

    /**
     * 参数dp设置接口
     *
     * @param settingData                   设置的数据
     * @param callback                      批次DP接口回调通知
     */
    public void setDeviceParam(String settingData, CameraPlayerListener callback) {
        if (!isConnected()) {
            callback.PPFailureError("Please connect to a device");
            return;
        }
        // settingData goes out unchanged as UTF-8 bytes, so the caller supplies the complete JSON
        // body.
        byte[] cmd_data = settingData.getBytes(StandardCharsets.UTF_8);
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, cmd_data, cmd_data.length, PPS_PRTP_SET_DP_REQ, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String ret) {
                Log.e(TAG, "commonRequest-PPSuccessHandler: " + ret);
                callback.PPSuccessHandler(ret);
            }

            @Override
            public void PPFailureError(String ret) {
                Log.e(TAG, "commonRequest-PPFailureError: " + ret);
                callback.PPFailureError(ret);
            }
        });
    }

    /**
     * 对某一项的设置
     *
     * @param dpid                          数据的dpid值
     * @param value
     * @param callback                      批次DP接口回调通知
     */
    public void setDeviceParam(String dpid, int value, CameraPlayerListener callback) {
        if (!isConnected()) {
            callback.PPFailureError("Please connect to a device");
            return;
        }
        // Builds a one-key object, so dpid "105" with value 1 gives {"105":1}.
        JSONObject object = new JSONObject();
        object.put(dpid, value);
        byte[] cmd_data = object.toString().getBytes(StandardCharsets.UTF_8);
        System.out.println("hhmxs int" + cmd_data.toString());
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, cmd_data, cmd_data.length, PPS_PRTP_SET_DP_REQ, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String ret) {
                Log.e(TAG, "commonRequest-PPSuccessHandler: " + ret);
                callback.PPSuccessHandler(ret);
            }

            @Override
            public void PPFailureError(String ret) {
                Log.e(TAG, "commonRequest-PPFailureError: " + ret);
                callback.PPFailureError(ret);
            }
        });
    }

    public void setDeviceParam(String dpid, String value, CameraPlayerListener callback) {
        if (!isConnected()) {
            callback.PPFailureError("Please connect to a device");
            return;
        }
        // String variant: the value is quoted, so "105" and "on" give {"105":"on"}.
        JSONObject object = new JSONObject();
        object.put(dpid, value);
        byte[] cmd_data = object.toString().getBytes(StandardCharsets.UTF_8);
        System.out.println("hhmxs string" + cmd_data.toString());
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, cmd_data, cmd_data.length, PPS_PRTP_SET_DP_REQ, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String ret) {
                Log.e(TAG, "commonRequest-PPSuccessHandler: " + ret);
                callback.PPSuccessHandler(ret);
            }

            @Override
            public void PPFailureError(String ret) {
                Log.e(TAG, "commonRequest-PPFailureError: " + ret);
                callback.PPFailureError(ret);
            }
        });

    }


    /**
     * SD卡录像文件回放
     * 根据月份将当月有录像的日期输出
     *
     * @param channel                       通道
     * @param year                          SD卡录像文件的查询年
     * @param month                         SD卡录像文件的查询月份
     * @param callback                      查询是否有录像文件的回调
     */
    public void searchExistRecordsDaysByMoth(int channel, int year, int month, CameraPlayerListener callback) {
        // Sends channel, year and month through commonFunction, which checks the connection and
        // posts the reply to the main thread.
        JSONObject cmd_obj = new JSONObject();
        cmd_obj.put("channel", channel);
        cmd_obj.put("year", year);
        cmd_obj.put("month", month);
        commonFunction(cmd_obj.toString(), PPS_PRTP_SEARCH_MONTH_REQ, callback);
    }

    public void downloadThumbnail(int channel, int seq, CameraPlayerListener callback) {
        // Sends a day search limited to one entry at seq with needThumbnail set;
        // getThumbnailDataSync pairs this request with commonCallback's thumbnail branch.
        JSONObject cmd_obj = new JSONObject();
        cmd_obj.put("channel", channel);
        cmd_obj.put("seq", seq);
        cmd_obj.put("nMaxNum", 1);
        cmd_obj.put("needThumbnail", 1);
        commonFunction(cmd_obj.toString(), PPS_PRTP_SEARCH_DAY_REQ, callback);
    }

    /**
     * Returns file unchanged; iType does not affect the key, so one path has one download slot.
     */
    private String toDownloadKey(int iType, String file) {
        Log.e(TAG, "toDownloadKey: " + file);
        return file;
    }

    /**
     * Only forgets the entry; nothing is sent to the device, and chunks still arriving for the
     * path are ignored by commonCallback.
     */
    public void stopDownloadSource(int iType, String file) {
        String key = toDownloadKey(iType, file);
        thumbnailDownloadMap.remove(key);
    }

    public void downloadSource(int iType, final String path, final PrtpDownloadCallback listener) {
        final String key = toDownloadKey(iType, path);
        // Refuses a second download of a path that already has an entry.
        if (thumbnailDownloadMap.get(key) != null) {
            listener.onFail(-1, "download start already!");
            return;
        }
        Log.e(TAG, "downloadBig: " + path);
        // iType goes to the device as the channel field.
        JSONObject cmd_obj = new JSONObject();
        cmd_obj.put("channel", iType);
        cmd_obj.put("record_name", path);
        commonFunction(cmd_obj.toString(), PPS_PRTP_DOWNLOAD_THUMBNAIL, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String s) {
                // An empty reply fails; a non-empty one is parsed only as a check, and text that
                // is not a JSON object makes parseObject throw before onStart runs.
                if (!TextUtils.isEmpty(s)) {
                    JSON.parseObject(s);
                    listener.onStart();
                    // The entry is registered only after the device accepts the command, inside
                    // this main-thread callback, with index -1 so the first accepted chunk is 0.
                    DownloadSource source = new DownloadSource();
                    source.path = path;
                    source.callback = listener;
                    // putIfAbsent keeps an entry that another request for the same key registered
                    // first.
                    thumbnailDownloadMap.putIfAbsent(key, source);
                } else {
                    listener.onFail(-1, "response download error!");
                }
            }

            @Override
            public void PPFailureError(String s) {
                // Any send failure becomes code -1 with a fixed message; the device's text is not
                // forwarded.
                listener.onFail(-1, "download cmd send error!");
            }
        });
    }


    public static class DownloadSource {
        /**
         * Held by the download map entry; commonCallback updates index and isContinue inside
         * myComputeIfPresent.
         */
        PrtpDownloadCallback callback;
        String path;
        //下载需要保证分片顺序
        int index = -1;
        boolean isContinue = true;
    }

    /**
     * Keeps only the file name between the last '/' and the last '.', so "/sd/AAAA.jpg" gives
     * "AAAA"; a path with no '.' after its last '/' throws StringIndexOutOfBoundsException. iType,
     * channel and seq do not affect the key.
     */
    private String toRequestKey(int iType, String path, int channel, int seq) {
        String retKey = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
        Log.e(TAG, "toRequestKey: " + retKey);
        return retKey;
    }

    /**
     * Blocks the calling thread for up to DOWNLOAD_THUMBNAIL_TIMEOUT and returns the thumbnail
     * bytes, or null on timeout, interrupt or logout. The file name in path must match the
     * underscore-separated timestamp commonCallback builds, or the reply is dropped and this waits
     * out the full timeout.
     */
    public byte[] getThumbnailDataSync(int iType, String path, int channel, int seq) {
        final String key = toRequestKey(iType, path, channel, seq);
        // EMPTY_BYTE_ARRAY is a placeholder that commonCallback must replace. The wait loop
        // compares it by identity, so a real zero-length result stored as a new byte[0] still
        // counts as an answer. It is registered before the request, so a quick answer finds it.
        thumbnailRequestCacheMap.put(key, EMPTY_BYTE_ARRAY);
        // Both outcomes are ignored, so a failed send or missing connection shows up only as the
        // wait running to its timeout.
        downloadThumbnail(channel, seq, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {

            }

            @Override
            public void PPSuccessHandler(String s) {

            }
        });
        byte[] ret = null;
        try {
            thumbnailReentrantLock.lock();
            // The deadline is fixed once and each pass waits only for the time left, so wakeups
            // meant for other keys never extend the 30-second limit.
            long endTime = System.currentTimeMillis() + DOWNLOAD_THUMBNAIL_TIMEOUT;
            long now = System.currentTimeMillis();
            // await can wake on any signalAll, because all waiting requests share one condition.
            // So each waiter checks its own key and waits only while the placeholder is still
            // there; an answer stored before the lock was taken is not waited for.
            while (now < endTime) {
                try {
                    if (thumbnailRequestCacheMap.get(key) == EMPTY_BYTE_ARRAY) {
                        thumbnailCondition.await((endTime - now), TimeUnit.MILLISECONDS);
                    }

                    ret = thumbnailRequestCacheMap.get(key);
                    // null means the entry was removed, as logout does, so the wait ends with no
                    // data.
                    if (ret == null) {
                        break;
                    } else if (ret == EMPTY_BYTE_ARRAY) {
                        // Still the placeholder: ret is reset so a timeout returns null, then now
                        // is refreshed and the loop checks the deadline again.
                        ret = null;
                        now = System.currentTimeMillis();
                    } else {
                        break;
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait; ret is null at that point, so the method returns
                    // null.
                    break;
                }
            }
        } finally {
            thumbnailReentrantLock.unlock();
        }
        // Removing after the wait means a late reply finds no entry and commonCallback logs it as
        // dropped.
        thumbnailRequestCacheMap.remove(key);
        return ret;
    }



    //===绑定相关
    public void getDeviceBindState(String usr_name, CameraPlayerListener playerPPSListner) {
        // Sends the user name as u with b set to 1.
        JSONObject cmd_obj = new JSONObject();
        cmd_obj.put("u", usr_name);
        cmd_obj.put("b", 1);
        commonFunction(cmd_obj.toString(), PPS_PRTP_BIND_STATUS_REQ, playerPPSListner);
    }

    //解除绑定
    public void unbindDevice(String usr_name, String device_token, CameraPlayerListener playerPPSListner) {
        bindUnbindDevice(usr_name, device_token, false, playerPPSListner);
    }

    //绑定设备
    public void bindDevice(String usr_name, String device_token, CameraPlayerListener playerPPSListner) {
        bindUnbindDevice(usr_name, device_token, true, playerPPSListner);
    }

    /**
     * bind_status is 1 for bind and 0 for unbind; all three fields go in one JSON body through
     * commonFunction.
     */
    public void bindUnbindDevice(String usr_name, String device_token, boolean isBind, CameraPlayerListener playerPPSListner) {
        JSONObject cmd_obj = new JSONObject();
        cmd_obj.put("usr_name", usr_name);
        cmd_obj.put("bind_status", isBind ? 1 : 0);
        cmd_obj.put("device_token", device_token);
        commonFunction(cmd_obj.toString(), PPS_PRTP_BIND_REQ, playerPPSListner);
    }

    /**
     * Shared sender for JSON commands: checks the connection, encodes cmdInfo as UTF-8 and sends
     * it with cmd_id as the request type.
     */
    public void commonFunction(String cmdInfo, final int cmd_id, CameraPlayerListener playerPPSListner) {
        // This failure is delivered synchronously on the caller's thread; only replies from
        // commonRequest are posted to the main thread.
        if (!isConnected()) {
            playerPPSListner.PPFailureError("Please connect to a device");
            return;
        }
        byte[] cmd_data = cmdInfo.getBytes(StandardCharsets.UTF_8);
        // Posting runs listener code on the UI thread, and clean drops replies still queued at
        // disconnect.
        final CameraPlayerListener myCallback = new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(final String response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerPPSListner.PPSuccessHandler(response);
                    }
                });
            }

            @Override
            public void PPFailureError(final String response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerPPSListner.PPFailureError(response);
                    }
                });
            }
        };
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, cmd_data, cmd_data.length, cmd_id, myCallback);
    }



    /***语音对讲功能，底层驱动调用
     * **/
    private native int startVoiceForVQE(int prtpIndex, String vendor, String model, CameraPlayerListener playerVideoHandler);

    private native int setVoiceType(int prtpIndex, int type);

    private native int setEnableVQEVoice(int prtpIndex, int enable);

    private native int stopVoice(int prtpIndex, CameraPlayerListener playerVideoHandler);

    private native void setMuteEnable(int prtpIndex, int isEnable, int playMode);

    /**
     * Generic request: cmd_buf holds cmd_buf_size bytes and type selects the operation, one of the
     * PPS_PRTP request codes.
     */
    private native int commonRequest(int prtpIndex, int cmd, byte[] cmd_buf, int cmd_buf_size, int type, CameraPlayerListener callback);

    private native int startUpdateFirmware(int prtpIndex, String firmwareAddress, String version, CameraPlayerListener updateFirmwareHandler);

    private native int stopUpdateFirmware(int prtpIndex, CameraPlayerListener updateFirmwareHandler);

    private native int disconnectDevice(int prtpIndex);

    /**
     * Hands over the renderer's three plane buffers; reinited calls it after each resize.
     */
    private native void setRenderBuffer(int prtpIndex, ByteBuffer y, ByteBuffer u, ByteBuffer v, int flag);

    private native void setAudioBuffer(int prtpIndex, AudioTrackPlayer audioTrackPlayer, ByteBuffer buffer, int flag);

    private native int snapShot(int prtpIndex, String path, int flag, CameraPlayerListener snapShotSuccessHandler);

    private native int startRecord(int prtpIndex, String path, int playMode, CameraPlayerListener recordMp4Handler);

    private native int stopRecord(int prtpIndex, int playMode, CameraPlayerListener recordMp4Handler);

    private native int stoplive(int prtpIndex, int iVideoScreen, int iStreamCode, CameraPlayerListener playerVideoHandler);

    private native int changeLive(int prtpIndex, int iVideoScreen, int iStreamCode, CameraPlayerListener changeLiveCallback);

    private native int startLive(Object mediacodec_surface, Object mediacodec_obj, Object mediacodec_buffer,
                                 Object track_obj, Object track_buffer, int prtpIndex, int type, int iVideoScreen, int iStreamCode, CameraPlayerListener startPlaylistener);

    private native int startPlayback(Object mediacodec_surface, Object mediacodec_obj, Object mediacodec_buffer,
                                     Object track_obj, Object track_buffer, int prtpIndex, String path, int startTime, int endTime,
                                     int streamCode, CameraPlayerListener startPlaybackListener);

    /**
     * Returns the device handle; connect treats values above 0 as success.
     */
    public native int connectDevice(String ip, int port, String options);

    private native int login(int prtpIndex, String account, String password, CameraPlayerListener playerPPSListner);

    private native int logout(int prtpIndex, CameraPlayerListener playerPPSListner);

    private native int stopPlayback(int prtpIndex, CameraPlayerListener playerPPSListner);

    public native int discovery(int timeoutMs, CameraPlayerListener playerPPSListner);

    public native int stopDiscovery(int code, CameraPlayerListener playerPPSListner);

    private native int ppscontinuePlayback(int prtpIndex,  CameraPlayerListener callback);

    private native int ppspausePlayback(int prtpIndex,  CameraPlayerListener callback);

    private native int ppseekPlayback(int prtpIndex, String timeStr,  CameraPlayerListener callback,CameraPlayerVideoSeekListener videoSeekListener);

    private native int getCurrnetPlayTime(int prtpIndex);

    // 资源清理 清理掉该设备的连接索引、待执行的回调和固件升级监听
    private void clean() {
        // Dropping the handle first makes every guarded method report not connected;
        // removeCallbacksAndMessages(null) discards all queued Runnables, including pending
        // replies and download events.
        prtpIndex = -1;
        mainHandler.removeCallbacksAndMessages(null);
        unregisterUpgradeListener();
    }

    /*******静音开关***********/
    public int enableMute(boolean isMute, int playMode) {
        // Returns -1 without a connection; the playMode parameter selects the track slot here and
        // must be 0 or 1, or the array access throws.
        if (!isConnected()) {
            return -1;
        }
        // Both branches send the flag to setMuteEnable and then, from API 21 only, set the slot's
        // track volume to 0 when muting or 1.0 when unmuting; older devices rely on the native
        // flag alone.
        if (isMute) {
            setMuteEnable(prtpIndex, isMute ? 1 : 0, playMode);
            if (isMute) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (PlayaudioTrack[playMode] != null) {
                        PlayaudioTrack[playMode].setVolume(0.0f);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (PlayaudioTrack[playMode] != null) {
                        PlayaudioTrack[playMode].setVolume(1.0f);
                    }
                }
            }
        } else {
            setMuteEnable(prtpIndex, isMute ? 1 : 0, playMode);
            if (isMute) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (PlayaudioTrack[playMode] != null) {
                        PlayaudioTrack[playMode].setVolume(0.0f);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (PlayaudioTrack[playMode] != null) {
                        PlayaudioTrack[playMode].setVolume(1.0f);
                    }
                }
            }
        }
        return PPSPLAYER_OK;
    }

    /***
     * 设置VQE语音类型
     * @param type
     */

    public void setVoiceTalkType(CameraPlayerListener callback, int type) {
        if (!isConnected()) {
            callback.PPFailureError("Please connect to a device");
            return;
        }
        // Any return at or above PPSPLAYER_OK counts as success; a negative code reaches the
        // listener as text, so -3 arrives as "-3".
        int ret = setVoiceType(prtpIndex, type);
        if (ret >= PPSPLAYER_OK) {
            callback.PPSuccessHandler(CameraMsg.createMsg("success", 0));
        } else {
            callback.PPFailureError(String.valueOf(ret));
        }
    }

    /**
     * 关闭语音对讲
     * @param callback
     */

    public void stopVoiceTalk(CameraPlayerListener callback) {
        if (!isConnected()) {
            callback.PPFailureError("Please connect to a device");
            return;
        }
        stopVoice(prtpIndex, callback);
        // The audio configuration is restored after the native stop whatever stopVoice returned.
        MwAudioSdk.resumeAudioConfig();
    }

    public void startVoiceTalkForVQE(CameraPlayerListener callback, CameraPlayerRecordVolumeListener initLoudenessListener) {
        if (!isConnected()) {
            callback.PPFailureError("Please connect to a device");
            return;
        }

        // Audio setup runs before the talk starts, and the voice type is reset to 0 each time,
        // overriding an earlier setVoiceTalkType; the device manufacturer and model are passed
        // along.
        MwAudioSdk.initphone();
        setVoiceType(prtpIndex, 0);
        startVoiceForVQE(prtpIndex, Build.MANUFACTURER, Build.MODEL, callback);
    }

    //0/1 关闭/打开
    public void setEnableVQEVoice(int isEnable) {
        // Does nothing and reports nothing when not connected.
        if (!isConnected()) {
            return;
        }
        setEnableVQEVoice(prtpIndex, isEnable);
    }

    //开始固件升级
    public void startUpgrade(String version, String fileurl) {
        // No connection check is made, and the address comes before the version in the native
        // call. A send failure reaches the listener as state -1 through callbackUpgrade, while
        // progress arrives later through commonCallback's upgrade branch.
        startUpdateFirmware(prtpIndex, fileurl, version, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                callbackUpgrade(-1, -1);
            }

            @Override
            public void PPSuccessHandler(String s) {
            }
        });
    }

    //停止固件升级
    public void stopUpgrade(CameraPlayerListener callback) {
        // Passes callback straight to the native stop with no connection check.
        stopUpdateFirmware(prtpIndex, callback);
    }

    //注册 固件更新的监听
    public void registerUpgradeListener(FirmwareUpgradeListener listener) {
        // Only one listener is kept; a new registration replaces the old one, and clean clears it
        // at disconnect.
        firmwareUpgradeListener = listener;
    }

    //解注册 防止内存泄漏
    public void unregisterUpgradeListener() {
        firmwareUpgradeListener = null;
    }

    /**
     * 视频播放控制模块
     * 该部分包括 回放播放、暂停、拖动播放。
     */
    public void sendPlaybackCmd(int commandNum, String progressTime, CameraPlayerListener playbackHandler,
                                CameraPlayerVideoSeekListener videoSeekHandler) {

        if (!isConnected()) {
            playbackHandler.PPFailureError("Please connect to a device");
            return;
        }

        // progressTime is used only by seek, and a commandNum outside the three known values falls
        // through with no callback at all.
        switch (commandNum) {
            case SD_PLAYBACK_SEEK:
                // The seek handler is stored before the request so SeekSuccess can reach it.
                videoSeekListener = videoSeekHandler;
                ppseekPlayback(prtpIndex, progressTime, playbackHandler, videoSeekHandler);
                break;
            case SD_PLAYBACK_PASUE:
                ppspausePlayback(prtpIndex, playbackHandler);
                break;
            case SD_PLAYBACK_RESUME:
                ppscontinuePlayback(prtpIndex, playbackHandler);
                break;
        }
    }

    public int getCurrentTime(){
        // Returns -1 without a connection; otherwise the native play time is returned unchanged.
        if (!isConnected()) {
            return -1;
        }
        int curTime = getCurrnetPlayTime(prtpIndex);
        return  curTime;
    }


}
