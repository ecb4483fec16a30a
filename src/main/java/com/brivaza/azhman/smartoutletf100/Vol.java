/*
 * Edits a device's two voltage limits and a time value, then sends them to the device by SMS. The
 * device name comes from the intent, and getDataByName loads the device's phone number and stored
 * values into static fields that prefill the three inputs. The send button is enabled only while
 * both voltage fields hold text. Pressing it checks that both voltages lie between 160 and 280,
 * builds the command, disables the button and sends it behind a waiting dialog. A successful sent
 * result stores the values and closes the activity after 1.5 s. A failure dismisses the dialog,
 * shows an error and re-enables the button based on the field contents.
 */
package com.brivaza.azhman.smartoutletf100;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;

public class Vol extends AppCompatActivity {
    public static String devicenumber, pack, vol1, vol2, timevol, name, timevolstring, vol1string, vol2string;
    DataBaseHelper dataBaseHelper;
    ImageView back;
    Button button;
    EditText editText, editText2, editText3;
    Dialog dialogWating;
    SpinKitView spinKitViewDialog;
    TextView dialogWatingTextView;
    ImageView dialogWatingImg;
    /**
     * Only afterTextChanged does work: it re-evaluates the button after every edit. It is attached
     * to the two voltage fields only, so the time field never affects the button.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            checkFieldsForEmptyValues();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vol);
        dataBaseHelper = new DataBaseHelper(this);
        back = findViewById(R.id.imageViewback);
        button = findViewById(R.id.setvol);
        editText = findViewById(R.id.one);
        editText2 = findViewById(R.id.two);

        editText3 = findViewById(R.id.timetxt);
        editText.addTextChangedListener(mTextWatcher);
        editText2.addTextChangedListener(mTextWatcher);

        // This sets the initial button state while the fields are still empty. The setText calls
        // below fire the watcher again with the loaded values.
        checkFieldsForEmptyValues();

        back.setOnClickListener(v -> finish());
        name = getIntent().getStringExtra(ControlPanel.NAME);
        getDataByName(name);
        editText.setText(vol1string);
        editText2.setText(vol2string);
        editText3.setText(timevolstring);
        // The raw strings are saved into the static fields before validation. checkVol parses the
        // fields itself, but the message and the database update use these saved strings.
        button.setOnClickListener(v -> {

            vol1 = editText.getText().toString();
            vol2 = editText2.getText().toString();
            timevol = editText3.getText().toString();

            checkVol();
        });

    }

    /**
     * Reads the first row for the device name. If anything throws, it only logs, and the static
     * fields keep whatever they held before.
     */
    public void getDataByName(String nameofdevice) {
        try (Cursor data = dataBaseHelper.getData(nameofdevice)) {
            dataBaseHelper.getReadableDatabase();
            dataBaseHelper.getWritableDatabase();
            data.moveToFirst();
            devicenumber = data.getString(data.getColumnIndex("devicephonenumber"));
            vol1string = data.getString(data.getColumnIndex("vol1"));
            vol2string = data.getString(data.getColumnIndex("vol2"));
            timevolstring = data.getString(data.getColumnIndex("timevol"));
        } catch (Exception e) {
            Log.d("log", "cant read");
        }
    }

