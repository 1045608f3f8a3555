/*
 * Holds typed references to the views of the activity_guide_right_place_pic layout, found by id.
 * Calls run from inflate(inflater) to inflate(inflater, parent, attachToParent) to bind(root),
 * which looks up all nine required views in order, wraps the tool_bar include in an
 * ActivityActionbarBinding and only then builds the object. If any id is not found, bind throws a
 * NullPointerException naming that resource, so a layout edit that removes or renames one of these
 * ids fails at bind time. All fields are final and set once in the private constructor.
 */
package com.dormelin.weeye.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.fenrofen.base.databinding.ActivityActionbarBinding;
import com.dormelin.weeye.R;

import me.relex.circleindicator.CircleIndicator;

public final class ActivityGuideRightPlacePicBinding implements ViewBinding {
    /**
     * Top view of the layout, handed back by getRoot. bind casts the view it is given to
     * ConstraintLayout, so the layout's outer element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleIndicator indicator;

    @NonNull
    public final ImageView ivGuide;

    @NonNull
    public final LinearLayout llGuide;

    @NonNull
    public final LinearLayout llVp;

    /**
     * A nested binding rather than a view: bind builds it from the view with id tool_bar, and
     * callers reach the tool bar's children through it.
     */
    @NonNull
    public final ActivityActionbarBinding toolBar;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvNextVp;

    @NonNull
    public final ViewPager viewPager;

    private ActivityGuideRightPlacePicBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull CircleIndicator indicator,
                                              @NonNull ImageView ivGuide,
                                              @NonNull LinearLayout llGuide,
                                              @NonNull LinearLayout llVp,
                                              @NonNull ActivityActionbarBinding toolBar,
                                              @NonNull TextView tvContent,
                                              @NonNull TextView tvNext,
                                              @NonNull TextView tvNextVp,
                                              @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.ivGuide = ivGuide;
        this.llGuide = llGuide;
        this.llVp = llVp;
        this.toolBar = toolBar;
        this.tvContent = tvContent;
        this.tvNext = tvNext;
        this.tvNextVp = tvNextVp;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGuideRightPlacePicBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller has to place getRoot() into
        // a window or container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGuideRightPlacePicBinding inflate(@NonNull LayoutInflater inflater,
                                                            ViewGroup parent,
                                                            boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root rather
        // than the parent. parent still supplies layout parameters, and any attaching is done by
        // hand on the next lines.
        View root = inflater.inflate(R.layout.activity_guide_right_place_pic, parent, false);
        if (attachToParent) {
            // Passing attachToParent as true with a null parent fails here with a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGuideRightPlacePicBinding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one breaks out and is reported.
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the id just
        // tried. Only a full run reaches the return inside the block.
        missingId:
        {
            id = R.id.indicator;
            CircleIndicator indicator = rootView.findViewById(id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.iv_guide;
            ImageView ivGuide = rootView.findViewById(id);
            if (ivGuide == null) {
                break missingId;
            }

            id = R.id.ll_guide;
            LinearLayout llGuide = rootView.findViewById(id);
            if (llGuide == null) {
                break missingId;
            }

            id = R.id.ll_vp;
            LinearLayout llVp = rootView.findViewById(id);
            if (llVp == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            View toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }
            // The tool bar binding is built as soon as its root is found, before the remaining
            // lookups, so it is ready when the constructor runs.
            ActivityActionbarBinding binding_toolBar = ActivityActionbarBinding.bind(toolBar);

            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = rootView.findViewById(id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.tv_next_vp;
            TextView tvNextVp = rootView.findViewById(id);
            if (tvNextVp == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ActivityGuideRightPlacePicBinding((ConstraintLayout) rootView, indicator,
                    ivGuide, llGuide, llVp, binding_toolBar, tvContent, tvNext, tvNextVp, viewPager);
        }
        // Only reached through a break. getResourceName turns the numeric id into its full
        // resource name, so a missing tv_next, for example, gives a message ending in that name
        // rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
