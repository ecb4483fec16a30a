/*
 * Shows the about screen: a back image that closes the activity, a text view that opens a fixed
 * website in whatever app handles ACTION_VIEW, and a logo whose drawable depends on the current
 * night-mode setting.
 */
package com.brivaza.azhman.smartoutletf100;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutUs extends AppCompatActivity {

    TextView link;
    ImageView logo;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_about);

        link = findViewById(R.id.websiteLink);

        logo=findViewById(R.id.imageViewLogo);
        back= findViewById(R.id.imageViewback);
        back.setOnClickListener(v -> finish());

        link.setOnClickListener(v -> {
                    String url = "http://www.outlet-vendor.example";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
        );


        // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so only an explicit
        // night-yes picks the night logo; night-no and undefined both fall through to the day
        // logo.
        if ((this.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            // The app is in night mode.
            logo.setImageResource(R.drawable.ic_mainlogo_night);
        }
        else {
            logo.setImageResource(R.drawable.ic_main_logo);
        }

    }
}
