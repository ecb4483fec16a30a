/*
 * Robolectric tests for the user screens reached from ControlPanel's settings dialog: adding a
 * user, deleting one and changing a user's permission. Each action sends an SMS to the device's
 * second number and changes the database only after the sent-intent reports RESULT_OK. A failure
 * code leaves the data as it was. The Sms helper reads the captured message and plays the
 * network's answer, and DataBaseHelper on the application context is the shared store that the
 * activities and the assertions both use.
 */
package com.brivaza.azhman.smartoutletf100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Adding a user, the users of a device and their permission. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    /**
     * The same database the activities use, so rows inserted here are what their lists show.
     */
    private final DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());

    /** Opens ControlPanel on the device and follows one of its settings items to the screen it starts. */
    private Intent fromSettings(String device, int item) {
        // The device named here must already be in the database, which is why each caller adds it
        // first.
        ControlPanel panel = Robolectric.buildActivity(ControlPanel.class,
                new Intent().putExtra(ControlPanel.NAME, device)).setup().get();
        panel.findViewById(R.id.viewasetting).performClick();
        // The latest dialog is the settings menu, and the item id chooses which screen it starts.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        // The recorded intent is used to build the next activity, since Robolectric does not
        // launch it.
        return shadowOf(panel).getNextStartedActivity();
    }

    /**
     * Presses the dialog's positive button and idles the looper so that its handler, which sends
     * the SMS, runs.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setUserSendsThePermissionAndStoresTheUser() throws Exception {
        // The shadow SmsManager keeps the last message across tests, so a stale one would make the
        // first assertNull fail.
        Sms.clear();
        // The SMS goes to the third argument, "09350000001", which is also the number users are
        // stored under.
        DataBaseHelperTest.addDevice(db, "kitchen", "09120000001", "09350000001", "1");
        SetUser setUser = Robolectric.buildActivity(SetUser.class, fromSettings("kitchen", R.id.addItem)).setup().get();
        ((EditText) setUser.findViewById(R.id.username)).setText("ali");
        ((EditText) setUser.findViewById(R.id.userphone)).setText("0912111111");
        // The 10-digit number is rejected with the errorlength dialog before any SMS is sent.
        setUser.findViewById(R.id.setTimerbutton).performClick();
        assertNull(Sms.last());
        assertEquals(setUser.getString(R.string.errorlength),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt)).getText().toString());

        ((EditText) setUser.findViewById(R.id.userphone)).setText("09121111111");
        // An 11-digit number still sends nothing until SEND_SMS is granted.
        setUser.findViewById(R.id.setTimerbutton).performClick();
        assertNull(Sms.last());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        setUser.findViewById(R.id.setTimerbutton).performClick();
        assertEquals("09350000001", Sms.last().getDestinationAddress());
        // The leading 0 becomes 98, so 09121111111 gives 989121111111, and "!" is used while the
        // checkbox is off.
        assertEquals("ADD+989121111111!", Sms.text());
        // A radio-off failure stores no user.
        Sms.answer(setUser, SmsManager.RESULT_ERROR_RADIO_OFF);
        assertEquals(0, db.getUsers("09350000001").size());

        setUser.findViewById(R.id.checkBox).performClick();
        setUser.findViewById(R.id.setTimerbutton).performClick();
        // With the checkbox on, the suffix becomes "*".
        assertEquals("ADD+989121111111*", Sms.text());
        // Only this OK answer stores the user, with the "*" that was sent.
        Sms.ok(setUser);
        assertEquals("*", db.getUsersPermission("09350000001").get(0).getPermission());
        // The screen finishes about two seconds after a success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(setUser.isFinishing());
    }

    @Test
    public void clientListDeletesAUserOnTheDeviceAndLeadsToPermissions() throws Exception {
        DataBaseHelperTest.addDevice(db, "kitchen", "09120000001", "09350000001", "1");
        // The arguments are the name, the user's number, the permission, then the two device
        // numbers.
        db.insertUserInUserTable("ali", "09121111111", "*", "09120000001", "09350000001");
        db.insertUserInUserTable("sara", "09122222222", "!", "09120000001", "09350000001");
        ClientListName clients = Robolectric.buildActivity(ClientListName.class, fromSettings("kitchen", R.id.deletUserItem)).setup().get();
        ListView list = clients.findViewById(R.id.listViewDevices);
        assertEquals(2, list.getAdapter().getCount());

        // Position 0 is ali, so confirming sends a DEL for 989121111111.
        list.performItemClick(null, 0, 0);
        confirm();
        assertEquals("09350000001", Sms.last().getDestinationAddress());
        assertEquals("DEL+989121111111", Sms.text());
        // A generic failure shows the error dialog and keeps both users.
        Sms.answer(clients, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(clients.getString(R.string.error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(2, db.getUsers("09350000001").size());

        // Retrying with an OK answer removes ali, and the list refreshes to sara alone.
        list.performItemClick(null, 0, 0);
        confirm();
        Sms.ok(clients);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("sara", ((DataUser) list.getItemAtPosition(0)).getName());

        clients.findViewById(R.id.buttonPermissions).performClick();
        Intent permissions = shadowOf(clients).getNextStartedActivity();
        assertEquals(UsersForPermissions.class.getName(), permissions.getComponent().getClassName());
        // The device's SMS number is handed on as the DEVICEPHONE extra.
        assertEquals("09350000001", permissions.getStringExtra(ControlPanel.DEVICEPHONE));
    }

    @Test
    public void permissionIsTakenAndGivenByTheUsersNumber() throws Exception {
        db.insertUserInUserTable("ali", "09121111111", "*", "09120000001", "09350000001");
        db.insertUserInUserTable("sara", "09122222222", "!", "09120000001", "09350000001");
        UsersForPermissions users = Robolectric.buildActivity(UsersForPermissions.class,
                new Intent().putExtra(ControlPanel.DEVICEPHONE, "09350000001")).setup().get();
        ListView list = users.findViewById(R.id.listViewDevices);
        assertEquals(2, list.getAdapter().getCount());

        // ali holds "*", so the SMS asks for "!", the other permission.
        list.performItemClick(null, 0, 0);
        confirm();
        assertEquals("09350000001", Sms.last().getDestinationAddress());
        assertEquals("ADD+989121111111!", Sms.text());
        Sms.ok(users);
        assertEquals("!", db.getUsersPermission("09350000001").get(0).getPermission());
        // The result receiver for SMS_SENT is unregistered once it has had its answer, so none
        // remain waiting.
        assertEquals(0, Sms.receivers("SMS_SENT"));

        list.performItemClick(null, 1, 1);
        confirm();
        // sara holds "!", so her row asks for "*".
        assertEquals("ADD+989122222222*", Sms.text());
    }
}
