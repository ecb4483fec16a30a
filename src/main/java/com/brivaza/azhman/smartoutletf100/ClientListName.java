/*
 * Lists the users stored for one device, whose SMS number arrives as an intent extra, and lets the
 * admin remove a user from the device by text message. A tap on a row asks for confirmation; on
 * yes the user's phone is kept in userphone and a DEL command is texted to the device while a
 * blocking wait dialog shows. A one-shot receiver for the SMS_SENT broadcast then closes the
 * dialog and deletes that user's row and reloads the list only if the send succeeded; otherwise it
 * shows an error dialog.
 */
package com.brivaza.azhman.smartoutletf100;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/*
    the users of a device: a tap deletes one from the device by SMS; the button leads to their permissions
 */

public class ClientListName extends AppCompatActivity {
    /**
     * Static, so the values are shared by every instance: devicenumber is set in onCreate,
     * userphone on each confirmed delete, and the send receiver reads both later.
     */
    public static String devicenumber, userphone;
    ListView listView;
    ImageButton back;
    Button permissions;
    Dialog dialogWating;
    DataBaseHelper dataBaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_list_name);
        devicenumber = getIntent().getStringExtra(ControlPanel.DEVICEPHONE);

        dataBaseHelper = new DataBaseHelper(this);
        listView = findViewById(R.id.listViewDevices);
        back = findViewById(R.id.back);
        permissions = findViewById(R.id.buttonPermissions);

        back.setOnClickListener(v -> finish());
        permissions.setOnClickListener(v -> {
            Intent intent = new Intent(this, UsersForPermissions.class);
            intent.putExtra(ControlPanel.DEVICEPHONE, devicenumber);
            startActivity(intent);
        });
        // The adapter's item is cast to DataUser, and its phone picks the user to delete.
        listView.setOnItemClickListener((parent, view, position, id) ->
                AskForDelete(((DataUser) parent.getItemAtPosition(position)).getPhone()));
        showUsers();
    }

    private void showUsers() {
        // Builds a new adapter from a fresh database read each time, so the list shows rows
        // deleted since the last call.
        listView.setAdapter(new UserAdapter(this, dataBaseHelper.getUsers(devicenumber)));
    }

    public void AskForDelete(String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("پیام");
        builder.setMessage(R.string.deletethis);
        builder.setIcon(R.drawable.ic_delete_black_24dp);
        builder.setPositiveButton("بله", (dialogInterface, i) -> {
            // Kept in a field so the SMS_SENT receiver, which runs later, knows which row to
            // delete.
            userphone = phone;
            // Keeps the phone's last ten characters and puts DEL+98 in front, so the phone must
            // have at least ten characters or substring throws; an 11-digit number starting with 0
            // loses that 0.
            SendSMS(devicenumber, "DEL" + "+98" + phone.substring(phone.length() - 10));
        });
        builder.setNegativeButton("خیر", (dialogInterface, i) -> dialogInterface.cancel());
        builder.show();
    }

    private void SendSMS(String phoneNumber, String message) {
        showWatingMessage();
        // The sent intent carries the same SMS_SENT action the receiver below filters on; no
        // delivery intent is passed, so only the send result is reported.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);

        //---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                // A new receiver is registered for each send, so it unregisters itself on its
                // first result to handle exactly one broadcast.
                unregisterReceiver(this);
                dialogWating.dismiss();
                // RESULT_OK means the message left the phone, not that the device got it; the
                // local row is removed only then.
                if (getResultCode() == Activity.RESULT_OK) {
                    dataBaseHelper.deleteUser(userphone, devicenumber);
                    showUsers();
                } else {
                    Error();
                }
            }
        }, new IntentFilter("SMS_SENT"));

        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, message, sentPI, null);
    }

    public void Error() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("خطا");
        builder.setMessage(R.string.error);
        builder.setIcon(R.drawable.ic_close_black_24dp);
        builder.setPositiveButton("تلاش مجدد", (dialogInterface, i) -> dialogInterface.cancel());
        builder.show();
    }

    public void showWatingMessage() {
        dialogWating = new Dialog(this, android.R.style.Theme_Dialog);
        dialogWating.setContentView(R.layout.wating_dialog);
        dialogWating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so only the SMS_SENT receiver closes it.
        dialogWating.setCancelable(false);
        dialogWating.show();
    }
}
