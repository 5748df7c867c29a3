/*
 * Exercises older HTTP response handlers in two ways: by calling their onSuccess directly with
 * canned JSON bodies, or by sending real requests through HttpUtil to a local CloudServer. Each
 * handler is then checked by the Message it posts to a main-looper Handler and by the rows it
 * writes through DbSingleton. Each test runs signed in as a fresh user id built from
 * System.nanoTime, saved both as an AccountInfo row and as the usrId and usrAccount preferences.
 * Posted messages are collected in got and found by their what code with await.
 */
package com.mivaro.smarthome.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.smarthome.bean.OperationBean;
import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.community.Praise;
import com.mivaro.smarthome.bean.group.MoveReqGroup;
import com.mivaro.smarthome.bean.scene.SceneExecuteRes;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.community.DeviceInfoHandler;
import com.mivaro.smarthome.controler.community.PraiseHandler;
import com.mivaro.smarthome.controler.device.HttpCheckIsLoginHandler;
import com.mivaro.smarthome.controler.device.HttpDevAddHandler;
import com.mivaro.smarthome.controler.device.HttpGetDeviceListHandler;
import com.mivaro.smarthome.controler.group.HouseMoveResponseHandler;
import com.mivaro.smarthome.controler.group.MoveResponseHandler;
import com.mivaro.smarthome.controler.scene.HttpAddOperationHandler;
import com.mivaro.smarthome.controler.scene.HttpCreateSceneHandler;
import com.mivaro.smarthome.controler.scene.HttpDeleteOperationsHandler;
import com.mivaro.smarthome.controler.scene.HttpDeleteScenesHandler;
import com.mivaro.smarthome.controler.scene.HttpImmediateExecuteHandler;
import com.mivaro.smarthome.controler.scene.HttpQueryOperationsHandler;
import com.mivaro.smarthome.controler.scene.HttpQueryScenesHandler;
import com.mivaro.smarthome.controler.scene.HttpUpdateOperationHandler;
import com.mivaro.smarthome.controler.scene.HttpUpdateScenesHandler;
import com.mivaro.smarthome.controler.scene.HttpUploadIconHandler;
import com.mivaro.smarthome.controler.scene.SceneAddHandler;
import com.mivaro.smarthome.controler.scene.SceneExecuteHandler;
import com.mivaro.smarthome.controler.scene.SceneQueryHandler;
import com.mivaro.smarthome.controler.unbind.ShareCountHandler;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.AccountInfo;
import com.mivaro.smarthome.testing.ControlCloud;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.standin.CloudServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The older handlers that no screen of this version creates, each hosted as its caller would: given the cloud's
 * answer (or sending its request to the cloud stand-in), checked by the message it posts and what it stores.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderHandlersTest {
    /**
     * Every message the handlers post, in arrival order; await scans it by what code, so a test
     * uses a distinct code for each reply it waits on.
     */
    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles msg once handleMessage returns, so a copy is kept; keeping msg
            // itself would leave a cleared message in the list.
            Message copy = Message.obtain(msg);
            copy.setData(msg.peekData());
            got.add(copy);
        }
    };
    /**
     * Unique per test instance, so each test's database rows and cloud account are its own.
     */
    private final String user = "old-" + System.nanoTime();

    @Before
    public void signedIn() {
        // The context is set first because the preference writes below go through
        // ApplicationUtils.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Points the app's configured server at the local CloudServer, so requests the handlers
        // make reach it.
        SmartHomeConfig.setServer(CloudServer.start());
        AccountInfo account = new AccountInfo();
        account.setUserId(user);
        account.setAccountName(user);
        account.setAccountType("suning");
        DbSingleton.getSingleton().saveAccountInfo(account, null);
        ApplicationUtils.getInstance().savePreferencesString("usrId", user);
        ApplicationUtils.getInstance().savePreferencesString("usrAccount", user);
    }

    @After
    public void signOut() {
        // Ends any cloud session a test opened with ControlCloud.signIn.
        ControlCloud.signOut();
    }

    /**
     * Idles the main looper and returns the first collected message with the given what, failing
     * after about 20 seconds; an earlier message with the same code would be returned instead, so
     * codes are not reused within a test.
     */
    private Message await(int what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            for (Message m : got) {
                if (m.what == what) {
                    return m;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no message " + what + " in " + got);
    }

    /**
     * Polls a condition for background work such as script downloads, idling the main looper
     * between checks; the final assert turns a timeout into a failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void createdSceneIsStoredWithItsOperations() throws Exception {
        SceneBean scene = new SceneBean();
        scene.setSceneName("Away");
        OperationBean op = new OperationBean();
        op.setMcId("lamp-1");
        ArrayList<OperationBean> ops = new ArrayList<>(Collections.singletonList(op));
        // The reply gives sceneId 41; the lookup by op.getSceneInfoId() that follows only finds
        // lamp-1 if the handler filled in that id when it stored the operations.
        new HttpCreateSceneHandler(user, scene, ops, handler, 1)
                .onSuccess(200, null, "{\"ret\":\"0\",\"data\":{\"sceneId\":41,\"sceneIconUrl\":\"icon-41\"}}");
        assertNotNull(await(1).obj);
        assertEquals("lamp-1", DbSingleton.getSingleton().getOperationInfoBySceneId(op.getSceneInfoId()).get(0).getMcId());
        // ret "1" is a refusal: the handler still posts under what 2, but with a null obj.
        new HttpCreateSceneHandler(user, scene, ops, handler, 2).onSuccess(200, null, "{\"ret\":\"1\"}");
        assertNull(await(2).obj);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void queriedSceneIsStoredGetsItsOperationsIsRenamedAndDeleted() throws Exception {
        // The scenes in the reply are stored and posted as a List<SceneBean>; a non-null getId
        // shows the scene got a local row.
        new HttpQueryScenesHandler(handler, 1).onSuccess(200, null,
                "{\"ret\":\"0\",\"systemTime\":\"0\",\"data\":[{\"sceneId\":42,\"sceneName\":\"Home\"}]}");
        SceneBean scene = ((List<SceneBean>) await(1).obj).get(0);
        assertEquals("Home", scene.getSceneName());
        assertNotNull(scene.getId());

        // The returned operations are saved under the scene's local row id, scene.getId(), which
        // is what the read below uses.
        new HttpQueryOperationsHandler(scene, handler, 2).onSuccess(200, null,
                "{\"ret\":\"0\",\"data\":[{\"mcId\":\"fan-1\",\"operationName\":\"on\"}]}");
        ArrayList<OperationBean> ops = (ArrayList<OperationBean>) await(2).obj;
        assertEquals("fan-1", DbSingleton.getSingleton().getOperationInfoBySceneId(scene.getId()).get(0).getMcId());

        scene.setSceneName("Back home");
        // An accepted update writes the new name to the stored scene, as the read by user id then
        // shows.
        new HttpUpdateScenesHandler(scene, ops, handler, 3).onSuccess(200, null, "{\"ret\":\"0\"}");
        await(3);
        assertEquals("Back home", DbSingleton.getSingleton().getSceneInfosByUserId(user).get(0).getSceneName());

        // Deleting posts the reply's ret string and removes the scene from the user's stored list.
        new HttpDeleteScenesHandler(new ArrayList<>(Collections.singletonList(scene)), handler, 4).onSuccess(200, null, "{\"ret\":\"0\"}");
        assertEquals("0", await(4).obj);
        assertTrue(DbSingleton.getSingleton().getSceneInfosByUserId(user).isEmpty());
    }

    @Test
    public void operationIsAddedRenamedAndDeletedAndARefusedRunAnswersNull() throws Exception {
        // A nanoTime value serves as the scene row id, so this test's operation rows do not mix
        // with those of other tests.
        long sceneRow = System.nanoTime();
        OperationBean op = new OperationBean();
        op.setSceneInfoId(sceneRow);
        op.setMcId("heater-1");
        new HttpAddOperationHandler(op, handler, 1).onSuccess(200, null, "{\"ret\":\"0\"}");
        assertEquals("0", await(1).obj);
        // The add handler inserted a row; its generated id is copied onto op so the update and
        // delete handlers act on that row.
        op.setId(DbSingleton.getSingleton().getOperationInfoBySceneId(sceneRow).get(0).getId());
        op.setOperationName("warm");
        new HttpUpdateOperationHandler(op, handler, 2).onSuccess(200, null, "{\"ret\":\"0\"}");
        assertEquals("warm", ((OperationBean) await(2).obj).getOperationName());
        assertEquals("warm", DbSingleton.getSingleton().getOperationInfoBySceneId(sceneRow).get(0).getOperationName());
        new HttpDeleteOperationsHandler(new ArrayList<>(Collections.singletonList(op)), handler, 3).onSuccess(200, null, "{\"ret\":\"0\"}");
        assertEquals("0", await(3).obj);
        assertTrue(DbSingleton.getSingleton().getOperationInfoBySceneId(sceneRow).isEmpty());
        // A refused run (ret "1") is answered with a null obj.
        new HttpImmediateExecuteHandler(handler, 4).onSuccess(200, null, "{\"ret\":\"1\"}");
        assertNull(await(4).obj);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sceneAddedAtTheCloudIsListedAndRunsAndANamelessOneIsRefused() throws Exception {
        // These handlers are driven by real posts to the local CloudServer's scene endpoints
        // rather than by canned bodies.
        String cloud = CloudServer.start() + "/host/shcss-web/scene/";
        // An empty sceneName is refused and the handler posts null; the same params object is then
        // reused with the user's id as the name.
        RequestParams add = new RequestParams("sceneName", "");
        HttpUtil.post(cloud + "createScene.do", add, new SceneAddHandler(new SceneBean(), handler, 1));
        assertNull(await(1).obj);
        add.put("sceneName", user);
        HttpUtil.post(cloud + "createScene.do", add, new SceneAddHandler(new SceneBean(), handler, 2));
        assertEquals("success", await(2).obj);
        // Lists every scene the cloud knows, so the loop keeps the id of the one named after this
        // test's user; id stays null if none matches.
        HttpUtil.post(cloud + "querySceneList.do", new RequestParams(), new SceneQueryHandler(handler, 3));
        Long id = null;
        for (SceneBean scene : (List<SceneBean>) await(3).obj) {
            id = user.equals(scene.getSceneName()) ? scene.getSceneId() : id;
        }
        // Runs the scene just created; the reply's SceneExecuteRes must carry code "0".
        HttpUtil.post(cloud + "immediateExecute.do", new RequestParams("sceneId", String.valueOf(id)), new SceneExecuteHandler(handler, 4));
        assertEquals("0", ((SceneExecuteRes) await(4).obj).getCode());
    }

    @Test
    public void uploadedIconAnswersItsAddressAndABadAnswerNull() throws Exception {
        // The icon address is read from data.sceneIconUrl.
        new HttpUploadIconHandler(handler, 1).onSuccess(200, null, "{\"ret\":\"0\",\"data\":{\"sceneIconUrl\":\"icon-7\"}}");
        assertEquals("icon-7", await(1).obj);
        // A body that is not valid JSON yields a null obj instead of an exception.
        new HttpUploadIconHandler(handler, 2).onSuccess(200, null, "{bad");
        assertNull(await(2).obj);
    }

    @Test
    public void deviceListFetchesTheScriptsOfItsNewModels() throws Exception {
        // A new model id on each run, so the model is new to the handler and its scripts get
        // fetched.
        String model = "M-" + System.nanoTime();
        new HttpGetDeviceListHandler(user, handler).onSuccess(200, null,
                "{\"ret\":\"0\",\"groupList\":[],\"mcList\":[{\"mcId\":\"dev-" + model + "\",\"modelId\":\"" + model + "\"}]}");
        // This handler takes no what argument; it posts success under 1024 and failure under 1025.
        assertNotNull(await(1024).obj);
        // The script fetch finishes in the background after the message is posted, so the test
        // polls for the stored device's last script update time.
        await(() -> DbSingleton.getSingleton().getSmartDeviceInfoByUserId(user).get(0).getScriptUpdateTimeLast() != null);
        // ret "1" posts the reply's msg text under what 1025.
        new HttpGetDeviceListHandler(user, handler).onSuccess(200, null, "{\"ret\":\"1\",\"msg\":\"busy\"}");
        assertEquals("busy", await(1025).obj);
    }

    @Test
    public void groupMovesAreAnsweredForTheUsersFamilyOnly() throws Exception {
        // Signs the user in at the cloud and creates a family, so the move requests have a family
        // the user owns.
        String session = ControlCloud.signIn(user);
        String family = new JSONObject(ControlCloud.post("cc/api/v4/createFamily", "familyName=Home", session))
                .getJSONObject("family").getString("familyID");
        List<MoveReqGroup> groups = Collections.singletonList(new MoveReqGroup());
        new HouseMoveResponseHandler(RuntimeEnvironment.getApplication(), handler).move(groups, family);
        await(HouseMoveResponseHandler.SUCCESS_WHAT);
        new MoveResponseHandler(RuntimeEnvironment.getApplication(), handler).move(groups);
        // Waits for exactly two messages under MoveResponseHandler.SUCCESS_WHAT, counting
        // everything collected so far in this test.
        await(() -> got.stream().filter(m -> m.what == MoveResponseHandler.SUCCESS_WHAT).count() == 2);
        // A family id the user does not have must come back as FAIL_WHAT.
        new HouseMoveResponseHandler(RuntimeEnvironment.getApplication(), handler).move(groups, "no-such-family");
        await(HouseMoveResponseHandler.FAIL_WHAT);
    }

    @Test
    public void deviceAnswersAreReadAndBadOnesFail() throws Exception {
        // A body wrapped as result(...) is still read; hasLogin false asks for a new sign-in,
        // while an empty object counts as a failure.
        new HttpCheckIsLoginHandler(handler).onSuccess(200, null, "result({\"hasLogin\":false});");
        await(HttpCheckIsLoginHandler.CODE_RE_LOGIN);
        new HttpCheckIsLoginHandler(handler).onSuccess(200, null, "{}");
        await(HttpCheckIsLoginHandler.CODE_FAILED);
        new HttpDevAddHandler(handler, 5).onSuccess(200, null, "{\"ret\":\"0\"}");
        // The add handler posts the raw reply text unchanged.
        assertEquals("{\"ret\":\"0\"}", await(5).obj);
        // The count arrives as a string with a leading space and is posted as the integer 3 in
        // arg2.
        new ShareCountHandler(handler, 6).onSuccess(200, null, "{\"ret\":\"0\",\"msg\":\"\",\"data\":{\"count\":\" 3\"}}");
        assertEquals(3, await(6).arg2);
    }

    @Test
    public void communityAnswersArePostedAndABadOneFails() throws Exception {
        // PraiseHandler's onSuccess takes a fourth argument, passed as null here; the parsed
        // Praise is posted under what 0.
        new PraiseHandler(handler).onSuccess(200, null, "{\"ret\":\"0\"}", null);
        assertEquals("0", ((Praise) await(0).obj).getRet());
        // Any valid JSON object, even an empty one, is posted under 1006; text that is not JSON
        // gives 1007.
        new DeviceInfoHandler(handler).onSuccess(200, null, "{}");
        assertNotNull(await(1006).obj);
        new DeviceInfoHandler(handler).onSuccess(200, null, "not json");
        await(1007);
    }
}
