/*
 * Hands out a Booster for an application, Activity or Fragment, each wrapping a Glide
 * RequestManager. Callers enter through a public getBooster overload. A null, finishing or
 * destroyed host gets a shared ErrorBooster. Application-level contexts get one lazily built
 * application Booster. An Activity or Fragment gets a Booster held by a tagged BoosterFragment
 * added to its FragmentManager. Newly created fragments sit in a pending map keyed by
 * FragmentManager until a main-thread message removes them, so a second lookup before the fragment
 * is found by tag reuses it instead of adding another.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.util.Util;
import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;
import com.mivaro.mobile.ebuy.snsdk.meteor.booster.BoosterFragment;
import com.mivaro.mobile.ebuy.snsdk.meteor.booster.ErrorBooster;
import com.mivaro.mobile.ebuy.snsdk.meteor.booster.GlideBooster;
import com.mivaro.mobile.ebuy.snsdk.meteor.booster.SupportBoosterFragment;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.HashMap;
import java.util.Map;

public class GlideManager implements BoosterManager, Handler.Callback {

    /**
     * Message codes sent to this handler after a new fragment is committed. handleMessage uses
     * them to pick which pending map to clear.
     */
    private static final int ID_REMOVE_FRAGMENT_MANAGER = 1;
    private static final int ID_REMOVE_SUPPORT_FRAGMENT_MANAGER = 2;
    private static final String TAG = "GlideManager";
    /**
     * Tag under which the BoosterFragment is added and later found, so each FragmentManager holds
     * at most one through this class.
     */
    private static final String FRAGMENT_TAG = "meteor.manager.GlideManager";
    private final Handler handler;
    /**
     * Holds fragments whose add transaction has been committed but which may not yet be findable
     * by tag. Entries are only removed on the main thread by handleMessage, or at once when the
     * commit throws.
     */
    public final Map<FragmentManager, BoosterFragment> pendingBoosterFragments = new HashMap<FragmentManager, BoosterFragment>();
    public final Map<androidx.fragment.app.FragmentManager, SupportBoosterFragment> supportPendingBoosterFragments = new HashMap<androidx.fragment.app.FragmentManager, SupportBoosterFragment>();

    /**
     * Stays -1 only until the constructor runs. Each GlideBooster receives the value current at
     * its creation, so a later setDefaultPlaceHolderResId call leaves existing boosters unchanged.
     */
    private int defaultPlaceHolderResId = -1;

    /**
     * Application scope {@link com.mivaro.mobile.ebuy.snsdk.meteor.Booster}.
     */
    private volatile Booster applicationBooster;
    private com.bumptech.glide.RequestManager applicationRequestManager;

    /**
     * Booster returned when no usable context is available.
     */
    private Booster errorBooster;

    public GlideManager(int placeId) {
        // Bound to the main looper with this object as callback, so handleMessage and the
        // pending-map removals always run on the main thread.
        handler = new Handler(Looper.getMainLooper(), this);
        this.defaultPlaceHolderResId = placeId;
    }

    /**
     * Builds the application RequestManager once, from the application context so it is not tied
     * to any Activity. Every path that compares against it or builds the application Booster calls
     * this first.
     */
    private void ensureApplicationRequestManager(Context context) {
        if (applicationRequestManager == null) {
            synchronized (this) {
                if (applicationRequestManager == null) {
                    applicationRequestManager = Glide.C(context.getApplicationContext());
                }
            }
        }
    }

    /**
     * Created lazily and then reused, so every unusable-host case returns the same instance.
     */
    private Booster getErrorBooster() {
        if (errorBooster == null) {
            errorBooster = new ErrorBooster();
        }
        return errorBooster;
    }

    @Override
    public Booster getApplicationBooster(Context context) {
        // Must run before the Booster is built, because GlideBooster receives
        // applicationRequestManager and would otherwise get null.
        ensureApplicationRequestManager(context);
        if (applicationBooster == null) {
            synchronized (this) {
                if (applicationBooster == null) {
                    applicationBooster = new GlideBooster(
                            context, applicationRequestManager, handler, defaultPlaceHolderResId);
                }
            }
        }
        if (SuningLog.logEnabled) {
            SuningLog.w(TAG, "Get application booster " + context.toString());
        }
        return applicationBooster;
    }

    @Override
    public Booster getBooster(Context context) {
        // A null context cannot be resolved to any host, so the error booster is returned.
        if (null == context) {
            return getErrorBooster();
        }
        // When Util.s() is true, the context is unwrapped through getBaseContext, recursively,
        // until an Activity or Application is reached. Example: a wrapper around an Activity
        // recurses once and then uses the Activity overload. A wrapper whose base is null reaches
        // the null check and gets the error booster. When Util.s() is false, or the context is an
        // Application, the application booster is used.
        if (Util.s()) {
            if (!(context instanceof Activity) && !(context instanceof Application)) {
                if (context instanceof ContextWrapper) {
                    return getBooster(((ContextWrapper) context).getBaseContext());
                }
            } else {
                if (context instanceof Activity) {
                    return getBooster((Activity) context);
                }
            }
        }
        return getApplicationBooster(context);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false for unknown codes lets the Handler fall back to its own handleMessage.
        // The warning is logged only when a known code removed nothing, meaning the entry was
        // already gone.
        Object key = null;
        Object removed = null;
        boolean handled = true;
        switch (message.what) {
            case ID_REMOVE_FRAGMENT_MANAGER:
                FragmentManager fragmentManager = (FragmentManager) message.obj;
                key = fragmentManager;
                removed = pendingBoosterFragments.remove(fragmentManager);
                break;
            case ID_REMOVE_SUPPORT_FRAGMENT_MANAGER:
                androidx.fragment.app.FragmentManager supportFragmentManager = (androidx.fragment.app.FragmentManager) message.obj;
                key = supportFragmentManager;
                removed = supportPendingBoosterFragments.remove(supportFragmentManager);
                break;
            default:
                handled = false;
                break;
        }
        if (handled && removed == null && SuningLog.logEnabled) {
            SuningLog.w(TAG, "Failed to remove expected request manager fragment, manager: " + key);
        }
        return handled;
    }

    public void setDefaultPlaceHolderResId(int placeHolderResId) {
        this.defaultPlaceHolderResId = placeHolderResId;
    }

    @Override
    public Booster getBooster(Activity activity) {
        // Finishing activities cannot safely host a new fragment. From API 17 a destroyed activity
        // is rejected too, since isDestroyed exists only from that level.
        if (null == activity || activity.isFinishing()) {
            return getErrorBooster();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return getErrorBooster();
            }
        } else {
            if (activity.isFinishing()) {
                return getErrorBooster();
            }
        }
        // When Util.r() is true, the lookup goes through the Application context instead of
        // attaching a fragment. Otherwise the activity's FragmentManager is used with
        // Glide.A(activity) as the parent RequestManager.
        if (Util.r()) {
            return getBooster(activity.getApplication());
        } else {
            return getBooster(activity, activity.getFragmentManager(), Glide.A(activity));
        }
    }

    @Override
    public Booster getBooster(Fragment fragment) {
        // A fragment must be attached to a live activity. getChildFragmentManager exists only from
        // API 17, so below that the host activity's booster is used instead.
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return getErrorBooster();
        }
        if (Util.r()) {
            return getBooster(fragment.getActivity().getApplication());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getBooster(fragment.getActivity(), fragment.getChildFragmentManager(), Glide.B(fragment));
        } else {
            return getBooster(fragment.getActivity());
        }
    }

    /**
     * Resolves the fragment-scoped Booster in order: the application booster if the parent hint is
     * null or equals the application manager, then a fragment found by tag, then a pending
     * fragment, then a new fragment. If committing the new fragment throws IllegalStateException,
     * its pending entry is undone and the error booster is returned. A found fragment with no
     * Booster set falls back to the application booster.
     */
    private Booster getBooster(Context context, FragmentManager fm, RequestManager parentHint) {
        ensureApplicationRequestManager(context);
        if (null == parentHint || applicationRequestManager.equals(parentHint)) {
            return getApplicationBooster(context);
        }
        // The cast assumes any fragment under FRAGMENT_TAG here is a BoosterFragment.
        BoosterFragment current = (BoosterFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        Booster booster = null;
        if (null == current) {
            current = pendingBoosterFragments.get(fm);
            if (current == null) {
                current = new BoosterFragment();
                booster = new GlideBooster(context, parentHint, handler, defaultPlaceHolderResId);
                current.setBooster(booster);
                pendingBoosterFragments.put(fm, current);
                try {
                    fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    pendingBoosterFragments.remove(fm);
                    return getErrorBooster();
                }
                // Sent after the commit, so removal of the pending entry is queued behind the add
                // on the main thread.
                handler.obtainMessage(ID_REMOVE_FRAGMENT_MANAGER, fm).sendToTarget();
                if (SuningLog.logEnabled) {
                    SuningLog.d(TAG, "create booster " + context.toString());
                }
            } else {
                booster = current.getBooster();
            }
        } else {
            booster = current.getBooster();
        }
        if (null == booster) {
            if (SuningLog.logEnabled) {
                SuningLog.w(TAG, "No Booster found in " + context + ", use application's.");
            }
            booster = getApplicationBooster(context);
        }
        return booster;
    }

    @Override
    public Booster getBooster(androidx.fragment.app.Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return getErrorBooster();
        }
        if (Util.r()) {
            return getBooster(fragment.getActivity().getApplication());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getBooster(fragment.getActivity(), fragment.getChildFragmentManager(), Glide.E(fragment));
        } else {
            return getBooster(fragment.getActivity());
        }
    }

    /**
     * Same resolution order as the framework-fragment variant, applied to an androidx
     * FragmentManager with supportPendingBoosterFragments and ID_REMOVE_SUPPORT_FRAGMENT_MANAGER.
     */
    private Booster getBooster(Context context, androidx.fragment.app.FragmentManager fm, RequestManager parentHint) {
        ensureApplicationRequestManager(context);
        if (null == parentHint || applicationRequestManager.equals(parentHint)) {
            return getApplicationBooster(context);
        }
        SupportBoosterFragment current = (SupportBoosterFragment) fm.j0(FRAGMENT_TAG);
        Booster booster = null;
        if (null == current) {
            current = supportPendingBoosterFragments.get(fm);
            if (current == null) {
                current = new SupportBoosterFragment();
                booster = new GlideBooster(context, parentHint, handler, defaultPlaceHolderResId);
                current.setBooster(booster);
                supportPendingBoosterFragments.put(fm, current);
                try {
                    fm.m().e(current, FRAGMENT_TAG).j();
                } catch (IllegalStateException e) {
                    supportPendingBoosterFragments.remove(fm);
                    return getErrorBooster();
                }
                // Queued after the commit so the pending entry covers lookups made before the
                // fragment can be found by tag.
                handler.obtainMessage(ID_REMOVE_SUPPORT_FRAGMENT_MANAGER, fm).sendToTarget();
                if (SuningLog.logEnabled) {
                    SuningLog.d(TAG, "create booster " + context.toString());
                }
            } else {
                booster = current.getBooster();
            }
        } else {
            booster = current.getBooster();
        }
        if (null == booster) {
            if (SuningLog.logEnabled) {
                SuningLog.w(TAG, "No Booster found in " + context + ", use application's.");
            }
            booster = getApplicationBooster(context);
        }
        return booster;
    }
}
