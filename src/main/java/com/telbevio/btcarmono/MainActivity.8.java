package com.telbevio.btcarmono;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import java.util.Date;
import java.util.Random;

public class MainActivity extends Activity implements OnUserEarnedRewardListener {
    static String TAG = "SCO";

    /**
     * These fields are static, so every instance shares them for as long as the process lives.
     * They are mirrored to StoredPreferences under keys with the same names.
     */
    public static long lasttimeAd = 0;
    public static long validityAd_interval = 0;
    public static long puntiTelbevio = 0;

    public static long lastTimeSiteCodeTempt = 0;
    public static long nSiteCodeTempts = 0;

    public static int vincitaTotale = 0;
    public static int perditaTotale = 0;
    private int serieSfortunata;

    private View viewTelbevioPoints;
    public static AlertDialog alertdialogpoints  = null;
    public static AlertDialog alertdialoggrattaevinci  = null;

    private static boolean noslotmachinesound = false;

    @Override
    public void onBackPressed() {
        // The whole task goes to the background instead of finishing, so the activity and its
        // static state stay alive.
        moveTaskToBack(true);
        // to disable back button do not use super.onBackPressed();
    }

    private final int[] icons_grattaevinci;

    private int iscardcomplete;
    private int vincita;

    private int[][] tapwingame;
    private void playTapAndWin() {

        // alertdialogpoints must already be set here, or this call throws a NullPointerException.
        alertdialogpoints.dismiss();
        viewTelbevioPoints = null;
        // Counters are reloaded from storage before they change, with the in-memory values as
        // defaults, so the stored totals are the base.
        vincitaTotale = StoredPreferences.getPreferenceIntVariable(this,"vincitaTotale",vincitaTotale);
        perditaTotale = StoredPreferences.getPreferenceIntVariable(this,"perditaTotale",perditaTotale);
        serieSfortunata = StoredPreferences.getPreferenceIntVariable(this,"serieSfortunata",serieSfortunata);
        //each card costs one point
        puntiTelbevio --;

        perditaTotale ++;
        serieSfortunata ++;
        // These are saved before the card is shown, so the point stays spent even if the card is
        // never finished.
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

        final TextView     howmanycoins        = (TextView)     viewgrattaevinci.findViewById(R.id.howmanycoins);
        final ImageView     sgratta1         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta1);
        final ImageView     sgratta2         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta2);
        final ImageView     sgratta3         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta3);
        final ImageView     sgratta4         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta4);
        final ImageView     sgratta5         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta5);
        final ImageView     sgratta6         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta6);
        final ImageView     sgratta7         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta7);
        final ImageView     sgratta8         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta8);
        final ImageView     sgratta9         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta9);
        final TextView      esitoView        = (TextView)      viewgrattaevinci.findViewById(R.id.esito);
        final ImageView     nosound          = (ImageView)      viewgrattaevinci.findViewById(R.id.imagenosound);
        final ImageView     okimage = (ImageView)      viewgrattaevinci.findViewById(R.id.okimage);
        final Button        buttonritenta    = (Button)        viewgrattaevinci.findViewById(R.id.buttonritenta);


        howmanycoins.setText (String.format("%d",puntiTelbevio));
        nosound.setImageResource(noslotmachinesound?R.drawable.icon_nobell:R.drawable.icon_bell);

        buttonritenta.setVisibility(View.GONE);

        sgratta1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cells map to bits in reading order. Row 0 is 1, 2, 4, row 1 is 8, 16, 32 and row
                // 2 is 64, 128, 256. The image shown and the bit passed must name the same cell.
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
                noslotmachinesound = !noslotmachinesound;
                nosound.setImageResource(noslotmachinesound?R.drawable.icon_nobell:R.drawable.icon_bell);
            }
        });


        buttonritenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry costs one point and updates the same three counters as the first card.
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
                alertdialoggrattaevinci.dismiss();
            }
        } );

        // The dialog is kept in a static so the okimage listener above can dismiss it. It is
        // assigned before any tap can reach that listener.
        alertdialoggrattaevinci = builder.create();
        alertdialoggrattaevinci.show();


    }//playTapAndWin

    private void preparecard(View viewgrattaevinci) {

        //prepare card at new

        vincita=0;
        iscardcomplete=0;

        final TextView esitoView = (TextView) viewgrattaevinci.findViewById(R.id.esito);
        final Button buttonritenta    = (Button) viewgrattaevinci.findViewById(R.id.buttonritenta);
        final Button disclaimer    = (Button) viewgrattaevinci.findViewById(R.id.disclaimer);
        final ImageView     okimage = (ImageView)      viewgrattaevinci.findViewById(R.id.okimage);
        okimage.setVisibility(View.GONE);
        buttonritenta.setVisibility(View.GONE);

        buttonritenta.setVisibility(View.VISIBLE);
        esitoView.setText("");
        buttonritenta.setVisibility(View.GONE);
        disclaimer.setVisibility(View.VISIBLE);


        // The division is done in double so the ratio keeps its fraction: 19 wins over 20 losses
        // gives 0.95. A zero loss count yields Infinity, or NaN for 0/0, rather than an exception.
        double win_loss = vincitaTotale;
        double idenominatore = perditaTotale;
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
                // The streak is tested per row, so once a forced row wins and resets it to 0, the
                // remaining rows of this card take the normal random path.
                if(tapwingame[a][1] == tapwingame[a][0]) {
                    serieSfortunata = 0;
                }
            }
            else if (tapwingame[a][0] == tapwingame[a][1] &&
                    tapwingame[a][0] == tapwingame[a][2] ) {
                // nextInt needs a positive bound, hence the max with 1. Results of 5 or more exist
                // only when the bound is above 5, so with 5 points or fewer a natural triple is
                // never broken. With 10 points, 5 of the 10 values qualify, which gives 50%.
                boolean stopcase = new Random().nextInt((int) Math.max (puntiTelbevio,1)) >=5 ;// probability 50% stop when 10 telbevio
                if (stopcase){
                    // The triple is broken only right after a win (streak 0) or when total wins
                    // reach 95% of total losses.
                    if (serieSfortunata == 0 || stoptheslot >= 0.95 ) { //enough wins already: break the winning row
                        Log.d(TAG, "DashboardFragment::preparecard:FLOSS win/loss:" + stoptheslot);
                        int avantiicona = R.drawable.logoparrot;

                        // Each icon moves to the next one in the chain lemon, uva, anguria,
                        // quadrifoglio, diamante, logoparrot, then back to lemon. The replacement
                        // always differs from the row's icon, so overwriting any one cell leaves
                        // the row no longer three of a kind.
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

        final ImageView     sgratta1         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta1);
        final ImageView     sgratta2         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta2);
        final ImageView     sgratta3         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta3);
        final ImageView     sgratta4         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta4);
        final ImageView     sgratta5         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta5);
        final ImageView     sgratta6         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta6);
        final ImageView     sgratta7         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta7);
        final ImageView     sgratta8         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta8);
        final ImageView     sgratta9         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta9);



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

    private boolean checkcard(int maskcard, View viewgrattaevinci){

        iscardcomplete = iscardcomplete | maskcard ;
        Log.d(TAG, "DashboardFragment::checkcard:iscardcomplete:"+iscardcomplete);
        // Each cell ORs in its own bit (1, 2, 4 ... 256), so the card is complete only when all
        // nine are set: 1+2+...+256 = 511 = 255+256. Tapping the same cell twice adds nothing.
        if ( iscardcomplete == 255+256){
            // 1024 has none of the nine cell bits, so later taps give 1024|mask, never 511. The
            // payout runs once per card until preparecard sets this back to 0.
            iscardcomplete = 1024;
            vincita=0;
            for (int a=0;a<3;a++){
                // Only the three rows pay; columns and diagonals are never checked. Winning rows
                // add up, so a lemon row plus a diamante row pays 5 + 40 = 45. A matched icon
                // outside this list adds 0.
                if (tapwingame[a][0] == tapwingame[a][1] &&
                        tapwingame[a][0] == tapwingame[a][2] ){
                    if (tapwingame[a][0]==R.drawable.iconslot_lemon) vincita+=5;
                    else if (tapwingame[a][0]==R.drawable.iconslot_uva) vincita+=10;
                    else if (tapwingame[a][0]==R.drawable.iconslot_anguria) vincita+=20;
                    else if (tapwingame[a][0]==R.drawable.iconslot_quadrifoglio) vincita+=30;
                    else if (tapwingame[a][0]==R.drawable.iconslot_diamante) vincita+=40;
                    else if (tapwingame[a][0]==R.drawable.logoparrot) vincita+=50;

                }
            }

            final TextView esitoView = (TextView) viewgrattaevinci.findViewById(R.id.esito);
            final Button buttonritenta    = (Button) viewgrattaevinci.findViewById(R.id.buttonritenta);
            final Button     disclaimer  = (Button) viewgrattaevinci.findViewById(R.id.disclaimer);
            final ImageView okimage = (ImageView)      viewgrattaevinci.findViewById(R.id.okimage);
            final TextView   coinscounter= (TextView)      viewgrattaevinci.findViewById(R.id.howmanycoins);

            if( vincita > 0){
                // okimage stays GONE only until the first result on this card, so this guard keeps
                // one card from paying or sounding twice.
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
            // A retry is offered only while at least one point remains.
            if (puntiTelbevio > 0)
                buttonritenta.setVisibility(View.VISIBLE);
        }

        return false;
    }

    private void gioca1volta(View viewgrattaevinci) {




        final TextView     howmanycoins        = (TextView)     viewgrattaevinci.findViewById(R.id.howmanycoins);
        final ImageView     sgratta1         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta1);
        final ImageView     sgratta2         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta2);
        final ImageView     sgratta3         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta3);
        final ImageView     sgratta4         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta4);
        final ImageView     sgratta5         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta5);
        final ImageView     sgratta6         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta6);
        final ImageView     sgratta7         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta7);
        final ImageView     sgratta8         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta8);
        final ImageView     sgratta9         = (ImageView)     viewgrattaevinci.findViewById(R.id.sgratta9);



        howmanycoins.setText (String.format("%d",puntiTelbevio));
        StoredPreferences.setPreferenceLongVariable(this,"puntiTelbevio",puntiTelbevio);
        refresh();

        preparecard(viewgrattaevinci);

        // Pre-setting all nine bits makes the next checkcard(1) see 511 at once and settle the
        // card without any taps.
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

    public boolean checkCodeOnSite(String codeentered) {
        int codeprefix = 0;
        int vbackword2tuno = 0;
        int countdaysfromfirst = 0;

        try {
            // A code shorter than two characters, or with a non-numeric prefix, throws here and
            // counts as wrong.
            codeprefix = Integer.parseInt(codeentered.substring(0, 2));

        }catch (Exception ex){
            return false;
        }

        // For prefix 45 this gives floor(45/3) + 61 = 76. Prefixes 0 to 99 land in 61 to 94, which
        // keeps weekcode below non-negative.
        vbackword2tuno = (int) Math.floor(codeprefix/3.0);
        vbackword2tuno +=61;

        Date d = new Date();
        Date dfirstday = new Date(d.getYear(),0,1);

        int hh = d.getHours();
        // This counts whole days since 1 January in local time. getYear already counts from 1900,
        // which matches what the Date constructor expects.
        countdaysfromfirst = (int) Math.floor((d.getTime()-dfirstday.getTime())/(60*60*24*1000));

        //ogni settimana dell'anno sottraggo 1
        int nfirstday = (int) Math.ceil( ((double)countdaysfromfirst) / 7 );
        // Day 20 of the year gives ceil(20/7) = 3, so with 76 the weekcode is (76 - 3) % 10 = 3.
        int weekcode = vbackword2tuno - nfirstday;
        weekcode %=10;

        // getDay is 0 on Sunday, so this runs from 8 on Sunday morning down to 2 on Saturday, plus
        // 1 from noon on. It is always a single digit.
        int dayofweek = 8;
        dayofweek -= d.getDay();
        dayofweek += hh>=12?1:0;

        //ogni mezz'ora aggiungo 1 ...
        int mews = (int) Math.floor(   d.getMinutes()/30.);
        // The last part takes two off per hour and adds one in the second half hour, so 14:40 with
        // 76 gives 76 - 28 + 1 = 49. Over the ranges above it always stays two digits (15 to 95).
        // With prefix 45 on a Wednesday at 14:40 on day 20, the expected code is 453649.
        String lastbackword2 = ""+weekcode+dayofweek+(vbackword2tuno-hh*2+mews);
        String lastbackword4 = ""+codeprefix+lastbackword2;
        Log.d(TAG, "MainActivity::code:"+codeentered);
        // Hour and minutes are part of the expected string, so a code matches only during the
        // half-hour slot it was built for.
        if(lastbackword4.equals(codeentered)){
            return true;
        }
        else return false;


    }//checkCodeOnSite

    public enum DIALOGTYPES {ASKFORSPOT, ASKFORFUNCTIONPOINTS,PURCHASEHOURS,PURCHASETICKET,SPOTHELP,TAPANDWIN,ASKFORGDPR}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1)  {
            lasttimeAd = new Date().getTime();
            // A watched ad grants one hour (3,600,000 ms) counted from now.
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

            // %D in the message becomes the number of tries left, 3 minus the attempts made so
            // far.
            builder.setMessage(getResources().getString(R.string.insertsitecode).replaceAll("%D",""+ (3- nSiteCodeTempts)) );
            builder.setView(inputtext);

            builder.setCancelable(false);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The attempt is counted and stored before the check, so every OK press uses
                    // up one try whether the code is right or not. Only a correct code resets the
                    // count to 0.
                    lastTimeSiteCodeTempt = new Date().getTime();
                    nSiteCodeTempts++;
                    StoredPreferences.setPreferenceLongVariable(MainActivity.this, "lastTimeSiteCodeTempt", lastTimeSiteCodeTempt);
                    StoredPreferences.setPreferenceLongVariable(MainActivity.this, "nSiteCodeTempts", nSiteCodeTempts);

                    String valueEntered = inputtext.getText().toString();
                    if (checkCodeOnSite(valueEntered)) {
                        lasttimeAd = new Date().getTime();
                        // A valid site code grants two hours (7,200,000 ms), twice the ad reward.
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

            // The message view exists only after show, so it is looked up and styled afterwards.
            TextView tvMessage = (TextView) diag.findViewById(android.R.id.message);
            inputtext.setLayoutParams(lp);
            inputtext.requestFocus();

            tvMessage.setTextSize(16);
        }
    }
}
