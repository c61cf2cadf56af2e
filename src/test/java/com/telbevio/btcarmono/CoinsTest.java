/*
 * Robolectric tests of MainActivity's time and coin rules, driven through its panels, dialogs and
 * static fields, plus MyService's timer for auto-purchase. Each test builds the activity with
 * main(), opens a panel with tap() and confirms alerts with ok(). Every click drains the main
 * looper, so posted work and dialog callbacks run before the asserts. The state lives in
 * MainActivity's statics (validityAd_interval, lasttimeAd, puntiTelbevio, puntiHist) and in the
 * "SCO" preferences, and the tests check both. Tests also write those statics directly to reach a
 * given amount of time or coins, relying on AppTestBase to reset them before each test.
 */
package com.telbevio.btcarmono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10-13: out of time, the coins dialog, the ad reward, auto-purchase; and their rules. */
public class CoinsTest extends AppTestBase {
    /**
     * Milliseconds, the unit of validityAd_interval and lasttimeAd; for example, a 4-hour purchase
     * is checked as 4 * HOUR = 14400000.
     */
    private static final long HOUR = 3600000L;
    /**
     * Symbol drawables that deal() writes into the card grid. The expected sums below list the row
     * payouts in row order: 50 and 5 for the P and L rows, 10, 20 and 30 for U, A and Q, and 40
     * for D.
     */
    private static final int L = R.drawable.iconslot_lemon, U = R.drawable.iconslot_uva,
            A = R.drawable.iconslot_anguria, Q = R.drawable.iconslot_quadrifoglio,
            D = R.drawable.iconslot_diamante, P = R.drawable.logoparrot;
    /**
     * The nine scratch areas; scratchAll clicks every one, which finishes the card.
     */
    private static final int[] CELLS = {R.id.sgratta1, R.id.sgratta2, R.id.sgratta3, R.id.sgratta4,
            R.id.sgratta5, R.id.sgratta6, R.id.sgratta7, R.id.sgratta8, R.id.sgratta9};
    /**
     * One field per ISO weekday, Monday first, so day value i goes to PTDAYS[i - 1].
     */
    private static final int[] PTDAYS = {R.id.ptday1, R.id.ptday2, R.id.ptday3, R.id.ptday4,
            R.id.ptday5, R.id.ptday6, R.id.ptday7};

