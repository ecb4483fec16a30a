/*
 * Robolectric tests that walk the app's start path, from the timed splash screen through the
 * password and terms gates to the main screen and its fragment switching. The tests share state
 * only through the "MyPrefs" preferences and the app database. PasswordSplash sends the user to
 * CheckPermission until "checkPermissionKey" holds "OK" and then goes straight to MainActivityNew,
 * unless a password is stored, in which case it waits for the right entry. Each started activity
 * is built by hand from the intent that the previous one asked for, and the main looper is
 * advanced explicitly so that delayed posts and fragment transactions run.
 */
package com.brivaza.azhman.smartoutletf100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;


import com.brivaza.azhman.smartoutletf100.mainFragments.Dashboard_fragment;
import com.brivaza.azhman.smartoutletf100.mainFragments.Help_fragment;
import com.brivaza.azhman.smartoutletf100.mainFragments.Home_fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start path from the launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The application context, so the preferences and the database are the ones that the
     * activities under test open.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The file name and keys must match what the app reads, or the tests set and check values that
     * it never sees.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

    private Intent next(android.app.Activity activity) {
        // Robolectric records intents instead of launching them; this returns the next unread one,
        // or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashAppliesNightModeAndOpensPasswordSplashAfterTwoSeconds() {
        // "OFF" must map to MODE_NIGHT_NO when the splash is created.
        prefs.edit().putString("nightmode", "OFF").commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // With 1.9 s passed nothing has started yet, but after 2.1 s the launch has happened,
        // which pins the delay to about two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(PasswordSplash.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPasswordTheTermsAreShownUntilAcceptedThenTheMainScreen() {
        // With empty preferences and no password stored, the gate's first step leads to the terms
        // screen.
        PasswordSplash gate = Robolectric.buildActivity(PasswordSplash.class).setup().get();
        assertEquals(CheckPermission.class.getName(), next(gate).getComponent().getClassName());

        // Built directly, because the recorded intent is not launched by itself.
        CheckPermission terms = Robolectric.buildActivity(CheckPermission.class).setup().get();
        terms.findViewById(R.id.buttonAccept).performClick();
        assertEquals("OK", prefs.getString("checkPermissionKey", null));
        // Accepting the terms also sets night mode to "OFF".
        assertEquals("OFF", prefs.getString("nightmode", null));
        assertEquals(MainActivityNew.class.getName(), next(terms).getComponent().getClassName());

        // A second pass with the terms accepted now skips CheckPermission.
        gate = Robolectric.buildActivity(PasswordSplash.class).setup().get();
        assertEquals(MainActivityNew.class.getName(), next(gate).getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void storedPasswordIsAskedForAndAWrongOneStays() {
        // A stored password "1234" makes the gate wait for input.
        new DataBaseHelper(context).insertPassword("pass", "1234", "tehran", "3");
        // The terms are marked as accepted, so the password is the only gate left.
        prefs.edit().putString("checkPermissionKey", "OK").commit();
        PasswordSplash gate = Robolectric.buildActivity(PasswordSplash.class).setup().get();
        // Null shows that the gate stayed on screen and started nothing.
        assertEquals(null, next(gate));

        EditText password = gate.findViewById(R.id.password);
        password.setText("9999");
        gate.findViewById(R.id.buttonEnter).performClick();
        assertFalse(gate.isFinishing());
        // A wrong password leaves a non-empty error text and starts nothing.
        assertFalse(((TextView) gate.findViewById(R.id.textViewerror)).getText().toString().isEmpty());
        assertEquals(null, next(gate));

        password.setText("1234");
        gate.findViewById(R.id.buttonEnter).performClick();
        assertEquals(MainActivityNew.class.getName(), next(gate).getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsHomeFirstAndTheItemsSwitchFragments() {
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        // Idling lets the first fragment transaction commit before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Home_fragment);

        main.binding.cItemDashboard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Dashboard_fragment);

        main.binding.cItemHelp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Help_fragment);

        main.binding.cItemHome.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Home_fragment);
    }

    /**
     * The fragment currently placed in the nav_fragment container.
     */
    private static androidx.fragment.app.Fragment shown(MainActivityNew main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_fragment);
    }
}
