package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

/**
 * Activity.showDialog as the framework runs it: a managed dialog is created (its onCreate runs)
 * before onPrepareDialog, and is prepared again on every show. Robolectric's own version prepares
 * it once, before its onCreate, which the app's progress dialog (it finds its bar in onCreate)
 * does not survive. removeDialog also dismisses a showing dialog, as the framework's does (Robolectric's
 * only forgets it, and the sign-in's progress dialog stayed on screen).
 */
@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Override
    @Implementation
    protected boolean showDialog(int id, Bundle bundle) {
        Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            dialog = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog",
                    ClassParameter.from(int.class, id));
            if (dialog == null) {
                return false;
            }
            dialog.create();
            dialogs.put(id, dialog);
        }
        ReflectionHelpers.callInstanceMethod(activity, "onPrepareDialog",
                ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog));
        ReflectionHelpers.setField(this, "lastShownDialogId", id);
        dialog.show();
        return true;
    }

    @Override
    @Implementation
    protected void removeDialog(int id) {
        Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
        Dialog dialog = dialogs.remove(id);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
