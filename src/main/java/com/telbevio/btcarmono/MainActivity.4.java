package com.telbevio.btcarmono;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends Activity
        implements OnUserEarnedRewardListener
{
    static String TAG = "SCO";
    /**
     * These are indices into the audiosources list in optiondialog: 1 is "MIC" and 7 is "VOICE
     * COMMUNICATION".
     */
    static int audio_autoon = 1;
    static int audio_autooff = 7;

    static int nsamples_autoon = 2;
    static int nsamples_autooff = 3;

    static int vol_thr_autoon = 5000;
    static int vol_thr_autooff = 10;

    static int timervalue_autooff = 0;

    static boolean bAutoOn = false;
    static boolean bAutoOff = false;
    /**
     * Null until assigned. The wizard, the parameter dialog and refresh() all dereference it, so
     * it must be set before they run.
     */
    static Context ctx = null;

    public static int prev_help_item_index = 0;
    static int current_page = 0;
    public static long puntiTelbevio = 0;

    public static boolean bAutoPurchaseTime = false;

    /**
     * Three days in milliseconds: 3*24*60*60*1000 = 259,200,000. This is well inside the int
     * range. refresh() compares the remaining time against it to decide when to hide the
     * countdown.
     */
    public static int maxtimeallowed = 3*24*60*60*1000;

    /* Adsmob */
    private long lasttimeadrefresh;
    public static RewardedInterstitialAd rewardedInterstitialAd;
    public static boolean isLoadingAds = false;
    public static long lastTimeAdLoadingTempt = 0;
    public static String adNativeLoadingError   = "#initialized";

    private View viewOptions;
    private TemplateView mAdNative;
    public static CheckBox chkAutoPurchaseTime = null;

    /**
     * Dialog kinds passed to callAskDialog.
     */
    public enum DIALOGTYPES {
        ASKFORSPOT,
        ASKFORFUNCTIONPOINTS,
        PURCHASEHOURS,
        PURCHASETICKET,
        SPOTHELP,
        TAPANDWIN,
        ASKFORGDPR}

    /**
     * Opens the dialog for one OPTIONS id. Each handled branch returns, and an unknown id does
     * nothing.
     */
    protected void optiondialog(final int option) {
        final String[] audiosources = {"N.A.", "MIC", "VOICE UPLINK", "VOICE DOWNLINK", "VOICE CALL", "CAMCODER", "VOICE RECOGNITION", "VOICE COMMUNICATION",  "REMOTE SUBMIX",  "UNPROCESSED"};

        Log.d(TAG, "MainActivity::optiondialog(option=" + option + ")");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View viewParameters = this.getLayoutInflater().inflate(R.layout.option_parameters_dialog, null);

        if (option == OPTIONS.PREVIEWGDPR.ID)
        {
            callAskDialog(MainActivity.this, DIALOGTYPES.ASKFORGDPR, this.getResources().getString(R.string.opt_previewgdpr), this.getResources().getString(R.string.help_dgpr_message), "OK", "", "VIDEO", 0, 14, 0, 0);
            return;
        }
        if (option == OPTIONS.BTDEVICES.ID)
        {
            // With no function time left, the device picker is not opened. A local "Msg" broadcast
            // of type "askforspotnoads" is sent instead.
            if (MainActivity.checkForFuncsAvailability(MainActivity.this) <= 0)
            {
                /* No Spot available */
                Intent intent = new Intent("Msg");
                intent.putExtra("type", "askforspotnoads");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                return;
            }

            // The device list is rebuilt before the label and check arrays are sized from it, so
            // both arrays match the list length.
            MyService.updateBondedDevices(this, 0, "");
            final String[] mystring = new String[MyService.bluetoothConnectableDevices.size()];
            final boolean[] checks = new boolean[MyService.bluetoothConnectableDevices.size()];
            for (int i = 0; i < MyService.bluetoothConnectableDevices.size(); i++) {
                // The label prefers the device's alias field and falls back to its name field when
                // the alias is null or empty.
                String name = MyService.bluetoothConnectableDevices.get(i).alias;
                String alias = MyService.bluetoothConnectableDevices.get(i).name;
                if (name == null || name.equals(""))
                    name = alias;
                // Connected devices get the "(C) " prefix.
                mystring[i] = (( MyService.bluetoothConnectableDevices.get(i).connected ) ? "(C) " : "" ) + name;
                              checks[i] = MyService.bluetoothConnectableDevices.get(i).enabled;
            }

            // With an empty list, a plain warning is shown instead of an empty multi-choice
            // dialog.
            if (MyService.bluetoothConnectableDevices.size() > 0) {
                new AlertDialog.Builder(this)
                        .setMultiChoiceItems(mystring, checks, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                String name = MyService.bluetoothConnectableDevices.get(which).alias;
                                String alias = MyService.bluetoothConnectableDevices.get(which).name;
                                if (name == null || name.equals(""))
                                    name = alias;

                                // Each tick is applied to the device and saved straight away.
                                // Cancel and OK therefore only refresh the options and do not undo
                                // earlier ticks.
                                MyService.bluetoothConnectableDevices.get(which).enabled = isChecked;
                                Log.d(TAG, "MainActivity::bluetoothConnectableDevices(" + name + ").enabled=" + MyService.bluetoothConnectableDevices.get(which).enabled);
                                MyService.updateBluetoothDeviceInJson(MainActivity.this);
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                refreshOptionsWindow(MainActivity.this);
                            }
                        })
                        .setNeutralButton("RESET", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // RESET drops every stored device entry and rebuilds the list from
                                // the bonded devices.
                                MyService.bluetoothConnectableDevices.clear();
                                MyService.updateBondedDevices(MainActivity.this, 0, "");
                                refreshOptionsWindow(MainActivity.this);
                            }
                        })
                        .setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                refreshOptionsWindow(MainActivity.this);
                            }
                        })
                        .setCancelable(false)
                        .setTitle(getResources().getString(R.string.opt_btdevices))
                        .create().show();
            } else {
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                final TextView view = new TextView(this);
                view.setText(getResources().getString(R.string.warning_no_BT_devices));
                view.setPadding(16, 16, 8, 0);
                builder1.setView(view)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                refreshOptionsWindow(MainActivity.this);
                            }
                        })
                        .setCancelable(false)
                        .setTitle(getResources().getString(R.string.opt_btdevices))
                        .create().show();
            }
            return;
        }
        if (option == OPTIONS.WIZARD.ID)
        {
            // Restarting the wizard resets nHelpStep to -1 and current_page to 0. Both are
            // committed synchronously before HomeActivity is started.
            MyService.nHelpStep = -1;
            MainActivity.current_page= 0;
            SharedPreferences settings = ctx.getSharedPreferences(TAG, 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("nHelpStep", MyService.nHelpStep);
            editor.putInt("current_page", MainActivity.current_page);
            editor.commit();

            Intent intent = new Intent(this, HomeActivity.class);
            this.startActivity(intent);
            Log.d(TAG, "MainActivity::WIZARD()");
            return;

        }
        if (option == OPTIONS.PARAMTERSAUTOON.ID || option == OPTIONS.PARAMTERSAUTOOFF.ID) {
            // Same gate as the device picker: with no function time left, the parameter dialog is
            // replaced by the "askforspotnoads" broadcast.
            if (MainActivity.checkForFuncsAvailability(MainActivity.this) <= 0)
            {
                /* No Spot available */
                Intent intent = new Intent("Msg");
                intent.putExtra("type", "askforspotnoads");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                return;
            }

            builder.setView(viewParameters);

            Spinner spinner = (Spinner) viewParameters.findViewById(R.id.spinneraudiosource);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, audiosources);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            TextView textView = (TextView) viewParameters.findViewById(R.id.textView0);
            EditText volumethreshold = (EditText) viewParameters.findViewById(R.id.volumethreshold);
            EditText nsamples = (EditText) viewParameters.findViewById(R.id.nsamples);

            final CheckBox checkBoxTimer = (CheckBox) viewParameters.findViewById(R.id.checkBoxTimer);
            final EditText timervalue = (EditText) viewParameters.findViewById(R.id.timervalue);

            // Only the auto-off parameters have a timer, so the timer controls are hidden for
            // auto-on.
            if (option == OPTIONS.PARAMTERSAUTOON.ID) {
                checkBoxTimer.setVisibility(View.GONE);
                timervalue.setVisibility(View.GONE);

                spinner.setSelection(audio_autoon);
                textView.setText(ctx.getResources().getString(R.string.opt_parametersAUTOON).toString());
                volumethreshold.setText("" + vol_thr_autoon);
                nsamples.setText("" + nsamples_autoon);
            } else {
                spinner.setSelection(audio_autooff);
                textView.setText(ctx.getResources().getString(R.string.opt_parametersAUTOOFF).toString());
                volumethreshold.setText("" + vol_thr_autooff);
                nsamples.setText("" + nsamples_autooff);

                // A timervalue_autooff of 0 means no timer, so the checkbox is ticked only for a
                // non-zero value.
                checkBoxTimer.setChecked(timervalue_autooff != 0);
                timervalue.setText("" + timervalue_autooff);
            }

            if (checkBoxTimer.isChecked()) {
                timervalue.setEnabled(true);
            } else {
                timervalue.setEnabled(false);
            }

            checkBoxTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBoxTimer.isChecked()) {
                        timervalue.setEnabled(true);
                    } else {
                        timervalue.setEnabled(false);
                        // Unticking resets the field to "0", so saving then stores a timer of 0.
                        timervalue.setText("0");
                    }
                }
            });


            if (canShowAds())
            {
                // A native ad is requested only when adNativeLoadingError is empty. Its initial
                // value "#initialized" is not empty, so nothing loads until other code clears it.
                if (adNativeLoadingError.equals("")) {
                    // The template stays hidden until onNativeAdLoaded fills it and makes it
                    // visible.
                    viewParameters.findViewById(R.id.adNative).setVisibility(View.GONE);

                    MobileAds.initialize(this);
                    AdLoader adloader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000001")
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd ad) {

                                    // Show the ad.
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    TemplateView template = (TemplateView) viewParameters.findViewById(R.id.adNative);
                                    template.setStyles(styles);
                                    template.setNativeAd(ad);

                                    updateAds(MainActivity.this, viewParameters, false, -1);
                                    template.setVisibility(View.VISIBLE);
                                }
                            }).build();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adloader.loadAd(adRequest);

                }
            }
            updateAds(MainActivity.this, viewParameters, true, -1);

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    if (option == OPTIONS.PARAMTERSAUTOON.ID || option == OPTIONS.PARAMTERSAUTOOFF.ID) {
                        Spinner spinner = (Spinner) viewParameters.findViewById(R.id.spinneraudiosource);
                        final EditText volumethreshold = (EditText) viewParameters.findViewById(R.id.volumethreshold);
                        final EditText nsamples = (EditText) viewParameters.findViewById(R.id.nsamples);

                        final CheckBox checkBoxTimer = (CheckBox) viewParameters.findViewById(R.id.checkBoxTimer);
                        final EditText timervalue = (EditText) viewParameters.findViewById(R.id.timervalue);

                        // These fallbacks apply when a field does not parse as an int: threshold
                        // 0, samples 1, timer 0.
                        int vol=0;
                        int nsamp=1;
                        int timerv=0;

                        try { vol = Integer.parseInt(volumethreshold.getText().toString()); } catch (Exception exc) {}
                        try { nsamp = Integer.parseInt(nsamples.getText().toString()); } catch (Exception exc) {}
                        try { timerv = Integer.parseInt(timervalue.getText().toString()); } catch (Exception exc) {}


                        if (option == OPTIONS.PARAMTERSAUTOON.ID) {
                            // The spinner position is stored as the audio source index into
                            // audiosources. Position 0 is "N.A.".
                            audio_autoon = spinner.getSelectedItemPosition();
                            vol_thr_autoon = vol;
                            nsamples_autoon = nsamp;
                        } else {
                            audio_autooff = spinner.getSelectedItemPosition();
                            vol_thr_autooff = vol;
                            nsamples_autooff = nsamp;
                            timervalue_autooff = timerv;
                         }

                        // Settings go to the preferences file named by TAG, under keys equal to
                        // the field names. commit() writes synchronously before populateOptions()
                        // redraws the list.
                        SharedPreferences settings = ctx.getSharedPreferences(TAG, 0);
                        SharedPreferences.Editor editor = settings.edit();
                        if (option == OPTIONS.PARAMTERSAUTOON.ID) {
                            editor.putInt("audio_autoon", audio_autoon);
                            editor.putInt("vol_thr_autoon", vol_thr_autoon);
                            editor.putInt("nsamples_autoon", nsamples_autoon);
                        } else {
                            editor.putInt("audio_autooff", audio_autooff);
                            editor.putInt("vol_thr_autooff", vol_thr_autooff);
                            editor.putInt("nsamples_autooff", nsamples_autooff);
                            editor.putInt("timervalue_autooff", timervalue_autooff);
                        }
                        editor.commit();

                        populateOptions();
                    }

                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            if (option == OPTIONS.PARAMTERSAUTOON.ID || option == OPTIONS.PARAMTERSAUTOOFF.ID) {
                builder.setNeutralButton(R.string.sep_HELP, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.prev_help_item_index = 0;

                        MainActivity.this.openHelpDialog(R.string.help_item_AUTO, R.string.help_item_AUTO_text);
                    }
                });
            }

            builder.create().show();
            return;

        }
        if (option == OPTIONS.WIDGETFRAME.ID)
        {
            final EditText edittext = new EditText(this);
            edittext.setText("" + BtCarMonoWidgetProvider.nWidgetFrameSize);
            new AlertDialog.Builder(this).setTitle("Input Widget Frame").setMessage("Widget Frame (0-48sp)").setView(edittext).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    int ws=0;

                    // Non-numeric input gives 0, and values above 48 are cut to 48. For example,
                    // "60" is stored as 48.
                    try {  ws = Integer.parseInt(edittext.getText().toString()); if (ws > 48) ws = 48; } catch (Exception exc) {}
                    BtCarMonoWidgetProvider.nWidgetFrameSize = ws;
                    SharedPreferences settings = MainActivity.this.getSharedPreferences(TAG, 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("nWidgetFrameSize", BtCarMonoWidgetProvider.nWidgetFrameSize);
                    editor.commit();

                    refresh();

                    populateOptions();
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Do nothing.
                }
            }).show();
            return;
        }
        if (option == OPTIONS.HELP.ID)
        {
            openHelpChoiceDialog();
        }
    }

    /**
     * Redraws the status screen: Bluetooth and SCO icons, call buttons, debug line, battery
     * warning, remaining time, coins and ad panel.
     */
    private void refresh() {
        Log.d(TAG, "MainActivity::REFRESH()");

        // The consent error label is visible exactly when ads cannot be shown.
        findViewById(R.id.erroradsconsent).setVisibility( canShowAds() ? View.GONE : View.VISIBLE);

        long timestamp = new Date().getTime();
        // A new rewarded ad is requested only when none is held, none is loading, and at least
        // 30,000 ms have passed since the last attempt. lastTimeAdLoadingTempt starts at 0, so the
        // first refresh qualifies.
        if (rewardedInterstitialAd == null && isLoadingAds == false && timestamp - lastTimeAdLoadingTempt >= 30000) {

            loadRewardedInterstitialAd("ca-app-pub-0000000000000000/0000000002");
        }

        updateManageDialogValues();

        MyService.updateBTStatus(this);

        /* Obtain AudioManager */
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        /* Find if SCO is on */
        boolean scoOn = am.isBluetoothScoOn();

        ImageButton btnDisable = (ImageButton) this
                .findViewById(R.id.buttonBT);
        ImageButton btnAltMode = (ImageButton) this
                .findViewById(R.id.buttonAlternative);

        int status_btn_enableble = 0;

        ImageButton btnHSPOFF = (ImageButton) this
                .findViewById(R.id.buttonHspOff);
        ImageButton btnHSPON = (ImageButton) this
                .findViewById(R.id.buttonHspOn);

        // If the main buttons are not in the current layout, the view updates stop here. The ad
        // reload, dialog value update and Bluetooth status update above have already run by then.
        if (btnDisable == null) return;

        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();

        if (bluetoothAdapter != null) {
            /* bluetooth check, eventually on BT device change icon */
            if (bluetoothAdapter.isEnabled()) {
                status_btn_enableble = 1;
                if (!MyService.connectedBTs.equals("")) {
                    btnDisable
                            .setImageResource(R.drawable.buttonbluetoothconnected);
                } else {

                    btnDisable
                            .setImageResource(R.drawable.buttonbluetoothon);
                }
            } else {
                status_btn_enableble = 0;
                btnDisable
                        .setImageResource(R.drawable.buttonbluetoothoff);
                // With Bluetooth off or no adapter, the connected device names are cleared so the
                // status line does not show stale names.
                MyService.connectedBTs = "";
            }
        } else {
            status_btn_enableble = 0;
            MyService.connectedBTs = "";
        }
        try {
            btnAltMode
                    .setImageResource(MyService.callmode == 3 ? R.drawable.alternativemodeoff
                            : R.drawable.alternativemode);

            // Without function time, both call buttons show as disabled. With SCO on and confirmed
            // by checkSCOConnection, "on" is marked active. Otherwise "off" is active and the
            // audio mode is forced to MODE_NORMAL.
            if (MainActivity.checkForFuncsAvailability(getApplicationContext()) <= 0)
            {
                btnHSPON
                        .setImageResource(R.drawable.butcallondisabled);
                btnHSPOFF
                        .setImageResource(R.drawable.butcalldisabled);
            }
            else if ( am.isBluetoothScoOn() && MyService.checkSCOConnection(ctx) ) {
                btnHSPON
                        .setImageResource(R.drawable.butcallonactive);
                btnHSPOFF
                        .setImageResource(R.drawable.butcalloff);
            } else {
                btnHSPON
                        .setImageResource(R.drawable.butcallon);
                btnHSPOFF
                        .setImageResource(R.drawable.butcalloffactive);
                /* Force NORMAL mode */
                am.setMode(AudioManager.MODE_NORMAL);
            }
        }
        catch(Exception exc) {
            Log.d(TAG, "MainActivity::REFRESH::miniloop:ERROR:" + exc.getMessage());
        }

        int musicVolNow = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int volRinger = am
                .getStreamVolume(AudioManager.STREAM_ALARM);
        int volBTNow = am.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO);


        TextView txtdebug = (TextView) this.findViewById(R.id.textdbg);
        String timestamp_pretty = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());

        // When either automatic mode is on, the debug line shows the measured amplitude and its
        // average. Otherwise it shows the music, alarm and Bluetooth SCO stream volumes.
        if (bAutoOn | bAutoOff) {
            txtdebug.setText("" + timestamp_pretty + " BT:"
                    + ((status_btn_enableble != 0) ? "ON(" : "OFF(")
                    + MyService.connectedBTs
                    + "), SCO:" + ((scoOn) ? "ON" : "OFF") + ", VolAmp:" + (int) MyService.amp + ", VolMed:" + (int) MyService.aveamp);
        } else {
            txtdebug.setText("" + timestamp_pretty + " BT:"
                    + ((status_btn_enableble != 0) ? "ON(" : "OFF(")
                    + MyService.connectedBTs
                    + "), SCO:" + ((scoOn) ? "ON" : "OFF") + ", VolMUS:"
                    + musicVolNow + ", VolALRM:" + volRinger
                    + ", VolBT:" + volBTNow);
        }

        TextView txterrorbattery = (TextView) this.findViewById(R.id.errorbatteryopttext);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

        if (pm != null) {
            // isIgnoringBatteryOptimizations exists only from API 23. Below that level the battery
            // warning is always hidden.
            if (Build.VERSION.SDK_INT >= 23) {
                if (pm.isIgnoringBatteryOptimizations(getPackageName())) {
                    txterrorbattery.setVisibility(View.GONE);
                }
                else
                {
                    txterrorbattery.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                txterrorbattery.setVisibility(View.GONE);
            }
        }

        txterrorbattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.openHelpDialog(R.string.help_item_DOZE, R.string.help_item_DOZE_text);
            }
        });

        long msaudavail = MainActivity.checkForFuncsAvailability(getApplicationContext());

        // Whole minutes of remaining time, split into hours and minutes. For example, 5,400,000 ms
        // is 90 minutes and shows as "01:30". Zero or negative time shows as "00:00".
        long minutereside = msaudavail / 60000;

        String reside = String.format("%02d:%02d", (minutereside > 0) ? minutereside / 60 : 0,
                (minutereside > 0) ? minutereside % 60 : 0);

        // The remaining time shows as "--:--" once it reaches maxtimeallowed, for example
        // 259,200,000 ms or more.
        if (msaudavail >= maxtimeallowed) {
            reside = "--:--";
        }


        TextView txtreside = (TextView) this.findViewById(R.id.oreresidue);
        CheckBox chkPurchase = ((CheckBox) this.findViewById(R.id.chkAutoPurchaseTime));
        chkPurchase.setChecked(bAutoPurchaseTime);
        txtreside.setText("" + reside);

        TextView txthowmanycoins = (TextView) this.findViewById(R.id.howmanycoins);
        txthowmanycoins.setText(String.format("%d", puntiTelbevio));

        LinearLayout layoutList = this.findViewById(R.id.adslayer);

        // The panel is opaque red when no function time is left and opaque green otherwise.
        if ( msaudavail <=0) {
            layoutList.setBackgroundColor(0xFFC00000);

        } else {
            layoutList.setBackgroundColor(0xFF008000);
        }

        long mslastupdate = new Date().getTime();

        // The native ad panel is reworked at most once every 7,500 ms. lasttimeadrefresh starts at
        // 0, so the first refresh always runs this block.
        if (mslastupdate - lasttimeadrefresh >= 7500) {

            // The native ad is hidden when ads cannot be shown, when the last native load left a
            // non-empty error, or when function time is still available.
            if (!canShowAds() || !adNativeLoadingError.equals("") || MainActivity.checkForFuncsAvailability(this) > 0 ) {
                updateAds(this, viewOptions, true, -1);

                TemplateView template = mAdNative;
                if (template != null) {
                    template.setVisibility(View.GONE);
                }
            }

            lasttimeadrefresh = mslastupdate;
        }
    }
}
