/*
 * Single callback that takes a package name and an extras Bundle.
 */
package com.mivaro.base.login;

import android.os.Bundle;

public interface LoginFromToListener {
    void turn(String packageName, Bundle extras);
}
