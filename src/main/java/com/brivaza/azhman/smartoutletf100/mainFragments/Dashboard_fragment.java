/*
 * Builds a settings screen whose switch reflects and changes the app's night mode. When the view
 * is created, the system's current night flag sets the switch and picks the day or night logo.
 * Toggling the switch sets AppCompat's default night mode and stores "ON" or "OFF" under the
 * nightmode key in the MyPrefs preferences. It then starts SplashScreen and finishes the hosting
 * activity, so the app restarts in the new mode. Two other views open the Security and AboutUs
 * screens.
 */
package com.brivaza.azhman.smartoutletf100.mainFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.brivaza.azhman.smartoutletf100.AboutUs;
import com.brivaza.azhman.smartoutletf100.R;
import com.brivaza.azhman.smartoutletf100.Security;
import com.brivaza.azhman.smartoutletf100.SplashScreen;
import com.suke.widget.SwitchButton;

public class Dashboard_fragment extends Fragment {

    SwitchButton switchButton;
    TextView nightModeTextView;
    ImageView nightModeIcon;
    ImageView farahoshLogo;
    SharedPreferences sharedpreferences;
    View security,aboutUs;
    ImageView gotoAboutUs;
    /**
     * The fragment is not yet attached when fields are initialised, so this holds null until
     * onCreateView reassigns it.
     */
    Activity thisActivity=getActivity();
    ImageView gotoPassword;

    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String nighmode = "nightmode";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dashboard_fragment,container,false);
        thisActivity=getActivity();
        switchButton = view.findViewById(R.id.switch_button);
        nightModeTextView=view.findViewById(R.id.textViewNightModeStatus); // not using now
        nightModeIcon=view.findViewById(R.id.imageView7); // not using now
        farahoshLogo=view.findViewById(R.id.imageViewweMainLogo);
        gotoAboutUs=view.findViewById(R.id.gotoAboutUsActivity); // not using now
        gotoPassword=view.findViewById(R.id.gotoPassWordActivity); // not using now
        aboutUs=view.findViewById(R.id.viewAbouUS); // finding view of each button
        security=view.findViewById(R.id.viewPass);



        // Masking uiMode keeps only the night bits, so the result is UI_MODE_NIGHT_YES,
        // UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED, and the last two fall to the day branch.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK; // determining night mode on android or night mode off android
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                // The listener is attached only after this switch block, so setting the initial
                // state here does not fire the toggle and restart the screen.
                switchButton.setChecked(true);
                farahoshLogo.setBackgroundResource(R.drawable.ic_mainlogo_night);
                break;
            default:
                switchButton.setChecked(false);
                farahoshLogo.setBackgroundResource(R.drawable.ic_main_logo);
                break;
        }

        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE); // saving night mode in phone database
        // One editor is created per view and captured by the listener, so every toggle writes
        // through it.
        SharedPreferences.Editor editor = sharedpreferences.edit();

        switchButton.setOnCheckedChangeListener((view12, isChecked) -> {
            if(isChecked){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                editor.putString(nighmode,"ON");
            }
            else{
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                editor.putString(nighmode,"OFF");
            }
            // apply() commits the value in the background without waiting, which is enough because
            // the value is only read back after the restart.
            editor.apply();
            // Holds the activity fetched in onCreateView; when it is null, the mode and preference
            // still change but no restart happens.
            if(thisActivity != null) {
                Intent intent = new Intent(thisActivity, SplashScreen.class);
                startActivity(intent);
                thisActivity.finish();
            }
        });



        // getActivity() is read at click time rather than from the stored field.
        security.setOnClickListener(view1 -> startActivity(new Intent(getActivity(),Security.class))); // click listeners for security and about us buttons
        aboutUs.setOnClickListener(view12 -> startActivity(new Intent(getActivity(),AboutUs.class)));

        return view;

    }
}
