/*
 * Loads the device number and two stored limits for the device named in the intent, and presets
 * two number pickers with those limits. When the button is tapped, it requires the first value to
 * be no greater than the second. It then encodes both values into a "TEMP" SMS command and sends
 * it. A successful send stores the new values through DataBaseHelper and closes the screen after a
 * short confirmation. Send or delivery failures show an error alert.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;
import com.shawnlin.numberpicker.NumberPicker;

public class Temperature extends AppCompatActivity {
    ImageView back;
    Dialog dialogWating;
    SpinKitView spinKitViewDialog;
    TextView dialogWatingTextView;
    ImageView dialogWatingImg;
    Button button;
    NumberPicker temp1, temp2;
    /**
     * Static and filled by getDataByName; devicenumber is the SMS destination.
     */
    public static String devicenumber;
    /**
     * Temp1 and Temp2 are the stored values that preset the pickers; Temp1string and Temp2string
     * are captured on click and saved by the sent receiver.
     */
    public static String name, Temp1, Temp2, Temp1string, Temp2string;
    DataBaseHelper dataBaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature2);

        dataBaseHelper = new DataBaseHelper(this);

        back=findViewById(R.id.imageViewback);
        temp1=findViewById(R.id.temp1);
        temp2=findViewById(R.id.temp2);
        button=findViewById(R.id.settemp);

        // The pickers return ints, whose string form is never empty, so this leaves the button
        // enabled with the theme background.
        checkFieldsForEmptyValues();

        //read intent
        Intent intent = getIntent();
        name = intent.getStringExtra(ControlPanel.NAME);
        getDataByName(name);

        // Integer.parseInt accepts signed text such as "-5" but throws if the stored value is null
        // or not numeric.
        temp1.setValue(Integer.parseInt(Temp1));
        temp2.setValue(Integer.parseInt(Temp2));

        button.setOnClickListener(view -> {
            Temp1string=String.valueOf(temp1.getValue());
            Temp2string=String.valueOf(temp2.getValue());

            String pack;
            String tempString1=Temp1string;
            String tempNagetive1;
            String tempString2=Temp2string;
            String tempNagetive2="";
            // A leading minus is removed and replaced by a trailing flag: "$" for the first value
            // and "*" for the second. For example, -5 and 10 give "TEMP5-10$", and -10 and -5 give
            // "TEMP10-5$*". The "-" between the values is only a separator.
            char firstChar=Temp1string.charAt(0);
            if (firstChar=='-'){
                //substring(int index) returns substring from index to end
                tempString1=Temp1string.substring(1);
                tempNagetive1="$";
            }
            else {
                tempNagetive1="";
            }
            firstChar=Temp2string.charAt(0);
            if (firstChar=='-'){
                tempString2=Temp2string.substring(1);
                tempNagetive2="*";
            }

            // Compares the int values, so equal values pass. When the first is larger, only the
            // alert is shown and no SMS is sent.
            if(temp1.getValue()>temp2.getValue()){
                ErrorSmaller();
            }else {
                pack = "TEMP" + tempString1 + "-" + tempString2 + tempNagetive1+tempNagetive2;

                SendSMS(devicenumber, pack);

            }

        });

        back.setOnClickListener(view->{
            finish();
        });

    }

    //send sms
    private void SendSMS(String phoneNumber, String message) {
        showWatingMessage();

        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";
        PendingIntent sentPI = PendingIntent.getBroadcast(Temperature.this, 0,
                new Intent(SENT), 0);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(Temperature.this, 0,
                new Intent(DELIVERED), 0);
        //---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:

                        button.setBackgroundResource(R.drawable.button_theme);
                        // Saves the signed click-time strings, such as "-5", so the next
                        // getDataByName presets the pickers with them.
                        dataBaseHelper.updateTemp(name,Temp1string,Temp2string);
                        exitActivity();
                        unregisterReceiver(this);

                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    // default routes every non-OK send code, listed or not, to the error alert.
                    default:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);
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
                    // A cancelled delivery shows the same retry alert as a failed send.
                    case Activity.RESULT_CANCELED:
                        Error();
                        unregisterReceiver(this);
                        break;
                }
            }
        }, new IntentFilter(DELIVERED));

        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
    }

    //data base
    public void getDataByName(String name){
        try (Cursor res = dataBaseHelper.getData(name)) {
            dataBaseHelper.getReadableDatabase();
            dataBaseHelper.getWritableDatabase();

            res.moveToFirst();
            devicenumber = res.getString(res.getColumnIndex("devicephonenumber"));
            Temp1 = res.getString(res.getColumnIndex("temp1"));
            Temp2 = res.getString(res.getColumnIndex("temp2"));
        }
        catch (Exception e)
        {
            Log.d("log","database not read");
        }

    }
    //error
    public void Error(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("\u062e\u0637\u0627");
        builder.setMessage(R.string.error);
        builder.setIcon(R.drawable.ic_close_black_24dp);
        builder.setPositiveButton("\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f", (dialogInterface, i) -> {
            dialogInterface.cancel();
        });
        builder.show();
    }
    /**
     * Shown when the first picker value exceeds the second.
     */
    public void ErrorSmaller(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("\u062e\u0637\u0627");
        builder.setMessage("\u0647\u0645\u06cc\u0634\u0647 \u0645\u0642\u062f\u0627\u0631 \u062f\u0645\u0627\u06cc \u062f\u0648\u0645 \u0628\u0627\u06cc\u062f \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 \u062f\u0645\u0627\u06cc \u0627\u0648\u0644 \u0628\u0627\u0634\u062f");
        builder.setIcon(R.drawable.ic_close_black_24dp);
        builder.setPositiveButton("\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f", (dialogInterface, i) -> {
            dialogInterface.cancel();
        });
        builder.show();
    }

    //check empty values
    void checkFieldsForEmptyValues(){
        // Looked up again so the call in onCreate does not rely on an earlier assignment.
        button = findViewById(R.id.settemp);
        String s1 = String.valueOf(temp1.getValue());
        String s2 = String.valueOf(temp2.getValue());
        if(s1.equals("") || s2.equals("")){
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.button_theme);
        }
    }

    //message
    public void showWatingMessage(){
        dialogWating = new Dialog(this,android.R.style.Theme_Dialog);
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
     * Shows the finished state, then after 1500 ms dismisses the dialog and closes the activity.
     */
    public void exitActivity(){
        dialogWatingTextView.setText("");
        spinKitViewDialog.setVisibility(View.INVISIBLE);
        dialogWatingImg.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            dialogWating.dismiss();
            finish();
        },1500);
    }
}