    /**
     * Runs the tasks that are due now on the main looper; without it, dialogs and view updates
     * posted by a click would not exist yet when the test asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume; idling afterwards lets work
     * posted during startup finish.
     */
    private static MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * Presses the positive button, which is how the app's confirmations proceed.
     */
    private static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Returns the latest shown dialog, so if the click opened nothing the result is an older
     * dialog, and later asserts on it would fail.
     */
    private static Dialog tap(MainActivity a, int panel) {
        click(a.findViewById(panel));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Reads from the same "SCO" file the app saves to; the default of -99 differs from every
     * expected value, so a key that was never saved shows up as a mismatch.
     */
    private long pref(String key) {
        return app.getSharedPreferences("SCO", Context.MODE_PRIVATE).getLong(key, -99);
    }

    /**
     * Same yyyyMMdd form as the dates in puntiHist, whose entries are a space, eight date digits
     * and a two-digit count.
     */
    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    /**
     * Must run after the card dialog is open and before scratching. It copies three values into
     * each of the first three existing rows of the private tapwingame grid, so the activity keeps
     * its own arrays but the outcome is fixed.
     */
    private static void deal(MainActivity a, int[]... rows) throws Exception {
        Field f = MainActivity.class.getDeclaredField("tapwingame");
        f.setAccessible(true);
        int[][] game = (int[][]) f.get(a);
        for (int r = 0; r < 3; r++) {
            System.arraycopy(rows[r], 0, game[r], 0, 3);
        }
    }

    private static void scratchAll(Dialog card) {
        for (int id : CELLS) {
            click(card.findViewById(id));
        }
    }

    /** Job 10 + rule: the site code (page for result 2, counted tries, wrong codes, reset), video ad, no-ads notice. */
    @Test
    public void outOfTimeOffersSiteCodeVideoAdAndNoAdsNotice() {
        MainActivity a = main();
        // With the interval at zero and lasttimeAd unchanged, no time is left, so the time panel
        // opens the out-of-time dialog.
        MainActivity.validityAd_interval = 0; // time has run out
        // Kept to prove that wrong codes do not move the start of the time window.
        long last = MainActivity.lasttimeAd;
        String[] wrong = {"12", "", "ab"};
        Dialog ask = tap(a, R.id.timelayout);
        // Round t: the site button closes the dialog and opens a page with request 2. On return,
        // the prompt shows 4 - t tries (3, 2, 1), and the wrong code is counted both in the static
        // and in the preferences.
        for (int t = 1; t <= 3; t++) {
            assertTrue(ask.findViewById(R.id.buttonfreesite).isEnabled());
            click(ask.findViewById(R.id.buttonfreesite));
            assertFalse(ask.isShowing());
            IntentForResult page = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(2, page.requestCode);
            assertEquals(Intent.ACTION_VIEW, page.intent.getAction());
            // Even a cancelled result (0) brings up the code prompt.
            shadowOf(a).receiveResult(page.intent, 0, null); // back in the app
            AlertDialog code = latestAlert();
            assertTrue(shadowOf(code).getMessage().toString().endsWith("Tries left: " + (4 - t)));
            ((EditText) shadowOf(code).getView()).setText(wrong[t - 1]);
            ok(code);
            assertEquals(t, MainActivity.nSiteCodeTempts);
            assertEquals(t, pref("nSiteCodeTempts"));
            assertEquals(0, MainActivity.validityAd_interval); // a wrong code adds no time
            assertEquals(last, MainActivity.lasttimeAd);
            ask = tap(a, R.id.timelayout);
        }
        // After three counted tries the site button is disabled.
        assertFalse(ask.findViewById(R.id.buttonfreesite).isEnabled()); // 3 tries used
        ask.dismiss();
        // Moving the last try two hours into the past meets the reset rule; opening the dialog
        // re-enables the button and zeroes the saved count.
        MainActivity.lastTimeSiteCodeTempt -= 2 * HOUR; // two hours later the tries come back
        ask = tap(a, R.id.timelayout);
        assertTrue(ask.findViewById(R.id.buttonfreesite).isEnabled());
        assertEquals(0, pref("nSiteCodeTempts"));

        // video ad with none loaded: warning, then "try again" toast
        click(ask.findViewById(R.id.buttonfreevideoad));
        // A time reward (type 1) is chosen before the app finds that no ad is loaded.
        assertEquals(1, MainActivity.reward_type);
        assertEquals(a.getString(R.string.problemswithad), shadowOf(latestAlert()).getMessage().toString());
        ok(latestAlert());
        assertEquals(a.getString(R.string.retrytoloadads), ShadowToast.getTextOfLatestToast());

        // no-ads notice and its e-mail button
        ask = tap(a, R.id.timelayout);
        click(ask.findViewById(R.id.buttonnoads));
        assertFalse(ask.isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        // Drops earlier starts so the next started activity is the one the e-mail button launches.
        shadowOf(a).clearNextStartedActivities();
        click(notice.findViewById(R.id.imagewrite));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@author-site.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertFalse(notice.isShowing());
    }

    /** Job 11: time/coins/limit shown, loan, buying 4 h and 24 h, the two boxes, weekly loyalty bonus. */
    @Test
    public void coinsDialogShowsBuysLendsAndGivesLoyaltyBonus() {
        MainActivity a = main();
        // From the one free hour, moving the start back 30 minutes leaves just under 30 minutes,
        // shown truncated as 00:29.
        MainActivity.lasttimeAd -= HOUR / 2; // half of the free hour is gone
        Dialog coins = tap(a, R.id.coinslayout);
        assertEquals("00:29", text(coins, R.id.textTime));
        assertEquals("0000", text(coins, R.id.textPoints));
        // "0/20" counts coins earned today against the daily cap, not the balance.
        assertEquals("0/20", text(coins, R.id.textLimit));
        assertEquals("72", text(coins, R.id.textLimitTime));
        // With 0 coins the 4 h, 24 h and scratch-card buttons are disabled.
        assertFalse(coins.findViewById(R.id.button4hours).isEnabled());
        assertFalse(coins.findViewById(R.id.button24hours).isEnabled());
        assertFalse(coins.findViewById(R.id.buttongrattaevinci).isEnabled());

        // loan with no coins: confirm, 4 hours, 1 coin owed plus 2 of fee
        click(coins.findViewById(R.id.buttonprestito));
        assertEquals(a.getString(R.string.app_points_askloan) + "\n", shadowOf(latestAlert()).getMessage().toString());
        ok(latestAlert());
        // The loan gives 4 hours for 1 coin plus a fee of 2, so the balance drops from 0 to -3 and
        // the time shown goes from 00:29 to 04:29.
        assertEquals(-3, MainActivity.puntiTelbevio);
        assertEquals(-3, pref("puntiTelbevio"));
        assertEquals("04:29", text(coins, R.id.textTime)); // the open dialog follows

        // -3 + 10 = 7 coins, while today's count becomes 10/20.
        MainActivity.addTelbevioPoints(a, 10);
        coins = tap(a, R.id.coinslayout);
        assertEquals("0007", text(coins, R.id.textPoints));
        assertEquals("10/20", text(coins, R.id.textLimit));
        assertTrue(coins.findViewById(R.id.button4hours).isEnabled());
        assertTrue(coins.findViewById(R.id.button24hours).isEnabled());
        click(coins.findViewById(R.id.button4hours));
        ok(latestAlert());
        // 4 hours cost 1 coin: 7 goes to 6 and 04:29 goes to 08:29; then 24 hours cost 6: 6 goes
        // to 0 and 08:29 goes to 32:29.
        assertEquals(6, MainActivity.puntiTelbevio);
        assertEquals("08:29", text(coins, R.id.textTime));
        click(coins.findViewById(R.id.button24hours));
        ok(latestAlert());
        assertEquals(0, pref("puntiTelbevio"));
        assertEquals("32:29", text(coins, R.id.textTime));
        // The one-minute delta absorbs the milliseconds that pass during the test.
        assertEquals(32 * HOUR + 29 * 60000, pref("validityAd_interval"), 60000);
        assertFalse(coins.findViewById(R.id.button4hours).isEnabled());

        // auto-purchase and "don't ask me" are saved
        click(coins.findViewById(R.id.chkAutoPurchaseTime));
        click(coins.findViewById(R.id.chkDontAskConfirmation));
        assertTrue(MainActivity.bAutoPurchaseTime && MainActivity.dontaskmeconfirmation);
        assertTrue(app.getSharedPreferences("SCO", 0).getBoolean("bAutoPurchaseTime", false));
        assertTrue(app.getSharedPreferences("SCO", 0).getBoolean("dontaskmeconfirmation", false));

        // loyalty: a point on each day of this ISO week so far (day i has i points)
        LocalDate now = LocalDate.now();
        int ndays = now.getDayOfWeek().getValue();
        StringBuilder hist = new StringBuilder();
        for (int i = 1; i <= ndays; i++) {
            hist.append(' ').append(now.minusDays(ndays - i).format(DateTimeFormatter.BASIC_ISO_DATE))
                    .append(String.format("%02d", i));
        }
        MainActivity.puntiHist = hist.toString();
        click(coins.findViewById(R.id.buttonfedelta));
        Dialog loyalty = ShadowDialog.getLatestDialog();
        for (int i = 1; i <= ndays; i++) {
            assertEquals(String.format("%02d", i), text(loyalty, PTDAYS[i - 1]));
        }
        View bonus = loyalty.findViewById(R.id.buttonfedelta);
        // The bonus is enabled only with all seven days filled; claiming it adds 10 to the balance
        // of 0 and then disables the button.
        assertEquals(ndays == 7, bonus.isEnabled()); // only on Sunday with all seven days
        if (ndays == 7) {
            click(bonus);
            assertEquals(10, MainActivity.puntiTelbevio);
            assertEquals(10, pref("puntiTelbevio"));
            assertFalse(bonus.isEnabled());
        }
    }

    /** Job 11 + rules: a card costs 1 coin (retry too), only rows pay, by the pay table, once a card. */
    @Test
    public void scratchCardCostsACoinAndPaysItsRows() throws Exception {
        MainActivity a = main();
        // 3 coins; the ticket costs 1, leaving 2.
        MainActivity.addTelbevioPoints(a, 3);
        Dialog coins = tap(a, R.id.coinslayout);
        click(coins.findViewById(R.id.buttongrattaevinci));
        ok(latestAlert()); // confirm the ticket
        assertFalse(coins.isShowing());
        assertEquals(2, MainActivity.puntiTelbevio);
        assertEquals(2, pref("puntiTelbevio"));
        Dialog card = ShadowDialog.getLatestDialog();
        View retry = card.findViewById(R.id.buttonritenta);
        assertEquals(View.GONE, retry.getVisibility());

        // Rows P and L pay and row U, A, D does not: 2 + 50 + 5 = 57, and the result line shows
        // the 55 won.
        deal(a, new int[] {P, P, P}, new int[] {L, L, L}, new int[] {U, A, D});
        scratchAll(card);
        assertEquals(2 + 50 + 5, MainActivity.puntiTelbevio);
        assertTrue(text(card, R.id.esito).contains(" 55 "));
        // Clicking a cell again after the card is finished pays nothing more: the balance stays at
        // 57.
        click(card.findViewById(R.id.sgratta5)); // a finished card pays once
        assertEquals(57, pref("puntiTelbevio"));
        assertEquals(View.VISIBLE, retry.getVisibility());

        // A retry costs 1 coin (57 to 56) and hides the retry button until the new card is
        // finished.
        click(retry);
        assertEquals(56, MainActivity.puntiTelbevio);
        assertEquals(View.GONE, retry.getVisibility());
        deal(a, new int[] {U, U, U}, new int[] {A, A, A}, new int[] {Q, Q, Q});
        scratchAll(card);
        // 56 + 60 = 116; the next retry costs 1, giving 115.
        assertEquals(56 + 10 + 20 + 30, MainActivity.puntiTelbevio);

        click(retry);
        // Only the top row pays 40 (115 to 155); the first column is all D but columns are not
        // paid.
        deal(a, new int[] {D, D, D}, new int[] {D, U, A}, new int[] {D, A, U}); // column 0 does not pay
        scratchAll(card);
        assertEquals(115 + 40, MainActivity.puntiTelbevio);

        click(retry);
        // No row has three equal symbols, and the anti-diagonal of three A pays nothing: the retry
        // cost 1, leaving 154.
        deal(a, new int[] {L, U, A}, new int[] {U, A, L}, new int[] {A, L, U}); // a diagonal does not pay
        scratchAll(card);
        assertEquals(154, MainActivity.puntiTelbevio);
        assertEquals(154, pref("puntiTelbevio"));
    }

    /** Job 12: a type-1 ad (time panel) adds 24 h up to 72 h, a type-2 ad (coins dialog) 4 coins within 20 a day. */
    @Test
    public void adRewardAddsTimeOrCoinsWithinLimits() {
        MainActivity a = main();
        // no ad could load: the coins dialog shows the no-fill error
        Dialog coins = tap(a, R.id.coinslayout);
        // No ad loads in the test environment, so the app keeps a load error and the coins dialog
        // shows it after "Ad error: ".
        assertFalse(MainActivity.adLoadingError.isEmpty());
        assertEquals(View.VISIBLE, coins.findViewById(R.id.erroradloading).getVisibility());
        assertEquals("Ad error: " + MainActivity.adLoadingError, text(coins, R.id.erroradloading));
        coins.dismiss();

        // type 1 from the time panel's video button: 61 h + 24 h is capped at 72 h, 13 h beyond give 2 coins
        MainActivity.addTimeAdsBonus(a, 60);
        // Putting an ad in the static makes the button find one loaded instead of showing the
        // warning.
        MainActivity.rewardedInterstitialAd = new RewardedInterstitialAd(new RewardItem());
        click(tap(a, R.id.timelayout).findViewById(R.id.buttonfreevideoad));
        assertEquals(MainActivity.maxtimeallowed, MainActivity.validityAd_interval);
        assertEquals(MainActivity.maxtimeallowed, pref("validityAd_interval"));
        assertEquals(2, MainActivity.puntiTelbevio);
        // The static is cleared after the ad is shown.
        assertNull(MainActivity.rewardedInterstitialAd); // an ad is shown once

        // type 2 from the coins dialog: ask, Yes, 4 coins
        coins = tap(a, R.id.coinslayout);
        MainActivity.rewardedInterstitialAd = new RewardedInterstitialAd(new RewardItem());
        click(coins.findViewById(R.id.buttonSpot));
        assertEquals(a.getString(R.string.askforad_message) + "\n", shadowOf(latestAlert()).getMessage().toString());
        ok(latestAlert());
        // 2 + 4 = 6 coins; the time stays at the cap.
        assertEquals(6, MainActivity.puntiTelbevio);
        assertEquals(6, pref("puntiTelbevio"));
        assertEquals(MainActivity.maxtimeallowed, MainActivity.validityAd_interval);

        // 18 today: the next ad gives only the 2 left of the daily 20
        MainActivity.addTelbevioPoints(a, 12);
        MainActivity.rewardedInterstitialAd = new RewardedInterstitialAd(new RewardItem());
        click(coins.findViewById(R.id.buttonSpot));
        ok(latestAlert());
        assertEquals(20, MainActivity.getTodayPoints(a));
        assertEquals(20, MainActivity.puntiTelbevio);
    }

    /** Job 13: MyService's timer buys 24 h for 6 coins, else 4 h for 1, only under 10 s left. */
    @Test
    public void autoPurchaseBuysTimeWhenUnderTenSecondsLeft() {
        // 7 coins and auto-purchase turned on in the preferences.
        MainActivity.addTelbevioPoints(app, 7);
        StoredPreferences.setPreferenceBooleanVariable(app, "bAutoPurchaseTime", true);
        // Lists MyService among the running services, so code that checks whether the service runs
        // finds it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // create() starts the timer; the first tick sees the free hour left and buys nothing.
        MyService service = Robolectric.buildService(MyService.class).create().get();
        idle(); // first tick: the free hour is left, nothing is bought
        assertEquals(7, MainActivity.puntiTelbevio);
        assertEquals(HOUR, MainActivity.validityAd_interval);

        // 9 s left, under 10 s, with 7 coins: 24 h is bought for 6 coins, leaving 1 coin and 24 h
        // + 9 s.
        MainActivity.validityAd_interval = 9000;
        // Advances the clock by one timer period so exactly one more tick runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(service.thCycle));
        assertEquals(1, pref("puntiTelbevio"));
        assertEquals(24 * HOUR + 9000, pref("validityAd_interval"), 1000);

        // 1 coin cannot buy 24 h, so 4 h is bought for 1 coin, counted from zero.
        MainActivity.validityAd_interval = 0;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(service.thCycle));
        assertEquals(0, pref("puntiTelbevio"));
        assertEquals(4 * HOUR, pref("validityAd_interval"));

        MainActivity.validityAd_interval = 0; // no coins left: nothing is bought
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(service.thCycle));
        assertEquals(0, pref("puntiTelbevio"));
        assertEquals(0, pref("validityAd_interval"));
    }

