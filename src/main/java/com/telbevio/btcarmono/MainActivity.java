package com.telbevio.btcarmono;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.telbevio.btcarmono.databinding.ActivityMainBinding;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends Activity implements OnUserEarnedRewardListener {

    public static final String APPCOMMAND = "AppCommand";
    public static final String CALLCOMMAND = "CallCommand";
    public static final String ENABLECOMMAND = "EnableCommand";
    public static final String VOLUMECOMMAND = "VolumeCommand";

    public static boolean bClosing = false;
    /**
     * It starts true, so onNotice ignores broadcasts until this is cleared.
     */
    public static boolean bPaused = true;

    static String TAG = "SCO";

    static boolean bAutoOn=false;
    static BluetoothDevice DeviceToConnect = null;
    static boolean bEnableAutomaticCall = false;
    static boolean bAutoOff=false;
    static boolean bRestoreAfterCall=false;
    static int vol_thr_autoon = 5000;
    static int nsamples_autoon = 2;
    static int vol_thr_autooff = 10;
    static int nsamples_autooff = 3;
    static int timervalue_autooff = 0;
    static int audio_autoon = 1;
    static int audio_autooff = 7;
    static String lastcommand = "START";
    static long last_time_autooff = 0;
    static Context ctx = null;
    public static String versionName = "";

    static HashMap<String, String> myHashStream = new HashMap<String, String>();
    static int callState = 0;
    public static boolean bshowNews8 = true;

    static ArrayList<Model> modelList;
    public static final long bonus1hourTime = 3600000; //3600000ms = 1 ora
    /**
     * Computed in int, 3600000 * 2 = 7200000, well inside the int range before widening to long.
     */
    public static final long bonus2hourTime = 3600000*2; //7200000ms = 2 ore
    public static final long bonusOneDayTime = 86400000; //86400000ms = 1 giorno
    public static final long maxSiteCodeTempts = 3;
    public static final long coinsx24hours = 6; //numero di gettoni necessari per comprare 24 ore
    public static final long coinsx4hours = 1; //numero di gettoni necessari per comprare 4 ore
    public static RewardedInterstitialAd rewardedInterstitialAd = null;

    private ActivityMainBinding binding;

    static CustomOptionsAdapter adapter;
    ListView list;

    private View viewOptions;
    private ConsentInformation consentInformation;

    /**
     * Colors are ARGB with alpha FF, fully opaque. The "Off" variants are darker shades of the
     * same hue.
     */
    int buttonHspOnColorOn = 0xFF00C000;
    int buttonHspOnColorOff = 0xFF004000;
    int buttonHspOffColorOn = 0xFFC02020;
    int buttonHspOffColorOff = 0xFF800000;

    public static int optionsDescrSize = 10;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread and may touch views.
     */
    static Handler handlerDelayButton = new Handler(Looper.getMainLooper());

    static int nOptionStack = 0;
    private int listOriginalIndex = 0;
    private int listOriginalTop = 0;
    static int nExpertLevel = 0;

    private static String[] items_name;
    private static AlertDialog adbtd = null;
    private static AlertDialog dlgaskforspot = null;

    public static int help_item_index = 0;
    public static int prev_help_item_index = 0;
    public static int nHelpRetries = 0;
    public static int[] items = new int[]{
            R.string.set_help_item_none,
            R.string.help_item_STORY,
            R.string.help_item_IMPORTANT,
            R.string.newsversion7_title,
            R.string.adswarning,
            R.string.opt_previewgdpr,
            R.string.opt_avvertenze,
            R.string.help_item_PERMESSI,
            R.string.help_item_DOZE,
            R.string.standalone_test,
            R.string.help_item_AUTO,
            R.string.help_item_LOWVOLUME,
            R.string.help_item_VOLUMES,
            R.string.help_item_WIDGET
    };
    static int current_page = 0;
    static int initial_page = 0;
    public static long lasttimeAd = 0;
    public static long validityAd_interval = 0; // in ms
    public static long puntiTelbevio = 0;
    public static String puntiHist = "";
    public static boolean bAutoPurchaseTime = false;
    public static String activationcode = "";
    public static int reward_type = 0;
    public static long maxpointsperday = 20; //20 punti al giorno al massimo
    /**
     * This is int arithmetic: 3 * 86400000 = 259200000 fits, but more than 24 days (2147483647 /
     * 86400000 ≈ 24.8) would overflow.
     */
    public static int maxtimeallowed = 3 * 86400000; //3 giorni al massimo
    public static boolean dontaskmeconfirmation = false;
    private TemplateView mAdNative = null;
    public static boolean isLoadingAds = false;
    public static long lastTimeAdLoadingTempt = 0;
    public static String adLoadingError = "";
    public static String adNativeLoadingError = "#initialized";
    public static long lastTimeSiteCodeTempt = 0;
    public static long nSiteCodeTempts = 0;
    public static int vincitaTotale = 0;
    public static int perditaTotale = 0;
    public static AlertDialog alertdialogpoints = null;
    public static AlertDialog alertdialoggrattaevinci = null;
    public static TextView textPoints = null;
    public static Button button4hours = null;
    public static Button button24hours = null;
    public static Button buttonticket = null;
    public static Button buttonloan = null;
    public static Button buttonfedelta = null;
    public static CheckBox chkAutoPurchaseTime = null;
    private static ProgressDialog pd = null;
    private static boolean noslotmachinesound = false;
    private View viewTelbevioPoints = null;
    static int counterAds = 0;
    static int apptoskip = 2;

    //per le richieste di permesso telefonico (arrivo, partenza di chiamata)
    final int MY_PERMISSION_PHONE_REQUESTS = 300;
    final int MY_PERMISSION_RECORD_REQUESTS = 301;

    String comando = "";

    //slot machine
    private int serieSfortunata = 0;
    /**
     * A 3x3 grid, one cell per tap position of the game.
     */
    private int[][] tapwingame = new int[3][3]; //memorizzo il gioco
    private int iscardcomplete = 0;
    private int vincita = 0;

    /**
     * Each symbol is repeated to set its weight, 6, 5, 4, 3, 2 and 1 for a total of 21 entries. An
     * index drawn uniformly from this array gives lemon 6/21 and the logo 1/21.
     */
    private final int[] icons_grattaevinci = {
            R.drawable.iconslot_lemon, R.drawable.iconslot_lemon, R.drawable.iconslot_lemon, R.drawable.iconslot_lemon, R.drawable.iconslot_lemon, R.drawable.iconslot_lemon,
            R.drawable.iconslot_uva, R.drawable.iconslot_uva, R.drawable.iconslot_uva, R.drawable.iconslot_uva, R.drawable.iconslot_uva,
            R.drawable.iconslot_anguria, R.drawable.iconslot_anguria, R.drawable.iconslot_anguria, R.drawable.iconslot_anguria,
            R.drawable.iconslot_quadrifoglio, R.drawable.iconslot_quadrifoglio, R.drawable.iconslot_quadrifoglio,
            R.drawable.iconslot_diamante, R.drawable.iconslot_diamante,
            R.drawable.logobcm,
    };

    /**
     * The five ads arrays are parallel: one index means the same app in each, so they must keep
     * the same length and order.
     */
    static final String[] adsparamstitle = {
            "Jordan Vale",
            "FNR Notification Reader by Vale",
            "BtCarMono by Vale",
            "Stage Plan Master by Vale",
            "Big Easy Phone Calls by Vale"
    };
    static final String[] adsparamstitleshort = {
            "Jordan Vale",
            "FNR",
            "BtCarMono",
            "Stage Plan Master",
            "Big, Easy Calls"
    };
    static final int[] adsparamsicon = {
            R.drawable.appicon_mariuspelix,
            R.drawable.appicon_fnr,
            R.drawable.appicon_btcarmono,
            R.drawable.appicon_stagemaster,
            R.drawable.appicon_big
    };
    static final int[] adsparamsdescr = {
            R.string.appdescr_author,
            R.string.appdescr_fnr,
            R.string.appdescr_btcarmono,
            R.string.appdescr_stageplan,
            R.string.appdescr_big
    };
    static final String[] adsparamssite = {
            "http://jordanvale.example/blog/chi-sono",
            "http://jordanvale.example/blog/fnr-pnr",
            "http://jordanvale.example/blog/btcarmono",
            "http://jordanvale.example/blog/stage-plan-master",
            "http://jordanvale.example/blog/big-easy-phone-call"
    };

    private long thCounterAds = 0;
    private long lasttimeadrefresh = 0;

    private final String mRewardedInterstitialCode = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Returns null until ctx has been assigned.
     */
    public static Context getCustomAppContext() {
        return ctx;
    }

    public MainActivity() {
    }

    /**
     * Dispatches on the "type" extra. Senders must use these literals exactly, including the
     * "showInterstialAd" spelling, and unknown types do nothing.
     */
    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts that arrive while bPaused is true are dropped, not queued, so the screen
            // only catches up on the next refresh after resuming.
            if (bPaused) return;

            String extra = intent.getStringExtra("type");

            if (extra.equals("refresh")) {
                Log.d(TAG, "MainActivity::onNotice():extra:" + extra);
                refresh();
            } else if (extra.equals("refreshoptions")) {
                Log.d(TAG, "MainActivity::onNotice():extra:" + extra);
                // Options are rebuilt before refresh() so the refresh shows the new list.
                populateOptions();
                refresh();
            } else if (extra.equals("restart")) {
                Log.d(TAG, "MainActivity::onNotice():extra:" + extra);
                try {
                    // Stop and start are wrapped separately, so a failing stop still lets the
                    // start run. Both failures are ignored.
                    MainActivity.this.stopService(new Intent(context, MyService.class)); //stops my service
                } catch (Exception e) {
                }
                try {
                    MainActivity.this.startService(new Intent(context, MyService.class)); //starts my service
                } catch (Exception e) {
                }
            } else if (extra.equals("startvolumedialog")) {
                manageVolumesDialog();
            } else if (extra.equals("refreshbtstatus")) {


                TextView BTstatus = (TextView) findViewById(R.id.BTstatus);

                // Only Android 12 (API 31, S) and later make BLUETOOTH_CONNECT a runtime
                // permission, so older versions skip the check.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        && (!hasPermission(MainActivity.this, "android.permission.BLUETOOTH_CONNECT"))) {
                    //senza il permesso BLUETOOTH_CONNECT non si può mostrare lo stato dei dispositivi bluetooth
                    BTstatus.setText(getResources().getString(R.string.BTnopermission));
                    BTstatus.setTextColor(0xFFC04040);; //rosso
                } else {
                    // An empty connectedBTs means no connected device.
                    if (!MyService.connectedBTs.equals("")) {
                        BTstatus.setText("Bluetooth: " + MyService.connectedBTs);
                        BTstatus.setTextColor(0xFFFFFFC0);; //giallo
                    } else {
                        BTstatus.setText(getResources().getString(R.string.BTnodeviceconnected));
                        BTstatus.setTextColor(0xFFC0C0C0); ; //grigio
                    }
                }
            }
            else if (extra.equals("showInterstialAd")){ //allows app to show intersitital ad in the main view
                Log.d(TAG, "MainActivity::onNotice:showInterstitialAd()");
                showRewardedInterstitialAd();
            }
            else if (extra.equals("askforspot")) {
                Log.d(TAG, "MainActivity::onNotice():extra:" + extra);
                askForSpot(MainActivity.this,false,false);
            } else if (extra.equals("askforspotnoads")) {
                Log.d(TAG, "MainActivity::onNotice():extra:" + extra);
                askForSpotNoAds(MainActivity.this,false);
            } else if (extra.equals("playtapandwin")) {
                Log.d(TAG, "MainActivity::onNotice():extra:" + extra);
                playTapAndWin();
            } else if (extra.equals("invokeGDPR")) {
                performAdsConsentRequest(true);
            }
        }
    };

    //audio
    final int SAMPLE_RATE = 44100;
    /**
     * At 44100 samples per second, 250000 samples last about 5.67 s.
     */
    int audioDataSize = 250000;
    short[] audioData = new short[audioDataSize];

}
