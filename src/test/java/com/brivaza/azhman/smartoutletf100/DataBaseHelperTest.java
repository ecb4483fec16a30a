/*
 * Exercises DataBaseHelper directly, without any screen: the device table with its duplicate
 * checks, renames, socket statuses and timers, the user table kept per admin and device phone, and
 * the password row. The shared addDevice helper writes a whole device row, and the other test
 * classes reuse it to seed their screens. Columns are read back by name from the first row of the
 * cursor getData returns for a device name.
 */
package com.brivaza.azhman.smartoutletf100;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: duplicates, renames, statuses, timers, users and the password. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    /**
     * Opened on the test application's context; Robolectric gives each test a new application, so
     * every table starts empty.
     */
    private final DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Writes a device with all six statuses ON, vol1 at 180 and temp2 at 40, the values the
     * screens later show; only the name, the two phones and the type change between callers.
     */
    static void addDevice(DataBaseHelper db, String name, String myPhone, String devicePhone, String type) {
        db.insertDeviceInMainTable(name, myPhone, devicePhone, "ON", "ON", "ON", "ON", "ON", "ON", "0", "0", "0", "0", "0", "0",
                "180", "250", type, "OFF", "OFF", "OFF", "OFF", "OFF", "OFF", "*", "time", "60", "0", "40", "LCDON");
    }

    /**
     * Reads one column from the first row stored under the device name.
     */
    private String column(String device, String column) {
        Cursor c = db.getData(device);
        c.moveToFirst();
        return c.getString(c.getColumnIndex(column));
    }

    @Test
    public void devicesAreFoundByNameAndTheirColumnsUpdateOneByOneOrAllTogether() {
        addDevice(db, "kitchen", "09120000001", "09350000001", "1");
        addDevice(db, "garage", "09120000002", "09350000002", "2");
        // DetectEmptyContacts counts device rows, and the Detectduplicate methods count the rows
        // that match a name, an own phone or a device phone, giving 0 when none matches.
        assertEquals(2, db.DetectEmptyContacts());
        assertEquals(1, db.DetectduplicateAdminName("kitchen"));
        assertEquals(0, db.DetectduplicateAdminName("hall"));
        assertEquals(1, db.DetectduplicateAdminPhone("09120000002"));
        assertEquals(1, db.DetectduplicateDevicePhone("09350000001"));
        assertEquals("2", column("garage", "type"));
        assertEquals("40", column("garage", "temp2"));

        // update renames the row and sets its device phone, so the old name finds no row
        // afterwards.
        db.update("kitchen", "hall", "09350000009");
        assertEquals(0, db.getData("kitchen").getCount());
        assertEquals("09350000009", column("hall", "devicephonenumber"));
        assertEquals("hall", db.getAllCotacts().get(0).getName());

        // updatePrizStatus sets one socket's status by its number, 1 to 6, on one device only,
        // while updateAllPrizStatus sets all six.
        db.updatePrizStatus("hall", "OFF", "3");
        assertEquals("OFF", column("hall", "statusthree"));
        assertEquals("ON", column("hall", "statustwo"));
        assertEquals("ON", column("garage", "statusthree"));
        db.updateAllPrizStatus("hall", "OFF");
        assertEquals("OFF", column("hall", "statusone"));
        assertEquals("OFF", column("hall", "statussix"));

        // The order is the name, six timer windows, then six statuses, so the sixth window lands
        // in timersix and the first status in statusone.
        db.insertTimerTimeinMainTable("hall", "01:00-02:00", "OFF", "OFF", "OFF", "OFF", "03:00-04:00", "T", "OFF", "OFF", "OFF", "OFF", "T");
        assertEquals("03:00-04:00", column("hall", "timersix"));
        assertEquals("T", column("hall", "statusone"));
        // updateTimer sets one window by socket number and leaves the others;
        // updateTimerFromAllSwitch sets all six.
        db.updateTimer("hall", "OFF", "6");
        assertEquals("OFF", column("hall", "timersix"));
        assertEquals("01:00-02:00", column("hall", "timerone"));
        db.updateTimerFromAllSwitch("hall", "OFF");
        assertEquals("OFF", column("hall", "timerone"));
        // The six before-timer values go to the statussec columns in socket order, the last one to
        // statussecsex.
        db.updateBeforeTimerStatus("hall", "ON", "0", "0", "0", "0", "OFF");
        assertEquals("OFF", column("hall", "statussecsex"));

        // updateTime stores the contact time that getAllCotacts returns, with devices in insertion
        // order, so garage is second.
        db.updateTime("garage", "2026/12/10 10:00");
        assertEquals("2026/12/10 10:00", db.getAllCotacts().get(1).getTime());
        db.deleteDevice("garage");
        assertEquals(1, db.DetectEmptyContacts());
    }

    @Test
    public void resettingADeviceRemovesOnlyItsAdminsUsers() {
        // Users are stored with a permission, the admin's own phone and the device phone; getUsers
        // and getUsersPermission list one device phone's users in insertion order.
        db.insertUserInUserTable("ali", "09121111111", "*", "09120000001", "09350000001");
        db.insertUserInUserTable("sara", "09122222222", "!", "09120000001", "09350000001");
        db.insertUserInUserTable("reza", "09123333333", "*", "09120000002", "09350000002");
        assertEquals(2, db.getUsers("09350000001").size());
        assertEquals("!", db.getUsersPermission("09350000001").get(1).getPermission());

        // updatePermission finds the user by name alone.
        db.updatePermission("sara", "*");
        assertEquals("*", db.getUsersPermission("09350000001").get(1).getPermission());

        // deleteUser needs both the user's phone and the device phone, leaving the second user
        // first in the list.
        db.deleteUser("09121111111", "09350000001");
        assertEquals("sara", db.getUsers("09350000001").get(0).getName());

        // The reset deletes by the admin's own phone, so the users of another admin stay.
        db.deleteWhlieReseting("09120000001");
        assertEquals(0, db.getUsers("09350000001").size());
        assertEquals(1, db.getUsers("09350000002").size());
    }

    @Test
    public void passwordCountGoesUpAndBackToZero() {
        // DetectEmpty counts password rows: 0 before any is set, 1 after insertPassword and 0
        // again after deletePassword.
        assertEquals(0, db.DetectEmpty());
        db.insertPassword("pass", "1234", "tehran", "3");
        assertEquals(1, db.DetectEmpty());
        assertEquals("1234", db.getPassword());
        db.deletePassword();
        assertEquals(0, db.DetectEmpty());
    }
}
