package com.telbevio.btcarmono;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The main screen holds the option list, call and sound buttons, the time and coin panels, and the
 * ads consent flow. Much of its state is static and shared with other components.
 */
public class MainActivity extends Activity implements OnUserEarnedRewardListener {
    public static String versionName = "";
    ListView list;
    static CustomOptionsAdapter adapter;
    static ArrayList<Model> modelList;
    private static String[] items_name;
    private View viewOptions = null;
    static Handler handlerDelayButton = new Handler(Looper.getMainLooper());
    static Context ctx = null;
    static String lastcommand = "START";
    static int nExpertLevel = 0;
    static int nOptionStack = 0;
    public static boolean bClosing = false;
    public static boolean bAutoPurchaseTime = false;
    /**
     * 3 days × 24 h × 3600 s × 1000 ms = 259,200,000 ms.
     */
    public static int maxtimeallowed = 259200000;// 3 days
    public static CheckBox chkAutoPurchaseTime = null;
    public static boolean bshowNews8 = true;
    private ConsentInformation consentInformation;
    private int listOriginalIndex = 0;
    private int listOriginalTop = 0;
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private BroadcastReceiver onNotice;
    /**
     * Options store their type as an int. These values must match those codes, because clicks
     * compare them through getValue().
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
    String comando;
    static String TAG = "SCO";

    public enum DIALOGTYPES {
        ASKFORSPOT,
        ASKFORFUNCTIONPOINTS,
        PURCHASEHOURS,
        PURCHASETICKET,
        SPOTHELP,
        TAPANDWIN,
        ASKFORGDPR
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "MainActivity::onCreate()");
        ctx = getApplicationContext();
        MyService.getPreferences(ctx);
        // The names are resolved in the same order as items, so items_name[i] is the text for
        // items[i].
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
        // A data URI takes priority over the intent action. With neither present, no command runs.
        // The command runs before the layout is set, so it cannot depend on this activity's views.
        if (uri != null || !action.equals("")) {
            if (uri != null) {
                comando = uri.toString();
            } else {
                comando = action;
            }
            executeAction(ctx, comando);
        }
        // The theme must be applied before setContentView, or the inflated views will not use it.
        setTheme(android.R.style.Theme_Holo);
        setContentView((int) R.layout.activity_main);
        this.viewOptions = findViewById(R.id.viewoptions);
        initializeMobileAdsSdk();
        ((TextView) findViewById(R.id.erroradsconsent)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.callAskDialog(MainActivity.this, DIALOGTYPES.ASKFORGDPR, MainActivity.this.getResources().getString(R.string.opt_previewgdpr), MainActivity.this.getResources().getString(R.string.help_dgpr_message), "OK", "", "VIDEO", 0, 14, 0, 0);
            }
        });

        // MyService is restarted only when it is not already running. Failures to stop or start
        // are ignored, so the activity still opens.
        if (!MyService.isMyServiceRunning(ctx)) {
            try {
                stopService(new Intent(this, MyService.class));
            } catch (Exception e) {
            }
            try {
                startService(new Intent(this, MyService.class));
            } catch (Exception e2) {
            }
        }
        // MyTimerService, by contrast, is stopped and started again on every onCreate.
        try {
            stopService(new Intent(this, MyTimerService.class));
        } catch (Exception e3) {
        }
        try {
            startService(new Intent(this, MyTimerService.class));
        } catch (Exception e4) {
        }
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            Log.d(TAG, "MainActivity::onCreate:versionName:" + versionName);
        } catch (Exception e5) {
            Log.d(TAG, "MainActivity::onCreate:packageInfo:" + e5.getMessage());
        }
        setTitle(getResources().getString(R.string.app_name) + " (V. " + versionName + ")");
        ((ImageButton) findViewById(R.id.buttonQuit)).setOnClickListener(new View.OnClickListener() {
            // bClosing is set and the pending command cleared at once. finish() follows 2.5 s
            // later, while the toast is showing.
            public void onClick(View v) {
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
        ((ImageButton) findViewById(R.id.buttonHelp)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.openHelpChoiceDialog();
            }
        });
        ((ImageButton) findViewById(R.id.buttonBT)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.lastcommand = "BT";
                MainActivity.this.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
            }
        });
        ((ImageButton) findViewById(R.id.buttonSound)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Context context = MainActivity.ctx;
                MediaPlayer mpSoundM = MyService.mpSoundM;
                AssetFileDescriptor psycomusic = MyService.psycomusic;
                Boolean bool = false;
                MyService.playSound(context, 3, mpSoundM, psycomusic, "", bool.booleanValue());
                MyService.playSound(MainActivity.ctx, 0, MyService.mpSound, MyService.dongsound, "", bool.booleanValue());
                // The delayed silence sound is queued only when Bluetooth SCO audio is on at the
                // moment of the tap.
                if (((AudioManager) MainActivity.this.getSystemService("audio")).isBluetoothScoOn()) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            MyService.playSound(MainActivity.ctx, 0, MyService.mpSound, MyService.silencesound, "", true);
                        }
                    }, 2500);
                }
            }
        });
        ((ImageButton) findViewById(R.id.buttonAlternative)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AlertDialog.Builder(MainActivity.this).setTitle(MainActivity.this.getResources().getString(R.string.opt_alternativecallmode)).setMessage(MainActivity.this.getResources().getString(R.string.sureforalternativecall_message)).setCancelable(false).setPositiveButton(17039370, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Toggles between 3 and 2. Any value other than 3 becomes 2, so 3 goes to
                        // 2, 2 goes to 3 and 0 goes to 2. The new mode is committed to the "SCO"
                        // preferences before the list is rebuilt.
                        MyService.callmode = MyService.callmode == 3 ? 2 : 3;
                        SharedPreferences.Editor editor = MainActivity.ctx.getSharedPreferences(MainActivity.TAG, 0).edit();
                        editor.putInt("callmode", MyService.callmode);
                        editor.commit();
                        MainActivity.this.refresh();
                        MainActivity.this.populateOptions();
                    }
                }).setNegativeButton(17039360, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });
        final ImageButton buttonHspOn = (ImageButton) findViewById(R.id.buttonHspOn);
        final ImageButton buttonHspOff = (ImageButton) findViewById(R.id.buttonHspOff);
        buttonHspOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(MainActivity.TAG, "MainActivity::ONCLICK(buttonHspOn)");
                // A positive availability lets the ON command through. Zero or less greys out both
                // buttons and offers a way to get more time.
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
        ((ImageButton) findViewById(R.id.buttonVolumes)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.manageVolumesDialog();
            }
        });
        // The initial icons have three states: both disabled with no availability; ON active when
        // SCO is on and the connection check passes; otherwise OFF active. Any error leaves the
        // layout's default icons.
        try {
            AudioManager am = (AudioManager) getApplicationContext().getSystemService("audio");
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
        } catch (Exception e6) {
            Log.d(TAG, "MainActivity::onCreate::colorbuttons:error:" + e6.getMessage());
        }
        // modelList and adapter are static, and each onCreate replaces them with fresh instances
        // bound to the new list.
        modelList = new ArrayList<>();
        adapter = new CustomOptionsAdapter(getApplicationContext(), modelList, true, ctx);
        this.list = (ListView) findViewById(R.id.list);
        this.list.setAdapter(adapter);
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
                                // A true result ends the click here, and the checkbox is not
                                // toggled.
                                if (MainActivity.this.checkPermissions(option)) {
                                    return;
                                }

                                final Model model = modelList.get(position);
                                // This option is only toggled from the dialog's OK button. Cancel
                                // leaves it unchanged.
                                if (option.option_text == R.string.opt_alternativecallmode) {
                                    new AlertDialog.Builder(MainActivity.this).setTitle(MainActivity.this.getResources().getString(R.string.opt_alternativecallmode)).setMessage(MainActivity.this.getResources().getString(R.string.sureforalternativecall_message)).setCancelable(false).setPositiveButton(17039370, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            boolean val = !model.getNotifyStatus();
                                            MainActivity.setOption(MainActivity.ctx, position, val);
                                            MainActivity.this.populateOptions();
                                            MainActivity.this.refresh();
                                        }
                                    }).setNegativeButton(17039360, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                                    return;
                                }

                                // Enabling device filtering while no device is enabled needs a
                                // confirmation first. Disabling it, or enabling it with at least
                                // one device already enabled, falls through to the plain toggle
                                // below.
                                if (option.option_text == R.string.opt_enablebtdevices) {
                                    boolean val = !model.getNotifyStatus();
                                    if (val) {
                                        if (MyService.getNumEnabledDevices(MainActivity.this) == 0) {
                                            new AlertDialog.Builder(MainActivity.this).setTitle(MainActivity.this.getResources().getString(R.string.opt_enablebtdevices)).setMessage(MainActivity.this.getResources().getString(R.string.remembertoselectbtdevices)).setCancelable(false).setPositiveButton(17039370, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    // The new value is read again when OK is pressed, so
                                                    // it reflects the row's state at that moment.
                                                    boolean val = !model.getNotifyStatus();
                                                    MainActivity.setOption(MainActivity.ctx, position, val);
                                                    MainActivity.this.populateOptions();
                                                    MainActivity.this.refresh();
                                                }
                                            }).setNegativeButton(17039360, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).show();
                                            return;
                                        }
                                    }
                                }

                                Log.d(MainActivity.TAG, "MainActivity::onCreate:onItemSelected(CHECKBOX)");
                                boolean val = !model.getNotifyStatus();
                                MainActivity.setOption(MainActivity.ctx, position, val);
                                MainActivity.this.populateOptions();
                                MainActivity.this.refresh();
                            } else if (option.type == OPTIONTYPE.BUTTON.getValue() || option.type == OPTIONTYPE.BUTTONWCHK.getValue()) {
                                Log.d(MainActivity.TAG, "MainActivity::onCreate:onItemSelected(BUTTON)");
                                // Navigates to the option's sub-stack. The scroll position is
                                // saved first so populateOptions can restore it. The saved top is
                                // the first child's offset inside the list padding, or 0 when no
                                // row is laid out.
                                MainActivity.nOptionStack = option.next_stack;
                                MainActivity.this.listOriginalIndex = MainActivity.this.list.getFirstVisiblePosition();
                                View v = MainActivity.this.list.getChildAt(0);
                                MainActivity.this.listOriginalTop = (v == null) ? 0 : (v.getTop() - MainActivity.this.list.getPaddingTop());
                                // The rebuild runs 250 ms later on the main looper. An exception
                                // there is logged and the list keeps its current rows.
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
                                MainActivity.this.optiondialog(position);
                            }
                            return;
                        }
                        i++;
                    }
                }
            }
        });
        this.list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.d(MainActivity.TAG, "MainActivity::onCreate:setOnItemLongClickListener(" + position + ")");
                // Returning true consumes the long press, so the normal click handler does not
                // also run.
                MainActivity.this.optiondialog(position);
                return true;
            }
        });
        populateOptions();
        // The volume dialog opens only after the list is populated, when the launching intent
        // carries a "Volume" extra.
        if (i.hasExtra("Volume")) {
            manageVolumesDialog();
        }
        Log.d(TAG, "OptionsActivity::registerReceiver()");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.onNotice, new IntentFilter("Msg"));
        LinearLayout ll = (LinearLayout) findViewById(R.id.timelayout);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The availability value is compared with maxtimeallowed, so both are in
                // milliseconds. Below the cap the user is offered more time; at or above it only
                // the error beep plays.
                if (MainActivity.checkForFuncsAvailability(MainActivity.this) < MainActivity.maxtimeallowed) {
                    MainActivity.this.askForSpotNoAds(MainActivity.this, false);
                } else {
                    MyService.playSound(MainActivity.this, 3, MyService.mpSoundM, MyService.errorbeep, "", false);
                }
            }
        });
        LinearLayout llcoins = (LinearLayout) findViewById(R.id.coinslayout);
        llcoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.manageTelbevioCoins();
            }
        });

        // This local hides the static field of the same name. The listener reads and stores this
        // view's checked state.
        final CheckBox chkAutoPurchaseTime = (CheckBox) findViewById(R.id.chkAutoPurchaseTime);
        chkAutoPurchaseTime.setChecked(bAutoPurchaseTime);
        chkAutoPurchaseTime.setOnClickListener(new View.OnClickListener()
                                               {
                                                   public void onClick(View v) {
                                                       bAutoPurchaseTime = chkAutoPurchaseTime.isChecked();
                                                       SharedPreferences.Editor editor = getSharedPreferences(TAG, 0).edit();
                                                       editor.putBoolean("bAutoPurchaseTime", bAutoPurchaseTime);
                                                       editor.commit();
                                                   }
                                               }
        );

        ImageView iv = (ImageView) findViewById(R.id.imagehelpspot);
        iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(MainActivity.this.getResources().getString(R.string.adswarning)).setMessage(MainActivity.this.getResources().getString(R.string.newsversion7_message)).setCancelable(true).setPositiveButton(17039370, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                });
                // The message view exists only after show(), so the text size is set afterwards.
                AlertDialog alert = builder.show();
                TextView messageTextView = (TextView) alert.findViewById(android.R.id.message);
                messageTextView.setTextSize(14);
            }
        });

        if (bshowNews8) {
            showNews8(this);
        }

        MyService.CheckupBluetooth(this);
    }

    /**
     * Passing true clears the stored consent, so the form can be shown again for preview.
     */
    private void performAdsConsentRequest(boolean rebuildConsent) {
        // Reset so the ads SDK may be initialized again after this request.
        isMobileAdsInitializeCalled.getAndSet(false);

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        if (rebuildConsent) {
            // reset() discards the stored consent state before the new request is made.
            consentInformation.reset();
        }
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
                                // The banner is shown whenever ads cannot be shown, including
                                // after a form error. Tapping it opens the consent dialog set up
                                // in onCreate.
                                findViewById(R.id.erroradsconsent).setVisibility(canShowAds()?View.GONE:View.VISIBLE);
                                Log.d(TAG, "MainActivity::performAdsConsentRequest:GDPR:canRequestAds:" + consentInformation.canRequestAds());
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            });
                    // This runs as soon as the consent info is updated, without waiting for the
                    // form. So the banner and ads setup reflect consent that is already stored,
                    // and they may run again after the form closes.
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

}
