/*
 * Collects an admin name, the admin's own phone number and the outlet's phone number, checks them,
 * and registers that admin with the device by SMS. A tap on the button runs
 * checkEntriesNameMyPhone, then checkEntriesDeviceNumber, then prepareForSend, and SendSMS last.
 * Each check step rereads the fields through getDataFromEditText, so a change made to a field in
 * an earlier step reaches the later ones. The field status blocks the Back key while a send result
 * is pending. When the send succeeds, the sent-result receiver stores the new device row in the
 * database and closes the screen.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SetAdmin extends AppCompatActivity {
    DataBaseHelper dataBaseHelper;
    ImageView back;
    Button setAdmin;
    EditText name, myphonenumber, devicephonenumber;
    private Animation shake;
    TextView textViewerror;
    Dialog dialogWating;

    /**
     * These are static and are filled in during validation. The sent-result receiver in SendSMS
     * reads nameString, myphonenumberString and devicephoneString later, when it inserts the
     * database row.
     */
    public static String pack;
    public static String devicephoneString, nameString, myphonenumberString, time;
    /**
     * These hold the counts from the DataBaseHelper duplicate lookups. Any nonzero value is
     * treated as a duplicate.
     */
    int duplicateAdminName, duplicateAdminPhone, duplicateDevicePhone;
    int status = 2; //1 = waiting for the SMS result ; 2 = ready

    ImageView imageViewDone;

    private void initUi() {
        name=findViewById(R.id.adminname);
        devicephonenumber=findViewById(R.id.adminnumber);
        myphonenumber=findViewById(R.id.adminmynumber);
        back = findViewById(R.id.imageViewback);
        setAdmin=findViewById(R.id.setadminbutton);
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        textViewerror = findViewById(R.id.textViewerror);
        imageViewDone=findViewById(R.id.imageViewDone);

        // Back closes the screen. prepareForSend disables this view while an SMS result is
        // pending, and the receivers enable it again when the send fails.
        back.setOnClickListener(view -> finish());

        setAdmin.setOnClickListener(view -> checkEntriesNameMyPhone());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_admin);


        dataBaseHelper = new DataBaseHelper(this);

        initUi();

        // The SEND_SMS permission is requested on entry. prepareForSend checks it again before
        // sending and asks a second time if it is still missing.
        asKSMSPermission();

        setAdmin.setOnClickListener(view -> checkEntriesNameMyPhone());

        // Each watcher clears the error background of its own field as soon as the user edits it.
        myphonenumber.addTextChangedListener(mTextWatcher);
        devicephonenumber.addTextChangedListener(mTextWatcher2);
    }
    /**
     * The checks run in a fixed order: name empty, name duplicate, own number empty, then the own
     * number's length and prefix. Only one error is shown per tap, and checkEntriesDeviceNumber
     * runs only when every own-number check passes.
     */
    public void checkEntriesNameMyPhone() {
        getDataFromEditText();

        if (nameString.length()<1) {

            name.startAnimation(shake);
            name.setBackgroundResource(R.drawable.edittext_background_error);
            textViewerror.setText("");

        } else if (duplicateAdminName != 0) {
            textViewerror.setText("");
            ErrorNameDuplication();

        } else if (myphonenumberString.length()<1) {

            myphonenumber.startAnimation(shake);
            myphonenumber.setBackgroundResource(R.drawable.edittext_background_error);
            textViewerror.setText("");
        } else if (myphonenumberString.length() < 11) {

            // A number of fewer than 10 characters is rejected. A 10-character number passes only
            // if it starts with 9, on the assumption that its leading 0 was left off.
            if (myphonenumberString.length() < 10) {

                errorMyphonenumber();

            } else if (myphonenumberString.length() == 10) {

                int MyNum = Integer.parseInt(myphonenumber.getText().toString().substring(0, 1));

                if (MyNum == 0) {

                    errorMyphonenumber();

                } else if (MyNum == 9) {

                    // For example, a typed "9123456789" becomes "09123456789" in the field. The
                    // next step rereads the field, so myphonenumberString holds the 11-character
                    // form.
                    myphonenumber.setBackgroundResource(R.drawable.edittext_background);
                    textViewerror.setText("");
                    myphonenumber.setText("0"+myphonenumber.getText().toString()); // checkEntriesDeviceNumber reads the fields again
                    checkEntriesDeviceNumber();

                } else {

                    errorMyphonenumber();

                }
            }
        } else {
            // At 11 or more characters, the number is accepted only if it starts with "09". Longer
            // input is not cut down here, and prepareForSend keeps only its last 10 characters.
            String FirstTwoLettersOfMyNum = myphonenumber.getText().toString().substring(0, 2);

            if (FirstTwoLettersOfMyNum.equals("09")) {

                myphonenumberString=myphonenumber.getText().toString();

                myphonenumber.setBackgroundResource(R.drawable.edittext_background);
                textViewerror.setText("");
                checkEntriesDeviceNumber();


            } else {
                errorMyphonenumber();
            }
        }

    }
    /**
     * This applies the same length and prefix rules to the device number and adds a duplicate
     * check. On success it calls prepareForSend.
     */
    private void checkEntriesDeviceNumber() {

        // The timestamp is taken here, after the own-number checks have passed, so it becomes part
        // of the message built in prepareForSend.
        getTime();
        // The fields are read again so that a "0" prepended to the own number in the previous step
        // is picked up.
        getDataFromEditText();

        if (devicephoneString.length()<1) {

            name.setBackgroundResource(R.drawable.edittext_background);
            textViewerror.setText("");
            errorDevicePhoneNumber();

        }else if (duplicateDevicePhone != 0) {
            devicephonenumber.setBackgroundResource(R.drawable.edittext_background);
            devicephonenumber.setBackgroundResource(R.drawable.edittext_background_error);
            textViewerror.setText("");
            ErrorPhoneDeviceDuplication();

        } else if (devicephoneString.length()<11) {

            if (devicephoneString.length()<10) {

                errorDevicePhoneNumber();

            } else if (devicephoneString.length()==10) {

                int DeviceNum = Integer.parseInt(devicephonenumber.getText().toString().substring(0,1));

                if (DeviceNum == 0) {

                    errorDevicePhoneNumber();

                } else if (DeviceNum ==9) {

                    // Unlike the own-number path, only the string gets the "0" and the field is
                    // left as typed. Because prepareForSend follows directly with no further
                    // reread, the string keeps the prepended form.
                    devicephoneString="0"+devicephonenumber.getText().toString();

                    devicephonenumber.setBackgroundResource(R.drawable.edittext_background);
                    textViewerror.setText("");

                    prepareForSend();

                } else {

                    errorDevicePhoneNumber();
                }
            }

        } else {
            String FirstTwoLettersOfDeviceNum = devicephonenumber.getText().toString().substring(0, 2);

            if (FirstTwoLettersOfDeviceNum.equals("09")) {

                devicephonenumber.setBackgroundResource(R.drawable.edittext_background);
                textViewerror.setText("");
                prepareForSend();

            } else {

                errorDevicePhoneNumber();
            }
        }
    }
    /**
     * This builds the command text and sends it only when SEND_SMS is granted. If it is not
     * granted, it asks again and returns without locking the UI, so the user has to tap the button
     * again.
     */
    private void prepareForSend() {
        // Keeping the last 10 characters makes the 10- and 11-character forms produce the same
        // result. For example, "09123456789" becomes "+989123456789".
        String myphonenumbertemp="+98" +myphonenumberString.substring(myphonenumberString.length()-10);

        // The message has the form "ADD" + own number + "*" + the timestamp from getTime, for
        // example "ADD+989123456789*" followed by the yy/MM/dd,HH:mm:ss text.
        pack ="ADD" + myphonenumbertemp + "*"+ time;

        if (getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
            showWatingMessage();
            SendSMS(devicephoneString, pack);
        } else {
            asKSMSPermission();
            return;
        }
        // The button and Back are disabled and status is set to 1. onBackPressed then ignores the
        // hardware Back key until a receiver puts status back to 2.
        setAdmin.setEnabled(false);
        setAdmin.setText("لطفا منتظر بمانید"); //Please wait
        setAdmin.setBackgroundResource(R.drawable.button_off);
        back.setEnabled(false);
        status = 1;
    }
    /**
     * This formats each date and time part separately with an English locale, so the digits are
     * always ASCII.
     */
    public void getTime() {

        // get time
        SimpleDateFormat SimpleFormat_h = new SimpleDateFormat("HH", Locale.ENGLISH);
        SimpleDateFormat SimpleFormat_min = new SimpleDateFormat("mm", Locale.ENGLISH);

        // get date
        SimpleDateFormat SimpleFormat_y = new SimpleDateFormat("yy", Locale.ENGLISH);
        SimpleDateFormat SimpleFormat_m = new SimpleDateFormat("MM", Locale.ENGLISH);
        SimpleDateFormat SimpleFormat_d = new SimpleDateFormat("dd", Locale.ENGLISH);
        SimpleDateFormat SimpleFormat_sec = new SimpleDateFormat("ss", Locale.ENGLISH);


        String SimpleFormatStr_hour = SimpleFormat_h.format(new Date());
        String SimpleFormatStr_min = SimpleFormat_min.format(new Date());

        String SimpleFormatStr_month = SimpleFormat_m.format(new Date());
        String SimpleFormatStr_day = SimpleFormat_d.format(new Date());
        String SimpleFormatStr_second = SimpleFormat_sec.format(new Date());
        String SimpleFormatStr_year = SimpleFormat_y.format(new Date());


        // The result is two-digit year/month/day, then a comma, then hours:minutes:seconds on a
        // 24-hour clock. Each part calls new Date() on its own, so parts could come from slightly
        // different instants.
        time = SimpleFormatStr_year + "/"
                + SimpleFormatStr_month + "/"
                + SimpleFormatStr_day + ","
                + SimpleFormatStr_hour + ":"
                + SimpleFormatStr_min + ""
                + ":" + SimpleFormatStr_second + "";
    }
    /**
     * This registers one receiver for the "sent" broadcast and one for the "delivered" broadcast,
     * then hands the message to the default SmsManager. The radio layer reports results back
     * through the two PendingIntents created here.
     */
    private void SendSMS(String phoneNumber, String message) {
// check the result of SMS sending
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        // Both PendingIntents use request code 0 with different actions, so they do not overwrite
        // each other.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
                new Intent(SENT), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                new Intent(DELIVERED), 0);

        //---check on the sending of the SMS---
        registerReceiver(new BroadcastReceiver(){
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // getResultCode returns the code the SMS system set on the "sent" broadcast.
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:
                        //If the SMS message is sent successfully
                        name.setVisibility(View.INVISIBLE);
                        devicephonenumber.setVisibility(View.INVISIBLE);
                        myphonenumber.setVisibility(View.INVISIBLE);
                        setAdmin.setVisibility(View.INVISIBLE);
                        imageViewDone.setVisibility(View.VISIBLE);
                        dialogWating.dismiss();

                        // The row stores the name, the own number in its 0-prefixed form, the
                        // device number and a fixed set of starting values. It is written only
                        // after the radio reports the message as sent, not after delivery.
                        dataBaseHelper.insertDeviceInMainTable(nameString,myphonenumberString,devicephoneString,"ON","ON","ON","ON","ON","ON","0","0","0","0","0","0","180","250","1","OFF","OFF","OFF","OFF","OFF","OFF","*","time","60","0","40","LCDON");
                        // Each handled branch unregisters this receiver, so it does not react to a
                        // later send from a new tap.
                        unregisterReceiver(this);
                        // The Done image stays visible for 2000 ms. After that the screen closes
                        // and both PendingIntents are cancelled.
                        new Handler().postDelayed(() -> {
                            finish();
                            sentPI.cancel();
                            deliveredPI.cancel();
                            }
                        , 2000);

                        break;
                    // A failed send puts the button, Back and status back to the ready state, so
                    // the user can try again without leaving the screen.
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        //If the SMS message is not sent
                        Toast.makeText(getApplicationContext(), "انجام عملیات با خطا مواجه شد، لطفا مجدد امتحان کنید", Toast.LENGTH_LONG).show();
                        setAdmin.setEnabled(true);
                        setAdmin.setText("ثبت مدیر");
                        setAdmin.setBackgroundResource(R.drawable.button_theme);
                        back.setEnabled(true);
                        status = 2;
                        dialogWating.dismiss();
                        unregisterReceiver(this);
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                    // Radio-off, null PDU, no service and any other unhandled code all get the
                    // same recovery as a generic failure.
                    default:
                        //If the SMS message is not sent
                        Toast.makeText(getApplicationContext(), "انجام عملیات با خطا مواجه شد، لطفا مجدد امتحان کنید", Toast.LENGTH_LONG).show();
                        setAdmin.setEnabled(true);
                        setAdmin.setText("ثبت مدیر");
                        setAdmin.setBackgroundResource(R.drawable.button_theme);
                        back.setEnabled(true);
                        status = 2;
                        dialogWating.dismiss();
                        unregisterReceiver(this);
                        break;
                }
            }
        }, new IntentFilter(SENT));

        //---check the delivery of the SMS---
        registerReceiver(new BroadcastReceiver(){
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // The delivery receiver only acts on the two outcomes listed here.
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:
                        //If the SMS message is delivered

                        unregisterReceiver(this);
                        break;
                    // If delivery fails after a successful send, the UI controls are reset. The
                    // database row has already been inserted by then, and the waiting dialog has
                    // already been dismissed.
                    case Activity.RESULT_CANCELED:
                        //If the SMS message is not delivered

                        Toast.makeText(getApplicationContext(), "انجام عملیات با خطا مواجه شد، لطفا مجدد امتحان کنید", Toast.LENGTH_LONG).show();
                        setAdmin.setEnabled(true);
                        setAdmin.setText("ثبت مدیر");
                        setAdmin.setBackgroundResource(R.drawable.button_theme);
                        back.setEnabled(true);
                        status = 2;

                        unregisterReceiver(this);
                        break;
                }
            }
        }, new IntentFilter(DELIVERED));
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
    }

    /**
     * Request code 2 is used for CALL_PHONE, and asKSMSPermission uses 3 for SEND_SMS.
     */
    public void askCallPermission(){
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CALL_PHONE},
                2);
    }
    public void asKSMSPermission(){
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.SEND_SMS},
                3);
    }
    /** Back only closes the screen while no SMS result is pending **/
    @Override
    public void onBackPressed() {
        // When status is 1, the press is ignored without any feedback.
        if(status == 2) {
            finish();
        }
    }

    /**
     * Each error helper shakes its field, gives it the error background and sets the shared error
     * text.
     */
    public void ErrorNameDuplication(){

        name.startAnimation(shake);
        name.setBackgroundResource(R.drawable.edittext_background_error);
        textViewerror.setText(R.string.NameDuplicated); //Name Duplicated
    }
    public void ErrorPhoneDuplication(){


        myphonenumber.startAnimation(shake);
        myphonenumber.setBackgroundResource(R.drawable.edittext_background_error);
        textViewerror.setText(R.string.PhoneNumberDuplicated); //phone Number Duplicated
    }
    public void ErrorPhoneDeviceDuplication(){

        devicephonenumber.startAnimation(shake);
        devicephonenumber.setBackgroundResource(R.drawable.edittext_background_error);
        textViewerror.setText(R.string.PhoneNumberDuplicated); //phone Number Duplicated
    }

    /**
     * The empty-field message is also used for wrong length or prefix, so the user sees one
     * message for every own-number format error.
     */
    private void errorMyphonenumber(){

        myphonenumber.startAnimation(shake);
        myphonenumber.setBackgroundResource(R.drawable.edittext_background_error);
        textViewerror.setText(R.string.emptyfeild);
    }
    private void errorDevicePhoneNumber(){

        devicephonenumber.startAnimation(shake);
        devicephonenumber.setBackgroundResource(R.drawable.edittext_background_error);
        textViewerror.setText(R.string.emptyfeild); //Empty field
    }
    /**
     * This resets the background on every character change, whether text is typed or inserted by
     * setText.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            myphonenumber.setBackgroundResource(R.drawable.edittext_background);
        }
        public void afterTextChanged(Editable s) { }
    };
    private final TextWatcher mTextWatcher2 = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            devicephonenumber.setBackgroundResource(R.drawable.edittext_background);
        }
        public void afterTextChanged(Editable s) { }
    };
    /**
     * The dialog cannot be cancelled by Back or by touching outside it, so only the "sent"
     * receiver can dismiss it.
     */
    public void showWatingMessage(){
        dialogWating = new Dialog(this, android.R.style.Theme_Dialog);
        dialogWating.setContentView(R.layout.wating_dialog);
        dialogWating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWating.setCancelable(false);
        dialogWating.setCanceledOnTouchOutside(false);
        dialogWating.show();
    }
    private void getDataFromEditText(){
        // Every call rereads all three fields and runs all three database duplicate lookups. Calls
        // from both check steps therefore refresh the shared strings and counters.
        nameString = name.getText().toString();
        myphonenumberString = myphonenumber.getText().toString();
        devicephoneString= devicephonenumber.getText().toString();


        //CHECK FOR DUPLICATE ADMIN NAME AND PHONENUMBERS

        duplicateAdminName=dataBaseHelper.DetectduplicateAdminName(nameString);
        duplicateAdminPhone=dataBaseHelper.DetectduplicateAdminPhone(myphonenumberString);
        duplicateDevicePhone=dataBaseHelper.DetectduplicateDevicePhone(devicephoneString);

    }
}
