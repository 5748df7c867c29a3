/*
 * Exercises the pregnancy sub-app's screens, broadcast receivers, update service and stored data
 * through Robolectric, with a local cloud server started before each test. Navigation is checked
 * by reading the next started activity from the shadow of the activity that launched it. Views are
 * found by their visible text through byText where the test does not look them up by id. Flows are
 * driven by clicks and by idling the main looper, with bounded polling loops where a background
 * reply must arrive first. Results are read back from the DAOs and preference helpers the screens
 * write to.
 */
package com.wellarix.smartpregnancy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;
import com.wellarix.smartpregnancy.activity.account.UserLoginActivity;
import com.wellarix.smartpregnancy.activity.commensetting.AboutActivity;
import com.wellarix.smartpregnancy.activity.commensetting.UserBaseInfoSettingActivity;
import com.wellarix.smartpregnancy.activity.health.HealthStatusActivity;
import com.wellarix.smartpregnancy.broadcast.AlarmClockReceiver;
import com.wellarix.smartpregnancy.broadcast.RemindReceiver;
import com.wellarix.smartpregnancy.db.CalendarNotesDao;
import com.wellarix.smartpregnancy.db.MTemperatureDao;
import com.wellarix.smartpregnancy.engine.bbt.BBT4DayInfo;
import com.wellarix.smartpregnancy.entity.net.UserLabelBean;
import com.wellarix.smartpregnancy.entity.ApkUpdateInfo;
import com.wellarix.smartpregnancy.entity.net.AdvertBean;
import com.wellarix.smartpregnancy.service.UpdateService;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.engine.MeFragmentDataParser;
import com.wellarix.smartpregnancy.sp.SP_MeFragment;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.MyDateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The pregnancy sub-app's screens, receivers and cycle rules, against the pregnancy service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PregnancyScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        SmartHomeConfig.setServer(CloudServer.start());
    }

    private static Intent next(Activity a) {
        // Each call takes the next started intent off the activity's queue, so two calls return
        // two different launches, or null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string,
     * checking a view before its children. Buttons are TextViews, so it also finds buttons by
     * their label. It returns null when nothing matches.
     */
    private static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void splashFirstOpensTheGuideWhoseLastPageLeadsToSignIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper clock by the splash delay so the delayed launch of the guide
        // runs.
        ShadowLooper.idleMainLooper(SplashActivity.GAPTIME, TimeUnit.MILLISECONDS);
        Intent guide = next(splash);
        assertEquals(GuideViewActivity.class.getName(), guide.getComponent().getClassName());

        GuideViewActivity g = Robolectric.buildActivity(GuideViewActivity.class, guide).setup().get();
        ((ViewPager) g.findViewById(R.id.vp)).setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        g.findViewById(R.id.btn_device_not_bound_tv).performClick();
        assertEquals(UserLoginActivity.class.getName(), next(g).getComponent().getClassName());
    }

    @Test
    public void cycleSettingsCheckTheirFieldsThenTheHomeShowsTheCycleDay() {
        UserBaseInfoSettingActivity s = Robolectric.buildActivity(UserBaseInfoSettingActivity.class).setup().get();
        // The save button is found by its label. The form fields are then taken by position from
        // the same parent: 0 is the last period start, 1 the period length and 2 the cycle length.
        Button save = (Button) byText(s.getWindow().getDecorView(), "保存");
        save.performClick();
        assertEquals("请输入上次月经第一天", ShadowToast.getTextOfLatestToast());
        ViewGroup form = (ViewGroup) save.getParent();
        ((EditText) form.getChildAt(0)).setText(MyDateUtils.getDateOfLaterString(MyDateUtils.getCurrentStringDay(), -9));
        ((EditText) form.getChildAt(1)).setText("5");
        ((EditText) form.getChildAt(2)).setText("28");
        // Saving valid dates launches another settings screen, and next(s) supplies its intent for
        // the second build.
        save.performClick();
        // the law is still unset: the settings ask for it next, and only for it
        UserBaseInfoSettingActivity more = Robolectric.buildActivity(UserBaseInfoSettingActivity.class, next(s)).setup().get();
        Button saveLaw = (Button) byText(more.getWindow().getDecorView(), "保存");
        saveLaw.performClick();
        assertEquals("请填写月经是否规律", ShadowToast.getTextOfLatestToast());
        ((EditText) ((ViewGroup) saveLaw.getParent()).getChildAt(3)).setText("规律");
        // Child 3 of the second form takes the regularity answer. Once it is set, saving launches
        // HomeActivity, and ModeMatching reads back the 28-day cycle.
        saveLaw.performClick();
        assertEquals(HomeActivity.class.getName(), next(more).getComponent().getClassName());
        assertEquals(28, new com.wellarix.smartpregnancy.algorithm.ModeMatching(app).getMenstruationRange());

        // Binds the pregnancy service through the test environment helper before the home screen
        // is built.
        com.mivaro.smarthome.start.StartEnvironment.bindPregnancyService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // A period that started 9 days ago makes today cycle day 10; with a 28-day cycle the home
        // screen counts 5 days to ovulation.
        assertNotNull(byText(home.getWindow().getDecorView(), "周期第10天"));
        assertNotNull(byText(home.getWindow().getDecorView(), "距排卵日还有5天"));
        // The "my" tab is opened and idled so its general-settings row exists before it is
        // searched for by text.
        home.findViewById(R.id.title_my).performClick();
        ShadowLooper.idleMainLooper();
        byText(home.getWindow().getDecorView(), "通用设置").performClick();
        assertEquals(CommenSettingActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void generalSettingsOpenTheirScreens() {
        CommenSettingActivity c = Robolectric.setupActivity(CommenSettingActivity.class);
        c.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutActivity.class.getName(), next(c).getComponent().getClassName());
    }

    @Test
    public void calendarNoteOfAPeriodMovesTheCycleStart() {
        // Two days ago in yyyyMMdd form. The activity receives it reformatted as yyyy-MM-dd, while
        // the stored menses date is compared as the integer of the yyyyMMdd string.
        String day = MyDateUtils.getDateOfLaterString(MyDateUtils.getCurrentStringDay(), -2);
        String date = MyDateUtils.getStringDate2StringFormat(day, "yyyyMMdd", "yyyy-MM-dd");
        CalendarEditActivity e = Robolectric.buildActivity(CalendarEditActivity.class,
                new Intent().putExtra("com.wellarix.smartpregnancy.EXTRA_DATA", date)).setup().get();
        // Marks the period toggle and the same-room toggle, then saves; the screen's finish is
        // polled for below.
        e.findViewById(R.id.tgb_m).performClick();
        e.findViewById(R.id.tgb_same_room).performClick();
        e.findViewById(R.id.btn_calendar_save_data).performClick();
        // Polls for up to 20 seconds, sleeping 20 ms and advancing the looper clock 50 ms each
        // round, so both background results and short delayed posts can complete. Interrupts are
        // ignored so the loop keeps its deadline.
        for (long end = System.currentTimeMillis() + 20000; !e.isFinishing() && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(e.isFinishing());
        // The saved period note reads back with mMCome "1". It moves the stored cycle start to
        // that day and sets the save_remember_key preference to "1".
        assertEquals("1", new CalendarNotesDao(app).selectData(date).mMCome);
        assertEquals(Integer.parseInt(day), SP_UserBaseInfo.getUserHealth(app).menses_date);
        assertEquals("1", SPUtils.getPreferenceString(app, "save_remember_key"));
    }

    @Test
    public void calendarNoteOpenedWithoutADateShowsToday() {
        // With no date extra, the screen shows today as the DateUtil.nowDate text.
        CalendarEditActivity e = Robolectric.buildActivity(CalendarEditActivity.class, new Intent()).setup().get();
        assertNotNull(byText(e.getWindow().getDecorView(), com.wellarix.smartpregnancy.utils.DateUtil.nowDate()));
    }

    @Test
    public void spotsAdOpensItsPageAndAnAdWithoutImageMovesOn() {
        // An advert with an open URL and an empty image list, passed in both intents as a
        // Serializable.
        AdvertBean.Advert advert = new AdvertBean.Advert();
        advert.id = 7;
        advert.show_position = 2;
        advert.open_url = "http://127.0.0.1/ad";
        advert.display_image = new ArrayList<AdvertBean.Advert.ImageUrl>();
        SpotsActivity spots = Robolectric.buildActivity(SpotsActivity.class,
                new Intent().putExtra("adavetkey", advert)).setup().get();
        // Clicking the record view starts AdvertUrlActivity with the advert's open_url in the url
        // extra.
        spots.findViewById(R.id.record_record).performClick();
        Intent page = next(spots);
        assertEquals(AdvertUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ad", page.getStringExtra("url"));
        AdvertUrlActivity web = Robolectric.buildActivity(AdvertUrlActivity.class, page).setup().get();
        web.findViewById(R.color.advert_url_title_left).performClick();
        assertTrue(web.isFinishing());

        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("key", advert);
        // With no image to show, the advertising screen moves on to the login activity once the
        // looper idles.
        AdvertisingActivity ad = Robolectric.buildActivity(AdvertisingActivity.class, new Intent().putExtras(b)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(UserLoginActivity.class.getName(), next(ad).getComponent().getClassName());
    }

    @Test
    public void fifteenDayAlarmNotifiesAndRemindOpensTheHealthStatus() throws InterruptedException {
        // The alarm time is the date 15 days back followed by "080000", which the fifteen-day
        // action turns into exactly one notification.
        SPUtils.setPreference(app, "alarmTime",
                MyDateUtils.getDateOfLaterString(MyDateUtils.getCurrentStringDay(), -15) + "080000");
        new AlarmClockReceiver().onReceive(app, new Intent(AlarmClockReceiver.FIFTEENDAYACTION));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());

        // the splash screen loads the service's health-status definitions
        MeFragmentDataParser.asyncData(app);
        // Polls for up to 20 seconds, without idling the looper, until the health-status list is
        // stored. The loop itself does not fail on timeout; the reminder assertions below decide.
        for (long end = System.currentTimeMillis() + 20000; SP_MeFragment.getHealthStatusList(app) == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // Reminder id 1 shows no dialog. Id 2 shows one whose OK button closes it and starts
        // HealthStatusActivity with health_status 2.
        new RemindReceiver().onReceive(app, new Intent().putExtra("_id", 1));
        assertEquals(null, ShadowDialog.getLatestDialog());
        new RemindReceiver().onReceive(app, new Intent().putExtra("_id", 2));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        byText(hint.getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick();
        assertFalse(hint.isShowing());
        // The activity is started from the application context, so the intent is read from the
        // application's shadow, not an activity's.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HealthStatusActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("health_status", 0));
    }

    @Test
    public void updateDownloadNotifiesAndAFailedOneIsKept() throws InterruptedException {
        ApkUpdateInfo info = new ApkUpdateInfo();
        info.version_name = "9.9";
        // The URL points at a path on the local server that the test expects the download to fail
        // on.
        info.version_url = SmartHomeConfig.getServer() + "/no/such.apk";
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("updateInfo", info);
        // create and then startCommand with flags 0 and start id 1 run the service's start path,
        // which posts one notification at once.
        Robolectric.buildService(UpdateService.class, new Intent().putExtras(b)).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        // Polls until the failed download is recorded as APKUpdateKey 1, idling the looper each
        // round.
        for (long end = System.currentTimeMillis() + 20000; SPUtils.getPreferenceInt(app, "APKUpdateKey") != 1 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, SPUtils.getPreferenceInt(app, "APKUpdateKey"));
    }

    @Test
    public void aDaysFeverMarkIsReadBackAsSaved() {
        BBT4DayInfo day = new BBT4DayInfo();
        day.Date = "20240301";
        day.bbt = 36.5f;
        day.isFever = true;
        // releaseInstans is called first, so the save and the read below both go through a DAO
        // obtained in this test.
        MTemperatureDao.releaseInstans();
        MTemperatureDao.getInstans(app).saveBBT2DB(day);
        // The fever flag saved with the day's temperature reads back true when the day is looked
        // up by date.
        assertTrue(MTemperatureDao.getInstans(app).getBBTByDate("20240301").isFever);
    }

    @Test
    public void labelsWithoutAPersonTagLeaveTheBaseInfoUnfilled() {
        // Label is an inner class, so it is created from a UserLabelBean instance.
        UserLabelBean.Label label = new UserLabelBean().new Label();
        // Each tag is a JSON object string, and the other tags are a JSON array. Age, life and
        // other tags are set but no person tag, so the base info counts as not entered.
        label.setAge_tag("{\"id\":2,\"type\":2,\"tag_name\":\"25-30\",\"color\":\"#ff8800\"}");
        label.setLife_tag("{\"id\":3,\"type\":3,\"tag_name\":\"work\",\"color\":\"#ff8800\"}");
        label.setOther_tag("[{\"id\":4,\"type\":4,\"tag_name\":\"none\",\"color\":\"#ff8800\"}]");
        SP_UserBaseInfo.saveUserLabelListByServer(app, label);
        assertFalse(SP_UserBaseInfo.isInputBaseInfo(app));
    }
}
