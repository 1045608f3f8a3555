package com.dormelin.weeye.presenter.device;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.dormelin.weeye.play.PlayVideoMode;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.OperationCallBack;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.listener.FenrofenSetPwdDeviceListener;

/**
 * Base of the camera play screens' presenters: the camera shown, its SDK controller and the
 * screen's play modes, one per video type (0: the camera's live picture, 2: the cloud's short
 * video of an alarm). Given a SingleVideoPlayContract.View it shows the camera's live picture and
 * writes the camera's detection areas.
 */
public class SingleVideoPlayPresenter {

    /** The play mode of the live picture. */
    private static final int PREVIEW = 0;

    private final SparseArray<PlayVideoMode> playVideoModes = new SparseArray<>();
    protected CameraInfo cameraInfo;
    protected FenrofenDeviceController deviceController;
    private SingleVideoPlayContract.View view;
    private DeviceParams deviceParams;

    protected SingleVideoPlayPresenter() {
    }

    public SingleVideoPlayPresenter(SingleVideoPlayContract.View view) {
        this.view = view;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public FenrofenDeviceController getDeviceController() {
        return deviceController;
    }

    /**
     * The play mode of this video type, null when the screen has none.
     */
    public PlayVideoMode getPlayVideoMode(int videoType) {
        return playVideoModes.get(videoType);
    }

    /**
     * The play mode of the screen's page at this position; each page plays one video type.
     */
    public PlayVideoMode getCurPlayMode(int position) {
        return getPlayVideoMode(position);
    }

    protected void addPlayVideoMode(int videoType, PlayVideoMode playVideoMode) {
        playVideoModes.put(videoType, playVideoMode);
    }

    /**
     * Takes the camera ("cameraInfo") and its parameters ("deviceParams") of the extras, for its
     * live picture alone (no playback).
     */
    public void initDataWithNoPlayback(Context context, Bundle bundle) {
        cameraInfo = (CameraInfo) bundle.getSerializable("cameraInfo");
        deviceParams = (DeviceParams) bundle.getSerializable("deviceParams");
        deviceController = new FenrofenDeviceController(cameraInfo);
        addPlayVideoMode(PREVIEW, new PreviewMode());
    }

    /**
     * Links to the camera; once linked, the screen is told (videoViewStatus 2) to start the
     * picture on its surface.
     */
    public void onResumePreview() {
        deviceController.startConnect(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String data) {
                view.videoViewStatus(2);
            }

            @Override
            public void onFailed(String msg) {
                view.connectFailed(PREVIEW);
            }
        });
    }

    /**
     * Shows the camera's live picture on surfaceView (the controller sends the camera's one
     * picture, whichever stream streamId names). When the camera wants its video password, the
     * screen asks for it and the picture is asked for again.
     */
    public void startPreview3(PPSGLSurfaceView surfaceView, int streamId) {
        deviceController.startPreview(surfaceView, new OperationCallBack() {
            @Override
            public void onSuccess(Object data) {
                view.playSuccess(PREVIEW);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (code != FenrofenDeviceController.ERROR_VIDEO_PASSWORD) {
                    view.playFailed(PREVIEW);
                    return;
                }
                view.setVideoPwdDialog(new FenrofenSetPwdDeviceListener() {
                    @Override
                    public void onSuccess(String pwd) {
                        startPreview3(surfaceView, streamId);
                    }

                    @Override
                    public void onFailed() {
                        // the user gave up: the screen closes
                    }
                });
            }
        });
    }

    /**
     * Writes the detection areas (the polygonRoi JSON) to the camera and reports to the screen as
     * a deletion or a save; once written, the parameters the screen was given hold them too.
     */
    public void setPolygonRoi(String polygonRoi, boolean isDelete) {
        deviceController.setPolygonRoi(polygonRoi, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                if (deviceParams != null) {
                    deviceParams.setPolygonRoi(polygonRoi);
                }
                if (isDelete) {
                    view.deletePolygonRoiSuccess();
                } else {
                    view.savePolygonRoiSuccess();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (isDelete) {
                    view.deletePolygonRoiFailed();
                } else {
                    view.savePolygonRoiFailed();
                }
            }
        });
    }

    /**
     * Leaves the camera: its picture and the link end.
     */
    public void finish() {
        deviceController.stopConnect();
    }

    /**
     * The camera's live picture: it has no timeline, so it neither seeks nor pauses.
     */
    private class PreviewMode implements PlayVideoMode {

        @Override
        public void seekVideo(boolean isAlarm, int day, int second, int millisecond) {
        }

        @Override
        public void onPausePlayback(boolean play) {
        }

        /**
         * Links again and starts the picture over.
         */
        @Override
        public void onRefreshClick() {
            onResumePreview();
        }

        @Override
        public boolean isReconnecting() {
            return false;
        }

        @Override
        public void enableMute(boolean mute, int playMode) {
            deviceController.enableMute(mute);
        }

        @Override
        public void onBackward(int progress) {
        }

        @Override
        public void onForward(int progress) {
        }
    }
}
