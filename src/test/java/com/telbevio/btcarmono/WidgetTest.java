/*
 * Tests the home-screen widget provider together with MainActivity, MyService and MyTimerService
 * under Robolectric, reading each widget's views back through the ShadowAppWidgetManager. The
 * first test sets up a running MyService, a connected headset and the stored time in the "SCO"
 * preferences. It then checks the status text, the lock icon, the command each button sends and
 * the 30-second timer refresh, following one widget id throughout. The second test checks the
 * width-to-layout bands both directly and on a hosted widget that is resized.
 */
package com.telbevio.btcarmono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget (job 14) and its layout-by-width rule. */
public class WidgetTest extends AppTestBase {

    /**
     * Returns the resource id the ImageView's drawable was built from, so the asserts can compare
     * against R.drawable constants; it throws ClassCastException if the view is not an ImageView.
     */
    private int drawableOf(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * Looks the id up under the given root and reads its text; the id must name a TextView present
     * in the current layout.
     */
    private String textOf(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsStatusAndItsButtonsReachMainActivity() {
        // Lists MyService in the shadow ActivityManager's running services, so any running-service
        // lookup by the app finds it without starting it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter())
                .setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        // Kept so that later steps can switch SCO on and off between refreshes.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager host = shadowOf(manager);
        // Creates one widget with the 1x1 layout and keeps its id; every later view lookup uses
        // this id.
        int id = host.createWidgets(BtCarMonoWidgetProvider.class, R.layout.widgetlayout1x1, 1)[0];
        // the user widens it to four cells
        Bundle wide = new Bundle();
        // 300 is in the 251-and-up band of layoutFollowsWidthInCells, so the 4x1 layout is applied
        // and widgetButton4 must exist.
        wide.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300);
        manager.updateAppWidgetOptions(id, wide);
        View widget = host.getViewFor(id);
        assertNotNull(widget.findViewById(R.id.widgetButton4));
        // a new process, no screen run yet: the time comes from the preferences, none at first
        assertEquals("(00:00)", textOf(widget, R.id.textViewTitle3));
        // With no time stored yet, the lock icon is the closed one.
        assertEquals(R.drawable.icon_lockclose, drawableOf(widget.findViewById(R.id.widgetButton3)));
        // The last time is one second ago and the validity is 3600000 ms (one hour), which leaves
        // 3599000 ms, or 0 h 59 min, shown as "(00:59)". commit() writes synchronously, so the
        // broadcast below reads the new values.
        app.getSharedPreferences("SCO", Context.MODE_PRIVATE).edit().putLong("lasttimeAd", new Date().getTime() - 1000)
                .putLong("validityAd_interval", 3600000L).commit();
        // An explicit update broadcast for just this id; the idle that follows runs the provider's
        // receiver on the main looper.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, BtCarMonoWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        shadowOf(Looper.getMainLooper()).idle();
        // The host rebuilds the view on each update, so the view from before the update is stale
        // and must be fetched again.
        widget = host.getViewFor(id);
        assertEquals("(00:59)", textOf(widget, R.id.textViewTitle3));
        assertEquals(R.drawable.icon_lockopenyellow, drawableOf(widget.findViewById(R.id.widgetButton3)));

        // each button carries its command to MainActivity, also once the home screen has rebuilt
        // the widget from its last views (as after a rotation)
        host.reconstructWidgetViewAsIfPhoneWasRotated(id);
        widget = host.getViewFor(id);
        // Parallel arrays: buttons[i] must start MainActivity with actions[i].
        String[] actions = {"EnableCommand", "CallCommand", "AppCommand", "VolumeCommand"};
        int[] buttons = {R.id.butEnabled, R.id.widgetButton2, R.id.widgetButton3, R.id.widgetButton4};
        Intent call = null;
        for (int i = 0; i < buttons.length; i++) {
            widget.findViewById(buttons[i]).performClick();
            // Each click's intent is taken off the queue at once, so the intent checked belongs to
            // the click just made.
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), sent.getComponent().getClassName());
            assertEquals(actions[i], sent.getAction());
            // Index 1 is the call button; its intent is replayed into MainActivity below.
            if (i == 1) {
                call = sent;
            }
        }

