/*
 * Sends charge commands to a device by SMS. Each of two text fields feeds its own button, which
 * puts a brace character in front of the typed text and texts the result to the number from the
 * launching intent. A button is enabled only while its field holds text, and after a send it stays
 * disabled for ten seconds before the check runs again. sendSMS shows a waiting dialog and
 * registers receivers whose sent result replaces that dialog with a self-closing success dialog or
 * an error alert.
 */
package com.brivaza.azhman.smartoutletf100;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class Charge extends AppCompatActivity {
    Dialog doneDialog , dialogWating;
    /**
     * Static, so it is shared by every instance and overwritten by each onCreate; getStringExtra
     * yields null when the extra is absent, and the value goes to SmsManager unchanged.
     */
    public static String devicephonenumber;

    EditText sendCharg;
    EditText detectCharg;

    Button sendChargB;
    Button detectChargB;

    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_charge);

        back=findViewById(R.id.imageViewback);
        sendChargB=findViewById(R.id.buttonSendCharg);
        detectChargB=findViewById(R.id.buttonDetectSharg);

        sendCharg=findViewById(R.id.editTextSendCharg);
        detectCharg=findViewById(R.id.editTextDetectCharg);
        sendCharg.addTextChangedListener(mTextWatcher);
        detectCharg.addTextChangedListener(mTextWatcher2);

        // Running both checks once makes a button start disabled when its field is empty, before
        // any watcher has fired.
        checkFieldsForEmptyValues2();
        checkFieldsForEmptyValues();

        devicephonenumber = getIntent().getStringExtra(ControlPanel.DEVICEPHONE);

        back.setOnClickListener(v -> finish());

        sendChargB.setOnClickListener(v -> {

            // Typing 50 sends the text {50; the other button sends }50 instead, so only the prefix
            // distinguishes the two commands.
            String command = "{" + sendCharg.getText().toString();

            sendSMS(devicephonenumber, command);
            // The button is disabled and greyed at once to block repeat sends; ten seconds later
            // the check re-enables it only if its field still holds text.
            sendChargB.setEnabled(false);
            sendChargB.setBackgroundResource(R.drawable.button_disable);

            new Handler().postDelayed(() -> {
                checkFieldsForEmptyValues();
            }, 10000);

        });

        detectChargB.setOnClickListener(v -> {

            String command = "}" + detectCharg.getText().toString();
            sendSMS(devicephonenumber, command);
            detectChargB.setEnabled(false);
            detectChargB.setBackgroundResource(R.drawable.button_disable);

            new Handler().postDelayed(() -> {
                checkFieldsForEmptyValues2();
            }, 10000);

        });

    }

    /**
     * A new waiting dialog replaces the dialogWating field on every call, so the sent receiver
     * dismisses whichever dialog was created last.
     */
    private void sendSMS(String phoneNumber, String message) {
        showWatingMessage();

        PendingIntent sentPI;
        String SENT = "SMS_SENT";

        PendingIntent deliveredPI;
        String DELIVERED = "SMS_DELIVERED";

        sentPI = PendingIntent.getBroadcast(this, 0,
                new Intent(SENT), 0);

        deliveredPI = PendingIntent.getBroadcast(this, 0,
                new Intent(DELIVERED), 0);


        //---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        dialogWating.dismiss();
                        Done();

                        unregisterReceiver(this);
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        unregisterReceiver(this);
                        dialogWating.dismiss();
                        Error();

                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        unregisterReceiver(this);
                        dialogWating.dismiss();
                        Error();

                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        unregisterReceiver(this);
                        dialogWating.dismiss();
                        Error();

                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    default:
                        unregisterReceiver(this);
                        dialogWating.dismiss();
                        Error();

                        break;
                }
            }
        }, new IntentFilter(SENT));

        //---when the SMS has been delivered---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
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

        SmsManager sms = SmsManager.getDefault();
        // A null service-center address makes the platform use its default SMSC; the two intents
        // fire when the message leaves the phone and when delivery is reported.
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);


    }


    /**
     * Only afterTextChanged acts, re-running the send-button check after every edit of its field.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged( Editable s) {

            checkFieldsForEmptyValues();
        }
    };

    private final TextWatcher mTextWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            checkFieldsForEmptyValues2();

        }
    };

    /**
     * Any non-empty text, even only spaces, enables the button with the theme background; empty
     * text only disables it, leaving its background as it was.
     */
    void checkFieldsForEmptyValues() {
        sendChargB=findViewById(R.id.buttonSendCharg);
        String s1 = sendCharg.getText().toString();

        if (s1.equals("")) {
            sendChargB.setEnabled(false);
        } else {
            sendChargB.setEnabled(true);
            sendChargB.setBackgroundResource(R.drawable.button_theme);

        }
    }

    void checkFieldsForEmptyValues2() {

        detectChargB=findViewById(R.id.buttonDetectSharg);

        String s2 = detectCharg.getText().toString();

        if (s2.equals("")) {
            detectChargB.setEnabled(false);
        } else {
            detectChargB.setEnabled(true);
            detectChargB.setBackgroundResource(R.drawable.button_theme);
        }
    }
    /**
     * The alert uses a hard-coded title and button text with the R.string.error message; its
     * button only cancels the alert and sends nothing again.
     */
    public void Error(){

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("خطا");
        alert.setMessage(R.string.error);
        alert.setIcon(R.drawable.ic_close_black_24dp);

        alert.setPositiveButton("تلاش مجدد", (dialog, which) -> dialog.cancel());
        alert.show();

    }
    /**
     * The dialog is cancelable, so the user may close it first; the 4000 ms callback reads the
     * field when it runs and dismisses only a dialog that is still showing.
     */
    public void Done(){

        doneDialog = new Dialog(this,android.R.style.Theme_Dialog);
        doneDialog.setCancelable(true);
        doneDialog.setContentView(R.layout.successful_dialog);
        doneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        doneDialog.show();

       new Handler().postDelayed(() -> {
           if (doneDialog.isShowing()){
               doneDialog.dismiss();}
        }, 4000);

    }

    /**
     * Neither back nor an outside touch can close it, so it goes away only through the sent
     * receiver's dismiss calls.
     */
    public void showWatingMessage(){

        dialogWating=new Dialog(this,android.R.style.Theme_Dialog);
        dialogWating.setContentView(R.layout.wating_dialog);
        dialogWating.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogWating.setCancelable(false);
        dialogWating.setCanceledOnTouchOutside(false);
        dialogWating.show();

    }
}
