// Stand-in for androidx core-ktx's View.isVisible (androidx.core:core-ktx is not served): true
// means VISIBLE, false sets GONE.
@file:JvmName("ViewKt")
package androidx.core.view

import android.view.View

inline var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
