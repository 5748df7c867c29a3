/*
 * Calls the TV's screen models directly against the cloud for a TV bound fresh before each test,
 * and checks what each callback reports. The into helper turns a callback's answer into a string
 * in a shared AtomicReference. The await helper polls until that string is set and then clears it,
 * so one reference serves several calls made one after another. The tests cover leaving, listing
 * and deleting a text word, and a voice message sent by its uploaded file's id. They also cover
 * the remote's keys, a programme sent to play with its title read back, and the pay contract.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyLineReqData;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyShareList;
import com.mivaro.smarthome.sntvmodule.model.bean.SignContractBean;
import com.mivaro.smarthome.sntvmodule.view.activity.familyline.FamilyLineMainActivityV2;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The TV's cloud services as its screens' models call them: the family line, the remote's keys and a programme sent to play, the pay contract. */
@RunWith(RobolectricTestRunner.class)
public class TvCloudServicesTest {
    /**
     * The bound TV's id, new for each test.
     */
    private String tv;

    /**
     * Runs before every test, so each test gets its own user and a TV bound to that user's Home
     * family.
     */
    @Before
    public void bindTv() throws Exception {
        SignedIn.user("tv-" + System.nanoTime());
        tv = "TV" + System.nanoTime();
        SignedIn.trade("bind", "{\"deviceId\":\"" + tv + "\",\"deviceName\":\"客厅电视\",\"modelId\":\"0078005800010000\",\"familyId\":\"" + SignedIn.family("Home") + "\"}");
    }

    /** The callback's answer: "ok:" and the success value, or "fail:" and the failure's. */
    private static <T> IBaseModel.CallBack<T> into(AtomicReference<String> out) {
        // The value is turned into text by string concatenation: success("m1") gives "ok:m1", and
        // a failure map gives "fail:{code=1, ...}".
        return new IBaseModel.CallBack<T>() {
            public void success(T t) { out.set("ok:" + t); }
            public void fail(Object o) { out.set("fail:" + o); }
        };
    }

    private static String await(AtomicReference<String> out) throws InterruptedException {
        SignedIn.await(() -> out.get() != null);
        // Clearing the reference makes the next await wait for the next call's answer instead of
        // returning this one again. Calls must therefore be awaited one at a time.
        String got = out.getAndSet(null);
        return got;
    }

    @Test
    public void aWordLeftOnTheTvIsItsFamilyLinesMomentAndAnEmptyOneIsRefused() throws Exception {
        AtomicReference<String> out = new AtomicReference<>();
        FamilyLineReqData word = new FamilyLineReqData();
        word.setBiuDeviceId(tv);
        word.setLeaveWord("晚饭在锅里");
        // Type "0" goes with a text word here; the voice message below uses "3".
        word.setFileType("0");
        new TextSendModel().sendDataToTvRequest("m1", word, into(out));
        assertEquals("ok:m1", await(out));
        // A single space counts as empty: the call fails with code 1 and the message id m2 echoed
        // back.
        word.setLeaveWord(" ");
        new TextSendModel().sendDataToTvRequest("m2", word, into(out));
        assertEquals("fail:{code=1, messageId=m2, desc=留言内容为空}", await(out));

        AtomicReference<List> cards = new AtomicReference<>();
        // fail is left empty, so a failed listing leaves cards null and the await below times out.
        new FamilyLineModel().getFamilyLineList("", 10, tv, new IBaseModel.CallBack<List>() {
            public void success(List list) { cards.set(list); }
            public void fail(Object o) { }
        });
        SignedIn.await(() -> cards.get() != null);
        // Only one card, since the blank word was refused.
        assertEquals(1, cards.get().size());
        FamilyShareList.DataBean.CardListBean card = (FamilyShareList.DataBean.CardListBean) cards.get().get(0);
        assertEquals("晚饭在锅里", card.getLeaveWord());
        new FamilyLineModel().deleteFamilyShare(card.getLeaveId(), card.getFileType(), tv, into(out)); // by its sender
        // The delete answers with the id of the card it removed.
        assertEquals("ok:" + card.getLeaveId(), await(out));
    }