    public void checkVol() {
        // Integer.parseInt throws on text that is not an integer. The emptiness check only rules
        // out empty strings.
        int vol1i = Integer.parseInt(editText.getText().toString());
        int vol2i = Integer.parseInt(editText2.getText().toString());
        // Both bounds are inclusive: 160 and 280 pass, while 159 or 281 in either field opens
        // ErrorVol.
        if (vol1i < 160) {
            ErrorVol();

        } else if (vol1i > 280) {
            ErrorVol();

        } else if (vol2i < 160) {
            ErrorVol();

        } else if (vol2i > 280) {
            ErrorVol();

        } else {
            // The command uses the typed strings, not the parsed ints. For example, vol1 "180",
            // vol2 "250" and timevol "5" give "VOLT180-250TIME5", and "0200" would pass as 200 but
            // be sent as "0200".
            pack = "VOLT" + vol1 + "-" + vol2 + "TIME" + timevol;
            // The button is disabled so it cannot trigger a second send while one is pending. The
            // failure path re-enables it through checkFieldsForEmptyValues.
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.button_disable);
            SendSMS(devicenumber, pack);

        }
    }

    private void SendSMS(String phoneNumber, String message) {
        // The waiting dialog is shown before sending, and the receivers below dismiss it.
        showWatingMessage();
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";
        PendingIntent sentPI = PendingIntent.getBroadcast(Vol.this, 0,
                new Intent(SENT), 0);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(Vol.this, 0,
                new Intent(DELIVERED), 0);
        // ---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        endSending();

                        button.setBackgroundResource(R.drawable.button_theme);

                        // The new values are stored only once the sent broadcast reports success,
                        // not on delivery.
                        dataBaseHelper.updateVol(name,vol1,vol2,timevol);
                        unregisterReceiver(this);
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    default:
                        // On failure the dialog closes and the button is re-enabled if both
                        // voltage fields still hold text.
                        dialogWating.dismiss();
                        Error();
                        checkFieldsForEmptyValues();
                        unregisterReceiver(this);

                        break;
                }
            }
        }, new IntentFilter(SENT));
        // ---when the SMS has been delivered---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        // A delivery report only dismisses the waiting dialog. RESULT_CANCELED
                        // also shows the error dialog.
                        dialogWating.dismiss();
                        unregisterReceiver(this);

                        break;
                    case Activity.RESULT_CANCELED:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);

                        break;
                }
            }
        }, new IntentFilter(DELIVERED));
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);

    }

    public void ErrorVol() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Vol.this);
        builder.setTitle("خطا");
        builder.setMessage(R.string.errorvol);
        builder.setIcon(R.drawable.ic_close_black_24dp);

        // Clearing both fields triggers the watcher, which keeps the button disabled until new
        // voltages are typed.
        builder.setPositiveButton("تصحیح ولتاژهای وارد شده", (dialog, which) -> {
            editText2.setText("");
            editText.setText("");
            dialog.cancel();

        });
        builder.show();

    }

    public void Error() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Vol.this);
        builder.setTitle("خطا");
        builder.setMessage(R.string.error);
        builder.setIcon(R.drawable.ic_close_black_24dp);

        builder.setPositiveButton("تلاش مجدد", (dialog, which) -> dialog.cancel());
        builder.show();

    }

    /**
     * The disabled branch leaves the background as it is. Only checkVol sets the disabled
     * drawable, and this method restores the themed one when enabling.
     */
    void checkFieldsForEmptyValues() {
        button = findViewById(R.id.setvol);
        String s1 = editText.getText().toString();
        String s2 = editText2.getText().toString();


        if (s1.equals("") ||  s2.equals("")) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.button_theme);

        }
    }

    /**
     * The dialog cannot be closed by back or by an outside touch, so it stays until a receiver or
     * endSending dismisses it. Its child views are kept for endSending.
     */
    public void showWatingMessage() {
        dialogWating = new Dialog(this, android.R.style.Theme_Dialog);
        dialogWating.setContentView(R.layout.wating_dialog);
        dialogWating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWating.setCancelable(false);
        dialogWating.setCanceledOnTouchOutside(false);
        dialogWating.show();
        dialogWatingTextView = dialogWating.findViewById(R.id.textView54);
        spinKitViewDialog = dialogWating.findViewById(R.id.spin_kit);
        dialogWatingImg = dialogWating.findViewById(R.id.imageView8);
    }

    /**
     * The spinner is swapped for the image and the text is cleared. After 1500 ms the dialog
     * closes and the activity finishes.
     */
    public void endSending() {
        dialogWatingTextView.setText("");
        spinKitViewDialog.setVisibility(View.INVISIBLE);
        dialogWatingImg.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            dialogWating.dismiss();
            Vol.this.finish();
        }, 1500);
    }
}
