/*
 * Draws and refreshes the app's home-screen widgets, each of which launches MainActivity through
 * one of four buttons and shows Bluetooth, audio-link, service and remaining-time status. Each
 * refresh rebuilds the whole RemoteViews for a widget: getWidgetLayout picks a layout from the
 * widget's minimum width, initializeWidgetCommands attaches the click intents, and
 * updateWidgetViews fills in icons, texts, background and padding. The system callbacks onUpdate
 * and onAppWidgetOptionsChanged push a plain layout first, then call reinitializeWidgets and
 * updateWidgetViews, and updateWidgetViews itself calls reinitializeWidgets again. Static values
 * held on MainActivity, together with the private preferences file named by TAG, supply the status
 * data.
 */
package com.telbevio.btcarmono;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BtCarMonoWidgetProvider extends AppWidgetProvider
{
 /**
  * Serves both as the log tag and as the name of the SharedPreferences file read in
  * updateWidgetViews.
  */
 static String TAG="SCO";
 /**
  * Frame padding in pixels applied to every widget; it is overwritten from the stored
  * "nWidgetFrameSize" preference on each refresh, and this value is the default when none is
  * stored.
  */
 static int nWidgetFrameSize=4;

 //.................................................................................................
 @Override
 public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
 { final int N = appWidgetIds.length;

   Log.d(TAG,"BtCarMonoWidgetProvider::onUpdate():updating widgets "+appWidgetIds);
   // A failure for one widget is logged and the loop moves on, so the other widgets still get
   // their layout.
   for (int i = 0; i < N; i++) 
   {  try 
      { int appWidgetId = appWidgetIds[i];
        Log.d(TAG,"BtCarMonoWidgetProvider::updateWidget:"+appWidgetId);
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        // Find the size of the current widget
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        RemoteViews views = new RemoteViews(context.getPackageName(),getWidgetLayout(minWidth, minHeight)); 
        // Set up the widget commands
        initializeWidgetCommands(context, appWidgetId, views);
        // Request that the AppWidgetManager updates the application view
        appWidgetManager.updateAppWidget(appWidgetId, views);
      } 
      catch(Exception e){Log.d(TAG,"BtCarMonoWidgetProvider::onUpdate("+i+"):"+e.getMessage());}
    }

   // Runs after the loop because it covers every widget of this provider, not only the ids passed
   // in, and adds the status content the loop does not set.
   try {reinitializeWidgets(context); updateWidgetViews(context);}
   catch(Exception e){Log.d(TAG,"BtCarMonoWidgetProvider::onUpdate::ERROR:"+e.getMessage());}

   super.onUpdate(context, appWidgetManager, appWidgetIds);
 }

 //.................................................................................................
 public static void reinitializeWidgets(Context context)                                            // re-initialize widget
 { int[] appWidgetIds;

   try
   { // Get the instance of the AppWidgetManager for this application
     AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);

     // Get all ids
     ComponentName thisWidget = new ComponentName(context,BtCarMonoWidgetProvider.class.getName());;
     // Asks the manager for every placed instance of this provider, so callers need not pass
     // widget ids.
     appWidgetIds=appWidgetManager.getAppWidgetIds(thisWidget);
     for(int i=0;i<appWidgetIds.length;i++)
     { int appWidgetId=appWidgetIds[i];
       Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
       // Find the size of the current widget
       int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
       int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
       // Each widget gets a fresh layout chosen by its current width, which discards any status
       // icons or texts it showed until updateWidgetViews runs.
       RemoteViews views = new RemoteViews(context.getPackageName(),getWidgetLayout(minWidth, minHeight)); 
       // Set up the widget commands
       initializeWidgetCommands(context, appWidgetId, views);
       // Request that the AppWidgetManager updates the application view
       appWidgetManager.updateAppWidget(appWidgetId, views);
     }
   }catch(Exception e){Log.d(TAG,"BtCarMonoWidgetProvider::reinitializeWidgets::ERROR:"+e.getMessage());}
 }

 //.................................................................................................
 private static void initializeWidgetCommands(Context context,int appWidgetId,RemoteViews views) 
 {  
   try
   {  // Set up the widget Enable command 
      // The four intents differ only in their action string; because actions take part in intent
      // matching, the four PendingIntents stay separate even though all use request code 0.
      Intent ienc = new Intent(context, MainActivity.class);
      ienc.setAction("EnableCommand");
      // NEW_TASK is set because the activity is started from a widget outside any activity task.
      ienc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ienc.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
      // FLAG_IMMUTABLE keeps the receiving side from altering the intent's contents.
      PendingIntent spdpPendingIntent = PendingIntent.getActivity(context, 0, ienc, PendingIntent.FLAG_IMMUTABLE);
      views.setOnClickPendingIntent(R.id.butEnabled, spdpPendingIntent);

      // Set up the widget Call command 
      Intent icall = new Intent(context, MainActivity.class);
      icall.setAction("CallCommand");
      icall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      icall.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
      spdpPendingIntent = PendingIntent.getActivity(context, 0, icall, PendingIntent.FLAG_IMMUTABLE);
      views.setOnClickPendingIntent(R.id.widgetButton2, spdpPendingIntent);

      // Set up the widget App command 
      Intent iappset = new Intent(context, MainActivity.class);
      iappset.setAction("AppCommand");
      iappset.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      iappset.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
      spdpPendingIntent = PendingIntent.getActivity(context, 0, iappset, PendingIntent.FLAG_IMMUTABLE);
      views.setOnClickPendingIntent(R.id.widgetButton3, spdpPendingIntent);

      // Set up the widget Volume command 
      Intent ivolset = new Intent(context, MainActivity.class);
      ivolset.setAction("VolumeCommand");
      ivolset.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ivolset.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
      spdpPendingIntent = PendingIntent.getActivity(context, 0, ivolset, PendingIntent.FLAG_IMMUTABLE);
      views.setOnClickPendingIntent(R.id.widgetButton4, spdpPendingIntent);
   }catch(Exception e){Log.d(TAG,"BtCarMonoWidgetProvider::initializeWidgetCommands::ERROR:"+e.getMessage());}
 } 

 //.................................................................................................
 @Override
 public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) 
 {  
   // Reads the options again from the manager instead of using newOptions.
   try
   { Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
     // Find the size of the current widget so we can render it
     int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
     int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
     // Apply the layout that fits the new size
     appWidgetManager.updateAppWidget(appWidgetId,new RemoteViews(context.getPackageName(),getWidgetLayout(minWidth, minHeight))); 
     reinitializeWidgets(context);
     updateWidgetViews(context);
   }catch(Exception e){Log.d(TAG,"BtCarMonoWidgetProvider::onAppWidgetOptionsChanged::ERROR:"+e.getMessage());}
   super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
 }

 //.................................................................................................
 public static void updateWidgetViews(Context context)                                   
 { int[] appWidgetIds;

   // A null context ends the refresh without touching any widget.
   if (context==null){return;}
   // Fills the shared version name once from the package info if it is still empty; a lookup
   // failure leaves it empty, and the title then shows nothing.
   if (MainActivity.versionName.equals("")) {try {MainActivity.versionName=context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;} catch(Exception e) {}}  // set version name here
   reinitializeWidgets(context);

   // update  Widget
   boolean statusBluetooth = false;
   // With no Bluetooth adapter the status stays false and the speaker icon is shown.
   BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
   if (btAdapter != null) {statusBluetooth = btAdapter.isEnabled();}
   // Get the instance of the AppWidgetManager for this application
   AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);
   // Get all ids
   ComponentName thisWidget = new ComponentName(context,BtCarMonoWidgetProvider.class.getName());;
   appWidgetIds=appWidgetManager.getAppWidgetIds(thisWidget);
   for(int i=0;i<appWidgetIds.length;i++)
   { int appWidgetId=appWidgetIds[i];
     Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
     // Find the size of the current widget
     int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
     int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
     RemoteViews views = new RemoteViews(context.getPackageName(),getWidgetLayout(minWidth, minHeight)); 

     // Green background while MyService runs, gray otherwise; the drawable is looked up by name,
     // and getIdentifier returns 0 if that name is not found.
     String resname = MyService.isMyServiceRunning(context) ? "layout_bg_green" : "layout_bg_gray";
     int resid = context.getResources().getIdentifier(resname, "drawable", context.getPackageName());
     views.setInt(R.id.layout,"setBackgroundResource",resid);

     SharedPreferences sharedPref = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);
     // lasttimeAd 0: nothing was read yet in this process, so the stored time is loaded here.
     if (MainActivity.lasttimeAd == 0)
     { MainActivity.lasttimeAd=sharedPref.getLong("lasttimeAd",MainActivity.lasttimeAd);
       MainActivity.validityAd_interval=sharedPref.getLong("validityAd_interval",MainActivity.validityAd_interval);
       MainActivity.activationcode=sharedPref.getString("activationcode",MainActivity.activationcode);
     }
     AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
     try 
     { long factive = MainActivity.checkForFuncsAvailability(context);
       views.setImageViewResource(R.id.butSpeaker,statusBluetooth ? R.drawable.iconbluetooth:R.drawable.iconspeaker);
       views.setTextViewText(R.id.textViewTitle,MainActivity.versionName.equals("")?"":"V. "+MainActivity.versionName);
       // Divides milliseconds by 60000, so restsec holds minutes and restmin holds hours; for
       // factive = 5400000 this gives 90, then restmin 1 and restsec 30, shown as "(01:30)".
       long restsec = factive / 60000;                                                                                       // calc time left
       // A zero or negative time makes both parts 0, shown as "(00:00)".
       long restmin = restsec > 0 ? restsec / 60 : 0;  
       restsec = restsec > 0 ? restsec % 60 : 0;
       String timetxt = String.format("(%02d:%02d)", restmin, restsec);
       // Time at or above the maximum is shown as "--:--".
       if (factive >= MainActivity.maxtimeallowed) {timetxt = "--:--";}
       views.setTextViewText(R.id.textViewTitle3,timetxt);
       SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
       views.setTextViewText(R.id.textViewStatus3,sdf.format(new Date())); 
       // Picks the lock icon by time left: at most 0 closed, below 3600000 ms (one hour) yellow,
       // below the maximum green, otherwise the home icon; these tests call
       // checkForFuncsAvailability again instead of reusing factive.
       if (MainActivity.checkForFuncsAvailability(context)<=0) {views.setImageViewResource(R.id.widgetButton3,R.drawable.icon_lockclose);}
       else if (MainActivity.checkForFuncsAvailability(context)<3600000L) {views.setImageViewResource(R.id.widgetButton3,R.drawable.icon_lockopenyellow);}
       else if (factive<MainActivity.maxtimeallowed) {views.setImageViewResource(R.id.widgetButton3,R.drawable.icon_lockopengreen);}
       else {views.setImageViewResource(R.id.widgetButton3,R.drawable.iconhome);}
      // Shows the "on" text only when the audio manager reports SCO on and MyService also confirms
      // the SCO connection.
      views.setTextViewText(R.id.textViewStatus2,audioManager.isBluetoothScoOn()&&MyService.checkSCOConnection(context)?context.getResources().getString(R.string.oncommand):context.getResources().getString(R.string.offcommand));
      // When the functions are locked, the call button shows the unsupported icon whatever the SCO
      // state.
      if (MainActivity.checkForFuncsAvailability(context)<=0) {views.setImageViewResource(R.id.widgetButton2,R.drawable.iconnotsupportedlock);}
      else {views.setImageViewResource(R.id.widgetButton2,audioManager.isBluetoothScoOn()&&MyService.checkSCOConnection(context)?R.drawable.butcallonactive:R.drawable.butcalloffactive);}
     }
     catch(Exception e){}

     // An exception in the block above is swallowed, so the remaining views keep the layout
     // defaults, but padding and click commands are still applied below.
     nWidgetFrameSize=sharedPref.getInt("nWidgetFrameSize",nWidgetFrameSize); 
     views.setViewPadding(R.id.widgetframe,nWidgetFrameSize,nWidgetFrameSize,nWidgetFrameSize,nWidgetFrameSize);
     // These views replace the whole widget, so they carry the click commands too.
     initializeWidgetCommands(context, appWidgetId, views);

     // Request that the AppWidgetManager updates the application view
     appWidgetManager.updateAppWidget(appWidgetIds[i],views);
   }
 }

 //.................................................................................................
 // Picks the layout matching the widget width in cells
 //.................................................................................................
 public static int getWidgetLayout(int minWidth, int minHeight) 
 {  int cols = getCellsForSize(minWidth);
    // Widths up to 110 give 1 column, up to 180 give 2 and up to 250 give 3; anything wider falls
    // through to the 4x1 layout.
    switch(cols)
    { case 1:   return R.layout.widgetlayout1x1; 
      case 2:   return R.layout.widgetlayout2x1; 
      case 3:   return R.layout.widgetlayout3x1; 
    }
    return R.layout.widgetlayout4x1; 
 }

 /**
  * Converts a size into a cell count, where n cells span 70 * n - 30 units.
  */
 private static int getCellsForSize(int size) 
 {  int n = 2;
    // Stops at the first n whose span for n cells reaches the size; for size 150, n = 2 gives 110
    // < 150, so n becomes 3, and 180 is not below 150.
    while (70 * n - 30 < size) {++n;}
    // Returns n - 1, so that example gives 2; a size of 0 or any size up to 110 gives 1.
    return n - 1;
 }
 //.................................................................................................

}
