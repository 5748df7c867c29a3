// Stand-in for androidx lifecycle-common-java8's DefaultLifecycleObserver (not served): a
// FullLifecycleObserver whose callbacks do nothing unless overridden (coil's view targets and
// request delegates implement it).
package androidx.lifecycle;

public interface DefaultLifecycleObserver extends FullLifecycleObserver {

    @Override
    default void onCreate(LifecycleOwner owner) {
    }

    @Override
    default void onStart(LifecycleOwner owner) {
    }

    @Override
    default void onResume(LifecycleOwner owner) {
    }

    @Override
    default void onPause(LifecycleOwner owner) {
    }

    @Override
    default void onStop(LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(LifecycleOwner owner) {
    }
}
