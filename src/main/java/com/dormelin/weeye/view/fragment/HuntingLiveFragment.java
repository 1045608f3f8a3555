package com.dormelin.weeye.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormelin.weeye.R;

/**
 * The hunting camera's live page: one line telling whether the picture plays and whether it is
 * being recorded, talked to or muted. The screen may report these before the page has its view;
 * they show once it has.
 */
public class HuntingLiveFragment extends BasePlayFragment {

    private TextView tvLiveState;
    private boolean isActive;
    private boolean isRecording;
    private boolean isMute;
    private boolean isDoubleTalk;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hunting_live, container, false);
        tvLiveState = view.findViewById(R.id.tv_live_state);
        showState();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tvLiveState = null;
    }

    @Override
    public void activationCommonView() {
        isActive = true;
        showState();
    }

    @Override
    public void showRecordView(boolean enable, boolean isShowAnim) {
        isRecording = enable;
        showState();
    }

    public void setVoiceTalkView(boolean isMute, boolean isDoubleTalk) {
        this.isMute = isMute;
        this.isDoubleTalk = isDoubleTalk;
        showState();
    }

    /**
     * E.g. "直播中 · 录像中 · 静音".
     */
    private void showState() {
        if (tvLiveState == null || !isActive) {
            return;
        }
        StringBuilder state = new StringBuilder(getString(R.string.hunt_live_state_live));
        if (isRecording) {
            state.append(" · ").append(getString(R.string.hunt_live_state_recording));
        }
        if (isDoubleTalk) {
            state.append(" · ").append(getString(R.string.hunt_live_state_talking));
        }
        if (isMute) {
            state.append(" · ").append(getString(R.string.hunt_live_state_mute));
        }
        tvLiveState.setText(state);
    }
}
