/*
 * Runs as a sticky foreground service that switches a Bluetooth SCO voice link on and off so audio
 * goes through a connected headset. It is driven by ON/OFF/restoreAfterCall start intents, by
 * Bluetooth and SCO broadcasts, and by a repeating timer. onCreate loads preferences into static
 * fields shared with MainActivity and the widget, opens the raw sound descriptors, goes
 * foreground, starts mTimerTask and registers the receivers. Each timer tick refreshes the widget
 * and notification, may spend points on extra time, and runs doAutomation. doAutomation compares a
 * running average of recorder amplitude with thresholds to open or close SCO. The static device
 * list is keyed by trimmed device name, rebuilt from bonded devices on ACL events, and saved to
 * and reloaded from the "SCO" preferences as JSON.
 */
package com.telbevio.btcarmono;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyService extends Service {
    private static final String TAG = "SCO";
    /////////////////////////////////////////////////////////////////////////////////////////////////
    static double amp;
    /**
     * Running average of amp, updated only in doAutomation and never reset in this class. Because
     * it is static, it carries over when the service is recreated in the same process.
     */
    static double aveamp;
    /**
     * Audio mode set when SCO is opened; getPreferences overwrites it from the "callmode" key,
     * keeping MODE_IN_COMMUNICATION when the key is absent.
     */
    static int callmode = AudioManager.MODE_IN_COMMUNICATION;
    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Static Variables...
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static int nHelpStep = -1;
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static MediaRecorder recorder;
    ///////////////////////////////////////////////////////////////////
    public static MediaPlayer mpSound = new MediaPlayer();
    /**
     * Player for one-shot sounds on the music stream, such as the error beep when a start intent
     * is refused.
     */
    public static MediaPlayer mpSoundM = new MediaPlayer();
    ///////////////////////////////////////////////////////////////////
    static AssetFileDescriptor dongsound = null;
    static AssetFileDescriptor psycomusic = null;
    static AssetFileDescriptor silencesound = null;
    static AssetFileDescriptor errorbeep = null;
    static AssetFileDescriptor slotmachinewin = null;
    /**
     * Only read in this class; when it is true, doRestoreAfterCall reopens SCO after a phone call.
     */
    static boolean bluetoothScoStateBeforePhoneCall;
    /**
     * Built in startserviceinforeground and passed to startForeground; stays null if building
     * throws.
     */
    static Notification BtCarMono_Notification = null;
    static String NOTIFICATION_CHANNEL_ID = "com.telbevio.btcarmono";
    /**
     * Last status text shown in the notification, without its time prefix. The timer reposts only
     * when the new text differs, and startserviceinforeground clears it so the first tick after
     * start posts at once.
     */
    public static String statusLine = "";
    /**
     * Shared device list, edited by updateBondedDevices,
     * populateBluetoothConnectableDevicesFromJson, CheckupBluetooth and updateBTStatus, and read
     * by the timer's automatic-call scan.
     */
    public static ArrayList<BCONNECT> bluetoothConnectableDevices = new ArrayList<BCONNECT>();
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private static String jsonConnectableDevices = "";
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static BluetoothHeadset mBluetoothHeadset = null;
    /**
     * Changed only by SCO audio state broadcasts in mBTReceiver, to CONNECTED or DISCONNECTED; any
     * other state value leaves it unchanged.
     */
    public static SCOCONNECTIONSTATE scoconnectionstate = SCOCONNECTIONSTATE.NA;
    /**
     * Quoted, comma-separated list of connected devices built by updateBTStatus, using each alias
     * or, when that is empty, the name.
     */
    public static String connectedBTs = "";
    /**
     * Latch so MainActivity.refreshOptionsWindow runs once when availability drops to zero or
     * below, and not on every following tick.
     */
    public static boolean timeIsElapsed = false;
    public MyService() {
    }
    /**
     * Created while the service object is constructed, so mTimerTask and its reschedules run on
     * that thread's looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Timer period in milliseconds (5 s) used when neither auto-on nor auto-off is enabled.
     */
    public int thCycle = 1000*5;
    /**
     * Faster 1 s period used while auto-on or auto-off is enabled, so amplitude is sampled once a
     * second.
     */
    public int thCycleREC = 1000;
    /**
     * Counts timer ticks while a recorder runs on Android Q or later; past 60 it is reset and the
     * recording file is rotated.
     */
    public int thCounter = 0;
    /**
     * True while an automatic call attempt is posted and has not run yet.
     */
    boolean bAutoCallPending = false;

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Support functions...
    /////////////////////////////////////////////////////////////////////////////////////////////
    public static boolean isMyServiceRunning(Context in_context) {
        ActivityManager manager = (ActivityManager) in_context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MyService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences are loaded first so that callmode, the automation settings and the device
        // list are in place before the first timer tick reads them.
        getPreferences(getApplicationContext());
        Log.d(TAG, "MyService::onCreate()");

        if(dongsound == null) {
            dongsound = getApplicationContext().getResources().openRawResourceFd(R.raw.electronicchimeamp);
        }
        if(psycomusic == null) {
            psycomusic = getApplicationContext().getResources().openRawResourceFd(R.raw.psycho);
        }
        if(silencesound == null) {
            silencesound = getApplicationContext().getResources().openRawResourceFd(R.raw.truesilence_1min);
        }
        if(errorbeep == null) {
            errorbeep = getApplicationContext().getResources().openRawResourceFd(R.raw.errorbeep);
        }
        if(slotmachinewin == null) {
            slotmachinewin = getApplicationContext().getResources().openRawResourceFd(R.raw.slotmachinewin);
        }

        // The service goes foreground before any other work, so the ongoing notification is posted
        // right after creation.
        startserviceinforeground(getApplicationContext());

        // Clears any tick still queued from an earlier run. The 0 ms post still runs only after
        // onCreate returns, because it goes through the handler's queue.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(mTimerTask, 0);

        BtCarMonoWidgetProvider.updateWidgetViews(getApplicationContext());
        Log.d(TAG, "MyService::registerReceiver()");
        // onNotice acts only on the "startrecordingon" and "startrecordingoff" types. The
        // "refresh" and "refreshbtstatus" messages this class sends on the same "Msg" action fall
        // through it.
        LocalBroadcastManager.getInstance(this).registerReceiver(onNotice, new IntentFilter("Msg"));

        IntentFilter filterConnected = new IntentFilter(
                BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter filterDisconnected = new IntentFilter(
                BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        IntentFilter filterDisconnected2 = new IntentFilter(
                BluetoothDevice.ACTION_ACL_DISCONNECTED);
        IntentFilter filterStateChanged = new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter filterVoiceStateChanged = new IntentFilter(
                AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        // All five filters go to the same receiver object, so the single unregisterReceiver call
        // in onDestroy removes every one of them.
        this.registerReceiver(mBTReceiver, filterConnected);
        this.registerReceiver(mBTReceiver, filterDisconnected);
        this.registerReceiver(mBTReceiver, filterDisconnected2);
        this.registerReceiver(mBTReceiver, filterStateChanged);
        this.registerReceiver(mBTReceiver, filterVoiceStateChanged);

        /////////////////////////////////////////////////////////////////////////////////////////////
        // Restart the timer service...
        /////////////////////////////////////////////////////////////////////////////////////////////
        try {
            // Stopping and then starting MyTimerService restarts it with this service; failures of
            // either call are ignored, so one does not block the other.
            stopService(new Intent(this, MyTimerService.class));
        }catch(Exception ee) {
        }
        try {
            startService(new Intent(this, MyTimerService.class));
        }catch(Exception ee) {
        }
        /////////////////////////////////////////////////////////////////////////////////////////////
        Log.d(TAG, "MyService::onCreate()");

    }
    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    public static void CheckupBluetooth(Context loccontext) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (profile == BluetoothProfile.HEADSET) {
                    try {
                        Log.d(TAG, "MainActivity::CheckupBluetooth:onServiceConnected(HEADSET)");
                        mBluetoothHeadset = (BluetoothHeadset) proxy;

                        // Without BLUETOOTH_CONNECT the proxy is still stored, but no connection
                        // flags are changed.
                        if (ActivityCompat.checkSelfPermission(loccontext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                            for (int i = 0; i < MyService.bluetoothConnectableDevices.size(); i++)
                                for (int j = 0; j < mBluetoothHeadset.getConnectedDevices().size(); j++) {
                                    // Matches by trimmed name and only ever sets connected to true;
                                    // clearing it is left to the ACL receiver and updateBTStatus.
                                    // break leaves the inner loop only.
                                    if (MyService.bluetoothConnectableDevices.get(i).name.equals(String.valueOf(mBluetoothHeadset.getConnectedDevices().get(j).getName()).trim())) {
                                        Log.d(TAG, "NotificationService::CheckupBluetooth(" + MyService.bluetoothConnectableDevices.get(i).name + ").CONNECTED");
                                        MyService.bluetoothConnectableDevices.get(i).connected = true;
                                        break;
                                    }
                                }
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "MainActivity::CheckupBluetooth():ERROR:" + e.getMessage());
                    }
                } else {
                    Log.d(TAG, "MainActivity::CheckupBluetooth:onServiceConnected(ELSE)");
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                Log.d(TAG, "NotificationService::CheckupBluetooth:onServiceDisconnected()");
                if (profile == BluetoothProfile.HEADSET) {
                    mBluetoothHeadset = null;
                }
            }
        };
        // With no adapter, btAdapter is null and the call throws; the catch only logs, so nothing
        // is marked.
        try {
            btAdapter.getProfileProxy(loccontext, mProfileListener, BluetoothProfile.HEADSET);
        }catch(Exception ee) {
            Log.d(TAG, "MainActivity::CheckupBluetooth(btAdapter):ERROR:"+ee.getMessage());
        }
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static void updateBTStatus(Context loccontext) {
        try {
            AudioManager a = (AudioManager) loccontext.getSystemService(Context.AUDIO_SERVICE);
            BluetoothAdapter mBluetoothAdapter =
                    BluetoothAdapter.getDefaultAdapter();


                if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                    // resetta tutto...
                    if (MyService.bluetoothConnectableDevices != null) {

                        for (int i = 0; i < MyService.bluetoothConnectableDevices.size(); i++)
                            MyService.bluetoothConnectableDevices.get(i).connected = false;
                    }
                }

                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    if (MyService.bluetoothConnectableDevices != null) {
                        // Reset before the scan so entries that are no longer connected drop out
                        // of the list.
                        MyService.connectedBTs = "";

                        int idx = 0;
                        for (int i = 0; i < MyService.bluetoothConnectableDevices.size(); i++) {
                            if (MyService.bluetoothConnectableDevices.get(i).connected) {
                                String aliasname = MyService.bluetoothConnectableDevices.get(i).alias;
                                if (aliasname == null || aliasname.equals("")) {
                                    aliasname = MyService.bluetoothConnectableDevices.get(i).name;
                                }
                                // idx counts the entries already written, so only the first name
                                // is written without a leading comma.
                                MyService.connectedBTs = MyService.connectedBTs + (idx == 0 ? "'" : ",'") + aliasname + "'";
                                idx++;
                            }
                        }
                    }
                }
        }catch(Exception ee) {
            Log.d(TAG, "MainActivity::updateSoundMedia:ERROR:"+ee.getMessage());
        }

        Intent in = new Intent("Msg");
        in.putExtra("type", "refreshbtstatus");
        LocalBroadcastManager.getInstance(loccontext).sendBroadcast(in);

    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private static boolean isBluetoothConnectedOnProfiles() {
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        boolean h = a.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED ? true : false;
        boolean hl = a.getProfileConnectionState(BluetoothProfile.HEALTH) == BluetoothProfile.STATE_CONNECTED ? true : false;
        boolean a2dp = a.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED ? true : false;

        boolean retval = h | hl | a2dp;
        Log.d(TAG, "MainActivity::isBluetoothConnected(" + retval + ") HEADSET:" + h + ",HEALTH:" + hl + ",A2DP:" + a2dp);

        return retval;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static String isBluetoothConnected(Context loccontext) {
        String retval = "";
        try {
            AudioManager a = (AudioManager) loccontext.getSystemService(Context.AUDIO_SERVICE);
            boolean a2dp = false;
            boolean sco = false;
            if(a != null) {

                a2dp = a.isBluetoothA2dpOn();
                sco = a.isBluetoothScoOn();
                retval = (a2dp? " +A2dp":"") + (sco? " +Sco":"");
            }
        }catch(Exception ee) {
            Log.d(TAG, "MainActivity::isBluetoothConnected:ERROR:"+ee.getMessage());
        }

        return retval;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static int updateBondedDevices(Context loccontext, int flagconnect, String devicename) {

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = null;
        int indexconnected = -1;
        try {
            // indexconnected stays -1 unless an entry named devicename is found while
            // flagconnect > 0. Callers check it against the list bounds before using it.
            pairedDevices = mBluetoothAdapter.getBondedDevices();
        }catch(Exception ee) {
            return indexconnected;
        }

        // With no bonded devices, nothing is marked, pruned or saved, so the list stays as it was
        // and -1 is returned.
        if (pairedDevices.size() > 0) {
            try {
                /////////////////////////////////////////////////////
                for(int i= 0; i<bluetoothConnectableDevices.size(); i++) {
                    MyService.BCONNECT oe = bluetoothConnectableDevices.get(i);
                    oe.flagexist = false;
                }
                //////////////////////////////////////////////////////
                for (BluetoothDevice device : pairedDevices) {

                    // A bonded device with no name throws here. The outer catch logs it, and the
                    // rest of the walk, the prune and the save are skipped for this call.
                    String curbluetoothlabel = device.getName().trim();
                    // The alias is refreshed on every call, so an alias changed in system settings
                    // reaches the list the next time bonded devices are read.
                    String aliasname = getBTdeviceAliasName(device);
                    //////////////////////////////////////////////////////////////////
                    // Controllo se sono già stati registrati...
                    //////////////////////////////////////////////////////////////////
                    int i = 0;
                    for (i = 0; i < bluetoothConnectableDevices.size(); i++) {
                        MyService.BCONNECT oe = bluetoothConnectableDevices.get(i);
                        // flagconnect 1 marks the entry named devicename connected, 2 (any other
                        // positive value) marks it disconnected, and 0 leaves connection flags
                        // untouched. Entries are matched by trimmed device name, not hardware
                        // address.
                        if (flagconnect > 0) {
                            if (oe.name.equals(devicename)) {
                                oe.connected = flagconnect == 1 ? true : false;
                                indexconnected = i;
                            }
                        }
                        if (curbluetoothlabel.equals(oe.name)) {
                            oe.flagexist = true;
                            oe.alias = aliasname;
                            break;
                        }
                    }
                    //////////////////////////////////////////////////////////////////
                    if (i >= bluetoothConnectableDevices.size()) {
                        //////////////////////////////////////////////////////////////////
                        // Se non sono stati registrati, li registro...
                        //////////////////////////////////////////////////////////////////
                        MyService.BCONNECT oe = new MyService.BCONNECT(curbluetoothlabel, aliasname, false, false, false, false, true);
                        if (flagconnect > 0) {
                            if (oe.name.equals(devicename)) {
                                oe.connected = flagconnect == 1 ? true : false;
                                indexconnected = i;
                            }
                        }
                        oe.flagexist = true;
                        bluetoothConnectableDevices.add(oe);


                    }
                }
                //////////////////////////////////////////////////////
                // Remove registered devices that are no longer bonded...
                //////////////////////////////////////////////////////
                for(int i= 0; i<bluetoothConnectableDevices.size(); i++) {
                    MyService.BCONNECT oe = bluetoothConnectableDevices.get(i);
                    if(!oe.flagexist) {
                        if (i < indexconnected) indexconnected--;
                        bluetoothConnectableDevices.remove(i);
                        i--;
                    }

                }
                //////////////////////////////////////////////////////////////////
                updateBluetoothDeviceInJson(loccontext);

            }catch(Exception ee) {
                Log.d(TAG, "MainActivity::updateBondedDevices:ERROR:" + ee.getMessage());
            }

        }


        return indexconnected;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static String getBTdeviceAliasName(BluetoothDevice mobile) {
        String aliasName = null;
        try {
            Method m = mobile.getClass().getMethod("getAlias");
            Object o = m.invoke(mobile);
            aliasName = o != null ? o.toString() : null;
            Log.d(TAG, "MainActivity::getBTdeviceAliasName:alias:"+aliasName);
        }catch(Exception ee) {
            Log.d(TAG, "MainActivity::updateBondedDevices:ALIASERROR:" + ee.getMessage());
        }

        return aliasName;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static void updateBluetoothDeviceInJson(Context in_context) {
        JSONArray arr = new JSONArray();
        for(int i=0; i< MyService.bluetoothConnectableDevices.size(); i++) {
            JSONObject entry = new JSONObject();
            try {
                BCONNECT btconnect = MyService.bluetoothConnectableDevices.get(i);
                entry.put("name", btconnect.name);
                entry.put("aliasname", btconnect.alias);
                entry.put("enabled", btconnect.enabled);
                entry.put("onlyphonemode", btconnect.onlyphonemode);
                entry.put("noaudiocapability", btconnect.noaudiocapability);
                entry.put("warnuser", btconnect.warnuser);

                // An entry whose put throws is skipped, and the rest of the array is still built.
                arr.put(entry);
            }catch(JSONException ee) {
                Log.d(TAG, "MainActivity::updateBluetoothDeviceInJson:ERROR1:"+ee.getMessage());
            }
        }
        try {
            JSONObject main = new JSONObject();
            main.put("BluetoothDevices", arr);
            MyService.jsonConnectableDevices = main.toString();
            Log.d(TAG, "MainActivity::updateBluetoothDeviceInJson:jsonConnectableDevices:"+MyService.jsonConnectableDevices);
        }catch(JSONException ee) {
            Log.d(TAG, "MainActivity::updateBluetoothDeviceInJson:ERROR3:"+ee.getMessage());

        }
        try {
            SharedPreferences.Editor editor = in_context.getSharedPreferences("SCO", MODE_PRIVATE).edit();
            editor.putString("jsonDevices", MyService.jsonConnectableDevices);
            // commit writes synchronously, so the list is on disk before this returns.
            editor.commit();
            Log.d(TAG, "MainActivity::updateBluetoothDeviceInJson:SAVE:jsonConnectableDevices:"+MyService.jsonConnectableDevices);
        }catch(Exception ee) {
            Log.d(TAG, "MainActivity::updateBluetoothDeviceInJson:ERROR:"+ee.getMessage());
        }

    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static void populateBluetoothConnectableDevicesFromJson() {
        // The list is cleared before parsing, so a stored string that does not parse leaves the
        // list empty instead of partly filled.
        MyService.bluetoothConnectableDevices.clear();
        try {

            JSONObject obj = new JSONObject(MyService.jsonConnectableDevices);
            JSONArray jsonarr = obj.getJSONArray("BluetoothDevices");

            for(int i=0; i< jsonarr.length(); i++) {
                JSONObject j = (JSONObject)jsonarr.get(i);

                String tempname = "null";
                boolean tempenabled = false;
                boolean temponlyphoneMode = false;
                boolean tempnoaudiocapability = false;
                boolean tempwarnuser = true;
                String tempalias = null;
                // name, enabled and onlyphonemode share one try block, so a missing name also
                // leaves both flags at their defaults. The later keys each have their own try, so
                // one missing key does not reset the others. The name falls back to the text
                // "null".
                try {
                    tempname = j.getString("name").trim();
                    tempenabled = j.getBoolean("enabled");
                    temponlyphoneMode = j.getBoolean("onlyphonemode");

                }catch(Exception ee) {
                    Log.d(TAG, "MainActivity::populateBluetoothConnectableDevicesFromJson:ERROR("+i+"):"+ee.getMessage());
                }
                try {
                    tempnoaudiocapability = j.getBoolean("noaudiocapability");
                }catch(Exception ee1) {
                    Log.d(TAG, "MainActivity::populateBluetoothConnectableDevicesFromJson:ERROR1("+i+"):"+ee1.getMessage());
                }
                try {
                    tempwarnuser = j.getBoolean("warnuser");
                }catch(Exception ee2) {
                    Log.d(TAG, "MainActivity::populateBluetoothConnectableDevicesFromJson:ERROR2("+i+"):"+ee2.getMessage());
                }
                try {
                    tempalias = j.getString("aliasname");
                }catch(Exception ee2) {
                    Log.d(TAG, "MainActivity::populateBluetoothConnectableDevicesFromJson:ERROR2("+i+"):"+ee2.getMessage());
                }

                // connected is always false here; live connection state comes back only through
                // the ACL receiver or CheckupBluetooth.
                BCONNECT b = new BCONNECT(tempname, tempalias, tempenabled, false, temponlyphoneMode, tempnoaudiocapability, tempwarnuser);
                MyService.bluetoothConnectableDevices.add(b);
                Log.d(TAG, "MainActivity::populateBluetoothConnectableDevicesFromJson:ADD("+b.name+")");
            }
            Log.d(TAG, "MainActivity::populateBluetoothConnectableDevicesFromJson:completed");


        }catch(JSONException ee) {
            Log.d(TAG, "MainActivity::populateBluetoothConnectableDevicesFromJson:ERROR:ERROR1:"+ee.getMessage());

        }catch(Exception ee0){
            Log.d(TAG, "MainActivity::populateBluetoothConnectableDevicesFromJson:ERROR:ERROR0:"+ee0.getMessage());

        }
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public void startserviceinforeground(Context outer_context) {
        Log.d(TAG, "MyService::startserviceinforeground()");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // create android channel
            try {
                NotificationManager notificationManager = (NotificationManager) outer_context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel whose ID already exists does not add a second channel, so
                // calling this again on a service restart is harmless.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_MIN);

                notificationChannel.setDescription("Notification Channel for FNR");
                notificationChannel.setSound(null, null);
                // Configure the notification channel.
                notificationChannel.enableLights(false);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0});
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                    Log.d(TAG, "MyService::startserviceinforeground:createNotifChannel:" + channelName);
                }
            } catch (Exception ee) {
                Log.d(TAG, "MyService::startserviceinforeground:createNotifChannel:" + ee.getMessage());
            }
        }


        //////////////////////////////////////////////////////////////////////////////////////////////////
        try {
            // Uses notification ID 1, the same ID sendNotification posts with, so the timer's
            // status updates replace this notification instead of adding new ones.
            BtCarMono_Notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getResources().getString(R.string.notification_foreground))
                    .setDefaults(0)
                    .setOngoing(true)
                    .setLights(0,0,0)
                    .setVibrate(new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0})
                    .setSound(null)
                    .setPriority(Notification.PRIORITY_MIN)
                    .build();
            Log.d(TAG, "MyService::onCreate:createNotification:"+NOTIFICATION_CHANNEL_ID);
        } catch (Exception ee) {
            Log.d(TAG, "MyService::onCreate:createNotification:"+ee.getMessage());
        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                startForeground(1, BtCarMono_Notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
                Log.d(TAG, "MyService::startserviceinforeground::startForeground(FOREGROUND_SERVICE_TYPE_MICROPHONE)");
            } else if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Version O to Q
                startForeground(1, BtCarMono_Notification);
                Log.d(TAG, "MyService::startserviceinforeground::startForeground()");

            } else {
                NotificationManager notificationManager = (NotificationManager)outer_context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
            // Cleared so the next timer tick sees a changed status and posts the current status
            // text.
            statusLine = "";
        } catch (Exception ee) {
            Log.d(TAG, "MyService::startserviceinforeground:ERROR:"+ee.getMessage());
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /////////////////////////////////////////
    @Override
    public void onDestroy() {
        Log.d(TAG,"MyService::onDestroy()");

        stopSound(getApplicationContext(),0, mpSound);

        mHandler.removeCallbacksAndMessages(null);
        stop_recorder();
        BtCarMonoWidgetProvider.updateWidgetViews(getApplicationContext());
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNotice);
        PhoneCallReceiver.stopListening(getApplicationContext());

        try
        {
            this.unregisterReceiver(mBTReceiver);
        }
        catch(Exception ee) {
            Log.d(TAG, "MainActivity::onDestroy:unregisterReceiver(mBTReceiver):ERROR:"+ee.getMessage());
        }
        /////////////////////////////////////////////////////////////////////////////////
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                stopForeground(true);
            }
        }catch(Exception ee) {
            Log.d(TAG, "MyService::stopserviceinforeground:ERROR:"+ee.getMessage());
        }
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onStart(Intent i, int s) {
        super.onStart(i, s);

        Log.d(TAG, "MyService::onStart()");

    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "MyService::onStartCommand()");
        String action = null;

        if (intent != null) {
            action = intent.getAction();
            if(action != null) {
                if (action.equals("ON"))
                {
                    if(MainActivity.checkForFuncsAvailability(getApplicationContext()) > 0) {
                        Log.d(TAG, "MyService::onStartCommand(ACTION:ON)");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.openingcall), Toast.LENGTH_SHORT).show();
                        doOpenCall();
                        // After opening, the recorder is restarted with the auto-off audio source,
                        // so doAutomation can watch for silence to close SCO again.
                        if (MainActivity.bAutoOff) {
                            stop_recorder();
                            start_recorder(MainActivity.audio_autooff);
                        }

                    }else {

                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.testo_errorADS), Toast.LENGTH_SHORT).show();
                        playSound(getApplicationContext(), AudioManager.STREAM_MUSIC, mpSoundM, errorbeep, "", false);
                    }
                } else
                if (action.equals("OFF"))
                {
                    if(MainActivity.checkForFuncsAvailability(getApplicationContext()) > 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.closingcall), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "MyService::onStartCommand(ACTION:OFF)");
                        doCloseCall();
                        // After closing, the recorder is restarted with the auto-on audio source,
                        // so doAutomation can watch for sound to reopen SCO.
                        if (MainActivity.bAutoOn) {
                            stop_recorder();
                            start_recorder(MainActivity.audio_autoon);
                        }

                    }else {

                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.testo_errorADS), Toast.LENGTH_SHORT).show();
                        playSound(getApplicationContext(), AudioManager.STREAM_MUSIC, mpSoundM, errorbeep, "", false);
                    }
                } else
                if (action.equals("restoreAfterCall"))
                {
                    doRestoreAfterCall();
                }
                /////////////////////////////////////////////////////////////////////////////////////////
            }

        }

        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private int doOpenCall() {
        int retval = activateSCO(true);
        Log.d(TAG, "MyService::doOpenCall:retval:"+retval);
        if(retval == 0) {
            Toast.makeText(getApplicationContext(), "ON...", Toast.LENGTH_SHORT).show();

        }else if(retval == -1){
            if(!MainActivity.bClosing) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.noSCOconnection), Toast.LENGTH_LONG).show();
            }
        } else if(retval == 1) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.alreadyopened), Toast.LENGTH_SHORT).show();
        }

        return retval;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private int doCloseCall() {
        int retval = activateSCO(false);
        Log.d(TAG, "MyService::doCloseCall:retval:"+retval);
        if(retval == 0) {
            Toast.makeText(getApplicationContext(), "OFF...", Toast.LENGTH_SHORT).show();
        }else if(retval == -1){
            if(!MainActivity.bClosing) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.noSCOconnection), Toast.LENGTH_SHORT).show();
            }
        } else if(retval == 1) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.alreadyclosed), Toast.LENGTH_SHORT).show();
        }

        return retval;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private void doRestoreAfterCall() {
        Log.d(TAG, "MyService::restoreAfterCall(bluetoothScoStateBeforePhoneCall:" + bluetoothScoStateBeforePhoneCall + ")");
        ///////////////////////////////////////////////////////////////
        try {
            if (bluetoothScoStateBeforePhoneCall)
            {
                // The Handler binds to the calling thread's looper; here that is the thread
                // running onStartCommand.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        activateSCO(true);
                        AudioManager a = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        a.setMode(callmode);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.restorecall), Toast.LENGTH_SHORT).show();

                    }
                }, 1500);
            }
        }catch(Exception ee) {
            Log.d(TAG, "MyService::restoreCall::ERROR:"+ee.getMessage());
        }

    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static void sendEmailToDeveloper(Context c, String mail, String subject, String text)
    {
        Intent i = new Intent(Intent.ACTION_SEND);
        // NEW_TASK stays on the wrapped intent; the chooser started below does not carry it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mail});
        i.putExtra(Intent.EXTRA_TEXT, text);
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.setType("message/rfc822");

        c.startActivity(Intent.createChooser(i, "Title:"));

        Log.d(TAG, "MyService::sendTraceFile(OK)");
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    private int activateSCO(boolean onoff)
    {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            if (onoff) {
                // Returns before touching the mode or the player, so calling open twice does not
                // restart SCO.
                if (audioManager.isBluetoothScoOn()) {
                    Log.d(TAG, "MyService::activateSCO[TRUE, ALREADY_ACTIVATED]");
                    return 1;
                }
                if(MyService.checkSCOConnection(getApplicationContext())) {

                    audioManager.setMode(callmode);
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                    // The auto-off timeout in doAutomation counts from this moment.
                    MainActivity.last_time_autooff = new Date().getTime();
                    /////////////////////////////////////////////////////////////////////////
                    // Play looping silence on the voice call stream
                    /////////////////////////////////////////////////////////////////////////
                    MyService.playSound(getApplicationContext(), AudioManager.STREAM_VOICE_CALL, MyService.mpSound, MyService.silencesound, "", true);
                    Log.d(TAG, "MyService::activateSCO[TRUE, " + callmode + "]");
                    return 0;
                }
            } else {
                // The silence player is reset even when the call later returns 1 or -1, so closing
                // always ends the silence loop.
                MyService.stopSound(getApplicationContext(), 0, MyService.mpSound);

                if (!audioManager.isBluetoothScoOn()) {
                    Log.d(TAG, "MyService::activateSCO[FALSE, ALREADY_DEACTIVATED]");
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    return 1;
                }
                if (checkSCOConnection(getApplicationContext())) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();

                    Log.d(TAG, "MyService::activateSCO[FALSE, 0]");
                    return 0;
                }
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
        return -1;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static boolean checkSCOConnection(Context inpcontext) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            if (mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                return true;
            }
        }
        return false;
    }
    /**
     * Requires RECORD_AUDIO; without it the method returns and recorder keeps its current value.
     * Callers run stop_recorder first, because this method replaces the field. The recording only
     * feeds getMaxAmplitude: on Q and later it goes to recording.mp3 in the app files directory,
     * and below Q to /dev/null. If prepare or start fails, the recorder is released and set to
     * null, so the next tick can try again.
     */
    public void start_recorder(int audiosource) {

        Log.d(TAG, "MyService::start_recorder("+audiosource+")");
        if (!MainActivity.hasPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)) {
            Log.d(TAG, "MyService::start_recorder(EXIT)");
            return;
        }
        recorder = new MediaRecorder();

        recorder.setAudioSource(audiosource);
        recorder.setOutputFormat(1);
        recorder.setAudioEncoder(1);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            File path = new File(getFilesDir().toString());
            File file = new File(path, "recording.mp3");
            try {
                // The old file is deleted before the new recording starts, so the file holds only
                // the current recording.
                file.delete();
                file = new File(path, "recording.mp3");
                recorder.setOutputFile(file);
            }catch(Exception ee2) {
                Log.d(TAG, ">>>MyService::mTimerTask(RECERROR):"+ee2.getMessage());
            }

        } else {
            recorder.setOutputFile("/dev/null");
        }
        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            Log.d(TAG, "MyService::start_recorder:ERROR(IllegalStateException):"+e.getMessage());
            recorder.release(); recorder = null;
        } catch (IOException e) {
            Log.d(TAG, "MyService::start_recorder:ERROR(IOException):"+e.getMessage());
            recorder.release(); recorder = null;
        } catch (Exception ee) {
            Log.d(TAG, "MyService::start_recorder:ERROR(Exception):"+ee.getMessage());
            recorder.release(); recorder = null;

        }
    }
    /**
     * Returns early when the permission is missing or no recorder exists. Otherwise it stops and
     * releases the recorder. If stop throws, for example when stopped right after starting, the
     * field is still set to null so a new recorder can be created.
     */
    public void stop_recorder() {
        Log.d(TAG, "MyService::stop_recorder()");
        ////////////////////////////////////////////////////////////////////////////
        if (!MainActivity.hasPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) || recorder == null) {
            Log.d(TAG, "MyService::stop_recorder(EXIT)");
            return;
        }
        ////////////////////////////////////////////////////////////////////////////

        try {
            recorder.stop();
            recorder.release();

            recorder = null;

        } catch (Exception ee) {
            Log.d(TAG, "MyService::stop_recorder:ERROR:"+ee.getMessage());
            recorder = null;
        }
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public double getAmplitude() {
        try {
            return (recorder.getMaxAmplitude());
        } catch (Exception ee) {
            return 0;
        }
    }
    /////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////
    public void doAutomation() {

            Log.d(TAG, "MyService::doAutomation()");
            int scoon = 0;
            Context appcontext = getApplicationContext();
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.isBluetoothScoOn() && MyService.checkSCOConnection(appcontext)) {
                scoon = 1;
            }


            amp = getAmplitude();
            int nsamples;
            // The averaging window depends on the current state, so auto-on and auto-off can react
            // at different speeds.
            if (scoon != 0) {
                nsamples = MainActivity.nsamples_autooff;
            } else {
                nsamples = MainActivity.nsamples_autoon;
            }

            // Moving average weighted by nsamples. Example: nsamples 4, aveamp 100 and amp 300
            // give (100*3+300)/4 = 150. With nsamples 1 the average just equals the latest amp.
            aveamp = (aveamp * (nsamples - 1) + amp) / nsamples;
