package com.dormelin.weeye.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The live view's tool bar: stream mode, record, snapshot, cloud, unlock, talk, full screen and
 * the pet feeder, with the speaker, food and PTZ icons beside them.
 * PreviewToolFragment_ViewBinding binds its views and hands every tap to OnClickView.
 */
public class PreviewToolFragment extends BasePlayToolFragment {

    TextView tv_mode;
    TextView tv_mode_l;
    ImageView iv_record_l;
    ImageView iv_record_l_new;
    ImageView iv_snap_l;
    ImageView iv_pronunciation_l;
    ImageView iv_pronunciation_l_new;
    ImageView iv_cloud_l;
    ImageView iv_unlock_l;
    ImageView iv_voice_l;
    ImageView iv_voice_l_new;
    ImageView iv_full_screen;
    View ll_tool_l;
    View ll_tool_l_new;
    View ll_tool;
    ImageView iv_voice;
    RelativeLayout rl_control;
    RelativeLayout rl_feed;
    ImageView iv_feed;
    ImageView iv_food;
    ImageView iv_ptz_left;
    ImageView iv_ptz_right;
    ImageView iv_feed_call_new;
    View v_1;
    View v_2;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_tool, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Hands the tapped control to the screen, which shows the control's name.
     */
    void OnClickView(View view) {
        ((BaseActivity) requireActivity()).showToast(String.valueOf(view.getContentDescription()));
    }
}
