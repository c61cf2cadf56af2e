/*
 * Keeps the app widget refreshed while the service runs. onCreate draws the widget once and starts
 * a Handler loop that redraws it every thCycle milliseconds, and onDestroy removes the pending
 * callback, which ends the loop.
 */
package com.telbevio.btcarmono;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class MyTimerService extends Service {
    private static final String TAG = "SCO";
    private Handler mHandler = new Handler();
    /**
     * Delay between widget refreshes in milliseconds; 30000 means one refresh every 30 seconds,
     * and a change takes effect at the next reschedule.
     */
    public int thCycle=30000;
    @Override
    public void onCreate(){
        super.onCreate();
        Log.d(TAG,"MyTimerService::onCreate()");
        // Clears anything already queued on the handler before the loop starts.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(mTimerTask, 0);
        BtCarMonoWidgetProvider.updateWidgetViews(getApplicationContext());
    }

    @Override
    public void onDestroy(){
        Log.d(TAG,"MyTimerService::onDestroy()");
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart(Intent intent, int startId){
        super.onStart(intent, startId);
        Log.d(TAG,"MyTimerService::onStart()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        Log.d(TAG,"MyTimerService::onStartCommand()");
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the loop.
        return START_STICKY;
    }

    public Runnable mTimerTask = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "MyTimerService::mTimerTask(" + thCycle + ")");
            BtCarMonoWidgetProvider.updateWidgetViews(getApplicationContext());
            mHandler.postDelayed(this, thCycle);
        }
    };

    @Override
    public IBinder onBind(Intent intent){
        return null;
    }
}
