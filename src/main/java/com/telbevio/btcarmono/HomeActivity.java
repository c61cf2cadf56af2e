/*
 * Runs a first-launch setup wizard whose pages are all drawn into one shared set of views, chosen
 * by the static counter MainActivity.current_page. onCreate shows the wizard when
 * MyService.nHelpStep is -1 and otherwise forwards straight to MainActivity. The Back and Procedi
 * buttons move current_page and call refreshWizardPage, which skips sections that are already
 * satisfied using the WIZARDSECTIONS page ranges, fills the title, image, text and buttons for the
 * page, and stores current_page in the "SCO" preferences. A Runnable polled every second moves
 * past the permission and battery pages once their conditions hold. Polling stops after the last
 * page sets nHelpStep to 0 and launches MainActivity.
 */
package com.telbevio.btcarmono;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Keeps no wizard position of its own: the page, help step, call mode and activation code live in
 * static fields of MainActivity and MyService, so changes made here are seen by those classes and
 * the other way round.
 */
public class HomeActivity extends Activity {
    private static final String TAG = "SCO";
    private ViewFlipper viewFlipper;

    /**
     * Prefix shown before versionName in the textVer label; its leading spaces are part of the
     * displayed text.
     */
    private static String versionHeader="     Ver. ";
    /**
     * Filled from the package info in onCreate; stays empty if that lookup throws, so the label
     * then shows only the prefix.
     */
    private static String versionName="";
    private float lastX;

    /**
     * Set to the most recently created HomeActivity in onCreate, so it holds an Activity rather
     * than the application context; it is null until then.
     */
    static Context context;
    /**
     * Built with the activity, so it posts to the thread that created it; it schedules
     * mWizardTask, and onDestroy clears its queue.
     */
    private android.os.Handler mHandlerTask = new android.os.Handler();
    /**
     * Display size in pixels, written once in onCreate and public so other classes can read it.
     */
    public static int screenwidth;
    public static int screenheight;

    private int SWIPETHR=50;

    private static int max_wizard_pages=10;

    /**
     * Reloaded from resources on every refreshWizardPage call before it is split into paragraphs.
     */
    String didascalia="";
    /**
     * Request code passed with both requestPermissions variants below.
     */
    final int MY_PERMISSIONS_REQUESTS=302;

    /**
     * Maps each wizard step to an inclusive range of pages from start to end, plus a title string
     * and a level. INTRO covers pages 0 to 2, PERMESSI_TELEFONO 3 to 4, CHECK_BATTERYOPT 5 to 6,
     * CHECK_SELFTEST only 7, LASTINFO 8 to 9 and EXIT_WIZARD only 100, so pages 10 to 99 belong to
     * no section.
     */
    public enum WIZARDSECTIONS {
        EXIT_WIZARD (R.string.quitting,100,100,0),
        INTRO (R.string.app_name,0,2,0),
        PERMESSI_TELEFONO (R.string.help_item_PERMESSI,3,4,0),
        CHECK_BATTERYOPT (R.string.testo_errorbatteryopt,5,6,0),
        CHECK_SELFTEST (R.string.standalone_test,7,7,1),
        LASTINFO (R.string.didascalia,8,9,0);

        public int titleID;
        public int start;
        public int end;
        public int level;

        WIZARDSECTIONS(int titleID,int start,int end,int level) {
            this.titleID = titleID;
            this.start=start;
            this.end=end;
            this.level=level;
        }//Enum

        /**
         * Returns the constant names in declaration order, so EXIT_WIZARD comes first.
         */
        public static List<String> getNames() {
            List<String> list = new ArrayList<String>();
            for (WIZARDSECTIONS choice : WIZARDSECTIONS.values()) {
                list.add(choice.name());
            }
            return list;
        }//getNames

        /**
         * Copies values() into a new mutable list, keeping declaration order.
         */
        public static List<WIZARDSECTIONS> getSections() {
            List<WIZARDSECTIONS> list = new ArrayList<WIZARDSECTIONS>();
            for (WIZARDSECTIONS section : WIZARDSECTIONS.values()) {
                list.add(section);
            }
            return list;
        }//getSections

