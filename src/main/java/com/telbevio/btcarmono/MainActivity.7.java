package com.telbevio.btcarmono;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends Activity implements OnUserEarnedRewardListener {

    static String TAG="SCO";
    public static RewardedInterstitialAd rewardedInterstitialAd = null;

    public static long lasttimeAd = 0;
    public static long validityAd_interval = 0;
    public static long puntiTelbevio = 0;
    public static String puntiHist = "";

    public static boolean bAutoPurchaseTime = false;
    public static int reward_type = 0;
    public static int maxtimeallowed = 72*60*60*1000;
    public static boolean dontaskmeconfirmation = false;
    public static String adLoadingError = "";

    public static int vincitaTotale = 0;
    public static int perditaTotale = 0;

    public enum DIALOGTYPES {
        ASKFORSPOT,
        ASKFORFUNCTIONPOINTS,
        PURCHASEHOURS,
        PURCHASETICKET,
        SPOTHELP,
        TAPANDWIN,
        ASKFORGDPR
    };

    public static void addTelbevioPoints(Context context, long pelixpoints) {

        // history entries are "yyyyMMdd" followed by the two-digit points of that day
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String datef = formatter.format(new Date());
        // indexOf matches the date anywhere in an entry, so a day already prefixed with "F" by the
        // loyalty bonus is still found and its points still sit at +8..+10.
        int ipos1day = puntiHist.indexOf(datef);
        int ipospuntiday = 0;
        if (ipos1day>=0) {
            try {
                // The points field is read as exactly two characters; if it cannot be parsed, the
                // day counts as 0.
                ipospuntiday = Integer.parseInt(puntiHist.substring(ipos1day + 8, ipos1day + 10));
            }
            catch (Exception e) {
            }
        }
        else {
            // Each entry is prefixed with a space, so puntiHist built from "" always starts with "
            // ".
            puntiHist += " "+datef+"00";
        }
        long maxpoints = getMaxPointsPerDay();

        if (ipospuntiday >= maxpoints)
            return;

        // Clamps the amount to what is left for today, e.g. max 10 with 08 already earned and 5
        // requested adds 2 and rewrites "yyyyMMdd08" as "yyyyMMdd10".
        if (ipospuntiday + pelixpoints > maxpoints)
            pelixpoints = maxpoints - ipospuntiday;

        puntiTelbevio += pelixpoints;
        StoredPreferences.setPreferenceLongVariable(context, "puntiTelbevio", puntiTelbevio);
        String orig = datef + String.format("%02d",ipospuntiday);
        String dest = datef + String.format("%02d",ipospuntiday + pelixpoints);
        puntiHist = puntiHist.replaceAll(orig,dest);
        String[] arrayHist = puntiHist.split(" ");
        Log.d(TAG, "MainActivity::addTelbevioPoints:length:" + arrayHist.length);
        // The leading space makes split() return an empty first element, so more than 31 elements
        // means at least 31 day entries; the oldest is dropped.
        if (arrayHist.length > 31) {
            // Searching from index 1 skips the leading space and finds the one before the second
            // entry, so the result keeps its leading space.
            int iind = puntiHist.indexOf(" ", 1);
            puntiHist = puntiHist.substring(iind);
        }
        StoredPreferences.setPreferenceStringVariable(context, "puntiHist", puntiHist);
        Log.d(TAG, "MainActivity::addTelbevioPoints:puntiHist:" + puntiHist);
    }

    /**
     * The interval is typed in minutes and stored in milliseconds. Confirming also resets points,
     * history and win/loss totals, in memory and in preferences.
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

    public static AlertDialog alertdialogpoints = null;
    public static TextView textPoints= null;
    public static Button button4hours = null;
    public static Button button24hours = null;
    public static Button buttonfedelta = null;
    public static CheckBox chkAutoPurchaseTime = null;


    private View viewTelbevioPoints = null;

    private void manageTelbevioCoins() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        viewTelbevioPoints = getLayoutInflater().inflate(R.layout.dialog_pelixpoints, null);
        builder.setView(viewTelbevioPoints);
        builder.setCancelable(true);

        // Must run after viewTelbevioPoints is assigned, or it returns without filling the dialog.
        updateManageDialogValues();


        final Button buttonspot = viewTelbevioPoints.findViewById(R.id.buttonSpot);
        // These locals hide the static fields of the same name; the static fields are not assigned
        // here.
        final Button button4hours = viewTelbevioPoints.findViewById(R.id.button4hours);
        final String obutton4hours = getResources().getString(R.string.app_points_purchase4hours);
        // The label shows the cost, 1 point for 4 hours and 6 for 24 hours, which matches the
        // purchaseHours arguments and the enable thresholds in updateManageDialogValues.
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

        buttonspot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reward_type is set before the ad or the warning dialog is shown.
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

            }
        });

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
                // ISO day of week: 1 is Monday and 7 is Sunday. The grid covers Monday through
                // today.
                int ndays = LocalDate.now().getDayOfWeek().getValue();

                Log.d(TAG, "DashboardFragment::manageTelbevioCoins:puntiHist:" + puntiHist + ", weekday:" + ndays);

                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String todayf = formatter.format(new Date());
                int allPoints = 0;
                // The loop starts at today and steps the calendar back one day per pass, so slot i
                // shows the date that fell on weekday i.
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
                            // Bit i-1 marks weekday i as having points, e.g. Monday and Wednesday
                            // give 0b101.
                            allPoints |= (1 << (i - 1));
                        }
                    }
                    today.add(Calendar.DATE, -1);
                }
                ImageView imageok = viewloyalty.findViewById(R.id.imagereward);
                Button buttongetdaily = viewloyalty.findViewById(R.id.buttonfedelta);
                // The weekly bonus can only be claimed on Sunday, when all seven bits (0x7f) show
                // a point-earning day.
                if (ndays >= 7) {
                    imageok.setImageResource((allPoints&0x7f) == 0x7f?R.drawable.imageok0:R.drawable.imagequit0);
                    // An "F" before today's date marks the bonus as taken, which limits it to once
                    // per day. Today's entry exists here, because bit 7 requires points today.
                    if (allPoints == 0x7f && !puntiHist.contains("F"+todayf))
                        buttongetdaily.setEnabled(true);
                }
                buttongetdaily.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        puntiTelbevio += 10;
                        StoredPreferences.setPreferenceLongVariable(MainActivity.this, "puntiTelbevio", puntiTelbevio);
                        buttongetdaily.setEnabled(false);
                        // Marks today's entry so line 265 keeps the button disabled on a later
                        // open.
                        puntiHist = puntiHist.replace(todayf,"F"+todayf);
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

                if (!dontaskmeconfirmation) {
                    String msg = getResources().getString(R.string.app_points_purchasegrattaevinci);
                    int nf = msg.indexOf("\n");
                    // The title is the resource text before its first newline.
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

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checkbox states are saved again on OK, as well as in their click listeners.
                bAutoPurchaseTime = chkAutoPurchaseTime.isChecked();
                dontaskmeconfirmation = chkDontAskConfirmation.isChecked();
                StoredPreferences.setPreferenceBooleanVariable(MainActivity.this, "bAutoPurchaseTime", bAutoPurchaseTime);
                StoredPreferences.setPreferenceBooleanVariable(MainActivity.this, "dontaskmeconfirmation", dontaskmeconfirmation);
                // Clearing the view makes later updateManageDialogValues calls return at once.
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
        // The consent notice is shown only when ads cannot be shown.
        errorconsent.setVisibility(canShowAds()?View.GONE:View.VISIBLE);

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

            // lafs is in milliseconds and shown as hours:minutes of whole minutes, e.g. 5,400,000
            // becomes 90 minutes, shown as "01:30".
            long juice = Math.abs(lafs / 60000);
            String text = lafs < 0 ? "00:00" : String.format("%02d:%02d", juice / 60, juice % 60);
            // A negative value shows "00:00". A value at or above maxtimeallowed (72 h =
            // 259,200,000 ms) shows "--:--".
            textAutoFunctions.setText(lafs >= maxtimeallowed ? "--:--" : text);
            textAutoFunctions.setTextColor(lafs > 0 ? 0xff00ff00 : 0xffc04040);

            // Converts maxtimeallowed to whole hours, showing 72.
            textlimittime.setText(String.format("%d", maxtimeallowed / 3600000));
            textpuntipelix.setText(String.format("%04d", puntiTelbevio));
            textpuntipelix.setTextColor(0xffffff00);
            textlimitusage.setText(String.format("%d/%d", getTodayPoints(MainActivity.this), getMaxPointsPerDay()));

            bspot.setBackgroundColor(rewardedInterstitialAd != null ? 0xff204020 : 0xff606060);
            // Buying time needs enough points and a remaining time below the 72 h ceiling. The
            // colour and enabled state use the same condition.
            b4hours.setBackgroundColor(puntiTelbevio >= 1 && lafs < maxtimeallowed ? 0xff204020 : 0xff606060);
            b4hours.setEnabled(puntiTelbevio >= 1 && lafs < maxtimeallowed);
            b24hours.setBackgroundColor(puntiTelbevio >= 6 && lafs < maxtimeallowed ? 0xff204020 : 0xff606060);
            b24hours.setEnabled(puntiTelbevio >= 6 && lafs < maxtimeallowed);
            bgrattaevinci.setBackgroundColor(puntiTelbevio < 1 ? 0xff606060 : 0xff204020);
            bgrattaevinci.setEnabled(puntiTelbevio >= 1);
        } catch (Exception e) {}
    }

}
