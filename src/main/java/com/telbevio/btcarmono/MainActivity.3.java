package com.telbevio.btcarmono;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends Activity implements OnUserEarnedRewardListener {

    // INIZIALIZE GLOBAL VARS
    // Debug TAG:
    static String TAG = "SCO";
    static Context ctx = null;

    static CustomOptionsAdapter adapter;
    static ArrayList<Model> modelList;
    static boolean bAutoOn = false;
    static boolean bAutoOff = false;
    static boolean bEnableAutomaticCall= false;
    static boolean bRestoreAfterCall= false;
    /**
     * 0 is the top level; populateOptions shows only options whose option_stack equals this value.
     */
    static int nOptionStack = 0;    //current options stack level: 0==highest
    static int nExpertLevel = 0;
    public static boolean bPaused = true;
    public static boolean bClosing = false;
    static String lastcommand = "START";
    /**
     * "" means a native ad is shown; the other values are markers for the not-yet-loaded states.
     */
    public static String adNativeLoadingError = "#initialized";

    private View viewOptions;
    private TemplateView mAdNative;
    String comando;

    // Guards against initializing the Mobile Ads SDK more than once
    private final AtomicBoolean isMobileAdsInitializeCalled;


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
     * Options keep their type as a plain int, so comparisons go through getValue.
     */
    enum OPTIONTYPE {
        HEADER(1),        //HEADER (without action)
        TABBED(2),
        BUTTON(3),        //BUTTON WITH ACTION
        BUTTONWCHK(4),    //BUTTON WITH CHECKBOX (INCLUDES ACTION)
        SELECTION(5),
        CHECKBOX(6);

        private final int value;
        OPTIONTYPE(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    private BroadcastReceiver onNotice = null;

    private boolean canShowAds()
    {
        Context appContext = getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

        //For debug:
        int gdprApplies = prefs.getInt("IABTCF_gdprApplies ", 0);
        // These IABTCF_ keys are the IAB TCF consent strings kept in the default shared
        // preferences; missing keys read as empty strings.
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

        // Ads are allowed only when all seven bits are set; one missing purpose or vendor bit
        // makes the whole result false.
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
        // Positions are 1-based, so index n reads the character at n-1; a string shorter than
        // index gives false instead of throwing. With "1011", index 3 is true and index 5 is
        // false; an absent preference read as "" fails every check.
        return input.length() >= index && input.charAt(index-1) == '1';
    }

    public static boolean isCompiledGDPR(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        //For debug:
        prefs.getInt("IABTCF_gdprApplies ", 0);
        String vendorLL = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        // Only the vendor legitimate-interest string is examined: any non-empty value counts as
        // consent data being present, whatever its bits.
        return(vendorLL.equals("")?false:true);
    }

    private void initializeMobileAdsSdk() {
        Log.d(TAG, "MainActivity::GDPR:initializeMobileAdsSdk");
        // getAndSet makes the first caller win, so MobileAds.initialize runs at most once even if
        // this is reached again or from another thread.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        Log.d(TAG,"MainActivity::initializeMobileAdsSdk:initialize()");
        MobileAds.initialize(this, new OnInitializationCompleteListener(){
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus){
                // The rewarded interstitial is requested only after initialization has completed.
                loadRewardedInterstitialAd("REWARDED_INTERSTITIAL_AD_UNIT_ID");
            }
        });
    }



    /**
     * Returns true when a permission dialog was shown and the caller should not go on, false when
     * nothing is missing. Runtime permissions are checked only from M, and BLUETOOTH_CONNECT only
     * from S. All three requests share request code 302, so a result handler cannot tell them
     * apart by code.
     */
    protected boolean checkPermissions(OPTIONS option) {
        //Phone state
        if((option.option_text ==R.string.opt_restoreaftercall))
        {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                if (!hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                    AlertDialog d = new AlertDialog.Builder(MainActivity.this)
                            .setTitle(getResources().getString(R.string.askneedpermission))
                            .setMessage(getResources().getString(R.string.askneedpermissionphone_text))
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The system request is made only on OK; Cancel just closes
                                    // the dialog and the neutral button sends the user to the
                                    // app's system settings.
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
                    // Returns at the first missing permission, so at most one dialog appears per
                    // call.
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
                    AlertDialog d = new AlertDialog.Builder(MainActivity.this)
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
                    AlertDialog d = new AlertDialog.Builder(MainActivity.this)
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
     * Always returns 0. EnableCommand is tested on its own, the other actions form one else-if
     * chain, and an unknown action does nothing.
     */
    public int executeAction(Context context, String action) {
        int r=0;
        if(action != null) {
                Log.d(TAG,"MainActivity::executeAction:action:"+action);
                //SetCommand
                if(action.equals("EnableCommand") ){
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
                        // An empty comando is what makes onDestroy show the quitting toast and
                        // stop the service after finish().
                        comando = "";
                        Log.d(TAG,"MainActivity::executeAction[ENABLECOMMAND]:CLOSING...");
                        Toast.makeText(ctx, getResources().getString(R.string.closingapp), Toast.LENGTH_SHORT).show();

                    }
                    finish();
                }

                //Call Command
                if(action.equals("CallCommand") ){
                    Log.d(TAG,"MainActivity::executeAction[CALLCOMMAND]");
                    // A non-empty comando keeps onDestroy from shutting the service down when this
                    // action finishes the activity.
                    comando = "CallCommand";
                        //toggle SCO on/off
                        if(MyService.isMyServiceRunning(context))
                        {
                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            // The current SCO state picks the direction: when on, OFF is sent and
                            // the audio mode goes back to normal. If the service is not running
                            // nothing is sent, but the widget is still refreshed and the activity
                            // still finishes.
                            if (audioManager.isBluetoothScoOn())
                            {
                                Log.d(TAG,"MainActivity::executeAction:OFF");
                                Intent serviceIntent = new Intent(context, MyService.class);
                                serviceIntent.setAction("OFF");
                                context.startService(serviceIntent);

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
                if(action.equals("VolumeCommand") ){
                    Log.d(TAG,"MainActivity::executeAction[VOLUMECOMMAND]");
                    // Set before the dialog is built so the dialog takes the Holo theme.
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent==null)
        {
            return;
        }
        lastcommand = "START";

        try {
            Uri data = intent.getData();
            String action = "";
            if (intent.getAction() != null) {
                action=intent.getAction();
            }
            // An intent with neither data nor action is a plain resume; otherwise the data URI,
            // when present, replaces the action string.
            if ((data == null) && (action.equals(""))){
                //We are resuming the app
            } else {
                if (data != null) {
                     action = data.toString();
                }
                // Any exception from the action is swallowed so the volume and service checks
                // below still run.
                executeAction(ctx, action);
            }
        }
        catch(Exception e){}

        // The Volume extra opens the dialog whatever the action was.
        if(intent.hasExtra("Volume"))
        {
            manageVolumesDialog();
        }

        Log.d(TAG,"MainActivity::onNewIntent:bServiceEnabled:"+MyService.isMyServiceRunning(ctx));
        // Both calls swallow exceptions, so a failed restart does not stop the activity from
        // continuing.
        if (!MyService.isMyServiceRunning(ctx))
        {
            try{stopService(new Intent(this, MyService.class));}catch(Exception e){}
            //noinspection EmptyCatchBlock
            try{startService(new Intent(this, MyService.class));}catch(Exception e){}
        }

    }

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
                                mAdNative = (TemplateView) findViewById(R.id.adNative);
                                mAdNative.setStyles(styles);
                                mAdNative.setNativeAd(nativeAd);
                                adNativeLoadingError = "";

                                // The ad is made visible in both branches; only when no functions
                                // are available is updateAds called with false first.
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

        // Runs right away with true, before the ad request completes; the load callback may later
        // call it again with false.
        updateAds(this, viewOptions, true, -1);

        populateOptions();

        refresh();

        // ASK FOR GDPR DIALOG:
        if( (!canShowAds()) && (!isCompiledGDPR(this)) )
        {
            String title = ((Activity) this).getResources().getString(R.string.opt_previewgdpr);
            String msg =  getResources().getString(R.string.help_dgpr_message);
            String ok = "OK";
            String cancel = "";
            callAskDialog(this, DIALOGTYPES.ASKFORGDPR, title, msg, ok, cancel, "VIDEO", 0, 14, 0, 0);
        }

    }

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

    @Override
    protected void onDestroy() {

        bPaused = true;

        Log.d(TAG,"MainActivity::onDestroy(comando:'"+comando+"')");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNotice);

        // A user quit is marked by an empty comando: after 1000*2 = 2000 ms the sound is stopped,
        // OFF is sent, the service is stopped and the widget refreshed.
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
                    // OFF is sent before stopService within the same run.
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
     * Options are stored in the private preferences file named by TAG, not in the default
     * preferences that hold the consent strings.
     */
    public static void setOption(Context context, int id, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Log.d(TAG,"TabHostActivity::setOption(position=" + id + ",status:" + status + ")");
        // Checked maps to callmode 2 and unchecked to 3; populateOptions shows the box checked for
        // any value other than 3.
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
            // When no functions are available the option is left unchanged: the broadcast asks for
            // a spot and the return skips the commit, the widget update and the refresh.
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
            // Only turning the option on sends the recording broadcast; turning it off sends
            // nothing.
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
        // Only the values put in this call are written, and commit writes them before returning.
        editor.commit();

        // Update Widget
        //noinspection EmptyCatchBlock
        try {
            BtCarMonoWidgetProvider.updateWidgetViews(context);
        } catch (Exception e) {
            Log.d(TAG,"MyService::updateWidgetViews(ERROR):"+e.getMessage());
        }

        // The options list is refreshed by a local broadcast of type refreshoptions, not by a
        // direct call.
        refreshOptionsWindow(context);
    }

    public static void refreshOptionsWindow(Context ctx)
    {
        //update options window
        try {
            Intent intent = new Intent("Msg");
            intent.putExtra("type", "refreshoptions");
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        } catch (Exception e) {;}

    }


        public void populateOptions()
    {
        // IDs are refreshed before the loop reads the options.
        OPTIONS.refreshID();
        modelList.clear();
        for (OPTIONS o : OPTIONS.values()) {
            // A row is shown only at the current stack level and when its user_level does not
            // exceed nExpertLevel; setOption keeps that level at 0 or 1.
            if ((o.option_stack == nOptionStack) && (o.user_level <= nExpertLevel)) {
                Model m;
                m = new Model();
                m.setID(o.option_text);
                // An option_text of 0 marks a header, shown with the name "---" and its message as
                // text; an option_message of 0 marks an image gallery named "***" with five icons.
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
                    // Appends the current frame size, for example " [14sp]" when nWidgetFrameSize
                    // is 14.
                    m.setName(getResources().getString(o.option_text)+" ["+BtCarMonoWidgetProvider.nWidgetFrameSize+"sp]");
                }

                // BUTTONWCHK rows show a checkbox, but only CHECKBOX rows can change it directly.
                m.setCheckVisibility((o.type  ==OPTIONTYPE.CHECKBOX.getValue())||(o.type  ==OPTIONTYPE.BUTTONWCHK.getValue()));
                m.setCheckEnabled((o.type  ==OPTIONTYPE.CHECKBOX.getValue()));

                modelList.add(m);

        }
        }

        // The adapter is notified once, after the whole list has been rebuilt.
        adapter.notifyDataSetChanged();
    }


}
