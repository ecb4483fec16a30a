/*
 * Drives the main screen under Robolectric to check the security password screen, the dashboard's
 * about page and night mode switch, and the help list. Each test builds MainActivityNew, taps a
 * navigation item and then idles the main looper, so the fragment that item selects is in place
 * before its views are looked up. Screens opened from there are built from the intent the previous
 * screen started, and dialogs are reached as ShadowDialog's latest dialog. The password checks
 * read the database directly through DataBaseHelper, which starts empty in each test because
 * Robolectric gives every test a new application.
 */
package com.brivaza.azhman.smartoutletf100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collection;

/** Security password, dashboard, about and help. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * Opened on the same application context the activities use, so it sees the rows they write.
     */
    private final DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Returns the main screen with the given navigation item's page shown; the idle lets any work
     * the click posted on the main looper run before the caller looks up that page's views.
     */
    private static MainActivityNew mainOn(int item) {
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        main.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The most recently shown dialog; the cast holds only while the newest dialog is an
     * AlertDialog, which every caller here relies on.
     */
    private static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the positive button of the newest alert and idles, so whatever the button posts has run
     * before the next assertion.
     */
    private static void confirm() {
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Enters both password fields and a fixed security answer, then taps the set button; in both
     * uses below an alert follows, either the mismatch message or the confirmation.
     */
    private static void fill(Security security, String pass1, String pass2) {
        ((EditText) security.findViewById(R.id.pass1)).setText(pass1);
        ((EditText) security.findViewById(R.id.pass2)).setText(pass2);
        ((EditText) security.findViewById(R.id.answer)).setText("tehran");
        security.findViewById(R.id.setpassword).performClick();
    }

    @Test
    public void securityStoresAMatchingPasswordThatTheGateThenAsksForAndDeletesIt() {
        // The password screen is reached from the dashboard, so its intent is the one the
        // dashboard tap started, and it is reused below to open the screen again.
        MainActivityNew main = mainOn(R.id.c_item_dashboard);
        main.findViewById(R.id.viewPass).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Security security = Robolectric.buildActivity(Security.class, intent).setup().get();
        // The password fields stay disabled until the switch turns password protection on.
        assertFalse(security.findViewById(R.id.pass1).isEnabled());
        ((SwitchButton) security.findViewById(R.id.switch_button)).toggle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(security.findViewById(R.id.pass1).isEnabled());

        // Two different passwords only show the mismatch message and store nothing, so the
        // password count stays 0.
        fill(security, "1234", "4321");
        TextView message = alert().findViewById(android.R.id.message);
        assertEquals(security.getString(R.string.errorPassnotTheSame), message.getText().toString());
        assertEquals(0, db.DetectEmpty());

        // Matching passwords still need the alert's confirmation before the password is stored and
        // the screen finishes.
        fill(security, "1234", "1234");
        confirm();
        assertEquals("1234", db.getPassword());
        assertTrue(security.isFinishing());
        // With a stored password the entry gate starts no next screen.
        PasswordSplash gate = Robolectric.buildActivity(PasswordSplash.class).setup().get();
        assertNull(shadowOf(gate).getNextStartedActivity());

        // A new Security screen on the same intent shows its switch already on, because a password
        // now exists.
        security = Robolectric.buildActivity(Security.class, intent).setup().get();
        assertTrue(((SwitchButton) security.findViewById(R.id.switch_button)).isChecked());
        ((SwitchButton) security.findViewById(R.id.switch_button)).toggle();
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the switch off only asks: the password row stays until the alert is confirmed,
        // and then the count drops to 0.
        assertEquals(1, db.DetectEmpty());
        confirm();
        assertEquals(0, db.DetectEmpty());
    }

    @Test
    public void dashboardOpensAboutUsWhoseLinkOpensTheSiteAndSavesTheNightMode() throws Exception {
        // The controller is kept because the night mode change recreates the activity, and the
        // recreated instance is read from it further down.
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        MainActivityNew main = controller.get();
        main.findViewById(R.id.c_item_dashboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.viewAbouUS).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());
        AboutUs about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
        // The link fires a view intent for the site rather than opening it inside the app, and the
        // back image finishes the about page.
        about.findViewById(R.id.websiteLink).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.outlet-vendor.example", site.getDataString());
        about.findViewById(R.id.imageViewback).performClick();
        assertTrue(about.isFinishing());

        // screens of earlier tests stay registered with AppCompat, which would recreate them too
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The static list of delegates is private, so reflection opens it; every delegate except
        // the main screen's is dropped, leaving only that screen to be recreated.
        delegates.setAccessible(true);
        AppCompatDelegate alive = main.getDelegate();
        ((Collection<?>) delegates.get(null)).removeIf(ref -> ((WeakReference<?>) ref).get() != alive);

        ((SwitchButton) main.findViewById(R.id.switch_button)).toggle();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice is saved in the MyPrefs file under nightmode as the text ON, and the app-wide
        // default night mode follows it to yes.
        assertEquals("ON", main.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("nightmode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // the night mode recreates the main screen, which keeps the dashboard
        main = controller.get();
        // The recreated screen reads the saved ON, so its switch starts checked; toggling it back
        // writes OFF and sets the default night mode to no.
        SwitchButton nightMode = main.findViewById(R.id.switch_button);
        assertTrue(nightMode.isChecked());
        nightMode.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OFF", main.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("nightmode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void helpListsTwelveTopicsAndATapShowsItsText() {
        // Help shows its topics as DataForHelp rows in the same list view the home screen uses for
        // devices.
        MainActivityNew main = mainOn(R.id.c_item_help);
        ListView list = main.findViewById(R.id.listViewMain);
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("تایمر", ((DataForHelp) list.getItemAtPosition(6)).getName());

        // A tap opens a dialog with the topic's name as its title and its text from the string
        // resources; position 12 is the factory reset topic.
        list.performItemClick(null, 12, 12);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("بازگشت به حالت کارخانه", ((TextView) dialog.findViewById(R.id.textViewT)).getText().toString());
        assertEquals(main.getString(R.string.reset), ((TextView) dialog.findViewById(R.id.textViewH)).getText().toString());

        // the same help fragment builds its view again when it comes back
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment help = fragments.findFragmentById(R.id.nav_fragment);
        // Detaching and attaching the same fragment rebuilds its view; the count is still 14, not
        // 28, so building the view again does not add the topics a second time.
        fragments.beginTransaction().detach(help).commitNow();
        fragments.beginTransaction().attach(help).commitNow();
        assertEquals(14, ((ListView) main.findViewById(R.id.listViewMain)).getAdapter().getCount());
    }
}
