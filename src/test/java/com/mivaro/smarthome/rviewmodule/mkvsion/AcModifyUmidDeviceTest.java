/*
 * Drives the cloud-camera edit screen through Robolectric. A node built from a DevItemInfo is
 * passed in the intent, and the stream row is clicked. The intent started for result is used to
 * build the picker activity. The picker's result is then fed back into the edit screen with
 * receiveResult, so the stream label can be checked before and after.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.Player.web.response.DevItemInfo;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Editing a cloud camera: its stream row opens the stream picker, and the stream picked there is shown. */
@RunWith(RobolectricTestRunner.class)
public class AcModifyUmidDeviceTest {

    @Test
    public void streamPickedInThePickerIsShown() {
        DevItemInfo item = new DevItemInfo();
        item.node_type = 1;
        item.node_id = "1001";
        item.node_name = "门口摄像机";
        item.umid = "umid1";
        item.dev_user = "admin";
        // PlayNode.ChangeData turns the item into the node the edit screen reads from its
        // "PlayNode" extra; with no stream chosen yet, the row must show the main stream label.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcModifyUmidDevice.class)
                .putExtra("PlayNode", PlayNode.ChangeData(item));
        AcModifyUmidDevice edit = Robolectric.buildActivity(AcModifyUmidDevice.class, intent).setup().get();
        TextView stream = edit.findViewById(R.id.et_stream);
        assertEquals(edit.getString(R.string.rview_maintype), stream.getText().toString());

        stream.performClick();
        // The picker must have been started for result, and its intent serves both to build the
        // picker and, below, as the request that the result answers.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        AcStreamSelect picker = Robolectric.buildActivity(AcStreamSelect.class, pick.intent).setup().get();
        picker.findViewById(R.id.tv_sub_stream).performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        // Clicking the sub-stream row must set RESULT_OK and leave a result intent on the picker's
        // shadow for handing back.
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());

        // The two activities were built separately, so the result is delivered by hand; the label
        // changes only after this call.
        shadowOf(edit).receiveResult(pick.intent, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        assertEquals(edit.getString(R.string.rview_subtype), stream.getText().toString());
    }
}
