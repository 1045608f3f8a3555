/*
 * The fragment is made through newInstance, which stores the channel in its arguments for the
 * sound button. Its view collects the seven tool buttons, sends their taps to onClick and keeps
 * them disabled until activationView enables them all. The screen reports mute, talk and record
 * state through the setters, which update both the labels and the flags onClick reads next. Taps
 * go to the screen's presenter or to the screen itself, reached through the activity, which has to
 * be a HuntingPlayContract.View.
 */
package com.dormelin.weeye.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormelin.weeye.R;
import com.dormelin.weeye.presenter.device.HuntingPlayPresenter;
import com.fenrofen.base.util.CommonUtils;

/**
 * The live view's tools: change of stream, mute, two-way talk, record, snapshot, the PIR settings
 * and full screen. They work once the picture plays (activationView).
 */
public class HuntPreviewToolFragment extends BaseHuntPlayToolFragment implements View.OnClickListener {

    private static final String ARG_CID = "cid";

    private TextView tvVoice;
    private TextView tvTalk;
    private TextView tvRecord;
    private View[] tools;
    /**
     * Set only by setVoiceTalkView, so the sound button sends the opposite of the last state the
     * screen reported.
     */
    private boolean isMute;
    /**
     * Set only by showRecordView, so a tap chooses stop or start from the reported state, not from
     * its own earlier tap.
     */
    private boolean isRecordingVideo;

    /**
     * cid: the camera's channel the sound button mutes.
     */
    public static HuntPreviewToolFragment newInstance(int cid) {
        HuntPreviewToolFragment fragment = new HuntPreviewToolFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CID, cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hunt_preview_tool, container, false);
        tvVoice = view.findViewById(R.id.tv_voice);
        tvTalk = view.findViewById(R.id.tv_talk);
        tvRecord = view.findViewById(R.id.tv_record);
        tools = new View[]{view.findViewById(R.id.tv_stream), tvVoice, tvTalk, tvRecord,
                view.findViewById(R.id.tv_snapshot), view.findViewById(R.id.tv_pir),
                view.findViewById(R.id.tv_full_screen)};
        for (View tool : tools) {
            tool.setOnClickListener(this);
            tool.setEnabled(false);
        }
        return view;
    }

    @Override
    public void activationView() {
        for (View tool : tools) {
            tool.setEnabled(true);
        }
    }

    /**
     * The sound button shows only for a camera that records sound.
     */
    public void setVoiceIcon() {
        // Needs the view made and the presenter's camera set, since it reads both.
        tvVoice.setVisibility(presenter().getCameraInfo().getRae() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVoiceTalkView(boolean isMute, boolean isDoubleTalk) {
        this.isMute = isMute;
        // Each label names the action a tap does: while muted the button offers sound on, while
        // sound is on it offers mute.
        tvVoice.setText(isMute ? R.string.hunt_live_sound_on : R.string.hunt_live_state_mute);
        tvTalk.setText(isDoubleTalk ? R.string.hunt_live_talk_stop : R.string.hunt_live_talk);
    }

    @Override
    public void showRecordView(boolean enable, boolean isShowAnim) {
        isRecordingVideo = enable;
        tvRecord.setText(enable ? R.string.hunt_live_record_stop : R.string.com_recording);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_stream) {
            // streams 0 (main) and 1 (sub) take turns
            int streamId = CommonUtils.getCurrentStreamId(requireContext().getSharedPreferences(
                    "videoType_Preference", Context.MODE_PRIVATE), presenter().getCameraInfo());
            // 1 - streamId maps 0 to 1 and 1 to 0; for example, while on stream 1 the tap asks for
            // stream 0.
            playView().changePreviewVideo(1 - streamId);
        } else if (id == R.id.tv_voice) {
            playView().setVoiceView(requireArguments().getInt(ARG_CID), !isMute);
        } else if (id == R.id.tv_talk) {
            // A talk in progress is stopped. Otherwise the talk starts only with audio permission,
            // and without it the screen asks for permission instead of starting.
            if (presenter().isRecording) {
                presenter().stopTalk();
            } else if (playView().onCheckAudioPermissionClick()) {
                presenter().startTalk();
            } else {
                playView().requestAudioPermissionClick();
            }
        } else if (id == R.id.tv_record) {
            if (isRecordingVideo) {
                presenter().stopRecord();
            } else {
                presenter().startRecord();
            }
        } else if (id == R.id.tv_snapshot) {
            presenter().snapshot();
        } else if (id == R.id.tv_pir) {
            playView().pirSetClick();
        } else if (id == R.id.tv_full_screen) {
            playView().onChangeScreen();
        }
    }

    private HuntingPlayPresenter presenter() {
        // Reached through the activity on each call, so it works only while the fragment is
        // attached.
        return playView().getPresenter();
    }
}
