/*
 * Checks ControlPanel against the SMS it sends and the rows it writes: switching one socket or all
 * of them, cancelling a timer, the admin settings and deleting a device. Each test stores a device
 * with DataBaseHelperTest.addDevice, opens the panel by name and acts on its switches or on the
 * settings dialog. Each command is read back through Sms, and the tests read the changed columns
 * only after Sms.ok has answered the send. The panel reads the device row when it is built, so
 * after changing the table directly a test opens it again.
 */
package com.brivaza.azhman.smartoutletf100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The sockets and the device settings of ControlPanel. */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {

    /**
     * Same application context as the activities, so its cursors see what the panel wrote.
     */
    private final DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Opens the panel for a stored device through the name extra; a second of idle main looper
     * time lets any delayed start-up work run before the caller asserts.
     */
    private ControlPanel open(String name) {
        ControlPanel panel = Robolectric.buildActivity(ControlPanel.class,
                new Intent().putExtra(ControlPanel.NAME, name)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return panel;
    }

    /**
     * Reads one column of the device's row; moveToFirst is not checked, so the row must exist.
     */
    private String column(String device, String column) {
        Cursor c = db.getData(device);
        c.moveToFirst();
        return c.getString(c.getColumnIndex(column));
    }

    /**
     * Opens the settings dialog, taps one of its items, then idles so that item's dialog, SMS or
     * started screen is in place.
     */
    private static void setting(ControlPanel panel, int item) {
        panel.findViewById(R.id.viewasetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the newest dialog, which has to be an AlertDialog for the
     * cast to hold.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void socketsSwitchOneOrAllAndATimerIsCancelled() throws Exception {
        // Type 1 with an own phone makes kitchen an admin's device; its commands go to the device
        // phone.
        DataBaseHelperTest.addDevice(db, "kitchen", "09120000001", "09350000001", "1");
        ControlPanel panel = open("kitchen");

        ((SwitchButton) panel.findViewById(R.id.switch_buttonP1)).toggle();
        shadowOf(Looper.getMainLooper()).idle();
        // Toggling the first socket off sends 1OFF, the socket number followed by the state, to
        // the device phone; once answered, OFF is stored in statusone.
        assertEquals("09350000001", Sms.last().getDestinationAddress());
        assertEquals("1OFF", Sms.text());
        Sms.ok(panel);
        assertEquals("OFF", column("kitchen", "statusone"));

        // The power dialog's On item switches all sockets with one ALLON command and stores ON in
        // every status column, as the first and sixth show.
        panel.findViewById(R.id.power).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.On).performClick();
        assertEquals("ALLON", Sms.text());
        Sms.ok(panel);
        assertEquals("ON", column("kitchen", "statusone"));
        assertEquals("ON", column("kitchen", "statussix"));

        // The arguments are the name, six timer windows and six statuses, so sockets three and six
        // get windows with status T; the before-timer values keep socket three OFF and socket six
        // ON.
        db.insertTimerTimeinMainTable("kitchen", "OFF", "OFF", "08:00-09:30", "OFF", "OFF", "22:00-23:00", "ON", "ON", "T", "ON", "ON", "T");
        db.updateBeforeTimerStatus("kitchen", "0", "0", "OFF", "0", "0", "ON");
        // Opened again so the panel reads the timers just written to the table.
        panel = open("kitchen");
        Sms.clear();
        // While a timer runs, the power button only shows a toast asking to switch the timers off
        // first and sends nothing.
        panel.findViewById(R.id.power).performClick();
        assertEquals("ابتدا تایمر ها را خاموش کنید", ShadowToast.getTextOfLatestToast());
        assertNull(Sms.last());

        // Socket three, being in timer mode, shows its timer image; tapping it asks for
        // confirmation before cancelling.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.imageViewTimerSetP3).getVisibility());
        panel.findViewById(R.id.imageViewTimerSetP3).performClick();
        confirm();
        // All six windows are resent, with 00:00-00:00 for each socket that has no timer, so only
        // socket six still carries its 22:00-23:00.
        assertEquals("TP100:00-00:00TP200:00-00:00TP300:00-00:00TP400:00-00:00TP500:00-00:00TP622:00-23:00", Sms.text());
        Sms.ok(panel);
        // Cancelling clears timerthree and puts statusthree back to the before-timer value OFF,
        // and the socket's switch shows again.
        assertEquals("OFF", column("kitchen", "timerthree"));
        assertEquals("OFF", column("kitchen", "statusthree"));
        assertEquals("22:00-23:00", column("kitchen", "timersix"));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.switch_buttonP3).getVisibility());

        // a socket that was on before its timer is stored on again, as its switch shows
        panel.findViewById(R.id.imageViewTimerSetP6).performClick();
        confirm();
        Sms.ok(panel);
        Sms.clear();
        // Five seconds of idle run any delayed work; socket six comes back ON, from its
        // before-timer value, and no further SMS goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(((SwitchButton) panel.findViewById(R.id.switch_buttonP6)).isChecked());
        assertEquals("ON", column("kitchen", "statussix"));
        assertNull(Sms.last());

        panel.findViewById(R.id.call).performClick();
        // The call button opens the dialer on the device phone instead of placing the call.
        Intent dial = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09350000001", dial.getData().toString());
        // Contact with the device updates the time column in the yyyy/MM/dd HH:mm form that
        // MakeTimeForListMain produces.
        assertTrue(column("kitchen", "time").matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void adminSettingsSendTheirCommandsAndEditAndResetTheDevice() throws Exception {
        DataBaseHelperTest.addDevice(db, "kitchen", "09120000001", "09350000001", "1");
        // A user stored under this admin's phone and the device phone, which the factory reset
        // below has to remove.
        db.insertUserInUserTable("ali", "09121111111", "*", "09120000001", "09350000001");
        ControlPanel panel = open("kitchen");

        // In the edit dialog, an empty name and phone give an alert, and a phone alone gives the
        // empty-field message, with kitchen left untouched.
        setting(panel, R.id.EditItem);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editTextEditName)).setText("");
        ((EditText) edit.findViewById(R.id.editTextEditPhone)).setText("");
        edit.findViewById(R.id.buttonDoneEdit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((EditText) edit.findViewById(R.id.editTextEditPhone)).setText("09350000009");
        edit.findViewById(R.id.buttonDoneEdit).performClick();
        assertEquals(panel.getString(R.string.emptyfeild),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, db.DetectduplicateAdminName("kitchen"));
        ((EditText) edit.findViewById(R.id.editTextEditName)).setText("hall");
        ((EditText) edit.findViewById(R.id.editTextEditPhone)).setText("0935");
        edit.findViewById(R.id.buttonDoneEdit).performClick();
        assertEquals(1, db.DetectduplicateAdminName("kitchen"));
        ((EditText) edit.findViewById(R.id.editTextEditPhone)).setText("09350000009");
        edit.findViewById(R.id.buttonDoneEdit).performClick();
        // A valid pair renames the row and changes its device phone, and the panel title follows
        // the new name.
        assertEquals("09350000009", column("hall", "devicephonenumber"));
        assertEquals("hall", ((TextView) panel.findViewById(R.id.texttiltlepanel)).getText().toString());

        // Notifications off sends STORYOFF and saves OFF in the sharedpreferences file under the
        // device's current name.
        setting(panel, R.id.notificationItem);
        ShadowDialog.getLatestDialog().findViewById(R.id.notificationOff).performClick();
        assertEquals("STORYOFF", Sms.text());
        Sms.ok(panel);
        assertEquals("OFF", panel.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("hall", null));

        setting(panel, R.id.lcdItem);
        ShadowDialog.getLatestDialog().findViewById(R.id.lcdOn).performClick();
        assertEquals("LCDON", Sms.text());
        Sms.ok(panel);

        setting(panel, R.id.clockItem);
        // The clock item sends CLOK followed by the current time as yy/MM/dd,HH:mm:ss, the form
        // MakeTime produces.
        assertTrue(Sms.text(), Sms.text().matches("CLOK\\d\\d/\\d\\d/\\d\\d,\\d\\d:\\d\\d:\\d\\d"));
        Sms.ok(panel);

        setting(panel, R.id.reportItem);
        assertEquals("REP", Sms.text());
        Sms.ok(panel);

        setting(panel, R.id.returnFactoryItem);
        // Factory reset is sent only after confirmation, to the changed device phone; once
        // answered, it removes the device row and that admin's users.
        confirm();
        assertEquals("09350000009", Sms.last().getDestinationAddress());
        assertEquals("RESET", Sms.text());
        Sms.ok(panel);
        assertEquals(0, db.DetectEmptyContacts());
        // Users are looked up by the old device phone, the one they were stored with.
        assertEquals(0, db.getUsers("09350000001").size());
        // The panel finishes on its own, within four seconds of the answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(panel.isFinishing());
    }

    @Test
    public void deleteSendsDelForAnAdminAndIsLocalForAUserWhoIsRefusedAdminItems() throws Exception {
        // Kitchen is an admin's device; garage has no own phone and type 2, the type NewOutlet
        // gives a device added as a user.
        DataBaseHelperTest.addDevice(db, "kitchen", "09120000001", "09350000001", "1");
        DataBaseHelperTest.addDevice(db, "garage", "", "09350000002", "2");
        ControlPanel panel = open("kitchen");
        setting(panel, R.id.deleteItem);
        confirm();
        // Deleting an admin's device sends DEL with the own phone written as +98 and the number
        // without its leading 0, so 09120000001 gives +989120000001.
        assertEquals("DEL+989120000001", Sms.text());
        Sms.ok(panel);
        assertEquals(0, db.DetectduplicateAdminName("kitchen"));

        Sms.clear();
        panel = open("garage");
        // On a user's device an admin-only item only shows a snackbar saying that just the device
        // admin may open that part, and no screen starts.
        setting(panel, R.id.tempItem);
        TextView snackbar = panel.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("تنها مدیر دستگاه قادر به دسترسی به این قسمت است", snackbar.getText().toString());
        assertNull(shadowOf(panel).getNextStartedActivity());

        // Deleting a user's device sends nothing, removes the row at once and closes the panel.
        setting(panel, R.id.deleteItem);
        confirm();
        assertNull(Sms.last());
        assertEquals(0, db.DetectEmptyContacts());
        assertTrue(panel.isFinishing());
    }
}
