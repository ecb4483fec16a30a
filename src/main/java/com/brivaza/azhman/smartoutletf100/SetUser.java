/*
 * Collects a user name and phone number, turns them into an "ADD" command and sends it by SMS to
 * the device whose number is loaded from the database row named in the launching intent. onCreate
 * wires the form, and the button handler validates the input, builds the command and calls
 * SendSMS. SendSMS shows a waiting dialog and registers receivers for the sent and delivered
 * reports. A successful send stores the user through DataBaseHelper and closes the screen after a
 * short confirmation. A failure restores the button and back control. The status field blocks the
 * back key while a send is pending.
 */
package com.brivaza.azhman.smartoutletf100;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.github.ybq.android.spinkit.SpinKitView;

public class SetUser extends AppCompatActivity {
    EditText Ename, Ephonenumber;
    Button setUser;
    TextView textView, textView1;
    ImageView back, imageView;
    Dialog dialog;
    Dialog dialogWating;
    SpinKitView spinKitViewDialog;
    TextView dialogWatingTextView;
    ImageView dialogWatingImg;
    /**
     * Static, so these values outlive the instance and are shared with any other code that reads
     * them; devicephonenumber is the SMS destination, and myphonenumber is passed along to the
     * database insert.
     */
    public static String myphonenumber, devicephonenumber, phonenumber;
    /**
     * nameString, phoneString and permissions are captured when the button is tapped and read
     * later by the sent receiver to build the database row; pack is the SMS body.
     */
    public static String nameString, phoneString, name, pack, permissions, userAdmin;
    CheckBox checkBox;
    DataBaseHelper dataBaseHelper;
    /**
     * Status 2 means idle, and onBackPressed finishes only in that state; 1 is set while an SMS is
     * pending, and each failure path puts it back to 2.
     */
    int status=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user);

        dataBaseHelper = new DataBaseHelper(this);

        Ename = findViewById(R.id.username);
        Ephonenumber = findViewById(R.id.userphone);
        Ename.addTextChangedListener(mTextWatcher);
        Ephonenumber.addTextChangedListener(mTextWatcher);
        // Runs before setUser is assigned at the listener setup, which works only because
        // checkFieldsForEmptyValues looks the button up itself; with both fields empty at start,
        // the button begins disabled.
        checkFieldsForEmptyValues();
        checkBox = findViewById(R.id.checkBox);

        Intent intent = getIntent();
        name = intent.getStringExtra(ControlPanel.NAME);

        // Fills devicephonenumber, myphonenumber and userAdmin from the row for this name; if the
        // read fails they keep whatever the static fields held before, possibly null.
        getDataByName(name);

        back = findViewById(R.id.imageViewback);
        back.setOnClickListener(v -> finish());

        // Both permission requests are issued on every creation; the click handler checks SEND_SMS
        // again before sending.
        asKSMSPermission();
        askCallPermission();

        setUser = findViewById(R.id.setTimerbutton);
        setUser.setOnClickListener(v -> {
            /*phone number------------------------------*/
            nameString = Ename.getText().toString();
            phoneString = Ephonenumber.getText().toString();

            // Input shorter than 11 characters is rejected, so "0912345678" (10 characters) fails.
            // Clearing the field fires the text watcher, which disables the button, and the error
            // dialog is dismissed by the delayed post after 4000 ms.
            if (phoneString.length() < 11) {
                Message("\u062e\u0637\u0627", R.string.errorlength, R.drawable.ic_close_black_24dp);
                Ephonenumber.setText("");
                setUser.setBackgroundResource(R.drawable.button_disable);
                Handler handler = new Handler();
                handler.postDelayed(() ->
                        dialog.dismiss(),
                        4000);

            } else {
                // Keeps only the last ten characters behind "+98", so "09121234567" and
                // "00989121234567" both become "+989121234567".
                String number = "+98" + phoneString.substring(phoneString.length() - 10);
                // The checkbox chooses the trailing marker, giving "ADD+989121234567*" when
                // checked and "ADD+989121234567!" otherwise; the same marker is kept in
                // permissions for the database row.
                if (checkBox.isChecked()) {
                    pack = "ADD" + number + "*";
                    permissions = "*";
                } else {
                    pack = "ADD" + number + "!";
                    permissions = "!";
                }
                // Without SEND_SMS the handler re-requests it and returns without sending, so the
                // user must tap again once it is granted.
                if (getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) !=
                        PackageManager.PERMISSION_GRANTED) {
                    asKSMSPermission();
                    return;
                }
                SendSMS(devicephonenumber, pack);
                // The button and back control stay locked, with status 1, until one of the SendSMS
                // receivers restores them.
                setUser.setEnabled(false);
                setUser.setText("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0645\u0627\u0646\u06cc\u062f");
                setUser.setBackgroundResource(R.drawable.button_disable);
                back.setEnabled(false);
                status = 1;
            }
        });
    }

    /**
     * try-with-resources closes the cursor. Any exception, such as an empty result where
     * moveToFirst finds no row, or a missing column, is only logged, and the fields stay
     * unchanged.
     */
    public void getDataByName(String name) {
        try (Cursor res = dataBaseHelper.getData(name)) {

            dataBaseHelper.getReadableDatabase();
            dataBaseHelper.getWritableDatabase();
            res.moveToFirst();

            devicephonenumber = res.getString(res.getColumnIndex("devicephonenumber"));
            myphonenumber = res.getString(res.getColumnIndex("myphonenumber"));
            userAdmin = res.getString(res.getColumnIndex("useradmin"));

        } catch (Exception e) {
            Log.d("log", "data base cant read");
        }
    }

    /**
     * Builds a new dialog on each call and stores it in the dialog field, which the 4000 ms
     * dismiss in the click handler relies on. text is a literal title, text1 is a string resource
     * id for the body, and image is a drawable id.
     */
    public void Message(String text, int text1, int image) {
        dialog = new Dialog(SetUser.this, android.R.style.Theme_Dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.message);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        textView = dialog.findViewById(R.id.title_txt);
        textView1 = dialog.findViewById(R.id.txt);
        imageView = dialog.findViewById(R.id.title_pic);
        imageView.setImageResource(image);
        textView.setText(text);
        textView1.setText(text1);

    }

    /**
     * Shows the waiting dialog, registers one receiver for the sent report and one for the
     * delivery report, and only then sends, so neither report can arrive before its receiver
     * exists. Each receiver unregisters itself once it handles a result.
     */
    private void SendSMS(String phoneNumber, String message) {
        showWaitingMessage();

        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";
        PendingIntent sentPI = PendingIntent.getBroadcast(SetUser.this, 0,
                new Intent(SENT), 0);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(SetUser.this, 0,
                new Intent(DELIVERED), 0);
        //---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // The result code carries the SmsManager send status for this message.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:

                        setUser.setEnabled(true);
                        setUser.setText("\u062b\u0628\u062a \u06a9\u0627\u0631\u0628\u0631");
                        setUser.setBackgroundResource(R.drawable.button_theme);

                        // Stores phoneString as typed, not the "+98" form sent in the command.
                        // Back and status are not restored here because exitActivity finishes the
                        // screen after 1500 ms.
                        dataBaseHelper.insertUserInUserTable(nameString, phoneString, permissions, myphonenumber, devicephonenumber);
                        exitActivity();
                        unregisterReceiver(this);

                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    // default sends every non-OK code, listed or not, into the same path: dismiss
                    // the waiting dialog, show the error and return the screen to idle with status
                    // 2.
                    default:

                        dialogWating.dismiss();
                        Message("\u062e\u0637\u0627", R.string.error, R.drawable.ic_close_black_24dp);
                        setUser.setEnabled(true);
                        setUser.setText("\u062b\u0628\u062a \u06a9\u0627\u0631\u0628\u0631");
                        setUser.setBackgroundResource(R.drawable.button_theme);
                        back.setEnabled(true);
                        status=2;
                        unregisterReceiver(this);
                        break;
                }
            }
        }, new IntentFilter(SENT));

        //---when the SMS has been delivered---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // A delivery report of RESULT_OK only unregisters the receiver, because the
                // database work was already done on the sent report.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:

                        unregisterReceiver(this);

                        break;
                    case Activity.RESULT_CANCELED:

                        // A cancelled delivery returns the screen to the same idle state as a send
                        // failure, so the user can try again.
                        Message("\u062e\u0637\u0627", R.string.error, R.drawable.ic_close_black_24dp);
                        setUser.setEnabled(true);
                        setUser.setText("\u062b\u0628\u062a \u06a9\u0627\u0631\u0628\u0631");
                        setUser.setBackgroundResource(R.drawable.button_theme);
                        back.setEnabled(true);
                        status=2;
                        unregisterReceiver(this);

                        break;
                }
            }
        }, new IntentFilter(DELIVERED));

        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
    }

    /**
     * Request code 2 marks the CALL_PHONE request and 3 marks the SEND_SMS request.
     */
    public void askCallPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    public void asKSMSPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 3);
    }

    /**
     * Attached to both fields; only afterTextChanged acts, so the button state is re-evaluated
     * after every edit.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            //check Fields For Empty Value
            checkFieldsForEmptyValues();
        }
    };

    //    ------------- check for empty fields ---------
    void checkFieldsForEmptyValues() {
        // Looked up here because the first call happens in onCreate before setUser is assigned;
        // without this lookup, that call would dereference null.
        setUser = findViewById(R.id.setTimerbutton);
        String s1 = Ename.getText().toString();
        String s2 = Ephonenumber.getText().toString();

        // Checks only for emptiness; the 11-character rule is applied on click. The disabled
        // branch leaves the background as it was.
        if (s1.equals("") || s2.equals("")) {
            setUser.setEnabled(false);
        } else {
            setUser.setEnabled(true);
            setUser.setBackgroundResource(R.drawable.button_theme);
        }
    }

    /**
     * Does not call super, so while status is 1 the back key does nothing.
     */
    public void onBackPressed() {
        if (status==2) {
            finish();
        }
    }

    /**
     * The dialog cannot be cancelled by the user. Its child views are stored in fields that
     * exitActivity reads, so this must run before exitActivity.
     */
    public void showWaitingMessage() {
        dialogWating = new Dialog(this, android.R.style.Theme_Dialog);
        dialogWating.setContentView(R.layout.wating_dialog);
        dialogWating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWating.setCancelable(false);
        dialogWating.setCanceledOnTouchOutside(false);
        dialogWatingTextView = dialogWating.findViewById(R.id.textView54);
        spinKitViewDialog = dialogWating.findViewById(R.id.spin_kit);
        dialogWatingImg = dialogWating.findViewById(R.id.imageView8);
        dialogWating.show();

    }

    /**
     * Swaps the spinner for the image and clears the text, then after 1500 ms closes the dialog
     * and finishes the activity.
     */
    public void exitActivity() {
        dialogWatingTextView.setText("");
        spinKitViewDialog.setVisibility(View.INVISIBLE);
        dialogWatingImg.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            dialogWating.dismiss();
            finish();
        }, 1500);

    }
}
