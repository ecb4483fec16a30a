/*
 * Walks the ways devices get into the app: the home list, SetAdmin registering the phone as a
 * device's admin by SMS, and NewOutlet adding a device as a plain user without SMS. Devices are
 * seeded and read back through DataBaseHelper, and each screen is built from the intent the
 * previous one started. SetAdmin stores its row once its SMS is answered as sent and not after an
 * error, so the tests check the row after Sms.ok and its absence after a failure.
 */
package com.brivaza.azhman.smartoutletf100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The device list, registering as admin and adding an outlet as a user. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    /**
     * Same application context as the screens, so it sees the rows they store.
     */
    private final DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Text of a TextView on any screen.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void homeListShowsTheDevicesAndOpensTheirControlPanel() {
        // With no devices the empty message shows and the list is hidden.
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewEmpty1).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.listViewMain).getVisibility());

        // The add button opens a dialog whose first button starts NewOutlet and whose second
        // starts SetAdmin.
        main.findViewById(R.id.imageButtonAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button1).performClick();
        assertEquals(NewOutlet.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.imageButtonAdd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertEquals(SetAdmin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        DataBaseHelperTest.addDevice(db, "kitchen", "09120000001", "09350000001", "1");
        DataBaseHelperTest.addDevice(db, "garage", "09120000002", "09350000002", "2");
        // Built again so the list loads the two seeded devices in insertion order.
        main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.listViewMain);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("kitchen", ((Data) list.getItemAtPosition(0)).getName());
        assertEquals("garage", ((Data) list.getItemAtPosition(1)).getName());
        // the footer row below the devices is no device, so a tap on it is not taken
        assertFalse(list.getAdapter().isEnabled(2));

        // Tapping row 1 opens ControlPanel for that device, and the panel sets the static
        // devicephonenumber from its row.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ControlPanel.class.getName(), open.getComponent().getClassName());
        ControlPanel panel = Robolectric.buildActivity(ControlPanel.class, open).setup().get();
        assertEquals("garage", text(panel, R.id.texttiltlepanel));
        assertEquals("09350000002", ControlPanel.devicephonenumber);
    }

    @Test
    public void setAdminSendsTheRegistrationAndStoresTheDeviceOnSuccess() throws Exception {
        Sms.clear();
        // The fields are a name, the admin's own phone and the device phone, here typed without
        // its leading 0.
        SetAdmin admin = Robolectric.buildActivity(SetAdmin.class).setup().get();
        type(admin, R.id.adminname, "kitchen");
        type(admin, R.id.adminmynumber, "09121234567");
        type(admin, R.id.adminnumber, "9351234567");
        // until the user grants the SMS permission, a tap only asks for it again
        admin.findViewById(R.id.setadminbutton).performClick();
        // No SMS leaves and the button stays enabled.
        assertNull(Sms.last());
        assertTrue(admin.findViewById(R.id.setadminbutton).isEnabled());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        admin.findViewById(R.id.setadminbutton).performClick();

        // The device number gains its leading 0, so 9351234567 is sent to as 09351234567.
        assertEquals("09351234567", Sms.last().getDestinationAddress());
        // ADD carries the own phone as +98 with the leading 0 dropped, then a * and the clock as
        // yy/MM/dd,HH:mm:ss.
        assertTrue(Sms.text(), Sms.text().matches("ADD\\+989121234567\\*\\d\\d/\\d\\d/\\d\\d,\\d\\d:\\d\\d:\\d\\d"));
        // The button stays disabled while the send is pending.
        assertFalse(admin.findViewById(R.id.setadminbutton).isEnabled());
        // Once sent, the device is stored with type 1 and the own phone, and the screen finishes
        // within two seconds.
        Sms.ok(admin);
        Cursor c = db.getData("kitchen");
        c.moveToFirst();
        assertEquals("1", c.getString(c.getColumnIndex("type")));
        assertEquals("09121234567", c.getString(c.getColumnIndex("myphonenumber")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(admin.isFinishing());
    }

    @Test
    public void setAdminRefusesBadInputAndReEnablesAfterAnSmsError() throws Exception {
        Sms.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        DataBaseHelperTest.addDevice(db, "kitchen", "09120000001", "09350000001", "1");
        SetAdmin admin = Robolectric.buildActivity(SetAdmin.class).setup().get();
        String emptyField = admin.getString(R.string.emptyfeild);
        // With every field empty the tap leaves the error text empty.
        admin.findViewById(R.id.setadminbutton).performClick();
        assertEquals("", text(admin, R.id.textViewerror));

        type(admin, R.id.adminname, "kitchen");
        // A stored name is refused before the phones are looked at, since they are still empty
        // here.
        admin.findViewById(R.id.setadminbutton).performClick();
        assertEquals(admin.getString(R.string.NameDuplicated), text(admin, R.id.textViewerror));

        type(admin, R.id.adminname, "garage");
        // The own phone is refused with the empty-field message both for 0912123 and for
        // 1234567890.
        type(admin, R.id.adminmynumber, "0912123");
        admin.findViewById(R.id.setadminbutton).performClick();
        assertEquals(emptyField, text(admin, R.id.textViewerror));
        type(admin, R.id.adminmynumber, "1234567890");
        admin.findViewById(R.id.setadminbutton).performClick();
        assertEquals(emptyField, text(admin, R.id.textViewerror));

        type(admin, R.id.adminmynumber, "09121234567");
        // A device phone starting with 08 is refused the same way, and none of these taps sends an
        // SMS.
        type(admin, R.id.adminnumber, "08351234567");
        admin.findViewById(R.id.setadminbutton).performClick();
        assertEquals(emptyField, text(admin, R.id.textViewerror));
        assertNull(Sms.last());

        type(admin, R.id.adminnumber, "09351234567");
        admin.findViewById(R.id.setadminbutton).performClick();
        // A no-service failure gives the button back and stores no device.
        Sms.answer(admin, SmsManager.RESULT_ERROR_NO_SERVICE);
        assertTrue(admin.findViewById(R.id.setadminbutton).isEnabled());
        assertEquals(0, db.DetectduplicateAdminName("garage"));
    }

    @Test
    public void newOutletStoresAUserDeviceWithoutSmsAndRefusesADuplicateName() {
        Sms.clear();
        DataBaseHelperTest.addDevice(db, "kitchen", "09120000001", "09350000001", "1");
        NewOutlet outlet = Robolectric.buildActivity(NewOutlet.class).setup().get();
        // The button starts disabled and is tapped only after both fields are filled.
        assertFalse(outlet.findViewById(R.id.setoutletbutton).isEnabled());
        type(outlet, R.id.outletname, "kitchen");
        type(outlet, R.id.outletnumber, "09357654321");
        // A duplicate name shows the error and keeps the screen open.
        outlet.findViewById(R.id.setoutletbutton).performClick();
        assertEquals(outlet.getString(R.string.NameDuplicated), text(outlet, R.id.textViewerror));
        assertFalse(outlet.isFinishing());

        type(outlet, R.id.outletname, "office");
        // A new name is stored at once as type 2 with the typed device phone, the screen finishes
        // and no SMS is sent.
        outlet.findViewById(R.id.setoutletbutton).performClick();
        assertTrue(outlet.isFinishing());
        Cursor c = db.getData("office");
        c.moveToFirst();
        assertEquals("2", c.getString(c.getColumnIndex("type")));
        assertEquals("09357654321", c.getString(c.getColumnIndex("devicephonenumber")));
        assertNull(Sms.last());
    }
}
