// Stand-in for RxPermissions 0.9.5 (com.tbruyelle.rxpermissions2, not served): a permission already
// held is answered at once; the others are asked, as the library does, through a headless fragment
// whose onRequestPermissionsResult hands the user's answers on (the system's dialog on a phone).
// m, n and c are the shrunk names the callers use.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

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
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> unheld = new ArrayList<>();
        Asker asker = new Asker();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                answers.add(Observable.just(new Permission(permission, true, false)));
            } else {
                PublishSubject<Permission> answer = PublishSubject.create();
                asker.answers.put(permission, answer);
                answers.add(answer);
                unheld.add(permission);
            }
        }
        if (!unheld.isEmpty()) {
            mActivity.getFragmentManager().beginTransaction().add(asker, "RxPermissions").commitNow();
            asker.requestPermissions(unheld.toArray(new String[0]), 42);
        }
        return Observable.concat(answers);
    }

    /** The headless fragment that asks and hands each answer to its subject. */
    public static class Asker extends android.app.Fragment {
        final Map<String, PublishSubject<Permission>> answers = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> answer = answers.remove(permissions[i]);
                if (answer == null) continue;
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                answer.onNext(new Permission(permissions[i], granted, !granted && shouldShowRequestPermissionRationale(permissions[i])));
                answer.onComplete();
            }
            if (answers.isEmpty() && getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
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
