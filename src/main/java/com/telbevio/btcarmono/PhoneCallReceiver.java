/*
 * Watches phone call state so MyService can restore its Bluetooth audio state after a call. Each
 * broadcast that arrives while MyService runs registers one shared PhoneStateListener with the
 * telephony service. That listener keeps the previous state in a static field and records whether
 * Bluetooth SCO was on when a call starts ringing from idle. When the line returns to idle, it
 * starts MyService with the action "restoreAfterCall". stopListening unregisters the listener.
 */
package com.telbevio.btcarmono;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneCallReceiver extends BroadcastReceiver {
    /**
     * Created once and kept across receiver instances, so repeated registrations pass the same
     * object and stopListening can unregister it.
     */
    private static MyPhoneStateListener listener = null;
    private static final String TAG = "SCO";
    private static int prevCallState=TelephonyManager.CALL_STATE_IDLE; // The last CallState detected
    /**
     * Context of the most recent broadcast; the listener uses it later to reach AudioManager and
     * to start MyService.
     */
    private static Context localcontext;

    private class MyPhoneStateListener extends PhoneStateListener {
        @SuppressLint("NewApi")
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            // Set before the null check, so MainActivity sees every state even when the number is
            // null and the transition logic below is skipped.
            MainActivity.callState=state;
            if (incomingNumber == null) {
                return;
            }
            try {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (prevCallState == TelephonyManager.CALL_STATE_IDLE) {
                        try {
                            AudioManager audioManager = (AudioManager)localcontext.getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager != null) {
                                MyService.bluetoothScoStateBeforePhoneCall=audioManager.isBluetoothScoOn();
                            }
                        } catch (Exception e) {
                            MyService.bluetoothScoStateBeforePhoneCall = false;
                        }
                        Log.d(TAG, "PhoneCallReceiver::onReceive:bluetoothScoStateBeforePhoneCall:" + MyService.bluetoothScoStateBeforePhoneCall);
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    Log.d(TAG, "PhoneCallReceiver::onReceive:prevcallstate=" + prevCallState + ",state=" + state);
                    // Example: IDLE, RINGING, OFFHOOK, IDLE is an answered call and always
                    // triggers a restore; IDLE, RINGING, IDLE is an unanswered call and triggers
                    // one only when MainActivity.bRestoreAfterCall is set.
                    if ((prevCallState == TelephonyManager.CALL_STATE_OFFHOOK)||
                        ((prevCallState == TelephonyManager.CALL_STATE_RINGING)&&MainActivity.bRestoreAfterCall)
                        ) {
                        Log.d(TAG, "PhoneCallReceiver::onReceive:ACTION:restoreAfterCall");
                        Intent localIntent=new Intent(localcontext, MyService.class);
                        localIntent.setAction("restoreAfterCall");
                        localcontext.startService(localIntent);
                    }
                }
                // Reached only when nothing above threw, so a failed step leaves the previous
                // state in place.
                prevCallState = state;
            } catch (Exception e) {
                Log.d(TAG, "PhoneCallReceiver::onReceive:ERROR:" + incomingNumber);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!MyService.isMyServiceRunning(context)) return;
        localcontext = context;
        TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony!=null){
            if (listener == null) {
                listener = new MyPhoneStateListener();
            }
            telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Called when MyService stops; the next broadcast while it runs registers the listener again.
     */
    static void stopListening(Context context) {
        TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null && listener != null) {
            telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
