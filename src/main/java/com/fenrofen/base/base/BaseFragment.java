package com.fenrofen.base.base;

import androidx.fragment.app.Fragment;

import com.fenrofen.base.util.CommonUtils;

/**
 * Base of the app's fragments: toasts, as BaseActivity shows them.
 */
public class BaseFragment extends Fragment {

    public void showToast(int resId) {
        CommonUtils.showToast(resId);
    }

    public void showToast(String msg) {
        CommonUtils.showToast(msg);
    }
}
