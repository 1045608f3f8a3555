/*
 * Connects the arming-window screen's views to typed fields. Each view is found once by id in the
 * inflated layout. The included toolbar is wrapped by ActivityActionbarBinding, so the screen
 * reaches the toolbar's own views through toolBar. inflate always ends in bind. bind checks the
 * required views one by one and throws on the first missing one, so every field is set once a
 * binding exists. The start and end rows and their time texts are separate fields, so a click
 * handler and the text it updates can each be reached directly.
 */
package com.dormelin.weeye.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenrofen.base.databinding.ActivityActionbarBinding;
import com.dormelin.weeye.R;

/**
 * View binding for the activity_deployment_time layout: the toolbar, the start and end rows of the
 * arming window with their times, and the save button. Its root must be a LinearLayout.
 */
public final class ActivityDeploymentTimeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout layoutEndTime;

    @NonNull
    public final RelativeLayout layoutStartTime;

    @NonNull
    public final ActivityActionbarBinding toolBar;

    @NonNull
    public final TextView tvEndTime;

    @NonNull
    public final TextView tvOk;

    @NonNull
    public final TextView tvStartTime;

    private ActivityDeploymentTimeBinding(@NonNull LinearLayout rootView,
                                          @NonNull RelativeLayout layoutEndTime,
                                          @NonNull RelativeLayout layoutStartTime,
                                          @NonNull ActivityActionbarBinding toolBar,
                                          @NonNull TextView tvEndTime, @NonNull TextView tvOk,
                                          @NonNull TextView tvStartTime) {
        this.rootView = rootView;
        this.layoutEndTime = layoutEndTime;
        this.layoutStartTime = layoutStartTime;
        this.toolBar = toolBar;
        this.tvEndTime = tvEndTime;
        this.tvOk = tvOk;
        this.tvStartTime = tvStartTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeploymentTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeploymentTimeBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still gives the root the parent's layout params.
        // When attachToParent is true, the view is added right after, before binding.
        View root = inflater.inflate(R.layout.activity_deployment_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeploymentTimeBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the view that
        // was not found. For example, a layout without tv_ok leaves id as R.id.tv_ok for the error
        // below.
        missingId: {
            id = R.id.layout_end_time;
            RelativeLayout layoutEndTime = rootView.findViewById(id);
            if (layoutEndTime == null) {
                break missingId;
            }

            id = R.id.layout_start_time;
            RelativeLayout layoutStartTime = rootView.findViewById(id);
            if (layoutStartTime == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            // The toolbar is an included layout, so it is found as a plain View first. Only then
            // is it wrapped by ActivityActionbarBinding.bind, and the constructor stores that
            // nested binding in toolBar, not the View.
            View toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }
            ActivityActionbarBinding binding_toolBar = ActivityActionbarBinding.bind(toolBar);

            id = R.id.tv_end_time;
            TextView tvEndTime = rootView.findViewById(id);
            if (tvEndTime == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView tvOk = rootView.findViewById(id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.tv_start_time;
            TextView tvStartTime = rootView.findViewById(id);
            if (tvStartTime == null) {
                break missingId;
            }

            // The root is cast to LinearLayout. A layout with a different root type fails here
            // with ClassCastException rather than the missing-view error.
            return new ActivityDeploymentTimeBinding((LinearLayout) rootView, layoutEndTime,
                    layoutStartTime, binding_toolBar, tvEndTime, tvOk, tvStartTime);
        }
        // The id is turned into its resource name so the exception says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
