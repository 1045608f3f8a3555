package com.dormelin.weeye.view.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dormelin.weeye.presenter.device.HuntingPlayContract;

/**
 * The row of tools under the hunting camera's picture. Its screen is a HuntingPlayContract.View;
 * a tap on the picture shows or hides the row, and a shown row hides itself after a while.
 */
public abstract class BaseHuntPlayToolFragment extends Fragment {

    /**
     * The picture is playing: the tools can be used.
     */
    public abstract void activationView();

    /**
     * Shows whether the camera's sound is muted and whether two-way talk is on.
     */
    public abstract void setVoiceTalkView(boolean isMute, boolean isDoubleTalk);

    /**
     * Shows whether the picture is being recorded.
     */
    public abstract void showRecordView(boolean enable, boolean isShowAnim);

    /**
     * Shows the hidden row, or hides the shown one.
     */
    public void dealToolsView() {
        View tools = requireView();
        if (tools.getVisibility() == View.VISIBLE) {
            hideToolView();
        } else {
            tools.setVisibility(View.VISIBLE);
            playView().autoHideToolView();
        }
    }

    public void hideToolView() {
        requireView().setVisibility(View.GONE);
    }

    protected HuntingPlayContract.View playView() {
        return (HuntingPlayContract.View) requireActivity();
    }
}
