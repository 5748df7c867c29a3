// Stand-in for RxPermissions 0.9.5 (com.tbruyelle.rxpermissions2, not served): answers permission
// requests from the Android permission state of the activity (checkSelfPermission and
// shouldShowRequestPermissionRationale; under Robolectric, what its shadows were given), without
// showing a dialog. m, n and c are the shrunk names the callers use.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public boolean isGranted(String permission) {
        return mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One answer per permission. */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> answers = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = isGranted(permission);
            answers.add(new Permission(permission, granted, !granted && mActivity.shouldShowRequestPermissionRationale(permission)));
        }
        return Observable.fromIterable(answers);
    }

    /** true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(new io.reactivex.functions.Predicate<Permission>() {
            @Override
            public boolean test(Permission permission) {
                return permission.granted;
            }
        }).toObservable();
    }

    /** Turns each item of the upstream into a request for the permissions. */
    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return new ObservableTransformer<T, Boolean>() {
            @Override
            public ObservableSource<Boolean> apply(Observable<T> upstream) {
                return upstream.flatMap(new Function<T, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(T o) {
                        return request(permissions);
                    }
                });
            }
        };
    }

    public Observable<Boolean> m(String... permissions) {
        return request(permissions);
    }

    public Observable<Permission> n(String... permissions) {
        return requestEach(permissions);
    }

    public <T> ObservableTransformer<T, Boolean> c(String... permissions) {
        return ensure(permissions);
    }
}
