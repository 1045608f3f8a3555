// Stand-in for the RxPermissions library (com.github.tbruyelle:rxpermissions): the check and the
// request the app calls, answered by Android's permission API.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * request() asks for the permissions through a fragment without a view added to the activity (or
 * to the fragment RxPermissions was made for), which hears the user's answer.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits true once when all the permissions are held (at once when they are already), else
     * false.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.defer(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= isGranted(permission);
            }
            if (granted) {
                return Observable.just(true);
            }
            FragmentManager manager = fragment != null ? fragment.getChildFragmentManager()
                    : activity.getSupportFragmentManager();
            RequestFragment request = (RequestFragment) manager.findFragmentByTag(TAG);
            if (request == null) {
                request = new RequestFragment();
                manager.beginTransaction().add(request, TAG).commitNow();
            }
            return request.ask(permissions);
        });
    }

    private FragmentActivity activity() {
        return activity != null ? activity : fragment.requireActivity();
    }

    /**
     * Asks Android for the permissions and hands on the answer.
     */
    public static class RequestFragment extends Fragment {

        private PublishSubject<Boolean> answer;

        Observable<Boolean> ask(String[] permissions) {
            answer = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return answer;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || answer == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
