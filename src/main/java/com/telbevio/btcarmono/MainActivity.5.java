package com.telbevio.btcarmono;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends Activity implements OnUserEarnedRewardListener
{
	/**
	 * TAG is also the name of the SharedPreferences file that holds help_item_index and
	 * bshowNews81.
	 */
	static String TAG = "SCO";
	static String lastcommand = "START";
    static Context ctx = null;
	public static int help_item_index = 0;
	public static int prev_help_item_index = 0;
	public static boolean bshowNews8 = true;
	int audioDataSize;
	short[] audioData;
	private static String[] items_name = null;
	private static AlertDialog adbtd = null; 
	
	/**
	 * Tapping a choice only updates help_item_index. Because the dialog cannot be cancelled, OK is
	 * the only way out. OK stores the choice, dismisses adbtd if it is open, and opens the chosen
	 * topic.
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
			  	    	// commit writes synchronously, so the saved index is on disk before the
			  	    	// chosen topic opens.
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
	
	
	
	public void checkHelpDialogue()
	{
		// The selected entry is matched by its label text, not its position. items_name must be
		// non-null, help_item_index must be a valid index into it, and its labels must equal these
		// string resources. A label with no match opens nothing.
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
	
	
	private boolean openHelpDialog(int title, int text)
	{
		  try {
			  String message = getResources().getString(text);
			  // The AUTO topic also shows the low-volume text, so both help texts appear in one
			  // dialog.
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
				    	  // For the DOZE topic the positive button is relabelled and opens the
				    	  // app's details settings. For every other topic it only closes the
				    	  // dialog.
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
								// Records that the user was sent to the permission settings.
								lastcommand="PERM";
								// ctx is a static Context that may not be an Activity.
								// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a
								// non-Activity context.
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
			  // The message TextView exists only once the dialog is shown, so its text size is set
			  // after show().
			  alert.show(); 
			  ((TextView)alert.findViewById(android.R.id.message)).setTextSize(14f);
		  } 
		  catch (Exception e)
		  {
			  Log.d(TAG, "MainActivity::onCreate::openHelpDialog:"+e.getMessage());
		  }
		  
		  // Always returns true, including when building or showing the dialog throws.
		  return true;
	}

    /**
     * Returns whether the given permission is granted to the app.
     */
    public static boolean hasPermission(Context ctx, String permission) 
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // runtime permissions exist only from Marshmallow on
            return PermissionChecker.checkSelfPermission(ctx, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
        // Before Marshmallow, permissions are granted at install time, so any permission counts as
        // held.
        return true;
    }

	
 
    public void requestPhonePermissions() 
    {
        Log.d(TAG, "MainActivity::requestPhonePermissions()");
        try {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
        	{
        		// The result of this request arrives with request code 300. Record permission uses
        		// 301.
        		requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, 300);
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
        		requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, 301);
        	}
        } catch(Exception e)
        {
            Log.d(TAG, "MainActivity::requestRecordPermissions():ERROR:" + e.getMessage());
        }
    }

    private void manageVolumesDialog()
    {
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final View viewVolumes = getLayoutInflater().inflate(R.layout.option_volumes, null);
        dialog.setView(viewVolumes);
        final SeekBar volumeRbar = (SeekBar) viewVolumes.findViewById(R.id.volumeRbar); 
        final TextView volumeRperc = (TextView) viewVolumes.findViewById(R.id.volumeRperc); 
        final SeekBar volumeMbar = (SeekBar) viewVolumes.findViewById(R.id.volumeMbar); 
        final TextView volumeMperc = (TextView) viewVolumes.findViewById(R.id.volumeMperc); 
        final SeekBar volumeAbar = (SeekBar) viewVolumes.findViewById(R.id.volumeAbar); 
        final TextView volumeAperc = (TextView) viewVolumes.findViewById(R.id.volumeAperc); 
        final SeekBar volumeVbar = (SeekBar) viewVolumes.findViewById(R.id.volumeVbar); 
        final TextView volumeVperc = (TextView) viewVolumes.findViewById(R.id.volumeVperc); 
        final SeekBar volumeBTbar = (SeekBar) viewVolumes.findViewById(R.id.volumeBTbar); 
        final TextView volumeBTperc = (TextView) viewVolumes.findViewById(R.id.volumeBTperc); 
 
		// The max is set before the progress so that a stream volume above the SeekBar's default
		// max is not clamped. The same order is used for every stream below.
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
		
		// A native ad is requested only while adNativeLoadingError is empty. Its initial value
		// "#initialized" blocks the request until other code clears it. The template stays hidden
		// until an ad arrives.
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
			                TemplateView template = (TemplateView) viewVolumes.findViewById(R.id.adNative);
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

		// The listeners are attached only after the initial setProgress calls, so filling in the
		// current volumes does not write them back to the streams.
		volumeRbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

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
            	// Flags of 0 change the volume without showing the system volume UI or playing a
            	// sound. The volume is applied on every change, and again when the touch ends.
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
        	    // cancel() closes the dialog. Volume changes are already applied while the bars
        	    // move, so nothing more needs saving.
        	    arg0.cancel();
        	}
        });
        
        dialog.create().show();	
    }

	
    void recordAudio() 
    {
        // Create a new thread for audio recording
        Thread recordingThread = new Thread(new Runnable() {
            public void run() {
                // Set thread priority for audio recording
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

                // Define the sample rate and buffer size for recording
                int sampleRate = 44100;
                // getMinBufferSize returns a byte count, but it is used here as the length of a
                // short array, so audioBuffer holds twice the minimum in bytes.
                int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                    // The fallback is 44100 * 2 = 88200, one second of mono 16-bit audio in bytes.
                    // Because it becomes the short-array length, audioBuffer then holds 88200
                    // shorts.
                    bufferSize = sampleRate * 2; // Assume 16-bit PCM (2 bytes per sample)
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

                // Without RECORD_AUDIO the method returns before an AudioRecord is created.
                AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

                // A recorder that fails to initialize cannot record, so the thread ends here
                // without calling startRecording.
                if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    Log.e(TAG,"MainActivity::recordAudio:ERROR:Audio Record can't initialize");
                    return;
                }

                recorder.startRecording();
                Log.d(TAG,"MainActivity::recordAudio:Start recording");
                // Recording stops once shortsRead reaches audioDataSize minus 20000. Each pass
                // copies up to bufferSize more shorts starting at shortsRead, so audioData must
                // hold at least audioDataSize shorts and the last pass can end past that stop
                // mark.
                while (shortsRead < audioDataSize - 20000) 
                {
                    int numberOfShort = recorder.read(audioBuffer, 0, bufferSize);

                    // Copy the audio data to the full-length array
                    for (int i = 0; i < numberOfShort; i++) {
                        audioData[shortsRead + i] = audioBuffer[i];
                    }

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
    
    void playAudio()
    {   
        // Create a new thread for audio playback
        Thread playbackThread = new Thread(new Runnable() {
            public void run() {
                int sampleRate = 44100;
                int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // AudioRecord.ERROR and ERROR_BAD_VALUE have the same values as the AudioTrack
                // constants, so this still catches a failed AudioTrack.getMinBufferSize.
                if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                    bufferSize = sampleRate * 2; // Assume 16-bit PCM (2 bytes per sample)
                }
                
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                track.play();

                Log.d(TAG, "Audio streaming started");

                int shortsWritten = 0;
                short buffer[] = new short[bufferSize];
                // Data is written in blocks of bufferSize shorts, so shortsWritten ends at the
                // first multiple of bufferSize that is not below audioDataSize. In MODE_STREAM
                // each write blocks until the track accepts the data.
                while (shortsWritten < audioDataSize) 
                {
                    track.write(audioData, shortsWritten, bufferSize);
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
     * Shows the version notice with a "don't show again" checkbox. The choice is saved only when
     * OK is pressed.
     */
    public static void showNews8(final Context ctx)
    {
		View checkBoxView = View.inflate(ctx, R.layout.checkboxview, null);
		final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder. 
		setTitle(ctx.getResources().getString(R.string.newsversion7_title)). 
		setMessage(R.string.newsversion7_message). 
		setView(checkBoxView).
		setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
		        // Ticking the box turns the notice off. Nothing here sets it back to true, and
		        // leaving the box unticked stores the current value unchanged.
		        if(checkBox.isChecked()) bshowNews8 = false;
				SharedPreferences settings = ctx.getSharedPreferences(MainActivity.TAG, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// The preference key is "bshowNews81", not the field name. Code that reads the
				// setting back must use this key.
				editor.putBoolean("bshowNews81", bshowNews8);
				editor.commit();
			}
		}); 
		AlertDialog dialog = builder.create();
		dialog.show(); 
		((TextView)dialog.findViewById(android.R.id.message)).setTextSize(13f);
    }
    
	/*** CODICE ADS CON ret BALZELLI ******************/
    public static RewardedInterstitialAd rewardedInterstitialAd = null;
    public static boolean isLoadingAds = false;
    public static long lastTimeAdLoadingTempt = 0;
    public static String adLoadingError = "";
    public static String adNativeLoadingError="#initialized";
    public static int reward_type = 0;
    
    /**
     * Called when a rewarded ad has successfully been earned.
     **/
    @Override
    public void onUserEarnedReward(final RewardItem item) 
    {
        // reward_type selects the reward: 1 adds a time bonus of 24 and 2 adds 4 points. Any other
        // value grants nothing.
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
	

    public void loadRewardedInterstitialAd(String ad_key)
    {
    	// At most one load runs at a time, and no new load starts while a loaded ad is still held.
    	// Both callbacks clear isLoadingAds so that later calls can load again.
    	if(rewardedInterstitialAd==null&&!isLoadingAds)
    	{    		
            Log.d(TAG,"MainActivity::loadRewardedInterstitialAd()");
            // Time of this load attempt, in milliseconds since the epoch.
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
    
}