    /** Rules: time left, the clock moved back, addTimeAdsBonus after expiry, its cap and extra coins. */
    @Test
    public void timeLeftClockBackAndBonusCap() {
        long now = System.currentTimeMillis();
        // Half of a one-hour window has been used, so about 30 minutes are left.
        MainActivity.lasttimeAd = now - HOUR / 2;
        MainActivity.validityAd_interval = HOUR;
        long left = MainActivity.checkForFuncsAvailability(app);
        assertTrue(left > HOUR / 2 - 60000 && left <= HOUR / 2);

        // A start time a day in the future means the clock went back. The app warns, saves
        // lasttimeAd as 0 and resets the interval to one hour.
        MainActivity.lasttimeAd = now + 86400000L; // the clock was moved back a day
        MainActivity.checkForFuncsAvailability(app);
        assertEquals(app.getString(R.string.admonition), ShadowToast.getTextOfLatestToast());
        assertEquals(0, MainActivity.lasttimeAd);
        assertEquals(0, pref("lasttimeAd"));
        assertEquals(HOUR, pref("validityAd_interval"));
        // Reloading with lasttimeAd at 0 starts the hour again from now.
        MyService.getPreferences(app); // the next start grants one hour from now
        left = MainActivity.checkForFuncsAvailability(app);
        assertTrue(left > HOUR - 60000 && left <= HOUR);

        // Because the window expired, the bonus counts from now: the interval is 4 h, not the 2 h
        // that would be left counting from the old start.
        MainActivity.lasttimeAd = System.currentTimeMillis() - 2 * HOUR; // expired an hour ago
        MainActivity.addTimeAdsBonus(app, 4);
        assertEquals(4 * HOUR, MainActivity.validityAd_interval);
        // 4 + 70 = 74 h is capped at 72 h; the 2 h beyond the cap give no coin, while 13 h beyond
        // give 2 coins.
        MainActivity.addTimeAdsBonus(app, 70); // 74 h: capped, 2 h beyond give no coin
        assertEquals(MainActivity.maxtimeallowed, pref("validityAd_interval"));
        assertEquals(0, MainActivity.puntiTelbevio);
        MainActivity.addTimeAdsBonus(app, 13); // 13 h beyond: 2 coins
        assertEquals(MainActivity.maxtimeallowed, MainActivity.validityAd_interval);
        assertEquals(2, pref("puntiTelbevio"));
    }

