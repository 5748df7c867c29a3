// Stand-in for the Honyar control library (vendor jar, not served): its home screen, which shows
// the home's devices; the Honyar control server behind it is not here, so it stays empty.
package com.honyar.control.module.home;

import android.app.Activity;

public class HomeActivity extends Activity {
}