        /**
         * Treats pos as the declaration index and returns that section's first page: pos 2 is
         * PERMESSI_TELEFONO and gives 3. A pos outside 0 to 5 returns -1.
         */
        public static int  getStartingPageFromPos(int pos){
            int i=0;
            for (WIZARDSECTIONS section : WIZARDSECTIONS.values()) {
                if (i++==pos)
                    return section.start;
            }
            return -1;
        }//getStartingPageFromPos

        /**
         * Returns the first section whose inclusive range holds current_page, or null when none
         * does: page 6 gives CHECK_BATTERYOPT, page 100 gives EXIT_WIZARD and page 12 gives null.
         */
        public static WIZARDSECTIONS getSection(int current_page){
            for (WIZARDSECTIONS section : WIZARDSECTIONS.values()) {
                if (section.start<= current_page && section.end >= current_page)
                    return section;
            }
            return null;
        }//getSection

        /**
         * Compares by constant name, which for enum constants gives the same result as comparing
         * references.
         */
        public boolean isSection(WIZARDSECTIONS type) {
            boolean res=false;
            if (this.name().equals(type.name()))
                res=true;

            return res;
        }//isSection

        public int getLevel() {
            return this.level;
        }
    };//enum

    /**
     * Returns whatever onCreate last stored; this is null before any HomeActivity has been
     * created.
     */
    public static Context getCustomAppContext() {
        return HomeActivity.context;
    }//getCustomAppContext

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "HomeActivity::onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_flipper_main);
        viewFlipper = this.findViewById(R.id.view_flipper);
        // Must be set before the wizard branch below, because refreshWizardPage and mWizardTask
        // both call through context.
        context = this;

        // Runs before the nHelpStep test below, which reads a static field of MyService.
        MyService.getPreferences(getApplicationContext());


        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getWidth and getHeight on the default display give the size in pixels at creation time
        // only.
        screenwidth = display.getWidth();
        screenheight = display.getHeight();

