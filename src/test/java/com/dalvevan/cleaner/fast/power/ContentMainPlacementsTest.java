package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * content J5-J8, J10, J12, J13: what MainActivity shows on launch, on return from a done page and
 * on Back.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentMainPlacementsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newSession() {
        PlacementLimiter.SingletonHolder.getInstance().shownCount = 0;
        MainBackLauncher.getInstance().sessionActive = false;
        PromoteModuleHolder.getInstance().activated = false;
    }

    @After
    public void restoreConfig() {
        ConfigReader.load();
    }

    private static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    @Test
    public void thirdLaunchFromHomeScreenShowsTheHeaviestValidContent() {
        AppLaunchDispatcher.getInstance().register(new SecurityPromoteAlert());
        launch();
        launch();
        assertNull(shadowOf(app).getNextStartedActivity());
        launch();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(SecurityRecommendActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(3, PreferenceStore.of(app, "optimizer_app_launch_full_placement").getInt("PREF_KEY_APP_LAUNCH_COUNT", 0));
    }

    @Test
    public void backFromBatterySaverDonePageShowsRateAlertAndFiveStarsOpenTheStore() {
        PreferenceStore.of(app, "optimizer_done_back_main_placement").putInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", 6);
        ActivityController<MainActivity> main = launch();
        // Cleans made in the session the launch started.
        BatterySaverProvider.recordClean(20);
        BatterySaverProvider.recordClean(25);
        PromoteModuleHolder.getInstance().setModuleName("BatterySaver");
        main.pause().resume();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateAlertDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.sh).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        PreferenceStore rate = PreferenceStore.open(app, "optimizer_rate_alert");
        assertTrue(rate.getBoolean("PREF_KEY_USER_HAVE_RATED", false));
        assertTrue(rate.getBoolean("PREF_KEY_USER_HAVE_JUMP_TO_GOOGLE_PLAY", false));
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith(app.getPackageName()));
        assertFalse(PromoteModuleHolder.getInstance().activated);
    }

    @Test
    public void firstBackShowsMainBackContentOnceThenTapAgainToastThenLeaves() {
        MainBackLauncher.getInstance().register(new SecurityPromoteRecommendAlert());
        MainActivity main = launch().get();
        main.onBackPressed();
        assertEquals(SecurityRecommendActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.onBackPressed();
        assertEquals(app.getString(R.string.a8m), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void upgradeAlertShowsUntilAnsweredForTheConfiguredVersion() throws Exception {
        ContentTestSupport.setConfig(true, "Application", "UpgradeAlert", "UpgradeSwitch");
        ContentTestSupport.setConfig(999, "Application", "UpgradeAlert", "VersionCode");
        ActivityController<MainActivity> main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((BaseDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        int shown = ShadowDialog.getShownDialogs().size();
        main.pause().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void exitQuestionnaireOpensTheConfiguredPage() throws Exception {
        ContentTestSupport.setConfig(true, "Application", "Questionnaire", "UsingQuestionnaire", "WhetherShow");
        ContentTestSupport.setConfig(1, "Application", "Questionnaire", "UsingQuestionnaire", "ExitTimesShowDialog");
        ContentTestSupport.setConfig("http://127.0.0.1:18090/questionnaire", "Application", "Questionnaire", "UsingQuestionnaire", "WebAddress");
        MainActivity main = launch().get();
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QuestionnaireDialog);
        ((QuestionnaireDialog) ShadowDialog.getLatestDialog()).confirmListener.onConfirm();
        assertEquals("http://127.0.0.1:18090/questionnaire", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(1, PreferenceStore.of(app, "optimizer_main").getInt("PREF_KEY_APP_EXIT_TIME", 0));
    }

    @Test
    public void downloadFeedbackAsksOnceAfterAFeatureRan() {
        FeedbackPrefs.markFeedbackShown("pref_key_promotion_feedback_is_ready");
        ActivityController<MainActivity> main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadFeedbackDialog);
        dialog.findViewById(R.id.sf).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith(app.getPackageName()));
        main.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackWithoutAMailAppIsSentThroughAPlainTextShare() {
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = "com.example.share";
        share.activityInfo.name = "com.example.share.Send";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), share);
        FeedbackPrefs.markFeedbackShown("pref_key_promotion_feedback_is_ready");
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.se).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void appTransferAlertTakesOverTheMainPageAndOpensTheLandingPage() throws Exception {
        ContentTestSupport.setConfig(true, "Application", "MessageAlert", "IfOpen");
        ContentTestSupport.setConfig("http://127.0.0.1:18090/new-app", "Application", "MessageAlert", "LandingPageURL");
        launch();
        Intent transfer = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeAlertActivity.class.getName(), transfer.getComponent().getClassName());
        UpgradeAlertActivity alert = Robolectric.buildActivity(UpgradeAlertActivity.class, transfer).setup().get();
        alert.onBackPressed();
        assertFalse(alert.isFinishing());
        alert.findViewById(R.id.amc).performClick();
        assertEquals("http://127.0.0.1:18090/new-app", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
