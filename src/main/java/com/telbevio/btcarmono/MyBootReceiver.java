/*
 * Starts MyService once the device finishes booting; any other action delivered to this receiver
 * is only logged.
 */
package com.telbevio.btcarmono;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyBootReceiver extends BroadcastReceiver {
    public static String TAG = "SCO";

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction may return null; both the string concatenation here and equals on the constant
        // below handle that.
        Log.d(TAG, "MyBootReceiver::onReceive:Action:" + intent.getAction());
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.d(TAG, "MyBootReceiver.BOOT_COMPLETED: restart MyService");
            context.startService(new Intent(context, MyService.class));
        }
        else {
            Log.d(TAG, "MyBootReceiver.BOOT_NOT_COMPLETED");
        }
    }
}
