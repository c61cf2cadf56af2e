/*
 * Tests the splash screen, the first-run wizard in HomeActivity and the activation dialog under
 * Robolectric. Each test stores a page in the "SCO" preferences before it builds HomeActivity,
 * then moves with the Next and Back buttons and reads the static MainActivity.current_page after
 * each click. Permission grants and battery-optimization state are changed through shadows; they
 * decide which pages the wizard polls past or skips. The tests also check the intents started for
 * settings, MyService and mail, along with the static fields in MyService and MainActivity that
 * the wizard updates.
 */
package com.telbevio.btcarmono;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.telbevio.btcarmono.HomeActivity.WIZARDSECTIONS;

/** Start (job 1), the first-run wizard (job 2) with its section skipping, and a wrong code (job 24). */
public class WizardTest extends AppTestBase {

    /**
     * The same preferences file the app uses; mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("SCO", 0);
    }

    /** Opens the wizard on a saved page, as after a restart of the app. */
    private HomeActivity home(int page) {
        // The page is committed before the activity is built, so that onCreate opens the wizard on
        // that page.
        prefs().edit().putInt("current_page", page).commit();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Returns the static page the wizard updates, not the flipper's child index; the two differ,
     * for example page 0 shows child 1.
     */
    private int next(HomeActivity home) {
        home.findViewById(R.id.buttonProcedi).performClick();
        return MainActivity.current_page;
    }

    private int back(HomeActivity home) {
        home.findViewById(R.id.buttonBack).performClick();
        return MainActivity.current_page;
    }

    /**
     * Marks this package as ignoring battery optimizations, or not, in the shadow PowerManager.
     */
    private void ignoreBatteryOptimizations(boolean on) {
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(pm).setIgnoringBatteryOptimizations(app.getPackageName(), on);
    }

    /**
     * One second of main-looper time; in these tests that is enough for one wizard poll to move
     * the page on.
     */
    private void pollOnce() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void splashStoresPageZeroAndHomeOpensWizardOrMain() {
        // A saved page of 6 must be reset to 0 by the splash screen.
        prefs().edit().putInt("current_page", 6).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(0, prefs().getInt("current_page", -1));
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity wizard = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        assertEquals(1, ((ViewFlipper) wizard.findViewById(R.id.view_flipper)).getDisplayedChild());
        assertEquals(0, MainActivity.current_page);
        assertFalse(wizard.isFinishing());
        // A first run stays in the wizard and starts nothing else.
        assertNull(shadowOf(wizard).getNextStartedActivity());

        // a completed wizard (nHelpStep 0 saved) goes straight on to MainActivity
        prefs().edit().putInt("nHelpStep", 0).commit();
        // The same splash intent is reused, so only the saved nHelpStep differs from the run
        // above.
        HomeActivity done = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());
    }

