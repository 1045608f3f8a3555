package com.dormelin.weeye.view.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page of the play screens' view pager (one per play mode). It shows the state of the picture
 * the screen plays.
 */
public abstract class BasePlayFragment extends Fragment {

    /**
     * The picture is playing: the page's state shows.
     */
    public abstract void activationCommonView();

    /**
     * Shows whether the picture is being recorded.
     */
    public abstract void showRecordView(boolean enable, boolean isShowAnim);
}
