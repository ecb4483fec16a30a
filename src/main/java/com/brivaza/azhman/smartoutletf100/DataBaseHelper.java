/*
 * Stores the app's data in one SQLite file with three tables: devices, one row per outlet with
 * thirty text columns; users, the people an admin added to a device; and password, the security
 * password with its question and answer. Every device read, update and delete matches on the name
 * column, so callers check for a duplicate name before inserting. Setters for one socket map a
 * socket number onto the STATUS or TIMER arrays, and the multi-column setters share one private
 * updateDevice that pairs column and value arrays by position. Methods returning a Cursor leave
 * closing it to the caller; the list readers close their own.
 */
package com.brivaza.azhman.smartoutletf100;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/*
    keeps the devices, the users that an admin added and the security password
 */

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "SmartOutlet.db";
    private static final String DEVICES = "devices";
    private static final String USERS = "users";
    private static final String PASSWORD = "password";

    // the columns of a device, in insertDeviceInMainTable's order
    private static final String[] DEVICE_COLUMNS = {"name", "myphonenumber", "devicephonenumber",
            "statusone", "statustwo", "statusthree", "statusfour", "statusfive", "statussix",
            "statussecone", "statussectwo", "statussecthree", "statussecfour", "statussecfive", "statussecsex",
            "vol1", "vol2", "type", "timerone", "timertwo", "timerthree", "timerfour", "timerfive", "timersix",
            "useradmin", "time", "timevol", "temp1", "temp2", "lcd"};
    /**
     * Each of these three arrays holds six columns, indexed by socket number minus one.
     */
    private static final String[] STATUS = {"statusone", "statustwo", "statusthree", "statusfour", "statusfive", "statussix"};
    private static final String[] BEFORE_TIMER_STATUS = {"statussecone", "statussectwo", "statussecthree", "statussecfour", "statussecfive", "statussecsex"};
    private static final String[] TIMER = {"timerone", "timertwo", "timerthree", "timerfour", "timerfive", "timersix"};

    public DataBaseHelper(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops every table.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Joining with " text, " and adding a last " text" declares every column as text, e.g.
        // "name text, myphonenumber text, ..., lcd text"; with no key, the schema lets two rows
        // share a name.
        db.execSQL("create table " + DEVICES + " (" + String.join(" text, ", DEVICE_COLUMNS) + " text)");
        db.execSQL("create table " + USERS + " (name text, phone text, userpermissions text, myphonenumber text, devicephonenumber text)");
        db.execSQL("create table " + PASSWORD + " (pass text, password text, answer text, question text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored device, user and password is lost on upgrade, and the tables are made again
        // empty.
        db.execSQL("drop table if exists " + DEVICES);
        db.execSQL("drop table if exists " + USERS);
        db.execSQL("drop table if exists " + PASSWORD);
        onCreate(db);
    }

    //------------------------------------------------------------------------------------> devices

    public void insertDeviceInMainTable(String... values) {
        ContentValues contentValues = new ContentValues();
        // Values pair with DEVICE_COLUMNS by position: at least thirty are needed or values[i]
        // throws ArrayIndexOutOfBoundsException, and any extra ones are ignored.
        for (int i = 0; i < DEVICE_COLUMNS.length; i++) {
            contentValues.put(DEVICE_COLUMNS[i], values[i]);
        }
        getWritableDatabase().insert(DEVICES, null, contentValues);
    }

    public Cursor getData(String name) {
        // The returned Cursor holds all columns in DEVICE_COLUMNS order and must be closed by the
        // caller.
        return getReadableDatabase().rawQuery("select * from " + DEVICES + " where name = ?", new String[]{name});
    }

    public ArrayList<Data> getAllCotacts() {
        ArrayList<Data> list = new ArrayList<>();
        // No ORDER BY, so the list follows whatever order SQLite returns; column 0 is name and 1
        // is time.
        Cursor res = getReadableDatabase().rawQuery("select name, time from " + DEVICES, null);
        while (res.moveToNext()) {
            list.add(new Data(res.getString(0), res.getString(1)));
        }
        res.close();
        return list;
    }

    public int DetectEmptyContacts() {
        // Counts all device rows; 0 means no device is saved.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), DEVICES);
    }

    public int DetectduplicateAdminName(String name) {
        // Counts rows with exactly this name; nonzero means an insert would give two rows the name
        // that every update and delete matches on.
        return count(DEVICES, "name", name);
    }

    public int DetectduplicateAdminPhone(String myphonenumber) {
        return count(DEVICES, "myphonenumber", myphonenumber);
    }

    public int DetectduplicateDevicePhone(String devicephonenumber) {
        return count(DEVICES, "devicephonenumber", devicephonenumber);
    }

    public void update(String oldName, String newName, String newDevicePhone) {
        // Renames the device and changes its SMS number in one UPDATE, finding the row by the old
        // name.
        updateDevice(oldName, new String[]{"name", "devicephonenumber"}, newName, newDevicePhone);
    }

    public void deleteDevice(String name) {
        // Removes every device row with this name; that device's rows in users are left in place.
        getWritableDatabase().delete(DEVICES, "name = ?", new String[]{name});
    }

    public void updateTime(String name, String time) {
        updateDevice(name, "time", time);
    }

    // socket is "1" to "6"
    public void updatePrizStatus(String name, String status, String socket) {
        // Socket "3" selects index 2, statusthree; a socket outside 1 to 6 throws
        // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
        updateDevice(name, STATUS[Integer.parseInt(socket) - 1], status);
    }

    public void updateAllPrizStatus(String name, String status) {
        // Six copies of status, one for each STATUS column.
        updateDevice(name, STATUS, status, status, status, status, status, status);
    }

    public void updateTimer(String name, String timer, String socket) {
        // Same socket-to-index mapping as the status setter, here into TIMER.
        updateDevice(name, TIMER[Integer.parseInt(socket) - 1], timer);
    }

    public void updateTimerFromAllSwitch(String name, String timer) {
        updateDevice(name, TIMER, timer, timer, timer, timer, timer, timer);
    }

    public void insertTimerTimeinMainTable(String name, String timer1, String timer2, String timer3, String timer4, String timer5, String timer6,
                                           String status1, String status2, String status3, String status4, String status5, String status6) {
        // Two separate UPDATEs: all six timers first, then all six statuses.
        updateDevice(name, TIMER, timer1, timer2, timer3, timer4, timer5, timer6);
        updateDevice(name, STATUS, status1, status2, status3, status4, status5, status6);
    }

    public void updateBeforeTimerStatus(String name, String... statuses) {
        // statuses needs at least six values, matched to BEFORE_TIMER_STATUS in order.
        updateDevice(name, BEFORE_TIMER_STATUS, statuses);
    }

    public void updateTemp(String name, String temp1, String temp2) {
        updateDevice(name, new String[]{"temp1", "temp2"}, temp1, temp2);
    }

    public void updateVol(String name, String vol1, String vol2, String timevol) {
        updateDevice(name, new String[]{"vol1", "vol2", "timevol"}, vol1, vol2, timevol);
    }

    private void updateDevice(String name, String column, String value) {
        updateDevice(name, new String[]{column}, value);
    }

    private void updateDevice(String name, String[] columns, String... values) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            // values must have at least columns.length entries; extra ones are ignored.
            contentValues.put(columns[i], values[i]);
        }
        // Updates every row whose name matches; a name with no row changes nothing.
        getWritableDatabase().update(DEVICES, contentValues, "name = ?", new String[]{name});
    }

    //------------------------------------------------------------------------------------> users

    public void insertUserInUserTable(String name, String phone, String userpermissions, String myphonenumber, String devicephonenumber) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("phone", phone);
        contentValues.put("userpermissions", userpermissions);
        contentValues.put("myphonenumber", myphonenumber);
        contentValues.put("devicephonenumber", devicephonenumber);
        getWritableDatabase().insert(USERS, null, contentValues);
    }

    public ArrayList<DataUser> getUsers(String devicephonenumber) {
        ArrayList<DataUser> list = new ArrayList<>();
        // usersOf selects name, phone, userpermissions in that order, so index 1 is the phone here
        // and index 2 the permission in getUsersPermission.
        Cursor res = usersOf(devicephonenumber);
        while (res.moveToNext()) {
            list.add(new DataUser(res.getString(0), res.getString(1)));
        }
        res.close();
        return list;
    }

    public ArrayList<DataPermission> getUsersPermission(String devicephonenumber) {
        ArrayList<DataPermission> list = new ArrayList<>();
        Cursor res = usersOf(devicephonenumber);
        while (res.moveToNext()) {
            list.add(new DataPermission(res.getString(0), res.getString(2)));
        }
        res.close();
        return list;
    }

    private Cursor usersOf(String devicephonenumber) {
        return getReadableDatabase().rawQuery("select name, phone, userpermissions from " + USERS + " where devicephonenumber = ?", new String[]{devicephonenumber});
    }

    public Cursor getPermissionStatusFromName(String username) {
        // Matches by name alone across every device; select * returns columns in create order,
        // name, phone, userpermissions, myphonenumber, devicephonenumber, and the caller closes
        // the Cursor.
        return getReadableDatabase().rawQuery("select * from " + USERS + " where name = ?", new String[]{username});
    }

    public void updatePermission(String username, String userpermissions) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userpermissions", userpermissions);
        // Changes the permission on every users row with this name, whatever device it belongs to.
        getWritableDatabase().update(USERS, contentValues, "name = ?", new String[]{username});
    }

    public void deleteUser(String phone, String devicephonenumber) {
        // Both phone and device must match, so the same phone stays listed under other devices.
        getWritableDatabase().delete(USERS, "phone = ? and devicephonenumber = ?", new String[]{phone, devicephonenumber});
    }

    // removes the users that this admin added
    public void deleteWhlieReseting(String myphonenumber) {
        // Matches the myphonenumber saved with each user row.
        getWritableDatabase().delete(USERS, "myphonenumber = ?", new String[]{myphonenumber});
    }

    //------------------------------------------------------------------------------------> password

    public void insertPassword(String pass, String password, String answer, String question) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pass", pass);
        contentValues.put("password", password);
        contentValues.put("answer", answer);
        contentValues.put("question", question);
        // Adds a row and keeps any earlier ones; deletePassword empties the table.
        getWritableDatabase().insert(PASSWORD, null, contentValues);
    }

    public String getPassword() {
        // Reads the password column of the first row SQLite returns; on an empty table
        // stringForQuery throws SQLiteDoneException, so callers check DetectEmpty first.
        return DatabaseUtils.stringForQuery(getReadableDatabase(), "select password from " + PASSWORD, null);
    }

    public void deletePassword() {
        getWritableDatabase().delete(PASSWORD, null, null);
    }

    public int DetectEmpty() {
        // Row count of the password table; 0 means no password is set.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), PASSWORD);
    }

    private int count(String table, String column, String value) {
        // Only the value is bound while the column name is concatenated, so column is one of this
        // class's own constants.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table, column + " = ?", new String[]{value});
    }
}
