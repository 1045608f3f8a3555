package com.dormelin.weeye.view.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the tool bars a camera play screen shows with its video. The alarm message screen has
 * none (its getPreviewFragment answers null).
 */
public abstract class BasePlayToolFragment extends Fragment {
}
