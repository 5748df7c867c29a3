/*
 * Declares an IntDef annotation that limits annotated ints to the six icon-state codes 257 to 262,
 * so lint flags any other literal where it is applied.
 */
package com.mivaro.smarthome.app;

import androidx.annotation.IntDef;

@IntDef({IconType.NORMAL, IconType.SELECT, IconType.SHUTDOWN, IconType.NIGHT_NORMAL, IconType.NIGHT_SELECT, IconType.NIGHT_SHUTDOWN})
public @interface IconType {
    int NORMAL = 257;
    int SELECT = 258;
    int SHUTDOWN = 259;
    int NIGHT_NORMAL = 260;
    int NIGHT_SELECT = 261;
    int NIGHT_SHUTDOWN = 262;
}
