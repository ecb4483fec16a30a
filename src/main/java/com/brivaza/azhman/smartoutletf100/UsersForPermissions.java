/*
 * Lists the users stored for one device and lets the operator switch a user's permission on that
 * device by SMS. The device's phone number comes from the launching intent; it selects the users
 * shown and is also where the SMS goes. Tapping a row looks up that user's stored permission flag
 * and phone, then opens one of two confirmation dialogs. A flag of "*" opens the dialog that sends
 * "!", and any other flag opens the one that sends "*". SendSMS registers receivers for the sent
 * and delivered broadcasts before sending, and only a successful sent result writes the new flag
 * to the database.
 */
package com.brivaza.azhman.smartoutletf100;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class UsersForPermissions extends AppCompatActivity {
    /**
     * These static fields carry the tapped user's details from the click handler to the dialogs
     * and to the sent receiver, which reads them later.
     */
    public static String permissionstatus;
    public static String devicenumber;
    public static String username;
    public static String userphone;
    public static String message;
    PermissionAdapter permissionAdapter = null;
    ArrayList<DataPermission> dataPermissions = new ArrayList<>();
    EditText search;
    ListView listView;
    DataBaseHelper dataBaseHelper;
    ImageButton back;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_permissions);
        devicenumber = getIntent().getStringExtra(ControlPanel.DEVICEPHONE);

        dataBaseHelper = new DataBaseHelper(UsersForPermissions.this);
        search = findViewById(R.id.editTextuser);


        back = findViewById(R.id.back);
        back.setOnClickListener(v -> finish());
        listView = findViewById(R.id.listViewDevices);
        dataBaseHelper = new DataBaseHelper(UsersForPermissions.this);
        dataPermissions = dataBaseHelper.getUsersPermission(devicenumber);

        permissionAdapter = new PermissionAdapter(UsersForPermissions.this, dataPermissions);
        listView.setAdapter(permissionAdapter);
        // Each tap overwrites username, permissionstatus and userphone, so a later SMS always uses
        // the most recently tapped row.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            DataPermission dataPermission = (DataPermission) parent.getItemAtPosition(position);
            username = dataPermission.getName();
            // The cursor is closed by try-with-resources. If the lookup throws, for example
            // because the cursor has no row, the click is ignored silently and no dialog appears.
            try (Cursor data = dataBaseHelper.getPermissionStatusFromName(username)) {
                dataBaseHelper.getReadableDatabase();
                data.moveToFirst();
                permissionstatus = data.getString(data.getColumnIndex("userpermissions"));
                userphone = data.getString(data.getColumnIndex("phone"));
            } catch (Exception e) {
                return;
            }
            if (permissionstatus.equals("*")) {
                changeToDontHavePermission();
            } else {
                changeTohavePermission();
            }
        });


    }

    public void changeTohavePermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UsersForPermissions.this);
        builder.setTitle("پیام");
        builder.setMessage(R.string.donthavepermission);
        builder.setPositiveButton("فعال کردن دسترسی", (dialog, which) -> {

            SendSMS(devicenumber, "*");
        });
        builder.setNegativeButton("لغو", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    public void changeToDontHavePermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UsersForPermissions.this);
        builder.setTitle("پیام");
        builder.setMessage(R.string.havepermission);
        builder.setPositiveButton("غیر فعال نمودن دسترسی", (dialog, which) -> {

            SendSMS(devicenumber, "!");
        });
        builder.setNegativeButton("لغو", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * The SMS text is built from the static userphone and the check flag, and it is sent to the
     * device number rather than to the user.
     */
    private void SendSMS(String phoneNumber, String check) {
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";
        // Both PendingIntents use request code 0, but their different actions keep them apart, and
        // each action matches only its own receiver's IntentFilter.
        PendingIntent sentPI = PendingIntent.getBroadcast(UsersForPermissions.this, 0,
                new Intent(SENT), 0);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(UsersForPermissions.this, 0,
                new Intent(DELIVERED), 0);
        // ---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Only RESULT_OK stores the change. Every other result code, listed or not,
                // reaches the default branch, which shows an error snackbar and leaves the
                // database unchanged.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Snackbar.make(findViewById(android.R.id.content), "پیامک برای درخواست شما ارسال شد", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        // check is captured from SendSMS, while username is read from the static
                        // field when the broadcast arrives.
                        dataBaseHelper.updatePermission(username, check);
                        unregisterReceiver(this);
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    default:
                        Snackbar.make(findViewById(android.R.id.content), "خطا در عملیات،دوباره امتحان کنید", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        unregisterReceiver(this);
                        break;
                }
            }
        }, new IntentFilter(SENT));
        // ---when the SMS has been delivered---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // The delivery report only removes its own receiver. It neither updates the
                // database nor shows anything.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        unregisterReceiver(this);

                        break;
                    case Activity.RESULT_CANCELED:
                        unregisterReceiver(this);
                        break;
                }
            }
        }, new IntentFilter(DELIVERED));
        // userphone must hold at least 10 characters, or substring throws. For example,
        // "00123456789" gives "0123456789", so the message is "ADD+980123456789!".
        message = "ADD" + "+98" + userphone.substring(userphone.length() - 10) + check;
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);

    }
}
