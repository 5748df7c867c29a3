package com.mivaro.smarthome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points to Glide that return {@link GlideRequests}.
 *
 * @see Glide
 */
public final class GlideApp {
  /**
   * Private so the class is never instantiated and only its static entry points are used.
   */
  private GlideApp() { }

  /**
   * Initializes Glide with the given builder.
   *
   * @param context A context.
   * @param builder A builder
   *
   * @see #init(Glide)
   */
  @VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
    Glide.init(context, builder);
  }

  /**
   * Tears down the Glide singleton.
   */
  @VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    Glide.tearDown();
  }

  /**
   * Sets the singleton instance on Glide.
   *
   * @param glide The instance to use.
   */
  @Deprecated
  @VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void init(Glide glide) {
    Glide.init(glide);
  }

  /**
   * Returns the singleton {@link Glide} object.
   *
   * @param context Any context.
   */
  @NonNull
  public static Glide get(@NonNull Context context) {
    return Glide.get(context);
  }

  /** @see Glide#A(android.app.Activity) */
  @NonNull
  @SuppressWarnings("deprecation")
  public static GlideRequests with(@NonNull Activity activity) {
    // Each with overload casts the returned object to GlideRequests; a ClassCastException follows
    // if it is another type.
    return (GlideRequests) Glide.with(activity);
  }

  /** @see Glide#B(android.app.Fragment) */
  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull android.app.Fragment fragment) {
    // Fully qualified because the short name Fragment is imported as the androidx class, which has
    // its own overload below.
    return (GlideRequests) Glide.with(fragment);
  }

  /** @see Glide#C(Context) */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    // Overloads are chosen by the static type of the argument. A FragmentActivity goes to the
    // FragmentActivity overload, while an Activity held in a Context variable comes here.
    return (GlideRequests) Glide.with(context);
  }

  /** @see Glide#D(View) */
  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) Glide.with(view);
  }

  /** @see Glide#E(androidx.fragment.app.Fragment) */
  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  /** @see Glide#F(androidx.fragment.app.FragmentActivity) */
  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * Returns the directory where Glide will cache downloaded images.
   *
   * @param context Any context.
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    // May return null, so callers must check before using the directory.
    return Glide.getPhotoCacheDir(context);
  }

  /**
   * Returns the directory where Glide will cache downloaded images.
   *
   * @param context   Any context.
   * @param cacheName The name of the subdirectory in which to store the cache.
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  /**
   * Enables hardware bitmaps in Glide.
   */
  @SuppressWarnings("deprecation")
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void enableHardwareBitmaps() {
    Glide.enableHardwareBitmaps();
  }
}