        // Call with SCO off: MainActivity opens it through MyService
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, call).setup();
        // setup() runs the lifecycle with the call intent; SCO is off, so the expected start of
        // MyService is "ON", and the widget text already reads offcommand without any extra idle.
        assertEquals("ON", shadowOf(app).getNextStartedService().getAction());
        assertEquals(app.getString(R.string.offcommand), textOf(host.getViewFor(id), R.id.textViewStatus2));

        // Call again on the running activity with SCO on: it closes it
        audio.setBluetoothScoOn(true);
        // newIntent delivers the same call intent to the activity that is already running, this
        // time with SCO on.
        main.newIntent(call);
        Intent off = null;
        // Drains every queued service start and keeps the last "OFF" one, since other starts can
        // be queued ahead of it.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            off = "OFF".equals(s.getAction()) ? s : off;
        }
        assertNotNull(off);

        // MyTimerService refreshes the widget every 30 s
        audio.setBluetoothScoOn(false);
        // Creating the timer service and idling runs its first refresh; SCO is off, so the status
        // reads offcommand.
        Robolectric.buildService(MyTimerService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.offcommand), textOf(host.getViewFor(id), R.id.textViewStatus2));
        audio.setBluetoothScoOn(true);
        // SCO is now on, but after 29 seconds no refresh has run, so the widget still shows the
        // old status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(app.getString(R.string.offcommand), textOf(host.getViewFor(id), R.id.textViewStatus2));
        // The 30th second brings the next refresh, which shows oncommand and the active call icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        widget = host.getViewFor(id);
        assertEquals(app.getString(R.string.oncommand), textOf(widget, R.id.textViewStatus2));
        assertEquals(R.drawable.butcallonactive, drawableOf(widget.findViewById(R.id.widgetButton2)));
        // the stored hour: under one hour left and the yellow lock
        assertEquals("(00:59)", textOf(widget, R.id.textViewTitle3));
        assertEquals(R.drawable.icon_lockopenyellow, drawableOf(widget.findViewById(R.id.widgetButton3)));
    }

    @Test
    public void layoutFollowsWidthInCells() {
        // Pairs of {minimum width, expected layout} at each band edge: up to 110 gives 1x1, 111 to
        // 180 gives 2x1, 181 to 250 gives 3x1, and 251 and up gives 4x1.
        int[][] cases = {{0, R.layout.widgetlayout1x1}, {110, R.layout.widgetlayout1x1},
                {111, R.layout.widgetlayout2x1}, {180, R.layout.widgetlayout2x1},
                {181, R.layout.widgetlayout3x1}, {250, R.layout.widgetlayout3x1},
                {251, R.layout.widgetlayout4x1}, {600, R.layout.widgetlayout4x1}};
        for (int[] c : cases) {
            // The second argument stays at 40 for every case, so only the width changes.
            assertEquals("width " + c[0], c[1], BtCarMonoWidgetProvider.getWidgetLayout(c[0], 40));
        }
        // a hosted widget resized to three cells gets the 3x1 layout (no fourth button)
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidgets(BtCarMonoWidgetProvider.class, R.layout.widgetlayout1x1, 1)[0];
        // The 1x1 layout has no widgetButton3.
        assertNull(shadowOf(manager).getViewFor(id).findViewById(R.id.widgetButton3));
        Bundle three = new Bundle();
        // 200 falls in the 181-to-250 band, so the 3x1 layout follows.
        three.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 200);
        manager.updateAppWidgetOptions(id, three);
        View widget = shadowOf(manager).getViewFor(id);
        assertNotNull(widget.findViewById(R.id.widgetButton3));
        assertNull(widget.findViewById(R.id.widgetButton4));
    }
}
