/*
 * Drives BeastQuestActivity through Robolectric and checks what it gives Unity and Android. This
 * covers the Holo theme and immersive system-UI flags, focus and pause/resume/quit on the Unity
 * player, version, locale and device ids, the HTML dialog, back-key handling around interstitials,
 * and Flurry video messages. The Unity player records its calls as log lines under the Unity tag,
 * so most checks search that log for an exact line. Each test starts from a launched, focused
 * activity with a cleared log and is torn down afterwards. Tests that stop the activity start and
 * resume it again before ending.
 */
package com.velsavio.beastquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.velsavio.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BeastQuestActivityTest
{
    /**
     * The exact set of immersive sticky fullscreen flags the decor view must carry. Checks compare
     * with ==, so any extra or missing flag fails.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * The line UnitySendMessage logs for object __dispatcher, method dispatch and message
     * onFlurryVideoAdWatched.
     */
    private static final String VIDEO_WATCHED = "UnitySendMessage __dispatcher dispatch onFlurryVideoAdWatched";

    private ActivityController<BeastQuestActivity> controller;
    private BeastQuestActivity activity;

    @Before
    public void launch()
    {
        // Window focus is given so that focus-dependent state, such as the immersive flags and
        // unityHasFocus, is in place before each test.
        controller = Robolectric.buildActivity(BeastQuestActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
        // Launch leaves a Unity resume line, so the log is cleared. Otherwise unityPlayerControl
        // could pass on the launch's line.
        ShadowLog.clear();
    }

    @After
    public void finish()
    {
        // Ends each test's activity so the next test starts from a fresh launch.
        controller.pause().stop().destroy();
    }

    private int decorFlags()
    {
        return activity.getWindow().getDecorView().getSystemUiVisibility();
    }

    private boolean unityLogged(String line)
    {
        // Matches whole messages, not substrings.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
            if (item.msg.equals(line))
                return true;
        return false;
    }

    @Test
    public void launchGoesFromCreateToDestroy()
    {
        assertEquals(android.R.style.Theme_Holo, activity.getThemeResId());
        assertEquals(IMMERSIVE_FLAGS, decorFlags());
        assertTrue(BeastQuestActivity.IsFlurryAdAvailable());

        // Stopping the activity must make the Flurry ad report unavailable.
        controller.pause().stop();
        assertFalse(BeastQuestActivity.IsFlurryAdAvailable());
        // Brings the activity back to resumed, the state that finish() tears down from.
        controller.start().resume();
    }

    @Test
    public void immersiveFlagsAreSetAgain()
    {
        View decor = activity.getWindow().getDecorView();
        // Each block clears the flags, then checks that one path sets them again: a
        // visibility-change callback, then onPause, then onResume.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(IMMERSIVE_FLAGS, decorFlags());

        decor.setSystemUiVisibility(0);
        controller.pause();
        assertEquals(IMMERSIVE_FLAGS, decorFlags());

        decor.setSystemUiVisibility(0);
        controller.resume();
        assertEquals(IMMERSIVE_FLAGS, decorFlags());
    }

    @Test
    public void unityPlayerControl()
    {
        assertTrue(GameActivity.unityHasFocus());
        // Losing window focus must be reported through unityHasFocus.
        controller.windowFocusChanged(false);
        assertFalse(GameActivity.unityHasFocus());

        // Each call must reach the Unity player, which logs pause, resume and quit.
        GameActivity.unityPause();
        GameActivity.unityResume();
        GameActivity.unityQuit();
        assertTrue(unityLogged("pause") && unityLogged("resume") && unityLogged("quit"));
    }

    @Test
    public void versionNameIsTheManifests() throws Exception
    {
        // Comes from the manifest that the Robolectric run uses.
        assertEquals("1.0", GameActivity.getVersionName());
    }

    @Test
    public void localeLanguageHasCountry()
    {
        Locale locale = Locale.getDefault();
        // The default locale is process-wide, so it is restored in finally even when the check
        // fails.
        Locale.setDefault(Locale.FRANCE);
        try
        {
            // Locale.FRANCE has language fr and country FR, joined as fr_FR.
            assertEquals("fr_FR", BeastQuestActivity.getLocaleLanguage());
        }
        finally
        {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void deviceIds() throws Exception
    {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123abcd");
        assertEquals("0123abcd", BeastQuestActivity.getAndroidId());

        // The advertising id may be filled in asynchronously. This polls up to 100 times at 20 ms,
        // about 2 seconds, until it is non-empty.
        for (int i = 0; i < 100 && BeastQuestActivity.getAdvertisingId().isEmpty(); i++)
            Thread.sleep(20);
        // 36 lowercase hex digits and dashes, the length and alphabet of a UUID's text form.
        assertTrue(BeastQuestActivity.getAdvertisingId().matches("[0-9a-f-]{36}"));
    }

    @Test
    public void htmlDialogShowsTheHtml()
    {
        // The text holds # and %, which plain WebView.loadData requires escaped. The check passes
        // only if the HTML reaches the WebView unchanged.
        BeastQuestActivity.showHtmlDialog("<p>Quest #1: 100%</p>");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        WebView webView = (WebView)shadowOf(dialog).getView();
        assertEquals("<p>Quest #1: 100%</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void interstitialHoldsBackPressUntilClosed()
    {
        // Showing an interstitial must mark it on top. The first back press is taken by the
        // interstitial and returns false, closing it; only the next press returns true.
        BeastQuestActivity.unityShowInterstitial();
        assertTrue(activity.interOnTop);
        assertFalse(BeastQuestActivity.unityBackPressed());
        assertFalse(activity.interOnTop);
        assertTrue(BeastQuestActivity.unityBackPressed());
    }

    @Test
    public void noInterstitialInGame()
    {
        // While in game, the interstitial must not show, and back presses go through at once.
        BeastQuestActivity.unitySetIngame(true);
        BeastQuestActivity.unityShowInterstitial();
        assertFalse(activity.interOnTop);
        assertTrue(BeastQuestActivity.unityBackPressed());
    }

    @Test
    public void flurryVideoTellsUnity()
    {
        // After launch the Flurry ad is available, so requesting it plays the video and sends the
        // watched message to Unity.
        assertTrue(activity.flurryAdIsAvailable);
        BeastQuestActivity.RequestFlurryAd();
        assertTrue(unityLogged(VIDEO_WATCHED));

        // Clearing the log makes the next check prove that DisplayFlurryAd sent its own message
        // after a stop and restart.
        ShadowLog.clear();
        controller.pause().stop().start().resume();
        BeastQuestActivity.DisplayFlurryAd();
        assertTrue(unityLogged(VIDEO_WATCHED));
    }

    @Test
    public void noFlurryVideoBeforeFetch()
    {
        // With the activity stopped the ad is unavailable, as launchGoesFromCreateToDestroy
        // checks, so a request must send nothing.
        controller.pause().stop();
        BeastQuestActivity.RequestFlurryAd();
        assertFalse(unityLogged(VIDEO_WATCHED));
        // Brings the activity back to resumed, the state that finish() tears down from.
        controller.start().resume();
    }
}
