package com.telbevio.btcarmono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** MyService, its Bluetooth/phone/boot receivers: jobs 4 (service side) and 15 to 20. */
public class ServiceTest extends AppTestBase {

    /** The microphone: a recorder whose peak amplitude the test sets. */
    static class Mic extends MediaRecorder {
        final int level;

        Mic(int level) {
            this.level = level;
        }

        @Override
        public int getMaxAmplitude() {
            return level;
        }
    }

    private AudioManager audio() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    private void bluetooth(boolean headsetConnected) {
        ShadowBluetoothAdapter bt = shadowOf(BluetoothAdapter.getDefaultAdapter());
        bt.setEnabled(true);
        bt.setProfileConnectionState(BluetoothProfile.HEADSET,
                headsetConnected ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED);
    }

    /** Lists MyService among the running services, so its timer keeps ticking. */
    private void listRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MyService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    private static Intent action(Context c, String action) {
        return new Intent(c, MyService.class).setAction(action);
    }

    private ServiceController<MyService> start(String action) {
        return Robolectric.buildService(MyService.class, action(app, action)).create().startCommand(0, 1);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private BluetoothDevice bonded(String address, String name) {
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(d).setName(name);
        return d;
    }

    private void acl(String action, BluetoothDevice d) {
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        idle(0);
    }

    /** Collects the types of the "Msg" broadcasts that MyService sends to the screen. */
    private List<String> msgTypes() {
        List<String> types = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                types.add(i.getStringExtra("type"));
            }
        }, new IntentFilter("Msg"));
        return types;
    }

    private void savePrefs(String key, Object value) {
        SharedPreferences.Editor e = app.getSharedPreferences("SCO", Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else {
            e.putString(key, (String) value);
        }
        e.commit();
    }

    // Job 4: ON/OFF open and close SCO only with a headset connected and time left; else beep + toast.
    @Test
    public void onAndOffSwitchScoWithHeadsetAndTimeLeft() throws Exception {
        bluetooth(false);
        ServiceController<MyService> sc = start("ON");
        assertFalse(audio().isBluetoothScoOn());
        assertEquals(app.getString(R.string.noSCOconnection), ShadowToast.getTextOfLatestToast());

        bluetooth(true);
        sc.withIntent(action(app, "ON")).startCommand(0, 2);
        assertTrue(audio().isBluetoothScoOn());
        assertEquals(MyService.callmode, audio().getMode());

        sc.withIntent(action(app, "OFF")).startCommand(0, 3);
        assertFalse(audio().isBluetoothScoOn());
        assertEquals(AudioManager.MODE_NORMAL, audio().getMode());

        // Out of time: ON only beeps and shows the no-time message.
        DataSource beep = DataSource.toDataSource(MyService.errorbeep.getFileDescriptor(),
                MyService.errorbeep.getStartOffset(), MyService.errorbeep.getLength());
        ShadowMediaPlayer.addMediaInfo(beep, new ShadowMediaPlayer.MediaInfo());
        MainActivity.validityAd_interval = 0;
        sc.withIntent(action(app, "ON")).startCommand(0, 4);
        assertFalse(audio().isBluetoothScoOn());
        assertEquals(app.getString(R.string.testo_errorADS), ShadowToast.getTextOfLatestToast());
        assertEquals(beep, shadowOf(MyService.mpSoundM).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MyService.mpSoundM).getState());
    }

    // Job 15: foreground notification follows BT/SCO/volumes (reposted only on change), refresh
    // broadcasts each tick, and onDestroy stops foreground, the timer and the receivers.
    @Test
    public void foregroundNotificationAndRefreshFollowTheTimer() {
        bluetooth(true);
        listRunning();
        List<String> types = msgTypes();
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        ServiceController<MyService> sc = Robolectric.buildService(MyService.class).create(); // first tick runs
        Notification fg = shadowOf(sc.get()).getLastForegroundNotification();
        assertNotNull(fg);
        assertEquals(app.getString(R.string.notification_foreground),
                fg.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(text(nm).endsWith(" BT:ON,SCO:OFF,VMUS:4,VBT:" + audio().getStreamVolume(6)));
        assertTrue(types.contains("refresh"));

        nm.cancelAll();
        types.clear();
        idle(5000);
        assertNull(shadowOf(nm).getNotification(1));
        assertEquals(Collections.singletonList("refresh"), types);

        audio().setBluetoothScoOn(true);
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        idle(5000);
        assertTrue(text(nm).contains(" BT:ON,SCO:ON,VMUS:6,"));

        sc.destroy();
        assertTrue(shadowOf(sc.get()).isForegroundStopped());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)).isEmpty());
        types.clear();
        idle(10000);
        assertTrue(types.isEmpty());
    }

    private static String text(NotificationManager nm) {
        return shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    // Job 16: auto-on opens SCO above vol_thr_autoon (not at it); auto-off closes at or below
    // vol_thr_autooff (not above it) or once timervalue_autooff has run out.
    @Test
    public void automationFollowsTheMicrophoneLevelAndTheTimer() {
        bluetooth(true);
        listRunning();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        savePrefs("bAutoOn", true);
        savePrefs("bAutoOff", true);
        savePrefs("nsamples_autoon", 1); // the average then equals the latest reading
        savePrefs("nsamples_autooff", 1);
        savePrefs("vol_thr_autoon", 5000);
        savePrefs("vol_thr_autooff", 10);
        savePrefs("timervalue_autooff", 60);
        MyService.recorder = new Mic(5000);
        ServiceController<MyService> sc = Robolectric.buildService(MyService.class).create(); // first tick runs
        assertFalse(audio().isBluetoothScoOn());

        tick(5001);
        assertTrue(audio().isBluetoothScoOn());
        assertEquals(MyService.callmode, audio().getMode());
        tick(11);
        assertTrue(audio().isBluetoothScoOn());
        tick(10);
        assertFalse(audio().isBluetoothScoOn());

        tick(30000);
        assertTrue(audio().isBluetoothScoOn());
        tick(30000);
        assertTrue(audio().isBluetoothScoOn());
        MainActivity.last_time_autooff -= 60_000; // the auto-off timer has run out
        tick(30000);
        assertFalse(audio().isBluetoothScoOn());

        // Opened by ON, the timer runs from then on.
        sc.withIntent(action(app, "ON")).startCommand(0, 1);
        tick(30000);
        assertTrue(audio().isBluetoothScoOn());

        // The service stops: the microphone is released.
        MediaRecorder mic = MyService.recorder;
        sc.destroy();
        assertNull(MyService.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(mic).getState());
    }

    /** One automation tick (1 s) with the microphone at the given level. */
    private static void tick(int level) {
        MyService.recorder = new Mic(level);
        idle(1000);
    }

    // Job 17: with the option on, a connected device that is enabled gets SCO opened 5 s after a tick.
    @Test
    public void automaticCallOpensScoForAnEnabledConnectedDevice() {
        bluetooth(true);
        listRunning();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice car = bonded("00:11:22:33:44:55", "Car");
        BluetoothDevice phone = bonded("00:11:22:33:44:66", "Phone ");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(car, phone)));
        savePrefs("jsonDevices", "{\"BluetoothDevices\":[{\"name\":\"Car\",\"enabled\":true,\"onlyphonemode\":false}]}");
        savePrefs("bEnableAutomaticCall", true);
        savePrefs("bAutoOn", true); // the timer ticks each second (no microphone: SCO stays off)
        Robolectric.buildService(MyService.class).create();

        acl(BluetoothDevice.ACTION_ACL_CONNECTED, phone); // not enabled
        idle(10000);
        assertFalse(audio().isBluetoothScoOn());

        MainActivity.bEnableAutomaticCall = false;
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, car);
        idle(10000);
        assertFalse(audio().isBluetoothScoOn());

        MainActivity.bEnableAutomaticCall = true;
        idle(10000);
        assertTrue(audio().isBluetoothScoOn());
        assertEquals(MyService.callmode, audio().getMode());
        // one attempt opened it: none queued behind it closes and reopens it
        assertFalse(ShadowToast.showedToast(app.getString(R.string.alreadyopened)));
    }

    // Job 18: ACL broadcasts update the device list (unbonded ones pruned), connectedBTs and the
    // saved JSON, which getPreferences restores (name, alias, enabled).
    @Test
    public void aclBroadcastsUpdateDevicesAndTheirSavedJson() throws Exception {
        bluetooth(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice car = bonded("00:11:22:33:44:55", "Car ");
        shadowOf(car).setAlias("My car");
        BluetoothDevice phone = bonded("00:11:22:33:44:66", "Phone ");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(car, phone)));
        savePrefs("jsonDevices", "{\"BluetoothDevices\":[{\"name\":\"Old\",\"enabled\":true,\"onlyphonemode\":false},"
                + "{\"name\":\"Car\",\"enabled\":true,\"onlyphonemode\":false}]}");
        Robolectric.buildService(MyService.class).create();

        acl(BluetoothDevice.ACTION_ACL_CONNECTED, car);
        assertEquals("'My car'", MyService.connectedBTs);
        assertEquals(2, MyService.bluetoothConnectableDevices.size());
        MyService.BCONNECT c = MyService.bluetoothConnectableDevices.get(0);
        assertEquals("Car", c.name);
        assertTrue(c.connected);
        assertTrue(c.enabled);
        JSONArray saved = new JSONObject(app.getSharedPreferences("SCO", Context.MODE_PRIVATE)
                .getString("jsonDevices", "")).getJSONArray("BluetoothDevices");
        assertEquals(2, saved.length());
        assertEquals("Car", saved.getJSONObject(0).getString("name"));
        assertEquals("Phone", saved.getJSONObject(1).getString("name"));

        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, car);
        assertFalse(c.connected);
        assertEquals("", MyService.connectedBTs);

        // A new process restores the list from the saved JSON.
        MyService.bluetoothConnectableDevices.clear();
        MyService.getPreferences(app);
        MyService.BCONNECT r = MyService.bluetoothConnectableDevices.get(0);
        assertEquals("Car", r.name);
        assertEquals("My car", r.alias);
        assertTrue(r.enabled);
        assertEquals("Phone", MyService.bluetoothConnectableDevices.get(1).name);
        assertFalse(MyService.bluetoothConnectableDevices.get(1).enabled);

        // A saved device unpaired since, before the one that connects: the status still follows.
        MyService.bluetoothConnectableDevices.remove(1);
        MyService.bluetoothConnectableDevices.add(0, new MyService.BCONNECT("Gone", "", true, false, false, false, true));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(car));
        List<String> types = msgTypes();
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, car);
        assertEquals(1, MyService.bluetoothConnectableDevices.size());
        assertEquals("'My car'", MyService.connectedBTs);
        assertTrue(types.contains("refreshbtstatus"));
    }

    // Job 19: the SCO state is kept when ringing starts from idle (not when a second call rings
    // during one); offhook->idle restores it; ringing->idle restores only with bRestoreAfterCall.
    @Test
    public void phoneCallReceiverRestoresScoAfterTheCall() {
        bluetooth(true);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        app.sendBroadcast(phoneState);
        idle(0);
        assertNull(shadowOf(tm).getListener()); // MyService is not running: nothing registered

        listRunning();
        app.sendBroadcast(phoneState);
        idle(0);
        PhoneStateListener listener = shadowOf(tm).getListener();
        assertNotNull(listener);
        audio().setBluetoothScoOn(true);
        call(listener, TelephonyManager.CALL_STATE_RINGING);
        call(listener, TelephonyManager.CALL_STATE_OFFHOOK);
        audio().setBluetoothScoOn(false); // the call took the audio
        call(listener, TelephonyManager.CALL_STATE_RINGING); // a second call rings during it
        call(listener, TelephonyManager.CALL_STATE_OFFHOOK);
        call(listener, TelephonyManager.CALL_STATE_IDLE);
        Intent restore = shadowOf(app).getNextStartedService();
        assertEquals("restoreAfterCall", restore.getAction());
        assertEquals(MyService.class.getName(), restore.getComponent().getClassName());

        ServiceController<MyService> sc = Robolectric.buildService(MyService.class, restore).create().startCommand(0, 1);
        idle(1000);
        assertFalse(audio().isBluetoothScoOn());
        idle(500);
        assertTrue(audio().isBluetoothScoOn());
        assertEquals(MyService.callmode, audio().getMode());

        // A call that only rang restores only with bRestoreAfterCall.
        shadowOf(app).clearStartedServices();
        call(listener, TelephonyManager.CALL_STATE_RINGING);
        call(listener, TelephonyManager.CALL_STATE_IDLE);
        assertNull(shadowOf(app).getNextStartedService());
        MainActivity.bRestoreAfterCall = true;
        call(listener, TelephonyManager.CALL_STATE_RINGING);
        call(listener, TelephonyManager.CALL_STATE_IDLE);
        assertEquals("restoreAfterCall", shadowOf(app).getNextStartedService().getAction());

        // Once MyService stops, calls no longer reach the listener.
        sc.destroy();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
        assertEquals(TelephonyManager.CALL_STATE_IDLE, MainActivity.callState);
    }

    /**
     * The system tells the listener each call state with "" as number (no call-log permission);
     * ShadowTelephonyManager.setCallState passes null for all but ringing, which the listener skips.
     */
    private static void call(PhoneStateListener listener, int state) {
        listener.onCallStateChanged(state, "");
    }

    // Job 20: BOOT_COMPLETED starts MyService; another action does not.
    @Test
    public void bootCompletedStartsTheService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());

        new MyBootReceiver().onReceive(app, new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
