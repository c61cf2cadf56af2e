/*
 * Runs the app's main screen. It keeps MyService and MyTimerService started, passes launch actions
 * such as ON, OFF and CallCommand to the service, and builds a settings list from the OPTIONS
 * enum, filtered by nOptionStack and nExpertLevel. Many features are gated by
 * checkForFuncsAvailability, which gives the milliseconds of earned time left; rewarded ads, a
 * site code or spent points extend that time. Points come from ads, a weekly loyalty bonus and a
 * nine-cell tap-and-win card, and a per-day cap is kept through the puntiHist log. Dialogs and
 * callbacks talk through local "Msg" broadcasts that onNotice dispatches, and state sits in static
 * fields saved to preferences.
 */
package com.telbevio.btcarmono;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.telbevio.btcarmono.databinding.ActivityMainBinding;

import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements OnUserEarnedRewardListener so showRewardedInterstitialAd can pass this activity to
 * the ad's show call and receive onUserEarnedReward. Much of the state is static, so it outlives
 * any one activity instance and is shared with the static helpers that dialogs call with only a
 * Context.
 */
public class MainActivity extends Activity implements OnUserEarnedRewardListener {

    /**
     * Action strings that executeAction compares with the launch intent's action, or with the
     * whole data URI text when there is one. Of these, EnableCommand, CallCommand and
     * VolumeCommand are handled there, along with the literal "ON" and "OFF".
     */
    public static final String APPCOMMAND = "AppCommand";
    public static final String CALLCOMMAND = "CallCommand";
    public static final String ENABLECOMMAND = "EnableCommand";
    public static final String VOLUMECOMMAND = "VolumeCommand";

    /**
     * Set by the quit button, and by EnableCommand when the service is already running; nothing in
     * this class sets it back to false.
     */
    public static boolean bClosing = false;
    /**
     * Gate for onNotice: broadcasts that arrive while this is true are dropped. onResume sets it
     * to false, and onPause and onDestroy set it to true. It starts as true, so messages sent
     * before the first resume are ignored.
     */
    public static boolean bPaused = true;

    /**
     * Also names the SharedPreferences file used by setOption, optiondialog, the help chooser and
     * the news dialog, so renaming it moves every stored setting.
     */
    static String TAG = "SCO";

    /**
     * Settings for voice-triggered switching. bAutoOn and bAutoOff are toggled through setOption.
     * The threshold, sample-count, timer and audio-source values are edited in optiondialog and
     * stored under keys with the same names.
     */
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
    /**
     * Spinner positions into optiondialog's audiosources array; the defaults 1 and 7 select "MIC"
     * and "VOICE COMMUNICATION".
     */
    static int audio_autoon = 1;
    static int audio_autooff = 7;
    /**
     * Records the last navigation: "BT" before opening the Bluetooth settings, "PERM" before the
     * app-details page, and "START" in onNewIntent. onPause always resets it to empty.
     */
    static String lastcommand = "START";
    static long last_time_autooff = 0;
    /**
     * Application context captured in onCreate. Static helpers and getCustomAppContext read it, so
     * it stays null until the first onCreate runs.
     */
    static Context ctx = null;
    public static String versionName = "";

    static HashMap<String, String> myHashStream = new HashMap<String, String>();
    static int callState = 0;
    /**
     * Decides whether onCreate shows the news dialog; that dialog stores it under the key
     * "bshowNews81".
     */
    public static boolean bshowNews8 = true;

    /**
     * Rows shown by the options ListView. populateOptions clears and refills it, and the click
     * handlers index it by list position.
     */
    static ArrayList<Model> modelList;
    public static final long bonus1hourTime = 3600000; //3600000ms = 1 ora
    public static final long bonus2hourTime = 3600000*2; //7200000ms = 2 ore
    public static final long bonusOneDayTime = 86400000; //86400000ms = 1 giorno
    /**
     * Three attempts; askForSpotNoAds and the code prompt in onActivityResult use the literal 3 as
     * well.
     */
    public static final long maxSiteCodeTempts = 3;
    /**
     * Point prices for the two time purchases. The purchase buttons pass the same figures, 6 and
     * 1, as literals, and manageTelbevioCoins writes them into the button labels.
     */
    public static final long coinsx24hours = 6; //numero di gettoni necessari per comprare 24 ore
    public static final long coinsx4hours = 1; //numero di gettoni necessari per comprare 4 ore
    /**
     * The rewarded interstitial that is ready to show, or null when none is loaded. The load
     * callback sets it. It is cleared after the ad is dismissed or fails to show, and each clear
     * starts a new load.
     */
    public static RewardedInterstitialAd rewardedInterstitialAd = null;

    private ActivityMainBinding binding;

    /**
     * Static so that static helpers and a new activity instance share it. onCreate replaces it
     * each time with an adapter bound to the new modelList.
     */
    static CustomOptionsAdapter adapter;
    ListView list;

    private View viewOptions;
    private ConsentInformation consentInformation;

    int buttonHspOnColorOn = 0xFF00C000;
    int buttonHspOnColorOff = 0xFF004000;
    int buttonHspOffColorOn = 0xFFC02020;
    int buttonHspOffColorOff = 0xFF800000;

    public static int optionsDescrSize = 10;
    /**
     * Runs on the main looper; it delays the list rebuild by 250 ms after a BUTTON-type row is
     * tapped.
     */
    static Handler handlerDelayButton = new Handler(Looper.getMainLooper());

    /**
     * Which OPTIONS stack is shown; tapping a BUTTON row sets it to that row's next_stack.
     * populateOptions, refreshID and the item click handler all filter on it.
     */
    static int nOptionStack = 0;
    private int listOriginalIndex = 0;
    private int listOriginalTop = 0;
    /**
     * Either 0 or 1; rows with a user_level above it are hidden. ESPERTO toggles it and saves it
     * as "nExpertLevel".
     */
    static int nExpertLevel = 0;

    /**
     * Display texts of items, resolved in onCreate in the same order. checkHelpDialogue compares
     * the chosen text, not the resource id, to pick the help page.
     */
    private static String[] items_name;
    /**
     * A help dialog reference that is dismissed, if set, when a new help choice is confirmed.
     */
    private static AlertDialog adbtd = null;
    /**
     * The dialog built by askForSpotNoAds. Its buttons dismiss it through this field, so it is
     * assigned when the dialog is shown and replaced by the next one.
     */
    private static AlertDialog dlgaskforspot = null;

    /**
     * Current choice in the help chooser. It is saved as "help_item_index" only when OK is
     * pressed, and it is the row checked first the next time the chooser opens.
     */
    public static int help_item_index = 0;
    public static int prev_help_item_index = 0;
    public static int nHelpRetries = 0;
    /**
     * Help topics in chooser order. Index 0 is the "none" entry, and checkHelpDialogue has no
     * branch for it, so confirming it opens nothing unless its text equals another topic's text.
     */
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
    /**
     * Page of the wizard in HomeActivity; the WIZARD option resets it to 0 and stores it.
     */
    static int current_page = 0;
    static int initial_page = 0;
    /**
     * Start of the current time grant, in epoch ms. Availability is lasttimeAd plus
     * validityAd_interval minus now. checkForFuncsAvailability resets this to 0 when the clock
     * reads earlier than it.
     */
    public static long lasttimeAd = 0;
    /**
     * Length of the grant. addTimeAdsBonus carries over any unused part and caps the total at
     * maxtimeallowed.
     */
    public static long validityAd_interval = 0; // in ms
    /**
     * Point balance. It goes down with purchases and with each card played, and up with ads,
     * loyalty bonuses and card wins. A loan taken at a balance of 0 makes it negative.
     */
    public static long puntiTelbevio = 0;
    /**
     * Daily points log: space-separated entries made of yyyyMMdd plus two digits, so an entry
     * ending in "07" means 7 points that day. An entry whose loyalty bonus was claimed gets an "F"
     * before the date. addTelbevioPoints keeps at most 30 entries.
     */
    public static String puntiHist = "";
    /**
     * This class only shows it in two checkboxes and stores it.
     */
    public static boolean bAutoPurchaseTime = false;
    /**
     * checkForFuncsAvailability compares it with getActivationCode of this device's ID. If they
     * are equal, it returns Long.MAX_VALUE, which means unlimited time.
     */
    public static String activationcode = "";
    /**
     * Which reward onUserEarnedReward grants: 1 adds 24 hours, 2 adds 4 points, and any other
     * value grants nothing. It is set just before an ad is offered.
     */
    public static int reward_type = 0;
    /**
     * The cap that addTelbevioPoints applies to points added per calendar day; askForSpot warns
     * once today's total reaches it.
     */
    public static long maxpointsperday = 20; //20 punti al giorno al massimo
    /**
     * Equal to 259,200,000 ms. addTimeAdsBonus never stores a longer grant, and any remaining time
     * at or above this value is shown as "--:--".
     */
    public static int maxtimeallowed = 3 * 86400000; //3 giorni al massimo
    /**
     * When true, callers pass it as alreadyasked, so purchases, ad offers and card plays skip
     * their confirmation dialog.
     */
    public static boolean dontaskmeconfirmation = false;
    private TemplateView mAdNative = null;
    /**
     * True while a rewarded ad request is in flight. Both load callbacks clear it, and
     * loadRewardedInterstitialAd does nothing while it is set.
     */
    public static boolean isLoadingAds = false;
    /**
     * Epoch ms of the last rewarded load attempt; refresh waits 30 s after it before trying again.
     */
    public static long lastTimeAdLoadingTempt = 0;
    /**
     * Message from the last failed rewarded load, cleared on success; it is shown in the points
     * dialog and the no-ads dialog.
     */
    public static String adLoadingError = "";
    /**
     * Native ad state. onResume sets it to "#notloaded" before loading, and the load callback sets
     * it to "" on success. The parameter and volume dialogs request their own native ad only when
     * it is "", and refresh hides the main native ad otherwise.
     */
    public static String adNativeLoadingError = "#initialized";
    /**
     * Start of the site-code attempt window. askForSpotNoAds resets the counter once 2 hours have
     * passed since this time, and each code entered updates both values.
     */
    public static long lastTimeSiteCodeTempt = 0;
    /**
     * Codes entered in the current window; at 3 the site button is disabled.
     */
    public static long nSiteCodeTempts = 0;
    /**
     * Card game totals of points won and points spent; preparecard uses their ratio to shape the
     * next card.
     */
    public static int vincitaTotale = 0;
    public static int perditaTotale = 0;
    /**
     * Points dialog built by manageTelbevioCoins. playTapAndWin dismisses it first, so a card can
     * only start after this dialog has been created.
     */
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
    /**
     * Mutes the card game sounds. The bell icon toggles it, and it is kept only in memory.
     */
    private static boolean noslotmachinesound = false;
    /**
     * Content view of the open points dialog. It becomes null when the dialog's OK is pressed or a
     * card starts, and updateManageDialogValues treats null as nothing to update.
     */
    private View viewTelbevioPoints = null;
    /**
     * Rotation index for the house-ad panel; updateAds shows entry counterAds modulo the number of
     * entries.
     */
    static int counterAds = 0;
    /**
     * Entry index that the rotation steps over, so index 2 is shown only when the index is set
     * directly.
     */
    static int apptoskip = 2;

    //per le richieste di permesso telefonico (arrivo, partenza di chiamata)
    final int MY_PERMISSION_PHONE_REQUESTS = 300;
    /**
     * Request codes for requestPhonePermissions and requestRecordPermissions; the option checks in
     * checkPermissions use 302 instead.
     */
    final int MY_PERMISSION_RECORD_REQUESTS = 301;

    /**
     * Launch command of this instance. onCreate copies the URI or action into it, and the quit
     * button and EnableCommand clear it. onDestroy shuts down MyService only when it is empty.
     */
    String comando = "";

    //slot machine
    private int serieSfortunata = 0;
    /**
     * Card grid of drawable ids, indexed as [row][column]. preparecard fills it, and the nine cell
     * listeners reveal icons from it.
     */
    private int[][] tapwingame = new int[3][3]; //memorizzo il gioco
    /**
     * Bitmask of revealed cells, with one bit per cell from 1 to 256. All nine bits set gives 511,
     * after which checkcard moves it to 1024 so the card is scored only once.
     */
    private int iscardcomplete = 0;
    /**
     * Winnings of the current card, summed over the winning rows in checkcard.
     */
    private int vincita = 0;

    /**
     * Pool that each cell draws from with equal chance per entry, so repetition sets the odds. Of
     * the 21 entries, lemon has 6, uva 5, anguria 4, quadrifoglio 3, diamante 2 and logoparrot 1.
     * A random cell is therefore a lemon with probability 6/21. The forced rows in preparecard use
     * entry 0, which is a lemon.
     */
    private final int[] icons_grattaevinci = {
            R.drawable.iconslot_lemon, R.drawable.iconslot_lemon, R.drawable.iconslot_lemon, R.drawable.iconslot_lemon, R.drawable.iconslot_lemon, R.drawable.iconslot_lemon,
            R.drawable.iconslot_uva, R.drawable.iconslot_uva, R.drawable.iconslot_uva, R.drawable.iconslot_uva, R.drawable.iconslot_uva,
            R.drawable.iconslot_anguria, R.drawable.iconslot_anguria, R.drawable.iconslot_anguria, R.drawable.iconslot_anguria,
            R.drawable.iconslot_quadrifoglio, R.drawable.iconslot_quadrifoglio, R.drawable.iconslot_quadrifoglio,
            R.drawable.iconslot_diamante, R.drawable.iconslot_diamante,
            R.drawable.logoparrot,
    };

    /**
     * Parallel arrays for the house-ad panel, indexed by the same rotation number in updateAds;
     * all of them must keep the same length of five.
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
    /**
     * The length of this array is the modulus of the rotation in updateAds.
     */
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
    /**
     * Opened with ACTION_VIEW when the house-ad panel is tapped.
     */
    static final String[] adsparamssite = {
            "http://jordanvale.example/blog/chi-sono",
            "http://jordanvale.example/blog/fnr-pnr",
            "http://jordanvale.example/blog/btcarmono",
            "http://jordanvale.example/blog/stage-plan-master",
            "http://jordanvale.example/blog/big-easy-phone-call"
    };

    private long thCounterAds = 0;
    /**
     * Time of the last house-ad rotation in refresh, which rotates at most once every 7.5 s.
     */
    private long lasttimeadrefresh = 0;

    private final String mRewardedInterstitialCode = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Makes initializeMobileAdsSdk run once: getAndSet(true) returns false only for the first
     * caller. performAdsConsentRequest sets it back to false so that a consent change can
     * initialize again.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Returns the application context stored by onCreate, for static code such as the broadcasts
     * in setOption; it is null if no activity has been created yet.
     */
    public static Context getCustomAppContext() {
        return ctx;
    }

    public MainActivity() {
    }

    /**
     * Receiver for local broadcasts on the "Msg" action; onCreate registers it and onDestroy
     * removes it. It dispatches on the "type" extra, which every sender must set, because a
     * missing extra makes getStringExtra return null and the equals call then throws. Unknown
     * types fall through without any effect.
     */
    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Drops every message while the activity is not resumed, so refreshes, dialogs and ads
            // requested in that state are lost rather than queued.
            if (bPaused) return;

            String extra = intent.getStringExtra("type");

