/*
 * Applies the saved night-mode choice, shows the logo that matches the resulting mode and, after
 * two seconds, opens PasswordSplash and closes itself; onStop cancels the pending launch.
 */
package com.brivaza.azhman.smartoutletf100;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class SplashScreen extends AppCompatActivity {
    ImageView logo;
    SharedPreferences sharedpreferences;
    Handler handler = new Handler();
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the mode is in force when the activity is created. With no
        // "nightmode" key the default stays; any value other than "ON" turns night mode off.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_APPEND);
        if (sharedpreferences.contains("nightmode")) {
            String nmode = sharedpreferences.getString("nightmode", "ON");
            if (nmode.equals("ON")) {
                AppCompatDelegate
                        .setDefaultNightMode(
                                AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate
                        .setDefaultNightMode(
                                AppCompatDelegate
                                        .MODE_NIGHT_NO);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setContentView(R.layout.activity_splash_screen);
        logo = findViewById(R.id.logo);
        // Keeps only the night bits of uiMode, so the logo follows the mode actually applied
        // rather than the stored preference.
        int nightModeFlags =
                getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            logo.setImageResource(R.drawable.ic_mainlogo_night);
        } else {
            logo.setImageResource(R.drawable.ic_main_logo);
        }
        // finish() removes the splash from the back stack, so back from PasswordSplash does not
        // return here.
        handler.postDelayed(() -> {
                    Intent i = new Intent(SplashScreen.this, PasswordSplash.class);
                    startActivity(i);
                    finish();
                }
                , 2000);
    }

    // onStart posts the launch again when the splash comes back
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }
}
