package com.telbevio.btcarmono;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends Activity implements OnUserEarnedRewardListener {
	static String TAG="SCO";

	public static RewardedInterstitialAd rewardedInterstitialAd;



	public static long lasttimeAd=0;
	public static long validityAd_interval=0;

	//MONETIZATION SECTION
	public static long puntiTelbevio =0;
	public static String puntiHist="";
	public static String activationcode="";

	//used for reward ads
	public static int reward_type=0; //0:nothing, 1:ad(button), 2:function

	public static long maxpointsperday=20;
	public static int maxtimeallowed= 259200000; //72 hours in ms; when this is exceeded a point comes for every 6 extra hours
	public static String adLoadingError="";



	//enter the code screen (CGR)
	public static long lastTimeSiteCodeTempt = 0;
	public static long nSiteCodeTempts = 0;

	//ADS STUFF
	static int counterAds=0;
	static int apptoskip=2;

	static final int[] adsparamsicon=new int[] {
			R.drawable.appicon_mariuspelix, R.drawable.appicon_fnr,
			R.drawable.appicon_btcarmono, R.drawable.appicon_stagemaster,
			R.drawable.appicon_big
	};
	static final String[] adsparamstitle= new String[] {
			"Alex Example", "FNR Notification Reader by Example", "BtCarMono by Example",
			"Stage Plan Master by Example", "Big Easy Phone Calls by Example"
	};
	static final int[] adsparamsdescr=new int[] {
			R.string.appdescr_author, R.string.appdescr_fnr, R.string.appdescr_btcarmono,
			R.string.appdescr_stageplan, R.string.appdescr_big
	};
	static final String[] adsparamssite=new String[] {
			"http://author-site.example/blog/chi-sono",
			"http://author-site.example/blog/fnr-pnr",
			"http://author-site.example/blog/btcarmono",
			"http://author-site.example/blog/stage-plan-master",
			"http://author-site.example/blog/big-easy-phone-call"
	};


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



	public enum DIALOGTYPES {ASKFORSPOT, ASKFORFUNCTIONPOINTS, PURCHASEHOURS, PURCHASETICKET, SPOTHELP, TAPANDWIN, ASKFORGDPR}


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
				if (type==DIALOGTYPES.ASKFORSPOT) {
					Intent mi=new Intent("Msg");
					mi.putExtra("type","showInterstialAd");
	    			LocalBroadcastManager.getInstance(context).sendBroadcast(mi);
				}
				else
				if (type==DIALOGTYPES.PURCHASEHOURS) {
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
			TextView textView = (TextView) dlgask.findViewById(android.R.id.message);
		    textView.setTextSize(textSize); 
		}

		
	}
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

		((LinearLayout) view.findViewById(R.id.myads)).setVisibility(active ? View.VISIBLE : View.GONE);
		((ImageView) view.findViewById(R.id.myadsimage)).setBackgroundResource(adsparamsicon[num]);
		((TextView) view.findViewById(R.id.myadstext)).setText(adsparamstitle[num]);
		((TextView) view.findViewById(R.id.myadsdesc)).setText(adsparamsdescr[num]);
		((TextView) view.findViewById(R.id.myadsbutton)).setText(R.string.runname);

		((LinearLayout) view.findViewById(R.id.myads)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsparamssite[num])));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "Oops, Can't reach Site!", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	
	public static long checkForFuncsAvailability(Context context) {
		long secondsok=0;
		String sacreactivationcode = getActivationCode(context, MainActivity.getDeviceID(context));
		if (!activationcode.equals(sacreactivationcode))
		{
			secondsok=lasttimeAd+validityAd_interval-(new Date()).getTime();
			//the clock was moved back: reset the ad time
			if ((new Date()).getTime()<lasttimeAd)
			{
				lasttimeAd=0;
				validityAd_interval= 3600000L;	//1 hour
				StoredPreferences.setPreferenceLongVariable(context,"lasttimeAd",0);
				StoredPreferences.setPreferenceLongVariable(context,"validityAd_interval",validityAd_interval);
				android.widget.Toast.makeText(context,R.string.admonition,android.widget.Toast.LENGTH_LONG).show();
				MyService.playSound(context, 3, MyService.mpSoundM, MyService.errorbeep, "", false);
			}
		}
		else
			secondsok=Long.MAX_VALUE;
		
		return secondsok;
	}
	
	public static void askForSpot(Context context, boolean manualcall, boolean alreadyasked)
	{
		reward_type= (manualcall ? 2 : 1);
			
		if (!alreadyasked)
		{
		    boolean bwarntime=false, bwarncoin=false;
    		if (reward_type==1) {
    			long millis=checkForFuncsAvailability(context);
    			bwarntime=(millis>(maxtimeallowed-86400000L));
    		}
    		if (reward_type==2) {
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
	private static AlertDialog dlgaskforspot = null;

	public void askForSpotNoAds(final Context context, boolean alreadyasked)
	{

		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
		LayoutInflater li=(LayoutInflater)(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View askforadswithoutads=li.inflate(R.layout.ask_noads,null);
		alert.setView(askforadswithoutads);


		TextView tvcaption=(TextView)askforadswithoutads.findViewById(R.id.didascalia);
		Button tvbtnfreesite=(Button)askforadswithoutads.findViewById(R.id.buttonfreesite);
		Button tvbtnfreevideoad=(Button)askforadswithoutads.findViewById(R.id.buttonfreevideoad);
		Button tvbtnnoads=(Button)askforadswithoutads.findViewById(R.id.buttonnoads);

		TextView adserror=(TextView) askforadswithoutads.findViewById(R.id.adserror);

		if (rewardedInterstitialAd!=null)
		{
			tvcaption.setVisibility(View.GONE);
			tvbtnfreesite.setVisibility(View.GONE);
		}



			//update the codes attempts counters (every 2 hours)
			long currtime=new Date().getTime();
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
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://author-site.example/blog/chi-sono#codeline")),2);

				dlgaskforspot.dismiss();
			}
		});
		tvbtnfreevideoad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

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

				android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
				LayoutInflater li=(LayoutInflater)(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View noads=li.inflate(R.layout.inform_pronotyetready,null);
				alert.setView(noads);

		        alert.create();
				final AlertDialog dlg=alert.show();
				dlg.show();
				TextView dismiss=(TextView)noads.findViewById(R.id.okbutton);
				dismiss.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dlg.dismiss();
					}

				});

				ImageView wrtote=(ImageView)noads.findViewById(R.id.imagewrite);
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
		dlgaskforspot= alert.show();






	}
	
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
	public static String getDeviceID(Context context) {
		if (context==null)
			return "";
    	String sacSalt=Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    	return sacSalt;
    }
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
	public static void addTimeAdsBonus(Context context, int nhours)
	{
		long timespanslh=new Date().getTime()-lasttimeAd;
		lasttimeAd=new Date().getTime();
		
		if (timespanslh>=validityAd_interval)
			validityAd_interval=0;
		else
			validityAd_interval -= timespanslh;
		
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
	public static void purchaseHours (final Context context, final int nhours, final long pointsneeded, boolean alreadyasked)
	{
		if (!alreadyasked)
		{
			String msg=puntiTelbevio==0
					? context.getResources().getString(R.string.app_points_prestito)
					: nhours==4	? context.getResources().getString(R.string.app_points_purchase4hours)	: context.getResources().getString(R.string.app_points_purchase24hours); 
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







}