            if (extra.equals("refresh")) {
                Log.d(TAG, "MainActivity::onNotice():extra:" + extra);
                refresh();
            } else if (extra.equals("refreshoptions")) {
                Log.d(TAG, "MainActivity::onNotice():extra:" + extra);
                // Rows are rebuilt before refresh, so the checkbox states reflect the option that
                // just changed.
                populateOptions();
                refresh();
            } else if (extra.equals("restart")) {
                Log.d(TAG, "MainActivity::onNotice():extra:" + extra);
                // Restarts the service by stopping it first and then starting it, so it goes
                // through its startup again; a failure of either call is ignored.
                try {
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


                // Shows the connected device names kept by MyService. On Android 12 and later
                // without BLUETOOTH_CONNECT, which this status needs, it shows a red notice
                // instead.
                TextView BTstatus = findViewById(R.id.BTstatus);

                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        && (!hasPermission(MainActivity.this, Manifest.permission.BLUETOOTH_CONNECT))) {
                    //senza il permesso BLUETOOTH_CONNECT non si può mostrare lo stato dei dispositivi bluetooth
                    BTstatus.setText(getResources().getString(R.string.BTnopermission));
                    BTstatus.setTextColor(0xFFC04040);; //rosso
                } else {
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
                // Shows the loaded rewarded ad, or shows a toast and starts a load when no ad is
                // ready.
                showRewardedInterstitialAd();
            }
            else if (extra.equals("askforspot")) {
                Log.d(TAG, "MainActivity::onNotice():extra:" + extra);
                // Called as not manual and not yet asked, so reward_type becomes 1 and a
                // confirmation appears first.
                askForSpot(MainActivity.this,false,false);
            } else if (extra.equals("askforspotnoads")) {
                Log.d(TAG, "MainActivity::onNotice():extra:" + extra);
                askForSpotNoAds(MainActivity.this,false);
            } else if (extra.equals("playtapandwin")) {
                Log.d(TAG, "MainActivity::onNotice():extra:" + extra);
                // Needs the points dialog to exist, because playTapAndWin dismisses
                // alertdialogpoints.
                playTapAndWin();
            } else if (extra.equals("invokeGDPR")) {
                // Passing true resets the stored consent so the consent form can show again.
                performAdsConsentRequest(true);
            }
        }
    };

    //audio
    final int SAMPLE_RATE = 44100;
    /**
     * Length in shorts of the buffer shared by recordAudio and playAudio: 250,000 samples, about
     * 5.7 s at 44,100 Hz.
     */
    int audioDataSize = 250000;
    short[] audioData = new short[audioDataSize];
    /**
     * Row kinds for OPTIONS.type, stored as ints. populateOptions shows a checkbox for CHECKBOX
     * and BUTTONWCHK rows and enables it only for CHECKBOX. The click handler toggles CHECKBOX
     * rows, moves down a stack for BUTTON and BUTTONWCHK, and opens optiondialog for SELECTION.
     */
    enum OPTIONTYPE {
        HEADER(1),
        TABBED(2),
        BUTTON(3),
        BUTTONWCHK(4),
        SELECTION(5),
        CHECKBOX(6);

        private final int value;
        private OPTIONTYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Selects what the positive button in callAskDialog does. ASKFORSPOT shows the ad,
     * PURCHASEHOURS spends points, TAPANDWIN starts a card and ASKFORGDPR reopens consent; the
     * other types only close the dialog.
     */
    public enum DIALOGTYPES {
        ASKFORSPOT,
        ASKFORFUNCTIONPOINTS,
        PURCHASEHOURS,
        PURCHASETICKET,
        SPOTHELP,
        TAPANDWIN,
        ASKFORGDPR
    }

    /**
     * The set-up order matters here. ctx comes first because executeAction and the help names use
     * it. A launch command runs before the layout is set, and ON, OFF, CallCommand and
     * EnableCommand finish the activity from there. The rest of the method wires buttons, the
     * options list and the broadcast receiver.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "MainActivity::onCreate()");
        ctx = getApplicationContext();
        MyService.getPreferences(ctx);
        items_name = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            items_name[i] = ctx.getResources().getString(items[i]);
        }
        Intent i = getIntent();
        Uri uri = i.getData();
        String action = "";
        if (i != null && i.getAction() != null) {
            action = i.getAction();
        }
        // When a data URI is present, its text is used as the command instead of the action.
        if (uri != null || !action.equals("")) {
            if (uri != null) {
                comando = uri.toString();
            } else {
                comando = action;
            }
            // comando stays non-empty after this call, so for an activity launched with a command,
            // onDestroy later skips stopping MyService.
            executeAction(ctx, comando);
        }
        // The theme is set before setContentView, so the layout inflates with it.
        setTheme(android.R.style.Theme_Holo);
        setContentView(R.layout.activity_main);
        this.viewOptions = findViewById(R.id.viewoptions);
        // The first initialization happens regardless of consent. Later calls from the consent
        // flow return at once until performAdsConsentRequest resets the guard.
        initializeMobileAdsSdk();
        findViewById(R.id.erroradsconsent).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.callAskDialog(MainActivity.this, DIALOGTYPES.ASKFORGDPR, MainActivity.this.getResources().getString(R.string.opt_previewgdpr), MainActivity.this.getResources().getString(R.string.help_dgpr_message), "OK", "", "VIDEO", 0, 14, 0, 0);
            }
        });

        // Starts MyService only if it is not already running. Stop and start are wrapped
        // separately, so a failure in one does not skip the other.
        if (!MyService.isMyServiceRunning(ctx)) {
            try {
                stopService(new Intent(this, MyService.class));
            } catch (Exception e) {
            }
            try {
                startService(new Intent(this, MyService.class));
            } catch (Exception e) {
            }
        }
        // Unlike MyService, MyTimerService is always stopped and started again here.
        try {
            stopService(new Intent(this, MyTimerService.class));
        } catch (Exception e) {
        }
        try {
            startService(new Intent(this, MyTimerService.class));
        } catch (Exception e) {
        }
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            Log.d(TAG, "MainActivity::onCreate:versionName:" + versionName);
        } catch (Exception e) {
            Log.d(TAG, "MainActivity::onCreate:packageInfo:" + e.getMessage());
        }
        // versionName stays "" if the package lookup fails, which gives a title ending in "(V. )".
        setTitle(getResources().getString(R.string.app_name) + " (V. " + versionName + ")");
        findViewById(R.id.buttonQuit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing comando lets onDestroy run the shutdown, and the 2.5 s delay before
                // finish keeps the toast visible.
                MainActivity.bClosing = true;
                MainActivity.this.comando = "";
                Log.d(MainActivity.TAG, "MainActivity::buttonQuit");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MainActivity.this.finish();
                    }
                }, 2500);
                Toast.makeText(MainActivity.ctx, MainActivity.this.getResources().getString(R.string.closingapp), Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.buttonHelp).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.openHelpChoiceDialog();
            }
        });
        findViewById(R.id.buttonBT).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.lastcommand = "BT";
                MainActivity.this.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            }
        });
        findViewById(R.id.buttonSound).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyService.playSound(MainActivity.ctx, AudioManager.STREAM_MUSIC, MyService.mpSoundM, MyService.psycomusic, "", false);
                MyService.playSound(MainActivity.ctx, AudioManager.STREAM_VOICE_CALL, MyService.mpSound, MyService.dongsound, "", false);
                // Only while SCO is on, a silence sound is queued after 2.5 s on the voice-call
                // stream; its last argument is true, unlike the two test sounds above.
                if (((AudioManager) MainActivity.this.getSystemService(Context.AUDIO_SERVICE)).isBluetoothScoOn()) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            MyService.playSound(MainActivity.ctx, AudioManager.STREAM_VOICE_CALL, MyService.mpSound, MyService.silencesound, "", true);
                        }
                    }, 2500);
                }
            }
        });
        findViewById(R.id.buttonAlternative).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AlertDialog.Builder(MainActivity.this).setTitle(MainActivity.this.getResources().getString(R.string.opt_alternativecallmode)).setMessage(MainActivity.this.getResources().getString(R.string.sureforalternativecall_message)).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Toggles between 3 and 2. Any value other than 3 becomes 3, so 3 goes to
                        // 2, 2 goes to 3 and 0 goes to 3. The new mode is committed to the "SCO"
                        // preferences before the list is rebuilt.
                        MyService.callmode = MyService.callmode == 3 ? 2 : 3;
                        SharedPreferences.Editor editor = MainActivity.ctx.getSharedPreferences(MainActivity.TAG, Context.MODE_PRIVATE).edit();
                        editor.putInt("callmode", MyService.callmode);
                        editor.commit();
                        // refresh updates the alternative-mode icon from callmode, and
                        // populateOptions updates the matching checkbox.
                        MainActivity.this.refresh();
                        MainActivity.this.populateOptions();
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });
        final ImageButton buttonHspOn = findViewById(R.id.buttonHspOn);
        final ImageButton buttonHspOff = findViewById(R.id.buttonHspOff);
        buttonHspOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(MainActivity.TAG, "MainActivity::ONCLICK(buttonHspOn)");
                // With time left, it sends ON to MyService and shows the active-on icons. Without
                // time, it greys both buttons and opens the dialog for earning time.
                if (MainActivity.checkForFuncsAvailability(MainActivity.this.getApplicationContext()) > 0) {
                    Log.d(MainActivity.TAG, "MainActivity::executeAction:ON");
                    Intent newintent = new Intent(MainActivity.this.getApplicationContext(), MyService.class);
                    newintent.setAction("ON");
                    MainActivity.this.startService(newintent);
                    buttonHspOn.setImageResource(R.drawable.butcallonactive);
                    buttonHspOff.setImageResource(R.drawable.butcalloff);
                    return;
                }
                buttonHspOn.setImageResource(R.drawable.butcallondisabled);
                buttonHspOff.setImageResource(R.drawable.butcalldisabled);
                MainActivity.this.askForSpotNoAds(MainActivity.this, false);
            }
        });
        buttonHspOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(MainActivity.TAG, "MainActivity::SCO_DEACTIVATE");
                // Same gate as the ON button. After OFF, the on button stays selectable and the
                // off button is shown disabled.
                if (MainActivity.checkForFuncsAvailability(MainActivity.this.getApplicationContext()) > 0) {
                    Log.d(MainActivity.TAG, "MainActivity::executeAction:OFF");
                    Intent newintent = new Intent(MainActivity.this.getApplicationContext(), MyService.class);
                    newintent.setAction("OFF");
                    MainActivity.this.startService(newintent);
                    buttonHspOn.setImageResource(R.drawable.butcallon);
                    buttonHspOff.setImageResource(R.drawable.butcalldisabled);
                    return;
                }
                buttonHspOn.setImageResource(R.drawable.butcallondisabled);
                buttonHspOff.setImageResource(R.drawable.butcalldisabled);
                MainActivity.this.askForSpotNoAds(MainActivity.this, false);
            }
        });
        findViewById(R.id.buttonVolumes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.manageVolumesDialog();
            }
        });
        try {
            AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Same three states as refresh. No time left greys both buttons; SCO on and confirmed
            // by MyService marks "on" as active; anything else marks "off" as active.
            if (checkForFuncsAvailability(getApplicationContext()) <= 0) {
                buttonHspOn.setImageResource(R.drawable.butcallondisabled);
                buttonHspOff.setImageResource(R.drawable.butcalldisabled);
            } else if (am.isBluetoothScoOn() && MyService.checkSCOConnection(ctx)) {
                buttonHspOn.setImageResource(R.drawable.butcallonactive);
                buttonHspOff.setImageResource(R.drawable.butcalloff);
            } else {
                buttonHspOn.setImageResource(R.drawable.butcallon);
                buttonHspOff.setImageResource(R.drawable.butcalloffactive);
            }
        } catch (Exception e) {
            Log.d(TAG, "MainActivity::onCreate::colorbuttons:error:" + e.getMessage());
        }
        // A new list and adapter are made for each creation; the adapter receives the application
        // context, not the activity.
        modelList = new ArrayList<>();
        adapter = new CustomOptionsAdapter(getApplicationContext(), modelList, true, ctx);
        this.list = findViewById(R.id.list);
        this.list.setAdapter(adapter);
        // Maps a list position back to its OPTIONS entry by counting visible entries in enum
        // order, using the same stack and level filter as populateOptions. If the two filters ever
        // differ, taps land on the wrong option.
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                Log.d(MainActivity.TAG, "MainActivity::onCreate:onItemSelected(" + position + ")");
                // index among the options visible on the current stack and level
                int i= 0;
                for (final OPTIONS option : OPTIONS.values()) {

                    if ((option.option_stack == MainActivity.nOptionStack) && (option.user_level <= MainActivity.nExpertLevel)) {

                        if (position == i) {
                            Log.d(MainActivity.TAG, "MainActivity::onCreate:onItemSelected(" + i + ", O:" + option + ", T:" + option.type + ")");
                            if (option.type == OPTIONTYPE.CHECKBOX.getValue()) {
                                // A true result means a permission dialog was shown instead. The
                                // option stays unchanged, and the user has to tap again after
                                // granting.
                                if (MainActivity.this.checkPermissions(option)) {
                                    return;
                                }

                                // The row's current state is read from its model, so the new value
                                // is the negation of that state.
                                final Model model = modelList.get(position);
                                if (option.option_text == R.string.opt_alternativecallmode) {
                                    // Switching alternative call mode always asks first, in either
                                    // direction.
                                    new AlertDialog.Builder(MainActivity.this).setTitle(MainActivity.this.getResources().getString(R.string.opt_alternativecallmode)).setMessage(MainActivity.this.getResources().getString(R.string.sureforalternativecall_message)).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            boolean val = !model.getNotifyStatus();
                                            MainActivity.setOption(MainActivity.ctx, position, val);
                                            MainActivity.this.populateOptions();
                                            MainActivity.this.refresh();
                                        }
                                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                                    return;
                                }

                                // Turning automatic calls on with no enabled Bluetooth device asks
                                // for confirmation first. Turning it off, or turning it on with
                                // devices already selected, falls through to the plain toggle.
                                if (option.option_text == R.string.opt_enablebtdevices) {
                                    boolean val = !model.getNotifyStatus();
                                    if (val) {
                                        if (MyService.getNumEnabledDevices(MainActivity.this) == 0) {
                                            new AlertDialog.Builder(MainActivity.this).setTitle(MainActivity.this.getResources().getString(R.string.opt_enablebtdevices)).setMessage(MainActivity.this.getResources().getString(R.string.remembertoselectbtdevices)).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    boolean val = !model.getNotifyStatus();
                                                    MainActivity.setOption(MainActivity.ctx, position, val);
                                                    MainActivity.this.populateOptions();
                                                    MainActivity.this.refresh();
                                                }
                                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).show();
                                            return;
                                        }
                                    }
                                }

                                Log.d(MainActivity.TAG, "MainActivity::onCreate:onItemSelected(CHECKBOX)");
                                boolean val = !model.getNotifyStatus();
                                // The position works as an option id because refreshID numbers the
                                // visible options in the same order; at level 0, position 6 is
                                // ESPERTO.
                                MainActivity.setOption(MainActivity.ctx, position, val);
                                MainActivity.this.populateOptions();
                                MainActivity.this.refresh();
                            } else if (option.type == OPTIONTYPE.BUTTON.getValue() || option.type == OPTIONTYPE.BUTTONWCHK.getValue()) {
                                Log.d(MainActivity.TAG, "MainActivity::onCreate:onItemSelected(BUTTON)");
                                // Navigates to the option's sub-stack. The scroll position is
                                // saved first, though nothing reads it back. The saved top is
                                // the first child's offset inside the list padding, or 0 when no
                                // row is laid out.
                                MainActivity.nOptionStack = option.next_stack;
                                MainActivity.this.listOriginalIndex = MainActivity.this.list.getFirstVisiblePosition();
                                View v = MainActivity.this.list.getChildAt(0);
                                MainActivity.this.listOriginalTop = (v == null) ? 0 : (v.getTop() - MainActivity.this.list.getPaddingTop());
                                MainActivity.handlerDelayButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            MainActivity.this.populateOptions();
                                        } catch (Exception e) {
                                            Log.d(MainActivity.TAG, "MainActivity::onCreate:handlerDelayButton:ERROR:" + e.getMessage());
                                        }
                                    }
                                }, 250);
                            } else if (option.type == OPTIONTYPE.SELECTION.getValue()) {
                                Log.d(MainActivity.TAG, "MainActivity::onCreate:onItemSelected(SELECTION)");
                                // SELECTION rows open their editor; optiondialog receives the
                                // position and compares it with the option IDs.
                                MainActivity.this.optiondialog(position);
                            }
                            return;
                        }
                        i++;
                    }
                }
            }
        });
        // A long press opens optiondialog for any row; rows with no branch there show nothing.
        this.list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.d(MainActivity.TAG, "MainActivity::onCreate:setOnItemLongClickListener(" + position + ")");
                MainActivity.this.optiondialog(position);
                return true;
            }
        });
        // Must come after the adapter set-up, since populateOptions fills modelList and notifies
        // adapter.
        populateOptions();
        // A "Volume" extra opens the volumes dialog at start, as onNewIntent does for an activity
        // that is already running.
        if (i.hasExtra("Volume")) {
            manageVolumesDialog();
        }
        Log.d(TAG, "OptionsActivity::registerReceiver()");
        // Registered after the layout and list exist, because the handlers call refresh and
        // populateOptions, which use them.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.onNotice, new IntentFilter("Msg"));
        LinearLayout ll = findViewById(R.id.timelayout);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The earn-time dialog opens only while the remaining time is below
                // maxtimeallowed. At the cap, or with a valid activation code, only an error beep
                // plays.
                if (MainActivity.checkForFuncsAvailability(MainActivity.this) < MainActivity.maxtimeallowed) {
                    MainActivity.this.askForSpotNoAds(MainActivity.this, false);
                } else {
                    MyService.playSound(MainActivity.this, AudioManager.STREAM_MUSIC, MyService.mpSoundM, MyService.errorbeep, "", false);
                }
            }
        });
        LinearLayout llcoins = findViewById(R.id.coinslayout);
        llcoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.manageTelbevioCoins();
            }
        });

        // Saves on every tap to the "SCO" preferences under "bAutoPurchaseTime"; refresh also
        // re-checks the box from the static field.
        final CheckBox chkAutoPurchaseTime = findViewById(R.id.chkAutoPurchaseTime);
        chkAutoPurchaseTime.setChecked(bAutoPurchaseTime);
        chkAutoPurchaseTime.setOnClickListener(new View.OnClickListener()
                                               {
                                                   public void onClick(View v) {
                                                       bAutoPurchaseTime = chkAutoPurchaseTime.isChecked();
                                                       SharedPreferences.Editor editor = getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
                                                       editor.putBoolean("bAutoPurchaseTime", bAutoPurchaseTime);
                                                       editor.commit();
                                                   }
                                               }
        );

        ImageView iv = findViewById(R.id.imagehelpspot);
        iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(MainActivity.this.getResources().getString(R.string.adswarning)).setMessage(MainActivity.this.getResources().getString(R.string.newsversion7_message)).setCancelable(true).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                });
                AlertDialog alert = builder.show();
                TextView messageTextView = alert.findViewById(android.R.id.message);
                messageTextView.setTextSize(14);
            }
        });

        // The news dialog appears at each creation until its checkbox is ticked and confirmed.
        if (bshowNews8) {
            showNews8(this);
        }

        MyService.CheckupBluetooth(this);
    }

    /**
     * Reads the consent status from the User Messaging Platform and shows the consent form if one
     * is required. Both the success callback and the form's close callback update the consent
     * error banner and initialize ads when canRequestAds is true; the AtomicBoolean guard turns
     * the second call into a no-op. When rebuildConsent is true, reset() discards the stored
     * consent first.
     */
    private void performAdsConsentRequest(boolean rebuildConsent) {
        // Reset so the ads SDK may be initialized again after this request.
        isMobileAdsInitializeCalled.getAndSet(false);

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        if (rebuildConsent) {
            consentInformation.reset();
        }
        // The callbacks arrive later, so the banner and the ads update only after the request
        // completes. A request error is only logged, and the banner keeps its current state.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The consent information state was updated.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.d(TAG, String.format("MainActivity::performAdsConsentRequest:GDPR error:%s msg:%s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                                }
                                findViewById(R.id.erroradsconsent).setVisibility(canShowAds()?View.GONE:View.VISIBLE);
                                Log.d(TAG, "MainActivity::performAdsConsentRequest:GDPR:canRequestAds:" + consentInformation.canRequestAds());
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            });
                    findViewById(R.id.erroradsconsent).setVisibility(canShowAds() ? View.GONE : View.VISIBLE);
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk();
                    }
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.d(TAG, String.format("MainActivity::performAdsConsentRequest:GDPR error:%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
                }
        );
    }

    /**
     * Decides from IAB TCF strings stored in the default SharedPreferences. It requires consent
     * for purpose 1, both consent and legitimate interest for vendor 755, and legitimate interest
     * for purposes 2, 7, 9 and 10. For example, a PurposeLegitimateInterests value of "0100001011"
     * has '1' at positions 2, 7, 9 and 10, so it passes that part. A missing string reads as ""
     * and fails.
     */
    private boolean canShowAds()
    {
        Context appContext = getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

        //For debug:
        int gdprApplies = prefs.getInt("IABTCF_gdprApplies ", 0);
        String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsent = prefs.getString("IABTCF_VendorConsents", "");
        String vendorLL = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLL = prefs.getString("IABTCF_PurposeLegitimateInterests", "");
        Log.d(TAG, "MainActivity::canShowAds:gdprApplies:"+gdprApplies);
        Log.d(TAG,"MainActivity::canShowAds:purposeConsent:"+purposeConsent);
        Log.d(TAG,"MainActivity::canShowAds:vendorConsent:"+vendorConsent);
        Log.d(TAG,"MainActivity::canShowAds:vendorLI:"+vendorLL);
        Log.d(TAG,"MainActivity::canShowAds:purposeLI:"+purposeLL);

        // Google's vendor ID is 755
        boolean hasGoogleVendorConsent = hasAttribute(vendorConsent, 755);
        boolean hasGoogleVendorLL = hasAttribute(vendorLL, 755);

        if (hasAttribute(purposeConsent, 1) &&
                hasGoogleVendorConsent && hasGoogleVendorLL &&
                hasAttribute(purposeLL, 2) &&
                hasAttribute(purposeLL, 7) &&
                hasAttribute(purposeLL, 9) &&
                hasAttribute(purposeLL, 10))
        {
            Log.d(TAG,"MainActivity::canShowAds:TRUE");
            return true;
        }
        else
        {
            Log.d(TAG,"MainActivity::canShowAds:FALSE");
            return false;
        }

    }

    // True if the 1-based position "index" in the consent bit string is set
    private boolean hasAttribute(String input, int index)
    {
        // A string shorter than index counts as unset; for "101", index 3 is true and index 4 is
        // false.
        return input.length() >= index && input.charAt(index-1) == '1';
    }

    /**
     * True once a TC string has been stored, detected by a non-empty VendorLegitimateInterests.
     * onResume asks for consent only when ads cannot show and this is false.
     */
    public static boolean isCompiledGDPR(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        //For debug:
        prefs.getInt("IABTCF_gdprApplies ", 0);
        String vendorLL = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        return(vendorLL.equals("")?false:true);
    }

    /**
     * Runs MobileAds.initialize at most once per guard reset, and loads a rewarded interstitial as
     * soon as initialization completes.
     */
    private void initializeMobileAdsSdk() {
        Log.d(TAG, "MainActivity::GDPR:initializeMobileAdsSdk");
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        Log.d(TAG,"MainActivity::initializeMobileAdsSdk:initialize()");
        MobileAds.initialize(this, new OnInitializationCompleteListener(){
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus){
                loadRewardedInterstitialAd("REWARDED_INTERSTITIAL_AD_UNIT_ID");
            }
        });
    }



    /**
     * Returns true after showing an explanation dialog when the option needs a runtime permission
     * that is missing; the caller then leaves the option unchanged. Restore-after-call needs phone
     * state, the two automatic modes need RECORD_AUDIO, and automatic Bluetooth calls need
     * BLUETOOTH_CONNECT on Android 12 and later. All three requests use code 302.
     */
    protected boolean checkPermissions(OPTIONS option) {
        //Phone state
        if((option.option_text ==R.string.opt_restoreaftercall))
        {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                if (!hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(getResources().getString(R.string.askneedpermission))
                            .setMessage(getResources().getString(R.string.askneedpermissionphone_text))
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 302);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNeutralButton(R.string.authorizations, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MyService.gotoApplicationDetailsSettings(getApplicationContext());
                                }
                            })
                            .show();
                    return (true);
                }
            }
        }

        //MICROPHONE
        if (   (option.option_text ==R.string.opt_enableAUTOON)
                || (option.option_text ==R.string.opt_enableAUTOOFF))
        {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                if (!hasPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(getResources().getString(R.string.askneedpermission))
                            .setMessage(getResources().getString(R.string.askneedpermissionrecording_text))
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 302);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNeutralButton(R.string.authorizations, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MyService.gotoApplicationDetailsSettings(getApplicationContext());
                                }
                            })
                            .show();
                    return (true);
                }
            }
        }

        //BLUETOOTH
        if (   (option.option_text ==R.string.opt_enablebtdevices))
        {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)) {
                if (!hasPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT))
                {
                    //PERMISSION: BLUETOOTH_CONNECT
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(getResources().getString(R.string.askneedpermission))
                            .setMessage(getResources().getString(R.string.askneedpermissionbtconnect_text))
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 302);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNeutralButton(R.string.authorizations, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MyService.gotoApplicationDetailsSettings(getApplicationContext());
                                }
                            })
                            .show();
                    return (true);
                }
            }
        }

        return(false);  //all needed permissions granted
    }



    /**
     * Handles a launch command and always returns 0. EnableCommand restarts a stopped service or
     * marks the app as closing. CallCommand toggles SCO through the service, based on the current
     * AudioManager state. VolumeCommand opens the volumes dialog, and ON and OFF are forwarded to
     * the service. Every branch except VolumeCommand calls finish.
     */
    public int executeAction(Context context, String action) {
        int r=0;
        if(action != null) {
                Log.d(TAG,"MainActivity::executeAction:action:"+action);
                //SetCommand
                if(action.equals(ENABLECOMMAND) ){
                    Log.d(TAG,"MainActivity::executeAction[ENABLECOMMAND]");
                    if (!MyService.isMyServiceRunning(context)) {
                        Log.d(TAG,"MainActivity::executeAction[ENABLECOMMAND]:RESTARTSERVICE()");
                        //noinspection EmptyCatchBlock
                        try{stopService(new Intent(this, MyService.class));}catch(Exception e){}
                        //noinspection EmptyCatchBlock
                        try{startService(new Intent(this, MyService.class));}catch(Exception e){}
                    } else {
                        // ... otherwise close the app
                        bClosing = true;
                        comando = "";
                        Log.d(TAG,"MainActivity::executeAction[ENABLECOMMAND]:CLOSING...");
                        Toast.makeText(ctx, getResources().getString(R.string.closingapp), Toast.LENGTH_SHORT).show();

                    }
                    finish();
                }

                //Call Command
                if(action.equals(CALLCOMMAND) ){
                    Log.d(TAG,"MainActivity::executeAction[CALLCOMMAND]");
                    // Keeps comando non-empty so onDestroy does not stop MyService after this
                    // quick toggle. If MyService is not running, SCO is left alone, but the widget
                    // still updates and the activity still finishes.
                    comando = CALLCOMMAND;
                        //toggle SCO on/off
                        if(MyService.isMyServiceRunning(context))
                        {
                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager.isBluetoothScoOn())
                            {
                                Log.d(TAG,"MainActivity::executeAction:OFF");
                                Intent serviceIntent = new Intent(context, MyService.class);
                                serviceIntent.setAction("OFF");
                                context.startService(serviceIntent);

                                // Puts the audio mode back to normal right after asking the
                                // service to turn SCO off.
                                audioManager.setMode(AudioManager.MODE_NORMAL);
                            }
                            else
                            {
                                //ON
                                Log.d(TAG,"MainActivity::executeAction:ON");
                                Intent serviceIntent = new Intent(context, MyService.class);
                                serviceIntent.setAction("ON");
                                context.startService(serviceIntent);
                            }
                        }
                    BtCarMonoWidgetProvider.updateWidgetViews(getApplicationContext());
                    finish();

                }
                else
                if(action.equals(VOLUMECOMMAND) ){
                    Log.d(TAG,"MainActivity::executeAction[VOLUMECOMMAND]");
                    // The theme is set here because this can run from onCreate before the theme
                    // and layout have been applied.
                    setTheme(android.R.style.Theme_Holo);
                    manageVolumesDialog();
                }
                else
                if(action.equals("ON")) {
                    Log.d(TAG,"MainActivity::executeAction[ON]");
                        //Turn ON
                        Log.d(TAG,"MainActivity::executeAction:ON");
                        Intent serviceIntent = new Intent(context, MyService.class);
                        serviceIntent.setAction("ON");
                        context.startService(serviceIntent);
                    finish();
                }
                else
                if(action.equals("OFF")) {
                    Log.d(TAG,"MainActivity::executeAction[OFF]");
                        //Turn OFF
                        Log.d(TAG,"MainActivity::executeAction:OFF");
                        Intent serviceIntent = new Intent(context, MyService.class);
                        serviceIntent.setAction("OFF");
                        context.startService(serviceIntent);
                    finish();
                }
        }
        return(r);
    }

    /**
     * Handles a command sent to the running activity the same way onCreate does, but exceptions
     * are swallowed and comando is not updated, so only CallCommand changes what onDestroy does. A
     * plain resume with no data and no action runs nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent==null)
        {
            return;
        }
        // Marks a fresh start; onPause clears it.
        lastcommand = "START";

        try {
            Uri data = intent.getData();
            String action = "";
            if (intent.getAction() != null) {
                action=intent.getAction();
            }
            if ((data == null) && (action.equals(""))){
                //We are resuming the app
            } else {
                if (data != null) {
                     action = data.toString();
                }
                executeAction(ctx, action);
            }
        }
        catch(Exception e){}

        if(intent.hasExtra("Volume"))
        {
            manageVolumesDialog();
        }

        Log.d(TAG,"MainActivity::onNewIntent:bServiceEnabled:"+MyService.isMyServiceRunning(ctx));
        if (!MyService.isMyServiceRunning(ctx))
        {
            try{stopService(new Intent(this, MyService.class));}catch(Exception e){}
            //noinspection EmptyCatchBlock
            try{startService(new Intent(this, MyService.class));}catch(Exception e){}
        }

    }

    /**
     * Marks the activity as active first, so broadcasts sent while it resumes are handled. It then
     * restarts a killed MyService, loads the main native ad, rotates the house ad, rebuilds the
     * options and refreshes the status. Last, it asks for ad consent if none has been recorded.
     */
    @Override
    public void onResume() {
        bPaused = false;
        Log.d(TAG,"MainActivity::onResume()");
        //The service can be killed by the system:
        //restart it when the activity comes back
        if (!MyService.isMyServiceRunning(ctx))
        {
            //noinspection EmptyCatchBlock
            try{stopService(new Intent(this, MyService.class));}catch(Exception e){}
            //noinspection EmptyCatchBlock
            try{startService(new Intent(this, MyService.class));}catch(Exception e){}

        }


        super.onResume();

        try {
            // Loading AdNative:
            adNativeLoadingError="#notloaded";
            AdLoader adLoader = new AdLoader.Builder(ctx, "NATIVE_AD_UNIT_ID")
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // Show the ad.
                            try {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                mAdNative = findViewById(R.id.adNative);
                                mAdNative.setStyles(styles);
                                mAdNative.setNativeAd(nativeAd);
                                adNativeLoadingError = "";

                                // Both branches show the native ad; with no time left, updateAds
                                // with active false also hides the house-ad panel.
                                if (checkForFuncsAvailability(getApplicationContext())<=0) {
                                    updateAds(MainActivity.this, viewOptions, false, -1);
                                    mAdNative.setVisibility(View.VISIBLE);
                                } else {
                                    mAdNative.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                            }


                        }
                    })
                    .build();
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        } catch (Exception e) {
        }

        // Rotates the house ad once per resume.
        updateAds(this, viewOptions, true, -1);

        populateOptions();

        refresh();

        // ASK FOR GDPR DIALOG:
        if( (!canShowAds()) && (!isCompiledGDPR(this)) )
        {
            // Reached only when ads are not allowed and no TC string exists yet; once a refusal
            // has stored a TC string, this dialog is not shown again at resume.
            String title = getResources().getString(R.string.opt_previewgdpr);
            String msg =  getResources().getString(R.string.help_dgpr_message);
            String ok = "OK";
            String cancel = "";
            callAskDialog(this, DIALOGTYPES.ASKFORGDPR, title, msg, ok, cancel, "VIDEO", 0, 14, 0, 0);
        }

    }

    /**
     * Marks the activity as paused, so onNotice ignores broadcasts until the next onResume, and
     * clears lastcommand whatever its value.
     */
    @Override
    public void onPause() {
        Log.d(TAG, "MainActivity::onPause('"+lastcommand+"')");
        bPaused = true;

        if (lastcommand.equals("BT")
                ||lastcommand.equals("PERM")
                ||lastcommand.equals("START")) {
            lastcommand="";
        }

        lastcommand="";

        super.onPause();

    }

    /**
     * When comando is empty, it schedules a shutdown 2 s later: the sound stops, OFF is sent to
     * MyService, the service is stopped and the widget is updated. The Runnable uses the static
     * ctx and runs after this instance is gone. When a launch command is set, the service keeps
     * running.
     */
    @Override
    protected void onDestroy() {

        bPaused = true;

        Log.d(TAG,"MainActivity::onDestroy(comando:'"+comando+"')");
        // Unregistered first, so no broadcast reaches the destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNotice);

        if (comando.equals("")){
            Toast.makeText(ctx, getResources().getString(R.string.quitting), Toast.LENGTH_SHORT).show();
        }

        if(comando.equals(""))
        {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MyService.stopSound(ctx, 0, MyService.mpSound);

                    //Turn OFF
                    Log.d(TAG,"MainActivity::onDestroy:OFF");
                    Intent serviceIntent = new Intent(ctx, MyService.class);
                    serviceIntent.setAction("OFF");
                    startService(serviceIntent);

                try {
                    stopService(new Intent(ctx, MyService.class));
                } catch (Exception e) {
                }

                //Updates widget...
                BtCarMonoWidgetProvider.updateWidgetViews(getApplicationContext());
                    Log.d(TAG,"MainActivity::onDestroy:StopService()");

            }
        }, (1000*2));
        }
        super.onDestroy();

    }


    /**
     * Applies a toggle for the option whose visible ID is id, as numbered by refreshID, then
     * commits, updates the widget and broadcasts "refreshoptions". ESPERTO, ENABLEBTDEVICES,
     * ENABLEAUTOON and ENABLEAUTOOFF need time left; without it they broadcast "askforspotnoads"
     * and return before saving anything. An id that matches no branch still commits an empty edit
     * and triggers the refresh.
     */
    public static void setOption(Context context, int id, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Log.d(TAG,"TabHostActivity::setOption(position=" + id + ",status:" + status + ")");
        // status true selects callmode 2, and false selects 3. populateOptions shows the box
        // ticked when callmode is not 3, so tapping an unticked box (callmode 3) passes true and
        // sets callmode to 2.
        if (id == OPTIONS.ALTERNATIVECALLMODE.ID)
        {
            if (status) {
                MyService.callmode=2;
            } else {
                MyService.callmode=3;
            }
            editor.putInt("callmode", MyService.callmode);
            Log.d(TAG,"MyService::setOption(callmode=" + MyService.callmode + ")");
        } else
        if (id == OPTIONS.RESTOREAFTERCALL.ID) {
            bRestoreAfterCall = status;
            editor.putBoolean("bRestoreAfterCall", bRestoreAfterCall);
            Log.d(TAG,"MyService::setOption(bRestoreAfterCall=" + bRestoreAfterCall + ")");
        } else
        if (id == OPTIONS.ESPERTO.ID) {
            if (checkForFuncsAvailability(context)<=0)
            {
                Intent intent = new Intent("Msg");
                intent.putExtra("type", "askforspotnoads");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return;
            }
            nExpertLevel = (status?1:0);
            editor.putInt("nExpertLevel", (status?1:0));
            Log.d(TAG,"MyService::setOption(nExpertLevel=" + nExpertLevel + ")");
        } else
        if (id == OPTIONS.ENABLEBTDEVICES.ID) {
            if (checkForFuncsAvailability(context)<=0)
            {
                Intent intent = new Intent("Msg");
                intent.putExtra("type", "askforspotnoads");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return;
            }
            bEnableAutomaticCall=status;
            editor.putBoolean("bEnableAutomaticCall", bEnableAutomaticCall);
            Log.d(TAG,"MyService::setOption(bEnableAutomaticCall=" + bEnableAutomaticCall + ")");
        } else
        if (id == OPTIONS.ENABLEAUTOON.ID) {
            if (checkForFuncsAvailability(context)<=0)
            {
                Intent intent = new Intent("Msg");
                intent.putExtra("type", "askforspotnoads");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return;
            }
            bAutoOn=status;
            editor.putBoolean("bAutoOn", bAutoOn);
            Log.d(TAG,"MyService::setOption(bAutoOn=" + bAutoOn + ")");
            // Announces that listening should start on the same local "Msg" channel; onNotice in
            // this class has no branch for "startrecordingon".
            if (bAutoOn) {
                Intent intent = new Intent("Msg");
                intent.putExtra("type", "startrecordingon");
                LocalBroadcastManager.getInstance(getCustomAppContext()).sendBroadcast(intent);
            }
        } else
        if (id == OPTIONS.ENABLEAUTOOFF.ID) {
            if (checkForFuncsAvailability(context)<=0)
            {
                Intent intent = new Intent("Msg");
                intent.putExtra("type", "askforspotnoads");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return;
            }
            bAutoOff=status;
            editor.putBoolean("bAutoOff", bAutoOff);
            Log.d(TAG,"MyService::setOption(bAutoOff=" + bAutoOff + ")");
            if (bAutoOff) {
                Intent intent = new Intent("Msg");
                intent.putExtra("type", "startrecordingoff");
                LocalBroadcastManager.getInstance(getCustomAppContext()).sendBroadcast(intent);
            }
        }
        // commit writes synchronously, so the values are stored before the widget and the option
        // list are refreshed.
        editor.commit();

        // Update Widget
        //noinspection EmptyCatchBlock
        try {
            BtCarMonoWidgetProvider.updateWidgetViews(context);
        } catch (Exception e) {
            Log.d(TAG,"MyService::updateWidgetViews(ERROR):"+e.getMessage());
        }

        // Goes through a broadcast, so the list refreshes only while the activity is resumed.
        refreshOptionsWindow(context);
    }

    /**
     * Asks the resumed activity, through onNotice, to rebuild the options and refresh the status;
     * send failures are ignored.
     */
    public static void refreshOptionsWindow(Context ctx)
    {
        //update options window
        try {
            Intent intent = new Intent("Msg");
            intent.putExtra("type", "refreshoptions");
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        } catch (Exception e) {;}

    }


        /**
         * Rebuilds modelList from OPTIONS for the current stack and expert level, then notifies
         * the adapter. refreshID runs first so each option's ID equals its row position. Rows with
         * option_text 0 become headers named "---". Rows with option_message 0, which are the
         * TABBED entries, are named "***" and get option_smsg as their secondary text. All other
         * rows get an icon, a title and a message.
         */
        public void populateOptions()
    {
        OPTIONS.refreshID();
        modelList.clear();
        for (OPTIONS o : OPTIONS.values()) {
            if ((o.option_stack == nOptionStack) && (o.user_level <= nExpertLevel)) {
                Model m;
                m = new Model();
                m.setID(o.option_text);
                if (o.option_text == 0) {
                    //headers:
                    m.setName("---");
                    m.setPkgName(ctx.getResources().getString(o.option_message));
                } else {
                    if (o.option_message ==0) {
                        //options with gallery (only images)
                        m.setName("***");
                        m.setPkgName(ctx.getResources().getString(o.option_text));
                        m.secmsg= ctx.getResources().getString(o.option_smsg);
                        m.icon1=o.icon1;
                        m.icon2=o.icon2;
                        m.icon3=o.icon3;
                        m.icon4=o.icon4;
                        m.icon5=o.icon5;
                    } else {
                        m.icon=o.icon;
                        m.setName(ctx.getResources().getString(o.option_text));
                        m.setPkgName(ctx.getResources().getString(o.option_message));
                    }
                }

                //Default option status
                m.setNotifyStatus(false);

                // Checkbox states come from the live static fields, so a toggle shows up only
                // after those fields have changed.
                if (o  ==OPTIONS.ESPERTO) {
                    m.setNotifyStatus(nExpertLevel>0);
                } else if (o  ==OPTIONS.ALTERNATIVECALLMODE) {
                    m.setNotifyStatus(MyService.callmode!=3);
                } else if (o  ==OPTIONS.RESTOREAFTERCALL) {
                    m.setNotifyStatus(bRestoreAfterCall);
                } else if (o  ==OPTIONS.ENABLEBTDEVICES) {
                    m.setNotifyStatus(bEnableAutomaticCall);
                } else if (o  ==OPTIONS.ENABLEAUTOON) {
                    m.setNotifyStatus(bAutoOn);
                } else if (o  ==OPTIONS.ENABLEAUTOOFF) {
                    m.setNotifyStatus(bAutoOff);
                } else if (o  ==OPTIONS.WIDGETFRAME) {
                    // The widget-frame row shows the current size in its title, for example
                    // "[12sp]" after the name.
                    m.setName(getResources().getString(o.option_text)+" ["+BtCarMonoWidgetProvider.nWidgetFrameSize+"sp]");
                }

                m.setCheckVisibility((o.type  ==OPTIONTYPE.CHECKBOX.getValue())||(o.type  ==OPTIONTYPE.BUTTONWCHK.getValue()));
                m.setCheckEnabled((o.type  ==OPTIONTYPE.CHECKBOX.getValue()));

                modelList.add(m);

        }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the editor for the option at list position option, matched against the IDs set by
     * refreshID. Each branch returns after showing its dialog; a position with no branch shows
     * nothing.
     */
    protected void optiondialog(final int option) {
        // Spinner labels. The selected position is stored as audio_autoon or audio_autooff, so
        // reordering this array changes the meaning of saved values.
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
            // Editing devices needs time left; without it, the earn-time dialog is requested by
            // broadcast instead.
            if (MainActivity.checkForFuncsAvailability(MainActivity.this) <= 0)
            {
                /* No Spot available */
                Intent intent = new Intent("Msg");
                intent.putExtra("type", "askforspotnoads");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                return;
            }

            // Refreshes the device list in MyService before the dialog copies names and enabled
            // flags into the parallel arrays.
            MyService.updateBondedDevices(this, 0, "");
            final String[] mystring = new String[MyService.bluetoothConnectableDevices.size()];
            final boolean[] checks = new boolean[MyService.bluetoothConnectableDevices.size()];
            for (int i = 0; i < MyService.bluetoothConnectableDevices.size(); i++) {
                String alias = MyService.bluetoothConnectableDevices.get(i).alias;
                String name = MyService.bluetoothConnectableDevices.get(i).name;
                if (alias == null || alias.equals(""))
                    alias = name;
                // Connected devices get a "(C) " prefix, and the alias falls back to the device
                // name when it is empty.
                mystring[i] = (( MyService.bluetoothConnectableDevices.get(i).connected ) ? "(C) " : "" ) + alias;
                              checks[i] = MyService.bluetoothConnectableDevices.get(i).enabled;
            }

            if (MyService.bluetoothConnectableDevices.size() > 0) {
                new AlertDialog.Builder(this)
                        .setMultiChoiceItems(mystring, checks, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                String alias = MyService.bluetoothConnectableDevices.get(which).alias;
                                String name = MyService.bluetoothConnectableDevices.get(which).name;
                                if (alias == null || alias.equals(""))
                                    alias = name;

                                // Each tick is saved at once, so OK and Cancel both keep the
                                // changes made so far and only refresh the list.
                                MyService.bluetoothConnectableDevices.get(which).enabled = isChecked;
                                Log.d(TAG, "MainActivity::bluetoothConnectableDevices(" + alias + ").enabled=" + MyService.bluetoothConnectableDevices.get(which).enabled);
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
                // With no connectable devices, a plain message dialog replaces the checklist.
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
            // Resets the wizard to its start and stores that before HomeActivity opens, so the
            // wizard begins from the first page.
            MyService.nHelpStep = -1;
            MainActivity.current_page= 0;
            SharedPreferences settings = ctx.getSharedPreferences(TAG, Context.MODE_PRIVATE);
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
            if (MainActivity.checkForFuncsAvailability(MainActivity.this) <= 0)
            {
                /* No Spot available */
                Intent intent = new Intent("Msg");
                intent.putExtra("type", "askforspotnoads");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                return;
            }

            // One layout serves both directions. The timer controls are hidden for AUTOON, and
            // only AUTOOFF stores timervalue_autooff.
            builder.setView(viewParameters);

            Spinner spinner = viewParameters.findViewById(R.id.spinneraudiosource);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, audiosources);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            TextView textView = viewParameters.findViewById(R.id.textView0);
            EditText volumethreshold = viewParameters.findViewById(R.id.volumethreshold);
            EditText nsamples = viewParameters.findViewById(R.id.nsamples);

            final CheckBox checkBoxTimer = viewParameters.findViewById(R.id.checkBoxTimer);
            final EditText timervalue = viewParameters.findViewById(R.id.timervalue);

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

                // The timer box shows whether a non-zero timer is stored.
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
                        // Unticking also writes "0", so OK saves a zero timer and the box opens
                        // unticked next time.
                        timervalue.setText("0");
                    }
                }
            });


            // This dialog's native ad is requested only with ad consent and after the main native
            // ad has loaded; its slot stays hidden until the ad arrives.
            if (canShowAds())
            {
                if (adNativeLoadingError.equals("")) {
                    viewParameters.findViewById(R.id.adNative).setVisibility(View.GONE);

                    MobileAds.initialize(this);
                    AdLoader adloader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000001")
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd ad) {

                                    // Show the ad.
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    TemplateView template = viewParameters.findViewById(R.id.adNative);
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
                        Spinner spinner = viewParameters.findViewById(R.id.spinneraudiosource);
                        final EditText volumethreshold = viewParameters.findViewById(R.id.volumethreshold);
                        final EditText nsamples = viewParameters.findViewById(R.id.nsamples);

                        final CheckBox checkBoxTimer = viewParameters.findViewById(R.id.checkBoxTimer);
                        final EditText timervalue = viewParameters.findViewById(R.id.timervalue);

                        // Defaults used when a field does not parse: threshold 0, sample count 1
                        // and timer 0. An empty threshold field therefore saves 0.
                        int vol=0;
                        int nsamp=1;
                        int timerv=0;

                        try { vol = Integer.parseInt(volumethreshold.getText().toString()); } catch (Exception exc) {}
                        try { nsamp = Integer.parseInt(nsamples.getText().toString()); } catch (Exception exc) {}
                        try { timerv = Integer.parseInt(timervalue.getText().toString()); } catch (Exception exc) {}


                        // Only the settings for the direction being edited change, both in memory
                        // and in preferences.
                        if (option == OPTIONS.PARAMTERSAUTOON.ID) {
                            audio_autoon = spinner.getSelectedItemPosition();
                            vol_thr_autoon = vol;
                            nsamples_autoon = nsamp;
                        } else {
                            audio_autooff = spinner.getSelectedItemPosition();
                            vol_thr_autooff = vol;
                            nsamples_autooff = nsamp;
                            timervalue_autooff = timerv;
                         }

                        SharedPreferences settings = ctx.getSharedPreferences(TAG, Context.MODE_PRIVATE);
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
                        // Resets the help history before opening the AUTO topic, which
                        // openHelpDialog extends with the low-volume text.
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

                    // Non-numeric input gives 0, values above 48 are cut to 48 and those below 0
                    // raised to 0. For example, "60" is stored as 48.
                    try {  ws = Integer.parseInt(edittext.getText().toString()); if (ws > 48) ws = 48; if (ws < 0) ws = 0; } catch (Exception exc) {}
                    BtCarMonoWidgetProvider.nWidgetFrameSize = ws;
                    SharedPreferences settings = MainActivity.this.getSharedPreferences(TAG, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("nWidgetFrameSize", BtCarMonoWidgetProvider.nWidgetFrameSize);
                    editor.commit();

                    // refresh and populateOptions show the new size in the title of the
                    // widget-frame row.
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
            // The Help row opens the topic chooser.
            openHelpChoiceDialog();
        }
    }

    /**
     * Updates each status element of the main screen from static state, AudioManager and
     * PowerManager. It may start a rewarded ad load and refreshes the open points dialog. It sets
     * the Bluetooth, alternative-mode and call button icons, and writes the debug line, the
     * remaining time and the point balance. It rotates the house ad at most every 7.5 s and can
     * also switch the audio mode to normal.
     */
    private void refresh() {
        Log.d(TAG, "MainActivity::REFRESH()");

        findViewById(R.id.erroradsconsent).setVisibility( canShowAds() ? View.GONE : View.VISIBLE);

        long timestamp = new Date().getTime();
        // Retries a rewarded load at most every 30 s, and only while no ad is held or loading. An
        // attempt at 0 s blocks a call at 20 s and allows one at 30 s.
        if (rewardedInterstitialAd == null && isLoadingAds == false && timestamp - lastTimeAdLoadingTempt >= 30000) {

            loadRewardedInterstitialAd("ca-app-pub-0000000000000000/0000000002");
        }

        updateManageDialogValues();

        MyService.updateBTStatus(this);

        /* Obtain AudioManager */
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        /* Find if SCO is on */
        boolean scoOn = am.isBluetoothScoOn();

        ImageButton btnDisable = this
                .findViewById(R.id.buttonBT);
        ImageButton btnAltMode = this
                .findViewById(R.id.buttonAlternative);

        int status_btn_enableble = 0;

        ImageButton btnHSPOFF = this
                .findViewById(R.id.buttonHspOff);
        ImageButton btnHSPON = this
                .findViewById(R.id.buttonHspOn);

        // Stops before any view update when the layout lacks the Bluetooth button.
        if (btnDisable == null) return;

        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();

        // With no adapter, or with Bluetooth off, the connected-device text is cleared, so the
        // debug line and the status show no device.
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

            // Call buttons are greyed when no time is left. They show on-active when SCO is on and
            // MyService confirms the SCO link, and off-active otherwise. That last case also
            // forces MODE_NORMAL on every refresh.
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
        int volAlarm = am
                .getStreamVolume(AudioManager.STREAM_ALARM);
        int volBTNow = am.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO);


        TextView txtdebug = this.findViewById(R.id.textdbg);
        String timestamp_pretty = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());

        // With an automatic mode on, the line shows the current and average amplitude from
        // MyService instead of the three stream volumes.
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
                    + musicVolNow + ", VolALRM:" + volAlarm
                    + ", VolBT:" + volBTNow);
        }

        TextView txterrorbattery = this.findViewById(R.id.errorbatteryopttext);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

        if (pm != null) {
            // The battery warning shows on Android 6 and later while the app is subject to battery
            // optimization; earlier versions have no such setting, so it stays hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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

        // A new listener replaces the old one on each refresh; tapping the warning opens the Doze
        // help.
        txterrorbattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.openHelpDialog(R.string.help_item_DOZE, R.string.help_item_DOZE_text);
            }
        });

        long msaudavail = MainActivity.checkForFuncsAvailability(getApplicationContext());

        // Minutes left, shown as hours and minutes: 5,400,000 ms is 90 minutes, which gives
        // "01:30". Zero or negative time shows "00:00". Anything at or above maxtimeallowed,
        // including Long.MAX_VALUE, shows "--:--".
        long minutereside = msaudavail / 60000;

        String reside = String.format("%02d:%02d", (minutereside > 0) ? minutereside / 60 : 0,
                (minutereside > 0) ? minutereside % 60 : 0);

        if (msaudavail >= maxtimeallowed) {
            reside = "--:--";
        }


        TextView txtreside = this.findViewById(R.id.oreresidue);
        CheckBox chkPurchase = ((CheckBox) this.findViewById(R.id.chkAutoPurchaseTime));
        chkPurchase.setChecked(bAutoPurchaseTime);
        txtreside.setText("" + reside);

        TextView txthowmanycoins = this.findViewById(R.id.howmanycoins);
        txthowmanycoins.setText(String.format("%d", puntiTelbevio));

        LinearLayout layoutList = this.findViewById(R.id.adslayer);

        // The background is red with no time left and green otherwise.
        if ( msaudavail <=0) {
            layoutList.setBackgroundColor(0xFFC00000);

        } else {
            layoutList.setBackgroundColor(0xFF008000);
        }

        long mslastupdate = new Date().getTime();

        // At most once per 7.5 s, it rotates the house ad and hides the main native ad when
        // consent is missing, no native ad has loaded, or time remains. The native ad stays
        // visible only when all three conditions are false.
        if (mslastupdate - lasttimeadrefresh >= 7500) {

            if (!canShowAds() || !adNativeLoadingError.equals("") || MainActivity.checkForFuncsAvailability(this) > 0 ) {
                updateAds(this, viewOptions, true, -1);

                if (mAdNative != null) {
                    mAdNative.setVisibility(View.GONE);
                }
            }

            lasttimeadrefresh = mslastupdate;
        }
    }
	
	/**
	 * A single-choice list of help topics. A tap only updates help_item_index. OK stores the
	 * choice, dismisses any earlier help dialog and opens the chosen topic. The chooser cannot be
	 * cancelled, only confirmed.
	 */
	public void openHelpChoiceDialog()
	{
		try{
		    AlertDialog.Builder dialog = new AlertDialog.Builder(this)

		       .setSingleChoiceItems(items_name, help_item_index, new DialogInterface.OnClickListener(){
		           public void onClick(DialogInterface dialogInterface, int item_number)
		           {
	        		   help_item_index=item_number;
		    	       Log.d(TAG, "MainActivity::openHelpChoiceDialog:help_item_index:"+help_item_index);
	        	   }

		       }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		       {
		       	public void onClick(DialogInterface arg0, int arg1)
		       	{
		    	   try{

			  			SharedPreferences settings = getSharedPreferences(TAG, MODE_PRIVATE);
			  			SharedPreferences.Editor editor = settings.edit();
			  			editor.putInt("help_item_index", help_item_index);
			  	    	editor.commit();

		    		   Log.d(TAG, "MainActivity::openHelpChoiceDialog:last_choice(OK):"+help_item_index);
	        		   prev_help_item_index = 0;
					   if(adbtd!=null){adbtd.dismiss();adbtd=null;}
					   
		    		   checkHelpDialogue();
		    	   }catch (Exception ex) {
		    	       Log.d(TAG, "TabHostActivity::openHelpChoiceDialog:"+ex.getMessage());
		    	   }
		       	}
		       }).setCancelable(false).setTitle(getResources().getString(R.string.set_help_item));	
		    dialog.create().show();
		   		
		}catch (Exception ex) {
		       Log.d(TAG, "tabHostActivity::openHelpChoiceDialog:ERROR:"+ex.getMessage());
		}
	}
	
	
	
	/**
	 * Finds the chosen topic by comparing its text with each known title. The first match opens
	 * its help text, or, for the consent topic, an external video page. A text that matches no
	 * branch opens nothing.
	 */
	public void checkHelpDialogue()
	{
		if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.help_item_STORY)))
			openHelpDialog(R.string.help_item_STORY,R.string.help_item_STORY_text);

		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.help_item_IMPORTANT)))
			openHelpDialog(R.string.help_item_IMPORTANT,R.string.help_item_IMPORTANT_text);

		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.newsversion7_title)))
			openHelpDialog(R.string.newsversion7_title,R.string.newsversion7_message);

		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.adswarning)))
			openHelpDialog(R.string.adswarning,R.string.adswarning_text);
		
		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.opt_previewgdpr)))
			goToYouTubePage(this,"vid_page_dgpr");

		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.opt_avvertenze)))
			openHelpDialog(R.string.opt_avvertenze,R.string.opt_avvertenze_message);

		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.help_item_PERMESSI)))
			openHelpDialog(R.string.help_item_PERMESSI,R.string.help_item_PERMESSI_text);

		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.help_item_DOZE)))
			openHelpDialog(R.string.help_item_DOZE,R.string.help_item_DOZE_text);

		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.standalone_test)))
			openHelpDialog(R.string.standalone_test,R.string.standalone_test_text);

 		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.help_item_AUTO)))
			openHelpDialog(R.string.help_item_AUTO,R.string.help_item_AUTO_text);

 		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.help_item_VOLUMES)))
			openHelpDialog(R.string.help_item_VOLUMES,R.string.help_item_VOLUMES_text);
 
 		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.help_item_LOWVOLUME)))
			openHelpDialog(R.string.help_item_LOWVOLUME,R.string.help_item_LOWVOLUME_text);
			
 		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.help_item_ANDROID11)))
			openHelpDialog(R.string.help_item_ANDROID11,R.string.help_item_ANDROID11_text);

 		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.help_item_WIDGET)))
			openHelpDialog(R.string.help_item_WIDGET,R.string.help_item_WIDGET_text);
			
 		else if(MainActivity.items_name[MainActivity.help_item_index].equals(getResources().getString(R.string.help_item_FNR)))
			openHelpDialog(R.string.help_item_FNR,R.string.fnr_nomoresupported);
	}
	
	
	/**
	 * Builds a non-cancellable help dialog with the title in upper case and the message at 14sp.
	 * The Doze topic gets a button to the app's settings plus Cancel. The permissions topic gets a
	 * second button to the app-details page, and the AUTO topic appends the low-volume text.
	 * Errors are logged, and the method always returns true.
	 */
	private boolean openHelpDialog(int title, int text)
	{
		  try {
			  String message = getResources().getString(text);
			  if(title==R.string.help_item_AUTO) message+="\n\n"+getResources().getString(R.string.help_item_LOWVOLUME_text);
			  AlertDialog.Builder dialog = new AlertDialog.Builder(this)
				    .setTitle(getResources().getString(title).toUpperCase(Locale.ROOT))
				    .setIcon(R.drawable.icon_help48)
				    .setMessage(message)
				    .setCancelable(false)
				    .setPositiveButton(getResources().getString(title==R.string.help_item_DOZE?R.string.remove_DOZE:R.string.yes), new DialogInterface.OnClickListener()
				    {
				      public void onClick(DialogInterface arg0, int arg1) 
				      {
				    	  if(title==R.string.help_item_DOZE)
				    	  {
				    		  try {
								MyService.gotoApplicationDetailsSettings(ctx);
							} catch (Exception e) {
							       Log.d(TAG, "MainActivity::openHelpDialog(REMOVE)::ERROR:"+e.getMessage());
							}
				    	  }
				      }
				    });
			  if(title==R.string.help_item_DOZE)
			  {
				  dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
				  {
					  public void onClick(DialogInterface arg0, int arg1) 
					  {
					  }
				  }
				  );
			  } 
			  else
			  if(title==R.string.help_item_PERMESSI)
			  {
				  dialog.setNegativeButton(R.string.authorizations, new DialogInterface.OnClickListener()
				  {
					  public void onClick(DialogInterface arg0, int arg1) 
					  {
							try { 
								lastcommand="PERM";
								// Started from the application context, which needs
								// FLAG_ACTIVITY_NEW_TASK; lastcommand "PERM" marks the trip to the
								// settings.
								Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.getPackageName(), null));
								i.addCategory(Intent.CATEGORY_DEFAULT);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ctx.startActivity(i);
							} catch (Exception e) {
							       Log.d(TAG, "MainActivity::openHelpDialog(PERM)::ERROR:"+e.getMessage());
							}
					  }
				  }
				  );
			  }

			  AlertDialog alert = dialog.create();  
			  alert.show(); 
			  ((TextView)alert.findViewById(android.R.id.message)).setTextSize(14f);
		  } 
		  catch (Exception e)
		  {
			  Log.d(TAG, "MainActivity::onCreate::openHelpDialog:"+e.getMessage());
		  }
		  
		  return true;
	}

    public static boolean hasPermission(Context ctx, String permission) 
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // runtime permissions exist only from Marshmallow on
            return PermissionChecker.checkSelfPermission(ctx, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
        return true;
    }

	
 
    public void requestPhonePermissions() 
    {
        Log.d(TAG, "MainActivity::requestPhonePermissions()");
        try {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
        	{
        		// The result of this request arrives with MY_PERMISSION_PHONE_REQUESTS. Record
        		// permission uses MY_PERMISSION_RECORD_REQUESTS.
        		requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, MY_PERMISSION_PHONE_REQUESTS);
        	}
        } catch(Exception e)
        {
            Log.d(TAG, "MainActivity::requestPhonePermissions():ERROR:" + e.getMessage());
        }
    }
 
    public void requestRecordPermissions()
    {
        Log.d(TAG, "MainActivity::requestRecordPermissions()");
        try {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
        	{
        		requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, MY_PERMISSION_RECORD_REQUESTS);
        	}
        } catch(Exception e)
        {
            Log.d(TAG, "MainActivity::requestRecordPermissions():ERROR:" + e.getMessage());
        }
    }

    /**
     * Shows five seek bars for the ring, music, alarm, voice-call and Bluetooth SCO volumes, each
     * ranging from 0 to its stream's maximum and starting at its current level. Moving a bar
     * applies the volume at once with flags 0, so no system volume panel appears, and releasing it
     * applies the last value again. The dialog also carries the house ad and, with consent, a
     * native ad.
     */
    private void manageVolumesDialog()
    {
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final View viewVolumes = getLayoutInflater().inflate(R.layout.option_volumes, null);
        dialog.setView(viewVolumes);
        final SeekBar volumeRbar = viewVolumes.findViewById(R.id.volumeRbar); 
        final TextView volumeRperc = viewVolumes.findViewById(R.id.volumeRperc); 
        final SeekBar volumeMbar = viewVolumes.findViewById(R.id.volumeMbar); 
        final TextView volumeMperc = viewVolumes.findViewById(R.id.volumeMperc); 
        final SeekBar volumeAbar = viewVolumes.findViewById(R.id.volumeAbar); 
        final TextView volumeAperc = viewVolumes.findViewById(R.id.volumeAperc); 
        final SeekBar volumeVbar = viewVolumes.findViewById(R.id.volumeVbar); 
        final TextView volumeVperc = viewVolumes.findViewById(R.id.volumeVperc); 
        final SeekBar volumeBTbar = viewVolumes.findViewById(R.id.volumeBTbar); 
        final TextView volumeBTperc = viewVolumes.findViewById(R.id.volumeBTperc); 
 
		volumeRbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		volumeRperc.setText(""+volume);
		volumeRbar.setProgress(volume);
		
		volumeMbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeMperc.setText(""+volume);
		volumeMbar.setProgress(volume);

		volumeAbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
		volume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		volumeAperc.setText(""+volume);
		volumeAbar.setProgress(volume);
		
		volumeVbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
		volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		volumeVperc.setText(""+volume);
		volumeVbar.setProgress(volume);

		volumeBTbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_BLUETOOTH_SCO));
		volume = audioManager.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO);
		volumeBTperc.setText(""+volume);
		volumeBTbar.setProgress(volume);
		
		// Same native-ad rule as in the parameters dialog.
		if(canShowAds()&&MainActivity.adNativeLoadingError.equals(""))
		{ 
			viewVolumes.findViewById(R.id.adNative).setVisibility(View.GONE);
			MobileAds.initialize(this);
			AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");
			builder.forNativeAd(
					new NativeAd.OnNativeAdLoadedListener() {
						@Override
						public void onNativeAdLoaded(NativeAd nativeAd) {
							
			                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
			                TemplateView template = viewVolumes.findViewById(R.id.adNative);
			                template.setStyles(styles);
			                template.setNativeAd(nativeAd);
			                MainActivity.updateAds(MainActivity.this,viewVolumes,false,-1);
			                template.setVisibility(View.VISIBLE);

						}
					});

			AdLoader adLoader = builder.build();
			adLoader.loadAd(new AdRequest.Builder().build());
		}
        
        MainActivity.updateAds(MainActivity.this,viewVolumes,true,-1);

		volumeRbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Last value from onProgressChanged; it starts at 0 each time the dialog is built.
            int volumeR = 0;
            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            	audioManager.setStreamVolume(AudioManager.STREAM_RING, volumeR, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                volumeR = progress;
                volumeRperc.setText(""+volumeR);
            	audioManager.setStreamVolume(AudioManager.STREAM_RING, volumeR, 0);
            }
        });
        
		volumeMbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int volumeM = 0;
            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeM, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                volumeM = progress;
                volumeMperc.setText(""+volumeM);
            	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeM, 0);
            }
        });

		volumeAbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int volumeA = 0;
            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            	audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volumeA, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                volumeA = progress;
                volumeAperc.setText(""+volumeA);
            	audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volumeA, 0);
            }
        });
		
		
		volumeVbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int volumeV = 0;
            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            	audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volumeV, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                volumeV = progress;
                volumeVperc.setText(""+volumeV);
            	audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volumeV, 0);
            }
        });

		volumeBTbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int volumeBT = 0;
            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            	audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, volumeBT, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                volumeBT = progress;
                volumeBTperc.setText(""+volumeBT);
            	audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, volumeBT, 0);
            }
        });

        dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
        {
         	public void onClick(DialogInterface arg0, int arg1)
         	{
        	    arg0.cancel();
        	}
        });
        
        dialog.create().show();	
    }

	
    /**
     * Records microphone audio on a background thread into audioData at 44,100 Hz, mono, 16-bit.
     * It returns without recording if RECORD_AUDIO is missing or the recorder fails to initialize.
     */
    void recordAudio() 
    {
        // Create a new thread for audio recording
        Thread recordingThread = new Thread(new Runnable() {
            public void run() {
                // Set thread priority for audio recording
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

                // Define the buffer size for recording
                // getMinBufferSize returns a byte count, but it is used here as the length of a
                // short array, so audioBuffer holds twice the minimum in bytes.
                int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // A failed size query falls back to 88,200.
                if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                    bufferSize = SAMPLE_RATE * 2; // Assume 16-bit PCM (2 bytes per sample)
                }

                // Create a short array to store audio data
                short[] audioBuffer = new short[bufferSize];

                int shortsRead = 0;
                Log.e(TAG,"MainActivity::recordAudio:bufferSize:"+bufferSize);
                // Open an AudioRecord instance for recording
                if (ActivityCompat.checkSelfPermission(getCustomAppContext(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) 
                {
                	return; // Exit if permission is not granted
                } 

                AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

                if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    Log.e(TAG,"MainActivity::recordAudio:ERROR:Audio Record can't initialize");
                    recorder.release();
                    return;
                }

                recorder.startRecording();
                Log.d(TAG,"MainActivity::recordAudio:Start recording");
                // Recording stops once shortsRead reaches audioDataSize minus 20000. Each pass
                // copies up to bufferSize more shorts starting at shortsRead, so audioData must
                // hold at least audioDataSize shorts and the last pass can end past that stop
                // mark. A failed read (a negative count) also stops it.
                while (shortsRead < audioDataSize - 20000) 
                {
                    int numberOfShort = recorder.read(audioBuffer, 0, bufferSize);
                    if (numberOfShort < 0) break;

                    // Copy the audio data to the full-length array
                    for (int i = 0; i < numberOfShort; i++) {
                        audioData[shortsRead + i] = audioBuffer[i];
                    }

                    // With audioDataSize at 250,000, the loop stops after at least 230,000 shorts,
                    // about 5.2 s of sound.
                    shortsRead += numberOfShort;

                    Log.d(TAG,"MainActivity::recordAudio:shortsRead:" + shortsRead);
                }

                recorder.stop();
                recorder.release();

                Log.d(TAG,String.format("MainActivity::recordAudio:Recording stopped. Samples read: %d", shortsRead));
            }
        });

        // Start the recording thread
        recordingThread.start();
    }
    
    /**
     * Plays all of audioData on the music stream through a streaming AudioTrack on a background
     * thread. For 250,000 samples this takes about 5.7 s, whether or not recordAudio has filled
     * the buffer.
     */
    void playAudio()
    {   
        // Create a new thread for audio playback
        Thread playbackThread = new Thread(new Runnable() {
            public void run() {
                int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // The error test reuses AudioRecord's constants, which have the same values as
                // AudioTrack's ERROR and ERROR_BAD_VALUE, -1 and -2.
                if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                    bufferSize = SAMPLE_RATE * 2; // Assume 16-bit PCM (2 bytes per sample)
                }
                
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                track.play();

                Log.d(TAG, "Audio streaming started");

                int shortsWritten = 0;
                short buffer[] = new short[bufferSize];
                // Data is written in blocks of bufferSize shorts, so shortsWritten ends at the
                // first multiple of bufferSize that is not below audioDataSize. In MODE_STREAM
                // each write blocks until the track accepts the data. The last block holds only
                // the shorts that are left.
                while (shortsWritten < audioDataSize) 
                {
                    track.write(audioData, shortsWritten, Math.min(bufferSize, audioDataSize - shortsWritten));
                    shortsWritten += bufferSize;// Update the number of shorts written
                }

                track.release();

                Log.d(TAG, "Audio streaming finished. Samples written: " + shortsWritten);
            }
        });

        // Start the playback thread
        playbackThread.start();
    }
    
    /**
     * Shows the news dialog with a don't-show-again checkbox. OK clears bshowNews8 when the box is
     * ticked and saves it under "bshowNews81"; closing the dialog any other way saves nothing.
     */
    public static void showNews8(final Context ctx)
    {
		View checkBoxView = View.inflate(ctx, R.layout.checkboxview, null);
		final CheckBox checkBox = checkBoxView.findViewById(R.id.checkbox);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder. 
		setTitle(ctx.getResources().getString(R.string.newsversion7_title)). 
		setMessage(R.string.newsversion7_message). 
		setView(checkBoxView).
		setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
		        if(checkBox.isChecked()) bshowNews8 = false;
				SharedPreferences settings = ctx.getSharedPreferences(MainActivity.TAG, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("bshowNews81", bshowNews8);
				editor.commit();
			}
		}); 
		AlertDialog dialog = builder.create();
		dialog.show(); 
		((TextView)dialog.findViewById(android.R.id.message)).setTextSize(13f);
    }
    
    /**
     * Called when a rewarded ad has successfully been earned.
     **/
    @Override
    public void onUserEarnedReward(final RewardItem item) 
    {
        // reward_type, set when the ad was offered, selects either 24 hours of time or 4 points.
        // The points still pass through the daily cap in addTelbevioPoints.
        if(MainActivity.reward_type == 1)
        {
        	Log.d(MainActivity.TAG,"MainActivity::onUserEarnedReward:(Reward the User with TIME BONUS/COINS)");
        	MainActivity.addTimeAdsBonus(MainActivity.this,24);
        }
        else if(MainActivity.reward_type == 2)
        {
        	Log.d(MainActivity.TAG,"MainActivity::onUserEarnedReward:(Reward the User with 4 COINS)");
        	MainActivity.addTelbevioPoints(MainActivity.this,4);
        }
    }
	

    /**
     * Starts one rewarded interstitial load unless an ad is already held or a load is running. The
     * attempt time feeds the 30 s retry limit in refresh. Success stores the ad and clears the
     * error, failure stores the error message, and both clear isLoadingAds.
     */
    public void loadRewardedInterstitialAd(String ad_key)
    {
    	if(rewardedInterstitialAd==null&&!isLoadingAds)
    	{    		
            Log.d(TAG,"MainActivity::loadRewardedInterstitialAd()");
            lastTimeAdLoadingTempt = new Date().getTime();
            isLoadingAds = true;
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedInterstitialAd.load(MainActivity.this, ad_key,
                    adRequest, new RewardedInterstitialAdLoadCallback() 
            {
                @Override
                public void onAdLoaded(RewardedInterstitialAd ad) 
                {
                    rewardedInterstitialAd = ad;
                    isLoadingAds = false;
                    adLoadingError = "";
                    Log.d(TAG, "MainActivity::loadRewardedInterstitialAd:"+rewardedInterstitialAd);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) 
                {
                    rewardedInterstitialAd = null;
                    adLoadingError = loadAdError.getMessage();
                    isLoadingAds = false;
                    Log.d(TAG, "MainActivity::loadRewardedInterstitialAd:onAdFailedToLoad:ERROR:"+loadAdError.toString());
                }
            });
    	}
    }


	/**
	 * With no ad ready, it shows a retry toast and starts a load. Otherwise it sets callbacks that
	 * drop the used ad and load the next one after it is dismissed or fails to show, then shows
	 * the ad with this activity as the reward listener.
	 */
	private void showRewardedInterstitialAd() {

		if (rewardedInterstitialAd==null)
		{
        	Log.d(TAG,"MainActivity::showRewardedInterstitialAd:ERROR(ad:null)");
			Toast.makeText(this, getResources().getString(R.string.retrytoloadads), Toast.LENGTH_SHORT).show();
			loadRewardedInterstitialAd("ca-app-pub-0000000000000000/0000000000");
			return;
		}
 		rewardedInterstitialAd.setFullScreenContentCallback(
				new FullScreenContentCallback() {
					@Override
					public void onAdShowedFullScreenContent() {
		        		Log.d(TAG,"MainActivity::showRewardedInterstitialAd:onAdShowedFullScreenContent()");

					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						Log.d(TAG,"MainActivity::showRewardedInterstitialAd:onAdFailedToShowFullScreenContent(err:"+adError.getMessage()+")");

						rewardedInterstitialAd=null;
						loadRewardedInterstitialAd("ca-app-pub-0000000000000000/0000000000");

					}

					@Override
					public void onAdDismissedFullScreenContent() {
		        		Log.d(TAG,"MainActivity::showRewardedInterstitialAd:onAdDismissedFullScreenContent()");

						rewardedInterstitialAd=null;
						loadRewardedInterstitialAd("ca-app-pub-0000000000000000/0000000000");

					}
				});
		rewardedInterstitialAd.show(this, this);
    	Log.d(TAG,"MainActivity::showRewardedInterstitialAd(ad:"+rewardedInterstitialAd+")");

	}


	/**
	 * A generic dialog with a title, a message, an optional image (imgResource 0 means none) and
	 * up to three buttons. The positive button acts by type. The negative button is added only
	 * when btn2 is not empty and only closes the dialog. The neutral button is added only when
	 * btn3 is not empty and opens the consent video for ASKFORGDPR. A textSize above 0 sets the
	 * message size, and only PURCHASEHOURS uses hours and pointsneeded.
	 */
	public static void callAskDialog(final Context context, final DIALOGTYPES type, String title, String msg, String btn1, String btn2, String btn3, int imgResource, int textSize, final int hours, final long pointsneeded)
	{
		ImageView image=new ImageView(context);
		if (imgResource!=0)
		{
			image.setImageResource(imgResource);
			LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(48, 0, 48, 24);
			image.setLayoutParams(params);
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		if (imgResource!=0)
			builder.setView (image);
		builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dlg, int wh) {
				// Asks the resumed activity to show the rewarded ad; onNotice drops the request if
				// the activity is paused.
				if (type==DIALOGTYPES.ASKFORSPOT) {
					Intent mi=new Intent("Msg");
					mi.putExtra("type","showInterstialAd");
	    			LocalBroadcastManager.getInstance(context).sendBroadcast(mi);
				}
				else
				if (type==DIALOGTYPES.PURCHASEHOURS) {
					// Adds the time first, then charges the points; a balance pushed below zero
					// loses 2 more. For example, 4 hours for 1 point at a balance of 0 gives 0 − 1
					// = −1, and then −3.
					addTimeAdsBonus(context, hours);
					puntiTelbevio-=pointsneeded;
					if (puntiTelbevio<0)
						puntiTelbevio-=2;
					StoredPreferences.setPreferenceLongVariable(context, "lasttimeAd", lasttimeAd);
					StoredPreferences.setPreferenceLongVariable(context, "validityAd_interval", validityAd_interval);
					StoredPreferences.setPreferenceLongVariable(context, "puntiTelbevio", puntiTelbevio);

					Intent mi=new Intent("Msg");
					mi.putExtra("type","refresh");
	    			LocalBroadcastManager.getInstance(context).sendBroadcast(mi);

				}
				else
				if (type==DIALOGTYPES.TAPANDWIN) {
					Intent mi=new Intent("Msg");
					mi.putExtra("type","playtapandwin");
	    			LocalBroadcastManager.getInstance(context).sendBroadcast(mi);
					
				}
				else
				if (type==DIALOGTYPES.SPOTHELP) {
					
				}
				else
					if (type==DIALOGTYPES.ASKFORGDPR) {
						
						// The consent request runs in onNotice through "invokeGDPR", with a full
						// reset of the stored consent.
						android.widget.Toast.makeText(context,"Please wait...\n(loading the consent)",android.widget.Toast.LENGTH_LONG).show();
						Intent mi=new Intent("Msg");
						mi.putExtra("type","invokeGDPR");
		    			LocalBroadcastManager.getInstance(context).sendBroadcast(mi);
						
					}

	        }
	    });
		if (!btn2.equals(""))
			builder.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dlg, int wh) {
	
	    		}
	    	});
		if (!btn3.equals(""))
			builder.setNeutralButton(btn3, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dlg, int wh) {
					if (type==DIALOGTYPES.SPOTHELP) {
						
					}
					else
						if (type==DIALOGTYPES.ASKFORGDPR) {

							goToYouTubePage(context, "vid_page_dgpr");
							
						}
	    		}
	    	});

		AlertDialog dlgask=builder.show();
		if (textSize>0) {
			TextView textView = dlgask.findViewById(android.R.id.message);
		    textView.setTextSize(textSize); 
		}

		
	}
	/**
	 * Fills the house-ad panel inside view. A non-negative ncounterAds sets the rotation index
	 * directly. Otherwise, an active call advances the index by one and skips apptoskip; for
	 * example, from 1 it moves to 2, which is skipped, so it lands on 3. An inactive call keeps
	 * the index and hides the panel but still fills it. Tapping the panel opens the entry's page.
	 */
	public static void updateAds(final Context context, View view, Boolean active, int ncounterAds)
	{
		if (ncounterAds>=0)
			counterAds=ncounterAds;
		else
			if (active)
			{
				counterAds++;
				//skip the app at index apptoskip
				if ((counterAds % adsparamsicon.length)==apptoskip) counterAds++;
			}

		final int num=counterAds % adsparamsicon.length;

		view.findViewById(R.id.myads).setVisibility(active ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.myadsimage).setBackgroundResource(adsparamsicon[num]);
		((TextView) view.findViewById(R.id.myadstext)).setText(adsparamstitle[num]);
		((TextView) view.findViewById(R.id.myadsdesc)).setText(adsparamsdescr[num]);
		((TextView) view.findViewById(R.id.myadsbutton)).setText(R.string.runname);

		view.findViewById(R.id.myads).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsparamssite[num])));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "Oops, Can't reach Site!", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	
	/**
	 * Returns the milliseconds of earned time left, which become negative once the grant expires,
	 * or Long.MAX_VALUE when the activation code matches this device. For example, a 2-hour grant
	 * that started 30 minutes ago gives 5,400,000. It hashes the device ID on every call.
	 */
	public static long checkForFuncsAvailability(Context context) {
		long secondsok=0;
		String sacreactivationcode = getActivationCode(context, MainActivity.getDeviceID(context));
		if (!activationcode.equals(sacreactivationcode))
		{
			// This value is computed before the clock check below. The call that finds the clock
			// moved back therefore still returns the old, larger value. Later calls see the 1-hour
			// reset with lasttimeAd at 0, which is already expired.
			secondsok=lasttimeAd+validityAd_interval-(new Date()).getTime();
			//the clock was moved back: reset the ad time
			if ((new Date()).getTime()<lasttimeAd)
			{
				lasttimeAd=0;
				validityAd_interval= 3600000L;	//1 hour
				StoredPreferences.setPreferenceLongVariable(context,"lasttimeAd",0L);
				StoredPreferences.setPreferenceLongVariable(context,"validityAd_interval",validityAd_interval);
				android.widget.Toast.makeText(context,R.string.admonition,android.widget.Toast.LENGTH_LONG).show();
				// Stream 3 is AudioManager.STREAM_MUSIC.
				MyService.playSound(context, 3, MyService.mpSoundM, MyService.errorbeep, "", false);
			}
		}
		else
			secondsok=Long.MAX_VALUE;
		
		return secondsok;
	}
	
	/**
	 * Offers a rewarded ad. manualcall picks the reward: 2 (points) for the points dialog and 1
	 * (24 hours) otherwise. Unless alreadyasked is true, it beeps and warns when the reward would
	 * be lost to a cap, then asks for confirmation; confirming broadcasts the show request. With
	 * alreadyasked true, the request is broadcast at once.
	 */
	public static void askForSpot(Context context, boolean manualcall, boolean alreadyasked)
	{
		reward_type= (manualcall ? 2 : 1);
			
		if (!alreadyasked)
		{
		    boolean bwarntime=false, bwarncoin=false;
    		if (reward_type==1) {
    			long millis=checkForFuncsAvailability(context);
    			// Warns when more than maxtimeallowed minus one day remains, that is, over
    			// 172,800,000 ms (48 hours). Adding 24 hours would then pass the 72-hour cap.
    			bwarntime=(millis>(maxtimeallowed-86400000L));
    		}
    		if (reward_type==2) {
    			// Warns once today's logged points reach the daily maximum, at which point
    			// addTelbevioPoints adds nothing.
    			bwarncoin=(getTodayPoints(context)>= getMaxPointsPerDay());
    		}


    		if (bwarntime || bwarncoin)
    			MyService.playSound(context, 3, MyService.mpSoundM, MyService.errorbeep, "", false);

				callAskDialog(context, DIALOGTYPES.ASKFORSPOT,
						context.getResources().getString(R.string.askforad),
						context.getResources().getString(bwarntime ? R.string.warnnorewardtime_message : bwarncoin ? R.string.warnnorewardcoin_message : R.string.askforad_message)+"\n",
						context.getResources().getString(R.string.yyes),
						context.getResources().getString(R.string.nno),
						"",
						R.drawable.image_adspelix,
						16,
						0, 0);

		}
		else
		{
			//just invoke the ad
			Intent mi=new Intent("Msg");
			mi.putExtra("type","showInterstialAd");
			LocalBroadcastManager.getInstance(context).sendBroadcast(mi);
		}

	}

	/**
	 * Builds the earn-time dialog with three choices: a site-code page, a rewarded video and a
	 * no-ads notice. It hides the site option when an ad is ready. It greys the site option while
	 * at least an hour remains or after 3 codes in the current 2-hour window. It greys the video
	 * button when no ad is loaded, though the button stays clickable.
	 */
	public void askForSpotNoAds(final Context context, boolean alreadyasked)
	{

		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
		LayoutInflater li=(LayoutInflater)(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View askforadswithoutads=li.inflate(R.layout.ask_noads,null);
		alert.setView(askforadswithoutads);


		TextView tvcaption=askforadswithoutads.findViewById(R.id.didascalia);
		Button tvbtnfreesite=askforadswithoutads.findViewById(R.id.buttonfreesite);
		Button tvbtnfreevideoad=askforadswithoutads.findViewById(R.id.buttonfreevideoad);
		Button tvbtnnoads=askforadswithoutads.findViewById(R.id.buttonnoads);

		TextView adserror=askforadswithoutads.findViewById(R.id.adserror);

		if (rewardedInterstitialAd!=null)
		{
			tvcaption.setVisibility(View.GONE);
			tvbtnfreesite.setVisibility(View.GONE);
		}



			//update the codes attempts counters (every 2 hours)
			long currtime=new Date().getTime();
			// Opens a new 2-hour window for site codes: 7,200,000 ms after the previous window
			// started, the counter returns to 0.
			if (currtime-lastTimeSiteCodeTempt  >= 7200000L)
			{
				nSiteCodeTempts=0;
				lastTimeSiteCodeTempt=currtime;
				StoredPreferences.setPreferenceLongVariable(this,"lastTimeSiteCodeTempt", lastTimeSiteCodeTempt);
				StoredPreferences.setPreferenceLongVariable(this,"nSiteCodeTempts", nSiteCodeTempts);
			}

			if (checkForFuncsAvailability(context) >= 3600000L || nSiteCodeTempts >= 3) { //if still running active the button as gray
				 tvbtnfreesite.setBackgroundResource(R.drawable.buttonnoadsfreedisabled);
				 tvbtnfreesite.setEnabled(false);
			}

			adserror.setText(Html.fromHtml(!adLoadingError.equals("") ? "<b>Ad error</b>: "+adLoadingError : ""));

		if (rewardedInterstitialAd==null) {
			tvbtnfreevideoad.setBackgroundResource(R.drawable.buttonnoadsfreedisabled);
		}

		final Context context2=this;
		tvbtnfreesite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Request code 2 makes onActivityResult ask for the code shown on the page once
				// the browser returns.
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://author-site.example/blog/chi-sono#codeline")),2);

				dlgaskforspot.dismiss();
			}
		});
		tvbtnfreevideoad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A video here always grants time (reward_type 1). With no ad loaded, a warning
				// dialog appears whose Yes still sends the show request, and that request then
				// retries the load.
				reward_type=1;
				if (rewardedInterstitialAd==null)
					callAskDialog(context2, DIALOGTYPES.ASKFORSPOT, getResources().getString(R.string.warnings), getResources().getString(R.string.problemswithad),
							getResources().getString(R.string.yyes),
							getResources().getString(R.string.nno),
							"",
							0,
							14,
							0,
							0);
				else
				{
					Intent mi=new Intent("Msg");
					mi.putExtra("type","showInterstialAd");
					LocalBroadcastManager.getInstance(context).sendBroadcast(mi);
				}
				dlgaskforspot.dismiss();
			}
		});
		tvbtnnoads.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Shows a notice that no ad-free version exists, with an option to write by email,
				// and closes the earn-time dialog.
				android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
				LayoutInflater li=(LayoutInflater)(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View noads=li.inflate(R.layout.inform_pronotyetready,null);
				alert.setView(noads);

		        alert.create();
				final AlertDialog dlg=alert.show();
				dlg.show();
				TextView dismiss=noads.findViewById(R.id.okbutton);
				dismiss.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dlg.dismiss();
					}

				});

				ImageView wrtote=noads.findViewById(R.id.imagewrite);
		        wrtote.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	String address="contact@author-site.example";
		            	String subject="BtCarMono NO-ADS version not available";
		            	String message="(your notes, if any)";
		                Intent Email = new Intent(Intent.ACTION_SEND);
		                Email.setType("message/rfc822");
		                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
		                Email.putExtra(Intent.EXTRA_SUBJECT, subject);
		                Email.putExtra(Intent.EXTRA_TEXT, message);
		                try {
		                    startActivity(Intent.createChooser(Email, "Send mail..."));
		                } catch (android.content.ActivityNotFoundException ex) {
		                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		                }		            	
		            	dlg.dismiss();
		            }
		        });

				dlgaskforspot.dismiss();
			}
		});
		// Stored so the button handlers above can dismiss the dialog; they only run after this
		// assignment.
		dlgaskforspot= alert.show();






	}
	
	/**
	 * Shows how many points a function needs. ASKFORFUNCTIONPOINTS has no positive action, so OK
	 * just closes the dialog.
	 */
	public static void askForPoints(Context context, int howmanypoints)
	{
		callAskDialog(context, DIALOGTYPES.ASKFORFUNCTIONPOINTS,
				context.getResources().getString(R.string.askforpoints),	
				context.getResources().getString(R.string.askforpoints_message)+" "+howmanypoints,
				context.getResources().getString(android.R.string.ok),
				"",
				"",
				R.drawable.image_adspelix,
				16,
				0, 0);


	}
	/**
	 * Uses Settings.Secure.ANDROID_ID, and returns "" for a null context.
	 */
	public static String getDeviceID(Context context) {
		if (context==null)
			return "";
    	String sacSalt=Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    	return sacSalt;
    }
	/**
	 * Shifts each character of a lowercase hex string by one and wraps 'f' to 'a', so "0af"
	 * becomes "1ba". Non-hex characters are shifted too, so '9' becomes ':'.
	 */
	private static String getMaskedCode (String realcode)
	{
		String maskedcode="";
		for (int ind=0; ind<realcode.length(); ind++)
		{
			char ch=realcode.charAt(ind);
			if (ch=='f') ch='a'; else
				ch++;
			maskedcode=maskedcode+ch;
		}
		return maskedcode;
	}
	/**
	 * Derives a 64-character lowercase hex code. It drops the first character of device_id,
	 * appends "1", splits the result after 8 characters, hashes each part with MD5 and joins the
	 * two hex digests. device_id needs at least 8 characters, or substring(0, 8) throws. Only
	 * NoSuchAlgorithmException is caught, and in that case the method returns "".
	 */
	public static String getActivationCode(Context context, String device_id) {
		String activationcode="";
		MessageDigest digest ;
		try {
			String deviceid="";
			deviceid=device_id;
			deviceid=deviceid.substring(1)+"1";
			String p1=deviceid.substring(0, 8);
			String p2=deviceid.substring(8);
			
			digest = MessageDigest.getInstance("MD5");
			digest.update(p1.getBytes());
			byte[] hashMessage1 = digest.digest();

			digest = MessageDigest.getInstance("MD5");
			digest.update(p2.getBytes());
			byte[] hashMessage2 = digest.digest();

			
			StringBuffer sbr = new StringBuffer();
			for (int i=0;i<hashMessage1.length;i++){
			 // Adding 0x100 forces three hex digits before the first one is cut off, so each byte
			 // gives exactly two: 0x0a becomes "10a" and then "0a".
			 sbr.append(Integer.toString((hashMessage1[i] & 0xff) + 0x100, 16).substring(1));
			}
			for (int i=0;i<hashMessage2.length;i++){
			 sbr.append(Integer.toString((hashMessage2[i] & 0xff) + 0x100, 16).substring(1));
			}

			activationcode=sbr.toString();
		} catch (NoSuchAlgorithmException e) {
			Log.d(TAG,"MainActivity::getActivationCode:ERROR:"+e.getMessage());
		}
		
		return activationcode;
	}
	/**
	 * Restarts the grant at the current time. The unused part of the old grant carries over (0 if
	 * it has expired), nhours are added, and anything above maxtimeallowed is cut and paid out as
	 * one point per full 6 hours. For example, 60 hours left plus 24 gives 84, which is cut to 72,
	 * and the 12-hour excess pays 2 points.
	 */
	public static void addTimeAdsBonus(Context context, int nhours)
	{
		long timespanslh=new Date().getTime()-lasttimeAd;
		lasttimeAd=new Date().getTime();
		
		if (timespanslh>=validityAd_interval)
			validityAd_interval=0;
		else
			validityAd_interval -= timespanslh;
		
		// Adds nhours × 3,600,000 ms, computed as a long because of the 60000L factor.
		validityAd_interval+=(nhours*60000L*60);
		if (validityAd_interval>maxtimeallowed)
		{
			//one extra point for every 6 hours beyond the maximum
			int nextrapoints=(int) ((validityAd_interval-maxtimeallowed)/21600000L);
			validityAd_interval=maxtimeallowed;
			addTelbevioPoints(context, nextrapoints);
		}
		StoredPreferences.setPreferenceLongVariable(context,"lasttimeAd",lasttimeAd);
		StoredPreferences.setPreferenceLongVariable(context,"validityAd_interval",validityAd_interval);
		StoredPreferences.setPreferenceLongVariable(context,"puntiTelbevio",puntiTelbevio);
		
	}
	
	/**
	 * Reads the two-digit count that follows the first occurrence of today's yyyyMMdd in
	 * puntiHist; a missing or unparsable entry gives 0. An "F" marker before the date does not
	 * change the result.
	 */
	public static long getTodayPoints (Context context)
	{
		long puntioggi=0;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
		Date currTime=new Date();
		String currTimestamp = sdf.format(currTime);
		
		int ioggi=puntiHist.indexOf(currTimestamp);
		if (ioggi>=0)
		{
			try {
				puntioggi=Integer.parseInt(puntiHist.substring(ioggi+8,ioggi+10));
			}
			catch (Exception e) { }
		}


    	Log.d(TAG,"MainActivity::getTodayPoints:points:"+puntioggi);

		return puntioggi;
	}
	public static long getMaxPointsPerDay()
	{
		return maxpointsperday;
	}
	/**
	 * Buys nhours for pointsneeded. Unless alreadyasked is true, it shows a PURCHASEHOURS dialog
	 * whose OK makes the purchase; at a balance of 0 the purchase is offered as a loan. With
	 * alreadyasked true it buys at once, and a balance pushed below zero loses 4 more: 0 − 1 − 4 =
	 * −5. Both paths store the grant and the balance and broadcast "refresh".
	 */
	public static void purchaseHours (final Context context, final int nhours, final long pointsneeded, boolean alreadyasked)
	{
		if (!alreadyasked)
		{
			String msg=puntiTelbevio==0
					? context.getResources().getString(R.string.app_points_prestito)
					: nhours==4	? context.getResources().getString(R.string.app_points_purchase4hours)	: context.getResources().getString(R.string.app_points_purchase24hours); 
			// The title is the string up to its first newline, so each of the three strings must
			// contain one, or substring throws.
			String title=msg.substring(0,msg.indexOf("\n"));
			
			callAskDialog(context, DIALOGTYPES.PURCHASEHOURS, title, 
					(puntiTelbevio!=0
					? 	(context.getResources().getString(R.string.app_points_areyousure))
					: 	(context.getResources().getString(R.string.app_points_askloan)))+"\n",
					context.getResources().getString(android.R.string.ok),
					context.getResources().getString(android.R.string.cancel),
					"",
					puntiTelbevio==0 ? R.drawable.image_nointernet : R.drawable.image_purchasetime,
					16,
					nhours, pointsneeded);

			
		}
		else
		{
			addTimeAdsBonus(context, nhours);
			puntiTelbevio-=pointsneeded;
			if (puntiTelbevio<0)
				puntiTelbevio-=4;
			StoredPreferences.setPreferenceLongVariable(context,"lasttimeAd",lasttimeAd);
			StoredPreferences.setPreferenceLongVariable(context,"validityAd_interval",validityAd_interval);
			StoredPreferences.setPreferenceLongVariable(context,"puntiTelbevio",puntiTelbevio);

			Intent mi=new Intent("Msg");
			mi.putExtra("type","refresh");
			LocalBroadcastManager.getInstance(context).sendBroadcast(mi);
		}
	}

    /**
     * Adds points within today's cap and logs them in puntiHist. For example, with a cap of 20, if
     * today's entry shows 18 and 4 points are earned, only 2 are added and the entry's suffix
     * changes from 18 to 20. A new day first appends " yyyyMMdd00". If today is already at the
     * cap, nothing changes and nothing is saved.
     */
    public static void addTelbevioPoints(Context context, long pelixpoints) {

        // history entries are "yyyyMMdd" followed by the two-digit points of that day
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String datef = formatter.format(new Date());
        int ipos1day = puntiHist.indexOf(datef);
        int ipospuntiday = 0;
        if (ipos1day>=0) {
            try {
                ipospuntiday = Integer.parseInt(puntiHist.substring(ipos1day + 8, ipos1day + 10));
            }
            catch (Exception e) {
            }
        }
        else {
            puntiHist += " "+datef+"00";
        }
        long maxpoints = getMaxPointsPerDay();

        if (ipospuntiday >= maxpoints)
            return;

        if (ipospuntiday + pelixpoints > maxpoints)
            pelixpoints = maxpoints - ipospuntiday;

        puntiTelbevio += pelixpoints;
        StoredPreferences.setPreferenceLongVariable(context, "puntiTelbevio", puntiTelbevio);
        String orig = datef + String.format("%02d",ipospuntiday);
        String dest = datef + String.format("%02d",ipospuntiday + pelixpoints);
        // The pattern is only digits, so it matches literally. A date is appended only when it is
        // absent, so a single entry changes.
        puntiHist = puntiHist.replaceAll(orig,dest);
        String[] arrayHist = puntiHist.split(" ");
        Log.d(TAG, "MainActivity::addTelbevioPoints:length:" + arrayHist.length);
        // split keeps an empty first element because of the leading space, so a length of 32 means
        // 31 entries. The oldest entry is then cut, leaving 30 entries and the leading space.
        if (arrayHist.length > 31) {
            int iind = puntiHist.indexOf(" ", 1);
            puntiHist = puntiHist.substring(iind);
        }
        StoredPreferences.setPreferenceStringVariable(context, "puntiHist", puntiHist);
        Log.d(TAG, "MainActivity::addTelbevioPoints:puntiHist:" + puntiHist);
    }

    /**
     * Sets the grant length in minutes and resets the balance, the points log and the game totals.
     * The start time lasttimeAd is shown but not changed.
     */
    public static void inputTimeAds(Context context) {
        final EditText input = new EditText(context);
        input.setText(""+(validityAd_interval/60000));
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault());
        String currentDateAndTime = formatter.format(lasttimeAd);
        new AlertDialog.Builder(context)
                .setTitle("Input Interval Time")
                .setMessage(currentDateAndTime)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        int int_time = Integer.parseInt(input.getText().toString());

                        validityAd_interval = int_time * 60000L;
                        puntiTelbevio = 0;
                        puntiHist = "";
                        vincitaTotale = 0;
                        perditaTotale = 0;
                        StoredPreferences.setPreferenceLongVariable(context, "validityAd_interval", validityAd_interval);
                        StoredPreferences.setPreferenceLongVariable(context, "puntiTelbevio", puntiTelbevio);
                        StoredPreferences.setPreferenceStringVariable(context, "puntiHist", puntiHist);
                        StoredPreferences.setPreferenceIntVariable(context, "perditaTotale", perditaTotale);
                        StoredPreferences.setPreferenceIntVariable(context, "vincitaTotale", vincitaTotale);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    /**
     * Builds the points dialog, which shows the balance, the time left and the daily usage. Its
     * buttons watch an ad, buy 4 or 24 hours, take a loan, play a card and show the weekly loyalty
     * record. viewTelbevioPoints is set first, so updateManageDialogValues and later refresh calls
     * keep the dialog current.
     */
    private void manageTelbevioCoins() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        viewTelbevioPoints = getLayoutInflater().inflate(R.layout.dialog_pelixpoints, null);
        builder.setView(viewTelbevioPoints);
        builder.setCancelable(true);

        // Must run after viewTelbevioPoints is assigned, or it returns without filling the dialog.
        updateManageDialogValues();


        final Button buttonspot = viewTelbevioPoints.findViewById(R.id.buttonSpot);
        final Button button4hours = viewTelbevioPoints.findViewById(R.id.button4hours);
        final String obutton4hours = getResources().getString(R.string.app_points_purchase4hours);
        // The labels get their point prices from the "x4" and "x24" markers: 1 point for 4 hours
        // and 6 for 24.
        button4hours.setText(obutton4hours.replaceAll("x4","1"));
        final Button button24hours = viewTelbevioPoints.findViewById(R.id.button24hours);
        final String obutton24hours = getResources().getString(R.string.app_points_purchase24hours);
        button24hours.setText(obutton24hours.replaceAll("x24","6"));
        final Button buttongrattaevinci = viewTelbevioPoints.findViewById(R.id.buttongrattaevinci);
        final Button buttonprestito = viewTelbevioPoints.findViewById(R.id.buttonprestito);
        final Button buttonfedelta = viewTelbevioPoints.findViewById(R.id.buttonfedelta);
        final CheckBox chkAutoPurchaseTime = viewTelbevioPoints.findViewById(R.id.chkAutoPurchaseTime);
        chkAutoPurchaseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bAutoPurchaseTime = chkAutoPurchaseTime.isChecked();
                StoredPreferences.setPreferenceBooleanVariable(MainActivity.this, "bAutoPurchaseTime", bAutoPurchaseTime);
            }
        });
        final CheckBox chkDontAskConfirmation = viewTelbevioPoints.findViewById(R.id.chkDontAskConfirmation);
        chkDontAskConfirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dontaskmeconfirmation = chkDontAskConfirmation.isChecked();
                StoredPreferences.setPreferenceBooleanVariable(MainActivity.this, "dontaskmeconfirmation", dontaskmeconfirmation);
            }
        });
        chkAutoPurchaseTime.setChecked(bAutoPurchaseTime);
        chkDontAskConfirmation.setChecked(dontaskmeconfirmation);

        final ImageView helpspot = viewTelbevioPoints.findViewById(R.id.helpspot);

        // An ad for points, so reward_type is 2. With no ad loaded, a warning dialog appears whose
        // Yes still sends the show request; otherwise askForSpot asks first unless confirmations
        // are turned off.
        buttonspot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reward_type = 2;
                if (rewardedInterstitialAd==null) {
                    callAskDialog(MainActivity.this, DIALOGTYPES.ASKFORSPOT,
                            getResources().getString(R.string.warnings),
                            getResources().getString(R.string.problemswithad),
                            getResources().getString(R.string.yyes),
                            getResources().getString(R.string.nno), "", 0, 14, 0, 0);

                }
                else
                    askForSpot(MainActivity.this,true,dontaskmeconfirmation);
            }
        });
        button4hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseHours(MainActivity.this,4, 1L, dontaskmeconfirmation);

            }
        });
        button24hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseHours(MainActivity.this,24, 6L, dontaskmeconfirmation);
            }
        });

        buttonprestito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loan button makes the same 4-hour, 1-point purchase; at a balance of 0 its
                // dialog text offers a loan.
                purchaseHours(MainActivity.this,4, 1L, dontaskmeconfirmation);
            }
        });

        // Loyalty view. It marks each day of the current week (Monday = 1) that has points logged.
        // On Sunday it enables a 10-point bonus when all seven days have points and today's bonus
        // has not been claimed.
        buttonfedelta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builderdialog = new AlertDialog.Builder(MainActivity.this);
                LayoutInflater layoutInflater = getLayoutInflater();
                final View viewloyalty = layoutInflater.inflate(R.layout.dialog_loyalty, null);
                builderdialog.setView(viewloyalty);
                builderdialog.setCancelable(false);

                //controllo punti
                Calendar today = Calendar.getInstance(Locale.getDefault());
                // ISO weekday, from 1 for Monday to 7 for Sunday. The loop below walks from today
                // back to Monday and moves the calendar back one day per step.
                int ndays = LocalDate.now().getDayOfWeek().getValue();

                Log.d(TAG, "DashboardFragment::manageTelbevioCoins:puntiHist:" + puntiHist + ", weekday:" + ndays);

                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String todayf = formatter.format(new Date());
                int allPoints = 0;
                for (int i = ndays; i >= 1; i--) {
                    TextView textday = viewloyalty.findViewById(i == 1 ? R.id.day1 : i == 2 ? R.id.day2 : i == 3 ? R.id.day3 : i == 4 ? R.id.day4 : i == 5 ? R.id.day5 : i == 6 ? R.id.day6 : R.id.day7);
                    ImageView imagepoints = viewloyalty.findViewById(i == 1 ? R.id.image1 : i == 2 ? R.id.image2 : i == 3 ? R.id.image3 : i == 4 ? R.id.image4 : i == 5 ? R.id.image5 : i == 6 ? R.id.image6 : R.id.image7);
                    ImageView imagechecked = viewloyalty.findViewById(i == 1 ? R.id.imagev1 : i == 2 ? R.id.imagev2 : i == 3 ? R.id.imagev3 : i == 4 ? R.id.imagev4 : i == 5 ? R.id.imagev5 : i == 6 ? R.id.imagev6 : R.id.imagev7);
                    TextView textpointsday = viewloyalty.findViewById(i == 1 ? R.id.ptday1 : i == 2 ? R.id.ptday2 : i == 3 ? R.id.ptday3 : i == 4 ? R.id.ptday4 : i == 5 ? R.id.ptday5 : i == 6 ? R.id.ptday6 : R.id.ptday7);

                    String prevdatef = formatter.format(today.getTime());
                    if (i <= ndays) {
                        int ipos1day = puntiHist.indexOf(prevdatef);
                        int ipospuntiday = 0;
                        if (ipos1day >= 0) {
                            try {
                                ipospuntiday = Integer.parseInt(puntiHist.substring(ipos1day + 8, ipos1day + 10));
                            } catch (Exception e) {
                            }
                        }
                        Log.d(TAG, "DashboardFragment::manageTelbevioCoins:day" + i + " prevdatef:" + prevdatef + " punti:" + ipospuntiday);

                        imagepoints.setImageResource(ipospuntiday > 0 ? R.drawable.imageok0 : R.drawable.imagequit0);
                        if (ipospuntiday > 0) {
                            textpointsday.setText(String.format("%02d", ipospuntiday));
                            imagechecked.setVisibility(View.VISIBLE);
                            textpointsday.setVisibility(View.VISIBLE);
                            // Bit i − 1 marks weekday i, so a full week is 0x7f (127).
                            allPoints |= (1 << (i - 1));
                        }
                    }
                    today.add(Calendar.DATE, -1);
                }
                ImageView imageok = viewloyalty.findViewById(R.id.imagereward);
                Button buttongetdaily = viewloyalty.findViewById(R.id.buttonfedelta);
                // The bonus can only be enabled on a Sunday; on other days the button keeps the
                // state its layout gives it.
                if (ndays >= 7) {
                    imageok.setImageResource((allPoints&0x7f) == 0x7f?R.drawable.imageok0:R.drawable.imagequit0);
                    if (allPoints == 0x7f && !puntiHist.contains("F"+todayf))
                        buttongetdaily.setEnabled(true);
                }
                buttongetdaily.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        puntiTelbevio += 10;
                        StoredPreferences.setPreferenceLongVariable(MainActivity.this, "puntiTelbevio", puntiTelbevio);
                        buttongetdaily.setEnabled(false);
                        // Marks today's entry so the "F" check above keeps the button disabled on
                        // a later open.
                        puntiHist = puntiHist.replace(todayf,"F"+todayf);
                        StoredPreferences.setPreferenceStringVariable(MainActivity.this, "puntiHist", puntiHist);
                    }
                });

                builderdialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builderdialog.create();
                builderdialog.show();

            }
        });
        helpspot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAskDialog(MainActivity.this, DIALOGTYPES.SPOTHELP,
                        getResources().getString(R.string.adswarning),
                        getResources().getString(R.string.adswarning_text),
                        getResources().getString(android.R.string.ok),
                        "", "", 0, 14,0,0);

            }
        });
        buttongrattaevinci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The title is the text before the first newline of the purchase string.
                if (!dontaskmeconfirmation) {
                    String msg = getResources().getString(R.string.app_points_purchasegrattaevinci);
                    int nf = msg.indexOf("\n");
                    String title = msg.substring(0, nf);
                    callAskDialog(MainActivity.this, DIALOGTYPES.TAPANDWIN,
                            title, getResources().getString(R.string.app_points_areyousureticket) + "\n",
                            getResources().getString(android.R.string.ok),
                            getResources().getString(android.R.string.cancel), "", R.drawable.image_tapwin200, 16,0,0);
                } else {
                    playTapAndWin();
                }
            }
        });

        // OK saves both checkboxes and clears viewTelbevioPoints, so the dialog is no longer
        // updated.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bAutoPurchaseTime = chkAutoPurchaseTime.isChecked();
                dontaskmeconfirmation = chkDontAskConfirmation.isChecked();
                StoredPreferences.setPreferenceBooleanVariable(MainActivity.this, "bAutoPurchaseTime", bAutoPurchaseTime);
                StoredPreferences.setPreferenceBooleanVariable(MainActivity.this, "dontaskmeconfirmation", dontaskmeconfirmation);
                viewTelbevioPoints = null;
            }
        });

        alertdialogpoints = builder.create();
        alertdialogpoints.show();

    }

    /**
     * Refreshes the open points dialog from the static state. With no dialog open (viewTelbevioPoints
     * null) it does nothing.
     */
    private void updateManageDialogValues() {

        Log.d(TAG, "DashboardFragment::updateManageDialogValues("+viewTelbevioPoints+")");

        if (viewTelbevioPoints==null)
            return;

        TextView textError = this.viewTelbevioPoints.findViewById(R.id.erroradloading);
        TextView errorconsent = this.viewTelbevioPoints.findViewById(R.id.erroradsconsent);

        if (!adLoadingError.equals("")) {
            textError.setVisibility(View.VISIBLE);
            textError.setText(Html.fromHtml("<b>Ad error</b>: "+adLoadingError));
        }
        else
            textError.setVisibility(View.GONE);
        errorconsent.setVisibility(canShowAds()?View.GONE:View.VISIBLE);

        // The listener is attached again on every update.
        errorconsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callAskDialog(MainActivity.this,DIALOGTYPES.ASKFORGDPR, getResources().getString(R.string.opt_previewgdpr),
                        getResources().getString(R.string.help_dgpr_message), "OK", "", "VIDEO", 0, 14,0,0);
            }
        });

        try {


            long lafs = checkForFuncsAvailability(this);
            TextView textpuntipelix = this.viewTelbevioPoints.findViewById(R.id.textPoints);
            TextView textlimitusage = this.viewTelbevioPoints.findViewById(R.id.textLimit);
            TextView textAutoFunctions = this.viewTelbevioPoints.findViewById(R.id.textTime);
            TextView textlimittime = this.viewTelbevioPoints.findViewById(R.id.textLimitTime);
            Button b4hours = this.viewTelbevioPoints.findViewById(R.id.button4hours);
            Button b24hours = this.viewTelbevioPoints.findViewById(R.id.button24hours);
            Button bgrattaevinci = this.viewTelbevioPoints.findViewById(R.id.buttongrattaevinci);
            Button bprestito = this.viewTelbevioPoints.findViewById(R.id.buttonprestito);
            Button bspot = this.viewTelbevioPoints.findViewById(R.id.buttonSpot);

            // Shows time left as hh:mm: a negative value shows "00:00" and a value at or above the
            // cap shows "--:--". The text is green while time is left and red otherwise.
            long juice = Math.abs(lafs / 60000);
            String text = lafs < 0 ? "00:00" : String.format("%02d:%02d", juice / 60, juice % 60);
            textAutoFunctions.setText(lafs >= maxtimeallowed ? "--:--" : text);
            textAutoFunctions.setTextColor(lafs > 0 ? 0xff00ff00 : 0xffc04040);

            textlimittime.setText(String.format("%d", maxtimeallowed / 3600000));
            textpuntipelix.setText(String.format("%04d", puntiTelbevio));
            textpuntipelix.setTextColor(0xffffff00);
            textlimitusage.setText(String.format("%d/%d", getTodayPoints(MainActivity.this), getMaxPointsPerDay()));

            bspot.setBackgroundColor(rewardedInterstitialAd != null ? 0xff204020 : 0xff606060);
            // 4 hours need at least 1 point and 24 hours at least 6, and both need the remaining
            // time to be below the cap; a card needs 1 point.
            b4hours.setBackgroundColor(puntiTelbevio >= 1 && lafs < maxtimeallowed ? 0xff204020 : 0xff606060);
            b4hours.setEnabled(puntiTelbevio >= 1 && lafs < maxtimeallowed);
            b24hours.setBackgroundColor(puntiTelbevio >= 6 && lafs < maxtimeallowed ? 0xff204020 : 0xff606060);
            b24hours.setEnabled(puntiTelbevio >= 6 && lafs < maxtimeallowed);
            bgrattaevinci.setBackgroundColor(puntiTelbevio < 1 ? 0xff606060 : 0xff204020);
            bgrattaevinci.setEnabled(puntiTelbevio >= 1);
        } catch (Exception e) {}
    }

    /**
     * Back sends the task to the background instead of finishing, so it does not trigger the
     * shutdown in onDestroy.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
        // to disable back button do not use super.onBackPressed();
    }
    /**
     * Starts a card. It dismisses the points dialog, reloads the game totals, charges 1 point and
     * counts it as a loss and a streak step before the card is dealt, then shows the
     * non-cancellable card. Each cell reveals one icon and sets its bit. The retry button charges
     * again and deals a new card, and the check image closes the dialog after the card has been
     * scored.
     */
    private void playTapAndWin() {

        alertdialogpoints.dismiss();
        viewTelbevioPoints = null;
        vincitaTotale = StoredPreferences.getPreferenceIntVariable(this,"vincitaTotale",vincitaTotale);
        perditaTotale = StoredPreferences.getPreferenceIntVariable(this,"perditaTotale",perditaTotale);
        serieSfortunata = StoredPreferences.getPreferenceIntVariable(this,"serieSfortunata",serieSfortunata);
        //each card costs one point
        puntiTelbevio --;

        perditaTotale ++;
        serieSfortunata ++;
        StoredPreferences.setPreferenceLongVariable(this,"puntiTelbevio",puntiTelbevio);
        StoredPreferences.setPreferenceIntVariable(this,"perditaTotale",perditaTotale);
        StoredPreferences.setPreferenceIntVariable(this,"serieSfortunata",serieSfortunata);
        refresh();


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater    = getLayoutInflater();

        final View viewgrattaevinci = inflater.inflate(R.layout.dialog_grattaevinci, null);
        builder.setView(viewgrattaevinci);
        builder.setCancelable(false);

        preparecard(viewgrattaevinci);

        final TextView     howmanycoins        = viewgrattaevinci.findViewById(R.id.howmanycoins);
        final ImageView     sgratta1         = viewgrattaevinci.findViewById(R.id.sgratta1);
        final ImageView     sgratta2         = viewgrattaevinci.findViewById(R.id.sgratta2);
        final ImageView     sgratta3         = viewgrattaevinci.findViewById(R.id.sgratta3);
        final ImageView     sgratta4         = viewgrattaevinci.findViewById(R.id.sgratta4);
        final ImageView     sgratta5         = viewgrattaevinci.findViewById(R.id.sgratta5);
        final ImageView     sgratta6         = viewgrattaevinci.findViewById(R.id.sgratta6);
        final ImageView     sgratta7         = viewgrattaevinci.findViewById(R.id.sgratta7);
        final ImageView     sgratta8         = viewgrattaevinci.findViewById(R.id.sgratta8);
        final ImageView     sgratta9         = viewgrattaevinci.findViewById(R.id.sgratta9);
        final TextView      esitoView        = viewgrattaevinci.findViewById(R.id.esito);
        final ImageView     nosound          = viewgrattaevinci.findViewById(R.id.imagenosound);
        final ImageView     okimage = viewgrattaevinci.findViewById(R.id.okimage);
        final Button        buttonritenta    = viewgrattaevinci.findViewById(R.id.buttonritenta);


        howmanycoins.setText (String.format("%d",puntiTelbevio));
        nosound.setImageResource(noslotmachinesound?R.drawable.icon_nobell:R.drawable.icon_bell);

        buttonritenta.setVisibility(View.GONE);

        // Cells carry the bits 1, 2, 4 up to 256 in reading order, so revealing all nine gives
        // 511.
        sgratta1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sgratta1.setImageResource(tapwingame[0][0]);
                checkcard(1,viewgrattaevinci);
            }
        });
        sgratta2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sgratta2.setImageResource(tapwingame[0][1]);
                checkcard(2,viewgrattaevinci);
            }
        });
        sgratta3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sgratta3.setImageResource(tapwingame[0][2]);
                checkcard(4,viewgrattaevinci);
            }
        });
        sgratta4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sgratta4.setImageResource(tapwingame[1][0]);
                checkcard(8,viewgrattaevinci);
            }
        });
        sgratta5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sgratta5.setImageResource(tapwingame[1][1]);
                checkcard(16,viewgrattaevinci);
            }
        });
        sgratta6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sgratta6.setImageResource(tapwingame[1][2]);
                checkcard(32,viewgrattaevinci);
            }
        });
        sgratta7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sgratta7.setImageResource(tapwingame[2][0]);
                checkcard(64,viewgrattaevinci);
            }
        });
        sgratta8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sgratta8.setImageResource(tapwingame[2][1]);
                checkcard(128,viewgrattaevinci);
            }
        });
        sgratta9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sgratta9.setImageResource(tapwingame[2][2]);
                checkcard(256,viewgrattaevinci);
            }
        });

        nosound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept only in memory; each new card reads the static flag.
                noslotmachinesound = !noslotmachinesound;
                nosound.setImageResource(noslotmachinesound?R.drawable.icon_nobell:R.drawable.icon_bell);
            }
        });


        buttonritenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry costs a point, like the first card, and is offered only while the
                // balance is positive.
                puntiTelbevio --;
                perditaTotale ++;
                serieSfortunata ++;
                StoredPreferences.setPreferenceLongVariable(MainActivity.this,"puntiTelbevio",puntiTelbevio);
                StoredPreferences.setPreferenceIntVariable(MainActivity.this,"perditaTotale",perditaTotale);
                StoredPreferences.setPreferenceIntVariable(MainActivity.this,"serieSfortunata",serieSfortunata);
                howmanycoins.setText(""+puntiTelbevio);
                refresh();
                preparecard(viewgrattaevinci);
            }
        });

        okimage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // okimage appears only after a card has been scored, so the dialog cannot close in
                // the middle of a card.
                alertdialoggrattaevinci.dismiss();
            }
        } );

        alertdialoggrattaevinci = builder.create();
        alertdialoggrattaevinci.show();


    }//playTapAndWin

    /**
     * Deals a new card into tapwingame and covers all nine cells. Each cell is normally drawn at
     * random from the weighted pool. After 10 losses in a row, each row is forced to lemon,
     * random, lemon, and wins if the middle is also a lemon. A randomly dealt full row may be
     * broken by replacing one of its cells, depending on the balance, the streak and the win/loss
     * ratio.
     */
    private void preparecard(View viewgrattaevinci) {

        //prepare card at new

        vincita=0;
        iscardcomplete=0;

        final TextView esitoView = viewgrattaevinci.findViewById(R.id.esito);
        final Button buttonritenta    = viewgrattaevinci.findViewById(R.id.buttonritenta);
        final Button disclaimer    = viewgrattaevinci.findViewById(R.id.disclaimer);
        final ImageView     okimage = viewgrattaevinci.findViewById(R.id.okimage);
        okimage.setVisibility(View.GONE);
        buttonritenta.setVisibility(View.GONE);

        buttonritenta.setVisibility(View.VISIBLE);
        esitoView.setText("");
        buttonritenta.setVisibility(View.GONE);
        disclaimer.setVisibility(View.VISIBLE);


        double win_loss = vincitaTotale;
        double idenominatore = perditaTotale;
        // Ratio of points won to points spent; at 0.95 or more, winning rows that are dealt may be
        // broken.
        double stoptheslot =  win_loss/idenominatore ;
        Log.d(TAG, "---;MainActivity::preparecard:win/loss:"+vincitaTotale+"/"+perditaTotale+" ("+stoptheslot+") serie:"+serieSfortunata);

        for (int a=0;a<3;a++){
            tapwingame[a][0]=icons_grattaevinci[new Random().nextInt(icons_grattaevinci.length)];
            tapwingame[a][1]=icons_grattaevinci[new Random().nextInt(icons_grattaevinci.length)];
            tapwingame[a][2]=icons_grattaevinci[new Random().nextInt(icons_grattaevinci.length)];


            if( serieSfortunata >= 10) {  //long losing streak: outer cells get the first icon, a matching middle one wins

                tapwingame[a][0] = icons_grattaevinci[0];
                tapwingame[a][1] = icons_grattaevinci[new Random().nextInt(icons_grattaevinci.length)];
                tapwingame[a][2] = icons_grattaevinci[0];

                Log.d(TAG, "DashboardFragment::preparecard:SEQF win/loss:"+ stoptheslot);
                // A matching middle ends the streak, so the later rows of the same card are dealt
                // normally.
                if(tapwingame[a][1] == tapwingame[a][0]) {
                    serieSfortunata = 0;
                }
            }
            else if (tapwingame[a][0] == tapwingame[a][1] &&
                    tapwingame[a][0] == tapwingame[a][2] ) {
                boolean stopcase = new Random().nextInt((int) Math.max (puntiTelbevio,1)) >=5 ;// probability 50% stop when 10 telbevio
                // With 5 points or fewer, nextInt never reaches 5, so a dealt triple always stays.
                // Otherwise a row is broken only when the streak is 0 or the ratio is at least
                // 0.95.
                if (stopcase){
                    if (serieSfortunata == 0 || stoptheslot >= 0.95 ) { //enough wins already: break the winning row
                        Log.d(TAG, "DashboardFragment::preparecard:FLOSS win/loss:" + stoptheslot);
                        // The replacement is the next icon in pay order, with logoparrot wrapping
                        // to lemon. It goes into a random column of the row, so the row can no
                        // longer match.
                        int avantiicona = R.drawable.logoparrot;

                        if (tapwingame[a][0] == R.drawable.iconslot_lemon)
                            avantiicona = R.drawable.iconslot_uva;
                        else if (tapwingame[a][0] == R.drawable.iconslot_uva)
                            avantiicona = R.drawable.iconslot_anguria;
                        else if (tapwingame[a][0] == R.drawable.iconslot_anguria)
                            avantiicona = R.drawable.iconslot_quadrifoglio;
                        else if (tapwingame[a][0] == R.drawable.iconslot_quadrifoglio)
                            avantiicona = R.drawable.iconslot_diamante;
                        else if (tapwingame[a][0] == R.drawable.iconslot_diamante)
                            avantiicona = R.drawable.logoparrot;
                        else
                            avantiicona = R.drawable.iconslot_lemon;

                        tapwingame[a][new Random().nextInt(3)] = avantiicona;

                    } else
                        Log.d(TAG, "DashboardFragment::preparecard:FWIN win/loss:" + stoptheslot);
                }
            }
        }

        final ImageView     sgratta1         = viewgrattaevinci.findViewById(R.id.sgratta1);
        final ImageView     sgratta2         = viewgrattaevinci.findViewById(R.id.sgratta2);
        final ImageView     sgratta3         = viewgrattaevinci.findViewById(R.id.sgratta3);
        final ImageView     sgratta4         = viewgrattaevinci.findViewById(R.id.sgratta4);
        final ImageView     sgratta5         = viewgrattaevinci.findViewById(R.id.sgratta5);
        final ImageView     sgratta6         = viewgrattaevinci.findViewById(R.id.sgratta6);
        final ImageView     sgratta7         = viewgrattaevinci.findViewById(R.id.sgratta7);
        final ImageView     sgratta8         = viewgrattaevinci.findViewById(R.id.sgratta8);
        final ImageView     sgratta9         = viewgrattaevinci.findViewById(R.id.sgratta9);



        // All cells start covered, and the listeners reveal icons from tapwingame.
        sgratta1.setImageResource( R.drawable.image_sgratta);
        sgratta2.setImageResource( R.drawable.image_sgratta);
        sgratta3.setImageResource( R.drawable.image_sgratta);
        sgratta4.setImageResource( R.drawable.image_sgratta);
        sgratta5.setImageResource( R.drawable.image_sgratta);
        sgratta6.setImageResource( R.drawable.image_sgratta);
        sgratta7.setImageResource( R.drawable.image_sgratta);
        sgratta8.setImageResource( R.drawable.image_sgratta);
        sgratta9.setImageResource( R.drawable.image_sgratta);


    }

    /**
     * Sets the bit of the revealed cell. Once all nine bits are set (511), it scores the rows,
     * pays the winnings once, shows the result and offers a retry if points remain. It then sets
     * the mask to 1024, so further taps never score again. It always returns false.
     */
    private boolean checkcard(int maskcard, View viewgrattaevinci){

        iscardcomplete = iscardcomplete | maskcard ;
        Log.d(TAG, "DashboardFragment::checkcard:iscardcomplete:"+iscardcomplete);
        if ( iscardcomplete == 255+256){
            iscardcomplete = 1024;
            vincita=0;
            for (int a=0;a<3;a++){
                // Only the three rows pay; columns and diagonals are never checked. Winning rows
                // add up, so a lemon row plus a diamante row pays 5 + 40 = 45.
                if (tapwingame[a][0] == tapwingame[a][1] &&
                        tapwingame[a][0] == tapwingame[a][2] ){
                    // Pays 5, 10, 20, 30, 40 or 50 depending on the icon, in pool order from the
                    // most common icon to the rarest.
                    if (tapwingame[a][0]==R.drawable.iconslot_lemon) vincita+=5;
                    else if (tapwingame[a][0]==R.drawable.iconslot_uva) vincita+=10;
                    else if (tapwingame[a][0]==R.drawable.iconslot_anguria) vincita+=20;
                    else if (tapwingame[a][0]==R.drawable.iconslot_quadrifoglio) vincita+=30;
                    else if (tapwingame[a][0]==R.drawable.iconslot_diamante) vincita+=40;
                    else if (tapwingame[a][0]==R.drawable.logoparrot) vincita+=50;

                }
            }

            final TextView esitoView = viewgrattaevinci.findViewById(R.id.esito);
            final Button buttonritenta    = viewgrattaevinci.findViewById(R.id.buttonritenta);
            final Button     disclaimer  = viewgrattaevinci.findViewById(R.id.disclaimer);
            final ImageView okimage = viewgrattaevinci.findViewById(R.id.okimage);
            final TextView   coinscounter= viewgrattaevinci.findViewById(R.id.howmanycoins);

            if( vincita > 0){
                // okimage is still hidden at the first scoring, which keeps a card from being paid
                // twice.
                if (okimage.getVisibility() == View.GONE ) {
                    puntiTelbevio += vincita;
                    vincitaTotale += vincita;
                    serieSfortunata = 0;
                    coinscounter.setText(String.format("%d", puntiTelbevio));
                    StoredPreferences.setPreferenceLongVariable(this, "puntiTelbevio", puntiTelbevio);
                    StoredPreferences.setPreferenceIntVariable(this, "vincitaTotale", vincitaTotale);
                    StoredPreferences.setPreferenceIntVariable(this, "serieSfortunata", serieSfortunata);
                    refresh();
                    esitoView.setText(getResources().getString(R.string.testovittoriamonete) +" "+vincita+" " + getResources().getString(R.string.testomonete) + "!");
                    if (!noslotmachinesound)
                        MyService.playSound(this, AudioManager.STREAM_MUSIC, MyService.mpSoundM, MyService.slotmachinewin, "",false);
                }
            }
            else {
                if (okimage.getVisibility() == View.GONE ) {
                    esitoView.setText(getResources().getString(R.string.testopersomonete)+"...");
                    if (!noslotmachinesound)
                        MyService.playSound(this, AudioManager.STREAM_MUSIC, MyService.mpSoundM, MyService.errorbeep, "",false);
                }
            }

            disclaimer.setVisibility(View.GONE);
            okimage.setVisibility(View.VISIBLE);
            // A retry is offered only when the balance is positive.
            if (puntiTelbevio > 0)
                buttonritenta.setVisibility(View.VISIBLE);
        }

        return false;
    }

    /**
     * Deals and scores a card in one step without charging. It saves the balance, deals, sets all
     * nine bits and calls checkcard so the rows are paid at once, then reveals every cell.
     */
    private void gioca1volta(View viewgrattaevinci) {




        final TextView     howmanycoins        = viewgrattaevinci.findViewById(R.id.howmanycoins);
        final ImageView     sgratta1         = viewgrattaevinci.findViewById(R.id.sgratta1);
        final ImageView     sgratta2         = viewgrattaevinci.findViewById(R.id.sgratta2);
        final ImageView     sgratta3         = viewgrattaevinci.findViewById(R.id.sgratta3);
        final ImageView     sgratta4         = viewgrattaevinci.findViewById(R.id.sgratta4);
        final ImageView     sgratta5         = viewgrattaevinci.findViewById(R.id.sgratta5);
        final ImageView     sgratta6         = viewgrattaevinci.findViewById(R.id.sgratta6);
        final ImageView     sgratta7         = viewgrattaevinci.findViewById(R.id.sgratta7);
        final ImageView     sgratta8         = viewgrattaevinci.findViewById(R.id.sgratta8);
        final ImageView     sgratta9         = viewgrattaevinci.findViewById(R.id.sgratta9);



        howmanycoins.setText (String.format("%d",puntiTelbevio));
        StoredPreferences.setPreferenceLongVariable(this,"puntiTelbevio",puntiTelbevio);
        refresh();

        preparecard(viewgrattaevinci);

        // Setting 511 first makes the checkcard call below score right away; OR-ing bit 1 leaves
        // the mask at 511.
        iscardcomplete=255+256;
        checkcard(1,viewgrattaevinci);

        sgratta1.setImageResource( tapwingame[0][0]);
        sgratta2.setImageResource( tapwingame[0][1]);
        sgratta3.setImageResource( tapwingame[0][2]);
        sgratta4.setImageResource( tapwingame[1][0]);
        sgratta5.setImageResource( tapwingame[1][1]);
        sgratta6.setImageResource( tapwingame[1][2]);
        sgratta7.setImageResource( tapwingame[2][0]);
        sgratta8.setImageResource( tapwingame[2][1]);
        sgratta9.setImageResource( tapwingame[2][2]);


    }//gioca1volta


    /**
     * Opens a page named by idvideo with ACTION_VIEW; a toast reports when no browser can handle
     * it.
     */
    public static void goToYouTubePage(Context mContext,String idvideo) {
        Intent browseIntent = null;
        try {
            browseIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://btcarmono.example/GOOGLEREDIRECTBTCARMONO/"+idvideo+".html") );
            mContext.startActivity(browseIntent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext,"Oops, Can't reach Site !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks a site code against the current local time. The first two digits p give base =
     * floor(p / 3) + 61. The code must continue with (base − ceil(days into the year / 7)) mod 10.
     * Next comes 8 − weekday (Sunday is 0), plus 1 from noon. Last comes base − 2 × hour, plus 1
     * from minute 30. Non-numeric leading digits return false.
     */
    public boolean checkCodeOnSite(String codeentered) {
        int codeprefix = 0;
        int vbackword2tuno = 0;
        int countdaysfromfirst = 0;

        try {
            codeprefix = Integer.parseInt(codeentered.substring(0, 2));

        }catch (Exception ex){
            return false;
        }

        vbackword2tuno = (int) Math.floor(codeprefix/3.0);
        vbackword2tuno +=61;

        Date d = new Date();
        Date dfirstday = new Date(d.getYear(),0,1);

        int hh = d.getHours();
        // Whole days elapsed since local midnight at the start of the year, from integer division
        // of milliseconds.
        countdaysfromfirst = (int) Math.floor((d.getTime()-dfirstday.getTime())/(60*60*24*1000));

        //ogni settimana dell'anno sottraggo 1
        int nfirstday = (int) Math.ceil( ((double)countdaysfromfirst) / 7 );
        int weekcode = vbackword2tuno - nfirstday;
        weekcode %=10;

        int dayofweek = 8;
        dayofweek -= d.getDay();
        dayofweek += hh>=12?1:0;

        //ogni mezz'ora aggiungo 1 ...
        int mews = (int) Math.floor(   d.getMinutes()/30.);
        // Example: p = 12 gives base 65. Ten days into the year, the week term is 2, so the digit
        // is 63 mod 10 = 3. On a Wednesday afternoon the day part is 8 − 3 + 1 = 6. At 14:40 the
        // last part is 65 − 28 + 1 = 38, so the whole code is "123638".
        String lastbackword2 = ""+weekcode+dayofweek+(vbackword2tuno-hh*2+mews);
        String lastbackword4 = ""+codeprefix+lastbackword2;
        Log.d(TAG, "MainActivity::code:"+codeentered);
        if(lastbackword4.equals(codeentered)){
            return true;
        }
        else return false;


    }//checkCodeOnSite

    /**
     * Request code 1 grants 1 hour. Request code 2 with result 0, which a browser returns when it
     * is left, asks for the site code. Each OK counts an attempt; a correct code grants 2 hours
     * and resets the count, and a wrong one beeps. The prompt shows 3 minus the attempts already
     * made.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1)  {
            lasttimeAd = new Date().getTime();
            validityAd_interval = 1000*60*60*1;
            StoredPreferences.setPreferenceLongVariable(this,"lasttimeAd",lasttimeAd);
            StoredPreferences.setPreferenceLongVariable(this,"validityAd_interval",validityAd_interval);
        }
        else if (requestCode == 2)
            // request code 2 with result 0: ask for the site code
        if (resultCode == 0) {
            final EditText inputtext = new EditText(this);
            inputtext.setInputType(InputType.TYPE_CLASS_NUMBER);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(16, 0, 16, 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(getResources().getString(R.string.insertsitecode).replaceAll("%D",""+ (3- nSiteCodeTempts)) );
            builder.setView(inputtext);

            builder.setCancelable(false);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    lastTimeSiteCodeTempt = new Date().getTime();
                    nSiteCodeTempts++;
                    StoredPreferences.setPreferenceLongVariable(MainActivity.this, "lastTimeSiteCodeTempt", lastTimeSiteCodeTempt);
                    StoredPreferences.setPreferenceLongVariable(MainActivity.this, "nSiteCodeTempts", nSiteCodeTempts);

                    String valueEntered = inputtext.getText().toString();
                    if (checkCodeOnSite(valueEntered)) {
                        lasttimeAd = new Date().getTime();
                        validityAd_interval = 1000 * 60 * 60 * 2;
                        nSiteCodeTempts=0;
                        StoredPreferences.setPreferenceLongVariable(MainActivity.this, "lasttimeAd", lasttimeAd);
                        StoredPreferences.setPreferenceLongVariable(MainActivity.this, "validityAd_interval", validityAd_interval);
                        StoredPreferences.setPreferenceLongVariable(MainActivity.this, "nSiteCodeTempts", nSiteCodeTempts);
                        refresh();
                    } else
                        MyService.playSound(MainActivity.this, AudioManager.STREAM_MUSIC, MyService.mpSoundM, MyService.errorbeep, "", false);
                }
            });

            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing.
                }
            });

            AlertDialog diag = builder.show();

            TextView tvMessage = diag.findViewById(android.R.id.message);
            inputtext.setLayoutParams(lp);
            inputtext.requestFocus();

            tvMessage.setTextSize(16);
        }
    }

/**
 * Option table in display order. The constructor arguments are stack, type, next stack, user
 * level, title text, message text, secondary text, row icon and five gallery icons. Every entry
 * here is on stack 0 with next stack 0, and entries with user level 1 appear only in expert mode.
 * ID is mutable and shared across the app through refreshID.
 */
public static enum OPTIONS {	
	TABADSWARNING(0,OPTIONTYPE.TABBED.getValue(),0,0,R.string.newsversion7_message,0,R.string.adswarning,R.drawable.icon_coins,0,0,0,0,0),
	TABHELP(0,OPTIONTYPE.TABBED.getValue(),0,0,R.string.standalone_test_text,0,R.string.standalone_test,0,0,0,0,0,0),
	HELP(0,OPTIONTYPE.SELECTION.getValue(),0,0,R.string.opt_help,R.string.opt_help_text,0,R.mipmap.icon_ashelp,0,0,0,0,0),
	WIZARD(0,OPTIONTYPE.SELECTION.getValue(),0,0,R.string.wizard_name,R.string.opt_wizard_text,0,R.mipmap.icon_aswizard,0,0,0,0,0),
	SEP1(0,OPTIONTYPE.HEADER.getValue(),0,0,0,R.string.sep_MAIN,0,R.drawable.icon_coins,0,0,0,0,0),
	AVVERTENZE(0,OPTIONTYPE.TABBED.getValue(),0,0,R.string.opt_avvertenze_message,0,R.string.opt_avvertenze,R.drawable.icon_coins,0,0,0,0,0),
	ESPERTO(0,OPTIONTYPE.CHECKBOX.getValue(),0,0,R.string.opt_expert,R.string.opt_expert_message,0,R.mipmap.icon_asadvanced,0,0,0,0,0),
	RESTOREAFTERCALL(0,OPTIONTYPE.CHECKBOX.getValue(),0,0,R.string.opt_restoreaftercall,R.string.opt_restoreaftercall_message,0,R.mipmap.icon_asrestoreaftercall,0,0,0,0,0),
	ALTERNATIVECALLMODE(0,OPTIONTYPE.CHECKBOX.getValue(),0,0,R.string.opt_alternativecallmode,R.string.opt_alternativecallmode_message,0,R.mipmap.icon_asralternativecall,0,0,0,0,0),
	PREVIEWGDPR(0,OPTIONTYPE.SELECTION.getValue(),0,1,R.string.opt_previewgdpr,R.string.opt_previewgdpr_message,0,R.mipmap.icon_asgdpr,0,0,0,0,0),
	
	SEP12(0,OPTIONTYPE.HEADER.getValue(),0,1,0,R.string.opt_enablebtdevices,0,0,0,0,0,0,0),
	ENABLEBTDEVICES(0,OPTIONTYPE.CHECKBOX.getValue(),0,1,R.string.opt_enablebtdevices,R.string.opt_enablebtdevices_message,0,R.mipmap.icon_asautocall,0,0,0,0,0),
	BTDEVICES(0,OPTIONTYPE.SELECTION.getValue(),0,1,R.string.opt_btdevices,R.string.opt_btdevices_message,0,R.mipmap.icon_asbtdevices,0,0,0,0,0),

	SEP2(0,OPTIONTYPE.HEADER.getValue(),0,1,0,R.string.sep_enableAUTO,0,0,0,0,0,0,0),
	ENABLEAUTOON(0,OPTIONTYPE.CHECKBOX.getValue(),0,1,R.string.opt_enableAUTOON,R.string.opt_enableAUTOON_message,0,R.mipmap.icon_asautocall,0,0,0,0,0),
	PARAMTERSAUTOON(0,OPTIONTYPE.SELECTION.getValue(),0,1,R.string.opt_parametersAUTOON,R.string.opt_parametersAUTOON_message,0,R.mipmap.icon_asparams,0,0,0,0,0),

	SEP3(0,OPTIONTYPE.HEADER.getValue(),0,1,0,R.string.sep_disableAUTO,0,0,0,0,0,0,0),
	ENABLEAUTOOFF(0,OPTIONTYPE.CHECKBOX.getValue(),0,1,R.string.opt_enableAUTOOFF,R.string.opt_enableAUTOOFF_message,0,R.mipmap.icon_asautocall,0,0,0,0,0),
	PARAMTERSAUTOOFF(0,OPTIONTYPE.SELECTION.getValue(),0,1,R.string.opt_parametersAUTOOFF,R.string.opt_parametersAUTOOFF_message,0,R.mipmap.icon_asparams,0,0,0,0,0),

	SEP11(0,OPTIONTYPE.HEADER.getValue(),0,1,0,R.string.opt_infotasker,0,0,0,0,0,0,0),
	INFOTASKER(0,OPTIONTYPE.TABBED.getValue(),0,1,R.string.opt_infotasker_message,0,R.string.opt_infotasker,0,0,0,0,0,0),

	SEP10(0,OPTIONTYPE.HEADER.getValue(),0,0,0,R.string.help_item_WIDGET,0,0,0,0,0,0,0),
	WIDGET(0,OPTIONTYPE.SELECTION.getValue(),0,0,R.string.help_item_WIDGET,R.string.help_item_WIDGET_text,0,R.mipmap.icon_aswidget,0,0,0,0,0),	
	WIDGETFRAME(0,OPTIONTYPE.SELECTION.getValue(),0,0,R.string.opt_widgetfs,R.string.opt_widgetfs_message,0,R.mipmap.icon_asframe,0,0,0,0,0);
	
	/**
	 * Public and mutable; after construction only ID changes, through refreshID.
	 */
	public int user_level;
	public int ID;
	public int option_stack;
	public int next_stack;
	public int type;
	public int option_text;
	public int option_message;
	public int option_smsg;
	public int icon;
	public int icon1;
	public int icon2;
	public int icon3;
	public int icon4;
	public int icon5;
	
	OPTIONS(int nOptionStack,int nType,int nNextStack,int User_level,int Option_text, int Option_message
			,int Option_smesage,int Icon,int Icon1,int Icon2,int Icon3,int Icon4,int Icon5) 
	{
		option_stack=nOptionStack;
		next_stack=nNextStack;
		type=nType;
		user_level=User_level;
		option_text=Option_text;
		option_message=Option_message;
		option_smsg=Option_smesage;
		icon=Icon;
		icon1=Icon1;
		icon2=Icon2;
		icon3=Icon3;
		icon4=Icon4;
		icon5=Icon5;
		}
    
    // Numbers the options visible in the current stack and user level; hidden ones get -1
    public static void refreshID()
    {
    	// Example: at expert level 0 the visible options are numbered 0 to 11, with TABADSWARNING
    	// through ALTERNATIVECALLMODE as 0 to 8 and SEP10, WIDGET and WIDGETFRAME as 9 to 11. At
    	// level 1 all 24 entries get 0 to 23.
    	int i=0;
    	for (OPTIONS options : OPTIONS.values()) {
    		if (options.option_stack==nOptionStack){
    		if (options.user_level<=nExpertLevel) options.ID=i++; else options.ID=-1;}
    		else options.ID=-1;
    	}
    }

}

}
