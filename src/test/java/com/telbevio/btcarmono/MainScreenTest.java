package com.telbevio.btcarmono;

import static com.telbevio.btcarmono.MainActivity.modelList;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbevio.btcarmono.MainActivity.OPTIONS;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The main screen (MainActivity, CustomOptionsAdapter): status, buttons, options and dialogs. */
public class MainScreenTest extends AppTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int color(int id) { return ((ColorDrawable) a.findViewById(id).getBackground()).getColor(); }

    /** As MyService broadcasts to the screen. */
    private void send(String type) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Msg").putExtra("type", type));
        idle();
    }

    private static int img(View v) { return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId(); }

    private int img(int id) { return img(a.findViewById(id)); }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(int id) { return text(a.getWindow().getDecorView(), id); }

    private int vis(int id) { return a.findViewById(id).getVisibility(); }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private String str(int id) { return app.getString(id); }

    private AudioManager audio() { return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE); }

    private SharedPreferences prefs() { return app.getSharedPreferences("SCO", 0); }

    private static AlertDialog latest() { return ShadowAlertDialog.getLatestAlertDialog(); }

    private String title() { return "" + shadowOf(latest()).getTitle(); }

    private String message() { return "" + shadowOf(latest()).getMessage(); }

    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    private static View dialogView() { return shadowOf(latest()).getView(); }

    private static void press(int which) { press(latest(), which); }

    private static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    private static boolean timePanelShown() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.buttonnoads) != null;
    }

    private View rowView(int pos) {
        ListView list = a.findViewById(R.id.list);
        return list.getAdapter().getView(pos, null, list);
    }

    /** Clicks (or long-clicks) the options row at pos, as the ListView does. */
    private void row(int pos, boolean longClick) {
        ListView list = a.findViewById(R.id.list);
        if (longClick) {
            list.getOnItemLongClickListener().onItemLongClick(list, rowView(pos), pos, pos);
        } else {
            list.performItemClick(rowView(pos), pos, pos);
        }
        idle();
    }

    private int rows() { return ((ListView) a.findViewById(R.id.list)).getAdapter().getCount(); }

    private Intent nextService() { return shadowOf(app).getNextStartedService(); }

    private void bond(String... names) {
        Set<BluetoothDevice> set = new HashSet<>();
        for (int i = 0; i < names.length; i++) {
            BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:5" + i);
            shadowOf(d).setName(names[i]);
            set.add(d);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(set);
    }

    /** Job 3: refresh on "Msg": Bluetooth/SCO icons, buttons, debug line, battery, time, coins, panel. */
    @Test
    public void refreshShowsStatusTimeCoinsAndPanel() {
        start();
        send("refresh");
        assertEquals(R.drawable.buttonbluetoothoff, img(R.id.buttonBT));
        assertEquals(R.drawable.butcallon, img(R.id.buttonHspOn));
        assertEquals(R.drawable.butcalloffactive, img(R.id.buttonHspOff));
        assertTrue(text(R.id.textdbg).contains("BT:OFF(), SCO:OFF, VolMUS:"));
        assertEquals(VISIBLE, vis(R.id.errorbatteryopttext));
        assertEquals("00:59", text(R.id.oreresidue)); // the new install's free hour
        assertEquals("0", text(R.id.howmanycoins));
        assertEquals(0xFF008000, color(R.id.adslayer));

        // Bluetooth on, a car kit connected on the headset profile, SCO up; more time and coins.
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(bt).setEnabled(true);
        shadowOf(bt).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        bond("Car");
        MyService.updateBondedDevices(app, 1, "Car"); // as on the connect broadcast
        audio().setBluetoothScoOn(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        MainActivity.addTimeAdsBonus(app, 4);
        MainActivity.addTelbevioPoints(app, 3);
        send("refresh");
        assertEquals(R.drawable.buttonbluetoothconnected, img(R.id.buttonBT));
        assertEquals(R.drawable.butcallonactive, img(R.id.buttonHspOn));
        assertEquals(R.drawable.butcalloff, img(R.id.buttonHspOff));
        assertTrue(text(R.id.textdbg).contains("BT:ON('Car'), SCO:ON, VolMUS:"));
        assertEquals(GONE, vis(R.id.errorbatteryopttext));
        assertEquals("04:59", text(R.id.oreresidue));
        assertEquals("3", text(R.id.howmanycoins));

        // Paused, broadcasts are dropped. No time left: disabled buttons, red panel.
        MainActivity.validityAd_interval = 0;
        controller.pause();
        send("refresh");
        assertEquals("04:59", text(R.id.oreresidue));
        controller.resume();
        send("refresh");
        assertEquals("00:00", text(R.id.oreresidue));
        assertEquals(R.drawable.butcallondisabled, img(R.id.buttonHspOn));
        assertEquals(R.drawable.butcalldisabled, img(R.id.buttonHspOff));
        assertEquals(0xFFC00000, color(R.id.adslayer));
    }

    /** Job 4: ON/OFF send their commands to MyService while time is left, else the time panel opens. */
    @Test
    public void onOffButtonsSendCommandsOnlyWithTimeLeft() {
        start();
        while (nextService() != null || shadowOf(app).getNextStoppedService() != null) { }
        click(R.id.buttonHspOn);
        Intent on = nextService();
        assertEquals("ON", on.getAction());
        assertEquals(MyService.class.getName(), on.getComponent().getClassName());
        assertEquals(R.drawable.butcallonactive, img(R.id.buttonHspOn));
        // Turning the phone with the link on keeps the activity: no OFF, the service is not stopped.
        audio().setBluetoothScoOn(true);
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        idleFor(2500);
        assertSame(a, controller.get());
        assertTrue(audio().isBluetoothScoOn());
        assertNull(nextService());
        assertNull(shadowOf(app).getNextStoppedService());
        click(R.id.buttonHspOff);
        assertEquals("OFF", nextService().getAction());
        assertEquals(R.drawable.butcallon, img(R.id.buttonHspOn));

        MainActivity.validityAd_interval = 0;
        click(R.id.buttonHspOn);
        click(R.id.buttonHspOff);
        assertNull(nextService());
        assertEquals(R.drawable.butcallondisabled, img(R.id.buttonHspOn));
        assertEquals(R.drawable.butcalldisabled, img(R.id.buttonHspOff));
        assertTrue(timePanelShown());
    }

    /** Job 5: option checkboxes saved to "SCO", permission requests first, expert rows, info rows. */
    @Test
    public void optionsListSavesChecksAfterPermissions() {
        start();
        assertEquals(12, rows());
        row(6, false); // expert mode
        assertEquals(1, prefs().getInt("nExpertLevel", 0));
        assertEquals(24, rows());

        row(7, false); // restore after call: no phone permission yet
        assertEquals(str(R.string.askneedpermissionphone_text), message());
        row(14, false); // auto-on: no microphone permission yet
        assertEquals(str(R.string.askneedpermissionrecording_text), message());
        row(11, false); // enable Bluetooth devices: no BLUETOOTH_CONNECT yet
        assertEquals(str(R.string.askneedpermissionbtconnect_text), message());
        assertFalse(prefs().contains("bAutoOn"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT);
        row(7, false);
        row(14, false);
        row(17, false);
        assertTrue(prefs().getBoolean("bRestoreAfterCall", false) && prefs().getBoolean("bAutoOn", false)
                && prefs().getBoolean("bAutoOff", false));
        row(11, false); // no device chosen yet: a reminder first
        assertEquals(str(R.string.remembertoselectbtdevices), message());
        press(BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("bEnableAutomaticCall", false));
        row(8, false); // alternative call mode: Cancel leaves it, OK sets it
        press(BUTTON_NEGATIVE);
        assertFalse(prefs().contains("callmode"));
        row(8, false);
        press(BUTTON_POSITIVE);
        assertEquals(2, prefs().getInt("callmode", 0));
        assertTrue(((CheckBox) rowView(8).findViewById(R.id.checkNotify)).isChecked());

        // Info rows: row 0 starts collapsed, row 1 open; a tap flips and is remembered.
        View r0 = rowView(0);
        View r1 = rowView(1);
        assertEquals(GONE, r0.findViewById(R.id.Itemdescr).getVisibility());
        assertEquals(VISIBLE, r1.findViewById(R.id.Itemdescr).getVisibility());
        r0.findViewById(R.id.iconresize).performClick();
        r1.findViewById(R.id.iconresize).performClick();
        idle();
        assertEquals(VISIBLE, rowView(0).findViewById(R.id.Itemdescr).getVisibility());
        assertEquals(GONE, rowView(1).findViewById(R.id.Itemdescr).getVisibility());
    }

    /** Rule: refreshID numbers the visible options by level and gives -1 to the hidden ones. */
    @Test
    public void optionIdsFollowTheLevel() {
        start();
        assertIdsAreRows();
        row(6, false); // expert mode
        assertIdsAreRows();
    }

    /** Each visible option's ID is its row in the list; the hidden ones have -1. */
    private void assertIdsAreRows() {
        int visible = 0;
        for (OPTIONS o : OPTIONS.values()) {
            if (o.user_level > MainActivity.nExpertLevel) {
                assertEquals(o.name(), -1, o.ID);
            } else {
                assertEquals(o.name(), visible++, o.ID);
                assertEquals(o.name(), o.option_text, modelList.get(o.ID).getID());
            }
        }
        assertEquals(visible, rows());
    }

    /** Job 6: option dialogs: devices, auto-on/off parameters, widget frame, consent preview, wizard. */
    @Test
    public void optionDialogsSaveTheirValues() throws Exception {
        prefs().edit().putInt("nExpertLevel", 1).putInt("nHelpStep", 0).commit();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        start();
        row(12, true); // no paired device: a warning
        assertEquals(str(R.string.opt_btdevices), title());
        assertEquals(str(R.string.warning_no_BT_devices), ((TextView) dialogView()).getText().toString());
        press(BUTTON_POSITIVE);
        bond("Car", "Radio");
        row(12, false);
        assertEquals(2, shadowOf(latest()).getItems().length);
        shadowOf(latest()).clickOnItem(1); // a tick is saved at once
        String ticked = MyService.bluetoothConnectableDevices.get(1).name;
        assertTrue(savedEnabled(ticked));
        press(BUTTON_NEUTRAL); // RESET
        assertEquals(2, MyService.bluetoothConnectableDevices.size());
        assertFalse(savedEnabled(ticked));

        row(15, false); // auto-on parameters: no timer
        View v = dialogView();
        assertEquals(GONE, v.findViewById(R.id.checkBoxTimer).getVisibility());
        assertEquals("5000", text(v, R.id.volumethreshold));
        type(v, R.id.volumethreshold, "3000");
        ((Spinner) v.findViewById(R.id.spinneraudiosource)).setSelection(6); // audio source
        press(BUTTON_POSITIVE);
        assertEquals(3000, prefs().getInt("vol_thr_autoon", 0));
        assertEquals(6, prefs().getInt("audio_autoon", 0));
        row(18, false); // auto-off parameters: the timer box enables its field
        v = dialogView();
        assertFalse(v.findViewById(R.id.timervalue).isEnabled());
        v.findViewById(R.id.checkBoxTimer).performClick();
        assertTrue(v.findViewById(R.id.timervalue).isEnabled());
        type(v, R.id.timervalue, "30");
        type(v, R.id.volumethreshold, "loud"); // not a number: 0
        press(BUTTON_POSITIVE);
        assertEquals(30, prefs().getInt("timervalue_autooff", 0));
        assertEquals(0, prefs().getInt("vol_thr_autooff", -1));

        row(23, false); // widget frame: above 48 is cut to 48
        ((EditText) dialogView()).setText("60");
        press(BUTTON_POSITIVE);
        assertEquals(48, prefs().getInt("nWidgetFrameSize", 0));
        assertTrue(modelList.get(23).getName().endsWith("[48sp]"));

        row(9, false); // consent preview
        assertEquals(str(R.string.opt_previewgdpr), title());
        row(3, false); // wizard restart
        assertEquals(-1, prefs().getInt("nHelpStep", 0));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

    }

    /** The "enabled" saved for a device in the JSON list. */
    private boolean savedEnabled(String name) throws Exception {
        JSONArray arr = new JSONObject(prefs().getString("jsonDevices", "")).getJSONArray("BluetoothDevices");
        int i = 0;
        while (!arr.getJSONObject(i).getString("name").equals(name)) i++;
        return arr.getJSONObject(i).getBoolean("enabled");
    }

    /** Job 7: the help chooser opens the chosen topic; DOZE's button opens the app's settings. */
    @Test
    public void helpChooserOpensTopics() {
        start();
        click(R.id.buttonHelp);
        assertEquals(str(R.string.set_help_item), title());
        shadowOf(latest()).clickOnItem(8); // DOZE
        press(BUTTON_POSITIVE);
        assertEquals(8, prefs().getInt("help_item_index", 0));
        assertEquals(str(R.string.help_item_DOZE).toUpperCase(Locale.ROOT), title());
        assertEquals(str(R.string.remove_DOZE), latest().getButton(BUTTON_POSITIVE).getText().toString());
        press(BUTTON_POSITIVE);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    /** Job 8: the volume bars show and set the ring, music, alarm and voice-call volumes. */
    @Test
    public void volumesDialogSetsFiveStreams() {
        AudioManager am = audio();
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        start();
        click(R.id.buttonVolumes);
        View v = dialogView();
        assertEquals("5", text(v, R.id.volumeMperc)); // the current volume
        int[] bars = {R.id.volumeRbar, R.id.volumeMbar, R.id.volumeAbar, R.id.volumeVbar};
        int[] streams = {AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM,
                AudioManager.STREAM_VOICE_CALL};
        for (int i = 0; i < bars.length; i++) {
            ((SeekBar) v.findViewById(bars[i])).setProgress(i + 1);
            assertEquals(i + 1, am.getStreamVolume(streams[i]));
        }
        // The host's AudioManager has no SCO stream (that bar gets max 0), so it is not checked.
    }

    /** Job 9: the sound test plays the service's sounds; the alternative call mode button toggles 3/2. */
    @Test
    public void soundTestAndAlternativeCallMode() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Robolectric.buildService(MyService.class).create(); // opens the sounds
        audio().setBluetoothScoOn(true);
        start();
        click(R.id.buttonSound);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MyService.mpSoundM).getState());
        assertEquals(AudioManager.STREAM_MUSIC, shadowOf(MyService.mpSoundM).getTheAudioStreamType());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MyService.mpSound).getState());
        assertFalse(MyService.mpSound.isLooping());
        idleFor(2500); // SCO on: then the looping silence
        assertTrue(MyService.mpSound.isLooping());

        click(R.id.buttonAlternative);
        press(BUTTON_NEGATIVE);
        assertEquals(3, MyService.callmode);
        click(R.id.buttonAlternative);
        press(BUTTON_POSITIVE);
        assertEquals(2, prefs().getInt("callmode", 0));
        assertEquals(R.drawable.alternativemode, img(R.id.buttonAlternative));
        click(R.id.buttonAlternative);
        press(BUTTON_POSITIVE);
        assertEquals(3, prefs().getInt("callmode", 0));
        assertEquals(R.drawable.alternativemodeoff, img(R.id.buttonAlternative));
    }

    /** Job 21: Quit finishes after 2.5 s; 2 s after onDestroy: OFF, service stopped, widget updated. */
    @Test
    public void quitClosesAndStopsTheService() {
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        int widget = shadowOf(awm).createWidget(BtCarMonoWidgetProvider.class, R.layout.widgetlayout1x1);
        start();
        while (nextService() != null || shadowOf(app).getNextStoppedService() != null) { }
        click(R.id.buttonQuit);
        assertTrue(MainActivity.bClosing);
        idleFor(2400);
        assertFalse(a.isFinishing());
        idleFor(100);
        assertTrue(a.isFinishing());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals(R.drawable.iconspeaker,
                img(shadowOf(awm).getViewFor(widget).findViewById(R.id.butSpeaker)));
        controller.destroy();
        idleFor(1900);
        assertNull(nextService());
        idleFor(100);
        assertEquals("OFF", nextService().getAction());
        assertEquals(MyService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.iconbluetooth, // the widget updated
                img(shadowOf(awm).getViewFor(widget).findViewById(R.id.butSpeaker)));
    }

    /** Job 22: consent dialog, consent request through the stand-in, banner while ads may not be shown. */
    @Test
    public void consentDialogAndBanner() {
        start();
        AlertDialog asked = latest(); // asked on resume while no consent data exists
        assertEquals(str(R.string.opt_previewgdpr), title());
        assertEquals(VISIBLE, vis(R.id.erroradsconsent));

        String v755 = "0".repeat(754) + "1";
        SharedPreferences dp = PreferenceManager.getDefaultSharedPreferences(app);
        dp.edit().putString("IABTCF_PurposeConsents", "1").putString("IABTCF_VendorConsents", v755)
                .putString("IABTCF_VendorLegitimateInterests", v755)
                .putString("IABTCF_PurposeLegitimateInterests", "010000101").commit(); // purpose 10 missing
        controller.pause().resume(); // consent data present: not asked again, but the banner stays
        idle();
        assertSame(asked, latest());
        assertEquals(VISIBLE, vis(R.id.erroradsconsent));
        dp.edit().putString("IABTCF_PurposeLegitimateInterests", "0100001011").commit();
        click(R.id.erroradsconsent); // the banner opens the dialog
        assertNotSame(asked, latest());
        press(BUTTON_POSITIVE); // OK: invokeGDPR, the consent request
        assertEquals(GONE, vis(R.id.erroradsconsent));
    }

    /** Job 23: the news notice comes back until "don't show again" is ticked, saved as bshowNews81. */
    @Test
    public void newsNoticeUntilDontShowAgain() {
        start();
        press(news(1), BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("bshowNews81", false));
        start();
        ((CheckBox) news(2).findViewById(R.id.checkbox)).setChecked(true);
        press(news(2), BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("bshowNews81", true));
        start();
        news(2);
    }

    /** Checks how many news notices were shown so far and returns the last. */
    private static AlertDialog news(int count) {
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        shown.removeIf(d -> d.findViewById(R.id.checkbox) == null);
        assertEquals(count, shown.size());
        return (AlertDialog) shown.get(count - 1);
    }

    /** Job 25: the own-apps panel rotates the other apps, skipping this one; a tap opens its page. */
    @Test
    public void ownAppsPanelRotatesAndOpensPages() {
        start();
        assertEquals(VISIBLE, vis(R.id.myads));
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 5; i++) { // each volumes dialog shows the next app
            click(R.id.buttonVolumes);
            seen.add(text(dialogView(), R.id.myadstext));
        }
        assertEquals(4, seen.size());
        assertFalse(seen.contains(MainActivity.adsparamstitle[MainActivity.apptoskip]));
        int shown = Arrays.asList(MainActivity.adsparamstitle).indexOf(text(dialogView(), R.id.myadstext));
        dialogView().findViewById(R.id.myads).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(MainActivity.adsparamssite[shown], page.getDataString());
    }
}