    /** Rules: addTelbevioPoints' daily cap of 20 and the trimming of the day history. */
    @Test
    public void dailyCoinCapAndHistoryTrimming() {
        // 31 old entries of 1 point each, from 2000-01-01 to 2000-01-31.
        StringBuilder old = new StringBuilder();
        for (int d = 1; d <= 31; d++) {
            old.append(String.format(" 200001%02d01", d));
        }
        MainActivity.puntiHist = old.toString();
        // Today's entry would make 32 entries, so the oldest is dropped and 31 remain.
        MainActivity.addTelbevioPoints(app, 15);
        String hist = MainActivity.puntiHist;
        assertTrue(hist.startsWith(" 2000010201")); // the oldest day is dropped
        assertTrue(hist.endsWith(" " + today() + "15"));
        assertEquals(31, hist.trim().split(" ").length);
        assertEquals(15, MainActivity.getTodayPoints(app));

        // 15 + 10 would exceed the daily 20, so only 5 are added; the later 3 add nothing.
        MainActivity.addTelbevioPoints(app, 10); // only 5 left today
        MainActivity.addTelbevioPoints(app, 3);
        assertEquals(20, MainActivity.puntiTelbevio);
        assertEquals(20, pref("puntiTelbevio"));
        assertTrue(MainActivity.puntiHist.endsWith(" " + today() + "20"));
        // The history is saved in the preferences as the same string.
        assertEquals(MainActivity.puntiHist,
                app.getSharedPreferences("SCO", 0).getString("puntiHist", ""));
    }
}