    @Test
    public void aVoiceSentByItsUploadedFilesIdIsListedWithThatFile() throws Exception {
        java.io.File voice = java.io.File.createTempFile("voice", ".mp3");
        // Three bytes are enough for the upload; the content is not checked.
        java.nio.file.Files.write(voice.toPath(), new byte[] {1, 2, 3});
        com.mivaro.smarthome.sntvmodule.model.bean.FileRespDataBean file = com.mivaro.smarthome.sntvmodule.util.FileUploadUtil.uploadFile(
                com.mivaro.smarthome.urls.SmarthomeUrlsUpload.getBiuTVUploadUrl(), java.util.Map.of("type", "4"), voice).getData();
        AtomicReference<String> out = new AtomicReference<>();
        // The word and the address are empty, so only the file object id ties the message to the
        // uploaded audio.
        FamilyLineReqData sent = new FamilyLineReqData(); // as the voice page sends it: the file's id, no address
        sent.setBiuDeviceId(tv);
        sent.setLeaveWord("");
        sent.setFileType("3");
        // Duration "4" is what the row later shows as 4''.
        sent.setDuration("4");
        sent.setFileObjectId(file.getFileObjectId());
        sent.setFileUrl("");
        new AudioRecordSendModel().sendDataToTvRequest("v1", sent, into(out));
        assertEquals("ok:v1", await(out));

        AtomicReference<List> cards = new AtomicReference<>();
        new FamilyLineModel().getFamilyLineList("", 10, tv, new IBaseModel.CallBack<List>() {
            public void success(List list) { cards.set(list); }
            public void fail(Object o) { }
        });
        SignedIn.await(() -> cards.get() != null);
        // The listing must give back the address the upload reported, found from the file id
        // alone.
        assertEquals(List.of(file.getFileUrl()), ((FamilyShareList.DataBean.CardListBean) cards.get().get(0)).getFileList());
        // The family line screen, opened for this TV, must show the same voice card as a row.
        FamilyLineMainActivityV2 line = Robolectric.buildActivity(FamilyLineMainActivityV2.class, new Intent().putExtra("deviceId", tv)).setup().get();
        SignedIn.await(() -> SignedIn.shown(line).contains("4''|")); // its row, with its seconds
        assertTrue(SignedIn.shown(line).contains("4''|"));
    }

    @Test
    public void theRemotesKeysAndAProgrammeReachTheTvWhichTellsWhatItPlays() throws Exception {
        AtomicReference<String> out = new AtomicReference<>();
        new RemoteControlModel().requestTvIpAddress(tv, tv, into(out));
        // Reports the failure value as given, so the check is against the exact string.
        assertEquals("fail:Fail-Blank-String", await(out)); // the TV reported no LAN address: keys go through the cloud
        new RemoteControlModel().sendCommandToTvRequest(tv, "volume_up", 2, into(out));
        // Nothing after "ok:" means the success value was an empty string; a null would read
        // "ok:null".
        assertEquals("ok:", await(out));
        new VodDetailModel().sendCommandToTvRequest(tv, "501", "501", "1", "walker", "山海长歌", into(out));
        assertEquals("ok:", await(out));
        new SnTVMainModel().getPlayingInfo(tv, into(out));
        // The playing title is the programme sent just before.
        assertEquals("ok:山海长歌", await(out));
        new RemoteControlModel().sendCommandToTvRequest("not-bound", "up", 2, into(out));
        // A device id that is not bound makes the command fail.
        assertEquals("fail:Fail", await(out));
    }

    @Test
    public void thePasswordFreePaymentIsNeverSigned() throws Exception {
        // Both branches store what they get, so the test waits for either outcome and only checks
        // the bean's code.
        AtomicReference<Object> bean = new AtomicReference<>();
        new SnTVPayModel().signContract(new IBaseModel.CallBack<Object>() {
            public void success(Object o) { bean.set(o); }
            public void fail(Object o) { bean.set(o); }
        });
        SignedIn.await(() -> bean.get() != null);
        // Whichever branch stored it, the value must be a SignContractBean; any other type throws
        // ClassCastException here.
        assertEquals("7001", ((SignContractBean) bean.get()).getCode());
    }
}