    @Test
    public void wizardAsksPermissionsOpensSettingsAndEndsInMain() {
        // Four Next clicks from page 0 reach page 4, where the phone and audio permissions are
        // requested.
        HomeActivity home = home(0);
        assertEquals(1, next(home));
        assertEquals(2, next(home));
        assertEquals(3, next(home));
        assertEquals(4, next(home));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(READ_PHONE_STATE, RECORD_AUDIO)));
        // the user grants them: the wizard's polling moves on to the battery section
        pollOnce();
        // No permission has been granted yet, so a poll leaves the page at 4.
        assertEquals(4, MainActivity.current_page);
        shadowOf(app).grantPermissions(READ_PHONE_STATE, RECORD_AUDIO);
        pollOnce();
        assertEquals(5, MainActivity.current_page);

        // Page 6 opens the app-details settings for this package, through a package: URI.
        assertEquals(6, next(home));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Once optimizations are ignored, the next poll moves on to page 7.
        ignoreBatteryOptimizations(true);
        pollOnce();
        assertEquals(7, MainActivity.current_page);

        assertEquals(8, next(home));
        assertEquals(9, next(home));
        // nHelpStep stays at -1 until Next on page 9; that click sets it to 0 both in MyService
        // and in the preferences, starts MainActivity and finishes the wizard.
        assertEquals(-1, MyService.nHelpStep);
        next(home);
        assertEquals(0, MyService.nHelpStep);
        assertEquals(0, prefs().getInt("nHelpStep", -1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void selfTestPageButtons() {
        // Page 7 holds the self-test buttons.
        HomeActivity home = home(7);
        home.findViewById(R.id.buttonspecial1).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        home.findViewById(R.id.buttonspecial2).performClick();
        Intent on = shadowOf(app).getNextStartedService();
        assertEquals("ON", on.getAction());
        assertEquals(MyService.class.getName(), on.getComponent().getClassName());
        home.findViewById(R.id.buttonspecial3).performClick();
        assertEquals("OFF", shadowOf(app).getNextStartedService().getAction());

        // the service started by ON loads the sounds that the sound test plays
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Delivers the ON intent captured above to a real service instance, which loads the sounds
        // into its static players.
        Robolectric.buildService(MyService.class, on).create().startCommand(0, 1);
        home.findViewById(R.id.buttonspecial4).performClick();
        assertPlaying(MyService.mpSoundM, MyService.psycomusic);
        assertPlaying(MyService.mpSound, MyService.dongsound);

        // callmode starts at 3, and each click of buttonspecial5 toggles it between 3 and 2 and
        // stores it under "callmode".
        assertEquals(3, MyService.callmode);
        home.findViewById(R.id.buttonspecial5).performClick();
        assertEquals(2, MyService.callmode);
        assertEquals(2, prefs().getInt("callmode", -1));
        home.findViewById(R.id.buttonspecial5).performClick();
        assertEquals(3, prefs().getInt("callmode", -1));
    }

    /**
     * Checks that the player has started, and that its data source matches the asset's descriptor,
     * offset and length, which ties it to that exact sound.
     */
    private static void assertPlaying(MediaPlayer mp, AssetFileDescriptor sound) {
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
        assertEquals(DataSource.toDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength()),
                shadowOf(mp).getDataSource());
    }

    @Test
    public void activationDialogMailsDeveloperAndWrongCodeKeepsFreeHour() {
        // Page 9 is the last page; imageView2 opens the activation dialog.
        HomeActivity home = home(9);
        home.findViewById(R.id.imageView2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.buttonSEND).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"developer@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Send me the Activation Code"));

        ((EditText) dialog.findViewById(R.id.editValue)).setText("not-a-code");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets any work posted by the OK button run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not-a-code", prefs().getString("activationcode", ""));
        assertEquals("not-a-code", MainActivity.activationcode);
        // The code is stored exactly as typed, yet the time left stays above 0 and at most 3600000
        // ms (one hour).
        long left = MainActivity.checkForFuncsAvailability(app);
        assertTrue("still the free hour: " + left, left > 0 && left <= 3600000L);
    }

    @Test
    public void wizardSkipsSatisfiedSectionsForwardAndBack() {
        // getSection maps a page number to its section; page 10 lies past the last section and
        // gives null.
        assertEquals(WIZARDSECTIONS.INTRO, WIZARDSECTIONS.getSection(2));
        assertEquals(WIZARDSECTIONS.PERMESSI_TELEFONO, WIZARDSECTIONS.getSection(4));
        assertEquals(WIZARDSECTIONS.CHECK_BATTERYOPT, WIZARDSECTIONS.getSection(5));
        assertEquals(WIZARDSECTIONS.CHECK_SELFTEST, WIZARDSECTIONS.getSection(7));
        assertNull(WIZARDSECTIONS.getSection(10));

        HomeActivity home = home(1);
        // Back on page 1 goes to 0, and Back on page 0 stays at 0.
        assertEquals(0, back(home));
        assertEquals(0, back(home));
        // nothing satisfied: every page is shown; back into the permission section lands on page 3
        assertEquals(1, next(home));
        assertEquals(2, next(home));
        assertEquals(3, next(home));
        assertEquals(4, next(home));
        assertEquals(5, next(home));
        assertEquals(3, back(home));
        assertEquals(2, back(home));

        // With the permissions granted, Next from 2 skips pages 3 and 4 and lands on 5, and Back
        // from 5 returns to 2.
        shadowOf(app).grantPermissions(READ_PHONE_STATE, RECORD_AUDIO);
        assertEquals(5, next(home));
        assertEquals(2, back(home));

        // With both conditions met, Next from 2 skips pages 3 to 6; the page reached is also
        // saved.
        ignoreBatteryOptimizations(true);
        assertEquals(7, next(home));
        assertEquals(7, prefs().getInt("current_page", -1));
        assertEquals(2, back(home));

        // battery alone satisfied: the permission pages are shown again, the battery ones skipped
        shadowOf(app).denyPermissions(READ_PHONE_STATE, RECORD_AUDIO);
        // Pages 3 and 4 show again, pages 5 and 6 are skipped, and Back from 7 lands on 3, not 4.
        assertEquals(3, next(home));
        assertEquals(4, next(home));
        assertEquals(7, next(home));
        assertEquals(3, back(home));
    }
}
