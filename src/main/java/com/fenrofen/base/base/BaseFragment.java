package com.fenrofen.base.base;

import androidx.fragment.app.Fragment;

import com.fenrofen.base.util.CommonUtils;

/**
 * The app's fragments: toasts as its screens show them.
 */
public class BaseFragment extends Fragment {

    public void showToast(int resId) {
        CommonUtils.showToast(resId);
    }

    public void showToast(String msg) {
        CommonUtils.showToast(msg);
    }
}
