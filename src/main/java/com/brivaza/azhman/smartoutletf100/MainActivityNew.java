/*
 * Main screen: a top navigation bar above one container, where a new fragment for the chosen item
 * replaces the one shown.
 */
package com.brivaza.azhman.smartoutletf100;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brivaza.azhman.smartoutletf100.mainFragments.Dashboard_fragment;
import com.brivaza.azhman.smartoutletf100.mainFragments.Help_fragment;
import com.brivaza.azhman.smartoutletf100.mainFragments.Home_fragment;
import com.example.louie.smartoutlet.databinding.ActivityMainBinding;
import com.example.louie.smartoutlet.databinding.ActivityMainBindingImpl;

public class MainActivityNew extends AppCompatActivity {

    ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the binding the data binding mapper would make for activity_main
        binding = new ActivityMainBindingImpl(null, getLayoutInflater().inflate(R.layout.activity_main, null));
        setContentView(binding.getRoot());
        // Hands the activity to the layout's binding variable so layout expressions can reach it.
        binding.setMainActivityNew(this);

        // the items are dashboard, home and help, in this order
        binding.topNavigationConstraint.setNavigationChangeListener((view, position) -> {
            // Positions other than 0 to 2 match no case and leave the current fragment.
            switch (position) {
                case 0:
                    showFragment(new Dashboard_fragment());
                    break;
                case 1:
                    showFragment(new Home_fragment());
                    break;
                case 2:
                    showFragment(new Help_fragment());
                    break;
            }
        });
        // On recreation the fragment manager restores the fragment that was shown, so the home
        // fragment is placed only on first launch.
        if (savedInstanceState == null) {
            // Activating the home item gives it the chosen look so the bar matches the home
            // fragment shown below.
            binding.cItemHome.setActivated(true);
            showFragment(new Home_fragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever sits in nav_fragment; without addToBackStack, Back leaves the
        // activity rather than stepping through tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_fragment, fragment).commit();
    }
}
