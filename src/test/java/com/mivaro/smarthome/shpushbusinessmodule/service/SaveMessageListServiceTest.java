/*
 * Checks the saving service directly. A one-message batch is placed in the static
 * QueryMessageUtils.messageBeanParable. The service is created with Robolectric and its
 * onHandleIntent is called on the test thread. The message store must then return that message
 * first.
 */
package com.mivaro.smarthome.shpushbusinessmodule.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mivaro.smarthome.db.manager.MessageBeanManager;
import com.mivaro.smarthome.db.model.MessageBean;
import com.mivaro.smarthome.shpushbusinessmodule.bean.MessageBeanParable;
import com.mivaro.smarthome.shpushbusinessmodule.utils.QueryMessageUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The fetched service messages, handed to the saving service, are in the message store afterwards. */
@RunWith(RobolectricTestRunner.class)
public class SaveMessageListServiceTest {

    @Test
    public void theHandedBatchIsSaved() {
        // The message store needs the application context, so it is set before the service or the
        // manager is used.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MessageBean message = new MessageBean();
        message.setMsgId("m-41");
        MessageBeanParable batch = new MessageBeanParable();
        batch.setMessageBeanList(Collections.singletonList(message));
        QueryMessageUtils.messageBeanParable = batch; // as the message query stores it before starting the service
        SaveMessageListService service = Robolectric.buildService(SaveMessageListService.class).create().get();
        // The call runs on the test thread, so saving is done when it returns; the intent has no
        // extras because the batch comes from the static field.
        service.onHandleIntent(new Intent(RuntimeEnvironment.getApplication(), SaveMessageListService.class));
        // The first entry the store returns for (1, 0) must be the message saved above.
        List<MessageBean> saved = MessageBeanManager.getSingleton().getMessageListByCount(1, 0);
        assertEquals("m-41", saved.get(0).getMsgId());
    }
}
