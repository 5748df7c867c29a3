package com.mivaro.base.hometabmodule.view.cornerlayout;

import android.animation.AnimatorListenerAdapter;

/** An animator listener that does nothing unless a caller overrides it. */
public class SimpleAnimLis extends AnimatorListenerAdapter {
}