        try {
            android.content.pm.PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),0);
            versionName=pInfo.versionName;
        } catch (Exception e) { }

        TextView textVer = this.findViewById(R.id.textVer);
        textVer.setTextColor(Color.rgb(64,64,64));
        textVer.setText(versionHeader+ versionName);



        // A value of -1 marks the wizard as pending. Child 1 of the flipper holds the wizard
        // views. refreshWizardPage(0) draws the stored page without skipping any section, and the
        // zero-delay post starts the once-a-second polling of mWizardTask.
        if ((MyService.nHelpStep==-1)) {
            viewFlipper.setDisplayedChild(1);
            refreshWizardPage(0);
            mHandlerTask.postDelayed(mWizardTask, 0);
        }
        else{
            // Any other help step bypasses the wizard; the button listeners below are still
            // attached before finish takes effect.
            Intent k = new Intent(context, MainActivity.class);
            startActivity(k);
            finish();
        }

        final Button buttonBack = findViewById(R.id.buttonBack);
        final Button buttonProcedi = findViewById(R.id.buttonProcedi);

        buttonProcedi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Procedi always adds one and asks for forward skipping with 1. There is no upper
                // bound here, because any page past 9 ends the wizard inside refreshWizardPage.
                MainActivity.current_page++;
                refreshWizardPage(1);
            }//Terminato startset
        });//SETONCLICKLISTENER

        buttonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back does nothing at page 0; otherwise it asks for backward skipping with 2,
                // which may move several pages at once.
                if (MainActivity.current_page>0) {
                    MainActivity.current_page--;
                    refreshWizardPage(2);
                }
            }//Terminato startset
        });//SETONCLICKLISTENER

    }//onCreate

    @Override
    public void onResume() {
        Log.d(TAG, "HomeActivity::onResume()");
        // Shows the flipper position counted from one, for example "2/2" when child 1 of two
        // children is displayed.
        TextView btntxt = findViewById(R.id.textPage);
        btntxt.setText((viewFlipper.getDisplayedChild()+1)+"/"+viewFlipper.getChildCount()); //nr of pages
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "HomeActivity::onDestroy()");
        // Drops any queued mWizardTask so the polling loop does not keep running after the
        // activity is gone.
        mHandlerTask.removeCallbacksAndMessages(null);
        super.onDestroy();
    }//onDestroy


    /**
     * Re-evaluates the current page once a second while the wizard is active, so that permissions
     * granted or a battery exemption given in system screens are noticed without any button press.
     */
    private Runnable mWizardTask = new Runnable() {
        public void run() {
            ImageButton buttonspecial1 = findViewById(R.id.buttonspecial1);
            try {
                Log.d(TAG, "HomeActivity::mWizardTask:START:nHelpStep:" + MyService.nHelpStep);
                boolean ignoringbatteryopt = false;

                // ignoringbatteryopt is true if the app is exempt, or always below API 23, and it
                // stays false if the PowerManager service is missing.
                PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);

                if (powerManager!=null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        ignoringbatteryopt = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                    else
                        ignoringbatteryopt =true;
                }


                // current_page may lie outside every section, for example 12; then nothing is
                // checked on this tick.
                WIZARDSECTIONS wizardsec =WIZARDSECTIONS.getSection(MainActivity.current_page);
                if (wizardsec!=null) {
                    //Se ho già terminato di dare i permessi
                    if (wizardsec.isSection(WIZARDSECTIONS.PERMESSI_TELEFONO)) {
                        // Moves on only from the last permission page, 4, only for a wizard whose
                        // initial_page is 0, and only once both READ_PHONE_STATE and RECORD_AUDIO
                        // are granted. The following refreshWizardPage(1) may then also skip the
                        // battery section and land on page 7.
                        if ((wizardsec.end == MainActivity.current_page) && (MainActivity.initial_page == 0) && (MainActivity.hasPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE)) && (MainActivity.hasPermission(getApplicationContext(), android.Manifest.permission.RECORD_AUDIO))) {
                            MainActivity.current_page++;
                            refreshWizardPage(1);
                        }//if
                    }
                    else {
                        //Controllo ottimizzazioni batteria
                        if (wizardsec.isSection(WIZARDSECTIONS.CHECK_BATTERYOPT)) {
                            // From page 6, an app that is exempt from battery optimization moves
                            // on to the self-test page.
                            if ((wizardsec.end == MainActivity.current_page) && (ignoringbatteryopt)) {
                                MainActivity.current_page++;
                                refreshWizardPage(1);
                            }
                        }//verificaabilitatezza
                    else {
                        if (wizardsec.isSection(WIZARDSECTIONS.CHECK_SELFTEST)) {
                            // On the self-test page the Bluetooth settings button shows the
                            // adapter state on each tick; with no adapter the icon is left as it
                            // is.
                            BluetoothAdapter myBtAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (myBtAdapter!=null) {
                                if (myBtAdapter.isEnabled())
                                    buttonspecial1.setImageResource(R.drawable.buttonbluetoothon);
                                else
                                    buttonspecial1.setImageResource(R.drawable.buttonbluetoothoff);
                            }
                        }
                    }
                    }//PAGE
                }
            } catch (Exception e) {
                // Errors are logged and swallowed so that the rescheduling below still runs.
                Log.d(TAG, "HomeActivity::mWizardTask:ERROR:" + e.getMessage());
            }
            Log.d(TAG, "HomeActivity::mWizardTask:current_page:" + MainActivity.current_page);
            // The loop keeps rescheduling itself only while nHelpStep is -1; once the last page
            // sets it to 0, the queue is cleared instead.
            if (MyService.nHelpStep==-1)
                mHandlerTask.postDelayed(mWizardTask, 1000);
            else
                mHandlerTask.removeCallbacksAndMessages(null);

        }//RUN
    };//MTASK




    /**
     * Draws MainActivity.current_page into the shared views. isforwardpage is 1 after Procedi to
     * skip satisfied sections forward, 2 after Back to skip them backward, and any other value,
     * such as 0 at start, draws the page as it is. Settings that only some pages change are reset
     * first, so each page branch sets only what differs.
     */
    public void refreshWizardPage(int isforwardpage) {
        TextView didascaliatextview =findViewById(R.id.didascalia);
        ImageView imageView2 = findViewById(R.id.imageView2);
        ImageView imageView3 = findViewById(R.id.imageView3);
        LinearLayout lineartext = findViewById(R.id.lineartext);
        ImageButton buttonspecial1 = findViewById(R.id.buttonspecial1);
        ImageButton buttonspecial2 = findViewById(R.id.buttonspecial2);
        ImageButton buttonspecial3 = findViewById(R.id.buttonspecial3);
        ImageButton buttonspecial4 = findViewById(R.id.buttonspecial4);
        ImageButton buttonspecial5 = findViewById(R.id.buttonspecial5);
        LinearLayout layoutPresentation = findViewById(R.id.layoutPresentation);
        RelativeLayout layoutmidbuttons = findViewById(R.id.layoutmidbuttons);
        RelativeLayout layoutversion = findViewById(R.id.layouttextVer);
        TextView titlecontenttextview=findViewById(R.id.titolo);
        // The resource holds several paragraphs separated by "$$$"; pages 0, 1 and 9 read entries
        // 0, 1 and 2, so it must split into at least three parts.
        didascalia=getResources().getString(R.string.didascalia);

        final Button buttonBack = findViewById(R.id.buttonBack);
        final Button buttonProcedi = findViewById(R.id.buttonProcedi);

        buttonBack.setVisibility(View.VISIBLE);

        // Hidden by default; only page 7 shows the middle test buttons.
        layoutmidbuttons.setVisibility(View.GONE);
        String [] myparagraphs = didascalia.split(Pattern.quote("$$$")); //split paragraphs by $$$

        didascaliatextview.setBackgroundColor(0xff202080);

        didascaliatextview.setTextColor(Color.WHITE);
        titlecontenttextview.setTextColor(Color.YELLOW);

        imageView2.setVisibility(View.VISIBLE);

        // Weight 9 is the default for the text area; page 7 raises it to 16 and pages 4, 8 and 9
        // set 9 again.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) lineartext.getLayoutParams();
        param.weight = 9;
        lineartext.setLayoutParams(param);

        // Text size in pixels is the display height times 9, divided by 20 and then by 21, all in
        // integer math. A 1920-pixel-high display gives 17280 / 20 = 864, then 864 / 21 = 41 px.
        didascaliatextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getWindowManager().getDefaultDisplay().getHeight() * 9 / 20) / 21);
        buttonBack.setVisibility(View.VISIBLE);


        try {
            boolean ignoringbatteryopt = false;

            PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
            if (powerManager!=null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    ignoringbatteryopt = powerManager.isIgnoringBatteryOptimizations(getPackageName());
                else
                    ignoringbatteryopt =true;

            }

            // Skip sections that are already satisfied; past the last section getSection returns null
            try {
                // Forward skipping only runs for a wizard whose initial_page is 0. Example:
                // Procedi from page 2 gives 3; with both permissions granted it jumps to 5, and
                // with the app exempt from battery optimization it jumps again to 7.
                if (isforwardpage == 1) {
                    if (MainActivity.initial_page==0) {

                        WIZARDSECTIONS wizardsec =WIZARDSECTIONS.getSection(MainActivity.current_page);

                        // When current_page is above 9 the section is null and isSection throws;
                        // the inner catch logs this and keeps current_page, so the end-of-wizard
                        // branch below still runs.
                        if ((wizardsec.isSection(WIZARDSECTIONS.PERMESSI_TELEFONO)) && (MainActivity.hasPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE))&& (MainActivity.hasPermission(getApplicationContext(), android.Manifest.permission.RECORD_AUDIO)))
                            MainActivity.current_page = wizardsec.end+1;

                        // Looked up again because the previous step may have moved the page into
                        // the battery section.
                        wizardsec =WIZARDSECTIONS.getSection(MainActivity.current_page);
                        if  ((wizardsec.isSection(WIZARDSECTIONS.CHECK_BATTERYOPT)) && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M)||(ignoringbatteryopt)))
                            MainActivity.current_page = wizardsec.end+1;

                    }
                }

                // Backward skipping applies whatever initial_page is, and it checks only
                // READ_PHONE_STATE. Example: Back from 7 gives 6; if the app is exempt it becomes
                // 4, and with READ_PHONE_STATE granted it then becomes 2.
                if (isforwardpage == 2) {

                    WIZARDSECTIONS wizardsec =WIZARDSECTIONS.getSection(MainActivity.current_page);
                    if ((wizardsec.isSection(WIZARDSECTIONS.CHECK_BATTERYOPT)) && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M)||(ignoringbatteryopt)))
                        MainActivity.current_page = wizardsec.start-1;

                    wizardsec =WIZARDSECTIONS.getSection(MainActivity.current_page);
                    // Without the phone-state permission the page goes to the section start, 3, so
                    // the explanation page is shown again rather than the request page 4.
                    if ((wizardsec.isSection(WIZARDSECTIONS.PERMESSI_TELEFONO) && (!MainActivity.hasPermission(context,android.Manifest.permission.READ_PHONE_STATE))))
                        MainActivity.current_page = wizardsec.start;

                    wizardsec =WIZARDSECTIONS.getSection(MainActivity.current_page);
                    // Below API 23, or with the permission granted, the whole permission section
                    // is passed and the page lands on 2. After the step above set page 3 on API 23
                    // or later, this test fails and the page stays 3.
                    if ((wizardsec.isSection(WIZARDSECTIONS.PERMESSI_TELEFONO) && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (MainActivity.hasPermission(context,android.Manifest.permission.READ_PHONE_STATE)))))
                        MainActivity.current_page = wizardsec.start-1;
                }
            } catch (Exception e) {
                Log.d(TAG, "HomeActivity::refreshWizardPage(isforwardpage):ERROR:" + e.getMessage());
            }


            // Tested after skipping, so the branch chosen is the page where skipping landed.
            if (MainActivity.current_page==0) {
                // The grey Back button marks the first page, where Back does nothing.
                buttonBack.setBackgroundColor(0xff808080);
                buttonBack.setTextColor(0xff404040);
                imageView2.setImageResource(R.drawable.image_intro2);
                titlecontenttextview.setText(R.string.app_name);
                // Drops the last two characters of paragraph 0, then appends the warning title in
                // upper case and its message, each after a blank line.
                didascaliatextview.setText(myparagraphs[MainActivity.current_page].substring(0, myparagraphs[MainActivity.current_page].length() - 2)+ "\n\n" + getResources().getString(R.string.opt_avvertenze).toUpperCase(Locale.ROOT) + "\n\n" + getResources().getString(R.string.opt_avvertenze_message));
            } else if (MainActivity.current_page==1) {
                buttonBack.setBackgroundColor(0xffC04040);
                buttonBack.setTextColor(0xffffff00);
                imageView2.setImageResource(R.drawable.image_androidpirates);
                titlecontenttextview.setText(R.string.app_name);
                // Upper-cases the block after the final blank line, once the last two characters
                // are dropped. For "ab\n\ncd", lastIndexOf gives 2 and myndx 3, so str1 is "ab\n"
                // and str2 is "\nCD", giving "ab\n\nCD". With no blank line myndx is 0 and the
                // whole text is upper-cased.
                String mystr2=myparagraphs[MainActivity.current_page].substring(0, myparagraphs[MainActivity.current_page].length() - 2);
                int myndx = mystr2.lastIndexOf("\n\n")+1;;
                String str1=mystr2.substring(0,myndx);
                String str2=mystr2.substring(myndx).toUpperCase();
                didascaliatextview.setText(str1+str2);
            }
            else if (MainActivity.current_page==2) {
                imageView2.setImageResource(R.drawable.image_wizard);
                titlecontenttextview.setText("WIZARD");
                didascaliatextview.setText(R.string.wizard_intro);
            }//2
            else if (MainActivity.current_page==3) {
                // Page 3 explains the permissions; page 4 shows the same text and then asks for
                // them.
                imageView2.setImageResource(R.drawable.image_20_permessi_mic);
                String PERMESSI=getResources().getString(R.string.help_item_PERMESSI_text);
                titlecontenttextview.setText(R.string.help_item_PERMESSI);
                didascaliatextview.setText(PERMESSI);
            }//3
            else if (MainActivity.current_page==4) {
                imageView2.setImageResource(R.drawable.image_20_permessi_mic);
                String PERMESSI=getResources().getString(R.string.help_item_PERMESSI_text);
                titlecontenttextview.setText(R.string.help_item_PERMESSI);
                didascaliatextview.setText(PERMESSI);
                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) lineartext.getLayoutParams();
                param2.weight = 9;
                lineartext.setLayoutParams(param2);
                // The runtime request only applies from API 23; the backward skipping above treats
                // older systems as already having the permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions();
            }//4
            else if (MainActivity.current_page==5) {
                // Page 5 explains battery optimization; page 6 shows the same text and opens the
                // settings.
                imageView2.setImageResource(R.drawable.image_6a_doze);
                String text=getResources().getString(R.string.help_item_DOZE_text);
                titlecontenttextview.setText(getResources().getString(R.string.help_item_DOZE).toUpperCase());
                didascaliatextview.setText(text);
            }//5
            else if (MainActivity.current_page==6) {
                imageView2.setImageResource(R.drawable.image_6a_doze);
                String text=getResources().getString(R.string.help_item_DOZE_text);
                titlecontenttextview.setText(getResources().getString(R.string.help_item_DOZE).toUpperCase());
                didascaliatextview.setText(text);
                // Each time page 6 is drawn, MyService opens the settings screen; mWizardTask then
                // moves on once the exemption is detected.
                MyService.gotoApplicationDetailsSettings(getApplicationContext());
            }//6
            else if (MainActivity.current_page==7) {
                // On the self-test page the image is hidden and the text area grows to weight 16,
                // making room for the test buttons.
                layoutmidbuttons.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.GONE);
                LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) lineartext.getLayoutParams();
                param3.weight = 16;
                lineartext.setLayoutParams(param3);
                String standalone_test = getResources().getString(R.string.standalone_test).toUpperCase();
                String standalone_test_text = getResources().getString(R.string.standalone_test_text);
                // Shows only the text before the first blank line of standalone_test_text, so that
                // string must contain "\n\n"; otherwise indexOf returns -1 and substring throws
                // into the outer catch.
                String standalone_title=standalone_test_text.substring(0, standalone_test_text.indexOf("\n\n"));
                titlecontenttextview.setText(standalone_test);
                didascaliatextview.setText(standalone_title);
                final AudioManager myAudioManager =(AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                // A result of zero or less shows both call buttons disabled; otherwise the pair
                // shows "on" only when SCO audio is on and MyService also confirms the SCO
                // connection.
                long bbmsk=MainActivity.checkForFuncsAvailability(getApplicationContext());
                if (bbmsk<=0){
                    buttonspecial2.setImageResource(R.drawable.butcallondisabled);
                    buttonspecial3.setImageResource(R.drawable.butcalldisabled);
                }
                else if ((myAudioManager.isBluetoothScoOn())&&(MyService.checkSCOConnection(getApplicationContext()))) {
                    buttonspecial2.setImageResource(R.drawable.butcallonactive);
                    buttonspecial3.setImageResource(R.drawable.butcalloff);
                }
                else{
                    buttonspecial2.setImageResource(R.drawable.butcallon);
                    buttonspecial3.setImageResource(R.drawable.butcalloffactive);
                }

                // The listeners are attached again each time page 7 is drawn, replacing the
                // earlier ones.
                buttonspecial1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    }//Terminato startset
                });//SETONCLICKLISTENER

                buttonspecial2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Log.d(TAG, "HomeActivity::buttonHspOn");
                        Log.d(TAG, "HomeActivity::refreshWizardPage("+MainActivity.current_page+"):ACTION:ON");
                        // Sends the ON action to MyService, shows the active icons at once, and
                        // checks again after 3 seconds, switching back to the inactive pair if SCO
                        // did not come up.
                        Intent myIntent = new Intent(context, MyService.class);
                        myIntent.setAction("ON");
                        context.startService(myIntent);
                        if (MainActivity.checkForFuncsAvailability(getApplicationContext())<=0){
                            buttonspecial2.setImageResource(R.drawable.butcallondisabled);
                            buttonspecial3.setImageResource(R.drawable.butcalldisabled);
                        }
                        else
                        {
                            buttonspecial2.setImageResource(R.drawable.butcallonactive);
                            buttonspecial3.setImageResource(R.drawable.butcalloff);
                        }

                        // A Handler created inside a click callback is bound to the main thread,
                        // so the delayed check may update views.
                        new android.os.Handler().postDelayed(
                            new Runnable() {
                            public void run() {
                                final AudioManager myAudioManager =(AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                                if (MainActivity.checkForFuncsAvailability(getApplicationContext())<=0){
                                    buttonspecial2.setImageResource(R.drawable.butcallondisabled);
                                    buttonspecial3.setImageResource(R.drawable.butcalldisabled);
                                }
                                else if ((!myAudioManager.isBluetoothScoOn())||(!MyService.checkSCOConnection(getApplicationContext()))){
                                    buttonspecial2.setImageResource(R.drawable.butcallon);
                                    buttonspecial3.setImageResource(R.drawable.butcalloffactive);

                                }
                            }
                        }, 3000L);  //startatimer
                    }
                });//SETONCLICKLISTENER

                buttonspecial3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Log.d(TAG, "HomeActivity::buttonHspOff");
                        Log.d(TAG, "HomeActivity::refreshWizardPage("+MainActivity.current_page+"):ACTION:OFF");
                        // Works like the ON button in reverse: it shows "off" at once and, after 3
                        // seconds, switches back to the active pair if SCO is still up.
                        Intent myIntent = new Intent(context, MyService.class);
                        myIntent.setAction("OFF");
                        context.startService(myIntent);
                        if (MainActivity.checkForFuncsAvailability(getApplicationContext())<=0){
                            buttonspecial2.setImageResource(R.drawable.butcallondisabled);
                            buttonspecial3.setImageResource(R.drawable.butcalldisabled);
                        }
                        else
                        {
                            buttonspecial2.setImageResource(R.drawable.butcallon);
                            buttonspecial3.setImageResource(R.drawable.butcalloffactive);
                        }

                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        final AudioManager myAudioManager =(AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                                        if (MainActivity.checkForFuncsAvailability(getApplicationContext())<=0){
                                            buttonspecial2.setImageResource(R.drawable.butcallondisabled);
                                            buttonspecial3.setImageResource(R.drawable.butcalldisabled);
                                        }
                                        else if ((myAudioManager.isBluetoothScoOn())&&(MyService.checkSCOConnection(getApplicationContext()))){
                                            buttonspecial2.setImageResource(R.drawable.butcallonactive);
                                            buttonspecial3.setImageResource(R.drawable.butcalloff);
                                        }
                                    }
                                }, 3000L);  //startatimer
                    }
                });//SETONCLICKLISTENER


                buttonspecial4.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Plays one sound on the music stream and one on the voice-call stream.
                        MyService.playSound(context, AudioManager.STREAM_MUSIC, MyService.mpSoundM, MyService.psycomusic, "", false);
                        MyService.playSound(context, AudioManager.STREAM_VOICE_CALL, MyService.mpSound, MyService.dongsound, "", false);

                    }//Terminato startset
                });//SETONCLICKLISTENER

                // Mode 3 shows the "off" icon. The toggle maps 3 to 2 and any other value to 3,
                // then stores the result as "callmode" in the "SCO" preferences with a synchronous
                // commit.
                buttonspecial5.setImageResource((MyService.callmode==3)?R.drawable.alternativemodeoff:R.drawable.alternativemode);
                buttonspecial5.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MyService.callmode=(MyService.callmode==3)?2:3;
                        buttonspecial5.setImageResource((MyService.callmode==3)?R.drawable.alternativemodeoff:R.drawable.alternativemode);
                        SharedPreferences prefx = context.getSharedPreferences("SCO", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefx.edit();
                        editor.putInt("callmode", MyService.callmode);
                        editor.commit();

                    }//Terminato startset
                });//SETONCLICKLISTENER


            } else if (MainActivity.current_page==8) {
                // Page 8 resets the text colour and the weight that page 7 may have changed.
                didascaliatextview.setTextColor(Color.WHITE);
                LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) lineartext.getLayoutParams();
                param3.weight = 9;
                lineartext.setLayoutParams(param3);
                imageView2.setImageResource(R.drawable.btcarmonowidgets);
                String WIDGET=getResources().getString(R.string.help_item_WIDGET_text);
                titlecontenttextview.setText(R.string.help_item_WIDGET);
                didascaliatextview.setText(WIDGET);
            }//8
            else if (MainActivity.current_page==9) {
                didascaliatextview.setTextColor(Color.WHITE);
                LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) lineartext.getLayoutParams();
                param4.weight = 9;
                lineartext.setLayoutParams(param4);
                imageView2.setImageResource(R.drawable.image_betterworld);
                // Tapping the image on page 9 opens a dialog prefilled with the stored activation
                // code.
                imageView2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                        // Get the layout inflater
                        final LayoutInflater inflater = HomeActivity.this.getLayoutInflater();

                        // Inflate and set the layout for the dialog
                        // Pass null as the parent view because its going in the dialog layout
                        View viewoptactivationcode =inflater.inflate(R.layout.option_activationcode, null);
                        builder.setView(viewoptactivationcode);
                        final EditText myEdit = viewoptactivationcode.findViewById(R.id.editValue);
                        myEdit.setText(MainActivity.activationcode);
                        Button buttonSend = viewoptactivationcode.findViewById(R.id.buttonSEND);
                        buttonSend.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                String android_id=Settings.Secure.getString(HomeActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                                String activation_code=MainActivity.getActivationCode(HomeActivity.this, android_id);
                                // Takes characters 8 to 23 of the computed code, 16 in all, and
                                // appends the device ANDROID_ID; the code must have at least 24
                                // characters or substring throws.
                                String message_code=activation_code.substring(8,24)+android_id;
                                MyService.sendEmailToDeveloper(HomeActivity.this, "developer@mail.example", "BtCarMono - Send me the Activation Code", message_code);
                            }//Terminato startset
                        });//SETONCLICKLISTENER

                        builder.setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User clicked OK button
                                        MainActivity.activationcode=myEdit.getText().toString();
                                        SharedPreferences prefx = getSharedPreferences("SCO", 0);
                                        SharedPreferences.Editor editor = prefx.edit();
                                        editor.putString("activationcode", MainActivity.activationcode);
                                        editor.commit();
                                    }
                                });
                        builder.setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User cancelled the dialog
                                    }
                                });

                        // Create the AlertDialog object and show it
                        builder.create().show();
                    }//Terminato startset
                });//SETONCLICKLISTENER

                titlecontenttextview.setText(R.string.app_name);
                // Page 9 shows paragraph 2 of didascalia without its last two characters.
                String betterworld=myparagraphs[2];
                didascaliatextview.setText(betterworld.substring(0, betterworld.length() - 2));
            }//9
            else if (MainActivity.current_page >9) {
                // Past page 9 the wizard ends: nHelpStep 0 is saved, which also stops the
                // mWizardTask loop, and MainActivity replaces this activity.
                SharedPreferences prefx = context.getSharedPreferences("SCO", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefx.edit();
                MyService.nHelpStep = 0;
                editor.putInt("nHelpStep", MyService.nHelpStep);
                editor.commit();
                Intent k = new Intent(context, MainActivity.class);
                startActivity(k);
                finish();
            }

            // Runs for every page, including the final one, storing the page reached after
            // skipping.
            SharedPreferences prefx = context.getSharedPreferences("SCO", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefx.edit();

            editor.putInt("current_page", MainActivity.current_page);
            editor.commit();
        } catch (Exception e) {
            Log.d(TAG, "HomeActivity::onCreate:buttonprocedi:ERROR:" + e.getMessage());
        }
    }//refreshWizardPage



    /**
     * Asks for phone-state and microphone access together, adding BLUETOOTH_CONNECT from API 31;
     * below API 23 nothing is requested. The grant is picked up by mWizardTask, which checks both
     * permissions every second.
     */
    public void requestPermissions(){
        Log.d(TAG, "MainActivity::requestPermissions()");

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE,android.Manifest.permission.RECORD_AUDIO,android.Manifest.permission.BLUETOOTH_CONNECT},
                        MY_PERMISSIONS_REQUESTS);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE,android.Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_REQUESTS);
        }
        catch (Exception e)
        {
            Log.d(TAG, "MainActivity::requestPermissions():ERROR:"+e.getMessage());
        }
    }//requestPermissions


    @Override
    public void onBackPressed() {
        try {
            // While the wizard is active, with nHelpStep at -1, the system Back key is ignored;
            // afterwards the default behaviour applies.
            if (MyService.nHelpStep!=-1 )
            super.onBackPressed();
        }
        catch (Exception e){
            Log.d(TAG, "HomeActivity::onBackPressed:ERRORONCLOSE:"+e.getMessage());
        }
    }//onBackPressed

}