////////////////////////////////////////////////////////////////
            long currenttime = new Date().getTime();
            boolean timeelapsed = false;
            if (MainActivity.timervalue_autooff != 0) {
                // timervalue_autooff is in seconds and last_time_autooff in epoch milliseconds.
                // Example: 300 s becomes 300000 ms, so auto-off fires five minutes after SCO was
                // last opened. A value of 0 disables the timeout, leaving only the amplitude test.
                // The product is computed in int before widening to long.
                timeelapsed = currenttime - MainActivity.last_time_autooff >= MainActivity.timervalue_autooff * 1000 ? true : false;
            }

            // Automation runs only while the headset profile is connected; otherwise any running
            // recorder is stopped and the average keeps its last value.
            if(MyService.checkSCOConnection(getApplicationContext())) {
                // Without a recorder, this tick only starts one with the source for the current
                // state; the thresholds are tested on later ticks.
                if (MainActivity.hasPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) && recorder == null) {

                    if (scoon == 0 && MainActivity.bAutoOn) {
                        stop_recorder();
                        start_recorder(MainActivity.audio_autoon);
                    } else if (scoon != 0 && MainActivity.bAutoOff) {
                        stop_recorder();
                        start_recorder(MainActivity.audio_autooff);
                    }
                } else if (recorder != null) {
                    if (scoon == 0 && MainActivity.bAutoOn) {
                        if (aveamp > MainActivity.vol_thr_autoon) {
                            // The recorder is switched to the auto-off source so later ticks can
                            // detect silence; last_time_autooff is set again even when activateSCO
                            // did not open SCO.
                            activateSCO(true);
                            stop_recorder();
                            start_recorder(MainActivity.audio_autooff);
                            MainActivity.last_time_autooff = new Date().getTime();
                        }
                    } else if (scoon != 0 && MainActivity.bAutoOff) {
                        // Either condition is enough. Example: with a 300 s timeout, SCO closes
                        // after five minutes even if sound continues.
                        if (timeelapsed || aveamp <= MainActivity.vol_thr_autooff) {
                            activateSCO(false);
                            stop_recorder();
                            start_recorder(MainActivity.audio_autoon);
                        }
                    }
                }
            }else{
                if (recorder != null)
                {
                    stop_recorder();
                }
            }

            Log.d(TAG, "MyService::taskTimerTask:sm=" + amp + ", ave=" + aveamp);
        }
    /////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////
    static void playSound(Context loccon, int streamtype, MediaPlayer mp, AssetFileDescriptor sfd, String resname, Boolean looping) {
        try {
            Log.d(TAG, "MyService::playSound::sfd:" + sfd);
            mp.reset();
            if (!resname.equals("")) {
                mp.setDataSource(loccon, Uri.parse(resname));
            } else {
                if (sfd != null) {
                    mp.setDataSource(sfd.getFileDescriptor(), sfd.getStartOffset(), sfd.getLength());
                } else {
                    return;
                }
            }
            mp.setAudioStreamType(streamtype);
            mp.setLooping(looping);
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            Log.d(TAG, "MyService::playSound::ERROR:" + e.getMessage());
        }
    }

    /**
     * reset is used rather than stop, so the player can go straight back to playSound. streamtype
     * is not read.
     */
    static void stopSound(Context loccon, int streamtype, MediaPlayer mp) {
        try {
            Log.d(TAG, "MyService::stopSound()");
            // reset rather than stop, so the player can go straight back to playSound. streamtype
            // is not used here.
            mp.reset();
        } catch (Exception e) {
            Log.d(TAG, "MyService::stopSound::ERROR:" + e.getMessage());
        }
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////////

    public static class BCONNECT {
        public String name;
        public String alias;
        public boolean connected = false;
        public boolean enabled = false;
        public boolean warnuser = true;
        public boolean onlyphonemode = false;
        public boolean noaudiocapability = false;
        public boolean flagexist = false;

        /**
         * A new entry starts with flagexist true, so it survives the prune
         * pass in updateBondedDevices.
         */
        BCONNECT(String pname, String paliasname, boolean penabled, boolean pconnected, boolean ponlyphonemode, boolean pnoaudiocapability, boolean pwarnuser ) {
            this.name = pname;
            this.alias = paliasname;
            this.enabled = penabled;
            this.connected = pconnected;
            this.onlyphonemode = ponlyphonemode;
            this.noaudiocapability = pnoaudiocapability;
            this.warnuser = pwarnuser;
            this.flagexist = true;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public static void getPreferences(Context in_context)
    {
        SharedPreferences pref = in_context.getSharedPreferences("SCO", MODE_PRIVATE);
        MainActivity.nExpertLevel = pref.getInt("nExpertLevel", MainActivity.nExpertLevel);
        MyService.callmode = pref.getInt("callmode", MyService.callmode);
        MainActivity.bEnableAutomaticCall = pref.getBoolean("bEnableAutomaticCall", MainActivity.bEnableAutomaticCall);
        MainActivity.bRestoreAfterCall = pref.getBoolean("bRestoreAfterCall", MainActivity.bRestoreAfterCall);
        MainActivity.bAutoOn = pref.getBoolean("bAutoOn", MainActivity.bAutoOn);
        MainActivity.audio_autoon = pref.getInt("audio_autoon", MainActivity.audio_autoon);
        MainActivity.vol_thr_autoon = pref.getInt("vol_thr_autoon", MainActivity.vol_thr_autoon);
        MainActivity.nsamples_autoon = pref.getInt("nsamples_autoon", MainActivity.nsamples_autoon);
        MainActivity.bAutoOff = pref.getBoolean("bAutoOff", MainActivity.bAutoOff);
        MainActivity.audio_autooff = pref.getInt("audio_autooff", MainActivity.audio_autooff);
        MainActivity.vol_thr_autooff = pref.getInt("vol_thr_autooff", MainActivity.vol_thr_autooff);
        MainActivity.nsamples_autooff = pref.getInt("nsamples_autooff", MainActivity.nsamples_autooff);
        MainActivity.timervalue_autooff = pref.getInt("timervalue_autooff", MainActivity.timervalue_autooff);
        MainActivity.current_page = pref.getInt("current_page", MainActivity.current_page);
        BtCarMonoWidgetProvider.nWidgetFrameSize = pref.getInt("nWidgetFrameSize", BtCarMonoWidgetProvider.nWidgetFrameSize);
        nHelpStep = pref.getInt("nHelpStep", nHelpStep);
        // The stored key is "bshowNews81", not the field name.
        MainActivity.bshowNews8 = pref.getBoolean("bshowNews81", MainActivity.bshowNews8);
        MyService.jsonConnectableDevices = pref.getString("jsonDevices", "");
        if(MyService.bluetoothConnectableDevices.size() == 0) {
            MyService.populateBluetoothConnectableDevicesFromJson();
        }
        MainActivity.lasttimeAd = pref.getLong("lasttimeAd", MainActivity.lasttimeAd);
        // A lasttimeAd of 0 means the value was never stored. The first run stores now and a
        // 60*60*1000 = 3,600,000 ms (one hour) interval. The read of validityAd_interval below
        // then returns that saved hour.
        if(MainActivity.lasttimeAd == 0) {
            MainActivity.lasttimeAd = new Date().getTime();
            MainActivity.validityAd_interval = 60l*60l*1000l;
            SharedPreferences.Editor e = pref.edit();
            e.putLong("lasttimeAd", MainActivity.lasttimeAd);
            e.putLong("validityAd_interval", MainActivity.validityAd_interval);
            e.commit();
        }
        MainActivity.activationcode = pref.getString("activationcode", MainActivity.activationcode);
        MainActivity.validityAd_interval = pref.getLong("validityAd_interval", MainActivity.validityAd_interval );
        MainActivity.puntiTelbevio = pref.getLong("puntiTelbevio", MainActivity.puntiTelbevio );
        MainActivity.bAutoPurchaseTime = pref.getBoolean("bAutoPurchaseTime", MainActivity.bAutoPurchaseTime );
        MainActivity.puntiHist = pref.getString("puntiHist", MainActivity.puntiHist );
        MainActivity.dontaskmeconfirmation = pref.getBoolean("dontaskmeconfirmation", MainActivity.dontaskmeconfirmation );

        MainActivity.vincitaTotale = pref.getInt("vincitaTotale", MainActivity.vincitaTotale );
        MainActivity.perditaTotale = pref.getInt("perditaTotale", MainActivity.perditaTotale );

        MainActivity.lastTimeSiteCodeTempt = pref.getLong("lastTimeSiteCodeTempt", MainActivity.lastTimeSiteCodeTempt );
        MainActivity.nSiteCodeTempts = pref.getLong("nSiteCodeTempts", MainActivity.nSiteCodeTempts );

        Log.d(TAG, "MyService::getPreferences(nHelpStep=" + nHelpStep + ")");
    }
    /**
     * Counts the entries with enabled set.
     */
    public static int getNumEnabledDevices(Context appcontext) {
        int nbt = 0;
        for(int i=0; i< MyService.bluetoothConnectableDevices.size(); i++) {
            if(MyService.bluetoothConnectableDevices.get(i).enabled) nbt++;
        }

        return nbt;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static void gotoAppBatteryOptimizationSettings(Context appcontext){
        Intent in = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appcontext.startActivity(in);

    }
    /**
     * Tries this app's details screen first. If no activity handles it, it falls back to the
     * general application settings list.
     */
    public static void gotoApplicationDetailsSettings(Context appcontext) {
        try {
            Intent in = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            in.setData(Uri.parse("package:" + appcontext.getPackageName()));
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            appcontext.startActivity(in);
        }catch(ActivityNotFoundException ee) {
            Intent in = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appcontext.startActivity(in);
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Broadcastreceiver to listen to the local "Msg" intents
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private BroadcastReceiver onNotice = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            String type = intent.getStringExtra("type");
            if(type.equals("startrecordingon")) {
                stop_recorder();
                start_recorder(MainActivity.audio_autoon);

            } else if(type.equals("startrecordingoff")) {
                stop_recorder();
                start_recorder(MainActivity.audio_autooff);
            }
        }
    };
    /**
     * A tick updates the widget, optionally buys time with points, and posts the status
     * notification when it changes. It then forces normal audio mode when SCO is down, runs
     * automation, updates the availability latch, and may schedule an automatic call. On Q and
     * later it rotates the recording file. Last, it reschedules itself.
     */
    public Runnable mTimerTask = new Runnable() {

        // timer task
        @Override
        public void run() {
            Log.d(TAG, "MyService::mTimerTask("+thCounter+")");


            BtCarMonoWidgetProvider.updateWidgetViews(getApplicationContext());

            //////////////////////////////////////////////////////////////////////////
            // Autoacquisto...
            //////////////////////////////////////////////////////////////////////////
            if (MainActivity.bAutoPurchaseTime) {
                // Below 10*1000 as returned by checkForFuncsAvailability, points are converted.
                // Six points buy 24 and one point buys 4, one conversion per tick. Example: 7
                // points spend 6 for 24, leaving 1, and a later qualifying tick spends that 1 for
                // 4. The three values are saved even when no points were spent.
                if (MainActivity.checkForFuncsAvailability(getApplicationContext()) < 10 * 1000) {
                    if (MainActivity.puntiTelbevio >= 6) {
                        MainActivity.addTimeAdsBonus(getApplicationContext(), 24);
                        MainActivity.puntiTelbevio -= 6;
                    } else if (MainActivity.puntiTelbevio >= 1) {
                        MainActivity.addTimeAdsBonus(getApplicationContext(), 4);
                        MainActivity.puntiTelbevio -= 1;
                    }

                    SharedPreferences.Editor e = getSharedPreferences("SCO", MODE_PRIVATE).edit();
                    e.putLong("lasttimeAd", MainActivity.lasttimeAd);
                    e.putLong("validityAd_interval", MainActivity.validityAd_interval);
                    e.putLong("puntiTelbevio", MainActivity.puntiTelbevio);
                    e.commit();
                }
            }

            //////////////////////////////////////////////////////////////////////////
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        AudioManager a = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean BTisOn = false;
        boolean SCOisOn = false;
        int volumemusic = 0;
        int volumebluetooth = 0;
        // A missing adapter or a failed read leaves the defaults, so the status then shows OFF and
        // 0 volumes.
        try {
            BTisOn = mBluetoothAdapter.isEnabled();
            SCOisOn = a.isBluetoothScoOn();
            volumemusic = a.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumebluetooth = a.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO);
        }catch(Exception ee){

        }
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String dateme = dateformat.format(new Date());
        // The time is kept out of the compared string, so the notification changes only when a
        // value changes. Example: " BT:ON,SCO:OFF,VMUS:7,VBT:5".
        String strbtstatus = " BT:"+ (BTisOn?"ON":"OFF") + ",SCO:"+ (SCOisOn?"ON":"OFF") + ",VMUS:"+volumemusic + ",VBT:"+volumebluetooth;
        if(!strbtstatus.equals(MyService.statusLine)) {

            String msg = dateme + strbtstatus;
            String title = getResources().getString(R.string.notification_foreground);
            sendNotification(getApplicationContext(), title, msg);

            MyService.statusLine = strbtstatus;
        }

            Intent in = new Intent("Msg");
            in.putExtra("type", "refresh");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);

            // Puts the audio mode back to normal whenever SCO is off or the headset is gone, so
            // callmode set by activateSCO does not stay on after the link drops.
            if (!SCOisOn || !MyService.checkSCOConnection(getApplicationContext())) {
                a.setMode(AudioManager.MODE_NORMAL);
            }

                ///////////////////////////////////////////////////////////////////////////////////
                // Performing automation...
                ///////////////////////////////////////////////////////////////////////////////////
                if (MainActivity.checkForFuncsAvailability(getApplicationContext()) > 0) {
                    // Automation runs only while time is available and auto-on or auto-off is
                    // enabled.
                    if (MainActivity.bAutoOn | MainActivity.bAutoOff) {
                            doAutomation();

                    }
                }

                ////////////////////////////////////////////////
                if (MainActivity.checkForFuncsAvailability(getApplicationContext()) <= 0 && !timeIsElapsed) {
                    MainActivity.refreshOptionsWindow(getApplicationContext());
                    timeIsElapsed = true;
                } else if (MainActivity.checkForFuncsAvailability(getApplicationContext()) > 0) {
                    timeIsElapsed = false;
                }

                ////////////////////////////////////////////////
                // Open the call for an enabled and connected device when SCO is off
                ////////////////////////////////////////////////
                if (MainActivity.checkForFuncsAvailability(getApplicationContext()) > 0 && MainActivity.bEnableAutomaticCall) {
                    // Only the first device that is both enabled and connected is acted on; the
                    // break below stops the scan even when SCO is already up. A tick that still
                    // sees SCO down, with no attempt waiting, posts one 5 s later.
                    for (int i = 0; i < MyService.bluetoothConnectableDevices.size(); i++) {
                        if (MyService.bluetoothConnectableDevices.get(i).enabled) {
                            if (MyService.bluetoothConnectableDevices.get(i).connected) {

                                // bAutoCallPending blocks further posts during the 5 s wait, so
                                // ticks in between do not queue duplicate attempts. The condition
                                // also holds when SCO reports on but the headset profile is down.
                                // The posted open then returns 1, and the close-and-reopen resets
                                // the link.
                                if ((!a.isBluetoothScoOn() || !MyService.checkSCOConnection(getApplicationContext())) && !bAutoCallPending) {
                                    bAutoCallPending = true;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            bAutoCallPending = false;
                                            // If already open, close and reopen it
                                            int retopen = doOpenCall();
                                            if (retopen == 1) {
                                                doCloseCall();
                                                doOpenCall();
                                            }
                                        }
                                    }, 5000);
                                }
                                break;
                            }
                        }
                    }
                }
                ///////////////////////////////////////////////////////////////////////////////////
                // Gestisco un container dove periodicamente scrivo un file temporaneo in registrazione
                ///////////////////////////////////////////////////////////////////////////////////
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && MyService.recorder != null)
                {
                    thCounter++;
                    if(thCounter > 60) {
                        thCounter = 0;
                        File path = new File(getFilesDir().toString());
                        File file = new File(path, "recording.mp3");

                        try {
                            file.delete();
                            file = new File(path, "recording.mp3");
                            // A started recorder takes no new output file: it is stopped, and the
                            // next tick starts one on a fresh file.
                            stop_recorder();
                            Log.d(TAG, ">>>MyService::mTimerTask(DELETE RECORDING FILE):");
                        }catch(Exception ee) {
                            Log.d(TAG, ">>>MyService::mTimerTask(RECERROR):"+ee.getMessage());
                        }

                    }

                }
                // Reschedules only while the service is still listed as running. The period is
                // chosen again on every tick, so turning auto-on or auto-off on or off takes
                // effect on the next tick.
                if (isMyServiceRunning(getApplicationContext())) {
                    mHandler.postDelayed(mTimerTask, ((MainActivity.bAutoOn | MainActivity.bAutoOff) ? thCycleREC : thCycle));
                }

            }
        };

    /**
     * Posts with ID 1, replacing the foreground notification text. It is ongoing, silent and
     * minimum priority, and does nothing if NotificationManager is unavailable.
     */
    public static void sendNotification(Context mContext, String title, String text) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager == null) {
                return;
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);

            mBuilder.setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentText(text)
                    .setDefaults(0)
                    .setOngoing(true)
                    .setLights(0, 0, 0)
                    .setVibrate(new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0})
                    .setSound(null) //nosound
                    .setPriority(Notification.PRIORITY_MIN);

            Notification notification = mBuilder.build();
            mNotificationManager.notify(1, notification);
            Log.d(TAG, "MyService::sendNotification:" + title + "/" + text);
        } catch (Exception ee) {
            Log.d(TAG, ">>>MyService::sendNotification(ERROR):"+ee.getMessage());

        }
    }

    /**
     * Returns false without a connected active network. Otherwise it runs a single ping as a shell
     * process and returns true only when it exits with 0. waitFor blocks the calling thread until
     * the ping ends, and any exception gives false.
     */
    public static boolean isInternetOn(Context mContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (!(activeNetInfo != null && activeNetInfo.isConnected()))
            return false;
        try {
            Runtime runtime = Runtime.getRuntime();
            Process ipProcess = runtime.exec("ping -c 1 google.com");
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (Exception e) {
        }
        return (false);
    }

    static public enum SCOCONNECTIONSTATE {
        NA, CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED
    }
    /**
     * Field initializers run when the service object is built, before onCreate, so the name is set
     * by the time startserviceinforeground reads it.
     */
    String channelName = "BtCarMono foreground";

    /**
     * Adapter on/off refreshes the status. ACL connect and disconnect run updateBondedDevices with
     * flag 1 or 2 for the device's trimmed name, then refresh the status if a matching entry was
     * found. A disconnect request only refreshes the status. SCO audio changes update
     * scoconnectionstate.
     */
    private final BroadcastReceiver mBTReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF: {
                        Log.d(TAG, "MainActivity::mBTReceiver:ACTION_STATE_CHANGED(OFF)");

                        MyService.updateBTStatus(context);
                        break;
                    }
                    case BluetoothAdapter.STATE_ON: {
                        Log.d(TAG, "MainActivity::mBTReceiver:ACTION_STATE_CHANGED(ON)");

                        MyService.updateBTStatus(context);
                        break;
                    }
                }
            }else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The trimmed device name is the key. A null device or name
                // gives "", which matches no stored entry.
                String devicename = device != null && device.getName() != null ? device.getName().trim() : "";
                String aliasname = MyService.getBTdeviceAliasName(device);
                Log.d(TAG, "MainActivity::mBTReceiver:ACTION_ACL_CONNECTED:"+(aliasname == null || aliasname.equals("") ? devicename : aliasname));

                int idx = MyService.updateBondedDevices(context, 1, devicename);
                // The index is checked against the list size before use, so a -1 or a missing
                // device skips the status refresh.
                if(idx >= 0 && idx < bluetoothConnectableDevices.size()) {
                    MyService.updateBTStatus(context);

                    for (int i = 0; i < MyService.bluetoothConnectableDevices.size(); i++) {
                        MyService.BCONNECT oe = MyService.bluetoothConnectableDevices.get(i);
                        if (oe.name.equals(devicename)) {
                            break;
                        }
                    }

                }

            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String devicename = device != null && device.getName() != null ? device.getName().trim() : "";
                String aliasname = MyService.getBTdeviceAliasName(device);
                Log.d(TAG, "MainActivity::mBTReceiver:ACTION_ACL_DISCONNECTED:"+(aliasname == null || aliasname.equals("") ? devicename : aliasname));

                int idx = MyService.updateBondedDevices(context, 2, devicename);
                if(idx >= 0 && idx < bluetoothConnectableDevices.size()) {

                    MyService.updateBTStatus(context);
                    for (int i = 0; i < MyService.bluetoothConnectableDevices.size(); i++) {
                        MyService.BCONNECT oe = MyService.bluetoothConnectableDevices.get(i);

                        if (oe.name.equals(devicename)) {
                            break;
                        }
                    }
                }

            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                MyService.updateBTStatus(context);
            } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED)) {
                final int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                if(state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    scoconnectionstate = MyService.SCOCONNECTIONSTATE.CONNECTED;
                    Log.d(TAG, "MainActivity::mBTReceiver:SCO_AUDIO_STATE_CONNECTED");
                }
                else if(state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    scoconnectionstate = MyService.SCOCONNECTIONSTATE.DISCONNECTED;
                    Log.d(TAG, "MainActivity::mBTReceiver:SCO_AUDIO_STATE_DISCONNECTED");
                }

            }
        }
    };
}
