/*
 * Resets the saved page to 0, both in MainActivity.current_page and under "current_page" in the
 * "SCO" preferences, then opens HomeActivity and finishes itself so Back does not return here.
 */
package com.telbevio.btcarmono;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("SCO","SplashActivity::onCreate()");
        super.onCreate(savedInstanceState);
        MainActivity.current_page=0;
        final SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("SCO", MODE_PRIVATE);
        final SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt("current_page", MainActivity.current_page);
        // commit writes synchronously, so the reset page is stored before HomeActivity starts.
        editor.commit();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
