package com.dormelin.weeye.play;

import android.os.Handler;
import android.os.Looper;

import com.dormelin.weeye.R;
import com.dormelin.weeye.presenter.device.CloudShortVideoContract;
import com.dormelin.weeye.presenter.device.CloudShortVideoPresenter;
import com.dormelin.weeye.view.activity.device.CloudShortVideoActivity;
import com.dormelin.weeye.widget.media.IjkVideoView;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.FileUtil;
import com.fenrofen.base.util.utils.CloudVideoCacheUtil;
import com.fenrofen.sdk.listener.FenrofenSetPwdDeviceListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Plays the short video of an alarm message (video type 2). The video's parts are fetched from
 * the cloud in order into one MP4 file on the phone; one the cloud holds encrypted (no MP4 header)
 * waits for the camera's video password. The file plays in the screen's IjkVideoView, whose
 * state, length and position the mode reports to the screen (the position every half second).
 * A plain video is kept for the next time; a decrypted one only while the screen is open.
 */
public class CloudShortVideoControlMode implements PlayVideoMode {

    private static final int STEP_MS = 5000;
    private static final int TICK_MS = 500;

    private final CloudShortVideoContract.View view;
    private final CloudShortVideoPresenter presenter;
    private final IjkVideoView player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            view.freshCurPlayTime(2, player.getDuration(), 0, player.getCurrentPosition());
            handler.postDelayed(this, TICK_MS);
        }
    };
    private Disposable fetching;
    private byte[] encryptedVideo;
    private boolean prepared;
    private boolean completed;

    public CloudShortVideoControlMode(CloudShortVideoContract.View view, CloudShortVideoPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
        player = view.getCloudVideoView();
        player.setOnPreparedListener(mediaPlayer -> {
            prepared = true;
            view.setDuration(player.getDuration() / 1000);
            play();
        });
        player.setOnCompletionListener(mediaPlayer -> {
            completed = true;
            handler.removeCallbacks(tick);
            view.freshCurPlayTime(2, player.getDuration(), 0, player.getDuration());
            view.videoViewStatus(CloudShortVideoActivity.STATUS_REFRESH);
        });
        player.setOnErrorListener((mediaPlayer, what, extra) -> {
            prepared = false;
            handler.removeCallbacks(tick);
            view.videoViewStatus(CloudShortVideoActivity.STATUS_LOGIN_FAILED);
            return true;
        });
    }

    /**
     * Plays on after a pause; the first time, fetches the video and plays it.
     */
    public void resume() {
        if (prepared) {
            onPausePlayback(true);
        } else if (fetching == null && encryptedVideo == null) {
            load();
        }
    }

    /**
     * True unless the video came encrypted.
     */
    public boolean isNeedCache() {
        return encryptedVideo == null;
    }

    /**
     * Asks for the camera's video password and plays the video it decrypts; a wrong one is told
     * and the prompt stays.
     */
    public void showCloudVideoPwdDialog() {
        view.setCloudVideoPwdDialog(new FenrofenSetPwdDeviceListener() {
            @Override
            public void onSuccess(String pwd) {
                byte[] video = FileUtil.decryptData(encryptedVideo, pwd);
                if (!isMp4(video)) {
                    CommonUtils.showToast(R.string.cloud_video_pwd_wrong);
                    return;
                }
                try {
                    open(write(CloudVideoCacheUtil.getTempFile(presenter.getVideoName()), video));
                } catch (IOException e) {
                    failedToFetch();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Stops, lets go of the file and deletes it unless it is kept.
     */
    public void release() {
        if (fetching != null) {
            fetching.dispose();
        }
        handler.removeCallbacks(tick);
        player.stopPlayback();
        prepared = false;
        if (!isNeedCache()) {
            CloudVideoCacheUtil.getTempFile(presenter.getVideoName()).delete();
        }
    }

    @Override
    public void seekVideo(boolean isAlarm, int day, int second, int millisecond) {
        if (!prepared) {
            return;
        }
        completed = false;
        player.seekTo(millisecond);
        view.freshCurPlayTime(2, player.getDuration(), 0, millisecond);
    }

    @Override
    public void onPausePlayback(boolean play) {
        if (!prepared || completed || play == player.isPlaying()) {
            return;
        }
        if (play) {
            play();
        } else {
            player.pause();
            handler.removeCallbacks(tick);
            view.setPauseBottomImage(false);
        }
    }

    @Override
    public void onRefreshClick() {
        if (!prepared) {
            load();
            return;
        }
        if (completed) {
            completed = false;
            player.seekTo(0);
        }
        if (!player.isPlaying()) {
            play();
        }
    }

    @Override
    public boolean isReconnecting() {
        return false;
    }

    @Override
    public void enableMute(boolean mute, int playMode) {
        player.setVolume(mute ? 0f : 1f);
    }

    @Override
    public void onBackward(int progress) {
        seekVideo(false, 0, 0, Math.max(progress - STEP_MS, 0));
    }

    @Override
    public void onForward(int progress) {
        if (prepared) {
            seekVideo(false, 0, 0, Math.min(progress + STEP_MS, player.getDuration()));
        }
    }

    /**
     * Plays the kept file if there is one, else fetches the video's parts from the cloud.
     */
    private void load() {
        if (fetching != null) {
            fetching.dispose();
        }
        view.showLoadVideoFailed(false);
        view.videoViewStatus(CloudShortVideoActivity.STATUS_LOADING);
        String kept = CloudVideoCacheUtil.getCachePath(presenter.getVideoName());
        if (!kept.isEmpty()) {
            open(new File(kept));
            return;
        }
        fetching = Observable.fromCallable(this::fetch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(video -> {
                    fetching = null;
                    if (isMp4(video)) {
                        open(write(CloudVideoCacheUtil.getCacheFile(presenter.getVideoName()), video));
                    } else {
                        encryptedVideo = video;
                        view.videoViewStatus(CloudShortVideoActivity.STATUS_NONE);
                        view.showHideCloudVideoEncrypted(true);
                    }
                }, error -> {
                    fetching = null;
                    failedToFetch();
                });
    }

    private byte[] fetch() throws IOException {
        ByteArrayOutputStream video = new ByteArrayOutputStream();
        for (String url : presenter.getDeviceAlarmMessage().getVideoUrl()) {
            video.write(FileUtil.getImgFromNetSync(url));
        }
        return video.toByteArray();
    }

    private void failedToFetch() {
        view.videoViewStatus(CloudShortVideoActivity.STATUS_NONE);
        view.showLoadVideoFailed(true);
    }

    /**
     * The file is on the phone: it may be shared and saved, and the player prepares it.
     */
    private void open(File file) {
        view.showHideCloudVideoEncrypted(false);
        view.setDownload(true);
        completed = false;
        player.setVideoPath(file.getPath());
    }

    private void play() {
        player.start();
        view.videoViewStatus(CloudShortVideoActivity.STATUS_PLAYING);
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private static File write(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /**
     * An MP4 file names its type ("ftyp") in bytes 4 to 8.
     */
    private static boolean isMp4(byte[] data) {
        return data != null && data.length > 8 && new String(data, 4, 4, StandardCharsets.US_ASCII).equals("ftyp");
    }
}
